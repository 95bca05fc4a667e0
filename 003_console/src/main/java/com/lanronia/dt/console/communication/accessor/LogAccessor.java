package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.LogListParam;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.MessageTypeFilter;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;
import com.lanronia.dt.console.communication.handler.generatedhandlers.LogHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Date;

/**
 * API class for any operation on the Log
 */
public class LogAccessor extends AbstractAccessor
{
	/**
	 * Method returns the log information for the given parameters
	 * @param serverHandle the handle of the Server
	 * @param logListParam log parameters
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, LogListParam logListParam) throws DTConsoleException 
	{
		// Every read overload in this class ends here, so this is the only place a LogHandler is
		// built for reading. A new handler is made on each call and given this accessor, so
		// nothing kept by a handler carries over from one request to the next.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// The server handle goes to the constructor and again to the call. Exceptions from the
		// handler are not caught or wrapped here and reach the caller as thrown.
		return logHandler.getLogList(serverHandle, logListParam);
	}

	
	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the Server
	 * @param taskId the task id for which log list is to be fetched
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId,boolean detailDesc) throws DTConsoleException
	{
		// Only the task id and the detail flag are set. Every other field keeps the value a new
		// LogListParam starts with, so this method applies no execution, schedule, message type or
		// paging filter of its own.
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		logListParam.setDetailDesc(detailDesc);
		// Goes through the LogListParam overload, so any change made there applies to all
		// convenience overloads at once.
		return getLogList(serverHandle, logListParam);
	}

	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param msgType type of message to filter by
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, MessageTypeFilter msgType, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		logListParam.setDetailDesc(detailDesc);
		// The message type is stored as given; a null msgType is not checked here.
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle, logListParam);
	}

	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param executionIds array of execution ids to filter by
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int[] executionIds,boolean detailDesc)throws DTConsoleException 
	{
		// Calling this method with a literal null for executionIds does not compile, because the
		// String[] schedule overload with the same shape also matches. A typed null or an empty
		// array must be used instead.
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		// The array is passed on without a check for null, empty or duplicate ids; the handler
		// decides what those mean.
		logListParam.setExecutionId(executionIds);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle, logListParam);
	}
	
	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param executionIds array of execution ids to filter by
	 * @param transformerId log for specified transformer ids to be filtered
	 * @param msgCodes array of message codes to filter by
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int[] executionIds, String[] transformerId, String[] msgCodes,boolean detailDesc) throws DTConsoleException 
	{
		// This is the only overload that sets message codes.
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		logListParam.setExecutionId(executionIds);
		// transformerId and msgCodes are both String[] and sit next to each other in the
		// signature, so swapping them at a call site still compiles but filters on the wrong
		// field.
		logListParam.setTransformerId(transformerId);
		logListParam.setMsgCodes(msgCodes);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle, logListParam);
	}
	
	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param executionIds array of execution ids to filter by
	 * @param msgType type of message to filter by
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int[] executionIds, MessageTypeFilter msgType,boolean detailDesc) throws DTConsoleException 
	{
		// Same as the executionIds overload above, with a message type filter added.
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		logListParam.setExecutionId(executionIds);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle, logListParam);
	}
	
	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param executionId excecution id to be appended to be filtered by
	 * @param maxRecords maximum number of records to be fetched
	 * @param pageOffset records starting from this offset to be fetched
	 * @param profiling sort order of the records, true for ascending
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int executionId, int maxRecords, int pageOffset, boolean profiling, boolean detailDesc) throws DTConsoleException
	{
		// Paged variant. It takes one execution id instead of an array, and it adds a count, an
		// offset and a sort direction.
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		// A single execution id is sent in the same form as the array overloads: 7 becomes {7}. No
		// value is treated as "all executions" here, so 0 or -1 is sent as an id like any other.
		logListParam.setExecutionId(new int[]{executionId});
		logListParam.setDetailDesc(detailDesc);
		// maxRecords maps to count and pageOffset to offset. For example, 50 and 100 ask for up to
		// 50 records starting at offset 100. Neither value is range-checked.
		logListParam.setCount(maxRecords);
		logListParam.setOffset(pageOffset);
		// The flag named profiling is used only as the sort direction: true asks for ascending
		// order. It has no other effect in this method.
		logListParam.setAscending(profiling);
		return getLogList(serverHandle, logListParam);
	}

	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param executionId excecution id to be appended to be filtered by
	 * @param msgType type of message to filter by
	 * @param maxRecords maximum number of records to be fetched
	 * @param pageOffset records starting from this offset to be fetched
	 * @param profiling sort order of the records, true for ascending
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int executionId, MessageTypeFilter msgType, int maxRecords, int pageOffset, boolean profiling, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		// Same wrapping as the paged overload above: one id becomes a one-element array.
		logListParam.setExecutionId(new int[]{executionId});
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		logListParam.setCount(maxRecords);
		logListParam.setOffset(pageOffset);
		logListParam.setAscending(profiling);
		return getLogList(serverHandle, logListParam);
	}
	
	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param scheduleIds array of schedule ids to filter by
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, String[] scheduleIds,boolean detailDesc) throws DTConsoleException 
	{
		// Calling this method with a literal null for scheduleIds does not compile, because the
		// int[] execution overload also matches.
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		// Schedule ids are strings, while execution ids are ints. The two lists are separate
		// filters, and this overload sets only the schedule one.
		logListParam.setScheduleId(scheduleIds);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle, logListParam);
	}
	
	/**
	 * Method to return the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which log list is to be fetched
	 * @param scheduleIds array of schedule ids to filter by
	 * @param msgType type of message to filter by
	 * @param detailDesc sets log filter to detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, String[] scheduleIds, MessageTypeFilter msgType,boolean detailDesc) throws DTConsoleException 
	{
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);
		logListParam.setScheduleId(scheduleIds);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle, logListParam);
	}

	/**
	 * Method removes system logs upto the specified last <code>nRun</code>
	 * @param serverHandle the handle of the server
	 * @param nRun specified last <code>nRun</code>up to which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeAllLogsUptoLastNRun(ServerHandle serverHandle, int nRun) throws DTConsoleException
	{
		// A fresh LogHandler per purge, as on the read side. nRun is passed through without a
		// range check.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeAllLogsUptoLastNRun(serverHandle, nRun);
	}

	/**
	 * Method to clear all the system logs
	 * @param serverHandle the handle of the server
	 * @throws DTConsoleException
	 */
	public void purgeAllLogs(ServerHandle serverHandle)throws DTConsoleException
	{
		// Clearing all logs is expressed as the last-N-run purge with N = 0. If the handler
		// changes what nRun means, this method changes with it.
		purgeAllLogsUptoLastNRun(serverHandle, 0);
	}

