package com.lanronia.dt.console.communication.socket;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.handler.BootstrapHandler;
import com.lanronia.dt.console.communication.handler.EngineControlHandler;
import com.lanronia.dt.shared.common.InternalSocket;
import com.lanronia.dt.shared.common.InternalSocketRegistry;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Represents the current state of a connection to an engine for the 
 * given host and port number. It initializes the socket connection 
 * with IP address and port number and also contains the methods which
 * does the bootstrap and returns the current status for the connection.
 *
 */
public class ServerContext {

	private String serverName;

	private int servicePortNumber;

	private int enginePortNumber;
	
	// Connected to one of the engine
	private boolean isConnectedToEngine;	
	
	private InetAddress serverIPAddress;

	private String serverDTDHome = null;

	private boolean isInitialized = false;
	
	private String bootstrapVersion;
	
	private ArrayList mapInfo;
	
	private Date lastConnectionTime;
	
	private int timeout = 0;
	
	private Socket soc = null;
	
	DataInputStream inputStream = null;
	
	OutputStream outputStream = null;
	
	String sessionId = null;
	
	String engineVersion = null;
	
	String securityMode = null;	
	
	EngineControlHandler handler = null;
	
	boolean isInternal = false;

	InternalSocket internalSocket = null;
	
	static int objectIdCount = 0;	
	
	public String objectId = null;
		
	/**
	 * Bumps the class-wide counter and returns it, so the first id is 1. Once the counter reaches
	 * Integer.MAX_VALUE - 1 it restarts at 0, so the increment never overflows.
	 */
	private int getObjectIdIndex()
	{	
		objectIdCount ++;
		if( objectIdCount >= Integer.MAX_VALUE - 1)
		{
			objectIdCount = 0;
		}
		
		return objectIdCount;		
	}
	
	
	/**
	 * Construct the ServerContext object with the specified the 
	 * host and port number for the current connection.  
	 */
	public ServerContext(String server, int port) throws UnknownHostException {

					
		// Gives the instance a readable label, for example "ServerContext_1" for the first one
		// built.
		objectId = "ServerContext_" + getObjectIdIndex() ;
		
		// A null server or a negative port selects the in-process socket instead of TCP.
		// setInternal throws UnknownHostException when the engine is not up.
		if( server != null && port >= 0 )
		{
			serverName = server;
			servicePortNumber = port;			

			// Resolves the host here, so an unknown name fails in the constructor rather than at
			// connect time.
			serverIPAddress = InetAddress.getByName(server);
		}
		else {
			setInternal (port);
		}
	}
	/**
	 * Construct the ServerContext object with the specified the
	 * host and port number for the current connection.
	 */
	public ServerContext(String server, int port, int timeout) 
												throws UnknownHostException {
		
		objectId = "ServerContext_" + objectIdCount++ ;
		
		// Here only a negative port selects the internal socket, and the server name is not
		// checked. The timeout is skipped on that path, since setTimeout ignores internal contexts
		// anyway.
		if( port < 0 )
		{
			setInternal (port);			
			return;			
		}
		
		serverName = server;
		
		servicePortNumber = port;
				
		serverIPAddress = InetAddress.getByName(server);
		
		setTimeout(timeout);
	}

	
	public void refreshInternalSocket() {
		
		if( isInternal == false )
		{
			return;
		}

		// The registry can replace the internal socket's streams, so they are re-read here rather
		// than cached once.
		inputStream = new DataInputStream(internalSocket.getInputStream());			 
		
		outputStream = internalSocket.getOutputStream();	
	}	

	public void setInternal (int port) throws UnknownHostException {

		// A down engine is reported as UnknownHostException, so callers handle it like an
		// unresolvable host.
		if(InternalSocketRegistry.getInstance().engineIsUp == false )
		{
			throw new UnknownHostException();
		}
		
		isInternal = true;
		internalSocket = InternalSocketRegistry.getInstance().newInternalSocket(false);
		refreshInternalSocket();
		
		// Marked initialized at once, so initialize() returns early and never opens a TCP socket
		// or bootstraps an internal context.
		isInitialized = true;
	}

	public boolean isInternal () {
		
		return isInternal;		
	}
	
