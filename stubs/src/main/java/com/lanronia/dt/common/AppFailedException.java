package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's exception of a launched program that failed (com.lanronia.dt.common.AppFailedException):
 * carries the program's exit code.
 */
public class AppFailedException extends Exception {

	private int errorCode;

	public AppFailedException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
