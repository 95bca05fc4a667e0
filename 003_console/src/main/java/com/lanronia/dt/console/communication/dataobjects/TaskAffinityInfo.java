/*
 * Affinity information for a single task, named through the superclass constructor; it reports
 * object type 1 and formats name, type, parent and logical node in toString.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class TaskAffinityInfo extends AffinityInfo {

    public TaskAffinityInfo(String taskId) {
        super(taskId);
    }

    public TaskAffinityInfo() {
        super(null);
    }

    public int getObjectType() {
        return 1;
    }

    public String getObjectTypeAsString() {
        return TASK_TYPE_STRING;
    }

    public String toString() {
    	return new StringBuilder("[Name: ").append(this.getObjectName()).append(", Type: ").append(this.getObjectTypeAsString()).append(", Parent: ").append(this.getObjectParent()).append(", Node: ").append(this.getLogicalNode()).append("]").toString();
    }
}
