/*
 * A ResponseException subtype whose constructors pass the message and optional cause string upward
 * unchanged.
 */
package com.lanronia.dt.console.communication.common;

@SuppressWarnings("serial")
public class ValidationException extends ResponseException {

	public ValidationException(String errorMsg) {
		super(errorMsg);
	}

	public ValidationException(String errorMsg, String cause) {
		super(errorMsg, cause);
	}
}