	/**
	 * Method to clear all the system logs before the specified date
	 * @param serverHandle the handle of the server
	 * @param date date before which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeAllLogs(ServerHandle serverHandle, Date date)throws DTConsoleException
	{
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// The date reaches the handler as given. It is not truncated to a day or moved to another
		// time zone here.
		logHandler.purgeAllLogs(serverHandle, date);
	}

	/**
	 * Method to clear all the system logs older than <code>daysBack</code> extracted from current date
	 * @param serverHandle the handle of the server
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeAllLogs(ServerHandle serverHandle, int daysBack)throws DTConsoleException
	{
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// daysBack is a raw day count with no range check, so zero or negative values reach the
		// handler unchanged.
		logHandler.purgeAllLogs(serverHandle, daysBack);
	}

	/**
	 * Method removes the system logs upto the specified last <code>nRun</code> for the specified <code>taskid</code> 
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param nRun number of time the task has been run
	 * @throws DTConsoleException
	 */
	public void purgeLogUptoLastNRun(ServerHandle serverHandle, String taskId, int nRun) throws DTConsoleException
	{
		// The task id is wrapped into a one-element filter array. For example, task "T1" becomes {
		// PurgeFilter("T1") }, so single-task purges share the array-based path.
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		purgeLogUptoLastNRun(serverHandle, filter, nRun);
	}

