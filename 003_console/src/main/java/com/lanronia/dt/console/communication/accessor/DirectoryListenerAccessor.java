package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.constants.DirectoryListenerState;
import com.lanronia.dt.console.communication.dataobjects.job.ComponentDetails;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerTaskChainInfo;
import com.lanronia.dt.console.communication.handler.job.DirectoryListenerHandler;
import com.lanronia.dt.console.communication.handler.job.DirectoryListenerTCHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * Provides functionality specific to a Directory Listener which is an instance
 * of {@link DirectoryListenerInfo}
 */

public class DirectoryListenerAccessor extends JobAccessor{

	/**
	 * API to add a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlInfo
	 *            {@link DirectoryListenerInfo}
	 * @throws DTConsoleException
	 */
	public void addListener(ServerHandle handle, DirectoryListenerInfo dlInfo) throws DTConsoleException {
		// A new handler is built on the given handle for every call, so no handler state carries
		// over between calls.
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// The listener's own start-now flag is passed along, so whether it starts right after
		// adding is set on the info object, not here.
		handler.addJob(dlInfo, dlInfo.isStartNow());
	}
	
	/**
	 * API to add a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlTaskChainInfo
	 *            {@link DirectoryListenerTaskChainInfo}
	 * @throws DTConsoleException
	 */
	public void addListener(ServerHandle handle, DirectoryListenerTaskChainInfo dlTaskChainInfo) throws DTConsoleException {
		// Task-chain listeners go through their own handler, even though the rest of this class
		// works with DirectoryListenerInfo.
		DirectoryListenerTCHandler handler = new DirectoryListenerTCHandler(handle);
		handler.addJob(dlTaskChainInfo, dlTaskChainInfo.isStartNow());
	}

	/**
	 * API to edit a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlInfo
	 *            {@link DirectoryListenerInfo}
	 * @throws DTConsoleException
	 */
	public void editListener(ServerHandle handle, DirectoryListenerInfo dlInfo) throws DTConsoleException {
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// Editing passes the same start-now flag as adding, so the flag on the edited info decides
		// the start behaviour again.
		handler.editJob(dlInfo, dlInfo.isStartNow());
	}

	/**
	 * API to delete/remove a directory listener
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlInfo
	 *            {@link DirectoryListenerInfo}
	 * @throws DTConsoleException
	 */
	public void deleteListener(ServerHandle handle, DirectoryListenerInfo dlInfo) throws DTConsoleException {
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// Only the name and the stop-first flag reach the handler; the other fields of the info
		// object are not used for deletion.
		handler.deleteJob(dlInfo.getName(), dlInfo.isStopFirst());
	}

	/**
	 * API to get particular directory listener information
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param dlName
	 *            a {@link String}
	 * @return an object of {@link DirectoryListenerInfo}
	 * @throws DTConsoleException
	 */
	public DirectoryListenerInfo getListener(ServerHandle handle, String dlName) throws DTConsoleException {
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// The cast requires the handler to return a DirectoryListenerInfo; any other type fails
		// here with ClassCastException.
		DirectoryListenerInfo dlInfo = (DirectoryListenerInfo) handler.getJob(dlName);
		// A null result is returned as is, with no state request.
		if (dlInfo != null) {
			// State comes from a separate server request, so one fetched listener costs two
			// requests.
			String dlState = getListenerState(handle, dlName);
			dlInfo.setState(DirectoryListenerState.getStateAsInt(dlState));
		}
		return dlInfo;
	}

	/**
	 * API to get the listing of all directory listeners
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param taskID
	 *            task id as a {@link String}
	 * @return a collection of {@link DirectoryListenerInfo} objects
	 * @throws DTConsoleException
	 */
	public DirectoryListenerInfo[] getAllListeners(ServerHandle handle, String taskID) throws DTConsoleException {
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// The array cast needs a real DirectoryListenerInfo[] from the handler; an Object[]
		// holding the same elements would still throw ClassCastException.
		DirectoryListenerInfo[] dlInfo = (DirectoryListenerInfo[]) handler.getAllJobs(taskID);

		// A null array passes straight through to the caller, and an empty one comes back
		// unchanged.
		if (dlInfo != null) {
				// One state request per listener, so n listeners cost n + 1 requests in all.
				for (int i = 0; i < dlInfo.length; i++) {
					String dlState = getListenerState(handle, dlInfo[i].getName());
					dlInfo[i].setState(DirectoryListenerState.getStateAsInt(dlState));
				}
				return dlInfo;	
		}
		return dlInfo;
	}
	
	/*
	 * API to get TargetComponent details
	 * 
	 * @param handle
     *            {@link ServerHandle}
	 * @return a collection of {@link ComponentDetails} objects
	 * @throws DTConsoleException
	 */
	public ComponentDetails[] getTargetComponents(ServerHandle handle, String taskId)throws DTConsoleException{
		DirectoryListenerHandler handler = new DirectoryListenerHandler(handle);
		// The task id is passed on unchanged and the handler's array is returned as is.
		return handler.getTargetComponents(taskId);
	}
}
