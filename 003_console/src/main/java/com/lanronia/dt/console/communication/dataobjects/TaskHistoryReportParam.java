package com.lanronia.dt.console.communication.dataobjects;

import java.util.Date;

/**
 * POJO object to hold filter properties of task history report
 */
public class TaskHistoryReportParam {
	/** 0-don't use, 1- use execId, 2- use fromExecId and toExecId, 3-use range of exec ids, 4 -use from and to date, 5- use no of executions */
	private int filter = 0;
	private String taskId = null;
	private int execId = -1; // used when filter type is to get execution details by exec id
	private int fromExecId = -1; // used when filter type is to get execution details by executionids
	private int toExecId = -1;
	private int[] aExecId = null; 
	private Date fromDate = null; // used when filter type is to get execution details by dates
	private Date toDate = null;
	private int noOfExecutions = -1;
	private boolean firstOrLast = false; // false-->first executions, true--> last executions
	
	/**
	 * Nothing is checked against the filter code. Fields that the chosen filter does not use keep
	 * whatever the caller passed.
	 */
	public TaskHistoryReportParam(String taskId, int execId, int fromExecId, int toExecId, 
			int[] aExecId, Date fromDate,Date toDate, int noOfExecutions, boolean firstOrLast, int filter) {
		this.taskId = taskId;
		this.execId = execId;
		this.fromExecId = fromExecId;
		this.toExecId = toExecId;
		this.aExecId = aExecId;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.noOfExecutions = noOfExecutions;
		this.firstOrLast = firstOrLast;
		this.filter = filter;
	}
	/**
	 * @return Returns the taskId.
	 */
	public String getTaskId() {
		return taskId;
	}
	/**
	 * @return Returns the execId.
	 */
	public int getExecId() {
		return execId;
	}
	/**
	 * @return Returns the fromExecId.
	 */
	public int getFromExecId() {
		return fromExecId;
	}
	/**
	 * @return Returns the toExecId.
	 */
	public int getToExecId() {
		return toExecId;
	}
	/**
	 * @return Returns the aExecId.
	 */
	public int[] getExecIds() {
		// This returns the caller's array itself, so changes made through it are seen by this
		// object.
		return aExecId;
	}
	
	/**
	 * @return Returns the fromDate.
	 */
	public Date getFromDate() {
		return fromDate;
	}
	/**
	 * @return Returns the toDate.
	 */
	public Date getToDate() {
		return toDate;
	}
	/**
	 * @return Returns the filter.
	 */
	public int getFilter() {
		return filter;
	}
	
	public int getNoOfExecutions() {
		return noOfExecutions;
	}
	
	/**
	 * False selects the first executions and true the last. This is read together with
	 * getNoOfExecutions.
	 */
	public boolean getFirstOrLast() {
		return firstOrLast;
	}
}
