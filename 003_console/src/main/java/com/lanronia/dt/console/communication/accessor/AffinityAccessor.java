package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.AffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
import com.lanronia.dt.console.communication.handler.generatedhandlers.AffinityHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * <p>
 * An accessor class for Affinity handling
 * </p>
 * 
 */

public class AffinityAccessor extends AbstractAccessor {

	/**
	 * Each setAffinity and unsetAffinity call replaces this field with a new handler. The
	 * read-only methods below use a local variable instead and leave the field as it was.
	 */
	private AffinityHandler handler;

	/**
	 * <p>
	 * Method for setting Affinity
	 * </p>
	 * 
	 * @param handle
	 * @param affinityInfo
	 * @return
	 * @throws DTConsoleException
	 */
	public String setAffinity(ServerHandle handle, AffinityInfo affinityInfo)
			throws DTConsoleException {
		// A new handler is built on every call, bound to the given handle and to this accessor. No
		// handler is reused across calls.
		handler = new AffinityHandler(handle, this);
		return handler.setAffinity(handle, affinityInfo);
	}

	/**
	 * <p>
	 * Method for removing Affinity.
	 * </p>
	 * 
	 * @param handle
	 * @param objName
	 * @param objType
	 * @param objParent
	 * @return
	 * @throws DTConsoleException
	 */
	public String unsetAffinity(ServerHandle handle, String objName,
			int objType, String objParent) throws DTConsoleException {
		handler = new AffinityHandler(handle, this);
		return handler.unsetAffinity(handle, objName, objType, objParent);
	}

	public String unsetAffinity(ServerHandle handle, String objName, int objType)
			throws DTConsoleException {
		// Passes cascade as false, so this three-argument form never cascades.
		return unsetAffinity(handle, objName, objType, false);
	}

	/**
	 * This overload differs from the objParent overload only in the type of its last argument. A
	 * String argument selects that overload and a boolean selects this one.
	 */
	public String unsetAffinity(ServerHandle handle, String objName,
			int objType, boolean cascade) throws DTConsoleException {
		handler = new AffinityHandler(handle, this);
		return handler.unsetAffinity(handle, objName, objType, cascade);
	}

	/**
	 * 
	 * @param handle
	 * @param taskId
	 * @return
	 * @throws DTConsoleException
	 */
	public TaskAffinityInfo getTaskAffinity(ServerHandle handle, String taskId)
			throws DTConsoleException {
		// This local variable hides the field, so this read does not replace the handler kept by
		// the set and unset methods.
		AffinityHandler handler = new AffinityHandler(handle, this);
		return handler.getTaskAffinity(handle, taskId);
	}

	/**
	 * 
	 * @param handle
	 * @param taskChainId
	 * @return
	 * @throws DTConsoleException
	 */
	public TaskChainAffinityInfo getTaskChainAffinity(ServerHandle handle,
			String taskChainId) throws DTConsoleException {
		AffinityHandler handler = new AffinityHandler(handle, this);
		return handler.getTaskChainAffinity(handle, taskChainId);
	}

	/**
	 * <p>
	 * Method for Getting All the Affinity Defined.
	 * </p>
	 * 
	 * @param handle
	 * @param objType
	 * @param logicalNodeName
	 * @return
	 * @throws DTConsoleException
	 */
	public AffinityInfo[] getAllAffinities(ServerHandle handle, int objType,
			String logicalNodeName) throws DTConsoleException {
		// The task and task chain helpers below pass null for logicalNodeName and cast the result.
		// The cast succeeds only if the returned array's runtime type is that subtype; otherwise a
		// ClassCastException is thrown.
		AffinityHandler handler = new AffinityHandler(handle, this);
		return handler.getAllAffinities(handle, objType, logicalNodeName);
	}

	/**
	 * <p>
	 * Method for Getting All the Affinity Defined for task.
	 * </p>
	 * 
	 * @param handle
	 * @return
	 * @throws DTConsoleException
	 */
	public TaskAffinityInfo[] getAllTasksAffinity(ServerHandle handle)
			throws DTConsoleException {
		// 1 is the task object type
		return (TaskAffinityInfo[]) getAllAffinities(handle,
				1, null);
	}

	/**
	 * <p>
	 * Method for Getting All the Affinity Defined for task chain.
	 * </p>
	 * 
	 * @param handle
	 * @return
	 * @throws DTConsoleException
	 */
	public TaskChainAffinityInfo[] getAllTaskChainsAffinity(ServerHandle handle)
			throws DTConsoleException {
		// 2 is the task chain object type
		return (TaskChainAffinityInfo[]) getAllAffinities(handle,
				2, null);
	}
}
