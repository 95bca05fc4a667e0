package com.lanronia.dt.shared.constants;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Locations of the DT home and console home folders, read from the DT_HOME and
 * CONSOLE_HOME system properties, and other constants shared by engine and console.
 */
public class SharedConstants {

	/** Component types with more than one output; none of the shipped components has. */
	public static String[] transformersWithMultipleOutput = {};

	public static String getDTHome() {
		return System.getProperty("DT_HOME");
	}

	/**
	 * The engine root holding capability/, dtd/, config/ and jdbcdrivers/: the DT home, made absolute
	 * (the parsers build "file:///" URLs of DTDs from it).
	 */
	public static String getDefaultEngineDir() {
		return (getDTHome() == null) ? null : new File(getDTHome()).getAbsolutePath();
	}

	public static String getDTConsoleHome() {
		return System.getProperty("CONSOLE_HOME");
	}

	/**
	 * Reads the TABLE_ALIAS property ("table:alias,table2:alias2") into a table to alias map.
	 */
	public static Hashtable getTableAliasMap(Properties props) {
		Hashtable map = new Hashtable();
		String aliases = (props == null) ? null : props.getProperty("TABLE_ALIAS");
		if (aliases != null) {
			StringTokenizer st = new StringTokenizer(aliases, ",");
			while (st.hasMoreTokens()) {
				String entry = st.nextToken();
				int sep = entry.lastIndexOf(':');
				if (sep > 0) {
					map.put(entry.substring(0, sep).trim(), entry.substring(sep + 1).trim());
				}
			}
		}
		return map;
	}
}
