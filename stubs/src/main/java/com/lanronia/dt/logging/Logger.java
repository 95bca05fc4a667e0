package com.lanronia.dt.logging;

/**
 * Stand-in for the DT engine's logger (com.lanronia.dt.logging.Logger): writes the records to standard error.
 * The debug level (0 none, 1 basic, 2 advanced) is the system property DT_DEBUG.
 */
public class Logger {

	private static final Logger instance = new Logger();

	public static Logger getInstance() {
		return instance;
	}

	public static boolean isBasicDebug() {
		return Integer.getInteger("DT_DEBUG", 0).intValue() >= 1;
	}

	public static boolean isAdvanceDebug() {
		return Integer.getInteger("DT_DEBUG", 0).intValue() >= 2;
	}

	public void writeLogRecord(AgentLogRecord record) {
		write(record.toString());
	}

	public synchronized void write(String text) {
		System.err.println(text);
	}
}
