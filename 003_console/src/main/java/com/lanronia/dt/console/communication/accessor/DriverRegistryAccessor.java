/*
 * Each method builds a fresh DriverRegistryHandler for the given ServerHandle and forwards one
 * call to it, so the accessor keeps no state between calls and passes any DTConsoleException from
 * the handler straight to the caller.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.handler.DriverRegistryHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class DriverRegistryAccessor {

	public void registerDriver(ServerHandle handle, DriverInfo driver)
	throws DTConsoleException {
		DriverRegistryHandler handler = new DriverRegistryHandler(handle);
		handler.registerDriver(driver);
	}

	public void editDriverInfo(ServerHandle handle, DriverInfo driver)
	throws DTConsoleException {
		DriverRegistryHandler handler = new DriverRegistryHandler(handle);
		handler.editDriverInfo(driver);
	}

	/**
	 * A driver is removed by its class name alone, unlike register and edit, which take the whole
	 * DriverInfo.
	 */
	public void deleteDriverInfo(ServerHandle handle, String driverClass)
	throws DTConsoleException {
		DriverRegistryHandler handler = new DriverRegistryHandler(handle);
		handler.deleteDriverInfo(driverClass);
	}

	public DriverInfo[] getRegisteredDrivers(ServerHandle handle)
	throws DTConsoleException {
		DriverRegistryHandler handler = new DriverRegistryHandler(handle);
		// The handler's array is returned as is, with no filtering or copying here.
		return handler.getRegisteredDrivers();
	}
}
