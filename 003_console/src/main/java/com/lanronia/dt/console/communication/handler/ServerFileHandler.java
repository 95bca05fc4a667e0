/*
 * Builds XML "ServerFile" command requests for a server, sends them through RequestManager, and
 * reads the XML replies with SAX callbacks. The requests fetch snapshots of files and logs,
 * register, unregister or replace files, check whether a file exists, and ask for task or
 * task-chain status. Each public method builds a DOM document with a ServerFile root and one
 * command child, serializes it into a CommandRequest, sends it with the inherited request header
 * and server handle, and then calls parseResponse. While that response is parsed, startElement,
 * characters and endElement fill instance fields, and the method then returns one of them. These
 * fields live on the handler instance and carry over between calls, so concurrent calls on one
 * instance would share them.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.LogStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.ServerFileInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerStatusInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Extends BaseXMLHandler, which supplies serverCtx, getRequestHeader, getCommandRequest,
 * getDocument and parseResponse. It also supplies the errorBuffer, isErrorResponse and
 * errorResponse fields that startElement sets, since none of these are declared here.
 */
public class ServerFileHandler extends BaseXMLHandler {
    /**
     * Used as the root element of every request and as the command name passed to
     * getCommandRequest.
     */
    public static final String SERVER_FILE = "ServerFile"; //NON-NLS-1$
    /**
     * Command element names written into requests; when one of them opens in a response,
     * startElement records it in cmdType.
     */
    public static final String REGISTER = "Register"; //NON-NLS-1$
    public static final String UNREGISTER = "UnRegister"; //NON-NLS-1$
    public static final String REPLACE = "Replace"; //NON-NLS-1$
    public static final String EXISTS = "Exists"; //NON-NLS-1$
    public static final String GET_SNAP_SHOT = "GetSnapShot"; //NON-NLS-1$
    public static final String DATA_DEF = "DataDef"; //NON-NLS-1$
    /**
     * Only one of these two attributes is written on a snapshot request, chosen by sizeType.
     */
    public static final String SIZE_IN_PERCENTAGE = "SizeInPercentage"; //NON-NLS-1$
    public static final String SIZE_IN_CHARACTERS = "SizeInCharacters"; //NON-NLS-1$
    public static final String FILE_NAME = "FileName"; //NON-NLS-1$
    public static final String TYPE = "Type"; //NON-NLS-1$
    public static final String ERROR_INFO = "ErrorInfo"; //NON-NLS-1$
    public static final String ERROR_CODE = "ErrorCode"; //NON-NLS-1$
    public static final String ERROR_MESSAGE = "ErrorMessage"; //NON-NLS-1$
    public static final String RESPONSE_DATA = "ResponseData"; //NON-NLS-1$
    public static final String MESSAGE = "Message"; //NON-NLS-1$

    /**
     * Log kinds sent as the Type attribute; numeric codes 1, 4, 5 and 8 map to these in the
     * request builders.
     */
    public static final String ENGINE_LOG = "EngineLog"; //NON-NLS-1$
    public static final String TASK_LOG = "TaskLog"; //NON-NLS-1$
    public static final String TASKCHAIN_LOG = "TaskChainLog"; //NON-NLS-1$
    public static final String COMPONENT_LOG = "ComponentLog"; //NON-NLS-1$

    /**
     * Also passed as the format argument of getCommandRequest, and used as the Type for file code
     * 3.
     */
    public static final String XML = "Xml"; //NON-NLS-1$
    /**
     * Type values for numeric file codes in the snapshot switch, e.g. 6 maps to DTFile and 14 to
     * BinaryFile.
     */
    public static final String FLAT_FILE = "FlatFile"; //NON-NLS-1$
    public static final String DT_FILE = "DTFile"; //NON-NLS-1$
    public static final String DTD_FILE = "DTDFile"; //NON-NLS-1$
    public static final String TASK_INFILE = "InFile"; //NON-NLS-1$
    public static final String TASK_OUTFILE = "OutFile"; //NON-NLS-1$
    public static final String TASK_PFDFILE = "PFDFile"; //NON-NLS-1$
    public static final String REPORT_XSL_FILE = "XSLFile"; //NON-NLS-1$
    public static final String JOB_LOG_FILE = "JobLog"; //NON-NLS-1$
    public static final String BINARY_FILE = "BinaryFile"; //NON-NLS-1$

