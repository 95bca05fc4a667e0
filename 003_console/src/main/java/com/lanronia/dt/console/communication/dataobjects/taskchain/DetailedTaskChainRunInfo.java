package com.lanronia.dt.console.communication.dataobjects.taskchain;

import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;

import java.util.ArrayList;

/**
 * The TaskChainRunInfo object corresponding to taskchain_method is a somewhat aggregate view,
 * in an event like ReRunTaskChain which can modify tasks' execution status, the taskchain_method
 * result would have to be used to populate the jobs grid or execute the querydetailedtaskchain method 
 * as well to update the status of the tasks in the taskchain which were re-run
 * 
 * The below convenience object/API will provide the caller with the taskchain run info details and also 
 * related task instance properties.
 * This requires only one call to the server essentially a querydetailedtaskchain;
 */
public class DetailedTaskChainRunInfo
{
    private TaskChainRunInfo chRunInfo = null;
    /**
     * Holds TaskChainTaskInstanceInfo entries in the order addTaskInfo was called. The list starts
     * empty and is never null.
     */
    private ArrayList taskInstanceInfos = new ArrayList();
    
    public DetailedTaskChainRunInfo()
    {
    }

    /**
     * @param chRunInfo The chRunInfo to set.
     */
    public void setTCRunInfo(TaskChainRunInfo chRunInfo)
    {
        this.chRunInfo = chRunInfo;
    }

    /**
     * @return Returns the chRunInfo.
     */
    public TaskChainRunInfo getTCRunInfo()
    {
        return chRunInfo;
    }

    
    public void addTaskInfo(TaskChainTaskInstanceInfo taskInstanceInfo)
    {
        taskInstanceInfos.add(taskInstanceInfo);
    }
    
    public ArrayList getTaskInfoList()
    {
        // Returns the live list rather than a copy, so changes made by a caller show up in this
        // object.
        return taskInstanceInfos;
    }
}
