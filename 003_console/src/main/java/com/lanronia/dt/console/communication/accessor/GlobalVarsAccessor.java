package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.GlobalVarInfo;
import com.lanronia.dt.console.communication.handler.GlobalVarsHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ResourceBundle;

/**
 * Provides functionality to put, modify and delete global variables. Each global
 * variable is identified as an instance of {@link GlobalVarInfo}
 */

public class GlobalVarsAccessor {
	/**
	 * ResourceBundle.getBundle runs once at class initialization and throws
	 * MissingResourceException if the bundle cannot be found, which fails class loading.
	 */
	private static ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle");

	/**
	 * API to put global variables
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} objects
	 * @return global variables id as a {@link String}
	 * @throws DTConsoleException
	 */
	public String putGlobalVars(ServerHandle handle, GlobalVarInfo info[]) throws DTConsoleException {
		// Put and delete both end in editGlobalVars; only the action string on each entry tells
		// them apart. A null array skips tagging and is sent on as null.
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				// The caller's objects are changed, so every entry keeps the action "Put" after
				// the call returns.
				info[i].setAction("Put");
			}
		}
		return editGlobalVars(handle, info);
	}

	/**
	 * API to put global variable
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} object
	 * @return global variable id as a {@link String}
	 * @throws DTConsoleException
	 */
	public String putGlobalVar(ServerHandle handle, GlobalVarInfo info) throws DTConsoleException {
		// A null info is not tagged but is still sent, wrapped as a one-element array.
		if (info != null) {
			info.setAction("Put");
		}
		return editGlobalVars(handle, info);
	}

	/**
	 * API to delete global variables
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} objects
	 * @return global variables id as a {@link String}
	 * @throws DTConsoleException
	 */
	public String deleteGlobalVars(ServerHandle handle, GlobalVarInfo info[]) throws DTConsoleException {
		if (info != null) {
			for (int i = 0; i < info.length; i++){				
				// Any action set earlier on an entry is overwritten with "Delete".
				info[i].setAction("Delete");
			}
		}
		return editGlobalVars(handle, info);
	}

	/**
	 * API to delete global variable
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} object
	 * @return global variable id as a {@link String}
	 * @throws DTConsoleException
	 */
	public String deleteGlobalVar(ServerHandle handle, GlobalVarInfo info) throws DTConsoleException {
		if (info != null) {
			info.setAction("Delete");
		}
		return editGlobalVars(handle, info);
	}
	
	/**
	 * API to edit global variables
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} objects
	 * @return global variables id as a {@link String}
	 * @throws DTConsoleException
	 */
	public String editGlobalVars(ServerHandle handle, GlobalVarInfo info[]) throws DTConsoleException {
		GlobalVarsHandler handler = new GlobalVarsHandler(handle);
		// The returned id is whatever the handler reports for the whole batch.
		return handler.editGlobalVars(info);
	}
	
	/**
	 * API to edit global variable
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} object
	 * @return global variable id as a {@link String}
	 * @throws DTConsoleException
	 */
	public String editGlobalVars(ServerHandle handle, GlobalVarInfo info) throws DTConsoleException {
		// The single-object overloads all end here, so the handler always gets an array, for
		// example {info} for one entry.
		return editGlobalVars(handle, new GlobalVarInfo[] { info });
	}

	/**
	 * API to get global variables information with respect to filter
	 * specified
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param info
	 *            {@link GlobalVarInfo} object
	 * @return an array of {@link GlobalVarInfo} elements
	 * @throws DTConsoleException
	 */
	public GlobalVarInfo[] getGlobalVars(ServerHandle handle, GlobalVarInfo info) throws DTConsoleException {
		GlobalVarsHandler handler = new GlobalVarsHandler(handle);
		// The info object serves as the filter for which variables come back.
		return handler.getGlobalVars(info);
	}
}
