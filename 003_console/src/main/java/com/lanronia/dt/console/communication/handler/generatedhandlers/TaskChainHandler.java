package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.taskchain.DetailedTaskChainRunInfo;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.handler.TaskChainXMLHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.sql.Timestamp;
import java.util.Properties;

/**
 * Handler for sending and receiving task chain requests and responses. The invocation is handled by
 * the XMLHandler for the said operation.
 *
 */
public class TaskChainHandler extends BaseHandler {

    /**
     * The xml handler.
     */
    private TaskChainXMLHandler xmlHandler = null;

    /**
     * The parameters.
     */
    private ServerHandle handle;

	/** The task chain execution id. */
	private int taskChainExecutionId;

	/** The start time from. */
	private Timestamp startTimeFrom;

	/** The schedule name. */
	private String scheduleName;

	/** The start time to. */
	private Timestamp startTimeTo;

	/** The tc props. */
	private Properties tcProps;

	/** The end time from. */
	private Timestamp endTimeFrom;

	/** The task props. */
	private TaskRuntimeProperties[] taskProps;

	/** The task chain info. */
	private TaskChainInfo taskChainInfo;

	/** The chain name. */
	private String chainName;

	/** The chain execution id. */
	private int chainExecutionId;

	/** The chain xml file. */
	private String chainXMLFile;

	/** The runtime pg name. */
	private String runtimePGName;

	/** The include instances. */
	private boolean includeInstances;

	/** The is file name. */
	private boolean isFileName;

	/** The task chain name. */
	private String taskChainName;

	/** The end time to. */
	private Timestamp endTimeTo;

	/** The chain xml. */
	private String chainXML;

	/** The chain id. */
	private String chainId;


    /** The Constant METHOD_1. */
    private static final int METHOD_1 = 1;

	/** The Constant METHOD_2. */
	private static final int METHOD_2 = 2;

	/** The Constant METHOD_3. */
	private static final int METHOD_3 = 3;

	/** The Constant METHOD_4. */
	private static final int METHOD_4 = 4;

	/** The Constant METHOD_5. */
	private static final int METHOD_5 = 5;

	/** The Constant METHOD_6. */
	private static final int METHOD_6 = 6;

	/** The Constant METHOD_7. */
	private static final int METHOD_7 = 7;

	/** The Constant METHOD_8. */
	private static final int METHOD_8 = 8;

	/** The Constant METHOD_9. */
	private static final int METHOD_9 = 9;

	/** The Constant METHOD_10. */
	private static final int METHOD_10 = 10;

	/** The Constant METHOD_11. */
	private static final int METHOD_11 = 11;

	/** The Constant METHOD_12. */
	private static final int METHOD_12 = 12;

	/** The Constant METHOD_13. */
	private static final int METHOD_13 = 13;

	/** The Constant METHOD_14. */
	private static final int METHOD_14 = 14;

	/** The Constant METHOD_15. */
	private static final int METHOD_15 = 15;

	/** The Constant METHOD_16. */
	private static final int METHOD_16 = 16;

	/** The Constant METHOD_17. */
	private static final int METHOD_17 = 17;

	/** The Constant METHOD_18. */
	private static final int METHOD_18 = 18;

	/** The Constant METHOD_19. */
	private static final int METHOD_19 = 19;

	/** The Constant METHOD_20. */
	private static final int METHOD_20 = 20;

	/** The Constant METHOD_21. */
	private static final int METHOD_21 = 21;

	/** The Constant METHOD_22. */
	private static final int METHOD_22 = 22;

	/** The Constant METHOD_23. */
	private static final int METHOD_23 = 23;

	/** The Constant METHOD_24. */
	private static final int METHOD_24 = 24;


	/**
	 * Constructor.
	 *
	 * @param handle  The server handle
	 * @param accessor The associated accessor.
	 * @throws DTConsoleException thrown in case of any error.
	 */
	public TaskChainHandler(ServerHandle handle, AbstractAccessor accessor)
						throws DTConsoleException {
		super(handle, accessor);
		// One XML handler is created per instance and given this handler. Its stored response is
		// shared by every request made through this instance.
		xmlHandler = new TaskChainXMLHandler(handle, this);
	}