	/**
	 * Closes all the streams and 
	 * then close the socket.
	 */
	public void cleanup() {

		// The internal path only closes the client and drops the reference; isInitialized and the
		// stream fields are left unchanged.
		if( isInternal )
		{
			if( internalSocket != null )
			{
				internalSocket.closeClient();

			}
			internalSocket = null;

			return;
		}
		
		isInitialized = false;

		// Close failures are ignored. The finally block still nulls soc, and initialize opens a
		// new socket only when soc is null.
		try {
			if (inputStream != null && !isInternal) {
				inputStream.close();
			}

			if (outputStream != null && !isInternal) {
				outputStream.close();
			}

			if (soc != null) {
				soc.close();
			}

		} catch( IOException ioex ) {
			// nothing to do here
		} finally {
			inputStream = null;
			outputStream = null;
			soc = null;
		}
	}

	/**
	 * Returns the hostname of the current connection.
	 */
	public String getServerName() {
		return serverName;
	}
	
	/**
	 * Returns the port number of the current connection.
	 */
	public int getPortNumber() {
		
		// Returns -1 for internal contexts, the engine port after a changeover, otherwise the
		// service port.
		if( isInternal )
		{
			return -1;
		}
		if( isConnectedToEngine )
			return enginePortNumber;
		
		return servicePortNumber;
	}
	
	public int getServicePortNumber() {
		return servicePortNumber;
	}

	/**
	 * Returns an Inet address of the current connection.
	 */
	public InetAddress getServerIPAddress() {
		return serverIPAddress;
	}

	/**
	 * Returns a DTD home directory of the engine in the current connection.
	 */
	public String getServerDTDHome() {
		return serverDTDHome;
	}
	
 	/**
 	 * Returns a bootstrapped version of the engine for the current 
 	 * connection.
 	 */
	public String getServerBootstrapVersion() {
		return bootstrapVersion;
	}
	
	/**
	 * Determine whether the current connection is already initialized.
	 * True is returned if it is already initialized else it returns false
	 */ 
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Gets the last time connected to the server
	 * for the current connection.
	 */
	public Date getLastConnectedTime() {
		return lastConnectionTime;
	}
	
	/**
	 * Gets the socket for the current software connection. 
	 */
	public Socket getSocket() {
		
		return soc;
	}

	/**
	 * Gets the input stream for the current connection.
	 */
	public DataInputStream getInputStream() {
		
		// When the registry marks the internal socket as refreshed, the streams are rebound and
		// the flag is cleared, so the rebind happens once per refresh.
		if( isInternal && internalSocket.isRefereshed() )
		{
			refreshInternalSocket();
			internalSocket.setRefresh (false);
		}
		return inputStream;
	}

	/**
	 * Gets the output stream for the current connection.
	 */
	public OutputStream getOutputStream() {
		
		if( isInternal && internalSocket.isRefereshed() )
		{
			refreshInternalSocket();
			internalSocket.setRefresh (false);
		}

		
		return outputStream;
	}
	
	/**
	 * Sets a DTD home of the engine for the current connection. This 
	 * method is for internal use only. 
	 */
	void setServerDTDHome( String serverHome) {
		serverDTDHome = serverHome;
	}

	/**
	 * Sets server's version for the current connection. This method
	 * is for internal use only. 
	 */
	void setServerBootstrapVersion( String version ) {
		bootstrapVersion = version;
	}
	
	/**
	 * Sets last connected time of the server for the current connection. 
	 * This method is for internal use only. 
	 */
	void setLastConnectedTime( Date lastConnection ) {
		lastConnectionTime = lastConnection;
	}

