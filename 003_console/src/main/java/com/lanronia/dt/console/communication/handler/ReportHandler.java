/*
 * Builds XML report requests for a task (summary, detail or history), sends each through the
 * RequestManager singleton and turns the XML reply into report objects through the SAX callbacks
 * in this class. Each public getter builds a request document, sends it, calls the inherited
 * parseResponse and then returns either the report field filled by startElement, characters and
 * endElement, or the raw reply text. The callbacks share the fields below as parse state: opening
 * a report element creates one report and nulls the other two, and its statistics, sources,
 * targets and properties build up in lists until the matching end tag copies them into arrays.
 * Because this state lives in fields, each call overwrites the report left by the previous one.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.DataSource;
import com.lanronia.dt.console.communication.dataobjects.DetailedReport;
import com.lanronia.dt.console.communication.dataobjects.HistoryReport;
import com.lanronia.dt.console.communication.dataobjects.SummaryReport;
import com.lanronia.dt.console.communication.dataobjects.TaskDetailReportParam;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionSummary;
import com.lanronia.dt.console.communication.dataobjects.TaskHistoryReportParam;
import com.lanronia.dt.console.communication.dataobjects.TaskSummaryReportParam;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * ReportHandler class will be used to handle all the mechanisms in the scenario 
 * of getting various reports corresponding to a task. 
 * 
 * Once we get the response data from the server, we will generate the resulted object
 * We can get all the report details by using the methods provided by objects
 */
public class ReportHandler extends BaseXMLHandler{

	/**
	 * Element and attribute names used both when writing requests and when reading replies; they
	 * must match the server's XML exactly.
	 */
	public static final String CMD_REPORT = "Report";
	public static final String CMD_TASKID = "TaskId";
	public static final String CMD_SUMMARY = "TaskSummaryReport";
	public static final String CMD_DETAIL = "TaskDetailReport";
	public static final String CMD_HISTORY = "TaskHistoryReport";
	public static final String CMD_EXECUTION = "TaskExecution";
	public static final String CMD_EXECUTIONID = "ExecutionId";
	public static final String CMD_FILTER = "ExecutionFilter";
	public static final String CMD_EXECUTIONRANGE = "TaskExecutionRange";
	public static final String CMD_FROMEXECID = "FromExecutionId";
	public static final String CMD_TOEXECID = "ToExecutionId";
	public static final String CMD_DATERANGE = "DateRange";
	public static final String CMD_FROMDATE="FromDate";
	public static final String CMD_TODATE="ToDate";
	public static final String CMD_TASKINFO ="TaskInfo";
	public static final String CMD_DESC = "Description";
	public static final String CMD_TASKSTATISTICS = "TaskStatistics";
	/**
	 * Same value as CMD_EXECUTIONID; this one is read from TaskStatistics attributes in replies,
	 * the other is written into request TaskExecution elements.
	 */
	public static final String CMD_EXECID = "ExecutionId";
	public static final String CMD_SCHEDULE = "ScheduleName";
	public static final String CMD_STATUS = "Status";
	public static final String CMD_LASTERROR = "LastError";
	public static final String CMD_STARTTIME = "StartTime";
	public static final String CMD_ENDTIME = "EndTime";
	public static final String CMD_TIMETAKEN = "TimeTaken";
	public static final String CMD_RECORDSREAD = "RecordsRead";
	public static final String CMD_RECORDSWRITTEN = "RecordsWritten";
	public static final String CMD_RECORDSUPDATED = "RecordsUpdated";
	public static final String CMD_RECORDSFAILED = "RecordsFailed";
	public static final String CMD_NUMTRANS = "TotalNumberOfTransformers";
	public static final String CMD_SOURCE = "DataSource";
	public static final String CMD_TARGET = "DataTarget";
	public static final String CMD_COMPID = "ComponentId";
	public static final String CMD_SOURCETYPE = "SourceType";
	public static final String CMD_TARGETTYPE = "TargetType";
	public static final String CMD_PROPERTY = "Property";
	public static final String CMD_NAME = "Name";
	public static final String CMD_VALUE = "Value";
	public static final String CMD_SUCCESSEXECS = "NumberOfSuccessfulExecutions";
	public static final String CMD_FAILEDEXECS = "NumberOfFailedExecutions";
	public static final String CMD_NEXECS="NExecutions";
	public static final String CMD_COUNT="Count";
	public static final String CMD_FROM="From";
	public static final String CMD_START="Start";
	public static final String CMD_END="End";
	//Error related tag definitions
	public static final String CMD_ERRORINFO = "ErrorInfo";
	public static final String CMD_ERRORCODE = "ErrorCode" ;
	public static final String CMD_ERRORMESSAGE = "ErrorMessage";
	
