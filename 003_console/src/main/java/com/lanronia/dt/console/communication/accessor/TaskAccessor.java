package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.BatchNotSupportedException;
import com.lanronia.dt.console.communication.common.DTConsoleException;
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
import com.lanronia.dt.console.communication.handler.generatedhandlers.TaskHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.sql.Timestamp;
import java.util.Locale;
import java.util.Properties;

/**
 * 
 * This class contains all the logic required for communicating with the Server for 
 * all Task related functions.
 * This class will instantiate the handlers and will initiate the communication. 
 * 
 */
public class TaskAccessor extends AbstractAccessor
{

	// --------------------------------- static fields -------------------------------------------
	/** HTML response indicator <br> */
	public static final String RESPONSE_TYPE_HTML = "HTML";

	/** XML response indicator. <br> */
	public static final String RESPONSE_TYPE_XML = "XML";
	
	// -------------------------------------------------------------------------------------------

	/**
	 * Get the task details for the tasks matching a filter. <br>
	 * 
	 * @param handle - Server handle.
	 * @param filter - Task info filter.
	 * @return an array of TaskInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException  			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */	
	public TaskInfo[] getTasksDetails(ServerHandle handle, TaskInfoFilter filter) throws DTConsoleException
	{
		// Every method builds a new TaskHandler and passes this accessor to it, so no handler
		// state is kept from one call to the next.
		TaskHandler handler = new TaskHandler(handle, this);
		TaskInfo[] taskInfo = handler.getTasksDetails(handle,filter);

		return taskInfo;
	}
	
	/**
	 * Get the details for all tasks in the repository. <br>
	 * 
	 * An example of how to use this API is: getTasksDetails()
	 * 
	 * @param handle server handle
	 * 
	 * @return an array of TaskInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo[] getTasksDetails(ServerHandle handle) throws DTConsoleException
	{
		// The cast is required. Without it, a null second argument matches both the TaskInfoFilter
		// overload and the String overload, and the call does not compile.
		return getTasksDetails(handle, (TaskInfoFilter) null);
	}
	
	/**
	 * Get all details for all executions of a task. <br>
	 * 
	 * @param handle - Server handle.
	 * @param taskId - Task Id.
	 * @return an array of TaskInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException  			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */	
	public TaskInfo[] getTasksDetails(ServerHandle handle, String taskId) throws DTConsoleException
	{		
		return getTasksDetails(handle, new TaskInfoFilter(taskId));
	}
	
	/**
	 * Get the details for all executions of a task executed in a specific schedule. <br>
	 * 
	 * @param handle server handle
	 * @param taskId - Task Id.
	 * @param scheduleName - Schedule name.
	 * 
	 * @return an array of TaskInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo[] getTasksDetails(ServerHandle handle, String taskId, String scheduleName) throws DTConsoleException
	{
		return getTasksDetails(handle, new TaskInfoFilter(taskId, scheduleName));
	}
	
	/**
	 * Get the task details for a specific task within the given start and end time ranges. <br>
	 * 
	 * @param handle - Server handle.
	 * @param taskId - Task Id.
	 * @return an array of TaskInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException  			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */	
	public TaskInfo[] getTasksDetails(ServerHandle handle, String taskId, Timestamp startTimeFrom, Timestamp startTimeTo,
			Timestamp endTimeFrom, Timestamp endTimeTo) throws DTConsoleException
	{		
		// The schedule name is left null, so this filter sets only the task id and the four time
		// bounds.
		return getTasksDetails(handle, new TaskInfoFilter(taskId,null, startTimeFrom, startTimeTo, endTimeFrom, endTimeTo));
	}
	
