/*
 * A DTConsoleException subtype whose constructors pass the message and optional cause string to
 * the parent.
 */
package com.lanronia.dt.console.communication.common;

public class BatchNotSupportedException extends DTConsoleException {

	public BatchNotSupportedException(String errorMsg) {
		super(errorMsg);
	}

	public BatchNotSupportedException(String errorMsg, String cause) {
		super(errorMsg, cause);
	}
}
