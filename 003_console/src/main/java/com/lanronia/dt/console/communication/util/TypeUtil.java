/*
 * Maps between Java values, JDBC type codes from java.sql.Types and type names, and turns strings
 * and date values into the Java objects that fit a given code. Every member is static: getSqlType
 * and valueOf turn an object or name into a code, toString turns a code back into a name,
 * checkType and getSuperType test and combine codes, and convert, convertToDate and convertToTime
 * build values. Unknown inputs map to Types.OTHER or the name "OTHER" rather than failing. The two
 * date converters share one static calendar and are synchronized on the class for that reason. The
 * name table is built on the first valueOf call and kept for later calls.
 */
package com.lanronia.dt.console.communication.util;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/** 
 * 
 * Miscellaneous JDBC type-related utilities.
 */
public final class TypeUtil
{
    /**
     * <P>Given an object, returns the JDBC type that is returned by calling 
     *    its {@link Object#getClass() getClass()} method.
     */
    public static int getSqlType(Object inArg)
    {
        // Matching is on the exact runtime class, so a class not listed here, such as some other
        // subclass of java.util.Date, falls through to OTHER. A null argument throws
        // NullPointerException here. Example: Integer.valueOf(7) gives INTEGER, "abc" gives
        // VARCHAR and new byte[4] gives VARBINARY.
        Class clazz = inArg.getClass();
        if (clazz == Boolean.class)
        {
            return Types.BIT;
        }
        else if (clazz == Byte.class)
        {
            return Types.TINYINT;
        }
        else if (clazz == Short.class)
        {
            return Types.SMALLINT;
        }
        else if (clazz == Integer.class)
        {
            return Types.INTEGER;
        }
        else if (clazz == Long.class)
        {
            return Types.BIGINT;
        }
        else if (clazz == Float.class)
        {
            return Types.REAL;
        }
        else if (clazz == Double.class)
        {
            return Types.DOUBLE;
        }
        else if (clazz == Character.class)
        {
            return Types.CHAR;
        }
        else if (clazz == String.class)
        {
            return Types.VARCHAR;
        }
        else if (clazz == Timestamp.class)
        {
            return Types.TIMESTAMP;
        }
        else if (clazz == Date.class || clazz == java.util.Date.class)
        {
            // Both the SQL date class and the plain java.util.Date class map to DATE, so a
            // java.util.Date that carries a time of day is still reported as DATE.
            return Types.DATE;
        }
        else if (clazz == Time.class)
        {
            return Types.TIME;
        }
        else if (clazz == BigDecimal.class)
        {
            return Types.DECIMAL;        
        }
        else if (clazz.isArray() &&
                 (clazz.getComponentType() == byte.class ||
                  clazz.getComponentType() == Byte.class))
        {
            // For lack of anything better, stash byte[] in VARBINARY.
            return Types.VARBINARY;
        }
        else
        {
            // Every remaining class ends up here, including arrays of other component types.
            return Types.OTHER;
        }
    }
    
    /**
     * <P>Return the JDBC type for a particular type name.
     */
    public static int getSqlType(String inType)
    {
        // The name is upper-cased first, so "varchar" and "VarChar" both give VARCHAR, and a null
        // name throws NullPointerException. Because of the upper-casing, the plain equals tests
        // used for DOUBLE and the binary names also match whatever the case of the input.
        String type = inType.toUpperCase();
        if (type.equalsIgnoreCase("BIT"))
        {
            return Types.BIT;
        }
        else if (type.equalsIgnoreCase("TINYINT"))
        {
            return Types.TINYINT;
        }
        else if (type.equalsIgnoreCase("SMALLINT"))
        {
            return Types.SMALLINT;
        }
        else if (type.equalsIgnoreCase("INTEGER"))
        {
            return Types.INTEGER;
        }
        else if (type.equalsIgnoreCase("BIGINT"))
        {
            return Types.BIGINT;
        }
        else if (type.equalsIgnoreCase("FLOAT"))
        {
            return Types.FLOAT;
        }
        else if (type.equalsIgnoreCase("DECIMAL"))
        {
            return Types.DECIMAL;
        }
        else if (type.equalsIgnoreCase("REAL"))
        {
            return Types.REAL;
        }
        else if (type.equals("DOUBLE"))
        {
            return Types.DOUBLE;
        }
        else if (type.equalsIgnoreCase("CHAR"))
        {
            return Types.CHAR;
        }
        else if (type.equalsIgnoreCase("VARCHAR"))
        {
            return Types.VARCHAR;
        }
        else if (type.equalsIgnoreCase("LONGVARCHAR"))
        {
            return Types.LONGVARCHAR;
        }
        else if (type.equalsIgnoreCase("TIMESTAMP"))
        {
            return Types.TIMESTAMP;
        }
        else if (type.equalsIgnoreCase("DATE"))
        {
            return Types.DATE;
        }
        else if (type.equalsIgnoreCase("TIME"))
        {
            return Types.TIME;
        }
        else if (type.equalsIgnoreCase("NUMERIC"))
        {
            return Types.NUMERIC;
        }
        else if (type.equals("BINARY"))
        {
            return Types.BINARY;
        }
        else if (type.equals("VARBINARY"))
        {
            return Types.VARBINARY;
        }
        else if (type.equals("LONGVARBINARY"))
        {
            return Types.LONGVARBINARY;
        }
        else
        {
            // Unrecognized names return OTHER, including "NULL", which valueOf does recognize.
            return Types.OTHER;
        }
    }

