/*
 * Builds XML command requests for managing task chains on a server, and reads the XML replies back
 * into data objects. Each public generate method resets the state its matching parse method reads.
 * It then calls a private builder that gets a fresh request and DOM document from generateDoc,
 * adds elements under a TaskChain root, and serializes the document into the request data. The SAX
 * callbacks startElement, endElement and characters fill the shared fields as a reply is parsed.
 * Each public parse method calls parseResponse on the inherited response and returns what those
 * fields hold. A parse call therefore has to follow the matching generate call on the same
 * instance, since most of the lists and flags it reads are created or reset there.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.IdGenerator;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.task.TaskProgress;
import com.lanronia.dt.console.communication.dataobjects.taskchain.DetailedTaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.taskchain.TaskChainTaskInstanceInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keeps the state of a single exchange in instance fields that every generate and parse call
 * overwrites, so interleaved exchanges on one instance would mix their results.
 */
public class TaskChainXMLHandler extends BaseXMLHandler {
	
	private final static String TASK_CHAIN = "TaskChain";
	private final static String DELETE = "Delete";
	private final static String START = "Start";
	private final static String STOP = "Stop";
	private final static String RESUME = "Resume";
	private final static String EXECUTE = "Execute";
	private final static String ADD = "Add";
	private final static String EDIT = "Edit";
	private final static String GET = "Get";
	private final static String LIST_TASKS = "ListTasks";
	/**
	 * Element name for one entry inside a ListTasks reply; its Name attribute holds the task name
	 * that startElement collects.
	 */
	public final static String LIST = "List";
	
	public final static String ATTR_NAME = "Name";
    private final static String TASK_CHAIN_INFO = "TaskChainInfo";
    private final static String TASK_CHAIN_RUN_INFO = "TaskChainRunInfo";
    private final static String TASK_INSTANCE_ID = "InstanceId";
    private final static String EXECUTION_ID ="ExecutionId";
    private final static String DETAILED_CHAIN_RUN_INFO = "DetailedTaskChainRunInfo";
    private final static String DETAILED_TASK_INFO = "TaskDetailsData";
    private final static String CHAIN_RUN_INFO = "ChainRunInfo";
    private final static String TASK_CHAIN_STATUS = "TaskChainStatus";
    private final static String TASK_CHAIN_START_TIME = "TaskChainStartTime";
    private final static String TASK_CHAIN_END_TIME = "TaskChainEndTime";
    private final static String IS_TASK_CHAIN_RUNNING = "IsTaskChainRunning";
    private final static String IS_RESUMABLE = "IsResumable";
    private final static String TASK_CHAIN_EXISTS = "TaskChainExists";
    private final static String RUNTIME_PROPERTIES = "RuntimeProperties";
    private final static String TASK_PARAMS = "TaskParams";
    private final static String TASK_ID = "TaskId";    
    private final static String COMPONENT_PARAMS = "ComponentParams";
    private final static String COMPONENT_INSTANCE_NAME = "ComponentInstanceName";
    private final static String PROPERTY = "Property";
    /**
     * The two attribute names of a Property element are lower case, unlike the others here; both
     * the request builders and startElement use them.
     */
    private final static String NAME = "name";
    private final static String VALUE = "value";
    private final static String RUNTIME_PROPERTY_GROUP = "RuntimePropertyGroup";
    private final static String RESPONSE_DATA =  "ResponseData";
    private final static String RESPONSE_MESSAGE = "Message";

	private final static String RUN_INFO = "RunInfo";
	private final static String STATUS = "Status";
	private final static String UIINFO = "UIInfo";
	private final static String EXIST_INFO = "ExistInfo";
	private final static String DOES_EXIST = "DoesExist";
 
	private final static  String RESUMABLE_INFO =   "ResumableInfo";
	private final static  String RESUMABLE      =   "Resumable";
	

	private final static String CHAIN_EVENT = "ChainEvent";
	private final static String CHAIN_INFO = "ChainInfo";
	private final static String ACTION_ID = "ActionId";
	private final static String EVENT_NAME = "EventName";
	private final static String EVENT_STATUS = "EventStatus";
	private final static String EVENT_CONDITION = "EventCondition";
	private final static String RUN_TASK_ACTION ="RunTaskAction";
	private final static String TASK_CHAIN_NAME = "TaskChainName";
	private final static String TASK_CHAIN_EXECUTION_ID = "TaskChainExecutionId";
	private final static String TASK_CHAIN_SCHEDULE_NAME = "TaskChainScheduleName";
	private final static String START_TIME_FROM = "StartTimeFrom";
    private final static String START_TIME_TO = "StartTimeTo";
    private final static String END_TIME_FROM = "EndTimeFrom";
    private final static String END_TIME_TO = "EndTimeTo"; 
	private final static String EXECUTED_BY = "ExecutedBy";
	private final static String NODE_NAME = "NodeName";
	private final static String SOURCE_TASK_ID = "SourceTaskId";
	private final static String TARGET_TASK_ID = "TargetTaskId";
	private final static String PRE_CONDITION = "PreCondition";
	
	private final static String ENABLE = "Enable";
	private final static String DISABLE = "Disable"; 
	private final static String ERROR_CODE = "ErrorCode";
	private final static String ERROR_INFO = "ErrorInfo";
	private final static String ERROR_MESSAGE = "ErrorMessage";
	
	/**
	 * Status given to a parsed chain whose TaskChainStatus attribute is absent or blank.
	 */
	private final static String CHAIN_DEFAULT_STATUS = "Deployed";

	private final static String VERSION = "Version";
	private final static String IS_VERSIONED = "IsVersioned";
	private final static String STATE = "State";
	private final static String START_TIME = "StartTime";
    private final static String END_TIME = "EndTime";
	private final static String SCHEDULENAME = "ScheduleName";
	private final static String IS_RUNNING_IN_EXCLUSIVE_MODE = "IsRunningInExclusiveMode";
	private final static String INFILE = "InFile";
	private final static String OUTFILE = "OutFile";
	private final static String PFDFILE = "PFDFile";
	private final static String IS_TASK_RESTARTABLE= "IsRestartable";
	private final static String TASK_PROGRESS = "TaskProgress";
    private final static String NUM_ROWS_IN = "NumRowsIn";
    private final static String NUM_ROWS_OUT = "NumRowsOut";
    
	
	/**
	 * Receives one TaskChainInfo per closed ChainInfo element; only the Get request builders
	 * create it, so it is null until one of them has run.
	 */
	private ArrayList chainList = null;
	/**
	 * Task names from List elements; a new list is made each time a ListTasks element opens.
	 */
	private ArrayList listTasks = null;
	/**
	 * True only between the start and end of ListTasks, so List elements anywhere else in a reply
	 * are ignored.
	 */
	private boolean isTaskList = false;
	/**
	 * Receives each closed ChainRunInfo. When it is null, the ChainRunInfo goes into
	 * detailedChainExecInfo instead, which is why the detailed-run request builder sets it to
	 * null.
	 */
	private ArrayList chainRunInfoList = null;
	private ArrayList taskRunInfoList = null;
	/**
	 * Document being built; generateDoc replaces it at the start of every request builder, and the
	 * element helpers create their nodes from it.
	 */
	private Document doc = null;
	private TaskChainInfo chainInfo = null;
	/**
	 * Property elements accumulate here until the enclosing ChainInfo closes; it is created lazily
	 * and reset to null once attached to the chain.
	 */
	private Properties chainProperties = null;
	/**
	 * Most recent ChainRunInfo seen; each TaskProgress element is added to it when that element
	 * closes.
	 */
	private TaskChainRunInfo chainRunInfo = null;
	private TaskProgress tp = null;
	private TaskInfo taskInfo = null;
	private RunTaskActionInfo runTaskAction = null;
	private ChainEventInfo eventInfo = null;
	/**
	 * Text gathered by characters(). It is cleared only when a UIInfo element opens, so at
	 * UIInfo's end it holds all text seen since that point.
	 */
	private StringBuffer msgData = new StringBuffer();
	private boolean chainRunningStatus = false;
	private boolean chainExist = false;
	
