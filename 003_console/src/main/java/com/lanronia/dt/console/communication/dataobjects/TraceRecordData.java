package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.shared.objects.ColumnInfo;

/**object to hold trace records data
 * 
 *
 */
public class TraceRecordData {
	
	/**
	 * Stays 0 when the no-argument constructor is used and setBreakPointId is never called.
	 */
	int breakpointId;
	//initially holds the metadata of the rowsets
	Rowset rowset = null;
	
	public TraceRecordData(ColumnInfo[] colInfo,int bpId){
		rowset = new Rowset(colInfo);
		breakpointId = bpId;
	}
	
	/**
	 * Leaves rowset null, so getRowsCount returns 0 until setRowset is called.
	 */
	public TraceRecordData(){
	}
	
	public Rowset getRowset() {
		return rowset;
	}

	public void setRowset(Rowset rowset) {
		this.rowset = rowset;
	}
	
	public int getRowsCount(){
		if(rowset == null)
			return 0;
		return rowset.getRowCount();
	}
	
	/**
	 * Needs a rowset to be set; unlike getRowsCount, there is no null check here.
	 */
	public RowsetMetadata getRowsetMetadata(){
		return rowset.getMetaData();
	}
	
	/**Returns String representation for this object
	 * 
	 */
	public String toString(){
		StringBuffer traceData = new StringBuffer("//TODO");
		return traceData.toString();
	}
	
	/**
	 * Sets break point id associated with trace data
	 * @param bpId id of the break point for this run of task.
	 */
	public void setBreakPointId(int bpId){
		breakpointId = bpId;
	}
	
	/**
	 * Returns break point id associated with this trace data.
	 * @return breakpoint id
	 */
	public int getBreakPointId(){
		return breakpointId;
	}
}