	/**
	 * Codes compared with TaskHistoryReportParam.getFilter(); a value that is neither 0 nor 1 to 4
	 * still produces an empty ExecutionFilter element.
	 */
	public static final int FILTER_NONE=0;
	public static final int FILTER_EXECUTION=1;
	public static final int FILTER_EXECRANGE=2;
	public static final int FILTER_DATERANGE=3;
	public static final int FILTER_NEXECUTIONS=4;
	
		
	/**
	 * After a report element opens, only the matching one of sr, dr and hr is non-null; TaskInfo
	 * handling relies on this and falls through to hr when the other two are null.
	 */
	private SummaryReport sr  =null;
	private DetailedReport dr = null;
	private HistoryReport hr = null;
	/**
	 * One TaskExecutionSummary per TaskStatistics element, in document order; recreated at the
	 * start of every report element.
	 */
	private ArrayList aExecSummary = null;
	private TaskExecutionSummary tes = null;
	/**
	 * Created only when a TaskDetailReport element opens, so DataSource and DataTarget elements
	 * are expected only inside one.
	 */
	private ArrayList aSource = null;
	private ArrayList aTarget = null;
	/**
	 * Map of the source or target opened most recently; each Property element is put into it.
	 */
	private HashMap curProps = null;
	/**
	 * Non-null only between the start and end of TaskInfo, which is what lets characters collect
	 * the description text.
	 */
	private StringBuffer sbDesc = null;
	
