/*
 * Carries the memory figures of one task execution, identified by task id and execution id, with a
 * raw list of per-component entries.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

/**
 * Memory snapshot of a task execution: one ComponentMemoryInfo per component.
 */
public class TaskMemoryInfo {

	private String taskId;
	private int execId;
	/**
	 * The list starts empty rather than null. setCompMemoryInfo replaces the reference, so passing
	 * null makes getCompMemoryInfo return null.
	 */
	private ArrayList compMemoryInfo = new ArrayList();

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getExecId() {
		return execId;
	}

	public void setExecId(int execId) {
		this.execId = execId;
	}

	public ArrayList getCompMemoryInfo() {
		return compMemoryInfo;
	}

	public void setCompMemoryInfo(ArrayList compMemoryInfo) {
		this.compMemoryInfo = compMemoryInfo;
	}
}
