/*
 * Carries one type-mapping entry: a JDBC type name, a native type name, a database type, and
 * from/to bounds for precision and scale. All fields start as null or -1 and are read and written
 * only through plain getters and setters.
 */
package com.lanronia.dt.shared.objects;

public class DataTypeMapInfo {

	private String jdbcType = null;
	private String nativeType = null;
	private String databaseType = null;
	/**
	 * Each bound stays -1 until its setter is called.
	 */
	private int precisionFrom = -1;
	private int precisionTo = -1;
	private int scaleFrom = -1;
	private int scaleTo = -1;


	public DataTypeMapInfo() {
		super();
	}

	public String getJdbcType() {
        return jdbcType;
    }

    public void setJdbcType(String jdbcType) {
        this.jdbcType = jdbcType;
    }

    public String getNativeType() {
        return nativeType;
    }

    public void setNativeType(String nativeType) {
        this.nativeType = nativeType;
    }

    public String getDatabaseType() {
		return databaseType;
	}
	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}
	public int getPrecisionFrom() {
		return precisionFrom;
	}
	public void setPrecisionFrom(int precisionFrom) {
		this.precisionFrom = precisionFrom;
	}
	public int getPrecisionTo() {
		return precisionTo;
	}
	public void setPrecisionTo(int precisionTo) {
		this.precisionTo = precisionTo;
	}
	public int getScaleFrom() {
		return scaleFrom;
	}
	public void setScaleFrom(int scaleFrom) {
		this.scaleFrom = scaleFrom;
	}
	public int getScaleTo() {
		return scaleTo;
	}
	public void setScaleTo(int scaleTo) {
		this.scaleTo = scaleTo;
	}
}
