package com.lanronia.dt.console.communication.accessor;

/**
 * This class has API to retrieve, update, add and delete Runtime Property Groups for Task Chains
 */
public class TaskChainRuntimePropertyGroupAccessor extends PropertyGroupAccessor{
	
	/**
	 * Group type handed to PropertyGroupAccessor; it selects task chain runtime groups.
	 */
	private static final String grpType = "TASK_CHAIN_RUNTIME";
	
	public TaskChainRuntimePropertyGroupAccessor(){
		super(grpType);
	}

}