	private String responseMessage = null;
	private DetailedTaskChainRunInfo detailedChainExecInfo;
	private boolean chainResumable;
	
	/**
	 * Source of the object cache that the two Get parsers use to answer no-value-change replies.
	 */
	private BaseHandler baseHandler;

	public TaskChainXMLHandler(ServerHandle handler, BaseHandler baseHandler) throws DTConsoleException
	{
		super(handler);
		
		this.baseHandler = baseHandler;
	}
	
	/**
	 * Reads the whole file into one byte array sized from File.length, then decodes it with the
	 * platform default charset. The stream is closed in finally even when readFully throws, and
	 * readFully throws EOFException if fewer bytes than the recorded length can be read.
	 */
	private String getBytes(String fileName) throws IOException
	{
		File f = new File(fileName);
		int fileSize = (int)f.length();
		FileInputStream fin = new FileInputStream(f);
		DataInputStream in = new DataInputStream(fin);
		byte[] bytecodes = new byte[fileSize];
		try {
			in.readFully(bytecodes);
		}
		finally {
			in.close();
		}
		
	    String str = new String(bytecodes);
	    return (str);
	}
	
	/**
	 * Dispatches on the element's local name and records its attributes in the shared fields; most
	 * branches create a data object that endElement later files into a list or parent. Boolean
	 * attributes go through Boolean.valueOf, so a missing or non-true value reads as false.
	 * Integer and timestamp attributes are parsed strictly and throw if absent or malformed.
	 */
	public void startElement(String namespaceURI, String localName,
			String rawName, Attributes atts) throws SAXException 
	{
		if(localName.equals(RUN_INFO))
			chainRunningStatus =Boolean.valueOf(atts.getValue(STATUS)).booleanValue();
		
        else if (localName.equals(LIST_TASKS)) 
        {
        	isTaskList = true;
        	listTasks = new ArrayList();
        }
        else if (localName.equals(LIST)) 
        {
        	if(isTaskList)
        		listTasks.add(atts.getValue(ATTR_NAME));
        }
		else if(localName.equals(EXIST_INFO))
			chainExist=Boolean.valueOf(atts.getValue(DOES_EXIST)).booleanValue();
		
		else if(localName.equals(RESUMABLE_INFO))
		    chainResumable=Boolean.valueOf(atts.getValue(RESUMABLE)).booleanValue();
				
	 	else if (localName.equals(CHAIN_INFO)) 
    	{
    		chainInfo = new TaskChainInfo(atts.getValue(TASK_CHAIN_NAME));
    		// Get status, from server.
    		String chainStatus = atts.getValue(TASK_CHAIN_STATUS);
    		// Example: an absent attribute, or one made only of spaces, trims to length 0 and
    		// becomes Deployed; any other value is kept exactly as sent, untrimmed.
    		if(chainStatus == null || chainStatus.trim().length() <= 0)
    			chainStatus = CHAIN_DEFAULT_STATUS;
    		chainInfo.setTaskChainStatus(chainStatus);
    	}
    	else if(localName.equals(PROPERTY))
    	{
    		// Properties are not tied to a particular ChainInfo here: every Property seen before
    		// the next ChainInfo closes lands in the same set. Properties is a Hashtable, so a
    		// missing name or value attribute makes put throw NullPointerException.
    		if(chainProperties == null)
    		{
    			chainProperties = new Properties();
    		}
    		chainProperties.put(atts.getValue(NAME),atts.getValue(VALUE));
    	}
    	else if(localName.equals(UIINFO))
    	{
    		// Empties the text buffer so the UIInfo content starts clean; text gathered from
    		// earlier elements is dropped.
    		msgData = new StringBuffer();
    	}
        else if (localName.equals(CHAIN_EVENT)) 
    	{
    		eventInfo = new ChainEventInfo(atts.getValue(EVENT_NAME));
    		eventInfo.setEventCondition(atts.getValue(EVENT_CONDITION));
    		eventInfo.setSourceTaskName(atts.getValue(SOURCE_TASK_ID));
    		eventInfo.setActionId(atts.getValue(ACTION_ID));
    		// Only the exact string Enable enables the event; any other value, including a
    		// lower-case enable, disables it.
    		if(atts.getValue(EVENT_STATUS).equals(ENABLE))
    			eventInfo.setEventStatus(true);
    		else 
    			eventInfo.setEventStatus(false);
    		
    	}
    	else if(localName.equals(RUN_TASK_ACTION))
    	{
    		runTaskAction = new RunTaskActionInfo();
    		runTaskAction.setActionId(atts.getValue(ACTION_ID));
    		runTaskAction.setTargetTaskId(atts.getValue(TARGET_TASK_ID));
    		runTaskAction.setPreCondition(atts.getValue(PRE_CONDITION));
    		
    	}
    	else if (localName.equals(CHAIN_RUN_INFO)) 
        {    		
    		chainRunInfo = new TaskChainRunInfo();
    		chainRunInfo.setTaskChainName(atts.getValue(TASK_CHAIN_NAME));
    		// Execution id and start time are required, because parseInt and Timestamp.valueOf
    		// throw on a missing or malformed value. The end time is set only when the attribute
    		// is present.
    		chainRunInfo.setTaskChainExecutionId(Integer.parseInt(atts.getValue(TASK_CHAIN_EXECUTION_ID)));
    		chainRunInfo.setTaskChainStatus(atts.getValue(TASK_CHAIN_STATUS));
    		chainRunInfo.setTaskChainStartTime(Timestamp.valueOf(atts.getValue(TASK_CHAIN_START_TIME)));
    		if(atts.getValue(TASK_CHAIN_END_TIME) != null )
    		    chainRunInfo.setTaskChainEndTime(Timestamp.valueOf(atts.getValue(TASK_CHAIN_END_TIME)));
    		chainRunInfo.setTaskChainScheduleName(atts.getValue(TASK_CHAIN_SCHEDULE_NAME)); 
    		chainRunInfo.setExecutedBy(atts.getValue(EXECUTED_BY));
    		chainRunInfo.setNodeName(atts.getValue(NODE_NAME));
    		
    		// IsResumable is applied only when present, so otherwise the run info keeps whatever
    		// default its own class gives.
    		if( atts.getValue(IS_RESUMABLE) != null ){
    		    chainRunInfo.setResumable(Boolean.valueOf(atts.getValue(IS_RESUMABLE)).booleanValue());
    		}
        } 
    	else if( localName.equals(TASK_PROGRESS) ) {
    	    // Builds a progress record from required integer attributes. It is attached to the
    	    // current chainRunInfo when the element closes, so it must come after a ChainRunInfo
    	    // element in the reply.
    	    String taskId = atts.getValue(TASK_ID);
            int taskExecId = Integer.parseInt(atts.getValue(EXECUTION_ID));
            int numRowsIn = Integer.parseInt(atts.getValue(NUM_ROWS_IN));
            int numRowsOut = Integer.parseInt(atts.getValue(NUM_ROWS_OUT));
            String taskInstanceId = atts.getValue(TASK_INSTANCE_ID);
            String status = atts.getValue(STATE);
            tp = new TaskProgress(taskId, taskExecId, taskInstanceId, status, numRowsIn, numRowsOut);
    	}
    	else if (localName.equals(DETAILED_CHAIN_RUN_INFO)) 
    	{
    		detailedChainExecInfo = new DetailedTaskChainRunInfo();
    	}
    	else if(localName.equals(DETAILED_TASK_INFO)) 
    	{
    		// Create Task Chain task instance info
    		TaskChainTaskInstanceInfo  tInstanceInfo = new TaskChainTaskInstanceInfo();
    		
    		// Create TaskInfo
    		taskInfo = new TaskInfo(atts.getValue(TASK_ID), Integer.parseInt(atts.getValue(EXECUTION_ID)), atts.getValue(STATE));
    		
    		tInstanceInfo.setTaskInstanceId(atts.getValue(TASK_INSTANCE_ID));
    		taskInfo.setVersion(Integer.parseInt(atts.getValue(VERSION)));
    		taskInfo.setIsVersioned(Boolean.valueOf(atts.getValue(IS_VERSIONED)));
    		taskInfo.setStartTime(Timestamp.valueOf(atts.getValue(START_TIME)));
            String endTimeValue = atts.getValue(END_TIME);
            Timestamp endTime = null;
            // An absent or blank end time stays null, while the start time must be a valid
            // timestamp string.
            if(endTimeValue != null && !endTimeValue.trim().equals(""))
                endTime = Timestamp.valueOf(endTimeValue);
    		taskInfo.setEndTime(endTime);
    		taskInfo.setScheduleName(atts.getValue(SCHEDULENAME));
    		taskInfo.setExecutedBy(atts.getValue(EXECUTED_BY));
    		taskInfo.setRunningInExclusiveMode(Boolean.valueOf(atts.getValue(IS_RUNNING_IN_EXCLUSIVE_MODE)));
    		taskInfo.setInFile(Boolean.valueOf(atts.getValue(INFILE)));
    		taskInfo.setOutFile(Boolean.valueOf(atts.getValue(OUTFILE)));
    		taskInfo.setPFDFile(Boolean.valueOf(atts.getValue(PFDFILE)));
    		taskInfo.setNodeName(atts.getValue(NODE_NAME));
    		taskInfo.setAsRestartable(Boolean.valueOf(atts.getValue(IS_TASK_RESTARTABLE)));

    		tInstanceInfo.setTaskInfo(taskInfo);
    		// Attached here at start rather than in endElement, so a DetailedTaskChainRunInfo
    		// element must have opened earlier in the same reply to create detailedChainExecInfo.
    		detailedChainExecInfo.addTaskInfo(tInstanceInfo);	
    	}
		else if (localName.equals(ERROR_INFO)) {
			// Marks the reply as an error for the inherited handling. errorResponse becomes the
			// message or an empty string. The MessageFormatter text for the error code is appended
			// to errorBuffer, so several ErrorInfo elements accumulate there.
			isErrorResponse = true;
			String errMsg = atts.getValue(ERROR_MESSAGE);
			if(errMsg != null && errMsg.length() > 0)
				errorResponse = errMsg;
			else
				errorResponse = "";
			errorBuffer.append(MessageFormatter.getMessage(atts.getValue(ERROR_CODE)));
		}
		else if(localName.equals(RESPONSE_DATA)) {
			// The start, execute and resume parsers return this value; a missing or empty Message
			// attribute is stored as an empty string.
			String resMsg = atts.getValue(RESPONSE_MESSAGE);
			if(resMsg != null && resMsg.length() > 0)
				responseMessage = resMsg;
			else
				responseMessage = "";
		}
	}
	