    /**
     * <P>Checks argument for type mismatch.
     * 
     * <P>Returns false if there "clearly" is a mismatch, true otherwise.
     */
    public static boolean checkType(Object inArg, int inSqlType)
    {
        // Only broad Java families are checked. Any Number passes for every numeric code, so a
        // Double passes for TINYINT even if it is out of range. Any java.util.Date passes for all
        // three temporal codes. Codes not listed, such as OTHER or NULL, accept any argument.
        switch (inSqlType)
        {
        case Types.BIT:
            return (inArg instanceof Boolean);

        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            // With a null argument the instanceof cases return false, but this case calls getClass
            // and throws NullPointerException.
            return (inArg.getClass().isArray() &&
                    (inArg.getClass().getComponentType() == byte.class ||
                     inArg.getClass().getComponentType() == Byte.class));

        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
            return (inArg instanceof Number);

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            // Only Character and String pass, so a StringBuilder fails.
            return (inArg instanceof Character ||
                    inArg instanceof String);
            
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            // Timestamp, java.sql.Date and java.sql.Time all extend java.util.Date, so any of them
            // passes for DATE, TIME or TIMESTAMP alike.
            return (inArg instanceof java.util.Date);

        default:
            return true;
        }
    }

    /**
     * <P>Return the super-type of two types, for purposes of arithmetic:
     *    includes types BIT, TINYINT, SMALLINT, INTEGER, BIGINT, REAL, FLOAT,
     *    DOUBLE, NUMERIC, DECIMAL, CHAR, VARCHAR, LONGVARCHAR, DATE, TIME,
     *    and TIMESTAMP.</P>
     */
    public static int getSuperType(int inType1, int inType2)
    {
        // "Same-type" rule
        if (inType1 == inType2)
        {
            // Equal codes return themselves even when they are not listed below. So (OTHER, OTHER)
            // gives OTHER and (ARRAY, ARRAY) gives ARRAY.
            return inType1;
        }
        
        // Within each family the wider code wins whatever the argument order. Numeric codes rank
        // TINYINT, SMALLINT, INTEGER, BIGINT, REAL, FLOAT, DOUBLE, NUMERIC, DECIMAL. Character
        // codes rank CHAR, VARCHAR, LONGVARCHAR, and binary codes rank BINARY, VARBINARY,
        // LONGVARBINARY. Mixing families gives OTHER. Example: (INTEGER, REAL) and (REAL, INTEGER)
        // both give REAL, while (INTEGER, VARCHAR) gives OTHER.
        switch (inType1)
        {
        case Types.BIT:
            switch (inType2) 
            {
            // BIT combines with nothing but itself, and the same-type rule above already handled
            // that case.
            default: return Types.OTHER;
            }

        case Types.TINYINT: 
            switch (inType2) 
            {
            // TINYINT is the lowest numeric rank, so any other numeric code paired with it is
            // returned as is.
            case Types.SMALLINT:   return inType2;
            case Types.INTEGER:    return inType2;
            case Types.BIGINT:     return inType2;
            case Types.REAL:       return inType2;
            case Types.FLOAT:      return inType2;
            case Types.DOUBLE:     return inType2;
            case Types.NUMERIC:    return inType2;
            case Types.DECIMAL:    return inType2;
            default:               return Types.OTHER;
            }

        case Types.SMALLINT:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.INTEGER:  return inType2;
            case Types.BIGINT:   return inType2;
            case Types.REAL:     return inType2;
            case Types.FLOAT:    return inType2;
            case Types.DOUBLE:   return inType2;
            case Types.NUMERIC:  return inType2;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.INTEGER:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.BIGINT:   return inType2;
            case Types.REAL:     return inType2;
            case Types.FLOAT:    return inType2;
            case Types.DOUBLE:   return inType2;
            case Types.NUMERIC:  return inType2;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.BIGINT:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.INTEGER:  return inType1;
            case Types.REAL:     return inType2;
            case Types.FLOAT:    return inType2;
            case Types.DOUBLE:   return inType2;
            case Types.NUMERIC:  return inType2;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.REAL:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.INTEGER:  return inType1;
            case Types.BIGINT:   return inType1;
            case Types.FLOAT:    return inType2;
            case Types.DOUBLE:   return inType2;
            case Types.NUMERIC:  return inType2;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.FLOAT:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.INTEGER:  return inType1;
            case Types.BIGINT:   return inType1;
            case Types.REAL:     return inType1;
            case Types.DOUBLE:   return inType2;
            case Types.NUMERIC:  return inType2;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.DOUBLE:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.INTEGER:  return inType1;
            case Types.BIGINT:   return inType1;
            case Types.REAL:     return inType1;
            case Types.FLOAT:    return inType1;
            case Types.NUMERIC:  return inType2;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.NUMERIC:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.INTEGER:  return inType1;
            case Types.BIGINT:   return inType1;
            case Types.REAL:     return inType1;
            case Types.FLOAT:    return inType1;
            case Types.DOUBLE:   return inType1;
            case Types.DECIMAL:  return inType2;
            default:             return Types.OTHER;
            }

        case Types.DECIMAL:
            switch (inType2) 
            {
            case Types.TINYINT:  return inType1;
            case Types.SMALLINT: return inType1;
            case Types.INTEGER:  return inType1;
            case Types.BIGINT:   return inType1;
            case Types.REAL:     return inType1;
            case Types.FLOAT:    return inType1;
            case Types.DOUBLE:   return inType1;
            case Types.NUMERIC:  return inType1;
            default:             return Types.OTHER;
            }

        case Types.CHAR:
            switch (inType2) 
            {
            case Types.VARCHAR:      return inType2;
            case Types.LONGVARCHAR:  return inType2;
            default:                 return Types.OTHER;
            }

        case Types.VARCHAR:
            switch (inType2) 
            {
            case Types.CHAR:         return inType1;
            case Types.LONGVARCHAR:  return inType2;
            default:                 return Types.OTHER;
            }

        case Types.LONGVARCHAR:
            switch (inType2) 
            {
            case Types.CHAR:         return inType1;
            case Types.VARCHAR:      return inType1;
            default:                 return Types.OTHER;
            }

        case Types.BINARY:
            switch (inType2) 
            {
            case Types.VARBINARY:      return inType2;
            case Types.LONGVARBINARY:  return inType2;
            default:                   return Types.OTHER;
            }

        case Types.VARBINARY:
            switch (inType2) 
            {
            case Types.BINARY:         return inType1;
            case Types.LONGVARBINARY:  return inType2;
            default:                   return Types.OTHER;
            }

        case Types.LONGVARBINARY:
            switch (inType2) 
            {
            case Types.BINARY:       return inType1;
            case Types.VARBINARY:    return inType1;
            default:                 return Types.OTHER;
            }

        // Temporal codes rank TIME below DATE below TIMESTAMP. (DATE, TIME) and (TIME, DATE) both
        // give DATE, and either one paired with TIMESTAMP gives TIMESTAMP.
        case Types.DATE:
            switch (inType2) 
            {
            case Types.TIME:         return inType1;
            case Types.TIMESTAMP:    return inType2;
            default:                 return Types.OTHER;
            }

        case Types.TIME:
            switch (inType2) 
            {
            case Types.DATE:         return inType2;
            case Types.TIMESTAMP:    return inType2;
            default:                 return Types.OTHER;
            }

        case Types.TIMESTAMP:
            switch (inType2) 
            {
            case Types.DATE:         return inType1;
            case Types.TIME:         return inType1;
            default:                 return Types.OTHER;
            }

        default:
            // Any first code outside these families, such as OTHER, NULL or a vendor code, gives
            // OTHER.
            return Types.OTHER;
        }
    }


    /**
     * <P>Return whether a type should be treated as String-like.</P>
     */
    public static boolean isStringCompatible(int inType)
    {
        // These are the same three codes for which checkType accepts a Character or String and
        // which getSuperType merges with one another.
        switch (inType) 
        {
        case Types.CHAR:         
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
            return true;

        default:
            return false;
        }
    }


    /**
     * <P>Convert a String value to its new JDBC value</P>
     */
    public static Object convert(int inType, Object inValue)
    {
        // Values that are not Strings, null included, are returned untouched. So passing an
        // already converted value returns it unchanged.
        if (!(inValue instanceof String))
        {
            return inValue;
        }
        String value = (String)inValue;

        // Parse failures are not caught here. A malformed number throws NumberFormatException, and
        // a malformed date, time or timestamp throws IllegalArgumentException. Example: (INTEGER,
        // "42") gives Integer 42, while (TINYINT, "300") throws because a byte holds only -128 to
        // 127.
        switch (inType) 
        {
            case Types.BIGINT:
                return new Long (value);
            case Types.BIT:
                // The Boolean string constructor gives true only for "true" in any case, so "1" or
                // "yes" become false.
                return new Boolean (value);
            case Types.TINYINT:
                return Byte.valueOf (value);
            case Types.INTEGER:
                return new Integer (value);
            case Types.SMALLINT:
                return new Short (value);
            case Types.CHAR:
                return value;
            case Types.DECIMAL:                
                return new BigDecimal(value);
            case Types.FLOAT:
                // FLOAT is built as a Double, in line with the double precision JDBC gives FLOAT,
                // while REAL below becomes a Float.
                return new Double (value);
            case Types.REAL:
                return new Float (value);
            // NUMERIC becomes a Double rather than a BigDecimal, so a value such as "0.1" is held
            // in binary floating point. DECIMAL above keeps the exact digits.
            case Types.NUMERIC:
            case Types.DOUBLE:
                return new Double (value);
            case Types.DATE:
                // Date.valueOf expects yyyy-[m]m-[d]d. Timestamp.valueOf below expects that form
                // plus hh:mm:ss with optional fractional seconds, and Time.valueOf expects
                // hh:mm:ss.
                return Date.valueOf (value);
            case Types.TIMESTAMP:
                return Timestamp.valueOf (value);
            case Types.TIME:
                return Time.valueOf (value);
            default:
                // VARCHAR, LONGVARCHAR, the binary codes and unknown codes all keep the String as
                // is.
                return value;
        }
    }

    /**
     * Returns a string representation of this DataType.
     * 
     * @return the string representation of this DataType.
     */
    public static String toString(int dataType)
    {
        // Unknown codes and OTHER both yield "OTHER". Every other name produced here is a key in
        // the valueOf table, so valueOf(toString(t)) returns t for each listed code. An unlisted
        // code such as Types.ARRAY comes back as OTHER.
        String name;
        switch (dataType) 
        {
            case Types.BIT:
                name = "BIT";
                break;
            case Types.TINYINT:
                name = "TINYINT";
                break;
            case Types.SMALLINT:
                name = "SMALLINT";
                break;
            case Types.INTEGER:
                name = "INTEGER";
                break;
            case Types.BIGINT:
                name = "BIGINT";
                break;
            case Types.FLOAT:
                name = "FLOAT";
                break;
            case Types.REAL:
                name = "REAL";
                break;
            case Types.DOUBLE:
                name = "DOUBLE";
                break;
            case Types.NUMERIC:
                name = "NUMERIC";
                break;
            case Types.DECIMAL:
                name = "DECIMAL";
                break;
            case Types.CHAR:
                name = "CHAR";
                break;
            case Types.VARCHAR:
                name = "VARCHAR";
                break;
            case Types.LONGVARCHAR:
                name = "LONGVARCHAR";
                break;
            case Types.DATE:
                name = "DATE";
                break;
            case Types.TIME:
                name = "TIME";
                break;
            case Types.TIMESTAMP:
                name = "TIMESTAMP";
                break;
            case Types.BINARY:
                name = "BINARY";
                break;
            case Types.VARBINARY:
                name = "VARBINARY";
                break;
            case Types.LONGVARBINARY:
                name = "LONGVARBINARY";
                break;
            case Types.NULL:
                name = "NULL";
                break;
            case Types.OTHER:
            default:
                name = "OTHER";
        }

        return name;
    }

    // Type name to JDBC type code, built on first use
    private static Hashtable lookup;

    /**
     * Returns a DataType of the specified type name.
     * 
     * @param typeName type name.
     * 
     * @return the DataType of the specified type name.
     */
    public static int valueOf(String typeName)
    {
        // The table is filled on the first call and then only read. It holds every name toString
        // produces except OTHER, NULL included, which getSqlType(String) does not accept.
        if (lookup == null)
        {
            lookup = new Hashtable(23);
            lookup.put("BIT", new Integer(Types.BIT));
            lookup.put("TINYINT", new Integer(Types.TINYINT));
            lookup.put("SMALLINT", new Integer(Types.SMALLINT));
            lookup.put("INTEGER", new Integer(Types.INTEGER));
            lookup.put("BIGINT", new Integer(Types.BIGINT));
            lookup.put("FLOAT", new Integer(Types.FLOAT));
            lookup.put("REAL", new Integer(Types.REAL));
            lookup.put("DOUBLE", new Integer(Types.DOUBLE));
            lookup.put("NUMERIC", new Integer(Types.NUMERIC));
            lookup.put("DECIMAL", new Integer(Types.DECIMAL));
            lookup.put("CHAR", new Integer(Types.CHAR));
            lookup.put("VARCHAR", new Integer(Types.VARCHAR));
            lookup.put("LONGVARCHAR", new Integer(Types.LONGVARCHAR));
            lookup.put("DATE", new Integer(Types.DATE));
            lookup.put("TIME", new Integer(Types.TIME));
            lookup.put("TIMESTAMP", new Integer(Types.TIMESTAMP));
            lookup.put("BINARY", new Integer(Types.BINARY));
            lookup.put("VARBINARY", new Integer(Types.VARBINARY));
            lookup.put("LONGVARBINARY", new Integer(Types.LONGVARBINARY));
            lookup.put("NULL", new Integer(Types.NULL));
        }
        // Lookup ignores case because the argument is upper-cased before the lookup. A null name
        // throws NullPointerException, and an unknown name such as "CLOB" gives OTHER.
        Integer val = (Integer)lookup.get(typeName.toUpperCase());
        if (val == null)
        {
            return Types.OTHER;
        }
        return val.intValue();
    }

    /**
     * Converts to a java.sql.Date.
     * 
     * @param inVal input value.
     *
     * @return output value
     */
    public static synchronized Object convertToDate(Object inVal)
    {
        // Keeps only the calendar day of the value, read in the default time zone, and returns a
        // java.sql.Date at local midnight of that day. Inputs that are not dates, such as a
        // String, return null instead of throwing.
        if (inVal == null)
        {
            return null;
        }
        // Timestamp and java.sql.Date extend java.util.Date, so the middle test alone already
        // admits all three.
        if (inVal instanceof Timestamp || 
            inVal instanceof java.util.Date ||
            inVal instanceof Date)
        {
            java.util.Date ts = (java.util.Date)inVal;
            // Only the millisecond instant is handed to the shared calendar. Synchronizing on the
            // class keeps two threads from overwriting each other's fields between setTime and the
            // get calls.
            dateCalendar.setTime(new java.util.Date(ts.getTime()));
            
            int year = dateCalendar.get(Calendar.YEAR);
            int month = dateCalendar.get(Calendar.MONTH);
            int day = dateCalendar.get(Calendar.DATE);

            // The three-argument constructor leaves hour, minute, second and millisecond at zero.
            // For example, a value at 14:35:20 on some day becomes midnight at the start of that
            // same day.
            GregorianCalendar tmpCal = new GregorianCalendar(year, month, day);
            return new Date(tmpCal.getTime().getTime());
        }
        else
        {
            return null;
        }
    }

    /**
     * Converts to a java.sql.Time.
     * 
     * @param inVal input value.
     *
     * @return output value
     */
    public static synchronized Object convertToTime(Object inVal)
    {
        // Keeps only the hour, minute and second of the value, read in the default time zone. Any
        // other input returns null.
        if (inVal == null)
        {
            return null;
        }
        if (inVal instanceof Timestamp ||
            inVal instanceof java.util.Date ||
            inVal instanceof Date ||
            inVal instanceof Time)
        {
            java.util.Date ts = (java.util.Date)inVal;
            dateCalendar.setTime(new java.util.Date(ts.getTime()));

            int hour = dateCalendar.get(Calendar.HOUR_OF_DAY);
            int min = dateCalendar.get(Calendar.MINUTE);
            int sec = dateCalendar.get(Calendar.SECOND);

            // Month 0 is January in GregorianCalendar, so the result falls on the epoch day.
            // Milliseconds stay at zero, so a value at 14:35:20.750 becomes a Time of 14:35:20.
            GregorianCalendar tmpCal = new GregorianCalendar (1970, 0, 1,
                                                              hour, min, sec);
            // This calendar uses the default time zone, the same one used to read the fields, so
            // the result keeps the wall-clock hour, minute and second read above.
            return new Time(tmpCal.getTime().getTime());
        }
        else
        {
            return null;
        }
    }

    // Shared calendar used to split Date/Time values into their fields;
    // only used from the synchronized converters.
    private static GregorianCalendar dateCalendar = new GregorianCalendar();

}
