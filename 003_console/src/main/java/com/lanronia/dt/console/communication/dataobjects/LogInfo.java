/*
 * Holds one log record as the server returns it, through plain get/set pairs. targetType decides
 * how taskId is read: as a task id, or as the chain name that getChainName returns.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.sql.Timestamp;

/**
 * One log record of a task or task chain execution.
 */
public class LogInfo {

	// 0: task log, 1: task chain log (the task id then holds the chain name)
	private int targetType = -1;
	private int logId;
	private String taskId;
	private String scheduleId;
	private int executionId;
	private String componentId;
	private Timestamp creationTime;
	private String type;
	private String message;
	private String details;
	private String action;
	private String cause;

	/**
	 * The field starts at -1 until it is set. A record whose type was never set is then neither a
	 * task log nor a chain log, and getChainName returns null for it.
	 */
	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * @return the task chain name of a task chain log, else null.
	 */
	public String getChainName() {
		// Only target type 1 exposes taskId as a chain name. For 0, -1 or any other value the same
		// field is a task id and null comes back, so callers must check targetType or null before
		// using the result.
		return (targetType == 1) ? taskId : null;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public int getExecutionId() {
		return executionId;
	}

	public void setExecutionId(int executionId) {
		this.executionId = executionId;
	}

	public String getComponentId() {
		return componentId;
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public Timestamp getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Timestamp creationTime) {
		this.creationTime = creationTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
}
