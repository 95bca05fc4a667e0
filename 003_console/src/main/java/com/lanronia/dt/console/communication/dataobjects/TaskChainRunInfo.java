/*
 * Describes one run of a task chain: name, execution id, status, start and end times, schedule,
 * who ran it, the node and whether it can resume, plus the progress of the tasks in that run. The
 * full constructor sets the first six; executedBy, nodeName and the resumable flag come only from
 * setters. Task progress is appended with addTask or addTaskProgressInfo, and toHelpString prints
 * the run to standard output.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.dataobjects.task.TaskProgress;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * TaskChainRunInfo represents the information
 * about one run of a TaskChain
 *
 */
public class TaskChainRunInfo {

    private String chainName = null;
    /**
     * Stays -1 until an execution id is set through the constructor or setter.
     */
    private int chainExecutionId = -1;
    private String chainStatus = null;
    private Timestamp startTime = null;
    private Timestamp endTime = null;
    private String scheduleName = null;
    private String executedBy = null;

    private String nodeName = null;
    /**
     * False until setResumable is called.
     */
    private boolean isResumable = false;

    public TaskChainRunInfo() {
    }

    /**
     * Arguments come as start time, status, end time, so the status sits between the two
     * timestamps.
     */
    public TaskChainRunInfo(String chainName, int execId, Timestamp startTime, String status, Timestamp endTime, String scheduleName) {
        this.chainName = chainName;
        this.chainExecutionId = execId;
        this.startTime = startTime;
        this.chainStatus = status;
        this.endTime = endTime;
        this.scheduleName = scheduleName;
    }

    public String getTaskChainName() {
        return this.chainName;
    }

    public int getTaskChainExecutionId() {
        return this.chainExecutionId;
    }

    public String getTaskChainStatus() {
        return this.chainStatus;
    }

    public Timestamp getTaskChainStartTime() {
        return this.startTime;
    }

    public Timestamp getTaskChainEndTime() {
        return this.endTime;
    }

    public String getTaskChainScheduleName() {
        return this.scheduleName;
    }

    public void setTaskChainName(String taskChainName) {
        this.chainName = taskChainName;
    }

    public void setTaskChainExecutionId(int executionId) {
        this.chainExecutionId = executionId;
    }

    public void setTaskChainStatus(String status) {
        this.chainStatus = status;
    }

    public void setTaskChainStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public void setTaskChainEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public void setTaskChainScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void toHelpString() {
        System.out.println(new StringBuilder(" Task Chain name : ").append(this.chainName).toString());
        System.out.println(new StringBuilder(" Task Chain ID : ").append(this.chainExecutionId).toString());
        System.out.println(new StringBuilder(" Task Chain Status : ").append(this.chainStatus).toString());
        // A missing start time prints as N/A and a missing end time leaves its line out, while a
        // null name, status, schedule, executor or node prints as the text null.
        System.out.println(new StringBuilder(" Task Chain Start Time : ").append(this.startTime == null ? "N/A" : this.startTime.toString()).toString());
        if (this.endTime != null) {
            System.out.println(new StringBuilder(" Task Chain End Time : ").append(this.endTime.toString()).toString());
        }
        System.out.println(new StringBuilder(" Task Chain ScheduleName: ").append(this.scheduleName).toString());
        System.out.println(new StringBuilder(" Executed By: ").append(this.executedBy).toString());
        System.out.println(new StringBuilder(" Node Name: ").append(this.getNodeName()).toString());
    }

    /**
     * @return the executedBy
     */
    public String getExecutedBy() {
        return executedBy;
    }

    /**
     * @param executedBy the executedBy to set
     */
    public void setExecutedBy(String executedBy) {
        this.executedBy = executedBy;
    }

    /**
     * @return the nodeName
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * @param nodeName the nodeName to set
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * @return the isResumable
     */
    public boolean isResumable() {
        return isResumable;
    }

    /**
     * @param isResumable the isResumable to set
     */
    public void setResumable(boolean isResumable) {
        this.isResumable = isResumable;
    }
    /**
     * Progress entries of the run's tasks, in the order they were added; duplicates are kept.
     */
    private ArrayList<TaskProgress> tpList = new ArrayList<TaskProgress>();

    /**
     * Builds a TaskProgress from the given ids, status and row counts and appends it.
     */
    public void addTask(String taskId, int taskExecId, String taskInstanceId, String status, int rowsIn, int rowsOut) {
        TaskProgress tp = new TaskProgress(taskId, taskExecId, taskInstanceId, status, rowsIn, rowsOut);
        tpList.add(tp);
    }

    public void addTaskProgressInfo(TaskProgress tp) {
        tpList.add(tp);
    }

    /**
     * Returns null rather than an empty array when no progress was added, so callers must check
     * for null; otherwise it returns a new array in insertion order.
     */
    public TaskProgress[] getTaskProgressInfo() {
        if (tpList.size() <= 0) {
            return null;
        }
        TaskProgress[] tpArr = new TaskProgress[tpList.size()];
        return tpList.toArray(tpArr);
    }
}
