/*
 * Status of a task chain execution: chain id, execution id, mode, state text, message, and lists
 * of log and task status entries. The state is stored as text, and getState(String) converts such
 * text to a number through TaskChainState. toString assembles everything into a multi-line report,
 * adding the log and task sections only when they have entries.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.dataobjects.constants.TaskChainState;

import java.util.List;

/**
 * TaskChainStatusInfo represents the status information about a TaskChain
 *
 */
public class TaskChainStatusInfo {

    /**
     * Untyped lists set from outside; the getters copy them into typed arrays, so they must hold
     * only TaskStatusInfo and LogStatusInfo elements respectively.
     */
    private List taskStatusInfoList;
    private String state;
    private String message;
    private String taskChainId;
    private List logStatusInfoList;
    private String mode;
    private int taskChainExecId;
    public final static int STATE_RUNNING = 1;
    public final static int STATE_ABORTED = 2;
    public final static int STATE_COMPLETED = 3;
    public final static int STATE_NOTSTARTED = 4;

    /**
     * A list that was never set yields an empty array rather than null, and every call builds a
     * new array.
     */
    public LogStatusInfo[] getLogStatusInfoList() {
        if (this.logStatusInfoList == null) {
            return new LogStatusInfo[0];
        }
        return (LogStatusInfo[]) this.logStatusInfoList.toArray(new LogStatusInfo[0]);

    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public TaskStatusInfo[] getTaskStatusInfoList() {
        if (this.taskStatusInfoList == null) {
            return new TaskStatusInfo[0];
        }
        return (TaskStatusInfo[]) this.taskStatusInfoList.toArray(new TaskStatusInfo[0]);

    }

    public void setLogStatusInfoList(List logStatusInfoList) {
        this.logStatusInfoList = logStatusInfoList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Converts a TaskChain state string to an integer.
     *
     * @param cState
     * @return the integer corresponding to the given state
     */
    public int getState(String cState) {

        // Reads only its argument; the object's own state is not consulted, and the mapping is
        // left to TaskChainState.
        return TaskChainState.getStateAsInt(cState);
    }

    public void setTaskStatusInfoList(List taskStatusInfoList) {
        this.taskStatusInfoList = taskStatusInfoList;
    }

    public String getTaskChainId() {
        return this.taskChainId;
    }

    public void setTaskChainId(String taskChainId) {
        this.taskChainId = taskChainId;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getTaskChainExecId() {
        return this.taskChainExecId;
    }

    public void setTaskChainExecId(int execId) {
        this.taskChainExecId = execId;
    }

    /**
     * Generates an Information message about the Running TaskChain
     *
     * @return taskChainInfo
     */
    @Override
    public String toString() {

        // Lines are split with the platform line separator, so the text differs between systems.
        String NEW_LINE = System.getProperty("line.separator");
        StringBuffer buffer = new StringBuffer();

        // Example: with no log or task entries the result is five lines: name, execution id, mode,
        // state and message.
        buffer.append(new StringBuilder("TaskChain name:").append(this.getTaskChainId()).toString());
        buffer.append(NEW_LINE).append(new StringBuilder("TaskChain Execution Id : ").append(this.getTaskChainExecId()).toString());
        buffer.append(NEW_LINE).append(new StringBuilder("Mode :").append(this.getMode()).toString());
        buffer.append(NEW_LINE).append(new StringBuilder("State :").append(this.getState()).toString());
        buffer.append(NEW_LINE).append(new StringBuilder("Info. message :").append(this.getMessage()).toString());

        // The log section appears only when at least one log entry exists; each entry is rendered
        // by its own toString.
        if (this.getLogStatusInfoList() != null && this.getLogStatusInfoList().length != 0) {
            LogStatusInfo[] list = this.getLogStatusInfoList();
            int size = list.length;
            buffer.append(NEW_LINE).append("TaskChain LogInfo :");
            for (int i = 0; i < size; i++) {
                LogStatusInfo logStatusInfo = list[i];
                buffer.append(NEW_LINE).append(logStatusInfo);
            }
            buffer.append(NEW_LINE);
        }

        // After a heading line, each task entry sits between two dashed lines.
        if (this.getTaskStatusInfoList() != null && this.getTaskStatusInfoList().length != 0) {
            TaskStatusInfo[] list = this.getTaskStatusInfoList();

            int size = list.length;
            buffer.append(NEW_LINE).append("Info about tasks invovled in the chain");
            for (int i = 0; i < size; i++) {
                TaskStatusInfo taskStatusInfo = list[i];
                buffer.append(NEW_LINE);
                buffer.append("---------------------------------------------");
                buffer.append(NEW_LINE).append(taskStatusInfo);
                buffer.append(NEW_LINE);
                buffer.append("---------------------------------------------");
            }//end of for
        }
        return buffer.toString();
    }
}
