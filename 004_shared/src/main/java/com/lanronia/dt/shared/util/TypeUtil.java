/*
 * Translates between Java value classes, SQL type names and java.sql.Types codes, and answers
 * questions about those codes. getSqlType and valueOf map objects and names to codes, toString
 * maps codes back to names, checkType and convert test or parse a value for a given code, and
 * getSuperType picks the wider of two codes in one family. convertToDate and convertToTime share
 * one static calendar, so both are static synchronized and lock on the class. The remaining
 * methods report default column sizes and which attributes a type accepts.
 */
package com.lanronia.dt.shared.util;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;

/**
 * TypeUtil provides a set of methods to convert SQL types <==> Java classes,
 * and other type related functions
 */
public final class TypeUtil
{
	/**
	 * Upper bound, and also the fallback, for the size getDefaultColSize gives to types without a
	 * fixed size; it is public and not final, so assigning it changes those results.
	 */
	public static int BINARY_FIELD_SIZE = 8192;
	
	//following sizes give an approximate size to the different objects
	//we assume have a fixed size
	public static final  long SIZE_STRING = 40;
	public static final  long SIZE_INTEGER = 16;
	public static final  long SIZE_FLOAT = 16;
	public static final  long SIZE_DOUBLE = 16;
	public static final  long SIZE_DTROWSET= 300;
	public static final  long SIZE_COLUMNINFO= 150;
	public static final  long SIZE_AZBASICARRAY= 100;
	public static final  long SIZE_OBJECTHANDLE= 4;
	public static final  long SIZE_BITSET= 40;
	public static final  long SIZE_BIGDECIMAL= 24;
	public static final  long SIZE_SQLDATE= 24;
	public static final  long SIZE_UTILDATE= 24;
	public static final  long SIZE_TIME= 24;
	public static final  long SIZE_TIMESTAMP= 24;
	public static final  long SIZE_BOOLEAN= 15;
	public static final  long SIZE_BYTE= 15;
	public static final  long SIZE_SHORT= 15;
	public static final  long SIZE_LONG= 15;
	public static final  long SIZE_OBJECT= 7;
	
	
	
	/**
	 * Determines the SQL Type based on the Object passed in
	 * 
	 * @param obj object, the type of the object passed in
	 * @return a int representing the SQL Type
	 */
	public static int getSqlType(Object obj)
	{
		// Compares the exact runtime class, so a subclass of a listed class, or a type such as
		// BigInteger, falls through to OTHER, and among arrays only byte arrays give VARBINARY; a
		// null obj throws NullPointerException here.
		Class clazz = obj.getClass();

		if (clazz == Boolean.class)
			return Types.BIT;
		if (clazz == Byte.class)
			return Types.TINYINT;
		if (clazz == Short.class)
			return Types.SMALLINT;
		if (clazz == Integer.class)
			return Types.INTEGER;
		if (clazz == Long.class)
			return Types.BIGINT;
		if (clazz == Float.class)
			return Types.REAL;
		if (clazz == Double.class)
			return Types.DOUBLE;
		if (clazz == Character.class)
			return Types.CHAR;
		if (clazz == String.class)
			return Types.VARCHAR;
		if (clazz == java.sql.Timestamp.class)
			return Types.TIMESTAMP;
		if (clazz == java.sql.Date.class || clazz == java.util.Date.class)
			return Types.DATE;
		if (clazz == java.sql.Time.class)
			return Types.TIME;
		if (clazz == BigDecimal.class)
			return Types.DECIMAL;
		if (clazz.isArray() && clazz.getComponentType() == byte.class)
			return Types.VARBINARY;
		return Types.OTHER;
	}

