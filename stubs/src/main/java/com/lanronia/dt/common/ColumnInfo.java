package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's column description (com.lanronia.dt.common.ColumnInfo): the shared ColumnInfo of
 * 004_shared does the work; the engine's also has the public field columnName.
 */
public class ColumnInfo extends com.lanronia.dt.shared.objects.ColumnInfo {

	public String columnName;

	public ColumnInfo(String name, int type, String typeName, int size, int precision, int scale) {
		super(name, type, size, precision, scale);
		setType(typeName);
		columnName = name;
	}

	/** The type name the column was declared with (e.g. SMALLDATETIME), else its JDBC type name. */
	public String getColumnDataTypeName() {
		return getType();
	}
}
