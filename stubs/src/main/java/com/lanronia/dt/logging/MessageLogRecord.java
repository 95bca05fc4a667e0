package com.lanronia.dt.logging;

import java.util.Arrays;

/**
 * Stand-in for the DT engine's catalogue message record (com.lanronia.dt.logging.MessageLogRecord): a message code with
 * its parameters and trace. The engine's message catalogue is not here, so the record shows the code and parameters.
 */
public class MessageLogRecord {

	private String msgCode;
	private Object msgParam;
	private String traceText;
	private Throwable trace;

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
		this.msgParam = null;
		this.traceText = null;
		this.trace = null;
	}

	public void setMsgParam(Object msgParam) {
		this.msgParam = msgParam;
	}

	public void setTrace(Throwable trace) {
		this.trace = trace;
	}

	public void setTrace(String traceText, Throwable trace) {
		this.traceText = traceText;
		this.trace = trace;
	}

	public String toString() {
		String params = (msgParam instanceof Object[]) ? Arrays.toString((Object[]) msgParam) : String.valueOf(msgParam);
		return msgCode + " " + params + (traceText != null ? traceText : "") + (trace != null ? " (" + trace + ")" : "");
	}
}
