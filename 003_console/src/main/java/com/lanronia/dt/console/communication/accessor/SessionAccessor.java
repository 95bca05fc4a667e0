/*
 * Opens, closes and checks server sessions, building a new SessionHandler from the given handle
 * for each call. loginUser returns the ServerHandle the handler gives back.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.handler.SessionHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class SessionAccessor  {

	/**
	 * Passes false for isValueChangeAware; the four-argument overload lets the caller choose.
	 */
	public ServerHandle loginUser(ServerHandle handle, String userId, String password) throws DTConsoleException {		
		SessionHandler handler  = new SessionHandler(handle);
		return handler.loginUser(userId, password, false);		
	}
	
	public ServerHandle loginUser(ServerHandle handle, String userId, String password, boolean isValueChangeAware) throws DTConsoleException {		
		SessionHandler handler  = new SessionHandler(handle);
		return handler.loginUser(userId, password, isValueChangeAware);		
	}

	/**
	 * Without an id, the handler's no-argument logout is used. The other overload and pingSession
	 * name the session explicitly.
	 */
	public void logoutSession(ServerHandle handle) throws DTConsoleException {
		SessionHandler handler  = new SessionHandler(handle);
		handler.logoutSession();		
	}
	
	
	public void logoutSession(ServerHandle handle, String sessionId) throws DTConsoleException {		
		SessionHandler handler  = new SessionHandler(handle);
		handler.logoutSession(sessionId);		
	}
	
	public boolean pingSession(ServerHandle handle, String sessionId) throws DTConsoleException {		
		SessionHandler handler  = new SessionHandler(handle);
		return handler.pingSession(sessionId);
	}		
}