	/**
	 * Get tasks detailed list from the server. <br>
	 * 
	 * @param handle - Server handle.
	 * @return an array of TaskInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo[] getTasksList(ServerHandle handle) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		TaskInfo[] taskInfo = handler.getTasksList(handle);
		
		return taskInfo;
	}
	
   /**
    * Get tasks detailed list from the server. <br>
	* Limit list to the given task ids.
	* 
	* @param handle - Server handle
	* @param taskids - Task ids to limit the list to
	* @return an array of TaskInfo instances.
	* 
	* @throws ConnectionTimedOutException	Communication timed out
	* @throws NoResponseException			Response was blank or empty.
	* @throws DTConsoleException 			Error occured, possibly invalid XML document.
	* @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
    */
   public TaskInfo[] getTasksList(ServerHandle handle, String[] taskids) throws DTConsoleException
   {
	   TaskHandler handler = new TaskHandler(handle, this);
	   TaskInfo[] taskInfo = handler.getTasksList(handle, taskids);

	   return taskInfo;
   }
	
	
	/**
	 * Get task segment detailed list from the server. <br>
	 * 
	 * @param handle - Server handle.
	 * @return an array of TaskSegmentInfo instances.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskSegmentInfo[] getTaskSegmentsList(ServerHandle handle) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		TaskSegmentInfo[] taskSegInfo = handler.getTaskSegmentsList(handle);
		
		return taskSegInfo;
	}
	
	/**
	 * Get tasks that use a specific task segment
	 * 
	 * @param handle - Server handle
	 * @param taskSegId - Task segment Id
	 * @return an array of task Id strings.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String[] getTasksUsingTaskSegment(ServerHandle handle, String taskSegId) throws DTConsoleException
	{ 
		TaskHandler handler = new TaskHandler(handle, this);
		String[] list = handler.getTasksUsingTaskSegment(handle, taskSegId);
		
		return list;
	}
	
	/**
	 * Get task segments used in a specific task.
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @return an array of task segment Id strings.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String[] getTaskSegmentsInTask(ServerHandle handle, String taskId) throws DTConsoleException
	{ 
		TaskHandler handler = new TaskHandler(handle, this);
		String[] list = handler.getTaskSegmentsInTask(handle, taskId);
		
		return list;
	}

	/**
	 * Start a specific task.  The response is the ID of the task that was submitted to the server for
	 * execution.
	 * 
	 * @param handle - Server handle.
	 * @param taskId - Task Id.
	 * @return <i>String</i> the id of the executed task.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String startTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.startTask(handle, taskId);
	}

	/**
	 * Execute task.  Execute the specified task synchronously and return a Task object.
	 * The accessor will block until the return object is available. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @return TaskInfo object
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo executeTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		// The affinity is left null. Callers that need an affinity use the three- or four-argument
		// forms.
		return executeTask(handle, taskId, null);
	}
	
	/**
	 * This runs the task synchronously with the given affinity and blocks until the TaskInfo is
	 * returned. The two-argument overload calls it with a null affinity.
	 */
	public TaskInfo executeTask(ServerHandle handle, String taskId, String affinity) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.executeTask(handle, taskId, affinity);
	}
	
   /**
	* Execute task. Execute the specified task synchronously and return a Task object.
	* The accessor will block until the return object is available. <br>
	* 
	* @param handle - Server handle
	* @param taskId - Task Id
	* @param runtimePGName - name of the runtime (partition group name)
	* @param affinity - task affinity
	* @return TaskInfo object
	* 
	* @throws ConnectionTimedOutException	    Communication timed out.
	* @throws NoResponseException			    Response was blank or empty.
	* @throws DTConsoleException 			    Error occurred, possibly invalid XML document.
	* @throws InvalidXMLException			    Invalid XML response or difficulty parsing XML response.
	*/
	public TaskInfo executeTask(ServerHandle handle, String taskId, String runtimePGName, String affinity) throws DTConsoleException
	{
		// A call to this overload with null for both runtimePGName and affinity also matches
		// executeTask(handle, taskId, Properties, TransformerRuntimeProperties[]). Such a call
		// needs a cast to compile.
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.executeTask(handle, taskId, runtimePGName, affinity);
	}   
	
	/**
	* Execute task profile. Execute the specified task with profiling on.
	* The accessor will block until the return object is available. <br>
	* 
	* @param handle - Server handle
	* @param taskId - Task Id
	* @param fName - profile file name
	* @throws ConnectionTimedOutException	    Communication timed out.
	* @throws NoResponseException			    Response was blank or empty.
	* @throws DTConsoleException 			    Error occurred, possibly invalid XML document.
	* @throws InvalidXMLException			    Invalid XML response or difficulty parsing XML response.
	*/
	public void profileTask(ServerHandle handle, String taskId, String fName) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		handler.profileTask(handle, taskId, fName);		
	}


	/**
	 * Start and blocks on a specific task with the runtime properties set. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param taskProps - propertyname=propertyvalue which are set during this Task execution.
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * @param persist - if true, setting of the property will be persisted on the server
	 * @return <i>String</i> the id of the executed task.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String startTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties transProps[], boolean persist)
		throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.startTask(handle, taskId, taskProps, transProps, persist);
	}

	/**
	 * Execute task.  Execute the specified task synchronously and with the runtime properties set
	 * The accessor will block until the return object is available. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param taskProps - propertyname=propertyvalue which are set during this Task execution.
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * @param persist - if true, setting of the property will be persisted on the server
	 * @return TaskInfo object
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo executeTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties transProps[], boolean persist)
		throws DTConsoleException
	{
		// The work is passed to the six-argument overload with a null affinity, so every
		// property-based executeTask ends up in a single handler call.
		return executeTask(handle, taskId, taskProps, transProps, persist, null);
	}
	
	/**
	 * Execute task.  Execute the specified task synchronously and with the runtime properties set
	 * The accessor will block until the return object is available. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param taskProps - property=value which are set during this Task execution
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * @param persist - if true, setting of the property will be persisted on the server
	 * @param affinity - task affinity
	 * @return TaskInfo object
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo executeTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties transProps[], boolean persist, String affinity)
		throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.executeTask(handle, taskId, taskProps, transProps, persist, affinity);
	}

	/**
	 * Start and blocks on a specific task with the runtime properties set. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param taskProps - property=value which are set during this Task execution on a Task level.
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * @return <i>String</i> the id of the executed task.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String startTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties transProps[])
		throws DTConsoleException
	{
		// Set persist property to false.  If it is true, runtime properties will be persisted on the server
		boolean persist = false;
		String responseMsg = startTask(handle, taskId, taskProps, transProps, persist);

		return responseMsg;
	}

	/**
	 * Execute task.  Execute the specified task synchronously and with the runtime properties set
	 * The accessor will block until the return object is available. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param taskProps - property=value which are set during this Task execution.
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * @return TaskInfo object
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo executeTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties transProps[])
		throws DTConsoleException
	{
		// Set persist property to false.  If it is true, runtime properties will be persisted on the server
		boolean persist = false;
		return executeTask(handle, taskId, taskProps, transProps, persist, null);
	}

	/**
	 * Execute task.  Execute the specified task synchronously and with the runtime properties set
	 * The accessor will block until the return object is available. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param taskProps - property=value which are set during this Task execution.
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * @param affinity - task affinity
	 * @return TaskInfo object
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskInfo executeTask(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties transProps[], String affinity)
		throws DTConsoleException
	{
		// Set persist property to false.  If it is true, runtime properties will be persisted on the server
		boolean persist = false;
		return executeTask(handle, taskId, taskProps, transProps, persist, affinity);
	}

	/**
	 * Checks if the task is recoverable.<br>
	 * 
	 * @param handle 				- Server handle
	 * @param taskId 				- ID of the task that needs to be recovered
	 * @param execId 		- ID of the task execution that needs to be recovered
	 * @return true if the task execution can be restarted, otherwise false.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean isTaskRestartable(ServerHandle handle, String taskId, int execId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.isTaskRestartable(handle, taskId, execId);
	}
	
	/**
	 * This asks the server to restart execution execId of the task and returns the resulting
	 * TaskInfo. isTaskRestartable takes the same task id and execution id.
	 */
	public TaskInfo restartTask(ServerHandle handle, String taskId, int execId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		TaskInfo taskInfo = null;
		
		taskInfo = handler.restartTask(handle, taskId, execId);		
	
		return taskInfo;
	}
	
	/**
	 * Deploy a new Task or update an existing one.  This API can be used to deploy/update
	 * multiple Tasks from one file.<br>
	 * 
	 * @param handle - Server handle
	 * @param String - URL to the XML task file or can point to a folder which can have 
	 * one or more task files
	 * 
	 * Sample XML:
	 * <DTConsoleTDF fmt="1” mode="S">
	 * <Task ver="1">
	 * </Task>
	 * </DTConsoleTDF>
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public void deployTask(ServerHandle handle, String taskfile) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		handler.deployTask(handle, taskfile);
	}
	
	/**
	 * Deploy a new Task or update an existing one.  This API can be used to deploy/update
	 * multiple Tasks from one file.<br>
	 * 
	 * @param handle - Server handle
	 * @param String - XML file with one or more task definitions which need to be deployed
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String deployTaskTDF(ServerHandle handle, String taskXML) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.deployTaskTDF(handle, taskXML);
	}
	
	/**
	 * Abort a running task. 
	 * Limited to the most recent task execution.  If a task is running, execution is terminated.<br>
	 * If no task is running and a request is made to abort a task, nothing happens.
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public void abortTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		handler.abortTask(handle, taskId);
	}
	
	/**
	 * Abort a running task. <br>
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * @param executionId - Task execution Id
	 * @return int value representing the execution Id
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public int abortTask(ServerHandle handle, String taskId, int executionId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.abortTask(handle, taskId, executionId);
	}

	/**
	 * Delete a task. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public void deleteTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		handler.deleteTask(handle, taskId);
	}
        
	/**
	 * Get task run time properties.<br>
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * @return XML string with the property name - value pairs
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String getRuntimeProps(ServerHandle handle, String taskId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.getRuntimeProps(handle, taskId);
	}

	/**
	 * Determine if a task is running on the server.<br>
	 *  
	 * @param handle - Server handle
	 * @param Task Id
	 * @return true if the task is currently running, otherwise false.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean isTaskRunning(ServerHandle handle, String taskId) throws DTConsoleException
	{
		// -1 is passed as the execution id, the same value getTaskExecutionInfo uses when no
		// specific execution id is given.
		return isTaskRunning(handle, taskId, -1);
	}
	
	/**
	 * Determine if a specified task execution is running on the server.<br>
	 *  
	 * @param handle - Server handle
	 * @param Task Id
	 * @param executionId - Task Execution Id
	 * @return true if the task is currently running, otherwise false.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean isTaskRunning(ServerHandle handle, String taskId, int executionId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.isTaskRunning(handle, taskId, executionId);
	}
	
	/**
	 * Determine if a specified task is running on the server in ExclusiveMOde .<br>
	 *  
	 * @param handle - Server handle
	 * @param Task Id
	 * @return true if the task is currently running, otherwise false.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean isTaskRunnningInExclusiveMode(ServerHandle handle, String taskId) throws DTConsoleException
	{
		// -1 is passed as the execution id, the same way isTaskRunning(handle, taskId) does.
		return isTaskRunnningInExclusiveMode(handle, taskId, -1);
	}
	
	/**
	 * Determine if a specified task is running on the server in ExclusiveMOde .<br>
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * @param taskExecId - Task Execution Id
	 * @return true if the task is currently running in exclusive mode, otherwise false.
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean isTaskRunnningInExclusiveMode(ServerHandle handle, String taskId, int taskExecId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.isTaskRunnningInExclusiveMode(handle, taskId, taskExecId);
	}
	
	/**
	 * Does the task exist in the repository?<br>
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean doesTaskExist(ServerHandle handle, String taskId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.doesTaskExist(handle, taskId);
	}

	/**
	 * Update task definition in the repository. <br>
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * @param taskProps - property=value which are set during this Task execution on a Task level.
	 * @param transProps - property=value which are set during this Task execution for a Transformer
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public boolean editTaskProperties(ServerHandle handle, String taskId, Properties taskProps, TransformerRuntimeProperties[] transProps)
		throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.editTaskProperties(handle, taskId, taskProps, transProps);
	}

	/**
	 * Update task definition in the repository. <br>
	 * 
	 * @param handle - Server handle
	 * @param XML file with one or more task definitions which need to be deployed
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public void editTaskTDF(ServerHandle handle, String taskfile) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		handler.editTaskTDF(handle, taskfile);
	}

	/**
	 * Get task execution summary information. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId -  Task Id
	 * @param executionId -  Task execution Id
	 * @return  an object of type TaskExecutionSummary
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskExecutionSummary getTaskExecutionSummary(ServerHandle handle, String taskId, int executionId)
		throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.getTaskExecutionSummary(handle, taskId, executionId);
	}

	/**
	 * Get task execution history, summary and optionally task streams. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId -  Task Id.
	 * @param requestStreams -  indicates whether Task streams must be returned.
	 * @return  an object of type TaskExecutionInfo
	 * 
	 * @throws BatchNotSupportedException	The handle is in batch mode.
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskExecutionInfo getTaskExecutionInfo(ServerHandle handle, String taskId, String requestStreams)
		throws BatchNotSupportedException, DTConsoleException
	{
		// Getting execution info this way takes two requests, and the second needs the result of
		// the first. A handle in batch mode is therefore rejected before any request is sent.
		if (handle.isBatchMode())
			throw new BatchNotSupportedException("BATCH_NOT_SUPPORTED");

		// This asks for the details of this task id with no schedule or time bounds. Only the
		// first element of the result is used, in whatever order the server returns them.
		TaskInfo[] taskInfo = this.getTasksDetails(handle, taskId);

		if (taskInfo == null || taskInfo.length == 0)
		{ // no task details found, so request without a specific execution id
			// A null array and an empty array are handled the same way. Either one leads to the
			// execution-id overload being called with -1.
			return getTaskExecutionInfo(handle, taskId, -1, requestStreams);
		}

		// Use the execution id of the first returned task details
		return getTaskExecutionInfo(handle, taskId, taskInfo[0].getTaskExecutionId(), requestStreams);
	}

	/**
	 * Get task execution history, summary and optionally task streams. <br>
	 *
	 * @param handle - Server handle
	 * @param taskId - Task Id
	 * @param executionId - Task Execution Id
	 * @param requestStreams - indicates whether Task streams must be returned.
	 * @return  an object of type TaskExecutionInfo
	 *
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskExecutionInfo getTaskExecutionInfo(ServerHandle handle, String taskId, int executionId, String requestStreams)
		throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.getTaskExecutionInfo(handle, taskId, executionId, requestStreams);
	}
	
	/**
	 * Get task execution history, summary and optionally task streams. <br>
	 * 
	 * @param handle - Server handle
	 * @param taskId -  Task Id
	 * @param executionId -  Task execution Id
	 * @param requestStreams -  indicates whether Task streams must be returned.
	 * @param compressMode - boolean indicate whether the output will be compressed.
	 * @return  an object of type TaskExecutionInfo
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskExecutionInfo getTaskExecutionInfo(ServerHandle handle, String taskId, int executionId, 
											String requestStreams, boolean compressMode)
		throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.getTaskExecutionInfo(handle, taskId, executionId, requestStreams, compressMode);
	}
	
	/**
	 * Get memory information captured during the execution of a task
	 * 
	 * @param handle - The server handle
	 * @param taskId - The Task ID
	 * @param execId - the execution ID
	 * @return TaskMemoryInfo object represting the memory data
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskMemoryInfo getTaskMemoryInfo(ServerHandle handle, String taskId, int execId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.getTaskMemoryInfo(handle, taskId, execId);
	}

	/**
	 * Set the active version of a task
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @param int Task Version Id.
	 * @return String - response from the server
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String setActiveVersion(ServerHandle handle, String taskId, int version) throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle, this);
        return handler.setActiveVersion(handle, taskId, version);
	}
	
	/**
	 * Returns the difference between two task versions as XML or HTML
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @param version 0
	 * @param version 1
	 * @param - String  Response type, XML or HTML
	 * @return String - XML or HTML string
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String getTaskVersionDiff(ServerHandle handle, String taskId, int version1, 
												int version2, String responseType) throws DTConsoleException
	{
		// set HTML as the default if the responseType is null or not valid
		if (responseType == null || !(responseType.equalsIgnoreCase(RESPONSE_TYPE_XML) ||
									  responseType.equalsIgnoreCase(RESPONSE_TYPE_HTML)))
		{
			// A value that matches XML or HTML ignoring case is passed on exactly as given, so
			// "xml" stays "xml". A null value, or any other value such as "PDF", becomes "HTML".
			responseType = RESPONSE_TYPE_HTML;
		}
		
	    TaskHandler handler = new TaskHandler(handle, this);
        return handler.getTaskVersionDiff(handle, taskId, version1, version2, responseType);
	}
	
	
	/**
	 * Returns the difference between two task versions in HTML (default)
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @param version 0
	 * @param version 1
	 * @return String - HTML string
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String getTaskVersionDiff(ServerHandle handle, String taskId, int version1, 
												int version2) throws DTConsoleException
	{
		return getTaskVersionDiff(handle, taskId, version1, version2, RESPONSE_TYPE_HTML);
	}
	
	/**
	 * Rollback a task
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @return String - response from the server
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String rollbackTask(ServerHandle handle, String taskId) throws DTConsoleException
	{
		// -1 is passed as the version, the way the other overloads in this class do for an id they
		// are not given.
		return rollbackTask(handle, taskId, -1);
	}
	
	/**
	 * Rollback a task
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @param version - Task version
	 * @return String - response from the server
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public String rollbackTask(ServerHandle handle, String taskId, int version) throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle, this);
        return handler.rollbackTask(handle, taskId, version);
	}
	
	
	
	/**
	 * Get TaskInfo of all versions of a task
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @return TaskVersionInfo - returns an object with all versions
	 * 
	 * @throws ConnectionTimedOutException	Communication timed out.
	 * @throws NoResponseException			Response was blank or empty.
	 * @throws DTConsoleException 			Error occured, possibly invalid XML document.
	 * @throws InvalidXMLException			Invalid XML response or difficulty parsing XML response.
	 */
	public TaskVersionInfo getTaskVersions(ServerHandle handle, String taskId) throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle, this);
        TaskVersionInfo versionInfo = handler.getTaskVersions(handle, taskId);
		
		return versionInfo;
	}
	
	/**
	 * Given a property and transformer type, get the corresponding display name for that property.
	 * 
	 * 
	 * @param handle - Server handle
	 * @param transformerType - Transformer type
	 * @param propName - property name
	 * @return String - containing the display name
	 * @throws DTConsoleException
	 */
	public String getPropertyDisplayName(ServerHandle handle,String transformerType, String propName) throws DTConsoleException
	{
		// The locale is left null for the locale-taking overload.
		return this.getPropertyDisplayName(handle, null, transformerType, propName);
	}
	
	/**
	 * For a given transformerType, iterate over the names and get the corresponding display name.
	 * 
	 * @param handle - Server handle
	 * @param transformerType - Transformer type
	 * @param propNames - Array of transformer property names
	 * @return Array of display names of the transformer properties
	 * @throws DTConsoleException
	 */
	public String[] getPropertyDisplayNames(ServerHandle handle, String transformerType, String[] propNames) throws DTConsoleException
	{
		// The locale is left null for the locale-taking overload. The returned array is taken
		// directly from the handler.
		return this.getPropertyDisplayNames(handle, null, transformerType, propNames);
	}
	
	/**
	 * Given a property and transformer type, get the corresponding display name for that property for a specified locale.
	 * 
	 * 
	 * @param handle - Server handle
	 * @param locale - locale 
	 * @param transformerType - Transformer type
	 * @param propName - property name
	 * @return String - containing the display name
	 * @throws DTConsoleException
	 */
	public String getPropertyDisplayName(ServerHandle handle, Locale locale, String transformerType, String propName) throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle, this);
        return handler.getPropertyDisplayName(handle, locale, transformerType, propName);
	}
	
	/**
	 * For a given transformerType, iterate over the names and get the corresponding display name for a specified locale.
	 * 
	 * @param handle - Server handle
	 * @param locale - locale 
	 * @param transformerType - Transformer type
	 * @param propNames - Array of transformer property names
	 * @return Array of display names of the transformer properties
	 * @throws DTConsoleException
	 */
	public String[] getPropertyDisplayNames(ServerHandle handle, Locale locale,String transformerType, String[] propNames) throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle, this);
        return handler.getPropertyDisplayNames(handle, locale, transformerType, propNames);
	}
	
	/**
	 * Get components defined in task
	 * 
	 * 
	 * @param handle - Server handle
	 * @param Task Id
	 * @return Array of components defined in the task
	 * @throws DTConsoleException 
	 */
	public ComponentInfo[] getTaskComponents(ServerHandle handle, String taskId)  throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle,this);
        return handler.getTaskComponents(handle, taskId);
	}

	/**
	 * Get the runtime profile information for a task
	 * 
	 *
	 * @param handle - Server handle
	 * @param Task Id
	 * @return TaskProfileInfo
	 * @throws DTConsoleException
	 */
	public TaskProfileInfo getTaskProfileInfo(ServerHandle handle, String taskId) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle, this);
		return handler.getTaskProfileInfo(handle, taskId);
	}

	/**
	 * Get List of components names defined in task version
	 * 
	 * 
	 * @param Server handle
	 * @param Task Id
	 * @return List of components names defined in the task version
	 * @throws DTConsoleException 
	 */
	public String[] getTaskComponentInstanceNames(ServerHandle handle, String taskId)  throws DTConsoleException
	{
	    TaskHandler handler = new TaskHandler(handle,this);
	    TaskDefinition task = handler.getTaskDefinition(handle, taskId, true);
	    // Attachments are skipped because only the component names are read from the definition.
	    return task.getComponentNames();
	}

	/**
	 * Get the task definition
	 *
	 *
	 * @param handle - Server handle
	 * @param taskId - task uri
	 * @param ignoreAttachments - if {@code true}, attachments will be ignored; otherwise,
	 * 			attachments will be retrieved as well.
	 * @return The TaskDefinition instance representing the task definition file.
	 * @throws DTConsoleException 
	 */
	public TaskDefinition getTaskDefinition(ServerHandle handle, String taskId, boolean ignoreAttachments) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle,this);
		return handler.getTaskDefinition(handle, taskId, ignoreAttachments);
	}

	/**
	 *
	 * Gets the task definition.
	 *
	 *
	 * @param handle - Server handle
	 * @param taskId - task uri
	 * @return The TaskDefinition instance representing the task definition file.
	 * @throws DTConsoleException 
	 */
	public TaskDefinition getTaskDefinition(ServerHandle handle, String taskId) throws DTConsoleException
	{
		// Attachments are included by default, so this overload fetches more than
		// getTaskComponentInstanceNames does.
		return getTaskDefinition(handle, taskId, false);
	}

	/**
	 * Gets an array of task definitions in a TDF (Task definition file) format from the server.
	 *
	 * @param handle - Server handle.
	 * @param taskIds - ids of all tasks desired to get the definitions for.
	 * @param taskDefinitionFilter - desired TaskDefinitionFilter instance.
	 * @return An array of TaskDefinition instances.
	 * @throws DTConsoleException 
	 */ 
	public TaskDefinition[] getTaskDefinitions(ServerHandle handle, String[] taskIds, TaskDefinitionFilter taskDefinitionFilter) throws DTConsoleException
	{
		TaskHandler handler = new TaskHandler(handle,this);
		return handler.getTaskDefinitions(handle, taskIds, taskDefinitionFilter);
	}

	/**
	 * Gets an array of task definitions in a TDF (Task definition file) format from the server.
	 *
	 * @param handle - Server handle.
	 * @param taskDefinitionFilter - desired TaskDefinitionFilter instance.
	 * @return An array of TaskDefinition instances.
	 * @throws DTConsoleException 
	 */ 
	public TaskDefinition[] getTaskDefinitions(ServerHandle handle, TaskDefinitionFilter taskDefinitionFilter) throws DTConsoleException
	{
		// No task ids are passed, which leaves the selection to the filter.
		return getTaskDefinitions(handle, null, taskDefinitionFilter);
	}
}
