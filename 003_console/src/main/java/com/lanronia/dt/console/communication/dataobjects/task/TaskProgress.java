/*
 * Holds one task execution's progress: task id, execution id, instance id, status text and input
 * and output row counts. All values are set in the constructor and only read through getters, so
 * they do not change after construction.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

public class TaskProgress {
	
	private String taskId;
    private int taskExecId;
    private String taskInstanceId;
    private String status;
    private int numRowsIn;
    private int numRowsOut;
    
    /**
     * No argument is checked, so null ids or negative counts are kept and returned as given.
     */
    public TaskProgress(String taskId, int taskExecId, String taskInstanceId, String status, int rowsIn, int rowsOut) {
        this.taskId = taskId;
        this.taskExecId = taskExecId;
        this.taskInstanceId = taskInstanceId;
    	this.status = status;
        this.numRowsIn = rowsIn;
        this.numRowsOut = rowsOut;
    }

	public String getTaskId() {
		return taskId;
	}

	public int getTaskExecId() {
		return taskExecId;
	}

	public String getExecStatus() {
		return status;
	}

	public int getInputRowCount() {
		return numRowsIn;
	}

	public int getOutputRowCount() {
		return numRowsOut;
	}

	public String getTaskInstanceId() {
		return taskInstanceId;
	}

}
