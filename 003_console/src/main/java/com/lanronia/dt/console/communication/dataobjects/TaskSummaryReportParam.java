/*
 * Immutable holder pairing a task id with an execution number, both fixed once by the constructor.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class TaskSummaryReportParam
{
	private String taskId = null;
	private int execId = -1;
	
	public TaskSummaryReportParam(String id, int execId){
		taskId = id;
		this.execId = execId;
	}
	
	public String getTaskId(){
		return taskId;
	}
	
	public int getExecId(){
		return execId;
	}
}
