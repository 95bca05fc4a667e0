package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.dataobjects.constants.TaskState;

import java.sql.Timestamp;

/**
 * Used server to return back information about a task and clients to send as request to server to 
 * get information about the tasks.
 */
public class TaskInfo implements Cloneable  {
	
	/** Task is in compiled state */
	public static final int STATE_COMPILED = 1;
	
	/**Task begins with this state */
	public static final int STATE_PENDING = 2;
	
	/** Task is submitted for execution */
	public static final int STATE_RUNNING = 4;
	
	/** task execution is completed */
	public static final int STATE_COMPLETE = 8;
	
	/** task execution is aborted due to run time issues */
	public static final int STATE_ABORTED = 16;
	
	/**task compilation is failed or task file is corrupted */
	public static final int STATE_INVALID = 32;
	
	public static final int STATE_SUSPENDED = 64;
	
	
	public static final int STATE_INCOMPLETE = 128;
					
	/**Unknown state */
	public static final int STATE_UNKNOWN = 0;
	    	
	/** unique name of the task */
	private String taskId = null;
	
	/** unique task execution id */
	private int taskExecutionId = 1;
	
	/** 'version' of the task
	 * default value = 0
	 */
	private int version = 0;
	
	/**
	 * flag used to indicate whether the this task is a versioned task or not
	 * default value = false
	 */
	private boolean isVersioned = false;
	
	/** State of the task */
	private int state = STATE_PENDING;
	
	/** Task start time */
	private Timestamp startTime;
	
	/** Task end time */
	private Timestamp endTime;
	
	/** state of the task as a string */
	private String stateAsString;

	private String scheduleName;

    private String executedBy;

	/** whether an IN directory file exists */
    private boolean inFile = false;
	
	/** whether an OUT directory file exists */
    private boolean outFile = false;
	
	/** whether a PFD file exists */
    private boolean pfdFile = false;
    
	
	/**
	 * Name of the node on which task is assigned for execution.
	 */
	private String nodeName = null;
	
	/** Flag that indicates if this task is to be run in exclusive mode.
	 * default value = true.
	 */
	private boolean isRunningInExclusiveMode = true;

	/**
	 * Flag that indicates if .dt files for this task are available on client.
	 */
	private boolean isDT1Available = false;
	
	private boolean isRestartable = false;
	
	/**type of the task: 0 system, 1 user */
	private int taskType = 1;
	
	private String taskPriority = "MEDIUM";
	
	public TaskInfo(String taskId, int taskExecutionId, int state) {
		this.taskId  = taskId;
		this.state = state;
		this.taskExecutionId = taskExecutionId;	
	}
	
	public TaskInfo(String taskId, int taskExecutionId, String state) {
		this.taskId  = taskId;
		this.state = getState(state);
		this.taskExecutionId = taskExecutionId;
		this.stateAsString = state;
	}

	public TaskInfo() {
	}
	
	public String getTaskId() {
		return taskId;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getTaskExecutionId() {
		return taskExecutionId;
	}
	
	public void setExecutionId(int id) {
		this.taskExecutionId = id;		
	}
	
	public void setTaskId(String id) {
		this.taskId = id;
	}
	
	public Timestamp getStartTime() {
		return startTime;
	}
		
	public void setStartTime(Timestamp ts) {
		startTime = ts;
	}
	
	public Timestamp getEndTime() {
		return endTime;
	}
	
	public void setEndTime(Timestamp te) {
		endTime = te;
	}
	
	public void setInFile(boolean in) {
		inFile = in;
	}
	
	public boolean existsInFile() {
		return inFile;
	}
	
	public void setOutFile(boolean out) {
		outFile = out;			
	}
	
	public void setPFDFile(boolean pfd) {
		pfdFile = pfd;					
	}
	
	public boolean existOutFile() {
		return outFile;
	}
	
	public boolean existsPFDFile() {		
		return pfdFile;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		Object taskInfo = null;
		try {
			taskInfo = super.clone();
		} catch (CloneNotSupportedException e) {			
		}
		return taskInfo;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if(o instanceof TaskInfo) {
			TaskInfo tsInfo = (TaskInfo)o;
			if (tsInfo.getTaskId().equals(taskId) && 
					tsInfo.getTaskExecutionId() == taskExecutionId) {
				return true;
			}
		} 
		return false;		
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return 31 * (taskId == null ? 0 : taskId.hashCode()) + taskExecutionId;
	}
	
	public int getState(String state) {
		return TaskState.getStateAsInt(state);
	}
	
	public String getStateAsString() {
		return stateAsString;
	}
	
	
	/**
	 * @param scheduleName
	 */
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;	
	}
	
