package com.lanronia.dt.console.communication.common;

/**
 * Base of the console's checked exceptions: a message (often a message-bundle key
 * or a server error code) and an optional detailed message.
 */
@SuppressWarnings("serial")
public class DTConsoleException extends Exception {

	private String detailedMessage;

	public DTConsoleException(String errorMsg) {
		super(errorMsg);
	}

	public DTConsoleException(String errorMsg, String detailedMessage) {
		super(errorMsg);
		this.detailedMessage = detailedMessage;
	}

	/**
	 * Returns the detail given with the message, or the message itself when there is none.
	 */
	public String getDetailedMessage() {
		return (detailedMessage != null) ? detailedMessage : getMessage();
	}
}
