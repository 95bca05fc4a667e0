/*
 * Groups the runtime settings for one task: task-level values in a Properties object, and
 * per-transformer TransformerRuntimeProperties kept in a map keyed by each one's component
 * instance name. The task id is always held as a CaseInsensitiveString, whether it arrives as a
 * String or already wrapped. The map is created lazily, so the transformer getters return null
 * until an add or set call has run.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.util.CaseInsensitiveString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

public class TaskRuntimeProperties implements Serializable {

    public static final String RUNTIME_FILE_REFERENCE = "RUNTIME_FILE";
    
    private CaseInsensitiveString taskId;
    private Properties taskProps;
    /**
     * Raw map from component instance name to TransformerRuntimeProperties; it stays null until
     * the first add or non-null set.
     */
    private HashMap transProps;

    public TaskRuntimeProperties(String taskId) {
        this.taskId = new CaseInsensitiveString(taskId);
    }
    
    public TaskRuntimeProperties(CaseInsensitiveString taskId) {
        this.taskId = taskId;
    }

    public Properties getTaskRuntimeProperties() {
        return taskProps;
    }

    public void setTaskRuntimeProperties(Properties taskProps) {
        this.taskProps = taskProps;
    }

    /**
     * Returns null rather than an empty array when the map was never created. Element order
     * follows HashMap iteration, not insertion order.
     */
    public TransformerRuntimeProperties[] getTransformerRuntimeProperties() {
        if (transProps != null) {
            return (TransformerRuntimeProperties[]) transProps.values().toArray(
                    new TransformerRuntimeProperties[transProps.size()]);
        }
        return null;
    }

    /**
     * Returns null both when no map exists and when the name has no entry.
     */
    public TransformerRuntimeProperties getTransformerRuntimeProperties(
            String CompInstanceName) {
        if (transProps != null) {
            return (TransformerRuntimeProperties) transProps.get(CompInstanceName);
        }
        return null;

    }

    /**
     * The map is created before the null check, so adding null still makes the array getter return
     * an empty array instead of null. Adding a second entry with the same component instance name
     * replaces the first.
     */
    public void addTransformerRuntimeProperties(
            TransformerRuntimeProperties transRTProp) {
        if (transProps == null)
            transProps = new HashMap();

        if (transRTProp != null) {
            transProps.put(transRTProp.getComponentInstanceName(), transRTProp);
        }
    }

    public void setTransformerRuntimeProperties(
            TransformerRuntimeProperties[] transRProps) {
        // A null array leaves the current map untouched. A non-null one replaces it entirely, so
        // existing entry A followed by setting [B] leaves only B. Null elements are skipped by the
        // add method.
        if (transRProps != null) {
            transProps = new HashMap();
            for (int i = 0; i < transRProps.length; i++) {
                addTransformerRuntimeProperties(transRProps[i]);
            }
        }
    }
    
    public boolean containsComponentInstance(String compInstanceName) {
        if (transProps!=null && transProps.containsKey(compInstanceName)) {
            return true;
        }
        return false;
    }
    
    public void setTaskId(CaseInsensitiveString taskId) {
        this.taskId = taskId;
    }
    
    public void setTaskId(String taskId) {
        this.taskId = new CaseInsensitiveString(taskId);
    }

    public CaseInsensitiveString getTaskId() {
        return taskId;
    }
}
