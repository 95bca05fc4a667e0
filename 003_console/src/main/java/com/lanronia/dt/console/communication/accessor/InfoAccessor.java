package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ServerFileInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskStatusInfo;
import com.lanronia.dt.console.communication.handler.ServerFileHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * Provides functionality to get task statistics
 */

public class InfoAccessor{

	/**
	 * API to get the task statistics
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param taskId
	 *            task id information as a {@link String}
	 * @param taskExecId
	 *            the task execution id as an <Code>int</Code>
	 * @return an instance of {@link TaskStatusInfo}
	 * @throws DTConsoleException
	 */
	public TaskStatusInfo getTaskStatusInfo(ServerHandle handle, String taskId, int taskExecId) throws DTConsoleException {	
		// A new request object is built per call; only task id, execution id and file type are
		// set.
		ServerFileInfo serverFileInfo = new ServerFileInfo();
		
		serverFileInfo.setTaskId(taskId);
		serverFileInfo.setTaskExecId(taskExecId);
		// Type 4 is used for task statistics here and type 5 for task chain statistics below; the
		// two values must not be swapped.
		serverFileInfo.setFileType(4);
		
		ServerFileHandler handler = new ServerFileHandler(handle);
		return handler.getTaskStatusInfo(serverFileInfo);
	}
	
	/**
	 * API to get the taskchain statistics
	 * 
	 * @param handle
	 *            {@link ServerHandle}
	 * @param taskChainId
	 *            taskchain id information as a {@link String}
	 * @param taskChainExecId
	 *            the taskchain execution id as an <Code>int</Code>
	 * @return an instance of {@link TaskChainStatusInfo}
	 * @throws DTConsoleException
	 */
	public TaskChainStatusInfo getTaskChainStatusInfo(ServerHandle handle, String taskChainId, int taskChainExecId) throws DTConsoleException {
		ServerFileInfo serverFileInfo = new ServerFileInfo();
		
		// Only the chain fields are set, so the task id and task execution id keep their defaults.
		serverFileInfo.setTaskChainId(taskChainId);
		serverFileInfo.setTaskChainExecId(taskChainExecId);
		// Type 5 pairs with getTaskChainStatusInfo, just as type 4 pairs with getTaskStatusInfo.
		serverFileInfo.setFileType(5);
		
		ServerFileHandler handler = new ServerFileHandler(handle);
		return handler.getTaskChainStatusInfo(serverFileInfo);
	}
}
