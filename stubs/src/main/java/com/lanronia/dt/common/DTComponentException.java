package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's component exception (com.lanronia.dt.common.DTComponentException).
 */
public class DTComponentException extends Exception {

	public DTComponentException() {
		super();
	}

	public DTComponentException(String message) {
		super(message);
	}

	public DTComponentException(Throwable cause) {
		super(cause);
	}
}
