/*
 * Fetches the event definitions of a task from the server and returns them as an EventInfo array.
 * getEvent first builds a "Notification" request with generateGetEventRequest, then sends it
 * through the RequestManager singleton. It hands the reply to the inherited parseResponse and
 * reads the parsed list back from the inherited dataObject field. The doc and eventList fields are
 * instance state that each call overwrites, so one handler serves one request at a time.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DTEmailNotificationHandler extends AbstractXMLHandler {
	
	private static final String NOTIFICATION ="Notification";
	
	private static final String NOTIFICATIONINFO = "NotificationInfo";
	
	private static final String ADD= "Add";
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
	private static final String MAX_ATTACHMENT_SIZE = "MaxAttachmentSize";
	
	private static final String TASKMESSAGE = "TaskMessage";
	private static final String SUMMARY = "Summary";
	private static final String SENDSUMMARY = "SendSummary";
	private static final String TASKLOG = "TaskLog";	
	private static final String LOGFILTER = "LogFilter";
	private static final String LOGORDERFILTER = "LogOrderFilter";
	private static final String ORDER = "Order";
	private static final String NO_OF_LOGS = "NoOfLogs";
	private static final String LOGLEVELFILTER = "LogLevelFilter";
	
	private static final String CRITICAL = "Critical";
	private static final String WARNING = "Warning";
	private static final String ERROR = "Error";
	private static final String INFO = "Info";
	private static final String ERRORLOG = "ErrorLog";
	private static final String ALL = "All";
	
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
	 * Emptied at the start of each getEvent call and then replaced by the parsed result, so it
	 * holds only the latest reply.
	 */
	private ArrayList eventList = null;
	/**
	 * The request document built by the most recent generateGetEventRequest call; each call
	 * replaces it with a fresh document.
	 */
	private Document doc = null;
	private EventInfo eventInfo = null;
	private ActionInfo actionInfo = null;
	private String taskName;
    private String errCode = null;
	
	public DTEmailNotificationHandler(ServerHandle handle) throws DTConsoleException{
		super(handle);
	}
	
	/**
	 * Classpath location of the notification rules resource handed to the inherited XML handling,
	 * which turns a reply into dataObject.
	 */
	protected String getRulesPath() {
		 return "com/lanronia/dt/console/communication/handler/rules/NotificationCommandRules.xml";
	}
	
	/**
	 * Adds nothing to the supplied digester.
	 */
	public void getRules(Digester digester) {
		
	}
	
	/**
	 * Builds, sends and parses in one synchronous call; a null eventName sends a Get element with
	 * no EventName attribute.
	 */
	public EventInfo[] getEvent(String taskName, String eventName) throws RequestException, ResponseException{
		// Starts from an empty list, but the assignment after parsing replaces it with whatever
		// parseResponse produced.
		eventList  = new ArrayList();		
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),generateGetEventRequest(taskName,eventName));		
		parseResponse(response);
		// Relies on parseResponse having stored an ArrayList in dataObject; any other type fails
		// here with ClassCastException.
		eventList = (ArrayList)dataObject;
		// The typed zero-length array makes toArray return EventInfo[], so every element of the
		// parsed list must be an EventInfo.
		return (EventInfo[]) eventList.toArray(new EventInfo[0]);		
	}
	
	public CommandRequest generateGetEventRequest(String taskName, String eventName) throws RequestException{
		// The command name and the "Xml" type together choose which server-specific DTD the empty
		// document below is bound to.
		CommandRequest req = getCommandRequest(NOTIFICATION, Constants.COMMAND_VERSION, "Xml");
		try {
		  	// The DTD path becomes a file URL; an XMLException is rethrown as RequestException and
		  	// keeps both the short and the detailed message.
		  	doc = XMLUtility.getDocument(req.getCmdName(), new StringBuilder("file:///").append(serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType())).toString());
		} catch (XMLException de){
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		
		// For taskName "T1" and eventName "E1" the finished document is <NotificationInfo
		// TaskId="T1"><Get EventName="E1"/></NotificationInfo>.
		Element rootElement = doc.createElement(NOTIFICATIONINFO);		
		rootElement.setAttribute(TASKID,taskName);
		
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(GET);
		if(eventName != null)
			actionElement.setAttribute(EVENTNAME,eventName);
		
		rootElement.appendChild(actionElement);
		
		String data = null;
		// Any serialisation failure becomes a RequestException that carries only the exception
		// message.
		try{
			data = XMLUtility.documentToString(doc);
		}catch(Exception e){
			throw new RequestException(e.getMessage());
		}		
		req.setData(data);		
		return req;	
	}

}
