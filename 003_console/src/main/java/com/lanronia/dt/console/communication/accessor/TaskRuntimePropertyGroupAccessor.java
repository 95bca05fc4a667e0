package com.lanronia.dt.console.communication.accessor;

/**
 * This class has API to retrieve, update, add and delete Runtime Property Groups for Tasks
 */
public class TaskRuntimePropertyGroupAccessor extends PropertyGroupAccessor{
	
	/**
	 * Group type handed to PropertyGroupAccessor; it selects task runtime groups.
	 */
	private static final String grpType = "TASK_RUNTIME";
	
	public TaskRuntimePropertyGroupAccessor(){
		super(grpType);
	}

}
