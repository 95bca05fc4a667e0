package com.lanronia.dt.agent.client.handler;

/**
 * Stand-in for the DT engine's result of a task validation (com.lanronia.dt.agent.client.handler.TaskValidationInfo).
 */
public class TaskValidationInfo {

	private String status = "Success";
	private String message = "";

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
