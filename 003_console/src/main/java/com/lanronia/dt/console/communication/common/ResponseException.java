/*
 * A DTConsoleException subtype whose constructors pass the message and optional cause string
 * upward unchanged.
 */
package com.lanronia.dt.console.communication.common;

@SuppressWarnings("serial")
public class ResponseException extends DTConsoleException {

	public ResponseException(String errorMsg) {
		super(errorMsg);
	}

	public ResponseException(String errorMsg, String cause) {
		super(errorMsg, cause);
	}
}
