package com.lanronia.dt.console.communication.dataobjects.job;

import java.util.ArrayList;

/**
 * Represents the JobInfo data object.
 *
 */
public class JobInfo
{
	// Job Commands.
	public static final int COMMAND_UNDEFINED = 0;
	public static final int COMMAND_ADD_JOB = 1;
	public static final int COMMAND_EDIT_JOB = 2;
	public static final int COMMAND_DELETE_JOB = 3;
	public static final int COMMAND_GET_JOB = 4;
	public static final int COMMAND_GET_ALL_JOBS = 5;
	public static final int COMMAND_START_JOB = 6;
	public static final int COMMAND_STOP_JOB = 7;
	public static final int COMMAND_GET_JOB_STATE = 8;
	public static final int COMMAND_GET_JOB_LOGS = 9;
	public static final int COMMAND_GET_TARGET_COMPONENTS = 10;
	public static final int COMMAND_GET_TARGET_TASKS = 11;
	
	/**
	 * Holds the command text, for example "Add". It is null until set, which maps to
	 * COMMAND_UNDEFINED.
	 */
	private String commandName = null;
	private String jobName = null;
	private String taskName = null;
	private String taskChainName = null;
	/**
	 * Both flags default to true. Their String setters parse text differently, see below.
	 */
	private boolean startNow = true;
	private boolean stopBeforeDelete = true;
	ArrayList jobDefinitions = new ArrayList();
	private ArrayList componentDetails = new ArrayList();
	/**
	 * The component and task lists are created up front, so their getters return empty arrays
	 * rather than null.
	 */
	private ArrayList taskDetails = new ArrayList();
	private String message;
	private String messageType;
	private String errorCode;
	private String errorMessage;
	private String state;
	
	/**
	 * Returns the command name as an int.
	 * 
	 * @return int
	 */
	public int getJobCommandAsInt()
	{
		// Matching is exact and case-sensitive. For example, "add", null or unknown text give
		// COMMAND_UNDEFINED. No command text here maps to COMMAND_GET_JOB_LOGS.
		int ret = COMMAND_UNDEFINED;
		
		if("Add".equals(commandName))
		{
			ret = COMMAND_ADD_JOB;
		}
		else if("Edit".equals(commandName))
		{
			ret = COMMAND_EDIT_JOB;
		}
		else if("Delete".equals(commandName))
		{
			ret = COMMAND_DELETE_JOB;
		}
		else if("Get".equals(commandName))
		{
			ret = COMMAND_GET_JOB;			
		}
		else if("GetAll".equals(commandName))
		{
			ret = COMMAND_GET_ALL_JOBS;
		}
		else if("Start".equals(commandName))
		{
			ret = COMMAND_START_JOB;			
		}
		else if("Stop".equals(commandName))
		{
			ret = COMMAND_STOP_JOB;			
		}
		else if("GetState".equals(commandName))
		{
			ret = COMMAND_GET_JOB_STATE;			
		}
		else if("GetTargetComponents".equals(commandName))
		{
			ret = COMMAND_GET_TARGET_COMPONENTS;			
		}
		else if("GetTargetTasks".equals(commandName))
		{
			ret = COMMAND_GET_TARGET_TASKS;			
		}
		
		return ret;		
	}
	
    /**
     * JobInfo Constructor. Creates a new JobInfo object.
     */
    public JobInfo()
    {
        super();
    }
    
    /**
     * Returns the command being performed on a Job or Task,
     * e.g. Add, Delete, Edit.
     * 
     * @return String The Job or Task command.
     */
    public String getCommandName()
    {
        return this.commandName;
    }
    
    /**
     * Sets the command being performed on a Job or Task e.g. Add, Delete, Edit.
     * 
     * @param commandName The command being performed on a Job or Task.
     */
    public void setCommandName(String commandName)
    {
        this.commandName = commandName;
    }
    
    /**
     * Returns the Job Definition.
     * 
     * @return JobDefinition - The Job Definition.
     */
    public JobDefinition getJobDefinition()
    {
        // Returns the first definition added. With none added, ArrayList.get throws
        // IndexOutOfBoundsException.
        return (JobDefinition)jobDefinitions.get(0);
    }

    /**
     * Returns an array of Job Definitions.
     * 
     * @return JobDefinition[] - The array of Job Definitions.
     */
    public JobDefinition[] getJobDefinitions()
    {
        // A new array is built on each call. It is empty, not null, when no definition was added.
        return (JobDefinition[])jobDefinitions.toArray(new JobDefinition[0]);
    }
    
    /**
     * Adds a Job Definition.
     * 
     * @param jobDefinition The Job Definition.
     */
    public void setJobDefinition(JobDefinition jobDefinition)
    {
    	// Appends rather than replaces. Calling this twice keeps both, and getJobDefinition still
    	// returns the first.
    	jobDefinitions.add(jobDefinition);
    }
    
