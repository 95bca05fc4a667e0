package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.handler.job.DirectoryListenerHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/*
* this class is a parent class of All Job Level Accessor classes
* 
* used to perform the generic Functionalities across all Directory listener Jobs
*/
public class JobAccessor{

	/**
	 * API to start a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            name of the directory listener as a {@link String}
	 * @throws DTConsoleException
	 */
	public void startListener(ServerHandle handle, String dlName) throws DTConsoleException {
		// The plain listener handler is always used, so the task-chain subclass also starts, stops
		// and reads state through it.
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		handler.startJob(dlName);
	}

	/**
	 * API to stop a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            name of the directory listener as a {@link String}
	 * @throws DTConsoleException
	 */
	public void stopListener(ServerHandle handle, String dlName) throws DTConsoleException {
		// Stopping goes only by name, through the same handler as starting.
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		handler.stopJob(dlName);
	}

	/**
	 * API to get the state of a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            name of the directory listener as a {@link String}
	 * @return a {@link String} representing the directory listener state
	 * @throws DTConsoleException
	 */
	public String getListenerState(ServerHandle handle, String dlName) throws DTConsoleException {
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// The state is returned as a raw string; callers turn it into an int with
		// DirectoryListenerState.getStateAsInt.
		return handler.getState(dlName);
	}

	/**
	 * API to get a directory listener logs
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            name of the directory listener as a {@link String}
	 * @return directory listener log as a {@link String}
	 * @throws DTConsoleException
	 */
	public String getLogs(ServerHandle handle, String dlName) throws DTConsoleException {
		ServerFileAccessor sfa = new ServerFileAccessor();
		// Logs are read through ServerFileAccessor, not through the listener handler.
		return sfa.getJobLogFile(handle, dlName);
	}

	/**
	 * API to find out if a directory listener is currently running
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            name of the directory listener as a {@link String}
	 * @return <code>true</code> if the directory listener is currently running
	 *         else <code>false</code>
	 * @throws DTConsoleException
	 */
	public boolean isRunning(ServerHandle handle, String dlName) throws DTConsoleException {
		// Only an exact, case-sensitive "Running" returns true. Putting the constant first means a
		// null state gives false instead of throwing.
		return "Running".equals(getListenerState(handle, dlName));
	}
}
