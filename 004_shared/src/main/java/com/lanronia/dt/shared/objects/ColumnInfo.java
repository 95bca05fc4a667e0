/*
 * Holds the metadata of one column: a possibly dotted name, a native type string, a JDBC type code
 * kept alongside its string form, and size, precision and scale, each -1 until set. It also
 * carries flags for nullability, primary key, row id, case sensitivity and computed columns.
 * Several setters and constructors write the same fields under different names, so a value set
 * through any of them shows up through every matching getter. Instances compare equal on name,
 * native type, size, scale and precision, and sort by ordinal position.
 */
package com.lanronia.dt.shared.objects;

import com.lanronia.dt.shared.util.TypeUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * JavaBean responsible for storing Column Info of SQLColumns.
 * 
 */
public class ColumnInfo implements Serializable, Cloneable, Comparable {
    private String name;

    private String nativeType;

    private int precision = -1;

    private int scale = -1;

    private int size = -1;

    private boolean isRowIdColumn = false;
    
    private int jdbcType;
    private String jdbcTypeString;
    private String isNullable;

    


	/**
	 * Returns only the last dot-separated segment of the name, so "schema.tbl.col" gives "col";
	 * getFullName returns the stored value.
	 */
	public String getName() {
        return getColumnName();
    }

	public String getFullName() {
        return name;
    }
	/**
	 * Keeps the last two dot-separated segments: "schema.tbl.col" splits into three tokens and
	 * gives "tbl.col". A name with no dot, or whose only dot is at index 0, is returned unchanged.
	 */
	public String getNameWithTable() {
		String retval = null;
		if (name.indexOf(".")>0){
			String[] tokenParts = name.trim().split("\\.");
			retval = tokenParts[tokenParts.length-2] + "." + tokenParts[tokenParts.length-1];
		} else {
			retval=name;
		}
		return retval;
	}

    public void setName(String name) {
        this.name = name;
    }

    public void setAsRowIdColumn() {
        isRowIdColumn = true;
    }

    public boolean isRowIdColumn() {
        return isRowIdColumn;
    }

	private int ordinalPosition = -1;

	/**
	 * An unset (-1) or non-positive position reports as 0, which compareTo then sorts ahead of
	 * every positioned column.
	 */
	public int getOrdinalPosition() {
		if (ordinalPosition <= 0)
			return 0;

		return ordinalPosition;
	}

	public void setOrdinalPosition(int ordinalPosition) {
		// A zero position is ignored, leaving any earlier value in place.
		if (ordinalPosition == 0) { return; }
		this.ordinalPosition = ordinalPosition;
	}

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Falls back to the string form of the JDBC type code when no native type was given.
     */
    public String getType() {
        return (nativeType == null) ? TypeUtil.toString(jdbcType)
                : nativeType;
    }

    public void setType(String type) {
        nativeType = type;
    }

    public String toString1() {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("Column Info");
        pw.println("-----------");
        pw.println("Name:" + name);
        pw.println("Type:" + nativeType);
        pw.println("Precision:" + precision);
        pw.println("Scale:" + scale);
        pw.println("Size:" + size);
        pw.println("OrdinalPosition:" + ordinalPosition);

        return sw.toString();
    }

    /**
     * Builds "name:jdbcTypeString", then adds " (size)" or " (size,scale)" when size is set; size
     * 10 with scale 2 appends " (10,2)", while scale -1 gives " (10)". The JDBC string is null for
     * columns built only from a native type.
     */
    public String toString() {
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(name);
    	buffer.append(":"+getJDBCType());
    	if (size >= 0) {
    		buffer.append(" ("+size);
    		buffer.append((scale >= 0) ? ("," + scale) : "");
    		buffer.append(")");
    	}
    	return buffer.toString();
    }