	   /**
	    * Constructor for the report handler
	    * 
	    * @param server handle of the server the requests are sent to
	    * @throws DTConsoleException
	    */
	   public ReportHandler(ServerHandle server) throws DTConsoleException
	   {
	      super(server);
	   }

	  
	   /**
	    * Dispatches on the local name; elements that match no branch are ignored here.
	    */
	   public void startElement(String uri, String name, String qName,Attributes attributes) throws SAXException 
	   {
	      if (name.equals(CMD_DETAIL)) {
	    	 dr = new DetailedReport();
	    	 sr = null;
	    	 hr = null;
	    	 aExecSummary = new ArrayList();
	    	 aSource = new ArrayList();
	    	 aTarget = new ArrayList();
	    	 // new Integer on a missing or non-numeric attribute throws NumberFormatException, so
	    	 // TotalNumberOfTransformers is required.
	    	 dr.setNumberOfTransformers(new Integer(attributes.getValue(CMD_NUMTRANS)));
	      }else if (name.equals(CMD_SUMMARY)){
	    	  sr = new SummaryReport();
	    	  dr = null;
	    	  hr = null;
	    	  aExecSummary = new ArrayList();
	      }else if (name.equals(CMD_HISTORY)){
	    	  hr = new HistoryReport();
	    	  sr = null;
	    	  dr = null;
	    	  aExecSummary = new ArrayList();
	    	  hr.setSuccessfulExecutions(new Integer(attributes.getValue(CMD_SUCCESSEXECS)));
	    	  hr.setFailedExecutions(new Integer(attributes.getValue(CMD_FAILEDEXECS)));
	      }else if (name.equals (CMD_TASKINFO)){
	    	  // Stores the TaskId on whichever report is currently open.
	    	  if (sr != null)
	    		  sr.setTaskId(attributes.getValue(CMD_TASKID));
	    	  else if (dr != null)
	    		  dr.setTaskId(attributes.getValue(CMD_TASKID));
	    	  else
	    		  hr.setTaskId(attributes.getValue(CMD_TASKID));
	    	  // A fresh buffer starts description collection for this TaskInfo element.
	    	  sbDesc = new StringBuffer();
	      }else if (name.equals (CMD_TASKSTATISTICS)){
	    	  // A local variable, so each TaskStatistics element gets its own summary object.
	    	  TaskExecutionSummary tes = new TaskExecutionSummary();
	    	  tes.setExecutionId(new Integer(attributes.getValue(CMD_EXECID)));
	    	  tes.setScheduleName(attributes.getValue(CMD_SCHEDULE));
	    	  tes.setStatus(attributes.getValue(CMD_STATUS));
	    	  tes.setLastErrorMsg(attributes.getValue(CMD_LASTERROR));
	    	  // Timestamp.valueOf needs the JDBC form yyyy-mm-dd hh:mm:ss[.fffffffff] with a
	    	  // 24-hour clock and throws IllegalArgumentException otherwise.
	    	  tes.setStartTime(Timestamp.valueOf(attributes.getValue(CMD_STARTTIME)));
	    	  
	    	  // EndTime is optional and stays unset when the attribute is absent; StartTime gets
	    	  // no such check.
	    	  if (attributes.getValue(CMD_ENDTIME) != null)
	    		  tes.setEndTime(Timestamp.valueOf(attributes.getValue(CMD_ENDTIME)));
	    	  
	    	  tes.setTimeTaken(Long.parseLong(attributes.getValue(CMD_TIMETAKEN)));
	    	  // The list holds this same object, so the record counts set after adding still reach
	    	  // the report.
	    	  aExecSummary.add(tes);
	    	  tes.setRecordsRead(new Integer(attributes.getValue(CMD_RECORDSREAD)).intValue());
	    	  tes.setRecordsWritten(new Integer(attributes.getValue(CMD_RECORDSWRITTEN)).intValue());
	    	  tes.setRecordsUpdated(new Integer(attributes.getValue(CMD_RECORDSUPDATED)).intValue());
	    	  tes.setRecordsFailed(new Integer(attributes.getValue(CMD_RECORDSFAILED)).intValue());
	      }else if (name.equals(CMD_SOURCE)){
	    	  DataSource source = new DataSource();
	    	  source.setComponentId(attributes.getValue(CMD_COMPID));
	    	  source.setComponentType(attributes.getValue(CMD_SOURCETYPE));
	    	  aSource.add(source);
	    	  curProps = new HashMap();
	    	  source.setProperties(curProps);
	      }else if (name.equals(CMD_TARGET)){
	    	  DataSource target = new DataSource();
	    	  target.setComponentId(attributes.getValue(CMD_COMPID));
	    	  target.setComponentType(attributes.getValue(CMD_TARGETTYPE));
	    	  aTarget.add(target);
	    	  curProps = new HashMap();
	    	  target.setProperties(curProps);
	      }else if (name.equals(CMD_PROPERTY)){
	    	  // Duplicate property names overwrite: the last Value for a Name wins.
	    	  curProps.put(attributes.getValue(CMD_NAME), attributes.getValue(CMD_VALUE));
	      }else if (name.equals(CMD_ERRORINFO)){
	    	  // Sets the error state fields inherited from the base handler; a missing or empty
	    	  // ErrorMessage is stored as an empty string.
	    	  isErrorResponse = true;
	    	  String errMsg = attributes.getValue(CMD_ERRORMESSAGE);
	    	  if (errMsg != null && errMsg.length() > 0)
	    		  errorResponse = errMsg;
	    	  else
	    		  errorResponse = ""; 
	    	  // The ErrorCode attribute is turned into text by MessageFormatter and appended, so
	    	  // several ErrorInfo elements accumulate in errorBuffer.
	    	  errorBuffer.append(MessageFormatter
	    	    .getMessage(attributes.getValue(CMD_ERRORCODE))); 
	    	  
	      }
	     
	      
	   }
	   
	  
	   /**
	    * SAX may deliver one text node in several chunks, so text is appended rather than
	    * assigned; any whitespace between child elements inside TaskInfo is collected too.
	    */
	   public void characters (char[] ch, int start, int length) throws SAXException {
		      //Text is only collected inside the task info element
		      if (sbDesc != null)
		      sbDesc.append(ch, start, length);
	   }
	   
