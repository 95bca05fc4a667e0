/*
 * A DTConsoleException that keeps its own message text and returns it from getMessage. This lets a
 * wrapped exception be reported with its class, message and full stack trace.
 */
package com.lanronia.dt.console.communication.common;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class XMLException extends DTConsoleException {

	/**
	 * Stays empty with the no-argument constructor, so getMessage then returns an empty string.
	 */
	private String message = "";
	
	public XMLException()
	{
		super("grg");
	}
	
	public XMLException(String errorMsg) {
		super(errorMsg);
		message = errorMsg;
	}
	
	public XMLException(String errorMsg, String cause) {
		super(errorMsg, cause);
		message = errorMsg;
	}

	public XMLException(Exception e){
		super(e.getMessage());
		initMessage(e);
	}

	private void initMessage(Exception e)
	{
		if(e != null)
		{
			StringBuffer sb  = new StringBuffer(e.getClass().getName());
			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			sb.append(" occured \n");
			String temp = null;
			sb.append("Message : ");
			temp = e.getMessage();
			sb.append((temp != null) ? temp : "");
			sb.append("\nStackTrace :");
			// The trace is printed into the in-memory writer, then appended after the 'StackTrace
			// :' label.
			e.printStackTrace(pw);
			sb.append(cw.toString());
			message = sb.toString();
			cw.reset();
		}
	}
	
	public String getMessage() {
		return message;
	}
}
