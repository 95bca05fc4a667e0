/*
 * Holds the fixed strings and lookup tables the shared code uses to talk to databases. The
 * datasource type names are keys of a driver-name map, which getSupportedDBName reads with a
 * fallback and getDataSourcesTypes lists in insertion order. JDBC type codes are paired with their
 * names, filled in by reflection when the class loads. Nested constants name the columns of JDBC
 * metadata result sets.
 */
package com.lanronia.dt.shared.constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class contains all useful constants for database communication
 */
public class DatabaseConstants {

	// Datasource types
	public static final String SQL = "SQL";
	public static final String SQL2000 = "SQL2000";
	public static final String ORACLE = "ORACLE";
	public static final String SYBASE = "SYBASE";
	public static final String SYBASEIQ = "SYBASEIQ";
	public static final String INFORMIX = "INFORMIX";
	public static final String MYSQL = "MYSQL";
	/**
	 * DB2 is a key of the driver map, but DB2_UDB is not, so a lookup of "DB2-UDB" as a type
	 * resolves to the generic driver name.
	 */
	public static final String DB2 = "DB2"; //$NON-NLS-1$
	public static final String DB2_UDB = "DB2-UDB"; //$NON-NLS-1$
	public static final String GENERIC = "GENERIC";
	public static final String TERADATA = "TERADATA";
	public static final String POSTGRES = "POSTGRES";
	public static final String INTERBASE = "INTERBASE";
	public static final String FIREBIRD = "FIREBIRD";

	// Placeholders for Connection Strings
	public static final String HOSTNAME = "<hostname>";
	public static final String DATABASE = "<database>";
	public static final String PORT = "<port>";
	public static final String SERVICE = "<servicename>";
	public static final String GATEWAYNAME = "<gatewayname>";
	public static final String SERVERNAME = "<servername>";
	public static final String DSNNAME = "<dsnname>";

	// Map containing datasource-to-driver mappings
	private static Map<String, String> datasourceToDriverMap = new LinkedHashMap<String, String>();

	// insertion order is kept for getDataSourcesTypes
	static {
		// SYBASE and SYBASEIQ both map to "Sybase", and INFORMIX is not put here, so
		// getSupportedDBName("INFORMIX") returns "Generic".
		datasourceToDriverMap.put(SQL2000, "SqlServer");
		datasourceToDriverMap.put(SQL, "SqlServer_2005");
		datasourceToDriverMap.put(ORACLE, "Oracle");
		datasourceToDriverMap.put(SYBASE, "Sybase");
		datasourceToDriverMap.put(SYBASEIQ, "Sybase");
		datasourceToDriverMap.put(MYSQL, "MySql");
		datasourceToDriverMap.put(DB2, "DB2-UDB");
		datasourceToDriverMap.put(GENERIC, "Generic");
		datasourceToDriverMap.put(TERADATA, "TeraData");
		datasourceToDriverMap.put(POSTGRES, "PostgresSql");
		datasourceToDriverMap.put(INTERBASE, "InterBase");
		datasourceToDriverMap.put(FIREBIRD, "Firebird");
	}

	/**
	 * Returns the supported name for a given dbtype
	 */
	public static String getSupportedDBName(String datasourceType) {
		// An unknown or null type misses the map and falls back to the GENERIC entry, so the
		// result is never null while that entry exists.
		String datasource = datasourceToDriverMap.get(datasourceType);
		if(datasource == null){
			datasource = datasourceToDriverMap.get(GENERIC);
		}
		return datasource;
	}

	/**
	 * Returns an array of strings containing all datasources types that are supported
	 */
	public static String[] getDataSourcesTypes() {
		Set<String> keysSet = datasourceToDriverMap.keySet();
		// A new array is built on each call, so callers may change it without touching the map;
		// today it holds 12 types, starting with SQL2000 then SQL.
		String[] list = keysSet.toArray(new String[0]);
		return list;

	}

	/**
	 * Column labels used in the result sets returned by JDBC DatabaseMetaData, such as the table
	 * and column listings.
	 */
	public class SQLResultSet {
		public final static String TABLE_NAME = "TABLE_NAME";
		public final static String TABLE_TYPE = "TABLE_TYPE";
		public final static String REMARKS = "REMARKS";
		public final static String TABLE_CAT = "TABLE_CAT";
		public final static String TABLE_SCHEM = "TABLE_SCHEM";		
		public final static String COLUMN_NAME = "COLUMN_NAME";
		public final static String DATA_TYPE = "DATA_TYPE";
		public final static String TYPE_NAME = "TYPE_NAME";
		public final static String COLUMN_SIZE = "COLUMN_SIZE";
		public final static String DECIMAL_DIGITS = "DECIMAL_DIGITS";
		public final static String IS_NULLABLE = "IS_NULLABLE";
		public final static String ORDINAL_POSITION = "ORDINAL_POSITION";
	}
	
	
	/**
	 * List of possible JDBC column types
	 */
	public static final int[] JDBCTypes = {
		Types.BIGINT,
		Types.BINARY,
		Types.BIT,
		Types.BOOLEAN,
		Types.CHAR,
		Types.DATE,
		Types.DECIMAL,
		Types.DOUBLE,
		Types.FLOAT,
		Types.INTEGER,
		Types.LONGVARBINARY,
		Types.LONGVARCHAR,
		Types.NUMERIC,
		Types.REAL,
		Types.SMALLINT,
		Types.TIME,
		Types.TIMESTAMP,
		Types.TINYINT,
		Types.VARBINARY,
		Types.VARCHAR };

	/**
	 * List of names corresponding to JDBCTypes array
	 */
	public static final String[] JDBCTypeNames = new String[JDBCTypes.length];
	static {
		// JDBCTypes is declared above this block, so it is already set when the block runs.
		// JDBCTypeNames[i] gets the name of the Types field equal to JDBCTypes[i], for example
		// "BIGINT" for Types.BIGINT. An entry stays null if no field matches.
		for (int i = 0; i < JDBCTypeNames.length; i++) {
			Field field = getIntFieldWithConstant(JDBCTypes[i]);
			if (field != null)
				JDBCTypeNames[i] = field.getName();
		}
	}
	
	/**
	 * Scans the fields of java.sql.Types in a straight line and returns the first public static
	 * final field whose int value equals the constant. Only IllegalAccessException is caught, and
	 * that field is skipped.
	 */
	private static Field getIntFieldWithConstant(int constant) {
		// all the constants are in the Types class
		Field[] fields = java.sql.Types.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				int modifier = field.getModifiers();
				if (Modifier.isStatic(modifier) && Modifier.isPublic(modifier) && Modifier.isFinal(modifier)) {
					if (field.getInt(null) == constant) {
						return field;
					}
				}
			} catch (IllegalAccessException e) {
				// inaccessible fields are skipped
			}
		}
		return null;
	}
	
    /**
     * The standard table type values JDBC metadata reports in TABLE_TYPE.
     */
    public final static String[] SQLResultsetTableTypes = {
    	"TABLE",
    	"VIEW",
    	"SYSTEM TABLE",
    	"GLOBAL TEMPORARY",
    	"LOCAL TEMPORARY",
    	"ALIAS",
    	"SYNONYM" 
    }; 
    
	
	
}
