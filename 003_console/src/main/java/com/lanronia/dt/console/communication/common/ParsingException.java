/*
 * A ResponseException subtype whose constructors pass the message and optional cause string upward
 * unchanged.
 */
package com.lanronia.dt.console.communication.common;

@SuppressWarnings("serial")
public class ParsingException extends ResponseException{

	public ParsingException(String errorMsg) {
		super(errorMsg);
	}

	public ParsingException(String errorMsg, String cause) {
		super(errorMsg, cause);
	}
}
