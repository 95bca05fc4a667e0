package com.lanronia.dt.shared.parser.config;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * The message is held in its own field, so getMessage never consults the superclass message or a
 * cause.
 */
public class DriverRegistryException extends Exception {

	private String message = "";

	public DriverRegistryException() {
		super();
	}

	public DriverRegistryException(String message) {
		this.message = message;
	}

	/**
	 * DriverRegistryException
	 * Constructs an instance of this object.
	 * @param pException The parent exception.
	 */
	public DriverRegistryException(Exception pException) {
		// No cause is set. The wrapped exception survives only as text: its class name, "occured",
		// its message and its full stack trace.
		initMessage(pException);
	}

	/**
	 * initMessage
	 * Constructs and initializes the message string
	 * @param pException Excepton being wrapped with this exception
	 */
	private void initMessage(Exception pException) {
		// A null argument leaves the message as an empty string.
		if (pException != null) {
			StringBuffer sb = new StringBuffer(pException.getClass().getName());
			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			sb.append(" occured \n");
			String temp = null;

			sb.append("Message : ");

			temp = pException.getMessage();
			sb.append(temp != null ? temp : "");

			sb.append("\nStackTrace :");
			pException.printStackTrace(pw);
			sb.append(cw.toString());
			message = sb.toString();
			cw.reset();
		}
	}

	/**
	 * getMessage
	 * Returns the message
	 * @return Returns the message
	 */
	@Override
	public String getMessage() {
		return message;
	}
}