    /**
     * Attribute read from an Exists reply; the file counts as present only when its value is
     * exactly "True", case-sensitive.
     */
    public static final String VALUE = "Value"; //NON-NLS-1$
    public static final String TRUE = "True"; //NON-NLS-1$
    public static final String FALSE = "False"; //NON-NLS-1$

    // element and attribute names
    private static final String GET_INFO = "GetInfo"; //NON-NLS-1$
    private static final String ELEMENT_INFO = "ElementInfo"; //NON-NLS-1$
    private static final String INFO_STATUS = "InfoStatus"; //NON-NLS-1$
    /**
     * StartInfoRecord and NumberOfRecords set the range of records a GetInfo request asks for;
     * NumberOfRecords is also read back from AvailableLogs in status replies.
     */
    private static final String STARTINFORECORD = "StartInfoRecord"; //NON-NLS-1$
    private static final String NUMBEROFRECORDS = "NumberOfRecords"; //NON-NLS-1$
    private static final String INFOTYPE = "InfoType"; //NON-NLS-1$
    private static final String TASKCHAINID = "TaskChainId"; //NON-NLS-1$
    private static final String TASKCHAINEXECID = "TaskChainExecId"; //NON-NLS-1$
    private static final String TASKID = "TaskId"; //NON-NLS-1$
    private static final String TASKEXECID = "TaskExecId"; //NON-NLS-1$
    private static final String COMPID = "CompId"; //NON-NLS-1$
    private static final String AVAILABLELOGS = "AvailableLogs"; //NON-NLS-1$
    private static final String COMPONENT = "Component"; //NON-NLS-1$
    private static final String COMPONENTID = "ComponentId"; //NON-NLS-1$
    private static final String COMPONENTTYPE = "ComponentType"; //NON-NLS-1$
    /**
     * Status replies carry the execution id as ExecId on TaskChain and Task, while requests send
     * it as TaskExecId or TaskChainExecId.
     */
    private static final String EXECID = "ExecId"; //NON-NLS-1$
    private static final String MODE = "Mode"; //NON-NLS-1$
    private static final String STATE = "State"; //NON-NLS-1$
    private static final String STATUS = "Status"; //NON-NLS-1$
    private static final String TASK = "Task"; //NON-NLS-1$
    private static final String TASKCHAIN = "TaskChain"; //NON-NLS-1$
    private static final String OBJECT_ID = "ObjectId"; //NON-NLS-1$
    private static final String EXECUTION_ID = "ExecutionId"; //NON-NLS-1$

    /**
     * True only between the start and end of a Message element; it lets characters collect text
     * even when cmdType is not a snapshot or GetInfo command.
     */
    private boolean isMsgElement;

    /**
     * Objects currently being built from a status reply; after parsing they hold the last
     * TaskChain, Task, Component and AvailableLogs started.
     */
    private TaskChainStatusInfo taskChainStatusInfo = null;
    private TaskStatusInfo taskStatusInfo = null;
    private TransformerStatusInfo transformerStatusInfo = null;
    private LogStatusInfo logStatusInfo = null;
    /**
     * Created once per handler; the shown code only adds each closed Task to it and never replaces
     * it.
     */
    private ArrayList taskStatusInfoList = new ArrayList();
    /**
     * Replaced each time a Task starts, so every task receives only the components that close
     * inside it.
     */
    private ArrayList transformerStatusInfoList = new ArrayList();
    /**
     * Replaced at each TaskChain, Task and Component start, so each level begins with its own
     * empty log list.
     */
    private ArrayList logStatusInfoList = new ArrayList();
    /**
     * Open-level flags; AvailableLogs attaches its list to the innermost level whose flag is set,
     * checking Component, then Task, then TaskChain.
     */
    private boolean isTask = false;
    private boolean isTaskChain = false;
    private boolean isComponent = false;
    /**
     * Taken from the most recent Status element and copied into each TaskChain or Task started
     * after it, so Status must precede them in the reply.
     */
    private String mode = null;

    /**
     * Loaded once when the class initializes; ResourceBundle.getBundle throws
     * MissingResourceException if the bundle cannot be found, which fails class initialization.
     */
    private static ResourceBundle messageBundle = ResourceBundle
            .getBundle("com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle"); //NON-NLS-1$

    /**
     * Passes the server handle to the base class; every request below is sent through that
     * serverCtx.
     */
    public ServerFileHandler(ServerHandle serverCtx) throws DTConsoleException {
        super(serverCtx);
    }