	/**
	 * Creates socket connect with IP address and port number 
	 * and also does a bootstrap based on the doBootstrap parameter.
	 * If the doBootstrap parameter is true then, after the socket
	 * connection is created, it does the bootstrap, retrieves the
	 * BootstrapHandler information and updates the fields in the
	 * ServerContext object like map info and server DTD home.
	 * This method is for internal use only. 
	 *   
	 * @param doBootstrap
	 * 			The bootstrap is required.
	 */
	public synchronized void initialize(boolean doBootstrap) throws DTConsoleException {
		
		// Any reconnect must clear isInitialized first, as changeOverToEnginePort and reInitialize
		// do; otherwise this returns at once.
		if (isInitialized)
		{
			return;
		}

		int portNumber = servicePortNumber;
		
		if( isConnectedToEngine )
			portNumber = enginePortNumber;

		// An existing socket is reused. Callers set soc to null to force a new connection.
		if( soc == null && !isInternal)
		{
			try {
				soc = new Socket(serverName, portNumber);
				
				// A timeout of 0 blocks reads indefinitely. TCP_NODELAY sends small request
				// messages without Nagle buffering.
				soc.setSoTimeout(getTimeout());
				soc.setTcpNoDelay(true);
				 
				inputStream = new DataInputStream(soc.getInputStream());
				outputStream = soc.getOutputStream();
			
			} catch (IOException ioex) {
				// A failed connect drops engine-port mode, so the next attempt goes to the service
				// port.
				isConnectedToEngine = false;
				
				throw new DTConsoleException(ioex.getMessage());
			}
		}
		
		// Without a bootstrap, isInitialized stays false. A later initialize(true) therefore
		// reuses this socket and still bootstraps.
		if (!doBootstrap)
		{
			return;
		}

		BootstrapHandler handler = new BootstrapHandler(this);
		handler.doBootstrap();

		if (!handler.isBootstrapped()) {
			Object[] obj = new Object[1];
			obj[0] = serverName;
			throw new DTConsoleException(
					MessageFormatter.getMessage("BOOTSTRAP_FAILED", obj),
					handler.getErrorMessage());
		}

		// isInitialized becomes true only after a successful bootstrap.
		mapInfo = handler.getMappingInfo();
		serverDTDHome = handler.getServerDTDHome();
		isInitialized = true;
	}

	/**
	 * Creates bootstrap info for a specified group or individual command .
	 * Retrieves the specified group or command bootstrap infor
	 * from the engine and adds it to the map info of the
	 * ServerContext object. This method is for
	 * internal use only. 
	 *
	 * @param command
	 *			A command name or group name.
	 * If the bootstrap is already done for the specified command, then it
	 * is just returned.
	 */
	public synchronized void bootstrapCommand(String command)
	throws DTConsoleException {

		// The match is a case-insensitive command name over everything bootstrapped so far.
		if (isBootStrapped(command)) {
			return;
		}

		BootstrapHandler handler = new BootstrapHandler(this);
		handler.doBootstrap(command);

		if (!handler.isBootstrapped()) {
			Object[] obj = new Object[1];
			obj[0] = serverName;
			throw new DTConsoleException(
					MessageFormatter.getMessage("BOOTSTRAP_FAILED", obj),
					handler.getErrorMessage());
		}

		ArrayList temp = handler.getMappingInfo();

		// No full bootstrap was done before, so start an empty map
		if (mapInfo == null) {
			mapInfo = new ArrayList();
		}

		for (int i = 0; i < temp.size(); i++) {
			mapInfo.add(temp.get(i));
		}
	}
	
	/**
	 * Checks the socket connection and updates mapinfo and 
	 * server DTD home fields if its initialized.
	 * This method is for internal use only. 
	 */
	public synchronized void initialize() throws DTConsoleException {
		initialize(true);
	}

	/**
	 * Gets a DTD file name for the specified command. 
	 * It searches the map info and returns the respective 
	 * DTD file name for the specified command type. 
	 * This method is for internal use only. 
	 *
	 * @param cmdName       A command name.
	 * @param cmdType       A command type.
	 */
	public String getDTDFileName(String cmdName, String cmdType) {
		
		String fileName = null;

		if( mapInfo == null )
		{
			return null;
		}
		
		MapInfo[] list = (MapInfo[]) mapInfo.toArray( new MapInfo[0] );

		for( int i = 0; i < list.length ; i++ ) {
			
			// The name is compared case-insensitively and the type exactly. The loop does not
			// break, so the last matching entry wins.
			if( list[i].getCommandName().equalsIgnoreCase(cmdName) 
					&& list[i].getCommandType().equals(cmdType))
			{
				fileName = list[i].getFileName();
			}
		}

		return fileName;
	}
	
	/**
	 * Gets a map info of all commands and it 
	 * builds the absolute path with the file name value.
	 * This method is for internal use only.
	 *
	 * @param cmdName       Represents a command name.
	 * @param cmdType       Represents a command type.
	 * If the ServerContext is not bootstrapped for the given command,
	 * then it does the bootstrap.
	 */
	public String getDTDFilePath(String cmdName, String cmdType)
											throws RequestException {
		
		// Bootstraps the command on demand; a bootstrap failure is rethrown as RequestException
		// with the same message.
		if( !isBootStrapped(cmdName) )
		{
			try
			{
				bootstrapCommand(cmdName);
			}
			catch( DTConsoleException e )
			{
				throw new RequestException(e.getMessage());
			}
		}

		return serverDTDHome + "/" + getDTDFileName( cmdName, cmdType);
	}
	
