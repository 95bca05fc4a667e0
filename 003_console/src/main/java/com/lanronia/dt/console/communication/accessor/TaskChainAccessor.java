package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.BatchNotSupportedException;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.taskchain.DetailedTaskChainRunInfo;
import com.lanronia.dt.console.communication.handler.generatedhandlers.TaskChainHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.sql.Timestamp;
import java.util.Properties;

/**
 * This class has API to deploy, delete, execute and getInfo messages for TASK_CHAIN Objects.
 */
public class TaskChainAccessor extends AbstractAccessor {

	/**
	 * add a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainInfo <code>TaskChainInfo</code>
	 * @throws DTConsoleException
	 */
	public void addTaskChain(ServerHandle serverHandle,
			TaskChainInfo taskChainInfo) throws DTConsoleException {
		// Each call builds a fresh handler bound to this handle and this accessor, so no handler
		// state carries over between calls or between server handles.
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		handler.addTaskChain(serverHandle, taskChainInfo);
	}

	/**
	 * add a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param chainXML Chain XML
	 * @throws DTConsoleException
	 */
	public void addTaskChain(ServerHandle serverHandle, String chainXML) throws DTConsoleException {
    	TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
    	// This has the same parameter shape as deployTaskChain(ServerHandle, String) but goes to
    	// the handler's addTaskChain, so mixing the two sends the string to a different operation.
    	handler.addTaskChain(serverHandle, chainXML);
    }

	/**
	 * deploy a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param chainXMLFile Chain XML fileName
	 * @throws DTConsoleException
	 */
	public void deployTaskChain(ServerHandle serverHandle, String chainXMLFile) throws DTConsoleException {
    	TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
    	// The two-argument form leaves the file-name decision to the handler; use the
    	// three-argument overload to state it explicitly.
    	handler.deployTaskChain(serverHandle, chainXMLFile);
    }

	/**
	 * Deploy a TaskChain. This method allows the caller to specify whether the second parameter is a file name.
	 * 
	 * @param serverHandle <code>ServerHandle</code>
	 * @param chainXMLFile Chain XML fileName
	 * @param isFileName true if the second parameter is a file name
	 * @throws DTConsoleException
	 * @see TaskChainAccessor#deployTaskChain(ServerHandle, String)
	 */
	public void deployTaskChain(ServerHandle serverHandle, String chainXMLFile, boolean isFileName) throws DTConsoleException {
    	TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
    	// isFileName is forwarded unchanged and tells the handler how to treat chainXMLFile, so
    	// the same string can be sent as content or as a file name.
    	handler.deployTaskChain(serverHandle, chainXMLFile, isFileName);
    }

