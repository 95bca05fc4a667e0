/*
 * Part of the stand-in for the DT engine server (not rebuilt): a command the engine cannot carry out. Answered with
 * Header Status="Fail" ErrorCode=code and the message as Text, which the console raises as ResponseException; made
 * with errorInfo(), it is answered as the application error the console's handlers read: root/ErrorInfo in the payload.
 */
package com.lanronia.dt.stubs.engine;

public class EngineException extends Exception {

	private final String code;
	private boolean errorInfo;

	public EngineException(String code, String message) {
		super(message);
		this.code = code;
	}

	/** An error answered as ErrorInfo(ErrorCode, ErrorMessage) in the payload. */
	public static EngineException errorInfo(String code, String message) {
		EngineException e = new EngineException(code, message);
		e.errorInfo = true;
		return e;
	}

	public boolean isErrorInfo() {
		return errorInfo;
	}

	public String getCode() {
		return code;
	}
}
