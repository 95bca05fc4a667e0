package com.lanronia.dt.console.communication.dataobjects;

/**
 * This class represents the input for the Purge filter options.
 */
public class PurgeFilter {
	
	/**
	 * Task id, also used as the chain name.
	 */
	private String taskId = null;

	/**
	 * Array of schedule ids.
	 */
	private String[] scheduleId = null;

	/**
	 * Array of execution id's.
	 */
	private int[] executionId = null;

	/**
	 * Each constructor sets at most one of scheduleId and executionId, and the other stays null.
	 * The arrays are held as passed, not copied.
	 */
	public PurgeFilter(String taskId) {
		this.taskId = taskId;
	}

	public PurgeFilter(String taskId,int[] executionId) {
		this.taskId = taskId;
		this.executionId = executionId;
	}

	public PurgeFilter(String taskId,String[] scheduleId) {
		this.taskId = taskId;
		this.scheduleId = scheduleId;
	}

	public String getTaskId() {
		return taskId;
	}
	
	public void setTaskId(String taskId) {
		this.taskId= taskId;
	}

	/**
	 * Chain name and task id share one field, so setChainName replaces the task id and setTaskId
	 * replaces the chain name.
	 */
	public String getChainName() {
		return taskId;
	}
	
	public void setChainName(String chainName) {
		this.taskId= chainName;
	}
	
	public String[] getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String[] scheduleId) {
		this.scheduleId = scheduleId;
	}
	
	public int[] getExecutionId() {
		 return executionId;
		}

	public void setExecutionId(int[] executionId) {
		this.executionId = executionId;
	}
}
