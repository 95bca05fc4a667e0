/*
 * A DTConsoleException subtype whose constructors pass the message and optional cause string
 * upward unchanged.
 */
package com.lanronia.dt.console.communication.common;

@SuppressWarnings("serial")
public class RequestException extends DTConsoleException {
	
	public RequestException(String errorMsg) {
		super(errorMsg);
	}

	public RequestException(String errorMsg, String cause) {
		super(errorMsg, cause);
	}
}