	   /**
	    * On a report's end tag the collected lists are copied into the arrays the report objects
	    * take.
	    */
	   public void endElement(String namespaceURI, String name, String qName) throws SAXException{
		   // A detail report uses its first TaskStatistics as its summary; with none, get(0)
		   // throws IndexOutOfBoundsException.
		   if (name.equals(CMD_DETAIL)){
			   //Set first statistics as Summary information
			   dr.setSummary((TaskExecutionSummary)aExecSummary.get(0));
			   //Set Sources information
			   DataSource[] source = new DataSource[aSource.size()];
			   // Copies sources in the order their elements appeared.
			   for (int count=0;count<aSource.size();count++)
				   source[count] = (DataSource)aSource.get(count);
			   dr.setSourcesDetails(source);
			   //Set targets information
			   DataSource[] target = new DataSource[aTarget.size()];
			   for (int count=0;count<aTarget.size();count++)
				   target[count] = (DataSource)aTarget.get(count);
			   dr.setTargetsDetails(target);
		   }else if (name.equals(CMD_SUMMARY)){
			   // Like the detail report, the summary report keeps only the first statistics
			   // element.
			   sr.setSummary((TaskExecutionSummary)aExecSummary.get(0));
		   }else if (name.equals(CMD_HISTORY)){
			   // The history report keeps every statistics element, e.g. three TaskStatistics give
			   // an array of length 3.
			   TaskExecutionSummary[] aSummary = new TaskExecutionSummary[aExecSummary.size()];
			   for (int count=0;count<aExecSummary.size();count++)
				   aSummary[count] = (TaskExecutionSummary)aExecSummary.get(count);
			   hr.setSummary(aSummary);
		  }else if (name.equals (CMD_TASKINFO)){
			   // Same choice of report as in startElement, so the description lands on the report
			   // that received the TaskId.
			   if (sr != null)
				   sr.setDescription(new String(sbDesc));
			   else if (dr != null)
				   dr.setDescription(new String(sbDesc));
			   else 
				   hr.setDescription(new String(sbDesc));
			   // Resetting the buffer stops characters collecting text after TaskInfo closes.
			   sbDesc = null;
		   }
		   
	   }
	   
	   /**
	    * Returns sr as left by the callbacks during parseResponse.
	    */
	   public SummaryReport getTaskSummaryReport(TaskSummaryReportParam tsrp) throws RequestException, ResponseException{
		   Response response = RequestManager.getInstance().sendRequest
		   		(serverCtx,getRequestHeader(),generateTaskSummaryReportRequest(tsrp));
		   //Now parse the response
		   parseResponse(response);
		   return sr;
	   }
	   
	   /**
	    * Still parses the reply so error information is processed, but returns the unparsed reply
	    * text instead of a report object.
	    */
	   public String getTaskSummaryReportXml(TaskSummaryReportParam tsrp) throws RequestException, ResponseException{
		   Response response = RequestManager.getInstance().sendRequest
		   	(serverCtx,getRequestHeader(),generateTaskSummaryReportRequest(tsrp));
		   parseResponse(response);
		   return response.getData();
	   }
	   
