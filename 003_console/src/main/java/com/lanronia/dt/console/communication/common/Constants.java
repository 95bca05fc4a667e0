package com.lanronia.dt.console.communication.common;

/**
 * Console-wide constants.
 */
public class Constants {

	/** The console home folder, from the CONSOLE_HOME system property. */
	public static final String CONSOLE_HOME = System.getProperty("CONSOLE_HOME");

	public static final String CLIENT_ID = "DTConsoleClient";

	public static final String COMMAND_VERSION = "1.0";

	public static final int DEFAULT_PORT = 4028;
}
