package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.LogInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.LogListParam;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.MessageTypeFilter;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Utility class to handle different GET and SET commands for the Log element
 * and it also parses the responses for these commands.
 */
public class LogXMLHandler extends BaseXMLHandler
{
	/**
	 * These are the element and attribute names of both the request and response XML. Changing one
	 * alters what is sent and what the parser recognises.
	 */
	public static final String LOG_LIST 		= "LogList";
	public static final String DESCRIPTION_TYPE = "DescriptionType";
	public static final String TASK_LOG 		= "TaskLog";
	public static final String TASKCHAIN_LOG	= "TaskChainLog";
	public static final String TASK_ID 			= "TaskId";
	public static final String TASKCHAIN_NAME 	= "TaskChainName";
	public static final String EXECUTION 		= "Execution";
	public static final String EXECUTION_ID 	= "ExecutionId";
	public static final String SCHEDULE			= "Schedule";
	public static final String SCHEDULE_ID 		= "ScheduleId";
	public static final String TRANSFORMER_FILTER = "TransformerFilter";
	public static final String MSGCODE_FILTER 	= "MsgCodeFilter";
	public static final String TRANSFORMER_ID 	= "TransformerId";
	public static final String LIST_FILTER 		= "ListFilter";
	public static final String MESSAGE_TYPE 	= "MessageType";
	public static final String CRITICAL 		= "Critical";
	public static final String ERROR 			= "Error";
	public static final String INFO 			= "Info";
	public static final String WARNING 			= "Warning";
	public static final String TIP 				= "Tip";
	public static final String LIST_DETAILS 	= "ListDetails";
	public static final String COMPONENT_ID 	= "ComponentId";
	public static final String CREATION_TIME 	= "CreationTime";
	public static final String SHORT_DESCRIPTION= "ShortDescription";
	public static final String LONG_DESCRIPTION = "LongDescription";
	public static final String CAUSE 			= "Cause";
	public static final String ACTION 			= "Action";
	/**
	 * Only this exact value is read back as true.
	 */
	public static final String YES 				= "Y";
	public static final String NO 				= "N";
	public static final String TASK_EXECUTION 	= "TaskExecution";
	public static final String TASKCHAIN_EXECUTION 	= "TaskChainExecution";
	public static final String ERROR_INFO 		= "ErrorInfo";
	public static final String ERROR_CODE 		= "ErrorCode";
	public static final String ERROR_MESSAGE 	= "ErrorMessage";
	public static final String DETAIL 			= "Detail";
	public static final String SHORT 			= "Short";
	public static final String LOG_PURGE 		= "LogPurge";
	public static final String ALL_TASKS 		= "AllTasks";
	public static final String ALL_TASKCHAINS 	= "AllTaskChains";
	public static final String PURGE_FILTER 	= "PurgeFilter";
	public static final String UPTO_LAST_N_RUN 	= "UptoLastNRun";
	public static final String NUMBER_OF_RUN 	= "NumberOfRun";
	public static final String CREATED_BEFORE 	= "CreatedBefore";
	public static final String DATE 			= "Date";
	public static final String DATE_FORMAT 		= "DateFormat";
	public static final String OLDER_THAN 		= "OlderThan";
	public static final String DAYS 			= "Days";
	public static final String RESPONSE_DATA 	= "ResponseData";
	public static final String MESSAGE 			= "Message";
	public static final String LOG_SETTINGS 	= "LogSettings";
	public static final String SET 				= "Set";
	public static final String GET 				= "Get";
	public static final String DETAILS 			= "Details";
	/**
	 * This has the same value as MESSAGE_TYPE, so LogSettings Details and the LogList message type
	 * filter both use the name MessageType.
	 */
	public static final String TYPE 			= "MessageType";
	public static final String LOG_TO_CONSOLE 	= "LogToConsole";
	public static final String LOG_TO_FILE 		= "LogToFile";
	public static final String LOG_TO_DATABASE 	= "LogToDatabase";
	public static final String RECORDS			= "Records";
	public static final String COUNT 			= "Count";
	public static final String OFFSET 			= "Offset";
	public static final String SORT_TYPE 		= "SortType";
	public static final String ASCENDING 		= "Ascending";
	public static final String DESCENDING 		= "Descending";
	public static final String LOG_ID 			= "LogId";
	public static final String MSGCODE 			= "MsgCode";
	public static final String AVAILABLE_RECORDS= "AvailableRecordCount";
	
	/**
	 * The bundle is loaded once, at class initialisation. A missing bundle or key throws
	 * MissingResourceException.
	 */
	private static ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle");
	private BaseHandler basehandler;
	
	public LogXMLHandler(ServerHandle serverHandle, BaseHandler basehandler) throws DTConsoleException 
	{
		super(serverHandle);
		this.basehandler = basehandler;
	}
	
