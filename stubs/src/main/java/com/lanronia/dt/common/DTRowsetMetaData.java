package com.lanronia.dt.common;

import java.io.Serializable;

/**
 * Stand-in for the DT engine's rowset metadata (com.lanronia.dt.common.DTRowsetMetaData).
 */
public class DTRowsetMetaData implements Serializable {

	private ColumnInfo[] colInfo;

	public DTRowsetMetaData(ColumnInfo[] colInfo) {
		this.colInfo = colInfo;
	}

	public ColumnInfo[] getColumnInfo() {
		return colInfo;
	}

	public String[] getColumnNames() {
		String[] names = new String[colInfo.length];
		for (int i = 0; i < colInfo.length; i++) {
			names[i] = colInfo[i].columnName;
		}
		return names;
	}

	/** Column names are compared case sensitively when any column says so. */
	public boolean getCaseSensitive() {
		for (int i = 0; i < colInfo.length; i++) {
			if (colInfo[i].isCaseSensitive()) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return java.util.Arrays.toString(colInfo);
	}
}
