/*
 * Turns console task operations into server commands and hands back the parsed results. Each
 * public wrapper copies its arguments into instance fields and asks one of two XML helpers to
 * build a CommandRequest. In batch mode it queues that request under a fixed command index and
 * returns a placeholder. Otherwise it sends the request at once, gives the Response to the same
 * helper and returns what that helper parses. execute is the deferred half of the batched path:
 * given an index and a response, it repeats the matching parse call using the arguments held in
 * the fields, so it sees whatever the latest wrapper call that set each field stored.
 */
package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionSummary;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfoFilter;
import com.lanronia.dt.console.communication.dataobjects.TaskMemoryInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskProfileInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskSegmentInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskVersionInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.task.ComponentInfo;
import com.lanronia.dt.console.communication.dataobjects.task.TaskDefinition;
import com.lanronia.dt.console.communication.dataobjects.task.TaskDefinitionFilter;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.handler.DTTaskXMLHandler;
import com.lanronia.dt.console.communication.handler.TaskXMLHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Locale;
import java.util.Properties;

// Generated class to execute all task related requests.
public class TaskHandler extends BaseHandler {

	// private member variables.
	private TaskXMLHandler xmlHandler = null;
	/**
	 * Used in place of xmlHandler only by getTaskComponentInstanceNames, getTaskDefinition and
	 * getTaskDefinitions (indices 15, 17 and 18); every other request is built and parsed by
	 * xmlHandler.
	 */
	private DTTaskXMLHandler dtxmlHandler = null;

	// variables to carry the request arguments.
	private ServerHandle handle;
	/**
	 * Each argument field is written by the wrappers that take that argument and read back only in
	 * execute. None is ever cleared, so a field keeps the last value written to it: after
	 * abortTask(h, "A", 7) then deleteTask(h, "B"), taskId is "B" but executionId is still 7.
	 */
	private String fName;
	/**
	 * Second version number for getTaskVersionDiff only; version1 holds the first, and execute
	 * passes them in that same order.
	 */
	private int version2;
	/**
	 * Read only by execute case METHOD_20, the five-argument getTaskExecutionInfo; case METHOD_19
	 * parses without it.
	 */
	private boolean compressMode;
	/**
	 * Execution id for isTaskRunnningInExclusiveMode only. It is kept apart from execId and
	 * executionId, so each execute case reads exactly the field its own wrapper wrote.
	 */
	private int taskExecId;
	/**
	 * Set by getPropertyDisplayName and getPropertyDisplayNames, the only wrappers that take a
	 * Locale.
	 */
	private Locale locale;
	private TaskInfoFilter filter;
	private String taskSegId;
	/**
	 * Holds the caller's array reference, not a copy. If the caller changes the array's elements
	 * after queuing a batched request but before execute runs, execute parses with the changed
	 * elements.
	 */
	private TransformerRuntimeProperties[] transProps;
	/**
	 * Written by getTaskMemoryInfo, isTaskRestartable and restartTask; cases 22, 32 and 36 read it
	 * back.
	 */
	private int execId;
	private String taskId;
	/**
	 * Written by the three-argument abortTask, both getTaskExecutionInfo overloads,
	 * getTaskExecutionSummary and isTaskRunning.
	 */
	private int executionId;
	private TaskDefinitionFilter taskDefinitionFilter;
	/**
	 * Set only by getTasksList(handle, taskids) and read by case METHOD_30. It is a different
	 * field from taskIds below, which getTaskDefinitions uses, although the two names differ only
	 * in letter case.
	 */
	private String[] taskids;
	private String[] taskIds;
	/**
	 * Shared by editTaskProperties, the six-argument executeTask and the five-argument startTask,
	 * like transProps. The stored reference means later changes to the same Properties object are
	 * seen by execute.
	 */
	private Properties taskProps;
	private int version1;
	private String responseType;
	private String transformerType;
	private String[] propNames;
	private String requestStreams;
	/**
	 * Only the six-argument executeTask and the five-argument startTask write this flag, and only
	 * cases 11 and 40 read it.
	 */
	private boolean persist;
	/**
	 * Shared by rollbackTask and setActiveVersion; cases 37 and 38 each pass it to their own parse
	 * method.
	 */
	private int version;
	/**
	 * Written by both deployTask and editTaskTDF, so cases 4 and 8 read the same field.
	 */
	private String taskfile;
	private String runtimePGName;
	private String taskXML;
	/**
	 * Written by all three executeTask overloads; cases 9, 10 and 11 all pass it on.
	 */
	private String affinity;
	private String propName;
	private boolean ignoreAttachments;
	
