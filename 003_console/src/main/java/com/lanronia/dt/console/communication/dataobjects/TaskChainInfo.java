/*
 * Static description of a task chain: its name, a UI info string, a status, a Properties set and
 * an ordered list of RunTaskActionInfo entries. The constructor sets the name and an empty list;
 * addRunTaskAction appends in call order. toHelpString prints the name, the UI info and then each
 * action's own help output to standard output.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;
import java.util.Properties;

/**
 * TaskChainInfo represents the static information
 * about a TaskChain
 *
 */
public class TaskChainInfo {

    private String taskChainName;
    /**
     * Untyped list, so getRunTaskActionInfos relies on it holding only RunTaskActionInfo objects;
     * any other element fails the typed array copy.
     */
    private ArrayList runTaskActionInfos;
    private String uiInfo;
    private String taskChainStatus;
    private Properties properties;

    public TaskChainInfo(String taskChainName) {
        this.taskChainName = taskChainName;
        this.runTaskActionInfos = new ArrayList();
    }

    public String getTaskChainName() {
        return this.taskChainName;
    }

    public String getUIInfo() {
        return this.uiInfo;
    }

    public RunTaskActionInfo[] getRunTaskActionInfos() {
        return (RunTaskActionInfo[]) this.runTaskActionInfos.toArray(new RunTaskActionInfo[0]);
    }

    public void addRunTaskAction(RunTaskActionInfo runTaskAction) {
        this.runTaskActionInfos.add(runTaskAction);
    }

    public void setUIInfo(String uiInfo) {
        this.uiInfo = uiInfo;
    }

    public void toHelpString() {
        System.out.println(new StringBuilder(" Task Chain name : ").append(this.taskChainName).toString());
        System.out.println(new StringBuilder("  The UI Info is  : ").append(this.uiInfo).toString());
        RunTaskActionInfo[] runInfo = this.getRunTaskActionInfos();
        // An empty chain still prints the heading, since the array is then empty rather than null.
        if (runInfo != null) {
            System.out.println("Events in the Chain are :--------------------------");
            for (int i = 0; i < runInfo.length; i++) {
                runInfo[i].toHelpString();
            }
        }
    }

    public String getTaskChainStatus() {
        return taskChainStatus;
    }

    public void setTaskChainStatus(String taskChainStatus) {
        this.taskChainStatus = taskChainStatus;
    }

    /**
     * @return the properties
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * @param properties the properties to set
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
