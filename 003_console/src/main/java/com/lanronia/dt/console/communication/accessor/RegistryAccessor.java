/*
 * Reads the server's registries of events, actions, drivers, transformers and transformer APIs.
 * Each method builds a new RegistryHandler from the given handle and returns the array that
 * handler yields. The class keeps no state, so one instance can serve any number of handles.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredActionInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredEventInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerInfo;
import com.lanronia.dt.console.communication.handler.RegistryHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class RegistryAccessor {

	/**
	 * Any DTConsoleException from the handler propagates unchanged to the caller.
	 */
	public RegisteredEventInfo[] getRegisteredEvents(ServerHandle handle) throws DTConsoleException {
		RegistryHandler handler = new RegistryHandler(handle);
		return handler.getRegisteredEvents();
	}

	public RegisteredActionInfo[] getRegisteredActions(ServerHandle handle) throws DTConsoleException {
		RegistryHandler handler = new RegistryHandler(handle);
		return handler.getRegisteredActions();
	}

	public DriverInfo[] getRegisteredDrivers(ServerHandle handle) throws DTConsoleException {
		RegistryHandler handler = new RegistryHandler(handle);
		return handler.getRegisteredDrivers();
	}
	
	public TransformerInfo[] getRegisteredTransformers(ServerHandle handle) throws DTConsoleException {
		RegistryHandler handler = new RegistryHandler(handle);
		return handler.getRegisteredTransformers();
	}
	
	/**
	 * Uses the same TransformerInfo element type as getRegisteredTransformers, but asks the
	 * handler for the API list through a separate call.
	 */
	public TransformerInfo[] getRegisteredTransformerAPIs(ServerHandle handle) throws DTConsoleException {
		RegistryHandler handler = new RegistryHandler(handle);
		return handler.getRegisteredTransformerAPIs();
	}
}