	/**
	 * Add a task chain
	 * @param handle
	 * @param taskChainInfo Task chain information to be added
	 * @exception  DTConsoleException
	 */
	public void addTaskChain(ServerHandle handle, TaskChainInfo taskChainInfo)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		// Parameters are copied into fields because in batch mode execute() parses the response
		// later with these same arguments. Every public method overwrites the fields it uses and
		// leaves the others as they were.
		this.taskChainInfo = taskChainInfo;

		// The request is built before the mode check, so any exception from generating it reaches
		// the caller in both batch and direct mode.
		CommandRequest cr = xmlHandler.generateAddTaskChainRequest(handle,
																	taskChainInfo);
		// In batch mode nothing is sent here. The request is queued with its id, and the parsed
		// result is produced only by execute().
		if (handle.isBatchMode()) {
			// METHOD_1 must match the case in execute() that calls parseAddTaskChainResponse with
			// a TaskChainInfo. Queuing under another id would parse this response with the wrong
			// overload.
			super.addRequest(cr, METHOD_1);
		} else {
			// setResponse must come before the parse call, which reads the response held by
			// xmlHandler.
			xmlHandler.setResponse(super.sendRequest(cr));
			// The parse result is not returned. Only an exception thrown by the parser reaches the
			// caller.
			xmlHandler.parseAddTaskChainResponse(handle, taskChainInfo);
		}
	}

	/**
	 * Add a task chain using the specified XML.
	 * @param handle
	 * @param chainXML The task chain XML details.
	 * @exception  DTConsoleException
	 */
	public void addTaskChain(ServerHandle handle, String chainXML)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		// chainXML holds the XML details themselves. METHOD_2 keeps this overload apart from
		// METHOD_1 in execute() even though both call parseAddTaskChainResponse.
		this.chainXML = chainXML;

		CommandRequest cr = xmlHandler.generateAddTaskChainRequest(handle,
																	chainXML);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_2);
		} else {
			xmlHandler.setResponse(super.sendRequest(cr));
			xmlHandler.parseAddTaskChainResponse(handle, chainXML);
		}
	}

	/**
	 * Delete a task chain from a repository.
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain.
	 *
	 * @exception  DTConsoleException
	 */
	public void deleteTaskChain(ServerHandle handle, String taskChainName)
											throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;

		CommandRequest cr = xmlHandler.generateDeleteTaskChainRequest(handle,
																taskChainName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_3);
		} else {
			xmlHandler.setResponse(super.sendRequest(cr));
			xmlHandler.parseDeleteTaskChainResponse(handle, taskChainName);
		}
	}

	/**
	 * Deploy a task chain
	 * @param handle
	 * @param chainXMLFile The name of the XML file that contains the task chain
	 *                     definition
	 * @exception  DTConsoleException
	 */
	public void deployTaskChain(ServerHandle handle, String chainXMLFile)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.chainXMLFile = chainXMLFile;

		CommandRequest cr = xmlHandler.generateDeployTaskChainRequest(handle,
																chainXMLFile);
		if (handle.isBatchMode()) {
			// The two-argument deploy leaves isFileName untouched. METHOD_4 parses without it, so
			// a stale value from an earlier call has no effect here.
			super.addRequest(cr, METHOD_4);
		} else {
			xmlHandler.setResponse(super.sendRequest(cr));
			xmlHandler.parseDeployTaskChainResponse(handle, chainXMLFile);
		}
	}

	/**
	 * Deploy a task chain
	 * @param handle
	 * @param chainXMLFile The name/content of the XML file that contains the task chain
	 *                     definition
	 * @param isFileName Specifies whether the string contains a filename or actual content
	 * @exception  DTConsoleException
	 */
	public void deployTaskChain(ServerHandle handle, String chainXMLFile,
									boolean isFileName)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.chainXMLFile = chainXMLFile;
		// isFileName is read only by the METHOD_5 case. Storing it lets the batched parse receive
		// the same flag the request was generated with.
		this.isFileName = isFileName;

		CommandRequest cr = xmlHandler.generateDeployTaskChainRequest(handle,
																chainXMLFile,
																isFileName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_5);
		} else {
			xmlHandler.setResponse(super.sendRequest(cr));
			xmlHandler.parseDeployTaskChainResponse(handle, chainXMLFile,
																isFileName);
		}
	}

	/**
	 * Check if a Task Chain exists in the current view
	 * @param handle
	 * @param chainId Id of the task chain to be checked
	 * @return boolean indicating whether the task chain exists in the current view or not
	 * @exception  DTConsoleException
	 */
	 public boolean doesTaskChainExist(ServerHandle handle, String chainId)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.chainId = chainId;

		CommandRequest cr = xmlHandler.generateDoesTaskChainExistRequest(handle,
																	chainId);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_6);
			// In batch mode false is a placeholder, not an answer. The real result is the Boolean
			// that execute() returns for METHOD_6.
			return false;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseDoesTaskChainExistResponse(handle, chainId);
	}

	/**
	 * Edit an existing task chain
	 * @param handle
	 * @param taskChainInfo The task chain information to overwrite the current information.
	 * @exception  DTConsoleException
	 */
	public void editTaskChain(ServerHandle handle, TaskChainInfo taskChainInfo)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainInfo = taskChainInfo;

		CommandRequest cr = xmlHandler.generateEditTaskChainRequest(handle,
																taskChainInfo);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_7);
		} else {
			xmlHandler.setResponse(super.sendRequest(cr));
			xmlHandler.parseEditTaskChainResponse(handle, taskChainInfo);
		}
	}

	/**
	 * Edit an existing task chain
	 * @param handle
	 * @param chainXMLFile Name of the XML file containing the task chain definition
	 * @exception  DTConsoleException
	 */
	public void editTaskChain(ServerHandle handle, String chainXMLFile)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.chainXMLFile = chainXMLFile;

		CommandRequest cr = xmlHandler.generateEditTaskChainRequest(handle,
																chainXMLFile);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_8);
		} else {
			xmlHandler.setResponse(super.sendRequest(cr));
			xmlHandler.parseEditTaskChainResponse(handle, chainXMLFile);
		}
	}

	/**
	 * Execute a task chain
	 *
	 * @param handle
	 * @param taskChainName Name of the task chain to be executed
	 * @return The task chain run details.
	 * @exception  DTConsoleException
	 */
	public TaskChainRunInfo executeTaskChain(ServerHandle handle,
											String taskChainName)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;

		CommandRequest cr = xmlHandler.generateExecuteTaskChainRequest(handle,
															taskChainName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_9);
			// Null here means the request was only queued, not that the chain failed to run. The
			// TaskChainRunInfo comes from execute() for METHOD_9.
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseExecuteTaskChainResponse(handle, taskChainName);
	}

	/**
	 * Execute a task chain
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain to be executed.
	 * @param runtimePGName The name of the runtime project group for this execution.
	 *                      Passing null means default runtime project group.
	 * @return The task chain run details.
	 * @exception  DTConsoleException
	 */
	public TaskChainRunInfo executeTaskChain(ServerHandle handle,
											String taskChainName,
											String runtimePGName)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		// runtimePGName is stored even when null, so the METHOD_10 parse sees the same value the
		// request was built with.
		this.runtimePGName = runtimePGName;

		CommandRequest cr = xmlHandler.generateExecuteTaskChainRequest(handle,
															taskChainName,
															runtimePGName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_10);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseExecuteTaskChainResponse(handle, taskChainName,
																runtimePGName);
	}

	/**
	 * Execute a task chain
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain to be executed.
	 * @param tcProps The task chain runtime properties
	 * @param taskProps The molecule runtime properties for every molecule in the task chain so that
	 *                  TE can execute each molecule in its appropriate runtime project group with
	 *                  appropriate values.
	 * @return The task chain run details.
	 * @exception  DTConsoleException
	 */
	public TaskChainRunInfo executeTaskChain(ServerHandle handle,
											String taskChainName,
											Properties tcProps,
											TaskRuntimeProperties[] taskProps)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		this.tcProps = tcProps;
		// tcProps and taskProps are stored by reference. Changes the caller makes to them before a
		// batched response is parsed are visible to execute() for METHOD_11.
		this.taskProps = taskProps;

		CommandRequest cr = xmlHandler.generateExecuteTaskChainRequest(handle,
															taskChainName,
															tcProps, taskProps);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_11);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseExecuteTaskChainResponse(handle, taskChainName,
																tcProps,
																taskProps);
	}

	/**
	 * Get all the task chains in the current view.
	 *
	 * @param handle
	 * @return An list of all the task chains in the current view. The list contains
	 *          the information for the task chain as a TaskChainInfo
	 *          object.
	 * @exception  DTConsoleException
	 */
	public TaskChainInfo[] getAllTaskChains(ServerHandle handle)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;

		// Only the handle is set, because the METHOD_12 parse needs no other field.
		CommandRequest cr = xmlHandler.generateGetAllTaskChainsRequest(handle);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_12);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetAllTaskChainsResponse(handle);
	}

	/**
	 * Get information of a task chain in the current view.
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain
	 * @return The task chain information as a TaskChainInfo object
	 * @exception  DTConsoleException
	 */
	public TaskChainInfo getTaskChain(ServerHandle handle, String taskChainName)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;

		CommandRequest cr = xmlHandler.generateGetTaskChainRequest(handle,
																taskChainName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_13);
			// In batch mode, callers must not treat null as meaning that the task chain was not
			// found.
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskChainResponse(handle, taskChainName);
	}

	/**
	 * Get the details of a task chain execution as a DetailedTaskChainRunInfo
	 * object
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain in the current view.
	 * @param chainExecutionId The execution id of the task chain to get details for.
	 * @return the detailed task chain execution information
	 * @exception  DTConsoleException
	 */
	public DetailedTaskChainRunInfo getTaskChainExecInfo(ServerHandle handle,
												String taskChainName, 
												int chainExecutionId)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		// This method fills chainExecutionId, while getTaskChainRunInfo fills
		// taskChainExecutionId. execute() reads chainExecutionId for METHOD_14 and
		// taskChainExecutionId for METHOD_15 and METHOD_16, so the two fields must not be swapped.
		this.chainExecutionId = chainExecutionId;

		CommandRequest cr = xmlHandler.generateGetTaskChainExecInfoRequest(
											handle, taskChainName,
																chainExecutionId);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_14);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskChainExecInfoResponse(handle,
									taskChainName, chainExecutionId);
	}

	/**
	 * Get the run information for a task chain.
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain in the current view.
	 * @param taskChainExecutionId The execution id of the task chain to get details for.
	 * @return The task chain runtime information. The task chain run details will have the
	 * details for each task chain instance run during that particular run.
	 * @exception  DTConsoleException
	 */
	public TaskChainRunInfo getTaskChainRunInfo(ServerHandle handle, 
												String taskChainName,
														int taskChainExecutionId)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		this.taskChainExecutionId = taskChainExecutionId;

		CommandRequest cr = xmlHandler.generateGetTaskChainRunInfoRequest(
											handle, taskChainName,
														taskChainExecutionId);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_15);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskChainRunInfoResponse(handle,
							taskChainName, taskChainExecutionId);
	}

	/**
	 * Get the run information for a task chain.
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain in the current view.
	 * @param taskChainExecutionId The execution id of the task chain to get details for.
	 * @param scheduleName The name of the schedule in the current repository
	 * @param startTimeFrom From value of the Start Time
	 * @param startTimeTo To time value of the Start Time
	 * @param endTimeFrom From time value of the End Time
	 * @param endTimeTo The end timeTo value of the End Time
	 * @return The task chain runtime information. The task chain run details will have the
	 * details for each task chain instance run during that particular run.
	 * @exception  DTConsoleException
	 */
	public TaskChainRunInfo[] getTaskChainRunInfo(ServerHandle handle, 
												String taskChainName,
														int taskChainExecutionId,
														String scheduleName,
														Timestamp startTimeFrom,
														Timestamp startTimeTo,
														Timestamp endTimeFrom,
														Timestamp endTimeTo)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		this.taskChainExecutionId = taskChainExecutionId;
		this.scheduleName = scheduleName;
		this.startTimeFrom = startTimeFrom;
		this.startTimeTo = startTimeTo;
		this.endTimeFrom = endTimeFrom;
		// scheduleName and all four timestamps are stored as given, nulls included. METHOD_16
		// passes each of them back to the parser in the same order as the request.
		this.endTimeTo = endTimeTo;

		CommandRequest cr = xmlHandler.generateGetTaskChainRunInfoRequest(
											handle, taskChainName,
														taskChainExecutionId,
														scheduleName,
														startTimeFrom,
														startTimeTo,
														endTimeFrom,
														endTimeTo);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_16);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTaskChainRunInfoResponse(handle,
							taskChainName, taskChainExecutionId, scheduleName,
															startTimeFrom,
															startTimeTo,
															endTimeFrom,
															endTimeTo);
	}

	/**
	 * Get the task names and their respective instance names used in a task chain
	 * in the current view.
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain
	 * @param includeInstances A boolean indicating if the molecule instance names need to be returned
	 * @return The list of tasks used in a task chain in the current view.
	 *          The entries are in the form TaskName[.InstanceName]
	 * @exception  DTConsoleException
	 */
	public String[] getTasksInTaskChain(ServerHandle handle, 
												String taskChainName,
														boolean includeInstances)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		// The flag is stored so that the METHOD_17 parse receives the same value the request was
		// built with.
		this.includeInstances = includeInstances;

		CommandRequest cr = xmlHandler.generateGetTasksInTaskChainRequest(
											handle, taskChainName,
														includeInstances);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_17);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseGetTasksInTaskChainResponse(handle,
								taskChainName, includeInstances);
	}

	/**
	 * Check if a task chain execution is resumable in the current view.
	 *
	 * @param handle
	 * @param chainName Name of the task chain
	 * @param chainExecutionId the chain execution id
	 * @return A value indicating if the task chain is currently resumable in the current view.
	 * @exception  DTConsoleException
	 */
	public boolean isTaskChainResumable(ServerHandle handle, 
													String chainName,
														int chainExecutionId)
													throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.chainName = chainName;
		this.chainExecutionId = chainExecutionId;

		CommandRequest cr = xmlHandler.generateIsTaskChainResumableRequest(
													handle, chainName,
																chainExecutionId);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_18);
			// False in batch mode does not mean the chain is not resumable. The boxed result comes
			// from execute() for METHOD_18.
			return false;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseIsTaskChainResumableResponse(handle,
									chainName, chainExecutionId);
	}

	/**
	 * Check if a task chain is currently running in the current view.
	 *
	 * @param handle
	 * @param chainId Id of the task chain. It can be the task chain name or the execution id of the
	 *              task chain to be checked.
	 * @return A boolean indicating if the task chain is currently running in the current view.
	 * @exception  DTConsoleException
	 */
	public boolean isTaskChainRunning(ServerHandle handle, String chainId)
												throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		// chainId is shared with doesTaskChainExist, which is METHOD_6. A batched parse for either
		// id uses whichever of the two calls set it last.
		this.chainId = chainId;

		CommandRequest cr = xmlHandler.generateIsTaskChainRunningRequest(
													handle, chainId);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_19);
			return false;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseIsTaskChainRunningResponse(handle, chainId);
	}

	/**
	 * Resume a task chain
	 * @param handle
	 * @param chainName Name of the task chain
     * @param chainExecutionId the chain execution id
	 * @return response message on successfully submitting a request to resume a task chain.
     * @exception  DTConsoleException
	 */
	 public String resumeTaskChain(ServerHandle handle, String chainName,
	 													int chainExecutionId)
	                                        	throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.chainName = chainName;
		// chainName and chainExecutionId are shared with isTaskChainResumable, and
		// chainExecutionId is also shared with getTaskChainExecInfo. execute() uses the values of
		// whichever of these ran last.
		this.chainExecutionId = chainExecutionId;

		CommandRequest cr = xmlHandler.generateResumeTaskChainRequest(
													handle, chainName,
																chainExecutionId);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_20);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseResumeTaskChainResponse(handle, chainName,
															chainExecutionId);
	}

	/**
	 * Start a task chain. This method returns immediately, before the task chain runs.
	 * @param handle
	 * @param taskChainName Name of the task chain to be started
	 * @return response message on submitting a request to start the task chain.
	 * @exception  DTConsoleException
	 */
	 public String startTaskChain(ServerHandle handle, String taskChainName)
	                                        	throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;

		CommandRequest cr = xmlHandler.generateStartTaskChainRequest(
													handle, taskChainName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_21);
			// Null in batch mode means the start request was only queued. The response message
			// comes from execute() for METHOD_21.
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseStartTaskChainResponse(handle, taskChainName);
	}

	/**
	 * Start a task chain. This method returns immediately, before the task chain runs.
	 * @param handle
	 * @param taskChainName Name of the task chain to be started.
	 * @param runtimePGName The name of the runtime project group for this execution.
	 *                      Passing null means default runtime project group.
	 * @return response message on submitting a request to start the task chain.
	 * @exception  DTConsoleException
	 */
	 public String startTaskChain(ServerHandle handle, String taskChainName,
	 													String runtimePGName)
	                                        	throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		this.runtimePGName = runtimePGName;

		CommandRequest cr = xmlHandler.generateStartTaskChainRequest(
													handle, taskChainName,
																runtimePGName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_22);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseStartTaskChainResponse(handle, taskChainName,
																runtimePGName);
	}

	/**
	 * Start a task chain. This method returns immediately, before the task chain runs.
	 *
	 * @param handle
	 * @param taskChainName The name of the task chain to be executed.
	 * @param tcProps The task chain runtime properties
	 * @param taskProps The molecule runtime properties for every molecule in the task chain so that
	 *                  TE can execute each molecule in its appropriate runtime project group with
	 *                  appropriate values. 
	 * @return response message on submitting a request to start the task chain.
	 * @exception  DTConsoleException
	 */
	 public String startTaskChain(ServerHandle handle, String taskChainName,
	 													Properties tcProps,
	 													TaskRuntimeProperties[] taskProps)
	                                        	throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;
		this.tcProps = tcProps;
		// As in the execute overload, both arguments are kept by reference until execute() parses
		// METHOD_23.
		this.taskProps = taskProps;

		CommandRequest cr = xmlHandler.generateStartTaskChainRequest(
													handle, taskChainName,
																tcProps, taskProps);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_23);
			return null;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		return xmlHandler.parseStartTaskChainResponse(handle, taskChainName,
																tcProps,
																taskProps);
	}

	/**
	 * Stop a task chain in the current view.
	 * @param handle
	 * @param taskChainName Name of the task chain to be stopped.
     * @exception  DTConsoleException
	 */
	 public void stopTaskChain(ServerHandle handle, String taskChainName)
	                                        	throws DTConsoleException {
		// Initialize the method parameters
		this.handle = handle;
		this.taskChainName = taskChainName;

		CommandRequest cr = xmlHandler.generateStopTaskChainRequest(
													handle, taskChainName);
		if (handle.isBatchMode()) {
			super.addRequest(cr, METHOD_24);
			// This bare return skips the direct send. The batched response is parsed by execute()
			// under METHOD_24, which yields null.
			return;
		}
		xmlHandler.setResponse(super.sendRequest(cr));
		xmlHandler.parseStopTaskChainResponse(handle, taskChainName);
	}

	/**
	 * Parses the response of a batched command request.
	 *
	 * @param requestId The method identifier.
	 * @param response The response.
	 * @return The result.
	 */
	@Override
	public Object execute(int requestId, Response response)
										throws ResponseException {
		// The parse calls below read the response stored here rather than taking it as an
		// argument, so it must be set before the switch. Otherwise a batched response would be
		// parsed against whichever response was stored last.
		xmlHandler.setResponse(response);

		// Each case must use the same id and the same parse overload as the public method that
		// queued the request under that id. The arguments come from the fields, so they are the
		// values of the most recent call made on this handler.
		switch (requestId) {
			case METHOD_1:
				xmlHandler.parseAddTaskChainResponse(handle, taskChainInfo);
				break;
			case METHOD_2:
				xmlHandler.parseAddTaskChainResponse(handle, chainXML);
				break;
			case METHOD_3:
				xmlHandler.parseDeleteTaskChainResponse(handle, taskChainName);
				break;
			case METHOD_4:
				xmlHandler.parseDeployTaskChainResponse(handle,
																chainXMLFile);
				break;
			case METHOD_5:
				xmlHandler.parseDeployTaskChainResponse(handle,
														chainXMLFile,
														isFileName);
				break;
			case METHOD_6:
				// The parser returns a primitive boolean while execute returns Object, so the
				// result is boxed. For a batched existence check this Boolean is the real answer;
				// the false returned by doesTaskChainExist was only a placeholder.
				return new Boolean(
						xmlHandler.parseDoesTaskChainExistResponse(
																	handle,
																	chainId));
			case METHOD_7:
				xmlHandler.parseEditTaskChainResponse(handle, taskChainInfo);
				break;
			case METHOD_8:
				xmlHandler.parseEditTaskChainResponse(handle, chainXMLFile);
				break;
			case METHOD_9:
				return xmlHandler.parseExecuteTaskChainResponse(handle,
																taskChainName);
			case METHOD_10:
				return xmlHandler.parseExecuteTaskChainResponse(handle,
																taskChainName,
																runtimePGName);
			case METHOD_11:
				return xmlHandler.parseExecuteTaskChainResponse(handle,
																taskChainName,
																tcProps,
																taskProps);
			case METHOD_12:
				return xmlHandler.parseGetAllTaskChainsResponse(handle);
			case METHOD_13:
				return xmlHandler.parseGetTaskChainResponse(handle,
																taskChainName);
			case METHOD_14:
				return xmlHandler.parseGetTaskChainExecInfoResponse(handle,
																taskChainName,
																chainExecutionId);
			case METHOD_15:
				return xmlHandler.parseGetTaskChainRunInfoResponse(handle,
																taskChainName,
																taskChainExecutionId);
			case METHOD_16:
				return xmlHandler.parseGetTaskChainRunInfoResponse(handle,
																taskChainName,
																taskChainExecutionId,
																scheduleName,
																startTimeFrom,
																startTimeTo,
																endTimeFrom,
																endTimeTo);
			case METHOD_17:
				return xmlHandler.parseGetTasksInTaskChainResponse(handle,
																taskChainName,
																includeInstances);
			case METHOD_18:
				return new Boolean(
						xmlHandler.parseIsTaskChainResumableResponse(
																	handle,
																	chainName,
																	chainExecutionId));
			case METHOD_19:
				return new Boolean(
						xmlHandler.parseIsTaskChainRunningResponse(
																	handle,
																	chainId));
			case METHOD_20:
				return xmlHandler.parseResumeTaskChainResponse(handle,
																chainName,
																chainExecutionId);
			case METHOD_21:
				return xmlHandler.parseStartTaskChainResponse(handle,
																taskChainName);
			case METHOD_22:
				return xmlHandler.parseStartTaskChainResponse(handle,
																taskChainName,
																runtimePGName);
			case METHOD_23:
				return xmlHandler.parseStartTaskChainResponse(handle,
																taskChainName,
																tcProps,
																taskProps);
			case METHOD_24:
				xmlHandler.parseStopTaskChainResponse(handle, taskChainName);
				break;
			// An id with no case, such as 0 or 25, is not rejected. It falls through to the null
			// return below.
			default:
				break;
		}

		// This is reached by the operations with no result (add, delete, deploy, edit, stop) and
		// by unknown ids. A null here therefore carries no information about success.
		return null;
	}
}