    /**
     * Sets the Job name.
     * 
     * @param name The Job name.
     * 
     * @return void
     */
    public void setJobName(String name)
    {
        this.jobName = name;
    }
    
    /**
     * Returns the Job name.
     * 
     * @return String The Job name.
     */
    public String getJobName()
    {
        return jobName;
    }
    
    /**
     * Sets the Task name.
     * 
     * @param name The Task name.
     * 
     * @return void
     */
    public void setTaskName(String name)
    {
        this.taskName = name;
    }
    
    /**
     * Returns the Task name.
     * 
     * @return String The Task name.
     */
    public String getTaskName()
    {
        return taskName;
    }
    
    /**
     * Sets the Task Chain name.
     * 
     * @param name The Task Chain name.
     * 
     * @return void
     */
    public void setTaskChainName(String name)
    {
        this.taskChainName = name;
    }
    
    /**
     * Returns the Task Chain name.
     * 
     * @return String The Task Chain name.
     */
    public String getTaskChainName()
    {
        return taskChainName;
    }
    
    public boolean isStartNow()
    {
        return startNow;
    }

    public void setStartNow(boolean startNow)
    {
        this.startNow = startNow;
    }
    
    public void setStartNow(String startNow)
    {
        // Only "false", in any case and trimmed, turns this off. Null or any other text gives
        // true.
        this.startNow = startNow == null || !startNow.trim().equalsIgnoreCase("False");
    }
    
    /**
     * Returns the message associated with the JobInfo.
     * 
     * @return String The message associated with the JobInfo.
     */
    public String getMessage()
    {
        return this.message;
    }
    
    /**
     * Sets the message associated with the JobInfo.
     * 
     * @param message The message associated with the JobInfo.
     * 
     * @return void
     */
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    /**
     * Returns the message type associated with the JobInfo. Can be
     * Success, Failure, etc.
     * 
     * @return String The message type associated with the JobInfo.
     */
    public String getMessageType()
    {
        return this.messageType;
    }
    
    /**
     * Sets the message type associated with the JobInfo.
     * 
     * @param messageType The message type associated with the JobInfo.
     * 
     * @return void
     */
    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }
    
    /**
     * Returns the error code associated with the JobInfo.
     * 
     * @return String The error code associated with the JobInfo.
     */
    public String getErrorCode()
    {
        return this.errorCode;
    }
    
    /**
     * Sets the error code associated with the JobInfo.
     * 
     * @param errorCode The error code associated with the JobInfo.
     * 
     * @return void
     */
    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }
    
    /**
     * Returns the error message associated with the JobInfo.
     * 
     * @return String The error message associated with the JobInfo.
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }
    
    /**
     * Sets the error message associated with the JobInfo.
     * 
     * @param errorMessage The error message associated with the JobInfo.
     * 
     * @return void
     */
    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    } 
    
    /**
     * Returns the JobInfo state.
     * 
     * @return String The JobInfo state.
     */
    public String getState()
    {
        return this.state;
    }
    
    /**
     * Sets the JobInfo state.
     * 
     * @param state The JobInfo state.
     * 
     * @return void
     */
    public void setState(String state)
    {
        this.state = state;
    }   
    
    /**
     * Returns component details.
     * 
     * @return ComponentDetails[] - Component details.
     */
    public ComponentDetails[] getComponentDetails()
    {
        // A new array is built on each call. Null entries passed to addComponentDetails are kept
        // as null elements.
        return (ComponentDetails[])componentDetails.toArray(new ComponentDetails[0]);
    }
    
    /**
     * Adds component details.
     * 
     * @param compDetails The Component details.
     * 
     * @return void
     */
    public void addComponentDetails(ComponentDetails compDetails)
    {
        // A null argument is stored as an entry.
        componentDetails.add(compDetails);
    }
    
    /**
     * Returns all Tasks details.
     * 
     * @return TaskDetails[] - Task details.
     */
    public TaskDetails[] getTaskDetails()
    {
        return (TaskDetails[]) taskDetails.toArray(new TaskDetails[0]);
    }
    
    /**
     * Adds Tasks details.
     * 
     * @param taskDetails The Task details.
     * 
     * @return void
     */
    public void addTaskDetails(TaskDetails taskDetails)
    {
        this.taskDetails.add(taskDetails);
    }

    public boolean isStopBeforeDelete()
    {
        return stopBeforeDelete;
    }
    
    public void setStopBeforeDelete(boolean stopBeforeDelete)
    {
        this.stopBeforeDelete = stopBeforeDelete;
    }
    
    public void setStopBeforeDelete(String stopBeforeDelete)
    {
        // The comparison is exact and untrimmed: only "False" turns this off. "false" or " False"
        // leave it true, unlike setStartNow(String).
        this.stopBeforeDelete = stopBeforeDelete == null || !stopBeforeDelete.equals("False");
    }

}