	/**
	 * Method to clear the system logs for the specified <code>taskid</code> 
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId)throws DTConsoleException
	{
		// Same one-filter wrapping. Here it runs with no date, day count or run limit.
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		purgeLog(serverHandle, filter);
	}

	/**
	 * Method to clear the system logs for the specified <code>taskid</code> before specified date
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param date date before which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, Date date)throws DTConsoleException
	{
		// Calling purgeLog(handle, taskId, null) does not compile, because the Date, int[] and
		// String[] overloads all match. The argument must be typed.
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		purgeLog(serverHandle, filter, date);
	}
	
	/**
	 * Method to clear the system logs older than <code>daysBack</code> extracted from current date. for the specified <code>taskid</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, int daysBack)throws DTConsoleException
	{
		// int daysBack selects this overload, and int[] selects the execution-id one. Passing a
		// single id as a bare int therefore purges by age, not by execution.
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		purgeLog(serverHandle, filter, daysBack);
	}

	/**
	 * Method to clear specified system logs for the specified <code>taskid</code> 
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param executionIds execution ids for which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, int[] executionIds)throws DTConsoleException
	{
		// The two-argument PurgeFilter constructor is chosen by the array type: int[] gives an
		// execution-id filter, and String[] gives a schedule-id filter.
		PurgeFilter filter[] = {new PurgeFilter(taskId, executionIds)};
		purgeLog(serverHandle, filter);
	}

	/**
	 * Method to clear specified system logs for the specified <code>taskid</code> before specified date
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param executionIds execution ids for which system logs has to be cleared
	 * @param date date before which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, int[] executionIds, Date date)throws DTConsoleException
	{
		// Combines the execution-id filter with the date limit. Both limits travel in one call.
		PurgeFilter filter[] = {new PurgeFilter(taskId, executionIds)};
		purgeLog(serverHandle, filter, date);
	}

	/**
	 * Method to clear specified system logs older than <code>daysBack</code> extracted from current date. for the specified <code>taskid</code>
	 * @param serverHandle  the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param executionIds  execution ids for which system logs has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, int[] executionIds, int daysBack)throws DTConsoleException
	{
		// Execution-id filter plus an age in days, sent in a single handler call.
		PurgeFilter filter [] = {new PurgeFilter(taskId, executionIds)};
		purgeLog(serverHandle, filter, daysBack);
	}

	/**
	 * Method to clear specified system logs for the specified <code>taskid</code> 
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param scheduleIds schedule ids for which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, String[] scheduleIds)throws DTConsoleException
	{
		// String[] selects the schedule-id PurgeFilter constructor.
		PurgeFilter filter[] = {new PurgeFilter(taskId,scheduleIds)};
		purgeLog(serverHandle, filter);
	}

	/**
	 * Method to clear specified system logs for the specified <code>taskid</code> before specified date
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param scheduleIds schedule ids for which system logs has to be cleared
	 * @param date date before which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, String[] scheduleIds, Date date)throws DTConsoleException
	{
		// Schedule-id filter combined with the date limit.
		PurgeFilter filter[] = {new PurgeFilter(taskId, scheduleIds)};
		purgeLog(serverHandle, filter, date);
	}

	/**
	 * Method to clear specified system logs older than <code>daysBack</code> extracted from current date. for the specified <code>taskid</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param scheduleIds schedule ids for which system logs has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, String taskId, String[] scheduleIds, int daysBack)throws DTConsoleException
	{
		// Schedule-id filter combined with the day count.
		PurgeFilter filter [] = {new PurgeFilter(taskId, scheduleIds)};
		purgeLog(serverHandle, filter, daysBack);
	}

	/**
	 * Method removes the system logs upto the specified last <code>nRun</code> for the specified <code>taskid</code> 
	 * @param serverHandle the handle of the server
	 * @param purgeFilter filter which specifies which system logs needs to be cleared
	 * @param pargeRun number of time the task has been run
	 * @throws DTConsoleException
	 */
	public void purgeLogUptoLastNRun(ServerHandle serverHandle,	PurgeFilter[] purgeFilter, int pargeRun) throws DTConsoleException
	{
		// All task-level last-N-run purges arrive here with a filter array, whether it was built
		// from a task id or passed in by the caller. The parameter name pargeRun is kept as it
		// stands.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeLogUptoLastNRun(serverHandle, purgeFilter, pargeRun);
	}