    /**
     * Files the objects made in startElement once their element closes. A ChainInfo is added to
     * chainList only at its end, so its RunTaskAction and ChainEvent children are handled while
     * chainInfo still refers to it.
     */
    public void endElement(String namespaceURI, String localName, String rawName)
			throws SAXException
	{
    	if(localName.equals(CHAIN_INFO)) {
    		// Attaches the collected properties, which are null if none were seen, and resets the
    		// collector so the next ChainInfo starts empty.
    		chainInfo.setProperties(chainProperties);
      		chainProperties = null;
    		chainList.add(chainInfo);
    	}
		else if (localName.equals(CHAIN_RUN_INFO)) {
			// A list present means a run-info query or execute; null means the detailed execution
			// request, whose single run info belongs to detailedChainExecInfo.
			if(chainRunInfoList != null)
				chainRunInfoList.add(chainRunInfo);
			else
				detailedChainExecInfo.setTCRunInfo(chainRunInfo);
		}
		else if(localName.equals(DETAILED_TASK_INFO))
		    taskRunInfoList.add(taskInfo);
		else if(localName.equals(CHAIN_EVENT))
			addEventToRunTaskAction(eventInfo);
		else if(localName.equals(RUN_TASK_ACTION)) {
			// Actions are added at their end tag, so an event can link only to an action whose
			// RunTaskAction closed before the event's ChainEvent closed.
			chainInfo.addRunTaskAction(runTaskAction);
		}
		else if(localName.equals(UIINFO))
			chainInfo.setUIInfo(msgData.toString());
		else if(localName.equals(LIST_TASKS))
			isTaskList = false;
		else if(localName.equals(TASK_PROGRESS))
			chainRunInfo.addTaskProgressInfo(tp);
    }
  
	/**
	 * Links the event to the first action of the current chain whose id equals the event's action
	 * id, compared case-sensitively. An event with no matching action is dropped. Example: with
	 * actions A1 and A2, an event carrying A2 is linked to A2, while one carrying A3 is lost.
	 */
	private void addEventToRunTaskAction(ChainEventInfo eventInfo) {
    	RunTaskActionInfo[] actionInfos = chainInfo.getRunTaskActionInfos();
    	for (int i = 0; i < actionInfos.length; i++) {
			if(actionInfos[i].getactionId().equals(eventInfo.getActionId())) {
				actionInfos[i].setEventInfo(eventInfo);
				break;
			}
		}
	}

	/**
	 * Appends every text chunk of the reply, wherever it occurs, to msgData. A parser may split
	 * one text node over several calls, and appending joins the pieces.
	 */
	public void characters(char ch[], int start, int length) throws SAXException 
	{
		String data = new String(ch, start, length);
		if (data == null || data.length() == 0)
			return;
		else
			msgData.append(data);
		return;
	}
	
    /**
     * Builds an Add request from a chain object: chain properties become Property children of Add,
     * followed by a ChainInfo element. ChainInfo holds the RunTaskAction elements, then the
     * ChainEvent elements, then a UIInfo element. generateActionIds runs first so actions and
     * events share fresh ids, and it rewrites those ids on the caller's object too.
     */
    private CommandRequest generateAddEventRequest(TaskChainInfo taskChainInfo) throws RequestException
	{
		String data = null;
		
		CommandRequest req = generateDoc();
	  
		// generateDoc has just replaced doc, and every element below must come from that new
		// document.
		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);
		
		Element actionElement =  doc.createElement(ADD);
		
		// Appending Chain Properties as property elements
		appendProperties(doc, actionElement, taskChainInfo.getProperties());

		Element infoElement = doc.createElement(CHAIN_INFO);

