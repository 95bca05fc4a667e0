package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.Trace;
import com.lanronia.dt.console.communication.dataobjects.BreakPoint;
import com.lanronia.dt.console.communication.dataobjects.BreakPointCondition;
import com.lanronia.dt.console.communication.dataobjects.DebugData;
import com.lanronia.dt.console.communication.dataobjects.ErrorContext;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.console.communication.dataobjects.TraceRecordData;
import com.lanronia.dt.console.communication.handler.DebugHandler;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Invokes the method in DebugHandler by doing necessary processing.
 * Keeps the debug session id of each server handle.
 * @see com.lanronia.dt.console.communication.handler.DebugHandler
 */
public class DebugAccessor
{
	/**
	 * Option keyword sent to the server by setStopAtError.
	 */
	private static final String STOP_AT_ERROR = "STOPATERROR";
	private Hashtable sessionidTable=null;
   public DebugAccessor()
   {
		// Session ids live only in this instance; another DebugAccessor does not see sessions
		// started through this one. Hashtable synchronizes each single get or put, not a sequence
		// of them.
		sessionidTable = new Hashtable();
	}
	/**
	 * Starts a debugsession in the server and stores the session id
	 * received for the given handle.
	 * @param handle The ServerHandle instance of the server
	 * with which connection has to be made
	 * @exception DTConsoleException when the same functionality
	 * from the server throws exception.
	 */
	public void startDebugSession(ServerHandle handle) throws DTConsoleException
	{
		// A new DebugHandler is built for every call; only the session id is kept between calls.
		DebugHandler handler = new DebugHandler(handle);
		Trace.log("DebugAccessor.startDebugSession():");
		Trace.log("ServerHandle : " + handle.toString());
		int sessionid = handler.startDebugSession();
		Trace.log("Session Id received: " + sessionid);
   		// A second start for an equal handle overwrites the stored id, so all later calls for that
   		// handle use the newest session. Hashtable rejects null keys and values.
   		sessionidTable.put(handle, new Integer(sessionid));
	}
	/**
	 * Ends the debugsession in the server.
	 * @param handle The ServerHandle instance of the server
	 * with which connection has to be made
	 * @exception DTConsoleException when no session id is known for the handle
	 * or when the same functionality from the server throws exception.
	 */
	public void endDebugSession(ServerHandle handle) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		// Unlike the other methods, this checks for a missing id and throws NO_SESSIONID with the
		// server name before the end request is sent.
		Integer sessionid = this.getSessionId(handle);

		if(sessionid == null)
			throw new DTConsoleException(MessageFormatter.getMessage("NO_SESSIONID",new String[]{handle.getServerName()}));
			
