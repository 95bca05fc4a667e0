/*
 * Carries optional selection criteria for tasks: task id, schedule name, node name, and two
 * timestamp windows, one on start time and one on end time. Every field starts null, so any
 * criterion never set stays null. The constructors fill in the id and schedule, and the widest one
 * adds the four window bounds.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.sql.Timestamp;

public class TaskInfoFilter {
	
	private String taskId = null;
	private String scheduleName = null;
	private Timestamp startTimeFrom = null;
	private Timestamp startTimeTo = null;
	private Timestamp endTimeFrom = null;
	private Timestamp endTimeTo = null;
	/**
	 * No constructor sets this; only setNodeName does.
	 */
	private String nodeName = null;
	
	public TaskInfoFilter(String taskId, String scheduleName) {
		this.taskId = taskId;
		this.scheduleName = scheduleName;
	}
	
	/**
	 * Equivalent to the two-argument constructor with a null schedule name.
	 */
	public TaskInfoFilter(String taskId) {
		this.taskId = taskId;
		this.scheduleName = null;		
	}
	
	public TaskInfoFilter(String taskId, String scheduleName, Timestamp startTimeFrom, 
			Timestamp startTimeTo, Timestamp endTimeFrom, Timestamp endTimeTo) {
		// Delegates to the two-argument constructor first, so the id and schedule are set before
		// the window bounds.
		this(taskId, scheduleName);
		this.startTimeFrom = startTimeFrom;
		this.startTimeTo = startTimeTo;
		this.endTimeFrom =  endTimeFrom;
		this.endTimeTo = endTimeTo;		
	}
	
	public void setTaskId(String taskId) {
		this.taskId = taskId; 
	}
	
	public String getTaskId() {
		return taskId;
	}
	
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	
	public String getScheduleName() {
		return scheduleName;
	}
	
	public void setStartTimeFrom(Timestamp startTimeFrom) {
		this.startTimeFrom = startTimeFrom;
	}
	
	public void setStartTimeTo(Timestamp startTimeTo) {
		this.startTimeTo = startTimeTo;
	}
	
	public void setEndTimeFrom(Timestamp endTimeFrom) {
		this.endTimeFrom = endTimeFrom;
	}
	
	public void setEndTimeTo(Timestamp endTimeTo) {
		this.endTimeTo = endTimeTo;
	}
	
	public Timestamp getStartTimeFrom() {
		return startTimeFrom;
	}
	
	public Timestamp getStartTimeTo() {
		return startTimeTo;
	}
	
	public Timestamp getEndTimeFrom() {
		return endTimeFrom;
	}
	
	public Timestamp getEndTimeTo() {
		return endTimeTo;
	}
	
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
