package com.lanronia.dt.shared.objects;

/**
 * Implementations return validation error messages and column metadata for a given group and
 * object.
 */
public interface ITaskSegment {

    /**
     * Task Segment instances will implement the validate method
     * List of error messages will be returned
     * @return
     */
    public String[] validate();
    
    
    /**
     * Returns Column Info for the Schema and Data Object provided
     * @param sGroupName
     * @param sObjectName
     * @return
     */
    public ColumnInfo[] getColumnInfo(String sGroupName, String sObjectName);
    
}
