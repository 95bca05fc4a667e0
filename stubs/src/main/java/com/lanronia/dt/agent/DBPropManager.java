package com.lanronia.dt.agent;

/**
 * Stand-in for the DT engine's settings (com.lanronia.dt.agent.DBPropManager, and the type of DTComponent's propManager):
 * the engine reads them from its configuration; here they are Java system properties (-Dname=value).
 */
public class DBPropManager {

	private static final DBPropManager instance = new DBPropManager();

	public static DBPropManager getInstance() {
		return instance;
	}

	public Object get(String key) {
		return System.getProperty(key);
	}

	public Object get(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	/** The escape character of the engine's list properties. */
	public char getEscapeChar() {
		return '\\';
	}
}
