/*
 * Execution record of one task run: ids, status text, record counters, start and end times,
 * elapsed time and a list of per-component execution entries. The component list stays null until
 * add or setComponentExecutionInfo supplies one. toString renders the ids, each component, the
 * times and the counters as newline-separated text.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * TaskExecutionInfo represents the Task Execution Information
 *
 */
public class TaskExecutionInfo {

    /**
     * Numeric status codes; the status this class stores is the separate text field, which starts
     * as Unknown.
     */
    public final static int TASK_STATUS_UNKNOWN = 0;
    public final static int TASK_RUNNING = 1;
    public final static int TASK_COMPLETED = 2;
    private String taskId;
    private int execId;
    private String taskStatus = "Unknown";
    private long totalReadCount;
    private long totalWrittenCount;
    private long totalUpdatedCount;
    private long totalFailedCount;
    private Timestamp startTime = null;
    private Timestamp endTime = null;
    /**
     * Not derived from startTime and endTime; it holds whatever setTimeElapsed was given, 0 by
     * default.
     */
    private long timeElapsed = 0;
    /**
     * Untyped and possibly null; the index getter casts its entries to ComponentExecutionInfo.
     */
    private List compExecInfo;

    /**
     * Sets only the ids; the counters start at 0 and both timestamps at null.
     */
    public TaskExecutionInfo(String id, int execId) {
        this.taskId = id;
        this.execId = execId;
    }

    /**
     * Returns null both when no list exists and when i is out of range, e.g. i = 3 on a list of
     * three entries.
     */
    public ComponentExecutionInfo getComponentExecutionInfo(int i) {
        if (compExecInfo != null && (i >= 0 && i < compExecInfo.size())) {
            return (ComponentExecutionInfo) compExecInfo.get(i);
        }
        return null;
    }

    /**
     * Returns the stored list itself, which can be null, so changes to it change this object.
     */
    public List getComponetExecutionInfo() {
        return this.compExecInfo;
    }

    /**
     * Creates the list on first use, so entries append in call order starting from an empty list.
     */
    public void add(ComponentExecutionInfo ci) {
        if (compExecInfo == null) {
            compExecInfo = new ArrayList();
        }

        compExecInfo.add(ci);
    }

    /**
     * Replaces the list with the one passed in, which may be null; later add calls then append to
     * it directly.
     */
    public void setComponentExecutionInfo(List cInfo) {
        this.compExecInfo = cInfo;
    }

    /**
     * Generates an Information message about the Task
     *
     * @return taskStatusInfo
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(new StringBuilder("Task ID: ").append(this.taskId).toString());
        buffer.append(new StringBuilder("\nExecution ID: ").append(this.execId).toString());
        // With no component list the output goes straight from the execution id to the start time.
        if (this.compExecInfo != null) {
            ComponentExecutionInfo ceInfo = null;
            for (int i = 0; i < compExecInfo.size(); i++) {
                ceInfo = (ComponentExecutionInfo) compExecInfo.get(i);
                buffer.append(new StringBuilder("\n").append(ceInfo.toString()).toString());
            }
        }
        // Null times print as N/A.
        buffer.append(new StringBuilder("\nStart time: ").append(this.startTime == null ? "N/A" : this.startTime.toString()).toString());
        buffer.append("\nEnd time: ");
        if (this.endTime == null) {
            buffer.append("N/A");
        } else {
            buffer.append(this.endTime.toString());
        }

        // Counters print in the order read, written, failed, updated, each 0 unless set.
        buffer.append(new StringBuilder("\nTotal Records Read: ").append(this.getTotalReadCount()).toString());
        buffer.append(new StringBuilder("\nTotal Records Written: ").append(this.getTotalWrittenCount()).toString());
        buffer.append(new StringBuilder("\nTotal Records Failed: ").append(this.getTotalFailedCount()).toString());
        buffer.append(new StringBuilder("\nTotal Records Updated: ").append(this.getTotalUpdatedCount()).toString());

        return buffer.toString();
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public void setTaskStatus(String status) {
        this.taskStatus = status;
    }

    public int getExecutionId() {
        return this.execId;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setExecutionId(int execId) {
        this.execId = execId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Timestamp getEndTime() {
        return this.endTime;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public long getTotalReadCount() {
        return this.totalReadCount;
    }

    public long getTotalWrittenCount() {
        return this.totalWrittenCount;
    }

    public long getTotalUpdatedCount() {
        return this.totalUpdatedCount;
    }

    public void setTotalReadCount(long recordsRead) {
        this.totalReadCount = recordsRead;
    }

    public void setTotalWrittenCount(long recordsWritten) {
        this.totalWrittenCount = recordsWritten;
    }

    public void setTotalUpdatedCount(long recordsUpdated) {
        this.totalUpdatedCount = recordsUpdated;
    }

    /**
     * 
     * @return the total number of records that failed in a task execution
     */
    public long getTotalFailedCount() {
        return totalFailedCount;
    }

    /**
     * 
     * @param totalFailedCount 
     * Sets the total number of records that failed in a task execution
     */
    public void setTotalFailedCount(long totalFailedCount) {
        this.totalFailedCount = totalFailedCount;
    }

    /**
     * Get the total time taken for a task execution
     */
    public long getTimeElapsed() {
        return this.timeElapsed;
    }

    /**
     * Set the total time taken for the task execution 
     * @param timeExecuted
     */
    public void setTimeElapsed(long timeExecuted) {
        this.timeElapsed = timeExecuted;
    }
}