	public static int getSqlType (String inType)
	{
		// The name is upper-cased first, so the plain equals checks below ignore case just like
		// the equalsIgnoreCase ones. INT and DATETIME are aliases; names not listed, including
		// MONEY and NULL, which valueOf accepts, give OTHER, and a null name throws
		// NullPointerException.
		String type = inType.toUpperCase();

		if (type.equalsIgnoreCase("BIT"))
			return Types.BIT;
		if (type.equalsIgnoreCase("TINYINT"))
			return Types.TINYINT;
		if (type.equalsIgnoreCase("SMALLINT"))
			return Types.SMALLINT;
		if (type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("INT"))
			return Types.INTEGER;
		if (type.equalsIgnoreCase("BIGINT"))
			return Types.BIGINT;
		if (type.equalsIgnoreCase("FLOAT"))
			return Types.FLOAT;
		if (type.equalsIgnoreCase("DECIMAL"))
			return Types.DECIMAL;
		if (type.equalsIgnoreCase("REAL"))
			return Types.REAL;
		if (type.equals("DOUBLE"))
			return Types.DOUBLE;
		if (type.equalsIgnoreCase("CHAR"))
			return Types.CHAR;
		if (type.equalsIgnoreCase("VARCHAR"))
			return Types.VARCHAR;
		if (type.equalsIgnoreCase("LONGVARCHAR"))
			return Types.LONGVARCHAR;
		if (type.equalsIgnoreCase("TIMESTAMP") || type.equalsIgnoreCase("DATETIME"))
			return Types.TIMESTAMP;
		if (type.equalsIgnoreCase("DATE"))
			return Types.DATE;
		if (type.equalsIgnoreCase("TIME"))
			return Types.TIME;
		if (type.equalsIgnoreCase("NUMERIC"))
			return Types.NUMERIC;
		if (type.equals("BINARY"))
			return Types.BINARY;
		if (type.equals("VARBINARY"))
			return Types.VARBINARY;
		if (type.equals("LONGVARBINARY"))
			return Types.LONGVARBINARY;
		return Types.OTHER;
	}

    /**
     * Determines if an object matches expected type.
     * 
     * @param obj the object to check
     * @param sqlType the SQL Type that the object should match
     * @return true if the object matches, false otherwise
     */
    public static boolean checkType(Object obj, int sqlType) {
        // Checks only the Java class, never range or scale: any Number passes for every numeric
        // code, so a Double is accepted for TINYINT. Null fails the instanceof cases but throws
        // NullPointerException for the binary codes, and every code not listed, OTHER included,
        // accepts any value.
        switch (sqlType) {
        case Types.BIT:
            return obj instanceof Boolean;
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
            return obj instanceof Number;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            return obj instanceof Character || obj instanceof String;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            return obj.getClass().isArray() && obj.getClass().getComponentType() == byte.class;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            return obj instanceof java.util.Date;
        default:
            return true;
        }
    }
    
	/**
	 * Returns the wider of two codes from the same family, ranked TINYINT, SMALLINT, INTEGER,
	 * BIGINT, REAL, FLOAT, DOUBLE, NUMERIC, DECIMAL for numbers; CHAR, VARCHAR, LONGVARCHAR;
	 * BINARY, VARBINARY, LONGVARBINARY; and TIME, DATE, TIMESTAMP. Each pair is handled under both
	 * argument orders, so the result does not depend on which comes first. Equal codes return that
	 * code; codes from different families, or BIT with any other code, give OTHER. For example,
	 * SMALLINT and REAL give REAL, and INTEGER and VARCHAR give OTHER.
	 */
	public static int getSuperType(int type1, int type2)
	{
		if (type1 == type2)
		{
			return type1;
		}
		
		switch(type1)
		{
			case Types.TINYINT:
			{
				switch(type2)
				{
					case Types.BIGINT:
					case Types.NUMERIC:
					case Types.DECIMAL:
					case Types.INTEGER:
					case Types.SMALLINT:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					{
						return type2;
					}
				}
				break;
			}

			case Types.BIGINT:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.INTEGER:
					case Types.SMALLINT:
					{
						return type1;
					}
					case Types.DECIMAL:
					case Types.NUMERIC:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					{
						return type2;
					}
				}
				break;
			}

