/*
 * Affinity information for a task chain, object type 2, holding the affinity entries of its tasks
 * in insertion order. A chain counts as having affinity when it has one itself or when any of its
 * tasks has one.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskChainAffinityInfo extends AffinityInfo {

    private ArrayList tasks = new ArrayList();

    public TaskChainAffinityInfo(String tchainName) {
        super(tchainName);
    }

    public TaskChainAffinityInfo() {
        super(null);
    }

    public int getObjectType() {
        return 2;
    }

    public void addTaskAffinityInfo(TaskAffinityInfo ai) {
        // Skips an entry equal to one already held, so adding the same object twice keeps a single
        // copy.
        if (!tasks.contains(ai)) {
            tasks.add(ai);
        }
    }

    public void addTaskAffinityInfo(TaskAffinityInfo[] arr) {
        int tot = arr.length;
        for (int i = 0; i < tot; i++) {
            addTaskAffinityInfo(arr[i]);
        }
    }

    public boolean containsTask(String taskName) {
        Iterator taskIte = tasks.iterator();
        TaskAffinityInfo taskInfo = null;
        while (taskIte.hasNext()) {
            taskInfo = (TaskAffinityInfo) taskIte.next();
            // Matches on the stored task's name, case-sensitively; the first match ends the
            // search.
            if (taskInfo.getObjectName().equals(taskName)) {
                return true;
            }
        }
        return false;
    }

    public TaskAffinityInfo[] getTaskAffinityInfo() {
        return (TaskAffinityInfo[]) tasks.toArray(new TaskAffinityInfo[0]);
    }

    public String getObjectTypeAsString() {
        return TASK_CHAIN_TYPE_STRING;
    }

    public boolean hasAffinity() {
        // Checks the chain's own affinity first and walks the tasks only when it has none.
        if (super.hasAffinity()) {
            return true;
        }
        Iterator taskIte = tasks.iterator();
        TaskAffinityInfo taskInfo = null;
        while (taskIte.hasNext()) {
            taskInfo = (TaskAffinityInfo) taskIte.next();
            if (taskInfo.hasAffinity()) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return new StringBuilder("  \tObjectName ").append(this.getObjectName()).append("\tObjectType ").append(this.getObjectTypeAsString()).append("\tLogical Node ").append(this.getLogicalNode()).toString();
    }
}
