/*
 * Holds a task id and an execution id, set once by the constructor and only read afterwards.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class TaskDetailReportParam {
    private String taskId = null;
    private int execId = -1;

    public TaskDetailReportParam(String taskId, int execId) {
        this.taskId = taskId;
        this.execId = execId;
    }

        public String getTaskId() {
            return this.taskId;
        }

        public int getExecId() {
            return this.execId;
        }
}