   // Command Index constant variables
	private static final int METHOD_1 = 1;
	/**
	 * METHOD_1 to METHOD_40 take the values 1 to 40. Each is passed to addRequest by exactly one
	 * wrapper and matched by exactly one case in execute. The pairing holds only by value, so
	 * changing a wrapper's index without its case would parse that response with another method.
	 */
	private static final int METHOD_2 = 2;
	private static final int METHOD_3 = 3;
	private static final int METHOD_4 = 4;
	private static final int METHOD_5 = 5;
	private static final int METHOD_6 = 6;
	private static final int METHOD_7 = 7;
	private static final int METHOD_8 = 8;
	private static final int METHOD_9 = 9;
	private static final int METHOD_10 = 10;
	private static final int METHOD_11 = 11;
	private static final int METHOD_12 = 12;
	private static final int METHOD_13 = 13;
	private static final int METHOD_14 = 14;
	private static final int METHOD_15 = 15;
	private static final int METHOD_16 = 16;
	private static final int METHOD_17 = 17;
	private static final int METHOD_18 = 18;
	private static final int METHOD_19 = 19;
	private static final int METHOD_20 = 20;
	private static final int METHOD_21 = 21;
	private static final int METHOD_22 = 22;
	private static final int METHOD_23 = 23;
	private static final int METHOD_24 = 24;
	private static final int METHOD_25 = 25;
	private static final int METHOD_26 = 26;
	private static final int METHOD_27 = 27;
	private static final int METHOD_28 = 28;
	private static final int METHOD_29 = 29;
	private static final int METHOD_30 = 30;
	private static final int METHOD_31 = 31;
	private static final int METHOD_32 = 32;
	private static final int METHOD_33 = 33;
	private static final int METHOD_34 = 34;
	private static final int METHOD_35 = 35;
	private static final int METHOD_36 = 36;
	private static final int METHOD_37 = 37;
	private static final int METHOD_38 = 38;
	private static final int METHOD_39 = 39;
	private static final int METHOD_40 = 40;
	
	/**
	 * Both XML helpers are created once here, with this handler and the given handle, and are
	 * reused for every later call. Each helper keeps the response last given to it through
	 * setResponse.
	 */
	public TaskHandler(ServerHandle handle,AbstractAccessor accessor) throws DTConsoleException{
		super(handle, accessor);
		xmlHandler = new TaskXMLHandler(handle,this);
		dtxmlHandler = new DTTaskXMLHandler(handle,this);
	}

	// Wrapper method
	public void abortTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		// The fields are set before the request is built. If the request is only queued, execute
		// can then parse with these same arguments.
		this.handle = handle;
		this.taskId = taskId;
		
