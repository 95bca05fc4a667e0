package com.lanronia.dt.console.communication.common;

import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestHeader;

/**
 * BufferedRequest is a wrapper that keeps a request header, its command request,
 * the handler that built it and the handler's method number together.
 *
 */
public class BufferedRequest
{
	private CommandRequest commandRequest = null;
	private RequestHeader requestHeader = null;
	private BaseHandler baseHandler = null;
	private int methodNumber;

	/**
	 * References are stored as given and none is checked for null. methodNumber stays paired with
	 * the handler that built the request.
	 */
	public BufferedRequest(RequestHeader rh, CommandRequest cr, BaseHandler bh, int methodNumber) {
		this.requestHeader = rh;
		this.commandRequest = cr;
		this.baseHandler = bh;
		this.methodNumber = methodNumber;
	}

	public CommandRequest getCommandRequest() {
		return (this.commandRequest);
	}

	public RequestHeader getRequestHeader() {
		return (this.requestHeader);
	}
	
	public int getMethodNumber() {
		return (methodNumber);
	}	
	
	public BaseHandler getBaseHandler() {
		return (this.baseHandler);
	}
}
