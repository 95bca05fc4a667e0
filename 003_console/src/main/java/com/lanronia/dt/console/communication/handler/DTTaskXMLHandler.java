/*
 * Builds XML requests that ask the server for task definitions and turns the replies into
 * TaskDefinition objects. Building and parsing are separate steps. The generate methods only
 * return a CommandRequest, and the parse methods read the inherited response field, which must
 * already hold the server reply. The single-task path sends a DTTask Get, while the multi-task
 * path sends a TaskInfo request and goes through a cache kept by the supplied BaseHandler. When
 * the server reports no change, that cache supplies the earlier list.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.task.TaskDefinition;
import com.lanronia.dt.console.communication.dataobjects.task.TaskDefinitionFilter;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DTTaskXMLHandler extends AbstractXMLHandler {

	private static final String DTTASK = "DTTask"; //$NON-NLS-1$
	private static final String GET = "Get"; //$NON-NLS-1$

	private static final String TASK_ID = "TaskId"; //$NON-NLS-1$
	private static final String IGNORE_ATTACHMENTS = "IgnoreAttachments"; //$NON-NLS-1$

	/**
	 * Provides the cache shared with other handlers, used when parsing task definition lists.
	 */
	private BaseHandler basehandler;

	private static final String TASK_DEFINITION_LIST = "TaskDefinitionList"; //$NON-NLS-1$
	private static final String TASK_DEFINITION_FILTER = "TaskDefinitionFilter"; //$NON-NLS-1$
	private static final String ATTR_IGNORE_ATTACHMENTS = "IgnoreAttachments"; //$NON-NLS-1$
	private static final String ATTR_IGNORE_COMPONENTINFO = "IgnoreComponentInfo"; //$NON-NLS-1$
	private static final String TASKINFO = "TaskInfo"; //$NON-NLS-1$
	private static final String TASK_DATA = "TaskData"; //$NON-NLS-1$

	public DTTaskXMLHandler(ServerHandle handle, BaseHandler handler) throws DTConsoleException {
		super(handle);
		basehandler = handler;
	}

	@Override
	protected String getRulesPath() {
		return "com/lanronia/dt/console/communication/handler/rules/TaskDefinitionRules.xml"; //$NON-NLS-1$
	}

	/**
	 * For "T1" with ignoreAttachments true this yields <DTTask><Get TaskId="T1"
	 * IgnoreAttachments="true"/></DTTask>. With false the attribute is left out rather than
	 * written as "false".
	 */
	private CommandRequest generateTaskDefinitionRequest(String taskName, boolean ignoreAttachments) throws RequestException {
		CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
		org.w3c.dom.Document doc = null;
		try {
			// Binds the empty document to the server's DTD for this command, and DTD errors
			// surface as RequestException with both messages.
			doc = XMLUtility.getDocument(req.getCmdName(), new StringBuilder("file:///").append(serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType())).toString());
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(DTTASK);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(GET);
		actionElement.setAttribute(TASK_ID, taskName);
		if (ignoreAttachments)
			actionElement.setAttribute(IGNORE_ATTACHMENTS, String.valueOf(ignoreAttachments));
		rootElement.appendChild(actionElement);

		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
		req.setData(data);
		return req;
	}

	/**
	 * Only builds the request; sending it and parsing the reply are left to the caller.
	 */
	public CommandRequest generateGetTaskDefinitionRequest(ServerHandle handle, String taskId, boolean ignoreAttachments) throws RequestException {
		return generateTaskDefinitionRequest(taskId, ignoreAttachments);
	}

	/**
	 * @return the task definition
	 * @throws ResponseException
	 */
	public TaskDefinition parseGetTaskDefinitionResponse(ServerHandle handle, String taskName, boolean ignoreAttachments) throws ResponseException {
		// Parses the inherited response, so the reply to the matching request must be in place
		// first; the cast expects the rules to have produced a single TaskDefinition.
		parseResponse(response);
		return (TaskDefinition) dataObject;
	}

	public CommandRequest generateGetTaskComponentInstanceNamesRequest(ServerHandle handle, String taskName) throws RequestException {
		// Always asks the server to leave attachments out, since only component names are read
		// from the reply.
		return generateGetTaskDefinitionRequest(handle, taskName, true);
	}

	/**
	 * @return The array of Task Component Instance String
	 * @throws ResponseException
	 */
	public String[] parseGetTaskComponentInstanceNamesResponse(ServerHandle handle, String taskName) throws ResponseException {
		// Depends on the preceding reply having parsed into a TaskDefinition, because the names
		// are read straight from it.
		return parseGetTaskDefinitionResponse(handle, taskName, true).getComponentNames();
	}

	/**
	 * For taskIds {"A","B"} and a filter that ignores attachments but keeps component info, the
	 * body is <TaskInfo><TaskDefinitionList><TaskData TaskId="A"/><TaskData
	 * TaskId="B"/><TaskDefinitionFilter IgnoreAttachments="true"
	 * IgnoreComponentInfo="false"/></TaskDefinitionList></TaskInfo>.
	 */
	public CommandRequest generateGetTaskDefinitionsRequest(ServerHandle handle, String[] taskIds, TaskDefinitionFilter taskDefinitionFilter) throws RequestException {
		CommandRequest req = getCommandRequest(TASKINFO, Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
			doc = XMLUtility.getDocument(req.getCmdName(), new StringBuilder("file:///").append(serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType())).toString());
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(TASKINFO);
		doc.appendChild(rootElement);
		Element listElement = doc.createElement(TASK_DEFINITION_LIST);
		rootElement.appendChild(listElement);

		// A null or empty array leaves TaskDefinitionList without TaskData children.
		if (taskIds != null) {

			for (int i = 0; i < taskIds.length; i++) {
				Element task = doc.createElement(TASK_DATA);
				task.setAttribute(TASK_ID, taskIds[i]);
				listElement.appendChild(task);
			}
		}
		// The filter goes inside the list after the TaskData entries, and when present both flags
		// are always written as "true" or "false".
		if (taskDefinitionFilter != null) {
			Element filterElement = doc.createElement(TASK_DEFINITION_FILTER);
			filterElement.setAttribute(ATTR_IGNORE_ATTACHMENTS, Boolean.toString(taskDefinitionFilter.isIgnoreAttachments()));
			filterElement.setAttribute(ATTR_IGNORE_COMPONENTINFO, Boolean.toString(taskDefinitionFilter.isIgnoreComponentInfo()));
			listElement.appendChild(filterElement);
		}

		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
		req.setData(data);
		return req;
	}

	public TaskDefinition[] parseGetTaskDefinitionsResponse(ServerHandle handle, String[] taskIds, TaskDefinitionFilter taskDefinitionFilter) throws ResponseException {
		
		// Parsing runs first so that dataObject holds the fresh list before the cache decision
		// below.
		parseResponse(response);
		// unchanged on the server: reuse the cached list, otherwise refresh the cache
		if (response.isNoValueChangeResponse()) {
			// One cache slot under the TaskDefinitionList key serves every combination of taskIds
			// and filter; the flag tells the base handler that the result came from the cache.
			dataObject = basehandler.getCachedObject(TASK_DEFINITION_LIST);
			basehandler.setIsCachedObject(true);
		} else {
			// A fresh reply replaces the cached entry, even when the parsed list is null.
			basehandler.putCachedObject(TASK_DEFINITION_LIST, dataObject);
		}

		ArrayList tdList = (ArrayList) dataObject;
		// Returns null, not an empty array, when neither the reply nor the cache holds a list.
		if (tdList != null) {
			return ((TaskDefinition[]) tdList.toArray(new TaskDefinition[] {}));
		} else {
			return null;
		}

	}
}
