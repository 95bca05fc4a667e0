package com.lanronia.dt.console.communication.accessor;

/**
 * This class has API to retrieve, update, add and delete Data Profile Property Groups for tasks
 */
public class TaskDataprofilePropertyGroupAccessor extends PropertyGroupAccessor{
	
	/**
	 * Group type handed to PropertyGroupAccessor; it selects task data profile groups.
	 */
	private static final String grpType = "TASK_DATAPROFILE";
	
	public TaskDataprofilePropertyGroupAccessor(){
		super(grpType);
	}

}
