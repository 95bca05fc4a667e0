/*
 * Part of the stand-in for the DT engine server (not rebuilt): a command the engine cannot carry out. Answered with
 * Header Status="Fail" ErrorCode=code and the message as Text, which the console raises as ResponseException.
 */
package com.lanronia.dt.stubs.engine;

public class EngineException extends Exception {

	private final String code;

	public EngineException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