	/**
	 * Checks the specified command is bootstrapped or not.
	 * If bootstrapped then it returns true.
	 * This method is for internal use only. 
	 *
	 * @param cmdName
	 * 			A Command name.
	 */
	public boolean isBootStrapped( String cmdName )
	{		
		if( mapInfo == null )
		{
			return false;
		}
		
		int size = mapInfo.size();

		MapInfo[] list = (MapInfo[]) mapInfo.toArray(new MapInfo[size]);
		for (int i = 0; i < list.length; i++) {
			if (list[i].getCommandName().equalsIgnoreCase(cmdName))
				return true;
		}
		return false;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Gets the current session ID for the current connection.
	 */
	public String getSessionId() {
		
		return sessionId;
	}

	public void setEngineVersion(String engineVersion) {
		this.engineVersion = engineVersion;
	}

	/**
	 * Gets an engine version for the current connection.
	 */
	public String getEngineVersion() {
		
		return engineVersion;
	}

	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}

	/**
	 * Gets the current security mode of the engine.
	 */
	public String getSecurityMode() {
		
		return securityMode;
	}

	/**
	 * Determine whether the engine for the current connection is in
	 * secure mode.
	 */
	public boolean isSecurityEnabled() {
		
		// A null mode counts as not secure, and "secure" in any case counts as secure.
		if( securityMode != null && securityMode.equalsIgnoreCase("Secure") )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines whether the current server context 
	 * connection has been changed over to an engine port.
	 */
	public boolean isConnectedToEngine() {
		return isConnectedToEngine;
	}	
	
	/**
	 * Changes the connection over to the engine port and
	 * then re-initializes the server context to use the 
	 * engine registered port of the specified engine.
	 * 
	 * @param enginePort
	 *            Represents an engine port to be connected with the
	 *            current connection.
	 */
	public synchronized void changeOverToEnginePort(
			EngineControlHandler handler, 
			int enginePort) throws DTConsoleException {
		
		// Does nothing when already on the same engine port.
		if (isConnectedToEngine && enginePort == enginePortNumber)
			return;
		
		this.handler = handler;
		
		// Clearing soc and isInitialized forces initialize to connect to the engine port; no
		// bootstrap is run.
		isInitialized = false;
		enginePortNumber = enginePort;
		isConnectedToEngine = true;
		soc = null;
		
		initialize(false);
		// Get the new engine status after any startup
		 
		handler.getEngineStatus();
	}
	
	/**
	 * Switches back to the service port and reconnects. It uses the handler stored by
	 * changeOverToEnginePort to fetch engine status.
	 */
	public void reInitialize()
				throws DTConsoleException {
		
		if( isInternal )
		{
			return;
		}
		
		isConnectedToEngine = false;
		isInitialized = false;
		enginePortNumber = servicePortNumber;
		soc = null;
	
		initialize(false);		
		// Get the new engine status after any startup
		
		handler.getEngineStatus();
	}
	
	
	/**
	 * Only switches the port fields back to the service port; the current socket and streams stay
	 * as they are.
	 */
	public void deInitialize()
	throws DTConsoleException {
		
		if( isInternal )
		{
			return;
		}
		
		isConnectedToEngine = false;		
		enginePortNumber = servicePortNumber;
	}

	public int getTimeout() {
		
		return timeout;
	}

	public void setTimeout(int timeout) {
		
		if( isInternal )
		{
			return;
		}
		
		// A negative timeout is clamped to 0, which Socket treats as no read timeout. An open
		// socket gets the new value at once, and a SocketException from it is ignored.
		if( timeout < 0 )
		{
			timeout = 0;
		}
		
		this.timeout = timeout;
		
		if( soc != null )
		{
			try {
				soc.setSoTimeout( timeout );
			}
			catch( SocketException se )
			{
				// nothing to do ?
			}
		}
	}
	
	/**
	 * calling cleanup to close the socket
	 */
	protected void finalize() {
		
		// Closes the connection when the collector reclaims the context.
		cleanup();
	}
}