			case Types.LONGVARBINARY:
			{
				switch(type2)
				{
					case Types.VARBINARY:
					case Types.BINARY:
					{
						return type1;
					}
				}
				break;
			}

			case Types.VARBINARY:
			{
				switch(type2)
				{
					case Types.LONGVARBINARY:
					{
						return type2;
					}
					case Types.BINARY:
					{
						return type1;
					}
				}
				break;
			}

			case Types.BINARY:
			{
				switch(type2)
				{
					case Types.LONGVARBINARY:
					case Types.VARBINARY:
					{
						return type2;
					}
				}
				break;
			}
			
			case Types.INTEGER:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.SMALLINT:
					{
						return type1;
					}
					case Types.BIGINT:
					case Types.DECIMAL:
					case Types.NUMERIC:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					{
						return type2;
					}
				}
				break;
			}
			
			case Types.SMALLINT:
			{
				switch(type2)
				{
					case Types.TINYINT:
					{
						return type1;
					}
					case Types.INTEGER:
					case Types.BIGINT:
					case Types.DECIMAL:
					case Types.NUMERIC:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					{
						return type2;
					}
				}
				break;
			}
			
			// FLOAT ranks above REAL, and the REAL branch below agrees by returning FLOAT for that
			// pair.
			case Types.FLOAT:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.SMALLINT: 
					case Types.INTEGER:
					case Types.BIGINT:
					case Types.REAL:
					{
						return type1;
					}
					case Types.DECIMAL:
					case Types.NUMERIC:
					case Types.DOUBLE:
					{
						return type2;
					}
				}
				break;
			}
			
			case Types.REAL:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.SMALLINT:
					case Types.INTEGER:
					case Types.BIGINT:
					{
						return type1;
					}
					case Types.DECIMAL:
					case Types.NUMERIC:
					case Types.FLOAT:
					case Types.DOUBLE:
					{
						return type2;
					}
				}
				break;
			}
			
			case Types.DOUBLE:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.SMALLINT:
					case Types.INTEGER:
					case Types.BIGINT:
					case Types.FLOAT:
					case Types.REAL:
					{
						return type1;
					}
					case Types.DECIMAL:
					case Types.NUMERIC:
					{
						return type2;
					}
				}
				break;
			}
			
			// DECIMAL is the top of the numeric order and also wins over NUMERIC.
			case Types.DECIMAL:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.SMALLINT:
					case Types.INTEGER:
					case Types.BIGINT:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					case Types.NUMERIC:
					{
						return type1;
					}
				}
				break;
			}
	
			case Types.NUMERIC:
			{
				switch(type2)
				{
					case Types.TINYINT:
					case Types.SMALLINT:
					case Types.INTEGER:
					case Types.BIGINT:
					case Types.FLOAT:
					case Types.REAL:
					case Types.DOUBLE:
					{
						return type1;
					}
					case Types.DECIMAL:
					{
						return type2;
					}
				}
				break;
			}
	
			case Types.CHAR:
			{
				switch(type2)
				{
					case Types.VARCHAR:
					case Types.LONGVARCHAR:
					{
						return type2;
					}
				}
				break;
			}
	
			case Types.VARCHAR:
			{
				switch(type2)
				{
					case Types.CHAR:
					{
						return type1;
					}
					case Types.LONGVARCHAR:
					{
						return type2;
					}
				}
				break;
			}
	
			case Types.LONGVARCHAR:
			{
				switch(type2)
				{
					case Types.CHAR:
					case Types.VARCHAR:
					{
						return type1;
					}
				}
				break;
			}
	
			case Types.DATE:
			{
				switch(type2)
				{
					case Types.TIMESTAMP:
					{
						return type2;
					}
					case Types.TIME:
					{
						return type1;
					}
				}
				break;
			}

			case Types.TIME:
			{
				switch(type2)
				{
					case Types.DATE:
					case Types.TIMESTAMP:
					{
						return type2;
					}
				}
				break;
			}

			case Types.TIMESTAMP:
			{
				switch(type2)
				{
					case Types.DATE:
					case Types.TIME:
					{
						return type1;
					}
				}
				break;
			}
		}
		
		// Reached after a break from any branch whose inner switch had no match, and for a type1
		// that has no branch.
		return Types.OTHER;
	}

	/*
	 * Return true if type can be converted to a String
	 */	
	public static boolean isStringCompatible(int type)
	{
		// LONGVARCHAR counts along with VARCHAR and CHAR; every other code, BINARY included, gives
		// false.
		if (type == Types.VARCHAR
		    || type == Types.LONGVARCHAR
		    || type == Types.CHAR)
		{
			return true;
		}
		
		return false;
	}
	
	/* 
	 * Convert an object that was typediscovered as a String back to its real value 
	 */
	public static Object convert(int sqlType, Object value)
	{
		// Only strings are parsed; any other value, null included, comes back unchanged, so
		// passing an already converted value returns it as is.
		if (!(value instanceof String))
		{
			return value;
		}
		
		String str = (String) value;
		
		// Parse failures propagate. The numeric parsers throw NumberFormatException, for example
		// Byte.valueOf on 200, because TINYINT maps to a Java byte of -128 to 127. The date and
		// time valueOf methods throw IllegalArgumentException on text outside their JDBC escape
		// formats.
		switch(sqlType)
		{
			case Types.TINYINT:
			{
				return Byte.valueOf(str);
			}

			case Types.BIGINT:
			{
				return Long.valueOf(str);
			}
			
			case Types.INTEGER:
			{
				return Integer.valueOf(str);
			}
			
			case Types.SMALLINT:
			{
				return Short.valueOf(str);
			}
			
			// FLOAT is parsed into a Double, not a Float; only REAL below gives a Float.
			case Types.FLOAT:
			{
				return Double.valueOf(str);
			}
			
			case Types.REAL:
			{
				return Float.valueOf(str);			}
			
			case Types.DOUBLE:
			{
				return Double.valueOf(str);
			}
			
			case Types.DECIMAL:
			{
				return new BigDecimal(str);
			}
	
			case Types.NUMERIC:
			{
				// NUMERIC gives a Double, unlike DECIMAL, which keeps exact digits in a
				// BigDecimal.
				return Double.valueOf(str);
			}
	
			case Types.DATE:
			{
				return Date.valueOf(str);
			}
			
			case Types.TIME:
			{
				return Time.valueOf(str);
			}
			
			case Types.TIMESTAMP:
			{
				return Timestamp.valueOf(str);
			}

			case Types.BIT:
			{
				// Boolean.valueOf never throws: only true, in any letter case, gives TRUE, and
				// every other string gives FALSE.
				return Boolean.valueOf(str);
			}
		}
		// Codes without a parser, such as the character and binary ones, leave the string
		// unchanged.
		return value;
	}

	public static String toString(int type)
	{
		// Codes without a case below, OTHER among them, give this default.
		String typeStr = "OTHER";
		
		switch (type)
		{
			case Types.BIGINT:
			{
				typeStr = "BIGINT";
				break;
			}
			
			case Types.BINARY:
			{
				typeStr = "BINARY";
				break;
			}
						
			case Types.BIT:
			{
				typeStr = "BIT";
				break;
			}
						
			case Types.CHAR:
			{
				typeStr = "CHAR";
				break;
			}
						
			case Types.DATE:
			{
				typeStr = "DATE";
				break;
			}
						
			case Types.DECIMAL:
			{
				typeStr = "DECIMAL";
				break;
			}
						
			case Types.DOUBLE:
			{
				typeStr = "DOUBLE";
				break;
			}
						
			case Types.FLOAT:
			{
				typeStr = "FLOAT";
				break;
			}
						
			case Types.INTEGER:
			{
				typeStr = "INTEGER";
				break;
			}
						
			case Types.LONGVARBINARY:
			{
				typeStr = "LONGVARBINARY";
				break;
			}
			
			case Types.LONGVARCHAR:
			{
				typeStr = "LONGVARCHAR";
				break;
			}
						
			case Types.NULL:
			{
				typeStr = "NULL";
				break;
			}
						
			case Types.NUMERIC:
			{
				typeStr = "NUMERIC";
				break;
			}
						
			case Types.REAL:
			{
				typeStr = "REAL";
				break;
			}
						
			case Types.SMALLINT:
			{
				typeStr = "SMALLINT";
				break;
			}
						
			case Types.TIME:
			{
				typeStr = "TIME";
				break;
			}
						
			case Types.TIMESTAMP:
			{
				typeStr = "TIMESTAMP";
				break;
			}
						
			case Types.TINYINT:
			{
				typeStr = "TINYINT";
				break;
			}
						
			case Types.VARBINARY:
			{
				typeStr = "VARBINARY";
				break;
			}
						
			case Types.VARCHAR:
			{
				typeStr = "VARCHAR";
				break;
			}
						
		}
		
		return typeStr;
	}

    /**
     * Built on the first call to valueOf and reused afterwards.
     */
    private static Map<String, Integer> lookup;

    public static int valueOf(String typeName)
    {
        if (lookup == null){
            // create lookup table
            lookup = new Hashtable<>(20); // approx
            //align with java.sql.Types
            lookup.put("BIGINT", new Integer(Types.BIGINT));
            lookup.put("BINARY", new Integer(Types.BINARY));
            lookup.put("BIT", new Integer(Types.BIT));
            lookup.put("CHAR", new Integer(Types.CHAR));
            lookup.put("DATE", new Integer(Types.DATE));
            lookup.put("DECIMAL", new Integer(Types.DECIMAL));
            // MONEY is an alias for DECIMAL, so toString on the result gives DECIMAL, not MONEY.
            lookup.put("MONEY", new Integer(Types.DECIMAL));
            lookup.put("DOUBLE", new Integer(Types.DOUBLE));
            lookup.put("FLOAT", new Integer(Types.FLOAT));
            lookup.put("INTEGER", new Integer(Types.INTEGER));
            lookup.put("INT", new Integer(Types.INTEGER));
            lookup.put("LONGVARBINARY", new Integer(Types.LONGVARBINARY));
            lookup.put("LONGVARCHAR", new Integer(Types.LONGVARCHAR));
            lookup.put("NULL", new Integer(Types.NULL));
            lookup.put("NUMERIC", new Integer(Types.NUMERIC));
            lookup.put("REAL", new Integer(Types.REAL));
            lookup.put("SMALLINT", new Integer(Types.SMALLINT));
            lookup.put("TIME", new Integer(Types.TIME));
            lookup.put("TIMESTAMP", new Integer(Types.TIMESTAMP));
            lookup.put("DATETIME", new Integer(Types.TIMESTAMP));
            lookup.put("TINYINT", new Integer(Types.TINYINT));
            lookup.put("VARBINARY", new Integer(Types.VARBINARY));
            lookup.put("VARCHAR", new Integer(Types.VARCHAR));
        }

        if (typeName == null) return Types.OTHER;

        // Keys are upper case, so the lookup ignores the case of typeName; unknown names give
        // OTHER just as null does.
        Integer val = lookup.get(typeName.toUpperCase());

        if (val == null) return Types.OTHER;
        return val.intValue();
    }

	/* Convert a Time Stamp to a Date */
	synchronized static public Object convertToDate (Object obj)
	{
		if (obj == null)
			return null;
		
		// Accepts any java.util.Date, which includes Timestamp and java.sql.Date as subclasses;
		// any other object gives null.
		if(!(obj instanceof java.sql.Timestamp)
	    	   && !(obj instanceof java.util.Date) && 
	    	   !(obj instanceof java.sql.Date))
			return null;
		
	    java.util.Date ts = (java.util.Date)obj;
	    gc.setTime(new java.util.Date(ts.getTime()));
	    
		// Year, month and day are read in the default time zone and rebuilt as midnight of that
		// day, which drops the time of day; a value at 14:30:05 gives the same day at 00:00:00.
		int year = gc.get(Calendar.YEAR);
		int month = gc.get(Calendar.MONTH);
		int day = gc.get(Calendar.DATE);
		
	    GregorianCalendar gc1 = new GregorianCalendar(year, month, day);
		return new java.sql.Date(gc1.getTime().getTime());
	}
	
	/* Convert a DateTime Stamp to a Time */
	synchronized public static Object convertToTime (Object obj)
	{
		if (obj == null)
			return null;
		
		// Unlike convertToDate, this also lists java.sql.Time, and every listed class is a
		// java.util.Date; any other object gives null.
		if(!(obj instanceof java.sql.Timestamp)
	    	   && !(obj instanceof java.util.Date) && !(obj instanceof java.sql.Date)
	    	   && !(obj instanceof java.sql.Time))
			return null;
		
	    java.util.Date ts = (java.util.Date)obj;
	    gc.setTime(new java.util.Date(ts.getTime()));
	    
		// Keeps hour, minute and second in the default zone and drops the milliseconds and the
		// date; a value at 14:30:05.250 gives a Time of 14:30:05 on the fixed base day that the
		// constructor below sets.
		int hour = gc.get(Calendar.HOUR_OF_DAY);
		int minute = gc.get(Calendar.MINUTE);
		int second = gc.get(Calendar.SECOND);
		
	    GregorianCalendar gc1 = new GregorianCalendar(1970, Calendar.JANUARY, 1, hour, minute, second);
		return new java.sql.Time(gc1.getTime().getTime());

	}

	/**
	 * Shared mutable calendar used by convertToDate and convertToTime; both are static
	 * synchronized, so they never use it at the same time.
	 */
	private static GregorianCalendar gc = new GregorianCalendar();

	public static int getDefaultColSize(int dataType, int size)
	{
		int columnSize = 0;
		switch (dataType)
		{
			case Types.BIT:
				columnSize = 1;
				break;

			case Types.TINYINT:
			case Types.SMALLINT:
				columnSize = 2;
				break;

			case Types.BIGINT:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.NUMERIC:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				columnSize = 8;
				break;

			case Types.DECIMAL:
				columnSize = 24;
				break;

			case Types.INTEGER:
			case Types.REAL:
				columnSize = 4;
				break;

			default:
				// Numeric and date codes get the fixed sizes above, and every other code, such as
				// VARCHAR or BINARY, takes size when it lies between 1 and BINARY_FIELD_SIZE,
				// otherwise BINARY_FIELD_SIZE. With the initial field value, VARCHAR with 100
				// gives 100, while 0 or 10000 gives 8192.
				columnSize = ((size > 0) && (size <= BINARY_FIELD_SIZE))? size : BINARY_FIELD_SIZE;
		}
		return columnSize;
	}

	public static int getDefaultColSize(int dataType)
	{
		// Passing -1 makes every code without a fixed size get BINARY_FIELD_SIZE.
		return getDefaultColSize(dataType, -1);
	}
	
	public static boolean canSpecifyScale(int dataType)
	{
		switch (dataType)
		{
			case Types.NUMERIC:
			case Types.DECIMAL:
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean canSpecifySize(int dataType)
	{
		// LONGVARCHAR and LONGVARBINARY are not listed, so they report false.
		switch (dataType)
		{
			case Types.BINARY:
			case Types.CHAR:
			case Types.DECIMAL:
			case Types.NUMERIC:
			case Types.VARBINARY:
			case Types.VARCHAR:
			{
				return true;
			}
		}
		return false;
	}

	public static boolean canSpecifyFormat(int dataType)
	{
		switch (dataType)
		{
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isIntegralType(int dataType)
	{
		// Only the four integer codes count; NUMERIC, DECIMAL and BIT give false.
		switch (dataType)
		{
		case Types.TINYINT:
        case Types.INTEGER:
		case Types.BIGINT:
        case Types.SMALLINT:
            return true;
		}
		return false;
	}
}
