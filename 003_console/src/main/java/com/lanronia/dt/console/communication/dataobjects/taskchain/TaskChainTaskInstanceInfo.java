package com.lanronia.dt.console.communication.dataobjects.taskchain;

import com.lanronia.dt.console.communication.dataobjects.TaskInfo;

/**
 * The taskinfo of the task instance in a taskchain
 * encapsulates the taskinfo for the task in the chain
 */

public class TaskChainTaskInstanceInfo
{
    /**
     * Pairs a task's definition with the id of its instance in a chain run. Both fields stay null
     * until set.
     */
    private TaskInfo taskInfo;
    private String taskInstanceId;
    
    
    public TaskChainTaskInstanceInfo()
    {
        super();
    }

    /**
     * @return Returns the taskInfo.
     */
    public TaskInfo getTaskInfo()
    {
        return taskInfo;
    }

    /**
     * @param taskInfo The taskInfo to set.
     */
    public void setTaskInfo(TaskInfo taskInfo)
    {
        this.taskInfo = taskInfo;
    }

    /**
     * @return Returns the taskInstanceId.
     */
    public String getTaskInstanceId()
    {
        return taskInstanceId;
    }

    /**
     * @param taskInstanceId The taskInstanceId to set.
     */
    public void setTaskInstanceId(String taskInstanceId)
    {
        this.taskInstanceId = taskInstanceId;
    }
}
