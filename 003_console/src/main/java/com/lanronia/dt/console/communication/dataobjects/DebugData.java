package com.lanronia.dt.console.communication.dataobjects;

public class DebugData
{
	int rowsCount;
	int rowsetCount;
	int breakpointHitCount;
	Rowset rowset = null;

	public DebugData()
	{
		rowsetCount = 0;
		rowsCount = 0;
		breakpointHitCount = 0;
	}
	/**
	* Sets Rowset
	*/
	public void setRowset(Rowset rowset)
	{
		// Each call counts as one breakpoint hit. The rowset count and hit count each grow by one,
		// and the rows count grows by the rowset's row count. The rowset must not be null.
		this.rowset = rowset;
		rowsetCount++;
		rowsCount += rowset.getRowCount();
		breakpointHitCount++;
	}

	/**
	* Returns the rowset
	*/
	public Rowset getRowset()
	{
		return rowset;
	}
	
	/**
	* Returns the rows Count
	*/
	public int getRowsCount()
	{
		return rowsCount;
	}
	
	/**
	* Sets row Count
	*/
	public void setRowsCount(int count)
	{
		// Overwrites the accumulated total; later setRowset calls add to the new value.
		rowsCount = count;
	}

	/**
	* Returns the rowset Count
	*/
	public int getRowsetCount()
	{
		return rowsetCount;
	}
	
	/**
	* Sets rowset count
	*/
	public void setRowsetCount(int count)
	{
		rowsetCount = count;
	}

	/**
	* Gets the break point hit count
	*/
	public int getBreakPointHitCount()
	{
		return breakpointHitCount;
	}
	
	/**
	* sets break point hit count
	*/
	public void setBreakPointHitCount(int count)
	{
		breakpointHitCount = count;
	}
	
	public RowsetMetadata getRowsetMetadata()
	{
		// Rowset is null until setRowset is called, so this fails before the first call.
		return rowset.getMetaData();
	}
	
	public String toString()
	{
		// Also needs a rowset to have been set.
		StringBuffer dbgData = new StringBuffer("DEBUG DATA")
								.append("\n ROWSET COUNT:\n")
								.append(rowsetCount)
								.append("\n ROWS COUNT:\n")
								.append(rowsCount)
								.append("Rowset: \n")
								.append(rowset.toString());
		return dbgData.toString();
	}
}