    /**
     * This method will send a "ServerFile" snapshot request to server and
     * returns the file content
     * 
     * @param fileName
     *            Name of File.
     * @param type
     *            Type of File.
     * @param size
     *            Percentage or No.of characters of server file.
     * @param sizeType
     *            if set to 1, "size" specifies a percentage.
     * @exception RequestException
     * @exception ResponseException
     * @return file contents
     */
    public String getFile(String fileName, byte type, float size, byte sizeType)
            throws RequestException, ResponseException {

        // Builds a GetSnapShot request, sends it, and parses the reply so that endElement can fill
        // fileData.
        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateGetServerFileRequest(fileName, type, size, sizeType));

        parseResponse(response);

        // fileData is assigned only when a DataDef element closes; otherwise the field keeps
        // whatever it held before this call.
        return fileData;

    }

    /**
     * Sends a Register command whose DataDef carries the content as CDATA; nothing is returned
     * beyond what parseResponse does with the reply.
     */
    public void addFile(String fileName, byte type, String fileData)
            throws RequestException, ResponseException {

        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateAddServerFileRequest(fileName, type, fileData));

        parseResponse(response);
    }

    /**
     * Sends an UnRegister command that carries only the FileName attribute.
     */
    public void deleteFile(String fileName) throws RequestException,
            ResponseException {

        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateDeleteServerFileRequest(fileName));

        parseResponse(response);
    }

    /**
     * Same request shape as addFile, but under a Replace element.
     */
    public void replaceFile(String fileName, byte fileType, String fileData)
            throws RequestException, ResponseException {

        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateReplaceServerFileRequest(fileName, fileType, fileData));

        parseResponse(response);
    }

    /**
     * Sends an Exists command; the answer comes from the Value attribute of the Exists element in
     * the reply.
     */
    public boolean isFileExists(String fileName) throws RequestException,
            ResponseException {

        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateExistsServerFileRequest(fileName));

        parseResponse(response);

        // fileExists is set only when an Exists element is parsed; otherwise it keeps its earlier
        // value, which starts as false.
        return fileExists;
    }

    // ///////////////////// SAX OVERRIDDEN METHODS //////////////////////

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attributes) throws SAXException {
        // Dispatches on the local name, not qName, so a reply element like <ns:Exists> still
        // matches EXISTS when the parser reports namespace-local names.
        if (name.equals(REGISTER)) {
            cmdType = REGISTER;
        } else if (name.equals(UNREGISTER)) {
            cmdType = UNREGISTER;
        } else if (name.equals(GET_SNAP_SHOT)) {
            cmdType = GET_SNAP_SHOT;
            // A fresh buffer starts for each snapshot reply; from here on, characters appends all
            // text in the reply, including whitespace between elements.
            msgData = new StringBuffer();
        } else if (name.equals(GET_INFO)) {
            cmdType = GET_INFO;
            msgData = new StringBuffer();
        } else if (name.equals(EXISTS)) {
            cmdType = EXISTS;
            // Exact, case-sensitive match: "True" gives true, while "true" or "TRUE" gives false.
            String isExists = attributes.getValue(VALUE);
            fileExists = isExists.equals(TRUE) ? true : false;
        } else if (name.equals(REPLACE)) {
            cmdType = REPLACE;
        } else if (name.equals(DATA_DEF)) {
            // Records the file's Type and FileName from the reply; its content is taken from
            // msgData when DataDef ends.
            fileType = attributes.getValue(TYPE);
            fileName = attributes.getValue(FILE_NAME);
        } else if (name.equals(ERROR_INFO)) {
        	// Marks the reply as an error and keeps ErrorMessage, or an empty string when that
        	// attribute is missing or empty.
        	isErrorResponse=true;
            String errMsg = attributes.getValue(ERROR_MESSAGE);
            if (errMsg != null && errMsg.length() > 0) {
                errorResponse = errMsg;
            } else {
                errorResponse = ""; //NON-NLS-1$
            }
            // Appends the text that MessageFormatter.getMessage returns for the ErrorCode
            // attribute, so several ErrorInfo elements add up in errorBuffer.
            errorBuffer.append(MessageFormatter.getMessage(attributes
                    .getValue(ERROR_CODE)));
        } else if (name.equals(RESPONSE_DATA)) {
            // Keeps the Message attribute of ResponseData; this is an attribute, separate from the
            // Message element handled below.
            responseMsg = attributes.getValue(MESSAGE);
        } else if (name.equals(STATUS)) {
            mode = attributes.getValue(MODE);
        } else if (name.equals(TASKCHAIN)) {
            // Starts a new chain object and a new log list; mode must already be set by an earlier
            // Status element to be copied in.
            isTaskChain = true;
            taskChainStatusInfo = new TaskChainStatusInfo();
            logStatusInfoList=new ArrayList();
            taskChainStatusInfo.setMode(mode);
            taskChainStatusInfo.setTaskChainId(attributes.getValue(TASKCHAINID));
            // A missing or non-numeric ExecId becomes 0 through getInt.
            taskChainStatusInfo.setTaskChainExecId(getInt(attributes
                    .getValue(EXECID), 0));
            taskChainStatusInfo.setState(attributes.getValue(STATE));
        } else if (name.equals(TASK)) {
            // Starts a task and gives it a new component list, so components closed under an
            // earlier task are not mixed in.
            isTask =true;
            taskStatusInfo = new TaskStatusInfo();
            transformerStatusInfoList = new ArrayList();
            logStatusInfoList=new ArrayList();
            taskStatusInfo.setMode(mode);
            taskStatusInfo.setTaskId(attributes.getValue(TASKID));
            taskStatusInfo.setTaskExecId(getInt(attributes.getValue(EXECID), 0));
            taskStatusInfo.setState(attributes.getValue(STATE));
        } else if (name.equals(COMPONENT)) {
            // Components are set inside a task; they are added to transformerStatusInfoList when
            // they end.
            isComponent = true;
            transformerStatusInfo = new TransformerStatusInfo();
            logStatusInfoList=new ArrayList();
            transformerStatusInfo.setTransformerId(attributes
                    .getValue(COMPONENTID));
            transformerStatusInfo.setTransformerType(attributes
                    .getValue(COMPONENTTYPE));
            transformerStatusInfo.setState(attributes.getValue(STATE));
        } else if (name.equals(AVAILABLELOGS)) {
            // Each AvailableLogs element adds one entry to the current level's list, e.g.
            // Type="TaskLog" NumberOfRecords="40" becomes one LogStatusInfo with 40 records.
            logStatusInfo=new LogStatusInfo();
            logStatusInfo.setType(attributes.getValue(TYPE));
            logStatusInfo.setNumberOfRecords(getInt(attributes
                    .getValue(NUMBEROFRECORDS), 0));
            logStatusInfoList.add(logStatusInfo);
            // Attaches the same list object each time, so later AvailableLogs entries under the
            // same level show up through the reference already set.
            if(isComponent){
                transformerStatusInfo.setLogStatusInfoList(logStatusInfoList);
            }else if(isTask){
                taskStatusInfo.setLogStatusInfoList(logStatusInfoList);
            }else if(isTaskChain){
                taskChainStatusInfo.setLogStatusInfoList(logStatusInfoList);
            }
        } else if (name.equals(MESSAGE)) {
            // Clears any earlier text so the Message element's content starts empty; endElement of
            // the enclosing level then copies it out.
            msgData = new StringBuffer();
            isMsgElement=true;
        }
    }

    /**
     * Returns the parsed value of s after trimming, or d when s is null or not an integer; e.g. "
     * 12 " gives 12 and "abc" or null gives d.
     */
    private int getInt(String s, int d) {
        if (s == null) {
            return d;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return d;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may deliver one text node in several calls, so pieces are appended; text is kept
        // while cmdType is GetSnapShot or GetInfo, or while inside a Message element.
        if ((cmdType != null && (cmdType.equals(GET_SNAP_SHOT) || cmdType
                .equals(GET_INFO)))|| isMsgElement) {
            String data = new String(ch, start, length);
            msgData.append(data);
        }
    }

    @Override
    public void endElement(String uri, String name, String qName)
            throws SAXException {
        if (name.equals(DATA_DEF)) {
            // Everything collected since GetSnapShot or GetInfo started, including any CDATA
            // content, becomes the returned file content.
            fileData = msgData.toString();
        } else if (name.equals(COMPONENT)) {
            // Moves any collected message text into the component and clears msgData so the next
            // level does not reuse it.
            isComponent = false;
            if(msgData != null){
                transformerStatusInfo.setMessage(msgData.toString());
                msgData = null;
            }
            // The component is stored in the current task's list, and its log list is set again to
            // whichever list is current when it closes.
            transformerStatusInfoList.add(transformerStatusInfo);
            transformerStatusInfo.setLogStatusInfoList(logStatusInfoList);
        } else if (name.equals(TASK)) {
            // Attaches the components collected since this task started, then adds the task to the
            // list shared by the chain.
            isTask =false;
            if(msgData != null){
                taskStatusInfo.setMessage(msgData.toString());
                msgData = null;
            }
            taskStatusInfo.setTransformerStatusInfoList(transformerStatusInfoList);
            taskStatusInfoList.add(taskStatusInfo);
        } else if (name.equals(TASKCHAIN)) {
            // Gives the chain every task added to taskStatusInfoList, which keeps tasks from
            // earlier parses on the same handler.
            isTaskChain =false;
            if(msgData != null){
                taskChainStatusInfo.setMessage(msgData.toString());
                msgData = null;
            }
            taskChainStatusInfo.setTaskStatusInfoList(taskStatusInfoList);
        } else if (name.equals(MESSAGE)) {
            // Ends message collection; the buffer stays in place until the enclosing level's end
            // copies it and sets it to null.
            isMsgElement = false;
        }
    }

    // /////////////////// PRIVATE METHODS ///////////////////////
    private CommandRequest generateGetServerFileRequest(String fileName,
            byte fileType, float size, byte sizeType) throws RequestException {
        // Requests are created through the base class with the ServerFile command name, the shared
        // command version and the Xml format.
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);
        reqDoc.appendChild(rootElement);

        Element getSnapShotElement = reqDoc.createElement(GET_SNAP_SHOT);

        // numeric file type codes
        switch (fileType) {
        // Only the listed codes set a Type attribute; e.g. 7 gives Type="DTDFile", while an
        // unlisted code such as 8 or 0 leaves Type off.
        case 7:
            getSnapShotElement.setAttribute(TYPE, DTD_FILE);
            break;
        case 6:
            getSnapShotElement.setAttribute(TYPE, DT_FILE);
            break;
        case 11:
            getSnapShotElement.setAttribute(TYPE, REPORT_XSL_FILE);
            break;
        case 13:
            getSnapShotElement.setAttribute(TYPE, TASK_PFDFILE);
            break;
        case 9:
            getSnapShotElement.setAttribute(TYPE, TASK_INFILE);
            break;
        case 12:
            getSnapShotElement.setAttribute(TYPE, JOB_LOG_FILE);
            break;
        case 4:
            getSnapShotElement.setAttribute(TYPE, TASK_LOG);
            break;
        case 5:
            getSnapShotElement.setAttribute(TYPE, TASKCHAIN_LOG);
            break;
        case 10:
            getSnapShotElement.setAttribute(TYPE, TASK_OUTFILE);
            break;
        case 2:
            getSnapShotElement.setAttribute(TYPE, FLAT_FILE);
            break;
        case 3:
            getSnapShotElement.setAttribute(TYPE, XML);
            break;
        case 1:
            getSnapShotElement.setAttribute(TYPE, ENGINE_LOG);
            break;
        case 14:
            getSnapShotElement.setAttribute(TYPE, BINARY_FILE);
            break;
        default:
            break;
        }

        getSnapShotElement.setAttribute(FILE_NAME, fileName);
        // sizeType 1 means the size is a percentage
        if (sizeType == 1) {
            // The float is written with Java's default float text, e.g. size 25 with sizeType 1
            // gives SizeInPercentage="25.0".
            getSnapShotElement.setAttribute(SIZE_IN_PERCENTAGE, size + ""); //NON-NLS-1$
        } else {
            // Any sizeType other than 1, e.g. 0 with size 1000, gives SizeInCharacters="1000.0".
            getSnapShotElement.setAttribute(SIZE_IN_CHARACTERS, size + ""); //NON-NLS-1$
        }

        rootElement.appendChild(getSnapShotElement);

        // The serialized XML becomes the request body; a serialization failure is raised as
        // RequestException by docToString.
        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * This method will generate the "GetInfo" request for the log described
     * by the given ServerFileInfo
     * 
     * @param serverFileInfo
     *            log type, ids, start record, number of records and info type
     * 
     * @return the request
     * @exception RequestException
     */
    private CommandRequest generateGetServerFileRequest(
            ServerFileInfo serverFileInfo) throws RequestException {
        // Builds a GetInfo request whose attributes set the record range and whose ElementInfo
        // child identifies which log to read.
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);

        reqDoc.appendChild(rootElement);

        Element getInfo = reqDoc.createElement(GET_INFO);

        // Start record and record count are written as decimal text, e.g. 0 and 50 give
        // StartInfoRecord="0" and NumberOfRecords="50".
        getInfo.setAttribute( STARTINFORECORD, serverFileInfo.getStartRecord() + ""); //NON-NLS-1$
        getInfo.setAttribute( NUMBEROFRECORDS, serverFileInfo.getNoOfRecords() + ""); //NON-NLS-1$

        Element elementInfo = reqDoc.createElement(ELEMENT_INFO);

        // Code 4 names a task log by task id and execution id, 5 names a chain log, 1 needs no
        // ids, and 8 names a component log by task, execution and component ids.
        switch (serverFileInfo.getFileType()) {
        case 4:
            elementInfo.setAttribute( TYPE, TASK_LOG);
            elementInfo.setAttribute( TASKID, serverFileInfo.getTaskId());
            elementInfo.setAttribute( TASKEXECID, serverFileInfo.getTaskExecId() + ""); //NON-NLS-1$
            break;
        case 5:
            elementInfo.setAttribute( TYPE, TASKCHAIN_LOG);
            elementInfo.setAttribute( TASKCHAINID, serverFileInfo.getTaskChainId());
            elementInfo.setAttribute( TASKCHAINEXECID, serverFileInfo.getTaskChainExecId()
                    + ""); //NON-NLS-1$
            break;
        case 1:
            elementInfo.setAttribute( TYPE, ENGINE_LOG);
            break;
        case 8:
            elementInfo.setAttribute( TYPE, COMPONENT_LOG);
            elementInfo.setAttribute( TASKID, serverFileInfo.getTaskId());
            elementInfo.setAttribute( TASKEXECID, serverFileInfo.getTaskExecId() + ""); //NON-NLS-1$
            elementInfo.setAttribute( COMPID, serverFileInfo.getComponentId());
            // InfoType comes from ServerFileInfo's getInfoType overload applied to its own value;
            // it goes on GetInfo rather than ElementInfo and is left off when that result is null.
            String infoType = serverFileInfo.getInfoType(serverFileInfo.getInfoType());
            if(infoType != null){
                getInfo.setAttribute( INFOTYPE, infoType);	
            }
            break;
        default:
            break;
        }

        // ElementInfo is appended even for unlisted codes, in which case it carries no attributes.
        getInfo.appendChild(elementInfo);
        rootElement.appendChild(getInfo);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * Builds a Register request; only codes 2 (FlatFile) and 3 (Xml) set a Type, and any other
     * code leaves it off.
     */
    private CommandRequest generateAddServerFileRequest(String fileName,
            byte fileType, String fileData) throws RequestException {
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);

        reqDoc.appendChild(rootElement);

        Element addElement = reqDoc.createElement(REGISTER);

        rootElement.appendChild(addElement);

        Element dataDefElement = reqDoc.createElement(DATA_DEF);

        switch (fileType) {
        case 2:
            dataDefElement.setAttribute( TYPE, FLAT_FILE);
            break;
        case 3:
            dataDefElement.setAttribute( TYPE, XML);
            break;
        default:
            break;
        }

        dataDefElement.setAttribute( FILE_NAME, fileName);
        // The content is sent as a CDATA section, so markup characters in it are not escaped or
        // parsed as elements.
        CDATASection fileDataNode = reqDoc.createCDATASection(fileData);
        dataDefElement.appendChild(fileDataNode);
        addElement.appendChild(dataDefElement);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * Builds an UnRegister request that names the file only by its FileName attribute.
     */
    private CommandRequest generateDeleteServerFileRequest(String fileName)
            throws RequestException {
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);
        reqDoc.appendChild(rootElement);

        Element deleteElement = reqDoc.createElement(UNREGISTER);

        deleteElement.setAttribute( FILE_NAME, fileName);
        rootElement.appendChild(deleteElement);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * Builds a Replace request with the same DataDef layout and type codes as the Register
     * request.
     */
    private CommandRequest generateReplaceServerFileRequest(String fileName,
            byte fileType, String fileData) throws RequestException {
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);
        reqDoc.appendChild(rootElement);

        Element replaceElement = reqDoc.createElement(REPLACE);

        rootElement.appendChild(replaceElement);

        Element dataDefElement = reqDoc.createElement(DATA_DEF);

        switch (fileType) {
        case 2:
            dataDefElement.setAttribute( TYPE, FLAT_FILE);
            break;
        case 3:
            dataDefElement.setAttribute( TYPE, XML);
            break;
        default:
            break;
        }

        dataDefElement.setAttribute( FILE_NAME, fileName);
        CDATASection fileDataNode = reqDoc.createCDATASection(fileData);
        dataDefElement.appendChild(fileDataNode);
        replaceElement.appendChild(dataDefElement);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * Builds an Exists request with only the FileName attribute.
     */
    private CommandRequest generateExistsServerFileRequest(String fileName)
            throws RequestException {
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);
        reqDoc.appendChild(rootElement);

        Element existsElement = reqDoc.createElement(EXISTS);

        existsElement.setAttribute( FILE_NAME, fileName);
        rootElement.appendChild(existsElement);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * Converts the DOM document to text and rethrows any XMLException as a RequestException that
     * keeps both its message and its detailed message.
     */
    private String docToString(Document doc) throws RequestException {
        try {
            return XMLUtility.documentToString(doc);
        } catch (XMLException e) {
            throw new RequestException(e.getMessage(), e.getDetailedMessage());
        }
    }

    /**
     * This method will send a "GetInfo" request to server and returns the
     * file content
     * 
     * @param serverFileInfo
     * @exception RequestException
     * @exception ResponseException
     * @return file contents
     */
    public String getFile(ServerFileInfo serverFileInfo)throws RequestException, ResponseException {
        
        // Sends a GetInfo request and returns the text collected by the SAX callbacks, which
        // endElement stores in fileData when DataDef closes.
        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateGetServerFileRequest(serverFileInfo));

        parseResponse(response);

        return fileData;
    }

    /**
     * This method will send an "InfoStatus" request to server and returns the
     * TaskStatusInfo
     * 
     * @param serverFileInfo
     * @exception RequestException
     * @exception ResponseException
     * @return TaskStatusInfo
     */
    public TaskStatusInfo getTaskStatusInfo(ServerFileInfo serverFileInfo)
            throws RequestException, ResponseException {

        // Returns the last Task started while parsing the InfoStatus reply; if the reply has no
        // Task element, the object from an earlier call, or null, is returned.
        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateStatusInfo(serverFileInfo));

        parseResponse(response);

        return taskStatusInfo;
    }

    /**
     * This method will send an "InfoStatus" request to server and returns the
     * TaskChainStatusInfo
     * 
     * @param serverFileInfo
     * @exception RequestException
     * @exception ResponseException
     * @return TaskChainStatusInfo
     */
    public TaskChainStatusInfo getTaskChainStatusInfo(
            ServerFileInfo serverFileInfo) throws RequestException,
            ResponseException {

        // Returns the last TaskChain started in the reply, with its task list set when that
        // element closed.
        Response response = RequestManager.getInstance().sendRequest(
                serverCtx, getRequestHeader(),
                generateStatusInfo(serverFileInfo));

        parseResponse(response);

        return taskChainStatusInfo;
    }

    /**
     * This method will generate the "InfoStatus" request for the task or
     * task chain described by the given ServerFileInfo
     * 
     * @param serverFileInfo
     *            log type and ids
     * 
     * @return the request
     * @exception RequestException
     */

    private CommandRequest generateStatusInfo(ServerFileInfo serverFileInfo)
            throws RequestException {
        // Builds an InfoStatus request; unlike GetInfo, it sends no record range or InfoType.
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);

        reqDoc.appendChild(rootElement);

        Element getInfo = reqDoc.createElement(INFO_STATUS);

        Element elementInfo = reqDoc.createElement(ELEMENT_INFO);

        // Only codes 4 (task) and 5 (task chain) add attributes; any other code sends an empty
        // ElementInfo.
        switch (serverFileInfo.getFileType()) {
        case 4:
            elementInfo.setAttribute( TYPE, TASK_LOG);
            elementInfo.setAttribute( TASKID, serverFileInfo.getTaskId());
            elementInfo.setAttribute( TASKEXECID, serverFileInfo.getTaskExecId() + ""); //NON-NLS-1$
            break;
        case 5:
            elementInfo.setAttribute( TYPE, TASKCHAIN_LOG);
            elementInfo.setAttribute( TASKCHAINID, serverFileInfo.getTaskChainId());
            elementInfo.setAttribute( TASKCHAINEXECID, serverFileInfo.getTaskChainExecId()
                    + ""); //NON-NLS-1$
            break;
        default:
            break;
        }

        getInfo.appendChild(elementInfo);
        rootElement.appendChild(getInfo);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * This method will send a "ServerFile" snapshot request for an object to
     * server and returns the file content
     * 
     * @param objectId
     *            Object Id
     * @param execId
     *            Execution Id
     * @param fileName
     *            Name of File.
     * @param type
     *            Type of File.
     * @param size
     *            Percentage or No.of characters of server file.
     * @param sizeType
     *            if set to 1, "size" specifies a percentage.
     * @exception RequestException
     * @exception ResponseException
     * @return file contents
     */
    public String getObjectFile(String objectId, int execId, String fileName,
            byte type, float size, byte sizeType) throws RequestException,
            ResponseException {

        // Like getFile, but the snapshot request also names the object and execution it belongs
        // to.
        Response response = RequestManager
                .getInstance()
                .sendRequest(
                        serverCtx,
                        getRequestHeader(),
                        generateGetServerFileRequest(objectId, execId,
                                fileName, type, size, sizeType));

        parseResponse(response);

        return fileData;

    }

    /**
     * Same layout as the plain snapshot request, with ObjectId and ExecutionId added; e.g. execId
     * 3 gives ExecutionId="3".
     */
    private CommandRequest generateGetServerFileRequest(String ObjectId,
            int execId, String fileName, byte fileType, float size,
            byte sizeType) throws RequestException {
        CommandRequest req = getCommandRequest(SERVER_FILE,
                Constants.COMMAND_VERSION, XML);
        Document reqDoc = getDocument(req);

        Element rootElement = reqDoc.createElement(SERVER_FILE);
        reqDoc.appendChild(rootElement);

        Element getSnapShotElement = reqDoc.createElement(GET_SNAP_SHOT);

        // Only the task, chain, input, output and PFD file codes are mapped here; any other code
        // leaves Type off.
        switch (fileType) {
        case 4:
            getSnapShotElement.setAttribute( TYPE, TASK_LOG);
            break;
        case 5:
            getSnapShotElement.setAttribute( TYPE, TASKCHAIN_LOG);
            break;
        case 10:
            getSnapShotElement.setAttribute( TYPE, TASK_OUTFILE);
            break;
        case 13:
            getSnapShotElement.setAttribute( TYPE, TASK_PFDFILE);
            break;
        case 9:
            getSnapShotElement.setAttribute( TYPE, TASK_INFILE);
            break;
        default:
            break;
        }

        getSnapShotElement.setAttribute( FILE_NAME, fileName);
        if (sizeType == 1) {
            getSnapShotElement.setAttribute( SIZE_IN_PERCENTAGE, size + ""); //NON-NLS-1$
        } else {
            getSnapShotElement.setAttribute( SIZE_IN_CHARACTERS, size + ""); //NON-NLS-1$
        }
        getSnapShotElement.setAttribute( OBJECT_ID, ObjectId);
        getSnapShotElement.setAttribute( EXECUTION_ID, String.valueOf(execId));

        rootElement.appendChild(getSnapShotElement);

        req.setData(docToString(reqDoc));

        return req;
    }

    /**
     * Text buffer shared by the SAX callbacks; it stays null until a GetSnapShot, GetInfo or
     * Message element starts, and endElement sets it back to null after handing its text to a
     * status object.
     */
    private StringBuffer msgData = null;
    /**
     * fileName is set from the DataDef attributes of a reply; fileData is set from the collected
     * text when DataDef ends.
     */
    private String fileName, fileData;
    private boolean fileExists;
    /**
     * Name of the last command element seen in a reply; characters checks it to decide whether to
     * collect text.
     */
    private String cmdType;
    /**
     * Type attribute of the reply's DataDef, kept as text rather than as the numeric code used in
     * requests.
     */
    private String fileType;

    /**
     * Message attribute of the last ResponseData element parsed.
     */
    private String responseMsg;

    private String errorCode;

    private String errorMsg;

}
