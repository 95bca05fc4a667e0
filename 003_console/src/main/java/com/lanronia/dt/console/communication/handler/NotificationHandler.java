/*
 * Builds XML "Notification" command requests that add, edit, delete or fetch the events defined
 * for a task, and reads server replies back into EventInfo and ActionInfo objects through SAX
 * callbacks. Each generate method loads a fresh DOM document into the shared doc field, adds a
 * NotificationInfo root carrying the task id and one Add, Edit, Delete or Get child, and
 * serializes the result into the request's data. For add and edit, a DTEvent element is filled by
 * generateAction and the email and attachment helpers, which all create nodes through doc and so
 * depend on a generate method having set it first. While parsing, startElement opens event and
 * action objects and endElement attaches each action to its event and each event to eventList.
 * Property values whose key is "Password" are encrypted when requests are built and decrypted when
 * replies are parsed.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.dataobjects.email.Attachment;
import com.lanronia.dt.console.communication.dataobjects.email.EmailInfo;
import com.lanronia.dt.console.communication.dataobjects.email.ErrorRecordsAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.SummaryAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.TaskAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.TaskLogAttachment;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.console.communication.util.Util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NotificationHandler extends BaseXMLHandler {

	private static final String NOTIFICATION = "Notification";
	private static final String NOTIFICATIONINFO = "NotificationInfo";
	private static final String ADD = "Add";
	private static final String EDIT = "Edit";
	private static final String DELETE = "Delete";
	private static final String GET = "Get";
	private static final String TASKID = "TaskId";
	private static final String EVENTNAME = "EventName";
	private static final String DTEVENT = "DTEvent";
	private static final String DTACTION = "DTAction";
	private static final String BODY = "Body";
	private static final String EMAIL = "Email";
	private static final String SUBJECT = "Subject";
	private static final String ATTACHMENTS = "Attachments";
	private static final String MAX_ATTACHMENT_SIZE = "MaxAttachmentSize";
	private static final String OBJECT_TYPE = "ObjectType";
	private static final String OBJECT_ID = "ObjectId";
	private static final String TASK_ATTACHMENTS = "TaskAttachments";
	private static final String SUMMARY_ATTACHMENT = "SummaryAttachment";
	private static final String REPORT = "Report";
	private static final String REPORTCONSTANT = "ReportConstant";
	private static final String ERROR_RECORDS_ATTACHMENT = "ErrorRecordsAttachment";
	private static final String TASK_LOG_ATTACHMENT = "TaskLogAttachment";
	private static final String TASKLOGFILTER = "TaskLogFilter";
	private static final String COMPONENTFILTER = "ComponentFilter";
	private static final String COMPONENT = "Component";
	private static final String COMPONENTID = "ComponentId";
	private static final String LOGFILTER = "LogFilter";
	private static final String LOGORDERFILTER = "LogOrderFilter";
	private static final String ORDER = "Order";
	private static final String NO_OF_LOGS = "NoOfLogs";
	private static final String LOGLEVELFILTER = "LogLevelFilter";
	private static final String LOGLEVEL = "LogLevel";
	private static final String LOGLEVELCONSTANT = "LogLevelConstant";
	private static final String CONTENT = "Content";
	private static final String EVENTTYPE = "EventType";
	private static final String EVENTCONDITION = "EventCondition";
	private static final String EVENTSTATUS = "EventStatus";
	private static final String PROPERTY = "Property";
	private static final String KEYNAME = "KeyName";
	private static final String KEYVALUE = "KeyValue";
	private static final String ACTIONNAME = "ActionName";
	private static final String ACTIONTYPE = "ActionType";
	private static final String ENABLED = "Enable";
	private static final String DISABLED = "Disable";
	private static final String RESPONSEDATA = "ResponseData";
	private static final String MESSAGE = "Message";
	private static final String ERRORINFO = "ErrorInfo";
	private static final String ERRORCODE = "ErrorCode";
	private static final String ERRORMSG = "ErrorMessage";
	
	/**
	 * Collects each DTEvent parsed from a reply, in document order, when its closing tag is seen;
	 * nothing in this class clears it, so repeated parses on one instance add to the same list.
	 */
	private ArrayList eventList = new ArrayList();
	/**
	 * The DOM that the current generate call is building; every helper below creates its elements
	 * from this document, so they only work after a generate method has assigned it.
	 */
	private Document doc = null;
	/**
	 * The event currently open during parsing; startElement replaces it at each DTEvent, and
	 * endElement adds actions to it, so a DTAction must appear inside a DTEvent.
	 */
	private EventInfo eventInfo = null;
	/**
	 * The action currently open during parsing; Property elements add key/value pairs to it, so a
	 * Property must come after a DTAction start tag.
	 */
	private ActionInfo actionInfo = null;
	/**
	 * TaskId read from the NotificationInfo element; it is copied into every EventInfo created
	 * after it in the same reply.
	 */
	private String taskName;

	public NotificationHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}

	/**
	 * Builds the Add request, sends it through the RequestManager singleton with the inherited
	 * server context and header, then lets the inherited parseResponse handle the reply; request
	 * and response failures propagate to the caller.
	 */
	public void addEvent(String taskName, EventInfo event)
			throws RequestException, ResponseException {

		Response response = RequestManager.getInstance().sendRequest(serverCtx,getRequestHeader(), generateAddEventRequest(taskName, event));
        parseResponse(response);
        
	}

	/**
	 * Same flow as addEvent but with an Edit request, so the server receives the full event
	 * definition to replace the stored one.
	 */
	public void editEvent(String taskName, EventInfo event)
			throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(serverCtx,getRequestHeader(), generateEditEventRequest(taskName, event));
        parseResponse(response);
	}

	/**
	 * Sends a Delete request for one named event of the task; a null eventName yields a Delete
	 * element with no EventName attribute.
	 */
	public void deleteEvent(String taskName, String eventName)
			throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(serverCtx,getRequestHeader(), generateDeleteEventRequest(taskName, eventName));
        parseResponse(response);
	}

	/**
	 * Dispatches on the local element name, so every value comes from attributes; the order of the
	 * branches does not matter because each name matches at most one branch.
	 */
	@Override
	public void startElement(String uri, String name, String qName,
			Attributes attributes) throws SAXException {
		if (name.equals(NOTIFICATIONINFO)) {
			setTaskName(attributes.getValue(TASKID));
		} else if (name.equals(DTEVENT)) {
			eventInfo = new EventInfo(attributes.getValue(EVENTNAME));
			eventInfo.setTaskName(getTaskName());
			eventInfo.setEventType(attributes.getValue(EVENTTYPE));
			eventInfo.setEventCondition(attributes.getValue(EVENTCONDITION));
			eventInfo.setEventStatus(attributes.getValue(EVENTSTATUS));
		} else if (name.equals(DTACTION)) {
			actionInfo = new ActionInfo(attributes.getValue(ACTIONNAME));
			actionInfo.setActionType(attributes.getValue(ACTIONTYPE));
		} else if (name.equals(PROPERTY)) {
			String keyName = attributes.getValue(KEYNAME);
			String value = attributes.getValue(KEYVALUE);
			// The key check ignores case, so "password" or "PASSWORD" is also decrypted before it
			// is stored in the action.
			if (keyName.equalsIgnoreCase("Password")) {
				value = Util.decryptPassword(value);
			}
			actionInfo.addProperty(keyName,
					value);
		} else if (name.equals(ERRORINFO)) {
			// Marks the reply as an error and keeps the server's text, using an empty string when
			// ErrorMessage is absent or empty, while the formatted message for ErrorCode is
			// appended to the shared error buffer.
			isErrorResponse = true;
			String errMsg = attributes.getValue(ERRORMSG);
			if (errMsg != null && errMsg.length() > 0) {
				errorResponse = errMsg;
			} else {
				errorResponse = "";
			}
			errorBuffer.append(MessageFormatter.getMessage(attributes
					.getValue(ERRORCODE)));
		}
	}

	@Override
	public void endElement(String uri, String name, String qName)
			throws SAXException {

		// Events are added to the list only at their closing tag, after all their DTAction
		// children have been attached.
		if (name.equals(DTEVENT)) {
			eventList.add(eventInfo);
		} else if (name.equals(DTACTION)) {
			eventInfo.addAction(actionInfo);
		}
	}

	/**
	 * All reply data travels in attributes, so element text is ignored.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// nothing required
	}

	// create event request.
	public CommandRequest generateAddEventRequest(String taskName,
			EventInfo event) throws RequestException {
		// The command is named "Notification" and sent as XML with the shared command version; the
		// same three values are used by all four generate methods.
		CommandRequest req = getCommandRequest(NOTIFICATION,
				Constants.COMMAND_VERSION, "Xml");
		try {
			// The DTD location is turned into a file URI from the command's name and type, and any
			// XMLException while loading it becomes a RequestException keeping both messages.
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
					+ serverCtx.getDTDFilePath(req.getCmdName(),
							req.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		// For add the result has the shape NotificationInfo TaskId="T" > Add > DTEvent (EventName,
		// EventType, EventCondition, EventStatus) > DTAction > Property, with an optional Email
		// element after the properties.
		Element rootElement = doc.createElement(NOTIFICATIONINFO);
		rootElement.setAttribute(TASKID, taskName);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(ADD);
		rootElement.appendChild(actionElement);		
		Element eventElement = doc.createElement(DTEVENT);
		eventElement.setAttribute(EVENTNAME, event.getEventName());
		eventElement.setAttribute(EVENTTYPE, event.getEventType());
		eventElement.setAttribute(EVENTCONDITION, event.getEventCondition());
		eventElement.setAttribute(EVENTSTATUS, event.getEventStatus());
		generateAction(eventElement, event);		
		actionElement.appendChild(eventElement);
		String data = null;

		try {
			// Any serialization failure is rethrown as a RequestException carrying only the
			// exception message.
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}
	
	/**
	 * Identical to generateAddEventRequest except the child of NotificationInfo is Edit instead of
	 * Add.
	 */
	public CommandRequest generateEditEventRequest(String taskName,
			EventInfo event) throws RequestException {
		CommandRequest req = getCommandRequest(NOTIFICATION,
				Constants.COMMAND_VERSION, "Xml");
		try {
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
					+ serverCtx.getDTDFilePath(req.getCmdName(),
							req.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(NOTIFICATIONINFO);
		rootElement.setAttribute(TASKID, taskName);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(EDIT);
		rootElement.appendChild(actionElement);		
		Element eventElement = doc.createElement(DTEVENT);
		eventElement.setAttribute(EVENTNAME, event.getEventName());
		eventElement.setAttribute(EVENTTYPE, event.getEventType());
		eventElement.setAttribute(EVENTCONDITION, event.getEventCondition());
		eventElement.setAttribute(EVENTSTATUS, event.getEventStatus());
		generateAction(eventElement, event);		
		actionElement.appendChild(eventElement);
		String data = null;

		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}
	
	/**
	 * Builds only the root and a Delete child; with taskName "T" and eventName "E" the body is
	 * NotificationInfo TaskId="T" containing Delete EventName="E".
	 */
	public CommandRequest generateDeleteEventRequest(String taskName,
			String eventName) throws RequestException {
		CommandRequest req = getCommandRequest(NOTIFICATION,
				Constants.COMMAND_VERSION, "Xml");
		try {
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
					+ serverCtx.getDTDFilePath(req.getCmdName(),
							req.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(NOTIFICATIONINFO);
		rootElement.setAttribute(TASKID, taskName);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(DELETE);
		if(eventName != null){
			actionElement.setAttribute(EVENTNAME, eventName);
		}
		rootElement.appendChild(actionElement);				
		String data = null;

		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}	
	
	/**
	 * Same shape as the delete request but with a Get child; leaving eventName null sends a Get
	 * with no EventName attribute.
	 */
	public CommandRequest generateGetEventRequest(String taskName,
			String eventName) throws RequestException {
		CommandRequest req = getCommandRequest(NOTIFICATION,
				Constants.COMMAND_VERSION, "Xml");
		try {
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
					+ serverCtx.getDTDFilePath(req.getCmdName(),
							req.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(NOTIFICATIONINFO);
		rootElement.setAttribute(TASKID, taskName);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(GET);
		if(eventName != null){
			actionElement.setAttribute(EVENTNAME, eventName);
		}
		rootElement.appendChild(actionElement);				
		String data = null;

		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}
	
	/**
	 * Writes one DTAction per entry of the event's action array, in array order, each holding a
	 * Property element per key with KeyName and KeyValue attributes, followed by an Email element
	 * when the action has email info.
	 */
	private void generateAction(Element parent, EventInfo eInfo) {
		Element actionElement = null;
		Element propElement = null;
		ActionInfo[] aInfo = eInfo.getActions();
		for (int i = 0; i < aInfo.length; i++) {
			actionElement = doc.createElement(DTACTION);
			actionElement.setAttribute(ACTIONNAME, aInfo[i].getActionName());
			actionElement.setAttribute(ACTIONTYPE, aInfo[i].getActionType());
			Enumeration keys = aInfo[i].getKeys();
			propElement = doc.createElement(PROPERTY);
			while (keys.hasMoreElements()) {				
				propElement = doc.createElement(PROPERTY);
				String key = (String) keys.nextElement();
				String value = (String) aInfo[i].getValue(key);
				// Mirrors the decryption in startElement: a key of "Password" in any letter case
				// has its value encrypted before it is written.
				if (key.equalsIgnoreCase("Password")) {
					value = Util.encryptPassword(value);
				}
				propElement.setAttribute(KEYNAME, key);
				propElement.setAttribute(KEYVALUE, value);
				actionElement.appendChild(propElement);
			}
			if (aInfo[i].getEmailInfo() != null) {
				generateEmailElement(actionElement, aInfo[i]);
			}
			// The action is appended to the DTEvent only after its properties and email element
			// are complete.
			parent.appendChild(actionElement);
		}
	}

	private void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	private String getTaskName() {
		return taskName;
	}

	/**
	 * Subject and body are written as attributes named like their own elements, for example
	 * Subject Subject="..." and Body Body="..."; the Attachments element is added only when the
	 * email has an attachment.
	 */
	private void generateEmailElement(Element parent, ActionInfo aInfo) {
		Element emailElement = doc.createElement(EMAIL);
		EmailInfo emailInfo = aInfo.getEmailInfo();
		Element subjectElement = doc.createElement(SUBJECT);
		subjectElement.setAttribute(SUBJECT, emailInfo.getSubject());
		emailElement.appendChild(subjectElement);
		Element bodyElement = doc.createElement(BODY);
		bodyElement.setAttribute(BODY, emailInfo.getBody());
		emailElement.appendChild(bodyElement);
		if (emailInfo.getAttachment() != null) {
			generateAttachmentElement(emailElement, emailInfo);
		}
		parent.appendChild(emailElement);
	}

	/**
	 * ObjectType and ObjectId are always written on Attachments, but nested content is produced
	 * only for object type 1; any other type leaves Attachments with just these two attributes.
	 */
	private void generateAttachmentElement(Element parent, EmailInfo emailInfo) {
		Attachment attachment = emailInfo.getAttachment();
		Element attachmentsElement = doc.createElement(ATTACHMENTS);
		attachmentsElement.setAttribute(OBJECT_TYPE, String.valueOf(emailInfo
				.getObjectType()));
		attachmentsElement.setAttribute(OBJECT_ID, emailInfo
				.getObjectId());
		// object type 1 is a task
		if (emailInfo.getObjectType() == 1) {
			// Relies on the attachment being a TaskAttachment whenever ObjectType is 1, since the
			// cast would otherwise throw ClassCastException.
			generateTaskAttachmentElement(attachmentsElement,
					(TaskAttachment) attachment);
		}
		parent.appendChild(attachmentsElement);
	}

	/**
	 * MaxAttachmentSize is always written; the summary, task log and error records parts are each
	 * optional and, when present, appear in that order.
	 */
	private void generateTaskAttachmentElement(Element parent,
			TaskAttachment taskAttachment) {
		Element taskAttachmentElement = doc.createElement(TASK_ATTACHMENTS);
		taskAttachmentElement.setAttribute(MAX_ATTACHMENT_SIZE, String
				.valueOf(taskAttachment.getMaxAttachmentSize()));
		SummaryAttachment summaryAttachment = taskAttachment
				.getSummaryAttachment();
		if (summaryAttachment != null) {
			generateSummaryAttachmentElement(taskAttachmentElement,
					summaryAttachment);
		}

		TaskLogAttachment taskLogattachment = taskAttachment
				.getTaskLogAttachment();
		if (taskLogattachment != null) {
			generateTaskLogAttachmentElement(taskAttachmentElement,
					taskLogattachment);
		}

		ErrorRecordsAttachment errorRecordsAttachment = taskAttachment
				.getErrorRecordsAttachment();
		if (errorRecordsAttachment != null) {
			generateErrorRecordsAttchmentElement(taskAttachmentElement,
					errorRecordsAttachment);
		}
		parent.appendChild(taskAttachmentElement);

	}

	/**
	 * Writes one Report per int in the array; for example reports {2, 5} gives two Report elements
	 * with ReportConstant "2" and "5", and an empty array leaves an empty SummaryAttachment.
	 */
	private void generateSummaryAttachmentElement(Element parent,
			SummaryAttachment summaryAttachment) {
		Element summaryAttachmentElement = doc.createElement(SUMMARY_ATTACHMENT);
		int[] reports = summaryAttachment.getAttachedReports();
		for (int i = 0; i < reports.length; i++) {
			Element reportElement = doc.createElement(REPORT);
			reportElement.setAttribute(REPORTCONSTANT, String.valueOf(reports[i]));
			summaryAttachmentElement.appendChild(reportElement);
		}
		parent.appendChild(summaryAttachmentElement);

	}

	/**
	 * Wraps the task log filter in a TaskLogAttachment element; all filtering detail comes from
	 * generateTaskLogFilterElement.
	 */
	private void generateTaskLogAttachmentElement(Element parent,
			TaskLogAttachment taskLogattachment) {
		Element taskLogAttachmentElement = doc
				.createElement(TASK_LOG_ATTACHMENT);
		generateTaskLogFilterElement(taskLogAttachmentElement, taskLogattachment);
		parent.appendChild(taskLogAttachmentElement);
	}

	/**
	 * The ComponentFilter is added only when the component collection is non-empty; an empty
	 * collection yields a bare ErrorRecordsAttachment, and each component is cast to String for
	 * its ComponentId.
	 */
	private void generateErrorRecordsAttchmentElement(Element parent,
			ErrorRecordsAttachment errorRecordsAttachment) {
		Element errorRecordsAttachmentElement = doc
				.createElement(ERROR_RECORDS_ATTACHMENT);
		if (errorRecordsAttachment.getComponents().size() > 0) {
			Element componentFilterElement = doc.createElement(COMPONENTFILTER);
			Iterator components = errorRecordsAttachment.getComponents()
					.iterator();
			while (components.hasNext()) {
				Element componentElement = doc.createElement(COMPONENT);
				componentElement
						.setAttribute(COMPONENTID, (String) components.next());
				componentFilterElement.appendChild(componentElement);
			}
			errorRecordsAttachmentElement.appendChild(componentFilterElement);

		}
		parent.appendChild(errorRecordsAttachmentElement);

	}

	/**
	 * The LogFilter is always written first, followed by a ComponentFilter only when the
	 * attachment lists at least one component.
	 */
	private void generateTaskLogFilterElement(Element parent, TaskLogAttachment taskLogAttachment) {
		Element taskLogFilterElement = doc.createElement(TASKLOGFILTER);
		generateLogFilterElement(taskLogFilterElement, taskLogAttachment);
		if (taskLogAttachment.getComponents().size() > 0) {
			Element componentFilterElement = doc.createElement(COMPONENTFILTER);
			Iterator components = taskLogAttachment.getComponents()
					.iterator();
			while (components.hasNext()) {
				Element componentElement = doc.createElement(COMPONENT);
				componentElement
						.setAttribute(COMPONENTID, (String) components.next());
				componentFilterElement.appendChild(componentElement);

			}
			taskLogFilterElement.appendChild(componentFilterElement);
		}
		parent.appendChild(taskLogFilterElement);

	}

	/**
	 * LogOrderFilter carries the order as text and the log count; for example getNoOfLogs()
	 * returning 50 writes NoOfLogs="50". LogLevelFilter is then appended after it.
	 */
	private void generateLogFilterElement(Element parent, TaskLogAttachment taskLogAttachment) {

		Element logFilterElement = doc.createElement(LOGFILTER);
		Element logOrderFilterElement = doc.createElement(LOGORDERFILTER);
		logOrderFilterElement.setAttribute(ORDER, taskLogAttachment
				.getLogOrderAsString());
		logOrderFilterElement.setAttribute(NO_OF_LOGS, String
				.valueOf(taskLogAttachment.getNoOfLogs()));
		logFilterElement.appendChild(logOrderFilterElement);
		generateLogLevelFilterElement(logFilterElement, taskLogAttachment);
		parent.appendChild(logFilterElement);

	}

	/**
	 * One LogLevel element per int in the array, keeping array order; the LogLevelFilter is
	 * appended even when the array is empty, so an empty level list gives an empty filter element.
	 */
	private void generateLogLevelFilterElement(Element parent, TaskLogAttachment taskLogAttachment) {
		Element logLevelFilterElement = doc.createElement(LOGLEVELFILTER);
		int[] logLevels = taskLogAttachment.getLogLevels();
		for (int i = 0; i < logLevels.length; i++) {
			Element logLevelElement = doc.createElement(LOGLEVEL);
			logLevelElement.setAttribute(LOGLEVELCONSTANT, String
					.valueOf(logLevels[i]));
			logLevelFilterElement.appendChild(logLevelElement);
		}
		parent.appendChild(logLevelFilterElement);

	}

}