		Trace.log("DebugAccessor.endDebugSession():");
		Trace.log("End debugsession for session id: "+ sessionid.intValue());
		handler.endDebugSession(sessionid);
	}
	/**
	 * Starts the task execution/execution of the test script on the server.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be started.
	 * @return int the value returned by the server
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public int startTask(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		// Like most methods below, this reads the session id with get and passes it on unchecked.
		// Without a prior startDebugSession for an equal handle it is null, and methods that call
		// intValue on it throw NullPointerException.
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.startTask("+taskID+"):");
		return handler.startTask(sessionid,taskID);
	}
	/**
	 * Aborts the task execution/execution of the test script on the server for the specified task.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be aborted.
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void abortTask(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.abortTask("+taskID+"):");
		handler.abortTask(sessionid,taskID);
	}
	/**
	 * Attaches the task execution/execution of the test script on the server to Console.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task execution/test which has to be attached to.
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void attachTask(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);

		Trace.log("DebugAccessor.attachTask("+taskID+"):");
		handler.attachTask(sessionid.intValue(),taskID);
	}
	/**
	 * Attaches the task execution/execution of the test script on the server to Console.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be attached to.
	 * @param execId execution id which has to be attached to.
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void attachTask(ServerHandle handle,String taskID,int execId) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.attachTask("+taskID+", "+execId+"):");
		handler.attachTask(sessionid.intValue(),taskID,execId);
	}

	/**
	 * Detaches the Console from the execution of the task.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be detached.
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void detachTask(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.detachTask("+taskID+"):");
		handler.detachTask(sessionid,taskID);
	}
	/**
	 * Resumes the execution of the task execution  for the specified sessionid and taskID.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be resumed.
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void resumeTask(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.resumeTask("+taskID+"):");
		handler.resumeTask(sessionid,taskID);
	}

	/**
	 * Resumes the execution of the task execution  for the specified sessionid and taskID at the given component.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be resumed.
	 * @param componentName name of the component to resume
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void resumeTask(ServerHandle handle,String taskID,String componentName) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.resumeTask("+taskID+", "+componentName+"):");
		handler.resumeComponent(sessionid,taskID,componentName);
	}
	
	/**
	 * Continue the execution till finish the task.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task which has to be continued
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void continueTask(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.continueTask("+taskID+"):");
		handler.continueTask(sessionid,taskID);
	}


	/**
	 * Retrieves the Breakpoint information from the server for the specified task Id
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @return BreakPoint an array of BreakPoint structure containing required information
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public BreakPoint[] getBreakPoints(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getBreakPoints("+taskID+"):");
		BreakPoint[] bpArray = handler.getBreakPoints(sessionid.intValue(),taskID);
		// A null result is turned into a NULL_BPS error naming the task, while an empty array is
		// returned as it is.
		if(bpArray == null)
			throw new DTConsoleException(MessageFormatter.getMessage("NULL_BPS",new String[]{taskID}));
		Trace.log("DebugAccessor.getBreakPoints-BreakPoints List");
		for(int i = 0;i < bpArray.length;i++)
		{
			Trace.log(bpArray[i].toString());
		}
		return bpArray;
	}
	/**
	 * Retrieves the Breakpoint information from the server for the specified task Id
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param breakPointIds list of breakpoint ids
	 * @return BreakPoint an array of BreakPoint structure containing required information
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public BreakPoint[] getBreakPoints(ServerHandle handle,String taskID,int[] breakPointIds) throws DTConsoleException
	{
		// The id list is passed to the server unchecked; a null result is handled as in the
		// overload above.
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getBreakPoints("+taskID+"):");
		BreakPoint[] bpArray = handler.getBreakPoints(sessionid.intValue(),taskID,breakPointIds);
		if(bpArray == null)
			throw new DTConsoleException(MessageFormatter.getMessage("NULL_BPS",new String[]{taskID}));
		Trace.log("DebugAccessor.getBreakPoints-BreakPoints");
		for(int i = 0;i < bpArray.length;i++)
		{
			Trace.log(bpArray[i].toString());
		}
		return bpArray;
	}

	/**
	 * Retrives the Breakpoint-condition's informationsupported by the server, 
	 * from the server and returns it to the caller.
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @return BreakPointCondition an array of BreakPointCondition structures containing required information
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public BreakPointCondition[] getSupportedBreakPointConditions(ServerHandle handle) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getSupportedBreakPointConditions:");
		BreakPointCondition[] conditionArray = handler.getSupportedBreakPointConditions(sessionid);
		// A null result becomes an exception with a fixed message; an empty array is returned as
		// it is.
		if(conditionArray == null)
			throw new DTConsoleException("Error while retreiving the supported breakpoint conditions");
		Trace.log("DebugAccessor.getSupportedBreakPointConditions condition list:-");
		for(int i = 0;i < conditionArray.length;i++)
		{
			Trace.log(conditionArray[i].toString());
		}
		return conditionArray;
	}
	/**
	 * Returns the status of the specified breakpoint
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint id of breakpoint
	 * @return String the status of breakpoint
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public String getBreakPointStatus(ServerHandle handle,String taskID,int bpID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getBreakPointStatus("+taskID+","+bpID+"):");
		// The server answers with a boolean, which is turned into the same ENABLE or DISABLE
		// keyword that updateBreakPoint sends.
		boolean status = handler.getBreakPointStatus(sessionid,taskID,bpID);
		String statusString = this.getBreakPointStatusString(status);
		Trace.log("DebugAccessor.getBreakPointStatus returned:");
		Trace.log(statusString);
		return statusString;
	}
	/**
	 * Updates the Breakpoint information of the server for the specified task Id
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpId breakpoint id of the breakpoint to be updated
	 * @param action action to update
	 * @param enableBp whether to enable or disable breakpoint
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void updateBreakPoint(ServerHandle handle,String taskID,int bpId,int action,boolean enableBp) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.updateBreakPoint("+taskID+"):");

		Trace.log("BpId : " + bpId + " , Action: " + action + " , Enable: " + enableBp);

		handler.updateBreakPoint(sessionid,taskID,bpId,this.getBreakPointActionString(action),this.getBreakPointStatusString(enableBp),null);
	}
	/**
	 * Updates the Breakpoint information of the server for the specified task Id
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpIds list of breakpoint ids to be updated
	 * @param action action to update
	 * @param enableBp whether to enable or disable breakpoint
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void updateBreakPoint(ServerHandle handle,String taskID,int[] bpIds,int action,boolean enableBp) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.updateBreakPoint("+taskID+"):");
		// A null id array is only logged; no request is sent and no error is reported to the
		// caller.
		if(bpIds == null)
		{
			Trace.log("Null breakpoint id array");
			return;
		}
		Trace.log("BpIds : ");
		for(int i = 0;i < bpIds.length;i++)
		{
			Trace.log(bpIds[i] +" ");
		}
		Trace.log(" Action: " + action + " , Enable: " + enableBp);
		// One server request is sent per id, in array order. If a request throws, the ids before
		// it stay updated and the remaining ids are not sent. An empty array sends nothing.
		for(int i = 0;i < bpIds.length;i++)
			handler.updateBreakPoint(sessionid,taskID,bpIds[i],this.getBreakPointActionString(action),this.getBreakPointStatusString(enableBp),null);
	}
	/**
	 * Updates the Breakpoint information of the server for the specified task Id
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpId breakpoint id of the breakpoint to be updated
	 * @param action action to update
	 * @param condition BreakPointCondition describing condition
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void updateBreakPoint(ServerHandle handle,String taskID,int bpId,int action,BreakPointCondition condition) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.updateBreakPoint("+taskID+"):");
		Trace.log("BpId : " + bpId + " , Action: " + action );
		// This overload always sends ENABLE, so attaching a condition also enables the breakpoint.
		handler.updateBreakPoint(sessionid,taskID,bpId,this.getBreakPointActionString(action),this.getBreakPointStatusString(true),condition);
	}
	/**
	 * Updates the Breakpoint information of the server for the specified task Id
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpIds breakpoint unique ids of the breakpoint to be updated
	 * @param action action to update
	 * @param condition BreakPointCondition describing condition
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void updateBreakPoint(ServerHandle handle,String taskID,int[] bpIds,int action,BreakPointCondition condition) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.updateBreakPoint("+taskID+"):");
		if(bpIds == null)
		{
			Trace.log("Null breakpoint id array");
			return;
		}
		Trace.log("BpIds : ");
		for(int i = 0;i < bpIds.length;i++)
		{
			Trace.log(bpIds[i]+" ");
		}
		Trace.log(" Action: " + action);
		// Every id gets the same action, the ENABLE status and the same condition object; a
		// failure stops the loop as in the boolean overload.
		for(int i = 0;i < bpIds.length;i++)
			handler.updateBreakPoint(sessionid,taskID,bpIds[i],this.getBreakPointActionString(action),this.getBreakPointStatusString(true),condition);
	}
	/**
	 * Enable the breakpoint
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpId breakpoint id of the breakpoint to be updated
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void enableBreakPoint(ServerHandle handle,String taskID,int bpId) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.enableBreakPoint("+taskID+"):");

		// Sends no action string and no condition, only the ENABLE status.
		handler.updateBreakPoint(sessionid,taskID,bpId,null,this.getBreakPointStatusString(true),null);
	}
	
	/**
	 * Resets the Breakpoint information of the server for the specified task Id
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpId breakpoint id of the breakpoint to reset
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public void resetBreakPoint(ServerHandle handle,String taskID,int bpId) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.resetBreakPoint("+taskID+"):");
		handler.resetBreakPoint(sessionid,taskID,bpId);
	}
	public void resetBreakPoint(ServerHandle handle,String taskID,int[] bpId) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.resetBreakPoint("+taskID+"):");
		// A null id array is only logged and ignored, as in updateBreakPoint.
		if(bpId == null)
		{
			Trace.log("Null breakpointid");
			return;
		}
		// Each id is logged only after its reset returns, so the trace lists exactly the ids reset
		// before a failure.
		for(int i = 0;i < bpId.length;i++)
		{
			handler.resetBreakPoint(sessionid,taskID,bpId[i]);
			Trace.log("Reset breakpoint : " + bpId[i]);
		}
	}
	
	
	/**
	 * Retrieves the debuging data of the Debug rowset from the
	 * server at the specified breakpoint
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @param startRowIndex starting index of the first read row
	 * @param rowCount number of rows to be read from the server
	 * @return DebugData object containing debuging data of all rows requested
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public DebugData getDebugData(ServerHandle handle,String taskID,int bpID,int startRowIndex,int rowCount) throws DTConsoleException
	{
			DebugHandler handler = new DebugHandler(handle);	
			Integer sessionid = (Integer)sessionidTable.get(handle);
			Trace.log("DebugAccessor.getDebugData("+taskID+"):");
			// -1 selects the debug rowset
			return handler.getDebugData(sessionid.intValue(),taskID,bpID,-1,startRowIndex,rowCount);
	}
	/**
	 * Retrieves the debuging data of the Debug rowset from the
	 * server at the specified breakpoint
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @return DebugData object containing debuging data of all rows requested
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public DebugData getDebugData(ServerHandle handle,String taskID,int bpID) throws DTConsoleException
	{
			DebugHandler handler = new DebugHandler(handle);	
			Integer sessionid = (Integer)sessionidTable.get(handle);
			Trace.log("DebugAccessor.getDebugData("+taskID+"):");
			// -1 selects the debug rowset
			return handler.getDebugData(sessionid.intValue(),taskID,bpID,-1);
		}
	
	/**
	 * Retrieves the error context of a task at the specified breakpoint
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @return ErrorContext the error context of the task
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public ErrorContext getErrorContext(ServerHandle handle,String taskID,int bpID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getErrorContext("+taskID+"):");
		return handler.getErrorContext(sessionid,taskID,bpID);
	}
	/**
	 * Retrieves the tracing data from the
	 * server at the specified breakpoint
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @param rowsetIndex rowset Index (1-based)
	 * @return DebugData object containing debuging data of all rows requested
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public DebugData getTraceData(ServerHandle handle,String taskID,int bpID,int rowsetIndex) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getDebugData("+taskID+"):");
		return handler.getDebugData(sessionid.intValue(),taskID,bpID,rowsetIndex);
	}
	/**
	 * Retrieves the tracing data of all traced rowsets from the
	 * server at the specified breakpoint
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @return DebugData array with one element per traced rowset, or null if nothing was traced
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public DebugData[] getTraceData(ServerHandle handle,String taskID,int bpID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getCompleteTraceData("+taskID+" , " + bpID + "):");
		int rowsetCount = handler.getTracedRowsetCount(sessionid,taskID,bpID);
		// Returns null, not an empty array, when nothing was traced, so callers must check for
		// null before reading the length.
		if(rowsetCount == 0) //no trace data
		{
			return null;
		}
		DebugData []traceDataArray = new DebugData[rowsetCount];
		// Rowset indexes on the server run from 1 to rowsetCount while the array is 0-based: with
		// 3 rowsets, indexes 1, 2 and 3 fill slots 0, 1 and 2.
		for(int rowsetIndex=1;rowsetIndex<=rowsetCount;rowsetIndex++)
		{
			traceDataArray[rowsetIndex-1] = handler.getDebugData(sessionid.intValue(),taskID,bpID,rowsetIndex);
		}
		return traceDataArray;
	}

	/**
	 * Writes the tracing data at the specified breakpoint to the
	 * specified data file as delimited text
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @param dataFile file to which data will be dumped
	 * @param rowSeparator The string which is used to separate rows.
	 * @param columnSeparator The string which is used to separate columns.
	 * @return int number of records written
	 * @exception DTConsoleException when an exception occures during the operation.
	 */

	public int writeTraceData(ServerHandle handle,String taskID,int bpID,String dataFile,String rowSeparator,String columnSeparator)
		throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getCompleteTraceData("+taskID+" , " + bpID + "):");
		int rowsetCount = handler.getTracedRowsetCount(sessionid,taskID,bpID);
		// With no traced rowsets the method returns before opening the file, so dataFile is
		// neither created nor truncated in that case.
		if(rowsetCount == 0) //no trace data
		{
			return 0;
		}
		PrintStream pStream = null;
		int recCount = 0;
		try
		{
			// FileOutputStream creates the file or truncates an existing one, so earlier content
			// of dataFile is lost as soon as at least one traced rowset exists.
			pStream = new PrintStream(new FileOutputStream(dataFile));
		
			for(int rowsetIndex=1;rowsetIndex<=rowsetCount;rowsetIndex++)
			{
				DebugData data = handler.getDebugData(sessionid.intValue(),taskID,bpID,rowsetIndex);
				Rowset rowset = data.getRowset();
				// The column header is written only once, from the first rowset, so the file has a
				// single header even when several rowsets are traced.
				if(rowsetIndex == 1)
				{
					// Assigning starts the total with whatever count the header write returns, and
					// the rows of every rowset are then added. For example, a header count of 1
					// and rowsets of 5 and 3 rows return 9.
					recCount=rowset.writeColumnInfoToStream(pStream,rowSeparator,columnSeparator);
				}
				recCount+=rowset.writeToStream(pStream,rowSeparator,columnSeparator);
			}
			pStream.close();
		}
		catch(Exception ex)
		{
			// Any failure, including a DTConsoleException raised by the handler, is rewrapped with
			// only its message; the original exception type and stack trace are not kept.
			throw new DTConsoleException(ex.getMessage());
		}
		return recCount;
	}
	
	/**
	 * Retrieves the tracing data from the
	 * server at the specified breakpoint
	 * and returns it to the caller
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpID breakpoint Id of the breakpoint
	 * @param rowsetIndex rowset Index (1-based)
	 * @param startRowIndex starting index of the first read row
	 * @param rowCount number of rows to be read from the server
	 * @return DebugData object containing debuging data of all rows requested
	 * @exception DTConsoleException when an exception occures during the operation.
	 */
	public DebugData getTraceData(ServerHandle handle,String taskID,int bpID,int rowsetIndex,int startRowIndex,int rowCount) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getDebugData("+taskID+"):");
		return handler.getDebugData(sessionid.intValue(),taskID,bpID,rowsetIndex,startRowIndex,rowCount);
	}
	/**
	 * set the specified trace records for a task to be traced
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param traceRecs array of trace records rec_ids 
	 */
 	public void setTraceRecords(ServerHandle handle,String taskID,Object[] traceRecs) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.setTraceRecords("+taskID+"):");
		handler.setTraceRecords(sessionid,taskID,traceRecs);
	}
	/**
	 * gets the specified trace records for a task which had been set to be traced
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 */
 	public TraceRecordData[] getTraceRecords(ServerHandle handle,String taskID) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getTraceRecords("+taskID+"):");
		return (handler.getTraceRecords(sessionid.intValue(),taskID));
	}

	/**
	 * gets the specified trace records for a taskAtBpId which had been set to be traced
	 * @param handle The ServerHandle instance of the server
	 * which contains connection and login related information.
	 * @param taskID identifier of the task
	 * @param bpId breakpoint id of the taskAtBpId
	 */
 	public TraceRecordData[] getTraceRecords(ServerHandle handle,String taskID,int bpId) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getTraceRecords("+taskID+"):");
		return(handler.getTraceRecords(sessionid.intValue(),taskID,bpId));
	}
	
	 /**
	  * gets the specified trace records for a task which had been set to be traced
	  * @param handle The ServerHandle instance of the server
	  * which contains connection and login related information.
	  * @param taskID identifier of the task
	  * @param recids array of trace records rec_ids
	  */
 	public TraceRecordData[] getTraceRecords(ServerHandle handle,String taskID,Object[] recids) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getTraceRecords (with recids) ("+taskID+"):");
		return handler.getTraceRecords(sessionid.intValue(),taskID,recids);
	}
 	/**
 	 * gets the specified trace records for a taskAtBpId which had been set to be traced
 	 * @param handle The ServerHandle instance of the server
 	 * which contains connection and login related information.
 	 * @param taskID identifier of the task
 	 * @param bpId breakpoint id of the taskAtBpId
 	 * @param traceRecs array of trace records rec_ids 
 	 */
  	public TraceRecordData[] getTraceRecords(ServerHandle handle,String taskID,int bpId,Object[] traceRecs) throws DTConsoleException
	 {
	 	DebugHandler handler = new DebugHandler(handle);	
	 	Integer sessionid = (Integer)sessionidTable.get(handle);
	 	Trace.log("DebugAccessor.getTraceRecords (with bpId & recids) ("+taskID+" , " + bpId + "):");
	 	return (handler.getTraceRecords(sessionid.intValue(),taskID,bpId,traceRecs));
	 }
  	
  	/**
  	 * gets the number of rowsets traced for taskAtBpId
  	 * @param handle The ServerHandle instance of the server
  	 * which contains connection and login related information.
  	 * @param taskID identifier of the task
  	 * @param bpId breakpoint id of the taskAtBpId
  	 */
  	public int getTracedRowsetCount(ServerHandle handle,String taskID,int bpId) throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.getTracedRowsetCount ("+taskID+" , " + bpId + "):");
		return handler.getTracedRowsetCount(sessionid,taskID,bpId);
	}
  	/**
  	 * sets the option to the task so that if an error occurs, stop execution
  	 * @param handle The ServerHandle instance of the server
  	 * @param taskID identifier of the task
  	 */
	public void setStopAtError(ServerHandle handle,String taskID)throws DTConsoleException
	{
		setTaskDebugOption(handle,taskID,STOP_AT_ERROR);
	}
	/**
	 * Shared path for task debug options; the option string is passed to the server unchanged.
	 */
	private void setTaskDebugOption(ServerHandle handle,String taskID,String option)
		throws DTConsoleException
	{
		DebugHandler handler = new DebugHandler(handle);	
		Integer sessionid = (Integer)sessionidTable.get(handle);
		Trace.log("DebugAccessor.setTaskDebugOption ("+taskID+" , " + option + "):");
		handler.setTaskDebugOption(sessionid,taskID,option);
	}
	/**
	 * Manual run of the full call order: startDebugSession must come first because every later
	 * call reads the id it stores, and endDebugSession comes last because it needs that id.
	 */
	public static void main(String args[])
	{
			String testTask="debug_test1";
			System.setProperty("DEBUG","Y");
			DebugAccessor accessor = new DebugAccessor();
			try
			{
				ServerHandle handle = ServerContextManager.getInstance().addServer("debughost.example",Constants.DEFAULT_PORT);
				accessor.startDebugSession(handle);
				accessor.attachTask(handle,testTask);
				int[] bpIds = {7};
				accessor.getBreakPoints(handle,testTask,bpIds);
				Trace.log("Going to sleep for 10 secs");
				// Keeps the task attached for 10 seconds (10000 ms) before detaching. sleep is
				// static, so it always pauses the thread running main.
				Thread.currentThread().sleep(10000);
				accessor.detachTask(handle,testTask);
				accessor.endDebugSession(handle);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}         
	/**
	 * Returns a new String on every call, so callers must compare the result with equals, not ==.
	 */
	private String getBreakPointStatusString(boolean status)
	{
		if(status)
			return new String("ENABLE");
		else
			return new String("DISABLE");
	}
	
	/**
	 * Maps the numeric action to the keyword sent to the server: 0 is SUSPEND, 1 is TRACE, and any
	 * other value is sent as UNKNOWN rather than rejected here.
	 */
	private String getBreakPointActionString(int bpAction)
		{
			switch(bpAction)
			{
				case 0:
					return new String("SUSPEND");
				case 1:
					return new String ("TRACE");
				default:
					return new String("UNKNOWN");
			}
		}
	/**
	 * Scans the keys with equals instead of calling get, so this lookup does not depend on
	 * ServerHandle.hashCode; every other method reads the table with get. Returns null when no
	 * stored handle equals the given one.
	 */
	private Integer getSessionId(ServerHandle handle)
	{
		Integer sessionid = null;
		for(Enumeration enu = sessionidTable.keys(); enu.hasMoreElements();)
		{
			ServerHandle currentHandle = (ServerHandle)enu.nextElement();
			if(currentHandle.equals(handle))
			{
				sessionid = (Integer)sessionidTable.get(currentHandle);
			}
		}
		return sessionid;
	}	
}