	/**
	 * This method will send LogList command to server and returns the list of log info objects.
	 * 
	 * @param cmdInfo the <code>LogListParam</code> object which specifies include filter
	 * @return <code>LogInfoWrapper</code> object which contains all the log details 
	 * @throws RequestException if problem generating the request
	 * @throws ResponseException if problem in parsing response
	 */
	public LogInfoWrapper getLogList(LogListParam cmdInfo) throws RequestException, ResponseException
	{
		// The request is built before anything is sent, so a RequestException thrown while
		// building the XML means nothing reached the server.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogListRequest(cmdInfo));
		
		// Initialize arrays 
		logInfoArr = new ArrayList();
		
		// The SAX callbacks below fill logInfoArr and availableRecordCount. The list is made fresh
		// just before this call so entries from an earlier call are not returned again.
		parseResponse(response);
		// Success means no ErrorInfo set either field. A reply with only an ErrorCode still fails
		// the call, but the exception detail is then null because only errorMsg is passed on.
		if (errorCode == null && errorMsg == null)
		{
			LogInfoWrapper logInfo = new LogInfoWrapper();
			LogInfo[] logInfoList = new LogInfo[logInfoArr.size()];
			logInfoArr.toArray(logInfoList);
			logInfo.setLogInfo(logInfoList);
			// This is the AvailableRecordCount attribute of the last TaskLog or TaskChainLog
			// element parsed.
			logInfo.setAvailableRecordCount(availableRecordCount);
			return logInfo;
		}
		else
			throw new ResponseException(messageBundle.getString("LOG_LIST_FAILURE"), errorMsg);

	}
		
	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes run level logs upto number of runs specified
	 * but retains job level log.It deletes run logs for only specified Log filter.
	 * 
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeLogUptoLastNRun(PurgeFilter[] purgeFilter, int nRun) throws RequestException, ResponseException
	{
		// Passing -1 for date and days leaves UptoLastNRun as the filter sent, so nRun 3 gives
		// NumberOfRun="3". A negative nRun writes no PurgeFilter at all, which makes this the same
		// request as purgeLog(purgeFilter).
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(purgeFilter, false, null, -1, nRun));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes both job and run level logs for the specified log filter.
	 * 
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeLog(PurgeFilter[] purgeFilter) throws RequestException, ResponseException
	{
		// With no date, days or run count, no PurgeFilter element is written, so the purge applies
		// to everything each filter names.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(purgeFilter, false, null, -1, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes both job and run level logs which are older than specified days for the specified log filter.
	 * 
	 * @param olderThan the number of days
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeLog(PurgeFilter[] purgeFilter, int olderThan) throws RequestException, ResponseException
	{
		// An olderThan of 0 is still sent as Days="0". Only a negative value drops the filter.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(purgeFilter, false, null, olderThan, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes entries from either job or run level log which are dated before the specified date
	 * for the specified log filter.
	 * 
	 * @param beforeDate the older than date
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeLog(PurgeFilter[] purgeFilter, Date beforeDate) throws RequestException, ResponseException
	{
		// A null beforeDate makes this the same request as purgeLog(purgeFilter).
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(purgeFilter, false, beforeDate, -1, -1));
		parseResponse(response);

		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes run level logs upto number of runs specified but retains job level log.
	 * 
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeAllLogsUptoLastNRun(int nRun) throws RequestException, ResponseException
	{
		// With allTasks true the filter array is never read, so null is accepted here. An AllTasks
		// element is written instead.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(null,true, null, -1, nRun));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes both job and run level logs which are older than specified days. 
	 * 
	 * @param olderThan the number of days
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeAllLogs(int olderThan) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(null,true, null, olderThan, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method will send LogPurge command to server for task.
	 * It deletes entries which are dated before the specified date from either job or run level log.
	 * 	
	 * @param beforeDate the older than date
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeAllLogs(Date beforeDate) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateLogPurgeRequest(null,true, beforeDate, -1, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task chains.
	 * It deletes run level logs upto number of runs specified
	 * but retains job level log.It deletes run logs for only specified Log filter.
	 * 
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeChainLogUptoLastNRun(PurgeFilter[] purgeFilter, int nRun) throws RequestException, ResponseException
	{
		// This uses the same LogPurge command as the task version. Chain purges differ only by
		// TaskChainLog children that carry chain names.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(purgeFilter, false, null, -1,nRun));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task chains.
	 * It deletes both job and run level logs for the specified log filter.
	 * 
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeChainLog(PurgeFilter[] purgeFilter)throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(purgeFilter, false, null, -1, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task chains.
	 * It deletes both job and run level logs which are older than specified days for the specified log filter.
	 * 
	 * @param olderThan the number of days
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeChainLog(PurgeFilter[] purgeFilter, int olderThan) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(purgeFilter, false, null, olderThan, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method will send LogPurge command to server for task chains.
	 * It deletes entries from either job or run level log which are dated before the specified date
	 * for the specified log filter.
	 * 
	 * @param beforeDate the older than date
	 * @param purgeFilter the purge filters
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeChainLog(PurgeFilter[] purgeFilter,Date beforeDate) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(purgeFilter, false, beforeDate, -1, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogPurge command to server for task chains.
	 * It deletes run level logs upto number of runs specified but retains job level log.
	 * 
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeAllChainLogsUptoLastNRun(int nRun) throws RequestException, ResponseException
	{
		// This writes AllTaskChains rather than AllTasks.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(null,true, null,-1, nRun));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method will send LogPurge command to server for task chains.
	 * It deletes both job and run level logs which are older than specified days.
	 * 
	 * @param olderThan the number of days
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeAllChainLogs(int olderThan)throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(null,true, null, olderThan, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method will send LogPurge command to server.
	 * It deletes entries which are dated before the specified date from either job or run level log.
	 * 
	 * @param beforeDate the older than date
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void purgeAllChainLogs(Date beforeDate) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateChainLogPurgeRequest(null,true, beforeDate, -1, -1));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogSettings command to server to set log settings. 
	 * Log settings specify where the log entries are written on the basis of message type.
	 * 
	 * @param logSettingsInfo array of log settings
	 * @param taskId the Id of the desired task
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public void setAllLogSettings(LogSettingsInfo[] logSettingsInfo, String taskId) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateSetLogSettingsRequest(logSettingsInfo, taskId));
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("SET_LOG_SETTINGS_FAILURE"), errorMsg);
	}

	/**
	 * This method will send LogSettings command to server to get log settings 
	 * for an individual task specified by taskId. 
	 * 
	 * @param taskId the task id for which log settings are desired
	 * @return <code>LogSettingsInfo[]</code> specifying the log settings arrays
	 * @exception RequestException if problem generating the request
	 * @exception ResponseException if problem in parsing response
	 */
	public LogSettingsInfo[] getAllLogSettings(String taskId) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetLogSettingsRequest(taskId));
		
		// Initialize arrays
		logSettingsArr = new ArrayList();

		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
		{
			// Entries keep the order of the Details elements. An empty reply gives a zero-length
			// array, not null.
			return (LogSettingsInfo[])logSettingsArr.toArray(new LogSettingsInfo[0]);
		}
		else
			throw new ResponseException(messageBundle.getString("GET_LOG_SETTINGS_FAILURE"), errorMsg);
	}

	/**
	 * Call back method of SAXParser
	 */
	public void startDocument() throws SAXException 
	{
		// The base class handling runs before the error fields of this handler are cleared.
		super.startDocument();
		// The error fields are cleared at the start of every document, so an error left by an
		// earlier call on this handler does not fail this one. Every success test in this class
		// relies on both fields being null after a parse.
		errorCode = null;
		errorMsg = null;
	}

	/**
	 * Call back method of SAXParser
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException 
	{
		// localName is filled only when the parser does namespace processing. Otherwise it may be
		// empty and no branch below matches.
		if(localName.equals(TASK_LOG))
		{
			taskId = attrs.getValue(TASK_ID);
			// 0 marks a task and 1 a chain, the same values generateLogListRequest tests on
			// LogListParam.getTargetType().
			targetType = 0;
			// Integer.parseInt throws NumberFormatException when AvailableRecordCount is missing
			// or not a number. Nothing here catches it, so it leaves this callback.
			availableRecordCount = Integer.parseInt(attrs.getValue(AVAILABLE_RECORDS));
		}
		else if(localName.equals(TASKCHAIN_LOG))
		{
			// For chains, the chain name is stored in taskId and passed to LogInfo.setTaskId.
			taskId = attrs.getValue(TASKCHAIN_NAME);
			targetType = 1;
			availableRecordCount = Integer.parseInt(attrs.getValue(AVAILABLE_RECORDS));
		}
		else if(localName.equals(TASK_EXECUTION))
		{
			// The schedule and execution ids stay set until the next execution element arrives.
			// They are copied onto every ListDetails that follows, so each log entry must appear
			// after its own execution element in the reply.
			schId = attrs.getValue(SCHEDULE_ID);
			execId = attrs.getValue(EXECUTION_ID);
		}
		else if(localName.equals(TASKCHAIN_EXECUTION))
		{
			// This is handled exactly like TaskExecution.
			schId = attrs.getValue(SCHEDULE_ID);
			execId = attrs.getValue(EXECUTION_ID);
		}
		else if(localName.equals(LIST_DETAILS))
		{
			// Each ListDetails starts a new LogInfo. The description elements that close after it
			// fill this object, and it is added to the list only when ListDetails ends.
			logInfo = new LogInfo();
			logInfo.setTargetType(targetType);
			logInfo.setTaskId(taskId);
			logInfo.setScheduleId(schId);
			// execId holds whatever the most recent TaskExecution or TaskChainExecution supplied.
			// If none has been seen yet it is null, and parseInt throws NumberFormatException out
			// of this callback.
			logInfo.setExecutionId(Integer.parseInt(execId));
			logInfo.setComponentId(attrs.getValue(COMPONENT_ID));
			// A missing or non-numeric LogId makes parseInt throw NumberFormatException.
			logInfo.setLogId(Integer.parseInt(attrs.getValue(LOG_ID)));
			// A new formatter is made per element so no SimpleDateFormat instance is shared, since
			// that class is not thread-safe. This pattern uses a 24-hour clock with milliseconds,
			// unlike the 12-hour AM/PM pattern written into purge requests.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			try 
			{
				// The catch covers both a malformed value and a missing attribute, because parse
				// throws NullPointerException on null.
				Timestamp time = new Timestamp(formatter.parse(attrs.getValue(CREATION_TIME)).getTime());
				logInfo.setCreationTime(time);
			}
			catch (Exception e) 
			{
				// A bad creation time does not stop parsing. The failure is recorded in isValid
				// and errorBuffer, and the entry is still listed, without a creation time.
				isValid = false;
				errorBuffer.append(e.getMessage());
			}
			logInfo.setType(attrs.getValue(MESSAGE_TYPE));
		}
		else if(localName.equals(ERROR_INFO)) 
		{
			// Either attribute being present marks the whole response as failed for the caller.
			errorCode = attrs.getValue(ERROR_CODE);
			errorMsg = attrs.getValue(ERROR_MESSAGE);
		}
		else if(localName.equals(RESPONSE_DATA)) 
		{
			responseMsg = attrs.getValue(MESSAGE);
		}
		else if(localName.equals(DETAILS)) 
		{
			// Each Details element of a LogSettings Get reply becomes one entry in logSettingsArr,
			// in reply order.
			LogSettingsInfo logSettings = new LogSettingsInfo();
			try 
			{
				// If setType rejects the type, the failure is recorded in isValid and errorBuffer.
				// The settings object is still added with its flags.
				logSettings.setType(attrs.getValue(TYPE));
			}
			catch (DTConsoleException e) 
			{
				isValid = false;
				errorBuffer.append(e.getMessage());
			}
			// Only the exact value "Y" counts as enabled, so "N", "y" or any other text gives
			// false. A missing attribute makes equals throw NullPointerException.
			logSettings.setConsole(attrs.getValue(LOG_TO_CONSOLE).equals(YES));
			logSettings.setFile(attrs.getValue(LOG_TO_FILE).equals(YES));
			logSettings.setDatabase(attrs.getValue(LOG_TO_DATABASE).equals(YES));
			logSettingsArr.add(logSettings);
		}
	}

	/**
	 * Text is gathered across characters() calls because SAX may split one text node into several
	 * chunks. The buffer is reset only after one of the four description elements ends.
	 */
	private StringBuffer msgData = new StringBuffer();
	private String taskId;
	private int targetType = -1;	// -1: Not defined 0: task, 1: taskchain
	/**
	 * This is not reset between calls. It keeps the last AvailableRecordCount value parsed.
	 */
	private int availableRecordCount;
	private String schId;
	private String execId;
	/**
	 * The list methods create this just before parsing. It must exist before a reply containing
	 * ListDetails is parsed, because endElement adds to it.
	 */
	private ArrayList logInfoArr;
	private LogInfo logInfo;
	private String responseMsg;
	private String errorCode;
	private String errorMsg;
	/**
	 * This must exist before a reply containing Details is parsed, because startElement adds to
	 * it.
	 */
	private ArrayList logSettingsArr;
	
	/**
	 * Call back method of SAXParser
	 */
	public void characters(char[] buf, int offset, int len) throws SAXException 
	{
		String data = new String(buf, offset, len);

		msgData.append(data);
	}

	/**
	 * Call back method of SAXParser
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		if(localName.equals(SHORT_DESCRIPTION))
		{
			// Each of these endings writes into the LogInfo opened by the enclosing ListDetails.
			// The buffer is then cleared so the next description starts empty.
			logInfo.setMessage(msgData.toString());
			msgData = new StringBuffer();
		}
		else if(localName.equals(LONG_DESCRIPTION))
		{
			logInfo.setDetails(msgData.toString());
			msgData = new StringBuffer();
		}
		else if(localName.equals(ACTION))
		{
			logInfo.setAction(msgData.toString());
			msgData = new StringBuffer();
		}
		else if(localName.equals(CAUSE))
		{
			logInfo.setCause(msgData.toString());
			msgData = new StringBuffer();
		}
		else if(localName.equals(LIST_DETAILS))
		{
			// The entry is added only here, after its descriptions, so its text fields are
			// complete when listed.
			logInfoArr.add(logInfo);
		}
	}	
	
	/**
	 * This method will generate the log list command request which request for the log messages.
	 * 
	 * @param cmdInfo the <code>LogListParam</code> object which specifies include filter 
	 * @return <code>CommandRequest</code> object which contains the xml.
	 * @exception RequestException if problem generating the request
	 */
	public CommandRequest generateLogListRequest(LogListParam cmdInfo)throws RequestException
	{
		CommandRequest req = getCommandRequest(LOG_LIST, Constants.COMMAND_VERSION, "Xml");

		Document reqDoc = getDocument(req);
		Element rootElement = reqDoc.createElement(LOG_LIST);
		reqDoc.appendChild(rootElement);

		// Detail or Short is written as DescriptionType for the description form requested.
		if(cmdInfo.isDetailDesc())
			rootElement.setAttribute(DESCRIPTION_TYPE, DETAIL);
		else 
			rootElement.setAttribute(DESCRIPTION_TYPE, SHORT);
			
		Element taskLogElement = null;
		// Only 0 selects a task. Any other target type, including -1, builds a TaskChainLog named
		// by the chain name.
		if(cmdInfo.getTargetType() == 0)
		{
			taskLogElement = reqDoc.createElement(TASK_LOG);
			taskLogElement.setAttribute(TASK_ID, cmdInfo.getTaskId());
		}
		else
		{ 
			taskLogElement = reqDoc.createElement(TASKCHAIN_LOG);
			taskLogElement.setAttribute(TASKCHAIN_NAME, cmdInfo.getChainName());	
		}
		rootElement.appendChild(taskLogElement);
		
		// Execution ids take precedence, so schedule ids are sent only when no execution id array
		// is set. An empty array writes no child elements.
		if (cmdInfo.getExecutionId() != null)
		{	
			int[] execIds = cmdInfo.getExecutionId();
			for (int i=0; i<execIds.length; i++){
				Element execElm = reqDoc.createElement(EXECUTION);
				execElm.setAttribute(EXECUTION_ID, execIds[i] + "");
				taskLogElement.appendChild(execElm);
			}
		}
		else if (cmdInfo.getScheduleId() != null)
		{
			String[] schIds = cmdInfo.getScheduleId();
			for (int i=0; i<schIds.length; i++){
				Element schElm = reqDoc.createElement(SCHEDULE);
				schElm.setAttribute(SCHEDULE_ID, schIds[i]);
				taskLogElement.appendChild(schElm);
			}
		}
		
		// Transformer and message code filters are added independently of each other and of the
		// execution or schedule choice.
		if (cmdInfo.getTransformerId() != null)
		{
			String[] transformerIds = cmdInfo.getTransformerId();
			for (int i=0; i<transformerIds.length; i++){
				Element transElm = reqDoc.createElement(TRANSFORMER_FILTER);
				transElm.setAttribute(TRANSFORMER_ID, transformerIds[i] + "");
				taskLogElement.appendChild(transElm);
			}
		}
		if (cmdInfo.getMsgCodes() != null)
		{
			String[] msgCodes = cmdInfo.getMsgCodes();
			for (int i=0; i<msgCodes.length; i++){
				Element transElm = reqDoc.createElement(MSGCODE_FILTER);
				transElm.setAttribute(MSGCODE, msgCodes[i] + "");
				taskLogElement.appendChild(transElm);
			}
		}
			
		// ListFilter is always written, even without a message type filter, because Records goes
		// inside it.
		Element filterElm = reqDoc.createElement(LIST_FILTER);
		rootElement.appendChild(filterElm);
		
		// Without a MessageTypeFilter, no MessageType element is sent.
		MessageTypeFilter listFilter = cmdInfo.getMessageTypeFilter();
		if(listFilter != null)
		{
			Element msgTypeElm = reqDoc.createElement(MESSAGE_TYPE);
			filterElm.appendChild(msgTypeElm);
			//	The attributes are filled with "Y" only when the flag is true
			if(listFilter.isCritical() == true)
				msgTypeElm.setAttribute(CRITICAL, YES);
			if(listFilter.isError() == true)
				msgTypeElm.setAttribute(ERROR, YES);
			if(listFilter.isWarning() == true)
				msgTypeElm.setAttribute(WARNING, YES);
			if(listFilter.isInfo() == true)
				msgTypeElm.setAttribute(INFO, YES);
			if(listFilter.isTip() == true)
				msgTypeElm.setAttribute(TIP, YES);
		}
		
		// SortType is always sent. Count is sent only when positive and Offset only when zero or
		// more. For example, count 50 with offset 0 gives Count="50" Offset="0", while count 0
		// with offset -1 gives neither.
		Element recordsElm = reqDoc.createElement(RECORDS);
		filterElm.appendChild(recordsElm);
		recordsElm.setAttribute(SORT_TYPE, cmdInfo.isAscending()? ASCENDING:DESCENDING);
		if (cmdInfo.getCount()>0)
			recordsElm.setAttribute(COUNT, cmdInfo.getCount()+"");
		if (cmdInfo.getOffset()>=0)
			recordsElm.setAttribute(OFFSET, cmdInfo.getOffset()+"");

		// The document is turned into the request data only once it is complete. Later changes to
		// reqDoc are not sent.
		req.setData(docToString(reqDoc));
		return req;
	}
		
	/**
	 * This method generates the LogPurge command request for task.
	 * <code>allTasks</code> and <code>purgeFilter</code> are exclusive.
	 * 
	 * @param purgeFilter the purge filters
	 * @param allTasks specifies whether all tasks should be considered
	 * @param beforeDate the older than date
	 * @param olderThan the older than days
	 * @param uptoLastNRun the older than runs
	 * @return <code>CommandRequest</code> object with the XML 
	 * @exception RequestException if problem generating the request
	 */
	public CommandRequest generateLogPurgeRequest(PurgeFilter[] purgeFilter, boolean allTasks, Date beforeDate, int olderThan, int uptoLastNRun) throws RequestException
	{
		CommandRequest req = getCommandRequest(LOG_PURGE, Constants.COMMAND_VERSION, "Xml");
		 
		Document reqDoc = getDocument(req);
		Element rootElement = reqDoc.createElement(LOG_PURGE);
		reqDoc.appendChild(rootElement);

		// allTasks and purgeFilter are exclusive. When allTasks is true the filter array is not
		// read at all.
		if (!allTasks)
		{
			// Unless allTasks is set, at least one filter is required. A null or empty array fails
			// here, before anything is sent.
			if (purgeFilter == null || purgeFilter.length < 1)
				throw new RequestException(messageBundle.getString("NULL_OR_BLANK_TASK_ID_INFO"));
			
			for (int j = 0; j < purgeFilter.length; j++)
			{
				Element taskLogElement = reqDoc.createElement(TASK_LOG);
				taskLogElement.setAttribute(TASK_ID, purgeFilter[j].getTaskId());
				rootElement.appendChild(taskLogElement);

				// Within each filter, execution ids win over schedule ids. With neither set, the
				// TaskLog element alone names the whole task.
				if (purgeFilter[j].getExecutionId() != null)
				{	
					int[] execIds = purgeFilter[j].getExecutionId();
					for (int i=0; i<execIds.length; i++){
						Element execElm = reqDoc.createElement(EXECUTION);
						execElm.setAttribute(EXECUTION_ID, execIds[i] + "");
						taskLogElement.appendChild(execElm);
					}
				}
				else if (purgeFilter[j].getScheduleId() != null)
				{
					String[] schIds = purgeFilter[j].getScheduleId();
					for (int i=0; i<schIds.length; i++){
						Element schElm = reqDoc.createElement(SCHEDULE);
						schElm.setAttribute(SCHEDULE_ID, schIds[i]);
						taskLogElement.appendChild(schElm);
					}
				}
			} 
		}
		else
		{
			Element allTasksElm = reqDoc.createElement(ALL_TASKS);
			rootElement.appendChild(allTasksElm);
		}
		
		// Only one purge criterion is written, in this order of priority: a date, then days, then
		// a run count. An int criterion of -1 means unused, while 0 is a real value and is sent.
		if (beforeDate != null)
		{
			Element filterElm = reqDoc.createElement(PURGE_FILTER);
			rootElement.appendChild(filterElm);
			Element createdBeforeElm = reqDoc.createElement(CREATED_BEFORE);
			// The pattern is sent in DateFormat next to the value so the receiver can read it
			// back. SimpleDateFormat uses the JVM default locale and time zone, so the AM/PM
			// marker text and the clock time follow this machine's settings.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS a");
			createdBeforeElm.setAttribute(DATE, dateFormat.format(beforeDate));
			createdBeforeElm.setAttribute(DATE_FORMAT, "yyyy/MM/dd hh:mm:ss.SSS a");
			filterElm.appendChild(createdBeforeElm);
		}
		else if (olderThan >= 0)
		{
			Element filterElm = reqDoc.createElement(PURGE_FILTER);
			rootElement.appendChild(filterElm);
			Element olderThanElm = reqDoc.createElement(OLDER_THAN);
			olderThanElm.setAttribute(DAYS, olderThan+"");
			filterElm.appendChild(olderThanElm);
		}
		else if (uptoLastNRun >= 0)
		{
			Element filterElm = reqDoc.createElement(PURGE_FILTER);
			rootElement.appendChild(filterElm);
			Element uptoLastRunElm = reqDoc.createElement(UPTO_LAST_N_RUN);
			uptoLastRunElm.setAttribute(NUMBER_OF_RUN, uptoLastNRun+"");
			filterElm.appendChild(uptoLastRunElm);
		}

		req.setData(docToString(reqDoc));
		return req;
	}

	/**
	 * This method generates the LogPurge command request for a task chain.
	 * <code>allChainTasks</code> and <code>purgeFilter</code> are exclusive.
	 * 
	 * @param purgeFilter the purge filters
	 * @param allChainTasks specifies whether all chain tasks should be considered
	 * @param beforeDate the older than date
	 * @param olderThan the older than days
	 * @param uptoLastNRun the older than runs
	 * @return <code>CommandRequest</code> object with xml
	 * @exception RequestException if problem generating the request
	 */
	public CommandRequest generateChainLogPurgeRequest(PurgeFilter[] purgeFilter, boolean allChainTasks, Date beforeDate, int olderThan, int uptoLastNRun) throws RequestException
	{
		// The command name and root element are LogPurge, the same as the task version. Chain
		// purges are told apart only by TaskChainLog or AllTaskChains children.
		CommandRequest req = getCommandRequest(LOG_PURGE, Constants.COMMAND_VERSION, "Xml");
		 
		Document reqDoc = getDocument(req);
		Element rootElement = reqDoc.createElement(LOG_PURGE);
		reqDoc.appendChild(rootElement);

		if (!allChainTasks)
		{
			if (purgeFilter == null || purgeFilter.length < 1)
				throw new RequestException(messageBundle.getString("NULL_OR_BLANK_TASK_ID_INFO"));
		
			for (int j = 0; j < purgeFilter.length; j++)
			{
				Element chainLogElement = reqDoc.createElement(TASKCHAIN_LOG);
				// Chains are named by getChainName(), not getTaskId().
				chainLogElement.setAttribute(TASKCHAIN_NAME, purgeFilter[j].getChainName());
				rootElement.appendChild(chainLogElement);

				if (purgeFilter[j].getExecutionId() != null)
				{	
					int[] execIds = purgeFilter[j].getExecutionId();
					for (int i=0; i<execIds.length; i++){
						Element execElm = reqDoc.createElement(EXECUTION);
						execElm.setAttribute(EXECUTION_ID, execIds[i] + "");
						chainLogElement.appendChild(execElm);
					}
				}
				else if (purgeFilter[j].getScheduleId() != null)
				{
					String[] schIds = purgeFilter[j].getScheduleId();
					for (int i=0; i<schIds.length; i++){
						Element schElm = reqDoc.createElement(SCHEDULE);
						schElm.setAttribute(SCHEDULE_ID, schIds[i]);
						chainLogElement.appendChild(schElm);
					}
				}
			} 
		}
		else
		{
			Element allTaskChainsElm = reqDoc.createElement(ALL_TASKCHAINS);
			rootElement.appendChild(allTaskChainsElm);
		}
		
		// The criterion priority and date pattern match generateLogPurgeRequest, so keep the two
		// in step.
		if (beforeDate != null)
		{
			Element filterElm = reqDoc.createElement(PURGE_FILTER);
			rootElement.appendChild(filterElm);
			Element createdBeforeElm = reqDoc.createElement(CREATED_BEFORE);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS a");
			createdBeforeElm.setAttribute(DATE, dateFormat.format(beforeDate));
			createdBeforeElm.setAttribute(DATE_FORMAT, "yyyy/MM/dd hh:mm:ss.SSS a");
			filterElm.appendChild(createdBeforeElm);
		}
		else if (olderThan >= 0)
		{
			Element filterElm = reqDoc.createElement(PURGE_FILTER);
			rootElement.appendChild(filterElm);
			Element olderThanElm = reqDoc.createElement(OLDER_THAN);
			olderThanElm.setAttribute(DAYS, olderThan+"");
			filterElm.appendChild(olderThanElm);
		}
		else if (uptoLastNRun >= 0)
		{
			Element filterElm = reqDoc.createElement(PURGE_FILTER);
			rootElement.appendChild(filterElm);
			Element uptoLastRunElm = reqDoc.createElement(UPTO_LAST_N_RUN);
			uptoLastRunElm.setAttribute(NUMBER_OF_RUN, uptoLastNRun+"");
			filterElm.appendChild(uptoLastRunElm);
		}

		req.setData(docToString(reqDoc));
		return req;
	}
	
	/**
	 * This method will generate the log settings request which requests to get log settings 
	 * for the specified task. 
	 * 
	 * @param taskId the Id of desired task 
	 * @return <code>CommandRequest</code> object which contains the xml
	 * @exception RequestException if problem generating the request
	 */
	public CommandRequest generateGetLogSettingsRequest(String taskId) throws RequestException
	{
		CommandRequest req = getCommandRequest(LOG_SETTINGS, Constants.COMMAND_VERSION, "Xml");

		Document reqDoc = getDocument(req);
		Element rootElement = reqDoc.createElement(LOG_SETTINGS);
		reqDoc.appendChild(rootElement);

		Element getElm = reqDoc.createElement(GET);
		// A null taskId sends Get without a TaskId attribute.
		if (taskId!=null)
			getElm.setAttribute(TASK_ID, taskId);
		rootElement.appendChild(getElm);			

		req.setData(docToString(reqDoc));
		return req;
	}
		
	/**
	 * This method will generate command request to send the log settings 
	 * specified for a task to the server.
	 * 
	 * @param logSettings array of log settings
	 * @param taskId the Id of the desired task
	 * @return <code>CommandRequest</code>object with the xml 
	 * @exception RequestException if problem generating the request
	 */
	public CommandRequest generateSetLogSettingsRequest(LogSettingsInfo[] logSettings, String taskId)throws RequestException
	{
		CommandRequest req = getCommandRequest(LOG_SETTINGS, Constants.COMMAND_VERSION, "Xml");

		Document reqDoc = getDocument(req);
		Element rootElement = reqDoc.createElement(LOG_SETTINGS);
		reqDoc.appendChild(rootElement);

		Element setElm = reqDoc.createElement(SET);
		// A null taskId sends Set without a TaskId attribute.
		if (taskId!=null)
			setElm.setAttribute(TASK_ID, taskId);
		rootElement.appendChild(setElm);
		
		// A null array throws NullPointerException. An empty array sends Set with no Details.
		for (int i=0; i<logSettings.length; i++){
			Element detailsElm = reqDoc.createElement(DETAILS);
			// This is written under the attribute name MessageType, the same name the response
			// parser reads back.
			detailsElm.setAttribute(TYPE, logSettings[i].getType());
			// Flags are sent as Y or N, and the parser reads only Y as true.
			detailsElm.setAttribute(LOG_TO_CONSOLE, (logSettings[i].getConsole()?YES:NO));
			detailsElm.setAttribute(LOG_TO_FILE, (logSettings[i].getFile()?YES:NO));
			detailsElm.setAttribute(LOG_TO_DATABASE, (logSettings[i].getDatabase()?YES:NO));
			
			setElm.appendChild(detailsElm);			
		}

		req.setData(docToString(reqDoc));
		return req;
	}
	/**
	 * Small util method that converts Document to String
	 *
	 * @param doc <code>Document</code> object to be converted to String
	 * @return String xml version
	 * @exception RequestException if problem in converting document to string
	 */
	private String docToString(Document doc) throws RequestException 
	{
		try 
		{
			// The XMLException is wrapped so callers see only RequestException, with its message
			// and detail kept.
			return XMLUtility.documentToString(doc);
		}
		catch (XMLException e)
		{
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
	}
	
	/**
	 * This method generates log list request for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param cmdInfo <code>LogListParam</code> object to be serialized 
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generateGetLogListRequest(ServerHandle serverCtx, LogListParam cmdInfo)throws RequestException
	{
		return generateLogListRequest(cmdInfo);
	}

	/**
	 * This method parses response and forms a list of LogInfo objects for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param listParam the <code>LogListParam</code> object containing the include filter
	 * @return <code>LogInfoWrapper</code> object which contains all the log details
	 * @throws ResponseException if problem in parsing response
	 */
	public LogInfoWrapper parseGetLogListResponse(ServerHandle serverCtx, LogListParam listParam) throws ResponseException
	{
		// Initialize arrays 
		logInfoArr = new ArrayList();
		
		// This sends nothing. It parses the response this handler already holds, so that response
		// must be the reply to a LogList request.
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
		{
			LogInfoWrapper logInfo = new LogInfoWrapper();
			LogInfo[] logInfoList = new LogInfo[logInfoArr.size()];
			logInfoArr.toArray(logInfoList);
			logInfo.setLogInfo(logInfoList);
			logInfo.setAvailableRecordCount(availableRecordCount);
			return logInfo;
		}
		else
			throw new ResponseException(messageBundle.getString("LOG_LIST_FAILURE"), errorMsg);
	}	

	/**
	 * This method generates log settings request for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param taskId the Id of desired task 
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generateGetLogSettingsRequest(ServerHandle serverCtx, String taskId)throws RequestException
	{ 
		return generateGetLogSettingsRequest(taskId);		
	}

	/**
	 * This method parses response and forms a list of log settings (<code>LogSettingsInfo</code>) objects for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param taskId the Id of desired task
	 * @throws ResponseException if problem in parsing response
	 */	
	public LogSettingsInfo[] parseGetLogSettingsResponse(ServerHandle serverCtx, String taskId) throws ResponseException
	{
		// Initialize arrays
		logSettingsArr = new ArrayList();

		// This sends nothing. It parses the response this handler already holds, so that response
		// must be the reply to a LogSettings Get request.
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
		{
			return (LogSettingsInfo[])logSettingsArr.toArray(new LogSettingsInfo[0]);
		}
		else
			throw new ResponseException(messageBundle.getString("GET_LOG_SETTINGS_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all chain logs older than the specified date for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param beforeDate the older than date
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeAllChainLogsRequest(ServerHandle serverCtx, Date beforeDate)throws RequestException
	{ 
		return generateChainLogPurgeRequest(null, true, beforeDate, -1, -1);
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all chain logs older than 
	 * the specified date for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param beforeDate the older than date
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeAllChainLogsResponse(ServerHandle serverCtx, Date beforeDate) throws ResponseException
	{
		// This sends nothing. It only checks the held response for an ErrorInfo element.
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all chain logs older than the specified days for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param olderThan the number of days
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeAllChainLogsRequest(ServerHandle serverCtx, int olderThan)throws RequestException
	{ 
		return generateChainLogPurgeRequest(null, true, null, olderThan, -1);
	}

	/**
	 * This method parses response for LogPurge command request to delete all chain logs older than 
	 * the specified days for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param olderThan the number of days
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeAllChainLogsResponse(ServerHandle serverCtx, int olderThan) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all chain log runs upto number of runs specified 
	 * for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeAllChainLogsUptoLastNRunRequest(ServerHandle serverCtx, int nRun)throws RequestException
	{ 
		return generateChainLogPurgeRequest(null, true, null, -1, nRun);	
	}

	/**
	 * This method parses response for LogPurge command request to delete all chain log runs upto 
	 * number of runs specified for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeAllChainLogsUptoLastNRunResponse(ServerHandle serverCtx, int nRun) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all logs (either job or run level) older than the specified date for 
	 * the given server.
	 * 	
	 * @param serverCtx to specify the current server context
	 * @param beforeDate the older than date
	 * @return <code>CommandRequest</code> object 
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeAllLogsRequest(ServerHandle serverCtx, Date beforeDate)throws RequestException
	{ 
		return generateLogPurgeRequest(null, true, beforeDate, -1, -1);	
	}

	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * older than the specified date for the given server.
	 * 	
	 * @param serverCtx to specify the current server context
	 * @param beforeDate the older than date
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeAllLogsResponse(ServerHandle serverCtx, Date beforeDate) throws ResponseException
	{
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all logs (either job or run level) older than 
	 * the specified days for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param olderThan the number of days
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeAllLogsRequest(ServerHandle serverCtx, int olderThan)throws RequestException
	{ 
		return generateLogPurgeRequest(null, true, null, olderThan, -1);
	}

	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * older than the specified days for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param olderThan the number of days
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeAllLogsResponse(ServerHandle serverCtx, int olderThan) throws ResponseException
	{
		parseResponse(response);
		
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all run level logs upto the number of runs specified for 
	 * the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeAllLogsUptoLastNRunRequest(ServerHandle serverCtx, int nRun)throws RequestException
	{ 
		return generateLogPurgeRequest(null, true, null, -1, nRun);	
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * upto the number of runs specified for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeAllLogsUptoLastNRunResponse(ServerHandle serverCtx, int nRun) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all chain logs for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeChainLogRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter)throws RequestException
	{ 
		return generateChainLogPurgeRequest(purgeFilter, false, null, -1, -1);	
	}

	/**
	 * This method parses response for LogPurge command request to delete both job or run level logs 
	 * for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeChainLogResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all chain logs older than the specified days 
	 * for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param olderThan the number of days
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeChainLogRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int olderThan)throws RequestException
	{ 
		return generateChainLogPurgeRequest(purgeFilter, false, null, olderThan, -1);
	}

	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * older than the specified days for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param olderThan the number of days
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeChainLogResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int olderThan) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method generates log purge request to delete all chain logs older than the specified date 
	 * for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param beforeDate the older than date
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeChainLogRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter, Date beforeDate)throws RequestException
	{ 
		return generateChainLogPurgeRequest(purgeFilter, false, beforeDate, -1, -1);	
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * older than the specified date for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param beforeDate the older than date
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeChainLogResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter, Date beforeDate) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all chain log runs upto number of runs 
	 * specified for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeChainLogUptoLastNRunRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int nRun)throws RequestException
	{ 
		return generateChainLogPurgeRequest(purgeFilter, false, null, -1, nRun);	
	}

	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * upto number of runs specified for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeChainLogUptoLastNRunResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int nRun) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all task log for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeLogRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter)throws RequestException
	{ 
		return generateLogPurgeRequest(purgeFilter, false, null, -1, -1);	
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeLogResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all task log older than the specified days 
	 * for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param olderThan the number of days
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeLogRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int olderThan)throws RequestException
	{ 
		return generateLogPurgeRequest(purgeFilter, false, null, olderThan, -1);	
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * older than the specified days for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param olderThan the number of days
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeLogResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int olderThan) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method generates log purge request to delete all task logs older than the specified date 
	 * for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param beforeDate the older than date
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeLogRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter, Date beforeDate)throws RequestException
	{ 
		return generateLogPurgeRequest(purgeFilter, false, beforeDate, -1, -1);	
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * older than the specified date for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param beforeDate the older than date
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeLogResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter, Date beforeDate) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}

	/**
	 * This method generates log purge request to delete all job or run runs 
	 * upto number of runs specified for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generatePurgeLogUptoLastNRunRequest(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int nRun)throws RequestException
	{ 
		return generateLogPurgeRequest(purgeFilter, false, null, -1, nRun);	
	}
	
	/**
	 * This method parses response for LogPurge command request to delete all job or run level logs 
	 * upto number of runs specified for the specified log filter for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param purgeFilter the purge filters
	 * @param nRun the number of runs upto which log shall not be deleted
	 * @throws ResponseException if problem in parsing response
	 */
	public void parsePurgeLogUptoLastNRunResponse(ServerHandle serverCtx, PurgeFilter[] purgeFilter, int nRun) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("LOG_PURGE_FAILURE"), errorMsg);
	}
	
	/**
	 * This method generates log settings request for the given server.
	 *  
	 * @param serverCtx to specify the current server context
	 * @param logSettingsInfo array of log settings
	 * @param taskId the Id of desired task
	 * @return <code>CommandRequest</code> object
	 * @throws RequestException if problem generating the request
	 */
	public CommandRequest generateSetLogSettingsRequest(ServerHandle serverCtx, LogSettingsInfo[] logSettingsInfo, String taskId) throws RequestException
	{ 
		return generateSetLogSettingsRequest(logSettingsInfo, taskId);
	}
	
	/**
	 * This method parses response to log settings request for the given server.
	 * 
	 * @param serverCtx to specify the current server context
	 * @param logSettingsInfo array of log settings
	 * @param taskId the Id of desired task
	 * @throws ResponseException if problem in parsing response
	 */
	public void parseSetLogSettingsResponse(ServerHandle serverCtx, LogSettingsInfo[] logSettingsInfo, String taskId) throws ResponseException
	{
		parseResponse(response);
		if (errorCode == null && errorMsg == null)
			return;
		else
			throw new ResponseException(messageBundle.getString("SET_LOG_SETTINGS_FAILURE"), errorMsg);
	}

}
