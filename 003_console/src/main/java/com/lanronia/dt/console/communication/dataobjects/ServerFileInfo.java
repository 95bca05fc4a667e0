/*
 * Carries the details of which server-side information to fetch: the task or task chain and their
 * execution ids, the component, the kind of information, a record range and a file type. Callers
 * fill it through setters and read it back through getters. infoType holds one of the INFOTYPE
 * codes, and getInfoType(int) turns such a code into its label.
 */
package com.lanronia.dt.console.communication.dataobjects;

/**
 * By executionId, component Id and infoType fetch the information
 *
 */
public class ServerFileInfo {
    private String taskId;
    private int taskExecId;
    private String taskChainId;
    private int taskChainExecId;
    private String componentId;
    private int infoType;					// -1 for invalid
    /**
     * Together with noOfRecords, bounds a range of records; the two are not checked against each
     * other here.
     */
    private int startRecord;
    private int noOfRecords;
    private int fileType;
    /**
     * Codes for infoType; INVALID_INFOTYPE marks a value that has no label.
     */
    public final static int EXECUTION_INFOTYPE = 1;
    public final static int BULK_INFOTYPE = 2;
    public final static int ERRORRECORDS_INFOTYPE = 3;
    public final static int JAVASCRIPTSRC_INFOTYPE = 4;
    /*
     * Invalid Type
     */
    public final static int INVALID_INFOTYPE = -1;

    public String getComponentId() {
        return componentId;
    }

    public int getInfoType() {
        return infoType;
    }

    /**
     * Maps an infotype code to its label, e.g. 3 gives "ErrorRecords", while -1 or any other
     * unknown code gives null. It reads only its argument, not this object's infoType field.
     */
    public String getInfoType(int infoType) {
        switch (infoType) {
            case ServerFileInfo.BULK_INFOTYPE: {
                return "Bulk";
            }

            case ServerFileInfo.ERRORRECORDS_INFOTYPE: {
                return "ErrorRecords";
            }

            case ServerFileInfo.EXECUTION_INFOTYPE: {
                return "Execution";
            }

            case ServerFileInfo.JAVASCRIPTSRC_INFOTYPE: {
                return "JavaScriptSrc";
            }

            default: {
                return null;
            }
        }
    }

    public int getTaskChainExecId() {
        return taskChainExecId;
    }

    public String getTaskChainId() {
        return taskChainId;
    }

    public int getTaskExecId() {
        return taskExecId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setTaskChainExecId(int taskChainExecId) {
        this.taskChainExecId = taskChainExecId;
    }

    public void setTaskChainId(String taskChainId) {
        this.taskChainId = taskChainId;
    }

    public void setTaskExecId(int taskExecId) {
        this.taskExecId = taskExecId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getNoOfRecords() {
        return this.noOfRecords;
    }

    public int getStartRecord() {
        return this.startRecord;
    }

    public void setNoOfRecords(int noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public void setStartRecord(int startRecord) {
        this.startRecord = startRecord;
    }

    public int getFileType() {
        return this.fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

}