		CommandRequest cr = xmlHandler.generateAbortTaskRequest(handle,taskId);
		// In batch mode nothing is sent here. The request is queued under METHOD_1 and the call
		// returns at once, leaving the parsing to execute.
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_1);
			return ;
		}
		// setResponse must come before the parse call, because the parse methods take only the
		// request arguments and read the response the helper holds.
		xmlHandler.setResponse(super.sendRequest(cr));
		xmlHandler.parseAbortTaskResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public int abortTask(ServerHandle handle, String taskId, int executionId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.executionId = executionId;
		
		CommandRequest cr = xmlHandler.generateAbortTaskRequest(handle,taskId,executionId);
		// Same queue-or-send choice as the two-argument overload, but queued under METHOD_2, so
		// execute chooses the int-returning parse.
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_2);
			// -1 here only means the request was queued. The real int later comes back from
			// execute, boxed as an Integer.
			return -1 ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseAbortTaskResponse(handle,taskId,executionId);
		
	}
	
	// Wrapper method
	public void deleteTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		CommandRequest cr = xmlHandler.generateDeleteTaskRequest(handle,taskId);
		// Queued under METHOD_3. Like the other void wrappers, its execute case parses for its
		// effect and returns null.
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_3);
			return ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		xmlHandler.parseDeleteTaskResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public void deployTask(ServerHandle handle, String taskfile) throws DTConsoleException
	{
		this.handle = handle;
		this.taskfile = taskfile;
		
		CommandRequest cr = xmlHandler.generateDeployTaskRequest(handle,taskfile);
		if(handle.isBatchMode()){
			// deployTask and editTaskTDF share the taskfile field, so execute cases 4 and 8 both
			// read the latest file name stored by either wrapper.
			super.addRequest(cr,METHOD_4);
			return ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		xmlHandler.parseDeployTaskResponse(handle,taskfile);
		
	}
	
	// Wrapper method
	public String deployTaskTDF(ServerHandle handle, String taskXML) throws DTConsoleException
	{
		this.handle = handle;
		this.taskXML = taskXML;
		
		CommandRequest cr = xmlHandler.generateDeployTaskTDFRequest(handle,taskXML);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_5);
			// null is the batch placeholder; the String result is produced later by execute case
			// METHOD_5.
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseDeployTaskTDFResponse(handle,taskXML);
		
	}
	
	// Wrapper method
	public boolean doesTaskExist(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		CommandRequest cr = xmlHandler.generateDoesTaskExistRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_6);
			// false here means the request was queued, not that the task is missing. In batch mode
			// the answer is the Boolean returned by execute case METHOD_6.
			return false ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseDoesTaskExistResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public boolean editTaskProperties(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties[] transProps) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.taskProps = taskProps;
		// Both objects are stored by reference before the request is generated, and the same
		// references are passed again to the parse call, whether direct or deferred.
		this.transProps = transProps;
		
		CommandRequest cr = xmlHandler.generateEditTaskPropertiesRequest(handle,taskId,taskProps,transProps);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_7);
			// false is only the batch placeholder. The parsed boolean arrives boxed as a Boolean
			// from execute case METHOD_7.
			return false ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseEditTaskPropertiesResponse(handle,taskId,taskProps,transProps);
		
	}
	
	// Wrapper method
	public void editTaskTDF(ServerHandle handle, String taskfile) throws DTConsoleException
	{
		this.handle = handle;
		this.taskfile = taskfile;
		
		// Builds the request from taskfile, the same field that deployTask writes, but queues it
		// under METHOD_8 so the matching parse is chosen later.
		CommandRequest cr = xmlHandler.generateEditTaskTDFRequest(handle,taskfile);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_8);
			return ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		xmlHandler.parseEditTaskTDFResponse(handle,taskfile);
		
	}
	
	// Wrapper method
	public TaskInfo executeTask(ServerHandle handle, String taskId, String affinity) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.affinity = affinity;
		
		// The three executeTask overloads share taskId and affinity but queue under indices 9, 10
		// and 11. That index is what later picks the matching parse overload.
		CommandRequest cr = xmlHandler.generateExecuteTaskRequest(handle,taskId,affinity);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_9);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseExecuteTaskResponse(handle,taskId,affinity);
		
	}
	
	// Wrapper method
	public TaskInfo executeTask(ServerHandle handle, String taskId, String runtimePGName, String affinity) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		// runtimePGName is written only by this overload, and only case METHOD_10 reads it.
		this.runtimePGName = runtimePGName;
		this.affinity = affinity;
		
		CommandRequest cr = xmlHandler.generateExecuteTaskRequest(handle,taskId,runtimePGName,affinity);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_10);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseExecuteTaskResponse(handle,taskId,runtimePGName,affinity);
		
	}
	
	// Wrapper method
	public TaskInfo executeTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties[] transProps, boolean persist, String affinity) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.taskProps = taskProps;
		this.transProps = transProps;
		this.persist = persist;
		this.affinity = affinity;
		
		// Generation and parsing take the same six arguments in the same order; execute case
		// METHOD_11 repeats that order from the fields.
		CommandRequest cr = xmlHandler.generateExecuteTaskRequest(handle,taskId,taskProps,transProps,persist,affinity);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_11);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseExecuteTaskResponse(handle,taskId,taskProps,transProps,persist,affinity);
		
	}
	
	// Wrapper method
	public String getPropertyDisplayName(ServerHandle handle, Locale locale, String transformerType, String propName) throws DTConsoleException
	{
		this.handle = handle;
		this.locale = locale;
		this.transformerType = transformerType;
		this.propName = propName;
		
		// Queued under METHOD_12; in that case execute rebuilds the parse call from the locale,
		// transformerType and propName fields.
		CommandRequest cr = xmlHandler.generateGetPropertyDisplayNameRequest(handle,locale,transformerType,propName);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_12);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetPropertyDisplayNameResponse(handle,locale,transformerType,propName);
		
	}
	
	// Wrapper method
	public String[] getPropertyDisplayNames(ServerHandle handle, Locale locale, String transformerType, String[] propNames) throws DTConsoleException
	{
		this.handle = handle;
		this.locale = locale;
		this.transformerType = transformerType;
		// The propNames array reference is kept as is, and case METHOD_13 passes that same array
		// to the parse method.
		this.propNames = propNames;
		
		CommandRequest cr = xmlHandler.generateGetPropertyDisplayNamesRequest(handle,locale,transformerType,propNames);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_13);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetPropertyDisplayNamesResponse(handle,locale,transformerType,propNames);
		
	}
	
	// Wrapper method
	public String getRuntimeProps(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		// Single-task lookup returning a String; in batch mode null stands in until execute case
		// METHOD_14 parses it.
		CommandRequest cr = xmlHandler.generateGetRuntimePropsRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_14);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetRuntimePropsResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public String[] getTaskComponentInstanceNames(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		// This request is built by dtxmlHandler, so the response must also go to dtxmlHandler
		// before parsing; giving it to xmlHandler would leave the parsing helper without it.
		CommandRequest cr = dtxmlHandler.generateGetTaskComponentInstanceNamesRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_15);
			return null ;
		}
		dtxmlHandler.setResponse(super.sendRequest(cr));
		return dtxmlHandler.parseGetTaskComponentInstanceNamesResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public ComponentInfo[] getTaskComponents(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		CommandRequest cr = xmlHandler.generateGetTaskComponentsRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_16);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskComponentsResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public TaskDefinition getTaskDefinition(ServerHandle handle, String taskId, boolean ignoreAttachments) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		// ignoreAttachments is passed to both generation and parsing, and case METHOD_17 reads it
		// back from the field.
		this.ignoreAttachments = ignoreAttachments;
		
		CommandRequest cr = dtxmlHandler.generateGetTaskDefinitionRequest(handle,taskId,ignoreAttachments);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_17);
			return null ;
		}
		dtxmlHandler.setResponse(super.sendRequest(cr));
		return dtxmlHandler.parseGetTaskDefinitionResponse(handle,taskId,ignoreAttachments);
		
	}
	
	// Wrapper method
	public TaskDefinition[] getTaskDefinitions(ServerHandle handle, String[] taskIds, TaskDefinitionFilter taskDefinitionFilter) throws DTConsoleException
	{
		this.handle = handle;
		this.taskIds = taskIds;
		// Stores taskIds, not taskids, together with the filter. Case METHOD_18 passes both to
		// dtxmlHandler.
		this.taskDefinitionFilter = taskDefinitionFilter;
		
		CommandRequest cr = dtxmlHandler.generateGetTaskDefinitionsRequest(handle,taskIds,taskDefinitionFilter);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_18);
			return null ;
		}
		dtxmlHandler.setResponse(super.sendRequest(cr));
		return dtxmlHandler.parseGetTaskDefinitionsResponse(handle,taskIds,taskDefinitionFilter);
		
	}
	
	// Wrapper method
	public TaskExecutionInfo getTaskExecutionInfo(ServerHandle handle, String taskId, int executionId, String requestStreams) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.executionId = executionId;
		this.requestStreams = requestStreams;
		
		// The two getTaskExecutionInfo overloads queue under 19 and 20. Only 20 passes
		// compressMode, so the index alone decides whether that flag reaches the parser.
		CommandRequest cr = xmlHandler.generateGetTaskExecutionInfoRequest(handle,taskId,executionId,requestStreams);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_19);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskExecutionInfoResponse(handle,taskId,executionId,requestStreams);
		
	}
	
	// Wrapper method
	public TaskExecutionInfo getTaskExecutionInfo(ServerHandle handle, String taskId, int executionId, String requestStreams, boolean compressMode) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.executionId = executionId;
		this.requestStreams = requestStreams;
		this.compressMode = compressMode;
		
		CommandRequest cr = xmlHandler.generateGetTaskExecutionInfoRequest(handle,taskId,executionId,requestStreams,compressMode);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_20);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskExecutionInfoResponse(handle,taskId,executionId,requestStreams,compressMode);
		
	}
	
	// Wrapper method
	public TaskExecutionSummary getTaskExecutionSummary(ServerHandle handle, String taskId, int executionId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.executionId = executionId;
		
		// Reads executionId, the same field used by abortTask, getTaskExecutionInfo and
		// isTaskRunning; case METHOD_21 gets whichever value was written last.
		CommandRequest cr = xmlHandler.generateGetTaskExecutionSummaryRequest(handle,taskId,executionId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_21);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskExecutionSummaryResponse(handle,taskId,executionId);
		
	}
	
	// Wrapper method
	public TaskMemoryInfo getTaskMemoryInfo(ServerHandle handle, String taskId, int execId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.execId = execId;
		
		// Uses execId rather than executionId; case METHOD_22 reads execId.
		CommandRequest cr = xmlHandler.generateGetTaskMemoryInfoRequest(handle,taskId,execId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_22);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskMemoryInfoResponse(handle,taskId,execId);
		
	}
	
	// Wrapper method
	public TaskProfileInfo getTaskProfileInfo(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		// Queued under METHOD_23; only handle and taskId are needed to parse.
		CommandRequest cr = xmlHandler.generateGetTaskProfileInfoRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_23);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskProfileInfoResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public String[] getTaskSegmentsInTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		// Returns segment names for one task; in batch mode null stands in until case METHOD_24.
		CommandRequest cr = xmlHandler.generateGetTaskSegmentsInTaskRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_24);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskSegmentsInTaskResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public TaskSegmentInfo[] getTaskSegmentsList(ServerHandle handle) throws DTConsoleException
	{
		this.handle = handle;
		
		// Needs only the handle, so case METHOD_25 depends on no argument field except handle.
		CommandRequest cr = xmlHandler.generateGetTaskSegmentsListRequest(handle);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_25);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskSegmentsListResponse(handle);
		
	}
	
	// Wrapper method
	public String getTaskVersionDiff(ServerHandle handle, String taskId, int version1, int version2, String responseType) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.version1 = version1;
		this.version2 = version2;
		this.responseType = responseType;
		
		// For getTaskVersionDiff(h, "T", 2, 5, type), version1 is 2 and version2 is 5, and both
		// generation and case METHOD_26 receive them as (2, 5).
		CommandRequest cr = xmlHandler.generateGetTaskVersionDiffRequest(handle,taskId,version1,version2,responseType);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_26);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskVersionDiffResponse(handle,taskId,version1,version2,responseType);
		
	}
	
	// Wrapper method
	public TaskVersionInfo getTaskVersions(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		// Queued under METHOD_27; the TaskVersionInfo result comes from execute in batch mode.
		CommandRequest cr = xmlHandler.generateGetTaskVersionsRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_27);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskVersionsResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public TaskInfo[] getTasksDetails(ServerHandle handle, TaskInfoFilter filter) throws DTConsoleException
	{
		this.handle = handle;
		this.filter = filter;
		
		// The filter object is stored by reference, and case METHOD_28 passes it on to the parse
		// method.
		CommandRequest cr = xmlHandler.generateGetTasksDetailsRequest(handle,filter);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_28);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTasksDetailsResponse(handle,filter);
		
	}
	
	// Wrapper method
	public TaskInfo[] getTasksList(ServerHandle handle) throws DTConsoleException
	{
		this.handle = handle;
		
		// The two getTasksList overloads queue under 29 and 30. Only 30 carries the taskids array.
		CommandRequest cr = xmlHandler.generateGetTasksListRequest(handle);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_29);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTasksListResponse(handle);
		
	}
	
	// Wrapper method
	public TaskInfo[] getTasksList(ServerHandle handle, String[] taskids) throws DTConsoleException
	{
		this.handle = handle;
		this.taskids = taskids;
		
		CommandRequest cr = xmlHandler.generateGetTasksListRequest(handle,taskids);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_30);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTasksListResponse(handle,taskids);
		
	}
	
	// Wrapper method
	public String[] getTasksUsingTaskSegment(ServerHandle handle, String taskSegId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskSegId = taskSegId;
		
		// Uses its own taskSegId field, which only this wrapper writes and only case METHOD_31
		// reads.
		CommandRequest cr = xmlHandler.generateGetTasksUsingTaskSegmentRequest(handle,taskSegId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_31);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTasksUsingTaskSegmentResponse(handle,taskSegId);
		
	}
	
	// Wrapper method
	public boolean isTaskRestartable(ServerHandle handle, String taskId, int execId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.execId = execId;
		
		CommandRequest cr = xmlHandler.generateIsTaskRestartableRequest(handle,taskId,execId);
		// false is the batch placeholder; the real answer is the Boolean from case METHOD_32.
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_32);
			return false ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseIsTaskRestartableResponse(handle,taskId,execId);
		
	}
	
	// Wrapper method
	public boolean isTaskRunning(ServerHandle handle, String taskId, int executionId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.executionId = executionId;
		
		CommandRequest cr = xmlHandler.generateIsTaskRunningRequest(handle,taskId,executionId);
		// false here can mean the request was only queued. Case METHOD_33 returns the parsed value
		// as a Boolean.
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_33);
			return false ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseIsTaskRunningResponse(handle,taskId,executionId);
		
	}
	
	// Wrapper method
	public boolean isTaskRunnningInExclusiveMode(ServerHandle handle, String taskId, int taskExecId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.taskExecId = taskExecId;
		
		// Parses with taskExecId, so execute case METHOD_34 is unaffected by values left in execId
		// or executionId.
		CommandRequest cr = xmlHandler.generateIsTaskRunnningInExclusiveModeRequest(handle,taskId,taskExecId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_34);
			return false ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseIsTaskRunnningInExclusiveModeResponse(handle,taskId,taskExecId);
		
	}
	
	// Wrapper method
	public void profileTask(ServerHandle handle, String taskId, String fName) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.fName = fName;
		
		// fName is written only here and read only by case METHOD_35, which returns null after
		// parsing.
		CommandRequest cr = xmlHandler.generateProfileTaskRequest(handle,taskId,fName);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_35);
			return ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		xmlHandler.parseProfileTaskResponse(handle,taskId,fName);
		
	}
	
	// Wrapper method
	public TaskInfo restartTask(ServerHandle handle, String taskId, int execId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.execId = execId;
		
		// restartTask and isTaskRestartable both use execId, so case METHOD_36 reads whichever of
		// them wrote it last.
		CommandRequest cr = xmlHandler.generateRestartTaskRequest(handle,taskId,execId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_36);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseRestartTaskResponse(handle,taskId,execId);
		
	}
	
	// Wrapper method
	public String rollbackTask(ServerHandle handle, String taskId, int version) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.version = version;
		
		// rollbackTask and setActiveVersion both write version but queue under 37 and 38, so each
		// deferred parse goes to the right method.
		CommandRequest cr = xmlHandler.generateRollbackTaskRequest(handle,taskId,version);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_37);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseRollbackTaskResponse(handle,taskId,version);
		
	}
	
	// Wrapper method
	public String setActiveVersion(ServerHandle handle, String taskId, int version) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.version = version;
		
		CommandRequest cr = xmlHandler.generateSetActiveVersionRequest(handle,taskId,version);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_38);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseSetActiveVersionResponse(handle,taskId,version);
		
	}
	
	// Wrapper method
	public String startTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		
		// The two startTask overloads both return a String and queue under 39 and 40; the index
		// picks the parse overload.
		CommandRequest cr = xmlHandler.generateStartTaskRequest(handle,taskId);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_39);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseStartTaskResponse(handle,taskId);
		
	}
	
	// Wrapper method
	public String startTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties[] transProps, boolean persist) throws DTConsoleException
	{
		this.handle = handle;
		this.taskId = taskId;
		this.taskProps = taskProps;
		this.transProps = transProps;
		this.persist = persist;
		
		// Same five arguments as generation, in the same order; case METHOD_40 rebuilds this parse
		// call from the fields.
		CommandRequest cr = xmlHandler.generateStartTaskRequest(handle,taskId,taskProps,transProps,persist);
		if(handle.isBatchMode()){
			super.addRequest(cr,METHOD_40);
			return null ;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseStartTaskResponse(handle,taskId,taskProps,transProps,persist);
	
	}
	
	// Execute method
	public Object execute(int commandIndex,Response response) throws ResponseException{
		// Both helpers get the response before the switch. The three dtxmlHandler cases and all
		// the xmlHandler cases each find their helper already holding it.
		xmlHandler.setResponse(response);
		dtxmlHandler.setResponse(response);
		// Case METHOD_2 boxes its int as an Integer, and cases 6, 7, 32, 33 and 34 box their
		// booleans as Boolean, because the return type is Object. Cases 1, 3, 4, 8 and 35 belong
		// to void wrappers and return null.
		switch(commandIndex)
		{
			case METHOD_1:
			{
				xmlHandler.parseAbortTaskResponse(handle,taskId);
				return null;
			}
			case METHOD_2:
			{
				// The caller unboxes this Integer to get the same int the three-argument abortTask
				// returns in direct mode.
				return new Integer(xmlHandler.parseAbortTaskResponse(handle,taskId,executionId));
			}
			case METHOD_3:
			{
				xmlHandler.parseDeleteTaskResponse(handle,taskId);
				return null;
			}
			case METHOD_4:
			{
				xmlHandler.parseDeployTaskResponse(handle,taskfile);
				return null;
			}
			case METHOD_5:
			{
				return xmlHandler.parseDeployTaskTDFResponse(handle,taskXML);
			}
			case METHOD_6:
			{
				// Boxed, so the caller reads booleanValue() to get what doesTaskExist would have
				// returned directly.
				return new Boolean(xmlHandler.parseDoesTaskExistResponse(handle,taskId));
			}
			case METHOD_7:
			{
				return new Boolean(xmlHandler.parseEditTaskPropertiesResponse(handle,taskId,taskProps,transProps));
			}
			case METHOD_8:
			{
				xmlHandler.parseEditTaskTDFResponse(handle,taskfile);
				return null;
			}
			case METHOD_9:
			{
				return xmlHandler.parseExecuteTaskResponse(handle,taskId,affinity);
			}
			case METHOD_10:
			{
				return xmlHandler.parseExecuteTaskResponse(handle,taskId,runtimePGName,affinity);
			}
			case METHOD_11:
			{
				return xmlHandler.parseExecuteTaskResponse(handle,taskId,taskProps,transProps,persist,affinity);
			}
			case METHOD_12:
			{
				return xmlHandler.parseGetPropertyDisplayNameResponse(handle,locale,transformerType,propName);
			}
			case METHOD_13:
			{
				return xmlHandler.parseGetPropertyDisplayNamesResponse(handle,locale,transformerType,propNames);
			}
			case METHOD_14:
			{
				return xmlHandler.parseGetRuntimePropsResponse(handle,taskId);
			}
			case METHOD_15:
			{
				// One of the three cases handled by dtxmlHandler; it relies on the setResponse
				// call made to that helper at the top of execute.
				return dtxmlHandler.parseGetTaskComponentInstanceNamesResponse(handle,taskId);
			}
			case METHOD_16:
			{
				return xmlHandler.parseGetTaskComponentsResponse(handle,taskId);
			}
			case METHOD_17:
			{
				return dtxmlHandler.parseGetTaskDefinitionResponse(handle,taskId,ignoreAttachments);
			}
			case METHOD_18:
			{
				return dtxmlHandler.parseGetTaskDefinitionsResponse(handle,taskIds,taskDefinitionFilter);
			}
			case METHOD_19:
			{
				return xmlHandler.parseGetTaskExecutionInfoResponse(handle,taskId,executionId,requestStreams);
			}
			case METHOD_20:
			{
				return xmlHandler.parseGetTaskExecutionInfoResponse(handle,taskId,executionId,requestStreams,compressMode);
			}
			case METHOD_21:
			{
				return xmlHandler.parseGetTaskExecutionSummaryResponse(handle,taskId,executionId);
			}
			case METHOD_22:
			{
				return xmlHandler.parseGetTaskMemoryInfoResponse(handle,taskId,execId);
			}
			case METHOD_23:
			{
				return xmlHandler.parseGetTaskProfileInfoResponse(handle,taskId);
			}
			case METHOD_24:
			{
				return xmlHandler.parseGetTaskSegmentsInTaskResponse(handle,taskId);
			}
			case METHOD_25:
			{
				return xmlHandler.parseGetTaskSegmentsListResponse(handle);
			}
			case METHOD_26:
			{
				// version1 and version2 are read back in the order getTaskVersionDiff stored them.
				return xmlHandler.parseGetTaskVersionDiffResponse(handle,taskId,version1,version2,responseType);
			}
			case METHOD_27:
			{
				return xmlHandler.parseGetTaskVersionsResponse(handle,taskId);
			}
			case METHOD_28:
			{
				return xmlHandler.parseGetTasksDetailsResponse(handle,filter);
			}
			case METHOD_29:
			{
				return xmlHandler.parseGetTasksListResponse(handle);
			}
			case METHOD_30:
			{
				// Reads taskids (lower-case i), set only by the two-argument getTasksList.
				return xmlHandler.parseGetTasksListResponse(handle,taskids);
			}
			case METHOD_31:
			{
				return xmlHandler.parseGetTasksUsingTaskSegmentResponse(handle,taskSegId);
			}
			case METHOD_32:
			{
				return new Boolean(xmlHandler.parseIsTaskRestartableResponse(handle,taskId,execId));
			}
			case METHOD_33:
			{
				return new Boolean(xmlHandler.parseIsTaskRunningResponse(handle,taskId,executionId));
			}
			case METHOD_34:
			{
				// Reads taskExecId, which only isTaskRunnningInExclusiveMode writes.
				return new Boolean(xmlHandler.parseIsTaskRunnningInExclusiveModeResponse(handle,taskId,taskExecId));
			}
			case METHOD_35:
			{
				xmlHandler.parseProfileTaskResponse(handle,taskId,fName);
				return null;
			}
			case METHOD_36:
			{
				return xmlHandler.parseRestartTaskResponse(handle,taskId,execId);
			}
			case METHOD_37:
			{
				return xmlHandler.parseRollbackTaskResponse(handle,taskId,version);
			}
			case METHOD_38:
			{
				return xmlHandler.parseSetActiveVersionResponse(handle,taskId,version);
			}
			case METHOD_39:
			{
				return xmlHandler.parseStartTaskResponse(handle,taskId);
			}
			case METHOD_40:
			{
				return xmlHandler.parseStartTaskResponse(handle,taskId,taskProps,transProps,persist);
			}
	
		}
		// An index outside 1 to 40 matches no case and returns null. The void cases return null
		// too, so null alone does not show whether the index was recognised.
		return null;
	}
}