    /**
     * super.clone copies every field, and all fields are primitives or immutable Strings, so the
     * copy shares no mutable state with this one.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    public boolean equals(Object o) {
        if (o instanceof ColumnInfo) {
            ColumnInfo another = (ColumnInfo) o;                     
            // Name comparison is case-sensitive, and jdbcType, ordinal position and the flags play
            // no part.
            if ((name.equals(another.name)) &&
                ((nativeType == null && another.nativeType == null) || (nativeType != null && nativeType.equals(another.nativeType))) &&
                (size == another.size) &&
                (scale == another.scale) &&
                (precision == another.precision)) {	
            	return true;
            }
        }
        
        return false;
    }

    public int hashCode() {
        // Hashing the upper-cased name gives equal objects equal hashes, since equal objects have
        // identical names.
        return name.toUpperCase().hashCode();
    }

	private boolean isPrimaryKey = false;

    private boolean m_caseSensitive = false;

	private String columnDateFormat;

	public ColumnInfo(String name, int type, int size) {
		this.name = name;
    	// Goes through setColumnDataType so that the code and its string form are both set.
    	setColumnDataType(type);
		this.size = size;
	}

	public ColumnInfo(String name, int type, int size, int precision, int scale) {
		this.name = name;
    	setColumnDataType(type);
		this.size = size;
		this.precision = precision;
		this.scale = scale;
	}

    public ColumnInfo() {
    	
	}

    public String getColumnName() {
		int index = name.lastIndexOf(".");
		if (index > 0) { return name.substring(index + 1); }
        return name;
    }

    public void setColumnName(String columnName) {
        this.name = columnName;
    }

    public int getColumnScale() {
        return scale;
    }

    public void setColumnScale(int columnScale) {
        this.scale = columnScale;
    }
	public int getColumnSize() {
		return size;
	}

	public void setColumnSize(int columnSize) {
		this.size = columnSize;
	}

	public String getColumnNativeType() {
		return (nativeType);
	}

	public void setColumnNativeType(String columnType) {
		// Unlike setType, a null or empty value leaves the current native type as it was.
		if (columnType != null && columnType.length() > 0)
			this.nativeType = columnType;
	}

    public String getIsNullable() {
        return isNullable;
    }

    public void setIsNullable(String isNullable) {
        this.isNullable = isNullable;
    }
    
    public boolean isNullable() {
    	// An unknown (null) value counts as nullable; otherwise only "YES" in any case does, so
    	// "NO" or "" give false.
    	return (isNullable == null) ? true : isNullable.equalsIgnoreCase("YES");
    }

	public int getColumnDataType() {
		return jdbcType;
	}

	public void setColumnDataType(int jdbcType) {
		// Both overloads keep jdbcType and jdbcTypeString in step by converting one into the other
		// through TypeUtil.
		this.jdbcTypeString = TypeUtil.toString(jdbcType);
		this.jdbcType = jdbcType;
    }
	
	public void setColumnDataType(String jdbcTypeString) {
		this.jdbcTypeString = jdbcTypeString;
		this.jdbcType = TypeUtil.valueOf(jdbcTypeString);
    }


	public void setColumnType(String type) {
    	setColumnDataType(type);
	}

    public boolean isPrimaryKey() {
        return isPrimaryKey;
    }

    public void setPrimaryKey(boolean isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }


    public String getColumnDateFormat() {
        return columnDateFormat;
    }

    public void setColumnDateFormat(String columnDateFormat) {
        this.columnDateFormat = columnDateFormat;
    }

    /**
     * Should this column be treated as case sensitive
     * @param val - true if case sensitive else false
     */
    public void setCaseSensitive(boolean val){
        m_caseSensitive = val;
    }
    /**
     * Will return if column should be treated as case sensitive
     * @return
     */
    public boolean isCaseSensitive(){
    	return m_caseSensitive;
    }
    
    public String getJDBCType(){
    	return jdbcTypeString;
    }

    /**
     * The String-typed constructors set only the native type, so jdbcType stays 0 and
     * jdbcTypeString stays null.
     */
    public ColumnInfo(String columnName, String dataType) {
        this.name=columnName;
        this.nativeType=dataType;
    }
    
    public ColumnInfo(String columnName, String dataType, int size) {
        this.name=columnName;
        this.nativeType=dataType;
        this.size=size;
    }
    
    public ColumnInfo(String columnName, String dataType, int size , int precision, int scale) {
        this.name=columnName;
        this.nativeType=dataType;
        this.size=size;
        // A negative precision or scale leaves the -1 default in place.
        if(precision>=0)this.precision = precision;
        if(scale>=0)this.scale = scale;
    }
    
	public int compareTo(Object o) {
		if (o instanceof ColumnInfo) {
			ColumnInfo other = (ColumnInfo) o;
			// Orders by getOrdinalPosition, so columns with no position (0) sort first; any
			// argument that is not a ColumnInfo compares as equal.
			return (this.getOrdinalPosition() < other.getOrdinalPosition()) ? -1
					: ((this.getOrdinalPosition() == other.getOrdinalPosition()) ? 0 : 1);
		} else {
			return 0;
		}

	}
    
    // Fields to support Computed Columns
    
    private String m_Alias = null;
    private String m_Expression = null;
    private boolean m_UserDefined = false;
    
    public String getAlias() {
        return m_Alias;
    }

    public void setAlias(String alias) {
        this.m_Alias = alias;
    }

    public String getExpression() {
        return m_Expression;
    }

    public void setExpression(String expression) {
        this.m_Expression = expression;
    }
    
    public boolean isUserDefined() {
        return m_UserDefined;
    }
    public void setUserDefined(boolean val) {
        m_UserDefined = val;
    }
    
    /**
     * Defaults to "CHAR" until setColMsgType is called.
     */
    private String colMsgType = "CHAR";

	/**
	 * Get Column Message Type
	 * @return
	 */
    public String getColMsgType() {
		return colMsgType;
	}

    /**
     * Set Column Message Type
     * @param msgType
     */
	public void setColMsgType(String msgType) {
		colMsgType = msgType;
	}

}
