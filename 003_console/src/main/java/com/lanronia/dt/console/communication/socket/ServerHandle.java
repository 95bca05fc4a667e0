package com.lanronia.dt.console.communication.socket;

import com.lanronia.dt.console.communication.common.BatchResultSet;
import com.lanronia.dt.console.communication.common.DTConsoleException;

import java.io.Serializable;

/**
 * The Class ServerHandle.
 * 
 * This class represents a server handle uniquely identifying a server connection.
 * Server name, port number and session id are used to identify a server handle uniquely.
 * 
 * The application is expected to use object of this class with various API calls used for
 * communicating with the server. 
 * 
 */
public class ServerHandle implements Serializable, Cloneable {

	/** The server name. */
	private String serverName;
	
	/** The port number. */
	private int portNumber;
	
	/** The session id. */
	private String sessionId = null;
	
	/** The socketTimeout value */
	private int timeout = 0;
	
	/** to detect what kind of server handle is this: value-change aware or not */
	private boolean isValueChangeAware = false;
	
	/** to indicate that the requests are part of a batch */
	private boolean isBatchMode = false;
	
	/**
	 * Instantiates a new server handle.
	 * 
	 * @param serverName  The server name 
	 * @param port the port number 
	 */
	public ServerHandle(String serverName, int port){
		this.serverName  = serverName;
		this.portNumber = port;
	}
	
	/**
	 * Gets the server name.
	 * 
	 * @return the server name
	 */
	public String getServerName() {
		return serverName;
	}
	
	/**
	 * Gets the port number.
	 * 
	 * @return the port number
	 */
	public int getPortNumber() {
		return portNumber;
	}
	
	/**
	 * Gets the session id.
	 * 
	 * @return the session id
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Sets the session id associated with the server handle.
	 * 
	 * @param sessionid the new session id
	 */
	public void setSessionId(String sessionid) {
		this.sessionId = sessionid;
	}
	
	/**
	 * Sets the timeout for the socket. Values that are not positive are ignored.
	 * 
	 * @param timeout the timeout value to be set for the socket
	 */
	public void setTimeout(int timeout) {
		// A timeout once set can be raised or lowered but never put back to 0 through this method.
		if (timeout > 0) {	
			this.timeout = timeout;
		}
	}
	
	/**
	 * Returns the timeout value for the socket
	 * 
	 * @return timeout value
	 */
	public int getTimeout() {
		return timeout;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Letters are folded through upper then lower case so names differing only in case hash
		// alike, matching the case-insensitive name test in equals.
		int hash = portNumber;
		for (int i = 0; i < serverName.length(); i++) {
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(serverName.charAt(i)));
		}
		// The session id adds to the hash only when present, just as equals compares it only when
		// both handles have one.
		if (sessionId != null) {
			hash = hash + sessionId.hashCode(); 
		}
		return hash;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object serverHandle)
	{
		ServerHandle handle = (ServerHandle) serverHandle;
		boolean retVal = false;
		
		// A handle with a session id never equals one without. Two handles with ids need the same
		// id, name and port. Two without need only name, ignoring case, and port.
		if (sessionId != null && handle.getSessionId() != null) {
			retVal = sessionId.equals(handle.getSessionId()) && 
					serverName.equalsIgnoreCase(handle.getServerName()) &&
					portNumber == handle.getPortNumber();
		} else if (sessionId == null && handle.getSessionId() == null) {
			retVal = serverName.equalsIgnoreCase(handle.getServerName()) &&
			portNumber == handle.getPortNumber();
		} else {
			retVal = false;
		}
		
		return retVal;
	}
	
	/**
	 * Matches on server name, ignoring case, and port alone, so handles of different sessions to
	 * the same server compare equal here.
	 */
	public boolean equalsIgnoreSession(Object serverHandle)
	{
		ServerHandle handle = (ServerHandle) serverHandle;
		boolean retVal = false;
		
		retVal = serverName.equalsIgnoreCase(handle.getServerName()) &&
		         portNumber == handle.getPortNumber();
		
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy carries the current session id, timeout and batch and value-change flags.
		return super.clone();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer("Server name : ");
		buf.append(serverName).append("\n Port number : ").append(portNumber);
		if (sessionId != null) {
			buf.append("\n SessionID : ").append(sessionId);
		}
		return buf.toString();
	}

	public boolean isValueChangeAware() {
		return isValueChangeAware;
	}

	public void setValueChangeAware(boolean isValueChangeAware) {
		this.isValueChangeAware = isValueChangeAware;
	}
	
	public boolean isBatchMode() {
		return isBatchMode;
	}
	
	public void startBatch() {
		this.isBatchMode = true;
	}
	
	public BatchResultSet executeBatch() 
		throws DTConsoleException {
		// The batch flag is cleared only after the requests return. If executeRequests throws, the
		// handle stays in batch mode.
		BatchResultSet resultSet = RequestManager.getInstance().executeRequests(this);
		this.isBatchMode = false;
		return resultSet;
	}

}