	/**
	 * Method to clear the specified system logs
	 * @param serverHandle the handle of the server
	 * @param purgeFilter filter which specifies which system logs needs to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle,	PurgeFilter[] purgeFilter) throws DTConsoleException
	{
		// This and the two overloads below differ only in the third argument. That argument picks
		// the handler method: none, a day count or a date.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeLog(serverHandle, purgeFilter);
	}

	/**
	 * Method to clear the specified system logs
	 * @param serverHandle the handle of the server
	 * @param purgeFilter filter which specifies which system logs needs to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, PurgeFilter[] purgeFilter, int daysBack) throws DTConsoleException
	{
		// Each filter in the array is sent to the handler with the same daysBack. There is no
		// per-filter age.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeLog(serverHandle, purgeFilter, daysBack);
	}

	/**
	 * Method to clear the specified system logs
	 * @param serverHandle the handle of the server
	 * @param purgeFilter filter which specifies which system logs needs to be cleared
	 * @param date the date before which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeLog(ServerHandle serverHandle, PurgeFilter[] purgeFilter, Date date)throws DTConsoleException
	{
		// One date applies to every filter in the array.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeLog(serverHandle, purgeFilter, date);
	}

	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainId id of the chain
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainId, boolean detailDesc)throws DTConsoleException
	{
		// The chain read overloads mirror the task ones. The only difference is that they set the
		// chain name instead of the task id.
		LogListParam logListParam=new LogListParam();			
		// The value called chainId is stored through setChainName as given, so the id and the name
		// must be the same string for the lookup to match.
		logListParam.setChainName(chainId);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainId id of the chain
	 * @param msgType type of message to filter by
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainId, MessageTypeFilter msgType, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();
		logListParam.setChainName(chainId);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * @param serverHandle the handle of the server
	 * @param chainId id of the chain
	 * @param executionIds array of execution ids to filter by
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainId, int[] executionIds, boolean detailDesc) throws DTConsoleException
	{
		// Calling this method with a literal null for executionIds does not compile, because the
		// String[] schedule overload also matches.
		LogListParam logListParam = new LogListParam();
		logListParam.setChainName(chainId);
		logListParam.setExecutionId(executionIds);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainId id of the chain
	 * @param executionIds array of execution ids to filter by
	 * @param msgType type of message to filter by
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainId, int[] executionIds, MessageTypeFilter msgType, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();			
		logListParam.setChainName(chainId);
		logListParam.setExecutionId(executionIds);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainName name of the chain for which log are to be fetched
	 * @param executionId excecution id to be appended to be filtered by
	 * @param maxRecords maximum number of records to be fetched
	 * @param pageOffset records starting from this offset to be fetched
	 * @param profiling sort order of the records, true for ascending
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainName, int executionId, int maxRecords, int pageOffset, boolean profiling, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();		
		logListParam.setChainName(chainName);
		// One execution id becomes a one-element array, as in the task paged overloads.
		logListParam.setExecutionId(new int[]{executionId});
		logListParam.setDetailDesc(detailDesc);
		// Paging and sort are set the same way as for tasks: count 50 with offset 0 asks for the
		// first 50 records, and profiling true means ascending.
		logListParam.setCount(maxRecords);
		logListParam.setOffset(pageOffset);
		logListParam.setAscending(profiling);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainName name of the chain for which log are to be fetched
	 * @param executionId excecution id to be appended to be filtered by
	 * @param msgType type of message to filter by
	 * @param maxRecords maximum number of records to be fetched
	 * @param pageOffset records starting from this offset to be fetched
	 * @param profiling sort order of the records, true for ascending
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainName, int executionId, MessageTypeFilter msgType, int maxRecords, int pageOffset, boolean profiling, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();			
		logListParam.setChainName(chainName);
		logListParam.setExecutionId(new int[]{executionId});
		logListParam.setDetailDesc(detailDesc);		
		logListParam.setMessageTypeFilter(msgType);
		logListParam.setCount(maxRecords);
		logListParam.setOffset(pageOffset);
		logListParam.setAscending(profiling);
		return getLogList(serverHandle,logListParam);
	}

	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainId id of the chain
	 * @param scheduleIds schedule ids for which log information has to be extracted
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainId, String[] scheduleIds, boolean detailDesc)throws DTConsoleException
	{
		// Schedule-id filter for a chain; no message type or paging is set.
		LogListParam logListParam = new LogListParam();			
		logListParam.setChainName(chainId);
		logListParam.setScheduleId(scheduleIds);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * @param serverHandle the handle of the server
	 * @param chainId id of the chain
	 * @param scheduleIds schedule ids for which log information has to be extracted
	 * @param msgType type of message to filter by
	 * @param detailDesc property for detail description
	 * @return the log information as <code>com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper</code>object
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogListForChain(ServerHandle serverHandle, String chainId, String scheduleIds[], MessageTypeFilter msgType, boolean detailDesc) throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();			
		logListParam.setChainName(chainId);
		logListParam.setScheduleId(scheduleIds);
		logListParam.setDetailDesc(detailDesc);
		// The message type is stored as given; a null msgType is not checked here.
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle,logListParam);
	}

	/**
	 * Method removes system logs of chains upto the specified last <code>nRun</code>
	 * @param serverHandle the handle of the server
	 * @param nRun specified last <code>nRun</code>up to which system logs of chains has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeAllChainLogsUptoLastNRun(ServerHandle serverHandle, int nRun) throws DTConsoleException
	{
		// Chain purges call their own handler methods, so a task purge never reaches this path and
		// a chain purge never reaches the task path.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeAllChainLogsUptoLastNRun(serverHandle, nRun);
	}

	/**
	 * Method to clear all the system logs of chains
	 * @param serverHandle the handle of the server
	 * @throws DTConsoleException
	 */
	public void purgeAllChainLogs(ServerHandle serverHandle)throws DTConsoleException
	{
		// Clearing all chain logs uses the chain last-N-run purge with N = 0, matching
		// purgeAllLogs on the task side.
		purgeAllChainLogsUptoLastNRun(serverHandle, 0);
	}
	
