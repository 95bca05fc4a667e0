package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.constants.DirectoryListenerState;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerTaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.job.TaskDetails;
import com.lanronia.dt.console.communication.handler.job.DirectoryListenerTCHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * Provides functionality specific to a Directory Listener which is an instance
 * of {@link DirectoryListenerTaskChainInfo}
 */

public class DirectoryListenerTCAccessor extends JobAccessor{

	/**
	 * API to add a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlTCInfo
	 *            {@link DirectoryListenerTaskChainInfo}
	 * 
	 * @throws DTConsoleException
	 */
	public void addListener(ServerHandle handle, DirectoryListenerTaskChainInfo dlTCInfo) throws DTConsoleException {
		// Adding goes through the task-chain handler, and the info's start-now flag decides
		// whether the listener starts at once.
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		handler.addJob(dlTCInfo, dlTCInfo.isStartNow());
	}

	/**
	 * API to edit a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlTCInfo
	 *            {@link DirectoryListenerTaskChainInfo}
	 * @throws DTConsoleException
	 */
	public void editListener(ServerHandle handle, DirectoryListenerTaskChainInfo dlTCInfo) throws DTConsoleException {
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		// The start-now flag is sent again on edit, so it must be set on the edited info as well.
		handler.editJob(dlTCInfo, dlTCInfo.isStartNow());
	}

	/**
	 * API to delete/remove a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlTCInfo
	 *            {@link DirectoryListenerTaskChainInfo}
	 * @throws DTConsoleException
	 */
	public void deleteListener(ServerHandle handle, DirectoryListenerTaskChainInfo dlTCInfo) throws DTConsoleException {
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		// Only the name and the stop-first flag are used for deletion.
		handler.deleteJob(dlTCInfo.getName(), dlTCInfo.isStopFirst());
	}

	/**
	 * API to get particular directory listener information
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            a {@link String}
	 * @return an object of {@link DirectoryListenerTaskChainInfo}
	 * @throws DTConsoleException
	 */
	public DirectoryListenerTaskChainInfo getListener(ServerHandle handle, String dlName) throws DTConsoleException {
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		// The cast requires a DirectoryListenerTaskChainInfo; any other returned type throws
		// ClassCastException.
		DirectoryListenerTaskChainInfo dlTCInfo = (DirectoryListenerTaskChainInfo) handler.getJob(dlName);
		// A null result is returned without a state lookup.
		if (dlTCInfo != null) {
			// State is read through JobAccessor, which always queries with the plain listener
			// handler, not the task-chain one.
			String dlState = getListenerState(handle, dlName);
			dlTCInfo.setState(DirectoryListenerState.getStateAsInt(dlState));
		}
		return dlTCInfo;
	}

	/**
	 * API to get the listing of all directory listeners
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param taskChainId
	 *            task chain id as a {@link String}
	 * @return a collection of {@link DirectoryListenerTaskChainInfo} objects
	 * @throws DTConsoleException
	 */
	public DirectoryListenerTaskChainInfo[] getAllListeners(ServerHandle handle, String taskChainId) throws DTConsoleException {
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		
		// Listing is per task chain; the result must be a real DirectoryListenerTaskChainInfo[]
		// for the cast to succeed.
		DirectoryListenerTaskChainInfo[] dlTCInfo = (DirectoryListenerTaskChainInfo[])handler.getAllJobsForATaskChain(taskChainId);

		if (dlTCInfo != null) {
				// Each entry triggers its own state request, so n listeners mean n + 1 requests; a
				// null or empty array is returned unchanged.
				for (int i = 0; i < dlTCInfo.length; i++) {
					String state = getListenerState(handle, dlTCInfo[i].getName());
					dlTCInfo[i].setState(DirectoryListenerState.getStateAsInt(state));
				}
				return dlTCInfo;	
		}
		return dlTCInfo;
	}		
	
	/*
	 * API to get TargetTask details
	 * 
	 * @param handle
     *            {@link ServerHandle}
	 * @return a collection of {@link TaskDetails} objects
	 * @throws DTConsoleException
	 */
	public TaskDetails[] getTargetTaskDetails(ServerHandle handle, String taskChainId)throws DTConsoleException{
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		// The task chain id is passed on unchanged.
		return handler.getTargetTaskDetails(taskChainId);
	}
}
