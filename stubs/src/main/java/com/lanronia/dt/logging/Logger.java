package com.lanronia.dt.logging;

import java.util.List;

/**
 * Stand-in for the DT engine's logger (com.lanronia.dt.logging.Logger): writes the records to standard error, and
 * keeps those a thread writes in the list it is given (keep), where the stand-in engine takes a task run's log from.
 * The debug level (0 none, 1 basic, 2 advanced) is the system property DT_DEBUG.
 */
public class Logger {

	private static final Logger instance = new Logger();
	private static final ThreadLocal kept = new ThreadLocal();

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

	/** The records this thread writes from now on are also added to list (null: no longer). */
	public static void keep(List list) {
		kept.set(list);
	}

	public synchronized void write(String text) {
		System.err.println(text);
		if (kept.get() != null) {
			((List) kept.get()).add(text);
		}
	}
}