	/**
	 * Method to clear all the system logs of chains before the specified date
	 * @param serverHandle the handle of the server
	 * @param date date before which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeAllChainLogs(ServerHandle serverHandle, Date date)throws DTConsoleException
	{
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// The date is passed on unchanged; chain purges get no default cut-off here.
		logHandler.purgeAllChainLogs(serverHandle, date);
	}
	
	/**
	 * Method to clear all the system logs of chains older than <code>daysBack</code> extracted from current date
	 * @param serverHandle the handle of the server
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeAllChainLogs(ServerHandle serverHandle, int daysBack)throws DTConsoleException
	{
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// daysBack is not range-checked before it reaches the handler.
		logHandler.purgeAllChainLogs(serverHandle, daysBack);
	}

	/**
	 * Method removes the system logs of chains upto the specified last <code>nRun</code> for the specified <code>taskId</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param nRun number of times the chain has to be run for system logs to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeChainLogUptoLastNRun(ServerHandle serverHandle,String taskId, int nRun) throws DTConsoleException
	{
		// Chain purges are also keyed by a task id and build the same PurgeFilter as task purges.
		// Only the handler method they end in differs.
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		purgeChainLogUptoLastNRun(serverHandle, filter, nRun);
	}

	/**
	 * Method to clear the system logs of chains for the specified <code> taskId</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId)throws DTConsoleException
	{
		// One-filter wrapping as in purgeLog. Here it goes to the chain purge with no date, day
		// count or run limit.
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		purgeChainLog(serverHandle, filter);
	}

	/**
	 * Method to clear the system logs of chains for the specified <code> taskId</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param date the date before which the log has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, Date date)throws DTConsoleException
	{
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		// Calling purgeChainLog(handle, taskId, null) does not compile, because the Date, int[]
		// and String[] overloads all match.
		purgeChainLog(serverHandle, filter, date);
	}

	/**
	 * Method to clear the system logs of chains older than <code>daysBack</code> extracted from the current date for the specified <code>taskId</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, int daysBack)throws DTConsoleException
	{
		PurgeFilter[] filter = {new PurgeFilter(taskId)};
		// int selects the age-in-days overload, and int[] selects the execution-id one.
		purgeChainLog(serverHandle, filter, daysBack);
	}

	/**
	 * Method to clear specified system logs of chain for the specified <code> taskId</code>
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param executionIds the execution ids of the chain for which system log has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, int[] executionIds)throws DTConsoleException
	{
		// The int[] array selects the execution-id PurgeFilter constructor, the same one purgeLog
		// uses.
		PurgeFilter filter[] = {new PurgeFilter(taskId, executionIds)};
		purgeChainLog(serverHandle, filter);		
	}

	/**
	 * Method to clear specified system logs of chain for the specified <code> taskId</code> before specified  date for the given execution ids
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param executionIds the execution ids of the chain for which system log has to be cleared
	 * @param date the date before which the log has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, int[] executionIds, Date date)throws DTConsoleException
	{
		// Execution-id filter and date, sent together in one chain purge.
		PurgeFilter filter[] = {new PurgeFilter(taskId, executionIds)};
		purgeChainLog(serverHandle, filter, date);		
	}

	/**
	 * Method to clear specified system logs of chain for the specified <code> taskId</code> older than <code>daysBack</code> extracted from current date for the given execution ids
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param executionIds the execution ids of the chain for which system log has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, int[] executionIds, int daysBack)throws DTConsoleException
	{
		// Execution-id filter and day count, sent together in one chain purge.
		PurgeFilter filter[] = {new PurgeFilter(taskId, executionIds)};
		purgeChainLog(serverHandle, filter, daysBack);
	}

	/**
	 * Method to clear specified system logs of chain for the specified <code> taskId</code> for the given schedule ids
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param scheduleIds the schedule ids for which system log has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, String[] scheduleIds)throws DTConsoleException
	{
		// The String[] array selects the schedule-id PurgeFilter constructor.
		PurgeFilter filter[] = {new PurgeFilter(taskId, scheduleIds)};
		purgeChainLog(serverHandle, filter);
	}

	/**
	 * Method to clear specified system logs of chain for the specified <code> taskId</code> for the given schedule ids before specified date
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param scheduleIds the schedule ids for which system log has to be cleared
	 * @param date the date before which the log has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, String[] scheduleIds, Date date)throws DTConsoleException
	{
		// Schedule-id filter and date, sent together in one chain purge.
		PurgeFilter filter[] = {new PurgeFilter(taskId, scheduleIds)};
		purgeChainLog(serverHandle, filter, date);
	}
	
	/**
	 * Method to clear specified system logs of chain for the specified <code> taskId</code> for the given schedule ids older than <code>daysBack</code> extracted from current date
	 * @param serverHandle the handle of the server
	 * @param taskId the task id for which system logs has to be cleared
	 * @param scheduleIds the schedule ids for which system log has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, String taskId, String[] scheduleIds, int daysBack)throws DTConsoleException
	{
		// Schedule-id filter and day count, sent together in one chain purge.
		PurgeFilter filter[] = {new PurgeFilter(taskId, scheduleIds)};
		purgeChainLog(serverHandle, filter, daysBack);
	}
	
	/**
	 * Method removes the system logs of chains upto the specified last <code>nRun</code> for the specified <code>taskId</code>
	 * @param serverHandle the handle of the server
	 * @param purgeFilter the filter which specifies the chains for which system log has to be cleared
	 * @param pargeRun number of times the chain has to be run for system logs to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeChainLogUptoLastNRun(ServerHandle serverHandle, PurgeFilter[] purgeFilter, int pargeRun) throws DTConsoleException
	{
		// Every chain last-N-run purge for a filter array ends here. Each purge builds a new
		// LogHandler.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeChainLogUptoLastNRun(serverHandle, purgeFilter, pargeRun);
	}
	
	/**
	 * Method to clear the specified system logs of chains
	 * @param serverHandle the handle of the server
	 * @param purgeFilter the filter which specifies the chains for which system log has to be cleared
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, PurgeFilter[] purgeFilter) throws DTConsoleException
	{
		// This and the two overloads below differ only in the third argument. That argument picks
		// the chain handler method: none, a day count or a date.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.purgeChainLog(serverHandle, purgeFilter);
	}

	/**
	 * Method to clear the specified system logs of chains
	 * @param serverHandle the handle of the server
	 * @param purgeFilter the filter which specifies the chains for which system log has to be cleared
	 * @param daysBack No of days extracted from current date till which system logs has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, PurgeFilter[] purgeFilter, int daysBack) throws DTConsoleException
	{
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// The same daysBack applies to every filter in the array.
		logHandler.purgeChainLog(serverHandle, purgeFilter, daysBack);
	}

	/**
	 * Method to clear the specified system logs of chains
	 * @param serverHandle the handle of the server
	 * @param purgeFilter the filter which specifies the chains for which system log has to be cleared
	 * @param date date before which the log has to be cleared for each chain
	 * @throws DTConsoleException
	 */
	public void purgeChainLog(ServerHandle serverHandle, PurgeFilter[] purgeFilter, Date date)throws DTConsoleException
	{
		LogHandler logHandler = new LogHandler(serverHandle, this);
		// The same date applies to every filter in the array.
		logHandler.purgeChainLog(serverHandle, purgeFilter, date);
	}

