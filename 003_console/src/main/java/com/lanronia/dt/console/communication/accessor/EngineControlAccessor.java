package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.handler.EngineControlHandler;
import com.lanronia.dt.console.communication.socket.ServerContext;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * Provides engine control specific functionality like start, stop, is running
 * and status.
 */

public class EngineControlAccessor {

	/**
	 * API to start the Engine
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param isBackground
	 *            true if the engine should be started in background else false
	 * @throws DTConsoleException
	 */
	public void startEngine(ServerHandle handle, boolean isBackground) throws DTConsoleException {
		EngineControlHandler handler = new EngineControlHandler(handle);
		// The background flag is passed on as given; this class adds no start logic of its own.
		handler.startEngine(isBackground);
	}

	/**
	 * API to stop the Engine
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @throws DTConsoleException
	 */
	public void stopEngine(ServerHandle handle) throws DTConsoleException {
		// The stop request is sent while the server context is still initialized.
		EngineControlHandler handler = new EngineControlHandler(handle);
		handler.stopEngine();
		
		// This line is only reached when stopEngine returns normally; if it throws, the context is
		// left as it was.
		ServerContext context = ServerContextManager.getInstance().getServerContext(handle);
		context.deInitialize();
	}

	/**
	 * API to check if engine is in running state
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @return true, if the engine is currently running else false
	 * @throws DTConsoleException
	 */
	public boolean isEngineRunning(ServerHandle handle) throws DTConsoleException {
		EngineControlHandler handler = new EngineControlHandler(handle);
		// Each check asks the server through a new handler; nothing is cached here.
		return handler.isEngineRunning();
	}

	/**
	 * API to get the engine status
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @return an instance of {@link EngineStatusInfo}
	 * @throws DTConsoleException
	 */
	public EngineStatusInfo getEngineStatus(ServerHandle handle) throws DTConsoleException {
		EngineControlHandler handler = new EngineControlHandler(handle);
		return handler.getEngineStatus();
	}

}
