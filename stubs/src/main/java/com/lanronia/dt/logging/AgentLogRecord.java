package com.lanronia.dt.logging;

/**
 * Stand-in for the DT engine's agent log record (com.lanronia.dt.logging.AgentLogRecord):
 * a message of type 2 (error), 3 (warning) or 4 (information).
 */
public class AgentLogRecord {

	private static final String[] TYPES = { "", "", "ERROR", "WARNING", "INFO" };

	private String message;
	private Exception exception;
	private int type;

	public AgentLogRecord(String message, Exception exception, int type, boolean toConsole) {
		this.message = message;
		this.exception = exception;
		this.type = type;
	}

	public AgentLogRecord(String message, int type, boolean toConsole) {
		this(message, null, type, toConsole);
	}

	public String toString() {
		String name = (type >= 0 && type < TYPES.length) ? TYPES[type] : "" + type;
		return name + ": " + message + (exception != null ? " (" + exception + ")" : "");
	}
}