	/**
	 * Method to set the LogSettings for logging
	 * @param serverHandle the handle of the server
	 * @param logSettingsInfo
	 * @throws DTConsoleException
	 */
	public void setLogSettings(ServerHandle serverHandle, LogSettingsInfo[] logSettingsInfo) throws DTConsoleException
	{
		// A null task id is how the server-level settings are addressed;
		// getLogSettings(serverHandle) uses the same convention.
		this.setLogSettings(serverHandle, logSettingsInfo, null);
	}

	/**
	 * Method used to set the LogSettings for logging for the specified taskId
	 * 
	 * @param serverHandle the handle of the server
	 * @param logSettingsInfo
	 * @param taskId
	 * @throws DTConsoleException
	 */
	public void setLogSettings(ServerHandle serverHandle, LogSettingsInfo[] logSettingsInfo, String taskId) throws DTConsoleException
	{
		// The settings array and task id are passed through without a null or empty check.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		logHandler.setLogSettings(serverHandle, logSettingsInfo, taskId);
	}

	/**
	 * Retrieves the log setting for specified taskId
	 * 
	 * @param serverHandle the handle of the server
	 * @return log setting
	 * @throws DTConsoleException
	 */
	public LogSettingsInfo[] getLogSettings(ServerHandle serverHandle, String taskId) throws DTConsoleException
	{
		// A null taskId reaches the handler as is; the no-task overload below depends on that.
		LogHandler logHandler = new LogHandler(serverHandle, this);
		return logHandler.getLogSettings(serverHandle, taskId);
	}

