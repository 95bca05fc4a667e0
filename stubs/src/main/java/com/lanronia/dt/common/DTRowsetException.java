package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's rowset exception (com.lanronia.dt.common.DTRowsetException).
 */
public class DTRowsetException extends Exception {

	public DTRowsetException(String message) {
		super(message);
	}
}