		infoElement.setAttribute(TASK_CHAIN_NAME, taskChainInfo.getTaskChainName());
		Element uiInfoElement = doc.createElement(UIINFO);
		// The UI info is wrapped in a CDATA section, so markup characters in it are carried as
		// text rather than parsed as elements.
		CDATASection uiInfoNode = doc.createCDATASection(taskChainInfo.getUIInfo());
		uiInfoElement.appendChild(uiInfoNode);
		
		generateActionIds(taskChainInfo);
		//now append the action id to the run task node
		
		//Append RunTask actions before ChainEvent
		generateRunTaskAction(infoElement, taskChainInfo);
		
		// Append events
		generateChainEvent(infoElement, taskChainInfo);
		
		infoElement.appendChild(uiInfoElement);
		actionElement.appendChild(infoElement);
		
		rootElement.appendChild(actionElement);
		try {
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}

	/**
	 * Builds an Add request around raw chain XML without parsing that XML. An empty Add element is
	 * serialized, and the result is cut at the literal text of the empty Add tag. The chain text
	 * is placed inside explicit Add open and close tags.
	 */
	private CommandRequest generateAddEventRequest(String taskChainXML) throws RequestException {
		
		String data = null;
		

		CommandRequest req = generateDoc();

		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);
		
		Element actionElement =  doc.createElement(ADD);
		
		rootElement.appendChild(actionElement);
		String documentData = null;
		try{
			documentData = XMLUtility.documentToString(doc);
		}
		catch(XMLException xe) {
			throw new RequestException(xe.getMessage());		
		}
		try
		{
			// The 6 skipped characters are the length of the empty Add tag, and the tail stops one
			// character short of the serialized text's end. Everything from the first ChainInfo
			// tag to the end of the chain text is copied, including any closing tags after it. If
			// either marker is missing, indexOf gives -1 and substring throws, which becomes the
			// INVALID_XML RequestException.
			data = documentData.substring(0, documentData.indexOf("<Add/>"))
			+ "<"+ADD+">" +taskChainXML.substring(taskChainXML.indexOf("<ChainInfo"), taskChainXML.length()) + "</"+ADD+">" + 
			documentData.substring(documentData.indexOf("<Add/>") + 6, documentData.length() -1);
		}
		catch(Exception e){
			throw new RequestException( MessageFormatter.getMessage("INVALID_XML"));
		}

