package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.IdGenerator;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestHeader;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerContext;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * This class contains the methods required for base operations on the server
 * side
 * 
 * 
 */

public abstract class BaseHandler {

	/**
	 * ServerContext for which we are currently initializing
	 */
	protected ServerContext serverCtx = null;
	protected AbstractAccessor accessor;
	private ServerHandle handle;

	/**
	 * To be called to construct a base handler
	 * 
	 * @param serverHandle
	 *            The ServerHandle of the DataTransit Component
	 * @throws DTConsoleException
	 */
	public BaseHandler(ServerHandle serverHandle, AbstractAccessor accessor)
			throws DTConsoleException {
		handle = serverHandle;
		this.serverCtx = ServerContextManager.getInstance()
				.getServerContext(serverHandle);
		this.accessor = accessor;
		// An unknown handle has no context, and construction fails with the INVALID_SESSION_ID
		// message before any engine call is made.
		if (serverCtx == null) {
			throw new RequestException(MessageFormatter.getMessage("INVALID_SESSION_ID"));
		}
		// isEngineCommand is called from this constructor, so a subclass override runs before that
		// subclass's own fields are assigned and must not depend on them.
		if (isEngineCommand() && !serverCtx.isConnectedToEngine()) {
			EngineControlHandler handler = new EngineControlHandler(
					serverHandle);
			EngineStatusInfo eInfo = handler.getEngineStatus();
			// The switch to the engine port happens only while the engine reports it is running.
			// Otherwise the context stays on its current port.
			if (eInfo.isEngineRunning()) {
				serverCtx.changeOverToEnginePort(handler, eInfo.getEnginePort());
			}
		}
		// Initialization happens once per context and runs after any port switch above.
		if (!serverCtx.isInitialized()) {
			serverCtx.initialize();
		}

	}
	
	public abstract Object execute(int methodIdentifier, Response response)
			throws ResponseException;


	/**
	 * To be called to add the request object to the queue to get executed by
	 * ThreadPool
	 * 
	 * @param cr
	 *            CommandRequest object to be queued
	 * @param methodIdentifier
	 *            unique identifier to get the response parsed
	 */
	public void addRequest(CommandRequest cr, int methodIdentifier) {
		RequestManager rm = RequestManager.getInstance();
		// The request is queued with this handler and the identifier, which is later passed to
		// execute to pick how the response is parsed.
		rm.addRequest(getRequestHeader(), cr, this, methodIdentifier);
	}
	
	/**
	 * A helper method to be used by all classes to fill the request header
	 * values
	 * 
	 * @return RequestHeader object
	 */
	protected RequestHeader getRequestHeader() {
		// Every header gets a fresh message id, so a header is not reused across requests.
		String msgId = String.valueOf(IdGenerator.getInstance()
				.getNextMessageId());
		// The second value is CONSOLE_HOME/dtd/<serverName>.<servicePort>. For example, server
		// "srv" on port 7000 gives CONSOLE_HOME + "/dtd/srv.7000".
		RequestHeader header = new RequestHeader(msgId, Constants.CONSOLE_HOME
				+ "/" + "dtd" + "/" + serverCtx.getServerName() + "."
				+ serverCtx.getServicePortNumber(), "DTConsole",
				Constants.CLIENT_ID);
		// The request DTD is always DTCommandRequest.dtd under the server's DTD home.
		header.setDTDFilePath(serverCtx.getServerDTDHome() + "/"
				+ "DTCommandRequest.dtd");
		return header;
	}

	protected boolean isEngineCommand() {
		// By default, assume all the commands are for DTEngine.
		return true;
	}

	protected Response sendRequest(CommandRequest commandRequest)
			throws RequestException, ResponseException {
		return RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(), commandRequest);
	}

	public boolean isCachedObject() {
		return accessor.isCachedObject();
	}

	public void setIsCachedObject(final boolean isCachedObject) {
		accessor.setIsCachedObject(isCachedObject);
	}

	public Object getCachedObject(final String key) {
		final ClientCacheManager clientCacheManager = ClientCacheManager.getInstance();
		// Cache entries are grouped per server handle. A handle with no cache yet yields null
		// rather than creating one.
		final CachedObject co = clientCacheManager.getCachedObject(handle);
		if (co == null) {
			return null;
		}
		return co.get(key);
	}

	public void putCachedObject(final String key, final Object value) {
		final ClientCacheManager clientCacheManager = ClientCacheManager.getInstance();
		CachedObject co = clientCacheManager.getCachedObject(handle);
		// The per-handle cache is created on the first put and registered before the value is
		// stored.
		if (co == null) {
			co = new CachedObject();
			clientCacheManager.putCache(handle, co);
		}
		co.put(key, value);
		
	}

}
