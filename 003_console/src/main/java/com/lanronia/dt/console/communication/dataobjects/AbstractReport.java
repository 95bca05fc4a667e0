package com.lanronia.dt.console.communication.dataobjects;

/**
 * What the task reports (summary, detailed, history) have in common: the task and its description.
 */
public abstract class AbstractReport {

	private String taskId;
	private String description;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