	/**
	 * edit a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainInfo <code>TaskChainInfo</code>
	 * @throws DTConsoleException
	 */
	public void editTaskChain(ServerHandle serverHandle,
			TaskChainInfo taskChainInfo) throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		handler.editTaskChain(serverHandle, taskChainInfo);
	}

	/**
	 * edit a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param chainXMLFile Chain XML fileName
	 * @throws DTConsoleException
	 */
	public void editTaskChain(ServerHandle serverHandle, String chainXMLFile)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		// Like the two-argument deploy, editing by String has no isFileName switch.
		handler.editTaskChain(serverHandle, chainXMLFile);
	}

	/**
	 * delete a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be deleted
	 * @throws DTConsoleException
	 */
	public void deleteTaskChain(ServerHandle serverHandle, String taskChainName)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		handler.deleteTaskChain(serverHandle, taskChainName);
	}

	/**
	 * start a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be started
	 * @return <code>String</code> Launch ID for the task chain execution.
	 * @throws DTConsoleException
	 */
	public String startTaskChain(ServerHandle serverHandle, String taskChainName)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        // Only the launch ID comes back; executeTaskChain gives a TaskChainRunInfo instead.
        return handler.startTaskChain(serverHandle, taskChainName);
	}
	
	/**
	 * start a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be started
	 * @param runtimePgName  <code>String</code> Name of the runtime property group
	 * @return <code>String</code> Launch ID for the task chain execution.
	 * @throws DTConsoleException
	 */
	public String startTaskChain(ServerHandle serverHandle, String taskChainName,String runtimePgName)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        // runtimePgName is forwarded as given and names the runtime property group for this start.
        return handler.startTaskChain(serverHandle, taskChainName, runtimePgName);
	}
	
	/**
	 * start a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be started
	 * @param chainProps   <code>Properties</code> if not null, these values will be overridden
	 * @param arrTrp <code>TaskRuntimeProperties[]</code> runtime properties of the tasks
	 * @return <code>String</code> Launch ID for the task chain execution.
	 * @throws DTConsoleException
	 */
	public String startTaskChain(ServerHandle serverHandle, String taskChainName,Properties chainProps, TaskRuntimeProperties[] arrTrp)
			throws DTConsoleException{
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        // chainProps and arrTrp are forwarded as given, including null, with no copy or check made
        // here.
        return handler.startTaskChain(serverHandle, taskChainName, chainProps, arrTrp);
	}
	
	/**
	 * execute a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be started
	 * @return <code>TaskChainRunInfo</code> info about the task chain execution.
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo executeTaskChain(ServerHandle serverHandle, String taskChainName)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        // This differs from startTaskChain only in what comes back: a TaskChainRunInfo rather than
        // a launch ID string.
        return handler.executeTaskChain(serverHandle, taskChainName);
	}
	
	/**
	 * execute a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be started
	 * @param runtimePgName  <code>String</code> Name of the runtime property group
	 * @return <code>TaskChainRunInfo</code> info about the task chain execution.
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo executeTaskChain(ServerHandle serverHandle, String taskChainName,String runtimePgName)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        return handler.executeTaskChain(serverHandle, taskChainName, runtimePgName);
	}
	
	/**
	 * execute a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be started
	 * @param chainProps   <code>Properties</code> if not null, these values will be overridden
	 * @param arrTrp <code>TaskRuntimeProperties[]</code> runtime properties of the tasks
	 * @return <code>TaskChainRunInfo</code> info about the task chain execution.
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo executeTaskChain(ServerHandle serverHandle, String taskChainName,Properties chainProps, TaskRuntimeProperties[] arrTrp)
			throws DTConsoleException{
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        return handler.executeTaskChain(serverHandle, taskChainName, chainProps, arrTrp);
	}
	

	/**
	 * stop a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be stopped
	 * @throws DTConsoleException
	 */
	public void stopTaskChain(ServerHandle serverHandle, String taskChainName)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
        handler.stopTaskChain(serverHandle, taskChainName);
	}

	/**
	 * getInfo about a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName Name of the chain 
	 * @return TaskChainInfo an object with details about the Task Chain
	 * @throws DTConsoleException
	 */
	public TaskChainInfo getTaskChain(ServerHandle serverHandle,
			String taskChainName) throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.getTaskChain(serverHandle, taskChainName);
	}

	/**
	 * Get the tasks in a task chain
	 * @param serverHandle Server Handle
	 * @param taskChainName Name of the task chain
	 * @return String[] Array of names of tasks that are defined in the chain.
	 * @throws DTConsoleException
	 */
	public String[] getTasksInTaskChain(ServerHandle serverHandle,
			String taskChainName) throws DTConsoleException {
		// Passing false excludes task instances from the names; use the three-argument overload to
		// include them.
		return getTasksInTaskChain (serverHandle, taskChainName, false);
	}

	/**
	 * Get the tasks in a task chain.
	 * @param serverHandle   <code>ServerHandle</code>
	 * @param taskChainName Name of the task chain
	 * @return TaskInfo[] An array of <code>TaskInfo</code> objects that correspond to the tasks that are defined in
	 * this chain.
	 * @throws BatchNotSupportedException If this operation is invoked in batch mode.
	 * @throws DTConsoleException
	 */
	public TaskInfo[] getTaskInfosInTaskChain(final ServerHandle serverHandle,final  String taskChainName) 
		 throws BatchNotSupportedException, DTConsoleException {

		// The check runs before any handler is created, so batch mode fails at once and nothing is
		// sent for either of the two requests below.
		if (serverHandle.isBatchMode()) {
			throw new BatchNotSupportedException ("BATCH_NOT_SUPPORTED");
		}
	  TaskAccessor tacc = new TaskAccessor();

	  // These names come from a first request and feed a second one through TaskAccessor, so the
	  // second request cannot start until the first has answered. An empty name array is passed on
	  // as it is.
	  String [] taskInTaskChain = getTasksInTaskChain (serverHandle,taskChainName);
	  TaskInfo[] taskInfos = tacc.getTasksList(serverHandle,taskInTaskChain);
	  return taskInfos;
   	 }

	/**
	 * Get the tasks in a task chain
	 * @param serverHandle Server Handle
	 * @param taskChainName Name of the task chain
	 * @param includeInstances If true, task instances are included
	 * @return String[] Array of names of tasks that are defined in the chain.
	 * @throws DTConsoleException
	 */
	public String[] getTasksInTaskChain(ServerHandle serverHandle,
			String taskChainName, boolean includeInstances)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.getTasksInTaskChain(serverHandle, taskChainName,
				includeInstances);
	}

	/**
	 * getInfo about all TaskChains.
	 *
	 * @param serverHandle server handle
	 * @throws DTConsoleException
	 */
	public TaskChainInfo[] getAllTaskChains(ServerHandle serverHandle)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.getAllTaskChains(serverHandle);
	}

	/**
	 * @param serverHandle server handle
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo[] getTaskChainRunInfo(ServerHandle serverHandle)
			throws DTConsoleException {
		// -1 and null are the values every shorter overload passes for an unset execution id,
		// schedule name and time bound. This call leaves all of them unset, including the chain
		// name.
		return getTaskChainRunInfo(serverHandle, null, -1, null, null, null, null, null);
	}

	/**
	 * getInfo about all runs of a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName Name of the taskchain
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo[] getTaskChainRunInfo(ServerHandle serverHandle,
			String taskChainName) throws DTConsoleException {
		// Same defaults as above, narrowed only by chain name.
		return getTaskChainRunInfo(serverHandle, taskChainName, -1, null, null, null, null, null);
	}

	/**
	 * getInfo for a detailed exec info
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName Name of the chain
	 * @param chainExecutionId <code>int</code> Execution Id of the chain
	 * @throws DTConsoleException
	 */
	public DetailedTaskChainRunInfo getTaskChainExecInfo(ServerHandle serverHandle, String taskChainName, int chainExecutionId) throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.getTaskChainExecInfo(serverHandle, taskChainName, chainExecutionId);
	}
	
	/**
	 * getInfo about one run of a TaskChain.
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName Name of the taskchain
	 * @param taskChainExecutionId Execution Id of the chain
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo getTaskChainRunInfo(ServerHandle serverHandle,
			String taskChainName,int taskChainExecutionId) throws DTConsoleException {
		// Unlike the array-returning overloads, this goes to a single-run handler call and returns
		// one TaskChainRunInfo for the given execution id.
		TaskChainHandler handler = new TaskChainHandler(serverHandle,this);
		return handler.getTaskChainRunInfo(serverHandle, taskChainName,taskChainExecutionId);
	}

	/**
	 * @param serverHandle server handle
	 * @param taskChainName
	 * @param scheduleName
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo[] getTaskChainRunInfo(ServerHandle serverHandle,
			String taskChainName, String scheduleName) throws DTConsoleException {
		// Only the chain name and schedule name are set; the execution id stays -1 and the time
		// bounds stay null.
		return getTaskChainRunInfo(serverHandle, taskChainName, -1, scheduleName, null, null, null, null);
	}

	/**
	 * @param serverHandle server handle
	 * @param taskChainName
	 * @param startTimeFrom
	 * @param startTimeTo
	 * @param endTimeFrom
	 * @param endTimeTo
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo[] getTaskChainRunInfo(ServerHandle serverHandle,
			String taskChainName, Timestamp startTimeFrom,
			Timestamp startTimeTo, Timestamp endTimeFrom, Timestamp endTimeTo)
			throws DTConsoleException {
		// The four Timestamps go in as from/to pairs, for start time and then end time. Any of
		// them may be null, as the shorter overloads pass them.
		return getTaskChainRunInfo(serverHandle, taskChainName, -1, null, startTimeFrom, startTimeTo, endTimeFrom, endTimeTo);
	}

	/**
	 * @param serverHandle
	 * @param taskChainName
	 * @param chainExecutionId
	 * @param scheduleName
	 * @param startTimeFrom
	 * @param startTimeTo
	 * @param endTimeFrom
	 * @param endTimeTo
	 * @throws DTConsoleException
	 */
	public TaskChainRunInfo[] getTaskChainRunInfo(ServerHandle serverHandle,
			String taskChainName, int chainExecutionId, String scheduleName, Timestamp startTimeFrom,
			Timestamp startTimeTo, Timestamp endTimeFrom, Timestamp endTimeTo)
			throws DTConsoleException {
		// All array-returning getTaskChainRunInfo overloads end up here, so a change to the
		// filters only needs to be made in this one place.
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.getTaskChainRunInfo(serverHandle, taskChainName, chainExecutionId, 
				scheduleName, startTimeFrom, startTimeTo, endTimeFrom, endTimeTo);
	}

	/**
	 * Check to see if a chain is running or not
	 *
	 * @param serverHandle
	 * @param chainId
	 * @throws DTConsoleException
	 */
	public boolean isTaskChainRunning(ServerHandle serverHandle, String chainId)
			throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.isTaskChainRunning(serverHandle, chainId);
	}
	
	/**
	 * Check to see if a chain exists or not
	 * 
	 * @param serverHandle
	 * @param chainId
	 * @throws DTConsoleException
	 */
	public boolean doesTaskChainExist(ServerHandle serverHandle, String chainId)
	throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.doesTaskChainExist(serverHandle, chainId);
	}
	/**
	 * Resume an execution of chain
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain to be resumed
	 * @param taskChainExecId <code>int</code> Execution Id of the chain
	 * @return <code>String</code> Launch ID for the task chain execution.
	 * @throws DTConsoleException
	 */
	public String resumeTaskChain(ServerHandle serverHandle,
			String taskChainName, int taskChainExecId) throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		// Like startTaskChain, this returns a launch ID. isTaskChainResumable takes the same name
		// and execution id and can be asked first.
		return handler.resumeTaskChain(serverHandle, taskChainName, taskChainExecId);
	}

	/**
	 * Checks the validity of the given taskchain execution Id for resumption
	 *
	 * @param serverHandle <code>ServerHandle</code>
	 * @param taskChainName <code>String</code> Name of the chain
	 * @param taskChainExecId <code>int</code> Execution Id of the chain
	 * @return boolean true if valid for resumption otherwise false 
	 * @throws DTConsoleException
	 */
	public boolean isTaskChainResumable(ServerHandle serverHandle,
			String taskChainName, int taskChainExecId) throws DTConsoleException {
		TaskChainHandler handler = new TaskChainHandler(serverHandle, this);
		return handler.isTaskChainResumable(serverHandle, taskChainName, taskChainExecId);
	}

}