	   /**
	    * Produces a body such as Report TaskId="T1" containing TaskSummaryReport containing
	    * TaskExecution ExecutionId="5" when the task id is T1 and the execution id is 5.
	    */
	   private CommandRequest generateTaskSummaryReportRequest(TaskSummaryReportParam tsrp) throws RequestException{
		   // Arguments are the command name, the protocol version and the data format, here "Xml".
		   CommandRequest req = getCommandRequest(CMD_REPORT,Constants.COMMAND_VERSION,"Xml");
		 
		   Document reqDoc = getDocument(req);
		   //Now construct the request and document
		   Element rootElement = reqDoc.createElement(CMD_REPORT);
		   rootElement.setAttribute(CMD_TASKID,tsrp.getTaskId());
		   reqDoc.appendChild(rootElement);
		   
		   Element summaryElement = reqDoc.createElement(CMD_SUMMARY);
		   rootElement.appendChild(summaryElement);
		   //Now append executionid
		   Element executionElement = reqDoc.createElement(CMD_EXECUTION);
		   executionElement.setAttribute(CMD_EXECUTIONID, String.valueOf(tsrp.getExecId()));
		   summaryElement.appendChild(executionElement);
		   //Set the data
		   req.setData(docToString(reqDoc));
		   return req;
	   }
	   
	   /**
	    * Returns dr as filled during parseResponse, including the sources and targets arrays set
	    * at the end tag.
	    */
	   public DetailedReport getTaskDetailReport(TaskDetailReportParam tdrp) throws RequestException, ResponseException{
		   Response response = RequestManager.getInstance().sendRequest
		   			(serverCtx,getRequestHeader(),generateTaskDetailReportRequest(tdrp));
		   //Now parse the response
		   parseResponse(response);
		   return dr;
	   }
	   
	   /**
	    * Same request as getTaskDetailReport; returns the raw reply text after parsing it.
	    */
	   public String getTaskDetailReportXml(TaskDetailReportParam tdrp) throws RequestException, ResponseException{
		   Response response = RequestManager.getInstance().sendRequest
		   		(serverCtx,getRequestHeader(),generateTaskDetailReportRequest(tdrp));
		   //Now parse the response
		   parseResponse(response);
		   return response.getData();
	   }
	   
	  
	   /**
	    * Same structure as the summary request, with TaskDetailReport as the child of Report.
	    */
	   private CommandRequest generateTaskDetailReportRequest(TaskDetailReportParam tdrp) throws RequestException{
		   CommandRequest req = getCommandRequest(CMD_REPORT,Constants.COMMAND_VERSION,"Xml");
		 
		   Document reqDoc = getDocument(req);
		   //Now construct the request and document
		   Element rootElement = reqDoc.createElement(CMD_REPORT);
		   rootElement.setAttribute(CMD_TASKID,tdrp.getTaskId());
		   reqDoc.appendChild(rootElement);
		   
		   Element detailElement = reqDoc.createElement(CMD_DETAIL);
		   rootElement.appendChild(detailElement);
		   //Now append executionid
		   Element executionElement = reqDoc.createElement(CMD_EXECUTION);
		   executionElement.setAttribute(CMD_EXECUTIONID, String.valueOf(tdrp.getExecId()));
		   detailElement.appendChild(executionElement);
		   //Set the data
		   req.setData(docToString(reqDoc));
		   return req;
	   }
	   
	   
	   /**
	    * Returns hr holding every execution summary the reply contained.
	    */
	   public HistoryReport getTaskHistoryReport(TaskHistoryReportParam thrp) throws RequestException, ResponseException{
		   Response response = RequestManager.getInstance().sendRequest
		   		(serverCtx,getRequestHeader(),generateTaskHistoryReportRequest(thrp));
		   //Now parse the response
		   parseResponse(response);
		   return hr;
	   }
	   