	/**
	 * Retrieves the log setting at the server level
	 * 
	 * @param serverHandle the handle of the server
	 * @return log setting
	 * @throws DTConsoleException
	 */
	public LogSettingsInfo[] getLogSettings(ServerHandle serverHandle) throws DTConsoleException
	{
		// Reads the server-level settings by passing a null task id.
		return getLogSettings(serverHandle, null);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * 
	 * @param serverHandle the handle of the server
	 * @param taskId Log of the specified taskId is fetched
	 * @param detailDesc property for detail description for each log
	 * @param transformerId Log for specified transformer ids to be filtered
	 * @return Log information
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId,boolean detailDesc, String transformerId[])throws DTConsoleException
	{
		// In these transformer overloads, transformerId comes last and the detail flag comes
		// before it. The order differs from the overload that also takes msgCodes, so call sites
		// must match the exact signature.
		LogListParam logListParam=new LogListParam();			
		logListParam.setTaskId(taskId);
		logListParam.setTransformerId(transformerId);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle,logListParam);
	}

	/**
	 * Method returns the log information for the specified parameters
	 * 
	 * @param serverHandle the handle of the server
	 * @param taskId Log of the specified taskId is fetched
	 * @param detailDesc property for detail description for each log
	 * @param msgType type of message to filter by
	 * @param transformerId Log for specified transformer ids to be filtered
	 * @return Log information
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, MessageTypeFilter msgType, boolean detailDesc,String transformerId[])throws DTConsoleException
	{
		LogListParam logListParam=new LogListParam();			
		// Message type and transformer filters are both set; the execution and schedule filters
		// are left as a new LogListParam has them.
		logListParam.setTaskId(taskId);
		logListParam.setTransformerId(transformerId);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle,logListParam);
	}

	/**
	 * Method returns the log information for the specified parameters
	 * 
	 * @param serverHandle the handle of the server
	 * @param taskId Log of the specified taskId is fetched
	 * @param executionIds array of execution ids to filter by
	 * @param detailDesc property for detail description for each log
	 * @param transformerId Log for specified transformer ids to be filtered
	 * @return Log information
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int[] executionIds,boolean detailDesc, String transformerId[]) throws DTConsoleException 
	{
		LogListParam logListParam=new LogListParam();			
		logListParam.setTaskId(taskId);
		// Execution ids and transformer ids are both set, so a request carries both filters.
		logListParam.setExecutionId(executionIds);
		logListParam.setTransformerId(transformerId);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * 
	 * @param serverHandle the handle of the server
	 * @param taskId Log of the specified taskId is fetched
	 * @param executionIds array of execution ids to filter by
	 * @param detailDesc property for detail description for each log
	 * @param msgType type of message to filter by
	 * @param transformerId Log for specified transformer ids to be filtered
	 * @return Log information
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, int[] executionIds, MessageTypeFilter msgType,boolean detailDesc, String transformerId[]) throws DTConsoleException
	{
		LogListParam logListParam=new LogListParam();			
		logListParam.setTaskId(taskId);
		logListParam.setExecutionId(executionIds);
		logListParam.setTransformerId(transformerId);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * 
	 * @param serverHandle the handle of the server
	 * @param taskId Log of the specified taskId is fetched
	 * @param scheduleIds array of schedule ids to filter by
	 * @param detailDesc property for detail description for each log
	 * @param transformerId Log for specified transformer ids to be filtered
	 * @return Log information
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, String[] scheduleIds,boolean detailDesc,String transformerId[])throws DTConsoleException
	{
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);		
		// Schedule ids and transformer ids are both set, so a request carries both filters.
		logListParam.setScheduleId(scheduleIds);
		logListParam.setTransformerId(transformerId);
		logListParam.setDetailDesc(detailDesc);
		return getLogList(serverHandle,logListParam);
	}
	
	/**
	 * Method returns the log information for the specified parameters
	 * 
	 * @param serverHandle the handle of the server
	 * @param taskId Log of the specified taskId is fetched
	 * @param scheduleIds array of schedule ids to filter by
	 * @param detailDesc property for detail description for each log
	 * @param msgType type of message to filter by
	 * @param transformerId Log for specified transformer ids to be filtered
	 * @return Log information
	 * @throws DTConsoleException
	 */
	public LogInfoWrapper getLogList(ServerHandle serverHandle, String taskId, String[] scheduleIds, MessageTypeFilter msgType,boolean detailDesc, String transformerId[]) throws DTConsoleException 
	{
		LogListParam logListParam = new LogListParam();
		logListParam.setTaskId(taskId);					
		logListParam.setScheduleId(scheduleIds);
		logListParam.setTransformerId(transformerId);
		logListParam.setDetailDesc(detailDesc);
		logListParam.setMessageTypeFilter(msgType);
		return getLogList(serverHandle,logListParam);
	}
}