	public String getScheduleName() {
		return scheduleName;
	}
	/**
	 * @return String value for executedBy Property
	 * */
	public String getExecutedBy() {
		return executedBy;
	}
	/**
	 * Setter for executedBy property
	 * @param string
	 */
	public void setExecutedBy(String string) {
		executedBy = string;
	}
	
	/**Getter for version property.
	 * 
	 * @return version of the task
	 */
	public int getVersion(){
		return version;
	}
	
	/**Setter for version property
	 * 
	 * @param version
	 */
	public void setVersion(int version){
		this.version = version;
	}
	
	/**
	 * Getter method to retrieve the is versioned flag value.
	 * @return 
	 * 			the value of the isVersioned flag.
	 */
	public boolean isVersioned(){
		return this.isVersioned;
	}
	
	/**
	 * setter method to set the value of the isVersioned flag.
	 * @param isVersioned
	 * 			the boolean value to be set for isVersioned flag.
	 */
	public void setIsVersioned(boolean isVersioned){
		this.isVersioned = isVersioned;
	}
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuilder(" Task Id : ").append(taskId).toString());
        sb.append(new StringBuilder("\n Task Execution Id : ").append(taskExecutionId).toString());
        sb.append(new StringBuilder("\n Schedule Name : ").append(scheduleName).toString());
        sb.append(new StringBuilder("\n Version : ").append(version).toString());
        if (startTime != null)
            sb.append(new StringBuilder("\n Start Date : ").append(startTime.toString()).toString());
        if (endTime != null)
            sb.append(new StringBuilder("\n End Date : ").append(endTime.toString()).toString());
        sb.append(new StringBuilder("\n State : ").append(stateAsString).toString());
        sb.append(new StringBuilder("\n Type : ").append(getTaskTypeAsString()).toString());
        sb.append(new StringBuilder("\n IsRunningInExclusiveMode: ").append(isRunningInExclusiveMode).toString()); 
        sb.append(new StringBuilder("\n Is Resumable: ").append(isRestartable).toString());
        sb.append(new StringBuilder("\n IsDT1Available: ").append(isDT1Available).toString());
        sb.append("\n");
        return sb.toString();
    }
    /**getter for node on which the task will execute
     * 
     * @return the node name
     */
    public String getNodeName() { 
    	return nodeName;
    }
    
    /**
     * Set the node on which task will be executed
     * 
     * @param nodeName
     */
    public void setNodeName(String nodeName){
    	this.nodeName = nodeName;
    }

    /**
     * @return the isRunningInExclusiveMode
     */
    public boolean isRunningInExclusiveMode() {
        return isRunningInExclusiveMode;
    }

    /**
     * @param isRunningInExclusiveMode the isRunningInExclusiveMode to set
     */
    public void setRunningInExclusiveMode(boolean isRunningInExclusiveMode) {
        this.isRunningInExclusiveMode = isRunningInExclusiveMode;
    }

    /**
     * @return the isDT1Available
     */
    public boolean isDT1Available() {
        return isDT1Available;
    }

    /**
     * @param isDT1Available the isDT1Available to set
     */
    public void setDT1Available(boolean isDT1Available) {
        this.isDT1Available = isDT1Available;
    }
    
	/**
	 * Getter method to check if the task is a restartable one.
	 * @return true if task is a restartable one else false.
	 */
	public boolean isRestartable() {
		return this.isRestartable;
	}
	
    /**
     * Method used to set whether the task is restartable or not.
     * @param flag The flag to indicate if the task is restartable.
     */
    public void setAsRestartable(boolean flag) {
    	this.isRestartable =   flag;
    }
    
    /**
     * @param taskType to set task type as system or User
     */
    public void setTaskType(int taskType){
    	this.taskType = taskType;
    }
    
    /**
     * @return the task type as the integaer
     */
    public int getTaskType(){
    	return taskType;
    }
    /**
     * 
     * @return the task type as the String
     */
    public String getTaskTypeAsString(){
 	   if(taskType == 0) {
		   return "System";
	   } else if (taskType == 1){
		   return "User";
	   }
 	   return null;
    }
    
    public boolean isSystemTask(){
    	if(taskType == 0){
    		return true;
    	}else{
    		return false;
    	}
    }
	public String getTaskPriority() {
		return taskPriority;
	}
	public void setTaskPriority(String taskPriority) {
		if(taskPriority!=null)
		{
			this.taskPriority = taskPriority;
		}
	}
}