	   /**
	    * Same request as getTaskHistoryReport; returns the raw reply text after parsing it.
	    */
	   public String getTaskHistoryReportXml(TaskHistoryReportParam thrp) throws RequestException, ResponseException{
		   Response response = RequestManager.getInstance().sendRequest
		   	(serverCtx,getRequestHeader(),generateTaskHistoryReportRequest(thrp));
		   //Now parse the response
		   parseResponse(response);
		   return response.getData();
	   }
	   
	   
	   /**
	    * Builds Report and TaskHistoryReport as the other requests do, then adds at most one
	    * filter shape under ExecutionFilter.
	    */
	   private CommandRequest generateTaskHistoryReportRequest(TaskHistoryReportParam thrp) throws RequestException{
		   CommandRequest req = getCommandRequest(CMD_REPORT,Constants.COMMAND_VERSION,"Xml");
		   Document reqDoc = getDocument(req);
		   //Now construct the request and document
		   Element rootElement = reqDoc.createElement(CMD_REPORT);
		   rootElement.setAttribute(CMD_TASKID,thrp.getTaskId());
		   reqDoc.appendChild(rootElement);
		   
		   Element historyElement = reqDoc.createElement(CMD_HISTORY);
		   rootElement.appendChild(historyElement);
		   //Check if any filter is specified. If they are, include same.
		   int filter = thrp.getFilter();
		   // With FILTER_NONE no ExecutionFilter element is written at all.
		   if (filter != FILTER_NONE){
			   Element filterElement = reqDoc.createElement(CMD_FILTER);
			   historyElement.appendChild(filterElement);
			   // One TaskExecution child per id, e.g. ids {3, 7} give two children with
			   // ExecutionId 3 and 7; an empty array leaves the filter element empty.
			   if (filter==FILTER_EXECUTION){
				   int[] aExecId = thrp.getExecIds();
				   for (int count=0;count<aExecId.length;count++){
					   Element executionElement = reqDoc.createElement(CMD_EXECUTION);
					   executionElement.setAttribute(CMD_EXECUTIONID, String.valueOf(aExecId[count]));
					   filterElement.appendChild(executionElement);
				   }
			   }else if (filter == FILTER_EXECRANGE){
				   Element execRangeElement = reqDoc.createElement(CMD_EXECUTIONRANGE);
				   int fromExecId = thrp.getFromExecId();
				   int toExecId = thrp.getToExecId();
				   // -1 marks an open end, so that bound's attribute is left out; with both at -1
				   // the TaskExecutionRange element has no attributes.
				   if (fromExecId != -1)
					   execRangeElement.setAttribute(CMD_FROMEXECID, String.valueOf(fromExecId));
				   if (toExecId != -1)
					   execRangeElement.setAttribute(CMD_TOEXECID, String.valueOf(toExecId));
				   filterElement.appendChild(execRangeElement);
			   }else if (filter == FILTER_DATERANGE){
				   Element dateRangeElement = reqDoc.createElement(CMD_DATERANGE);
				   Date fromDate = thrp.getFromDate();
				   Date toDate = thrp.getToDate();
				   // hh with the a marker gives a 12-hour clock, e.g. 14:05 becomes "02:05:00 PM";
				   // the JVM's default locale and time zone apply, unlike the 24-hour Timestamp
				   // format read from replies.
				   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
				   if (fromDate != null)
					   dateRangeElement.setAttribute(CMD_FROMDATE, sdf.format(fromDate));
				   if (toDate != null)
					   dateRangeElement.setAttribute(CMD_TODATE, sdf.format(toDate));
				   filterElement.appendChild(dateRangeElement);
			   }else if (filter == FILTER_NEXECUTIONS){
				   Element nExecElement = reqDoc.createElement(CMD_NEXECS);
				   nExecElement.setAttribute(CMD_COUNT, String.valueOf(thrp.getNoOfExecutions()));
				   // true asks for the first Count executions (From="Start"), false for the last
				   // (From="End").
				   if (thrp.getFirstOrLast())
					   nExecElement.setAttribute(CMD_FROM, CMD_START);
				   else
					   nExecElement.setAttribute(CMD_FROM, CMD_END);
				   filterElement.appendChild(nExecElement);
			   }
		   }
		   //Set the data
		   req.setData(docToString(reqDoc));
		   return req;
	   }
	   
	   
	   /**
	    * Serializes the request document and rethrows any XMLException as RequestException,
	    * keeping both its message and detailed message.
	    */
	   private String docToString(Document doc) throws RequestException{
		   String strData = null;
		   try{
			   strData = XMLUtility.documentToString(doc);
		   }catch(XMLException xmle){
			   throw new RequestException(xmle.getMessage(),xmle.getDetailedMessage());
		   }
		   return strData;
	   }
}