		req.setData(data);
		return req;
	}


    /**
     * Same layout as the object-based Add builder but under an Edit element. Action ids are
     * regenerated here as well, so each edit request gives the chain's actions and events new ids.
     */
    private CommandRequest generateEditEventRequest(TaskChainInfo taskChainInfo) throws RequestException
	{
		String data = null;
		
		CommandRequest req = generateDoc();
	  
		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);
		
		Element actionElement =  doc.createElement(EDIT);
		
		// Appending Chain Properties as property elements
		appendProperties(doc, actionElement, taskChainInfo.getProperties());
		
		Element infoElement = doc.createElement(CHAIN_INFO);

		infoElement.setAttribute(TASK_CHAIN_NAME, taskChainInfo.getTaskChainName());
		Element uiInfoElement = doc.createElement(UIINFO);
		CDATASection uiInfoNode = doc.createCDATASection(taskChainInfo.getUIInfo());
		uiInfoElement.appendChild(uiInfoNode);
		
		generateActionIds(taskChainInfo);
		//now append the action id to the run task node
		
		// append the RunTaskAction before chainEvents		
		generateRunTaskAction(infoElement, taskChainInfo);
		
		// Append events
		generateChainEvent(infoElement, taskChainInfo);
		
		infoElement.appendChild(uiInfoElement);
		actionElement.appendChild(infoElement);
		
		rootElement.appendChild(actionElement);
		
		try {
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);			
		
		return req;
	}


	/**
	 * Same splice as the raw-XML Add builder, keyed on the literal empty Edit tag, whose 7
	 * characters are skipped. A failure also prints the stack trace before the INVALID_XML
	 * RequestException is thrown.
	 */
	private CommandRequest generateEditEventRequest(String taskChainXML) throws RequestException {
	
	String data = null;


	CommandRequest req = generateDoc();

	Element rootElement = doc.createElement(TASK_CHAIN);
	doc.appendChild(rootElement);

	Element actionElement =  doc.createElement(EDIT);

	rootElement.appendChild(actionElement);
	String documentData = null;
	try{
		documentData = XMLUtility.documentToString(doc);
	}	catch(XMLException xe) {
		throw new RequestException(xe.getMessage());		
	}
	try
	{
	data = documentData.substring(0, documentData.indexOf("<Edit/>"))
	+ "<"+EDIT+">" + taskChainXML.substring(taskChainXML.indexOf("<ChainInfo"), taskChainXML.length()) + "</"+EDIT+">" + 
	documentData.substring(documentData.indexOf("<Edit/>") + 7, documentData.length() -1);
	}
	catch(Exception e){
		e.printStackTrace();
		throw new RequestException( MessageFormatter.getMessage("INVALID_XML"));
	}

	req.setData(data);
	return req;
}

    /**
     * Shortcut for requests that carry no execution id.
     */
    private CommandRequest generateEventRequest(String action, String taskChainName)throws RequestException
	{
    	return generateEventRequest(action, taskChainName, null);
	}

    
    /**
     * Builds a request with one action element. Get wraps a TaskChainInfo element inside a Get
     * element, while every other action becomes an element named after the action string itself. A
     * null chain name leaves out the TaskChainName attribute, and the get-all builder relies on
     * this by passing null.
     */
    private CommandRequest generateEventRequest(String action, String taskChainName, String taskChainExecutionId) throws RequestException 
	{
		CommandRequest req = generateDoc();
	  
		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);

		if(action.equals(GET)) {
			Element parentElement = doc.createElement(GET);
			rootElement.appendChild(parentElement);			
			Element actionElement = doc.createElement(TASK_CHAIN_INFO);
	
			if(taskChainName != null)
				actionElement.setAttribute(TASK_CHAIN_NAME, taskChainName);
			parentElement.appendChild(actionElement);
		}
		else {
			Element actionElement = doc.createElement(action);
			if(taskChainName != null)
				actionElement.setAttribute(TASK_CHAIN_NAME, taskChainName);
			
			// Resume and IsResumable requests also carry the execution id
			if( (action.equals(RESUME) || action.equals(IS_RESUMABLE)) && taskChainExecutionId != null) {
			    actionElement.setAttribute(TASK_CHAIN_EXECUTION_ID, taskChainExecutionId);
			}
			rootElement.appendChild(actionElement);
		}

		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}

    /**
     * Start or Execute with a named runtime property group. The action element, named by
     * actionType, gets one RuntimePropertyGroup child whose Name is runtimePGName. XML errors keep
     * both the short and the detailed message.
     */
    private CommandRequest generateStartChainRequest(String taskChainName, String runtimePGName, String actionType) throws RequestException 
	{
		CommandRequest req = generateDoc();
	  
		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(actionType);
		actionElement.setAttribute(TASK_CHAIN_NAME, taskChainName);
		rootElement.appendChild(actionElement);			

		Element runtimePropsElement = doc.createElement(RUNTIME_PROPERTY_GROUP);		
		runtimePropsElement.setAttribute(ATTR_NAME, runtimePGName);

		actionElement.appendChild(runtimePropsElement);

		try
		{
			req.setData(XMLUtility.documentToString(doc));
			return req;
		}
		catch(XMLException e)
		{
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
	}

	/**
	 * Start or Execute with explicit runtime values rather than a group name; the values are laid
	 * out by appendChainRuntimeProperties.
	 */
	private CommandRequest generateStartChainRequest(String taskChainName, Properties tcProps, TaskRuntimeProperties[] taskProps, String actionType) throws RequestException 
	{
		CommandRequest req = generateDoc();
	  
		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);
		Element actionElement = doc.createElement(actionType);
		actionElement.setAttribute(TASK_CHAIN_NAME, taskChainName);
		rootElement.appendChild(actionElement);			

		appendChainRuntimeProperties(doc, actionElement, tcProps, taskProps);

		try
		{
			req.setData(XMLUtility.documentToString(doc));
			return req;
		}
		catch(XMLException e)
		{
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
	}

	/**
	 * Always adds a RuntimeProperties element, empty when tcProps is null. It holds the
	 * chain-level Property elements, then one TaskParams element per task entry. Each TaskParams
	 * carries the task id string, its task-level Property elements and then its ComponentParams
	 * elements.
	 */
	private void appendChainRuntimeProperties(Document xmlDoc, Element actionElement, Properties tcProps, TaskRuntimeProperties[] taskProps)
	{
		Element runtimeElement = xmlDoc.createElement(RUNTIME_PROPERTIES);
		appendProperties(xmlDoc, runtimeElement, tcProps);
		actionElement.appendChild(runtimeElement);

		// Append task runtime props
		if(taskProps != null)
		{
			for(int i = 0; i < taskProps.length; i++)
			{
				Element taskParams = xmlDoc.createElement(TASK_PARAMS);
				taskParams.setAttribute(TASK_ID, taskProps[i].getTaskId().getString());
				appendProperties(xmlDoc, taskParams, taskProps[i].getTaskRuntimeProperties());
				appendComponentProperties(xmlDoc, taskParams, taskProps[i].getTransformerRuntimeProperties());
				runtimeElement.appendChild(taskParams);
			}
		}
	}

	/**
	 * A null array adds nothing. Each entry becomes a ComponentParams element, named by its
	 * component instance name, with its own Property children.
	 */
	private void appendComponentProperties(Document xmlDoc, Element element, TransformerRuntimeProperties[] compProps)
	{
		if(compProps != null)
		{
			for(int i = 0; i < compProps.length; i++)
			{
				Element compParams = xmlDoc.createElement(COMPONENT_PARAMS);
				compParams.setAttribute(COMPONENT_INSTANCE_NAME, compProps[i].getComponentInstanceName());
				appendProperties(xmlDoc, compParams, compProps[i].getRuntimeProperties());
				element.appendChild(compParams);
			}
		}
	}

	/**
	 * Writes one Property element per key, with lower-case name and value attributes. Elements
	 * come from the doc field, not xmlDoc; every caller passes doc, so both are the same document.
	 * Order follows the Properties key enumeration rather than insertion order, and a non-String
	 * key fails the cast.
	 */
	private void appendProperties(Document xmlDoc, Element element, Properties props)
	{
		if(props != null)
		{
			Enumeration keys = props.keys();

			while(keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();

				Element propertyElement = doc.createElement(PROPERTY);						
				propertyElement.setAttribute(NAME, key);						
				propertyElement.setAttribute(VALUE, props.getProperty(key));
				element.appendChild(propertyElement);
			}
		}
	}

    
    

    
     /**
      * Writes events by walking each action's event list, so only events attached to an action are
      * written, grouped by action in action order. Each ChainEvent carries the action id set by
      * generateActionIds, and EventStatus is Enable or Disable according to isEnabled.
      */
     private void generateChainEvent(Element parent, TaskChainInfo taskChainInfo) {
    	Element eventElement = null;
    	// generate chain events
    	RunTaskActionInfo[] runTaskActionInfo = taskChainInfo.getRunTaskActionInfos();
    	for(int j = 0; j < runTaskActionInfo.length; j++) {
	    	ChainEventInfo[] chainEventInfo = runTaskActionInfo[j].getEventInfos();
			for(int i = 0; i < chainEventInfo.length; i++) {
				eventElement = doc.createElement(CHAIN_EVENT);
				eventElement.setAttribute(ACTION_ID, chainEventInfo[i].getActionId());
				eventElement.setAttribute(EVENT_NAME, chainEventInfo[i].getEventName());
				eventElement.setAttribute(SOURCE_TASK_ID, chainEventInfo[i].getSourceTaskName());
				if(chainEventInfo[i].isEnabled())
					eventElement.setAttribute(EVENT_STATUS, ENABLE);
				else
					eventElement.setAttribute(EVENT_STATUS, DISABLE);
				
				eventElement.setAttribute(EVENT_CONDITION, chainEventInfo[i].getEventCondition());
				parent.appendChild(eventElement);
			}	
    	}
	}
    
    /**
     * Writes one RunTaskAction element per action with its id, target task and precondition. It
     * runs after generateActionIds so the ids are already set.
     */
    private void generateRunTaskAction(Element parent, TaskChainInfo taskChainInfo) {
    	Element eventElement = null;
    	RunTaskActionInfo[] runTaskActionInfo = taskChainInfo.getRunTaskActionInfos();
    	for(int i = 0; i < runTaskActionInfo.length; i++) {
    		eventElement = doc.createElement(RUN_TASK_ACTION);
    		eventElement.setAttribute(ACTION_ID, runTaskActionInfo[i].getactionId() );
    		eventElement.setAttribute(TARGET_TASK_ID, runTaskActionInfo[i].getTargetTaskId());
    		eventElement.setAttribute(PRE_CONDITION , runTaskActionInfo[i].getPreCondition());
    		parent.appendChild(eventElement);
    	}
	}

	/**
	 * Gives each action a new id made of A plus the next value from the shared IdGenerator, and
	 * copies it onto each of that action's events so the written elements match. Example: if the
	 * generator hands out 7 and then 8, the first action and its events get A7 and the second gets
	 * A8.
	 */
	private void generateActionIds(TaskChainInfo taskChainInfo) {
		//first generate action ids for all the RunTAskActions
		RunTaskActionInfo[] runTaskActionInfo = taskChainInfo.getRunTaskActionInfos();
		for(int i = 0; i < runTaskActionInfo.length; i++) {
			runTaskActionInfo[i].setActionId("A"+IdGenerator.getInstance().getNextChainActionId()) ;
			ChainEventInfo[] chainEventInfo = runTaskActionInfo[i].getEventInfos();
			for(int j = 0; j < chainEventInfo.length; j++) {
				chainEventInfo[j].setActionId(runTaskActionInfo[i].getactionId());
			}
		}
	}
    
    /**
     * Builds a Get TaskChainRunInfo query whose filters are all optional: a null argument, or -1
     * for the execution id, leaves that attribute out. Timestamps are written with
     * Timestamp.toString, the same form Timestamp.valueOf reads back in startElement.
     */
    private CommandRequest generateGetRequest(String taskChainName, int chainExectuionId, 
    			String chainScheduleName, Timestamp startTimeFrom, Timestamp startTimeTo,
    			Timestamp endTimeFrom, Timestamp endTimeTo) throws RequestException
	{
		CommandRequest req = generateDoc();
	  
		Element rootElement = doc.createElement(TASK_CHAIN);
		doc.appendChild(rootElement);
		Element parentElement = doc.createElement(GET);
		rootElement.appendChild(parentElement);
		Element actionElement = doc.createElement(TASK_CHAIN_RUN_INFO);

		if(taskChainName != null)
			actionElement.setAttribute(TASK_CHAIN_NAME, taskChainName);
		if(chainExectuionId != -1)
			actionElement.setAttribute(TASK_CHAIN_EXECUTION_ID, chainExectuionId + "");
		if(chainScheduleName != null)
			actionElement.setAttribute(TASK_CHAIN_SCHEDULE_NAME, chainScheduleName);
		if(startTimeFrom != null)
		    actionElement.setAttribute(START_TIME_FROM, startTimeFrom.toString());
		if(startTimeTo != null)
		    actionElement.setAttribute(START_TIME_TO, startTimeTo.toString());
		if(endTimeFrom != null)
			actionElement.setAttribute(END_TIME_FROM, endTimeFrom.toString());
		if(endTimeTo != null)
			actionElement.setAttribute(END_TIME_TO, endTimeTo.toString());
		
		parentElement.appendChild(actionElement);
		
		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
	
		return req;
	}
    
    /**
     * Starts every request: it creates the TaskChain command request in Xml form and replaces doc
     * with a new document for that command. The DTD path comes from the server context for the
     * command name and type, with a file URL prefix added. Elements from an earlier document
     * cannot be reused afterwards.
     */
    private CommandRequest generateDoc() throws RequestException {
    	CommandRequest req = getCommandRequest(TASK_CHAIN, Constants.COMMAND_VERSION, "Xml");
     	try {
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		}
    	catch(XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
    	}
    	return req;
    }
    
    /**
     * Builds Get with a DetailedTaskChainRunInfo child that carries the chain name and execution
     * id. The element is appended to the root first and then to Get; a DOM node has only one
     * parent, so the second append moves it and it ends up under Get alone.
     */
    private CommandRequest generateDetailedTCExecRequest(String taskChainName, int chainExecutionId) throws RequestException {
    	CommandRequest req = generateDoc();
    	
    	Element rootElement = doc.createElement(TASK_CHAIN);
	  	doc.appendChild(rootElement);
		Element parentElement = doc.createElement(GET);
		rootElement.appendChild(parentElement);
		Element actionElement = doc.createElement(DETAILED_CHAIN_RUN_INFO);
		rootElement.appendChild(actionElement);
		actionElement.setAttribute(TASK_CHAIN_NAME, taskChainName);
		actionElement.setAttribute(TASK_CHAIN_EXECUTION_ID, chainExecutionId + "");		

		parentElement.appendChild(actionElement);
	    
	    String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
    }
    /**
	 * Generates the request to add a Task Chain.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainInfo A TaskChainInfo object representing the Task Chain.
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */

  	public CommandRequest generateAddTaskChainRequest(ServerHandle handle, TaskChainInfo taskChainInfo) throws RequestException 
    {
		// The handle argument is not used; the request comes from the object-based Add builder.
		return generateAddEventRequest(taskChainInfo);
	}

	public void parseAddTaskChainResponse(ServerHandle handle, TaskChainInfo taskChainInfo) throws ResponseException 
    {
		// Nothing is returned and the arguments are unused; the only work is parseResponse on the
		// inherited response.
		parseResponse(response);
	}

	public CommandRequest generateAddTaskChainRequest(ServerHandle handle, String chainXML) throws RequestException 
    {
		return generateAddEventRequest(chainXML);
	}

	public void parseAddTaskChainResponse(ServerHandle handle, String chainXML) throws ResponseException 
    {
		parseResponse(response);
	}

	public CommandRequest generateDeployTaskChainRequest(ServerHandle handle, String chainXMLFileName) throws RequestException 
    {
		// The chain XML is read as text, not loaded as a document.
  		String chainXML = null;
  		try {
  			// The file is read as text and spliced into an Add request; a read failure becomes a
  			// RequestException carrying the IOException message.
  			chainXML = getBytes(chainXMLFileName);
 		}
  		catch(IOException ie) {
  			throw new RequestException(ie.getMessage());
  		}
		return generateAddEventRequest(chainXML);
	}

	public CommandRequest generateDeployTaskChainRequest(ServerHandle handle,
			String chainXMLFile, boolean isFileName) 
	throws RequestException {
		// The chain XML is read as text, not loaded as a document.
  		String chainXML = null;
  		try {
  			// With isFileName false, the argument is already the chain XML itself and is used as
  			// is.
  			if(isFileName)
  				chainXML = getBytes(chainXMLFile);
  			else
  				chainXML = chainXMLFile;
 		} catch(IOException ie) {
  			throw new RequestException(ie.getMessage());
  		}
		return generateAddEventRequest(chainXML);
	}
	
	public void parseDeployTaskChainResponse(ServerHandle handle, String chainXMLFile) throws ResponseException 
    {
		parseResponse(response);
	}
	
	public void parseDeployTaskChainResponse(ServerHandle handle, String chainXMLFile, boolean isFileName) 
	throws ResponseException 
	{
		parseResponse(response);
	}
	
  	

	  /**
		 * Generates the request to edit a Task Chain.
		 * 
		 * @param handle A connected ServerHandle
		 * @param taskChainInfo A TaskChainInfo object representing the Task Chain.
		 *
		 * @return A CommandRequest object.
		 * 
		 * @exception RequestException if the request cannot be generated.
		 *
		 */

  	public CommandRequest generateEditTaskChainRequest(ServerHandle handle, TaskChainInfo taskChainInfo) throws RequestException 
    {
		return generateEditEventRequest(taskChainInfo);
	}

	public void parseEditTaskChainResponse(ServerHandle handle, TaskChainInfo taskChainInfo) throws ResponseException 
    {
		parseResponse(response);
	}

	public CommandRequest generateEditTaskChainRequest(ServerHandle handle, String chainXMLFile) throws RequestException 
    {
		// The chain XML is read as text, not loaded as a document.
		String chainXML = null;
		try {
				// Edit counterpart of the file-based deploy: the file text is spliced into an Edit
				// request.
				chainXML = getBytes(chainXMLFile);
	  		}
	  		catch(IOException ie) {
	  			throw new RequestException(ie.getMessage());
	  		}
		
				return generateEditEventRequest(chainXML);
	}
	
	public void parseEditTaskChainResponse(ServerHandle handle, String chainXMLFile) throws ResponseException 
    {
		parseResponse(response);
	}
  	
	/**
	 * Generates the request to delete a Task Chain.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainName Name of the Task Chain.
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */

    public CommandRequest generateDeleteTaskChainRequest(ServerHandle handle, String taskChainName) throws RequestException 
    {
		return generateEventRequest(DELETE, taskChainName);
	}
	
	/**
	 * Parses the response from server after deleting a Task Chain.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainName Name of the Task Chain.
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public void parseDeleteTaskChainResponse(ServerHandle handle, String taskChainName) throws ResponseException 
    {
		parseResponse(response);
	}
	
	/**
	 * Generates the request to start a Task Chain.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainName Name of the Task Chain.
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */
	
	public CommandRequest generateStartTaskChainRequest(ServerHandle handle, String taskChainName) throws RequestException 
	{
		return generateEventRequest(START, taskChainName);
	}

	/**
	 * Returns the Message that startElement recorded from ResponseData, which is an empty string
	 * when the attribute was absent.
	 */
	public String parseStartTaskChainResponse(ServerHandle handle, String taskChainName) throws ResponseException 
    {
		parseResponse(response);
		return responseMessage;
	}
	

	public CommandRequest generateStartTaskChainRequest(ServerHandle handle, String taskChainName, String runtimePGName) throws RequestException 
	{
		return generateStartChainRequest(taskChainName, runtimePGName, START);
	}

	public String parseStartTaskChainResponse(ServerHandle handle, String taskChainName, String runtimePGName) throws ResponseException 
    {
		parseResponse(response);
		return responseMessage;
	}
	
	public CommandRequest generateStartTaskChainRequest(ServerHandle handle, String taskChainName, Properties tcProps, TaskRuntimeProperties[] taskProps) throws RequestException 
	{
		return generateStartChainRequest(taskChainName, tcProps, taskProps, START);
	}

	public String parseStartTaskChainResponse(ServerHandle handle, String taskChainName, Properties tcProps, TaskRuntimeProperties[] taskProps) throws ResponseException 
    {
		parseResponse(response);
		return responseMessage;
	}
	
	public CommandRequest generateExecuteTaskChainRequest(ServerHandle handle, String taskChainName) throws RequestException 
	{
		// A new list makes endElement collect this reply's ChainRunInfo elements in one place
		// instead of filing them into detailed run info.
		chainRunInfoList = new ArrayList();
		return generateEventRequest(EXECUTE, taskChainName);
	}

	public TaskChainRunInfo parseExecuteTaskChainResponse(ServerHandle handle, String taskChainName) throws ResponseException 
    {
		parseResponse(response);
        // Only the first run info is used: a reply with two ChainRunInfo elements yields the
        // first, and one with none yields null.
        TaskChainRunInfo[] chainRunArr = (TaskChainRunInfo[])chainRunInfoList.toArray(new TaskChainRunInfo[chainRunInfoList.size()]);
		if(chainRunArr.length == 0)
			return null;
		return chainRunArr[0];
	}
	
	public CommandRequest generateExecuteTaskChainRequest(ServerHandle handle, String taskChainName, String runtimePGName) throws RequestException 
	{
		chainRunInfoList = new ArrayList();
		return generateStartChainRequest(taskChainName, runtimePGName, EXECUTE);
	}

	public TaskChainRunInfo parseExecuteTaskChainResponse(ServerHandle handle, String taskChainName, String runtimePGName) throws ResponseException 
    {
		parseResponse(response);
		TaskChainRunInfo[] chainRunArr = (TaskChainRunInfo[])chainRunInfoList.toArray(new TaskChainRunInfo[chainRunInfoList.size()]);
		if(chainRunArr.length == 0)
			return null;
		return chainRunArr[0];
	}
	
	public CommandRequest generateExecuteTaskChainRequest(ServerHandle handle, String taskChainName, Properties tcProps, TaskRuntimeProperties[] taskProps) throws RequestException 
	{
		chainRunInfoList = new ArrayList();
		return generateStartChainRequest(taskChainName, tcProps, taskProps, EXECUTE);
	}

	public TaskChainRunInfo parseExecuteTaskChainResponse(ServerHandle handle, String taskChainName, Properties tcProps, TaskRuntimeProperties[] taskProps) throws ResponseException 
    {
		parseResponse(response);
		TaskChainRunInfo[] chainRunArr = (TaskChainRunInfo[])chainRunInfoList.toArray(new TaskChainRunInfo[chainRunInfoList.size()]);
		if(chainRunArr.length == 0)
			return null;
		return chainRunArr[0];
	}
	
	/**
	 * Generates the request to stop a Task Chain.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainName Name of the Task Chain.
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */

	public CommandRequest generateStopTaskChainRequest(ServerHandle handle, String taskChainName) throws RequestException 
    {
		return generateEventRequest(STOP, taskChainName);
	}
	
	/**
	 * Parses the response from server after stoping a Task Chain.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainName Name of the Task Chain.
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public void parseStopTaskChainResponse(ServerHandle handle, String taskChainName) throws ResponseException 
    {
		parseResponse(response);
	}
	
	/**
	 * Generates the request to get a Task Chain.
	 * 
	* @param handle A connected ServerHandle
	 * @param taskChainName Name of the Task Chain.
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */

	public CommandRequest generateGetTaskChainRequest(ServerHandle handle, String taskChainName) throws RequestException 
    {
		// Creates the list that endElement fills with ChainInfo objects for
		// parseGetTaskChainResponse.
		chainList = new ArrayList();
		return generateEventRequest(GET, taskChainName);
	}
	
	/**
	 * Parses the response from server after fetching a Task Chain.
	 * If no task chain is available null is returned.
	 * 
	 * @param taskChainName Name of the Task Chain.
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public TaskChainInfo parseGetTaskChainResponse(ServerHandle handle, String taskChainName) throws ResponseException 
    {
		// On a no-value-change reply, the cached array from an earlier full fetch is searched for
		// the name, ignoring case, and null is returned if no chain matches. Otherwise the freshly
		// parsed list is used, and it replaces the cache only when no name was given. Example:
		// with Alpha and Beta cached, the name beta returns Beta.
		parseResponse(response);

		TaskChainInfo[] chainArr = null;
		
		if(response.isNoValueChangeResponse()) {
			chainArr = (TaskChainInfo[]) baseHandler.getCachedObject("TaskChainInfo");
			baseHandler.setIsCachedObject(true);
			
			// Search in the entire list for the given name
			if(taskChainName != null) {
				for(int i = 0; i < chainArr.length; i++) {
					if(chainArr[i].getTaskChainName().equalsIgnoreCase(taskChainName))
						return chainArr[i];
				}
				chainArr = null;
			}
		}
		else {
			chainArr = (TaskChainInfo[])chainList.toArray(new TaskChainInfo[chainList.size()]);
			
			if(taskChainName == null)
				baseHandler.putCachedObject("TaskChainInfo", chainArr);
		}

		if(chainArr == null || chainArr.length == 0)
			return null;
		
		// With a fresh reply, or a cached list and no name, the first chain in the array is
		// returned.
		return chainArr[0];
	}

	/**
	 * Generates the request to get a list of tasks in a 
	 * Task Chain deployed on the server.
	 * 
	 * @param handle A connected ServerHandle
	 * @param taskChainName display name of the task chain
	 * @param includeInstances if the task instances should be included in the list if any. 
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */
	
	public CommandRequest generateGetTasksInTaskChainRequest(ServerHandle handle, String taskChainName, boolean includeInstances) throws RequestException 
	{
		// includeInstances is not sent to the server; parseGetTasksInTaskChainResponse applies it
		// to the names it returns.
		return generateEventRequest(LIST_TASKS, taskChainName);
	}

	/**
	 * Generates the request to get all Task Chains deployed on the server.
	 * 
	 * @param handle A connected ServerHandle
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */

	public CommandRequest generateGetAllTaskChainsRequest(ServerHandle handle) throws RequestException 
    {
		chainList = new ArrayList();
		return generateEventRequest(GET, null);
	}
	
	/**
	 * Parses the response from server after fetching all Task Chains.
	 * If no task chain is available null is returned.
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public TaskChainInfo[] parseGetAllTaskChainsResponse(ServerHandle handle) throws ResponseException 
    {
		// Mirrors the single-chain parser for the whole list: a no-value-change reply returns the
		// cached array, and a fresh reply replaces the cache. An empty or missing array becomes
		// null.
		parseResponse(response);

		TaskChainInfo[] chainArr = null;

		if(response.isNoValueChangeResponse()) {
			// get the cached chain array
			chainArr = (TaskChainInfo[]) baseHandler.getCachedObject("TaskChainInfo");
			baseHandler.setIsCachedObject(false);
		}
		else {
			chainArr = (TaskChainInfo[])chainList.toArray(new TaskChainInfo[chainList.size()]);
			
			// put the newly read task chain array in cache
			baseHandler.putCachedObject("TaskChainInfo", chainArr);
		}

		if(chainArr == null || chainArr.length == 0)
			return null;
		return chainArr;
	}
	
	/**
	 * Parses the response received from server after fetching the tasks in a chain.
	 * 
	 * @return An String[] of task names, or null if there are none. 
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public String[] parseGetTasksInTaskChainResponse(ServerHandle handle, String taskChainName, boolean includeInstances) throws ResponseException 
    {
		parseResponse(response);

		// listTasks must have been created by a ListTasks element in this or an earlier reply.
		HashSet<String> filteredList = new HashSet<String>(listTasks.size());
		
		String taskId = null;
		String[] taskListArr = null;
		
		if(!includeInstances)
		{
			for(int i = 0; i < listTasks.size(); i++)
			{
				taskId = (String) listTasks.get(i);
				// Instance names carry a dollar-sign suffix, which is cut at the last one.
				// Example: Load$1, Load$2 and Clean reduce to Load and Clean.
				int markIndex = taskId.lastIndexOf("$");
				
				if(markIndex != -1)
				{
					taskId = taskId.substring(0,markIndex);
				}
				
				filteredList.add(taskId);
			}
			// The HashSet removes duplicates but does not keep the server's order.
			taskListArr = filteredList.toArray(new String[0]);
		} else {
			// With instances included, names come back in server order, duplicates and all.
			taskListArr = (String[]) listTasks.toArray(new String[0]);
		}
		
		if(taskListArr.length == 0)
			return null;
		return taskListArr;
	}

	public CommandRequest generateGetTaskChainExecInfoRequest(ServerHandle handle, String taskChainName, int chainExecutionId) throws RequestException 
    {
		// A null chainRunInfoList routes the reply's ChainRunInfo into the detailed object, and
		// taskRunInfoList receives each task detail as it closes.
		taskRunInfoList = new ArrayList();
		chainRunInfoList = null;
		return generateDetailedTCExecRequest(taskChainName, chainExecutionId);
	}
	
	/**
	 * Parses the response from server after fetching the Task Chain Runtime Info.
	 * 
	 * @return The DetailedTaskChainRunInfo  
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public DetailedTaskChainRunInfo parseGetTaskChainExecInfoResponse(ServerHandle handle, String taskChainName, int chainExecutionId) throws ResponseException 
    {
		parseResponse(response);
        // Returns the object built from the reply, including the run info that endElement placed
        // in it.
        return detailedChainExecInfo;
	}

	public CommandRequest generateGetTaskChainRunInfoRequest(ServerHandle handle, String taskChainName, int taskChainExecutionId, String scheduleName
			, Timestamp startTimeFrom, Timestamp startTimeTo, Timestamp endTimeFrom, Timestamp endTimeTo) throws RequestException 
    {
		chainRunInfoList = new ArrayList();
		return generateGetRequest(taskChainName, taskChainExecutionId, scheduleName, startTimeFrom, startTimeTo, endTimeFrom, endTimeTo);
	}

	public TaskChainRunInfo[] parseGetTaskChainRunInfoResponse(ServerHandle handle, String taskChainName, int taskChainExecutionId, String scheduleName, Timestamp startTimeFrom, Timestamp startTimeTo,
			Timestamp endTimeFrom, Timestamp endTimeTo) throws ResponseException 
    {
		parseResponse(response);
        // Unlike the single-run parsers, a reply with no runs gives an empty array, not null.
        TaskChainRunInfo[] chainRunArr = (TaskChainRunInfo[])chainRunInfoList.toArray(new TaskChainRunInfo[chainRunInfoList.size()]);
		return chainRunArr;
	}
	
	/** Generates the request to check if a Task Chain is running or not.
	 * 
	 * @param handle A connected ServerHandle
	 * @param chainId Id of the task chain. 
	 *
	 * @return A CommandRequest object.
	 * 
	 * @exception RequestException if the request cannot be generated.
	 *
	 */

	public CommandRequest generateIsTaskChainRunningRequest(ServerHandle handle, String chainId) throws RequestException 
    {
		// Reset so a reply without a RunInfo element reads as not running.
		chainRunningStatus = false;
		return generateEventRequest(IS_TASK_CHAIN_RUNNING, chainId);
	}
	
	/**
	 * Parses the response received from server.
	 * 
	 * @return true if chain is running otherwise false 
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

	public boolean parseIsTaskChainRunningResponse(ServerHandle handle, String chainId) throws ResponseException 
    {
		parseResponse(response);
		return chainRunningStatus;
	}

	public CommandRequest generateDoesTaskChainExistRequest(ServerHandle handle, String chainId) throws RequestException 
    {
		// Reset so a reply without an ExistInfo element reads as not existing.
		chainExist = false;
		return generateEventRequest(TASK_CHAIN_EXISTS, chainId);
	}
	
	/**
	 * Parses the response received from server.
	 * 
	 * @return true if chain exists. 
	 *
	 *
	 * @exception ResponseException if the response is invalid.
	 *
	 */

  	public boolean parseDoesTaskChainExistResponse(ServerHandle handle, String chainId) throws ResponseException 
    {
		parseResponse(response);
		return chainExist;
	}
	
	public CommandRequest generateResumeTaskChainRequest(ServerHandle handle, String chainName, int chainExecutionId) throws RequestException 
	{
	    // The id is sent as its decimal string; example: 42 becomes the attribute value 42.
	    String taskChainExecutionId = Integer.toString(chainExecutionId);
		return generateEventRequest(RESUME, chainName, taskChainExecutionId);
	}
	
	
	public String parseResumeTaskChainResponse(ServerHandle handle, String chainName, int chainExecutionId) throws ResponseException 
    {
	    parseResponse(response);
	    return responseMessage;
	}
	
	public CommandRequest generateIsTaskChainResumableRequest(ServerHandle handle, String chainName, int chainExecutionId) throws RequestException 
	{
	    // Reset so a reply without a ResumableInfo element reads as not resumable.
	    chainResumable = false;
	    
	    String taskChainExecutionId = Integer.toString(chainExecutionId);
	    return generateEventRequest(IS_RESUMABLE, chainName, taskChainExecutionId);
	}
	
	
	public boolean parseIsTaskChainResumableResponse(ServerHandle handle, String chainName, int chainExecutionId) throws ResponseException 
    {
	    parseResponse(response);
	    return chainResumable;
	}
	
	public CommandRequest generateGetTaskChainRunInfoRequest(ServerHandle handle, String taskChainName, int taskChainExecutionId) throws RequestException 
	{
		// Only the name and execution id are sent; the schedule and time filters are all null and
		// so are left out.
		return generateGetTaskChainRunInfoRequest(handle, taskChainName, taskChainExecutionId, null, null, null, null, null);
	}

	public TaskChainRunInfo parseGetTaskChainRunInfoResponse(ServerHandle handle, String taskChainName, int taskChainExecutionId) throws ResponseException 
	{
	    // Returns the first matching run, or null when the reply holds none.
	    TaskChainRunInfo taskChainRunInfo[] =  parseGetTaskChainRunInfoResponse(handle, taskChainName, taskChainExecutionId, null, null, null, null , null);
	    
	    if(taskChainRunInfo.length==0)
	        return null;
	    return taskChainRunInfo[0];
		
	}
}
