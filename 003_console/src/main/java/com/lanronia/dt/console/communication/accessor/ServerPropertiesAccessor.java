/*
 * Reads and writes server and environment properties and fetches the engine configuration. Each
 * call goes through a new ServerPropertiesHandler built from the handle and this accessor, and the
 * handle is also passed again to every handler call. No state is held here between calls.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineInfo;
import com.lanronia.dt.console.communication.handler.generatedhandlers.ServerPropertiesHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Properties;

public class ServerPropertiesAccessor extends AbstractAccessor {
	
	public void setProperties(ServerHandle handle, Properties serverProps) throws DTConsoleException {
		ServerPropertiesHandler handler = new ServerPropertiesHandler(handle, this);
		handler.setProperties(handle, serverProps);
	}
	
	public Properties getProperties(ServerHandle handle) throws DTConsoleException {
		ServerPropertiesHandler handler = new ServerPropertiesHandler(handle, this);
		return handler.getProperties(handle);
	}
	
	public Properties getEnvironmentProperties(ServerHandle handle) throws DTConsoleException {
		ServerPropertiesHandler handler = new ServerPropertiesHandler(handle, this);
		return handler.getEnvironmentProperties(handle);
	}
	
	public void setEnvironmentProperties(ServerHandle handle, Properties envProps) throws DTConsoleException {
		ServerPropertiesHandler handler = new ServerPropertiesHandler(handle, this);
		handler.setEnvironmentProperties(handle, envProps);
	}
	
	/**
	 * Wraps the single pair in a new Properties and sends it through setEnvironmentProperties.
	 * Properties.put throws NullPointerException on a null key or value, before any server call is
	 * made.
	 */
	public void setEnvironmentProperty(ServerHandle handle, String key, String value) throws DTConsoleException {
		Properties envProps = new Properties();
		envProps.put(key, value);
		setEnvironmentProperties(handle, envProps);
	}

	public String getEnvironmentProperty(ServerHandle handle, String key) throws DTConsoleException {
		ServerPropertiesHandler handler = new ServerPropertiesHandler(handle, this);
		return handler.getEnvironmentProperty(handle, key);
	}
		
	/**
	 * ServerFileAccessor.getEngineLogFile calls this to get the product short name that names the
	 * engine log.
	 */
	public EngineInfo getEngineConfig(ServerHandle handle) throws DTConsoleException {
		ServerPropertiesHandler handler = new ServerPropertiesHandler(handle, this);
		return handler.getEngineConfig(handle);
	}
}
