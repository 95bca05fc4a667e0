package com.lanronia.dt.console.communication.dataobjects;

/**
 * Class is uses a a data transfer object to send the profiling information
 * from the client to the server.
 */
public class TaskProfileInfo {
	
	
	/**
	 * Name of the task.
	 */
	private String taskId = null;
	
	/**
	 * Flag that determines if profiling is need to be performed on the task.
	 */
	private boolean isProfilingEnabled = false;
	
	/**
	 * The path of the file on the server where the profile
	 * summary needs to be stored.
	 */
	private String profileFilePath;
	
	
	/**
	 * CTOR to create a profile information for a task
	 * @param taskId unique identifier for a task
	 */
	public TaskProfileInfo(String taskId){
		this.taskId = taskId;
	}
	
	/**
	 * Check whether the profiling is enabled for the task
	 * @return flag to indicate if profiling is enabled for the task
	 */
	public boolean isProfilingEnabled() {
		return isProfilingEnabled;
	}
	
	/**
	 * Set the flag for enabled profiling for the task.
	 * @param isEnabled flag to indicate the profiling information.
	 */
	public void setProfilingEnabled(boolean isEnabled) {
		this.isProfilingEnabled = isEnabled;
	}
		
	/**
	 * Retrieve the file path where the profile summary needs to be stored
	 * on the server
	 * @return path for the profile summary
	 */
	public String getProfileFilePath() {
		return profileFilePath;
	}
	
	/**
	 * Set the file path where the profile summary and details will be stored.
	 * @param profileFilePath
	 */
	public void setProfileFilePath(String profileFilePath) {
		this.profileFilePath = profileFilePath;
	}
	
	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * The task id is not included, so the output alone does not say which task it belongs to.
	 */
	public String toString() {
		StringBuffer sf = new StringBuffer();
		sf.append(new StringBuilder("ProfilingEnabled : ").append(isProfilingEnabled).toString());
		sf.append(new StringBuilder("\nProileFilePath   : ").append(profileFilePath).toString());
		return sf.toString();
	}
}
