package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.GlobalVarInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class sends "Edit Global Variables" requests to the server and processes 
 * the "Edit Global Variables" responses.
 * This represents the request handler for the "GlobalVar" request.
 */
public class GlobalVarsHandler extends BaseXMLHandler {
	private static final String GLOBAL_VAR = "GlobalVar";
	public static final String EDIT = "Edit";
	public static final String PUT = "Put";
	public static final String DELETE = "Delete";
	public static final String GET = "Get";
	private static final String TASK_ID = "TaskId";
	private static final String COMP_ID = "CompId";
	private static final String KEY = "Key";
	private static final String VALUE = "Value";
	private static final String SCOPE = "Scope";
	private static final String TYPE = "Type";
	private static final String PERSIST = "Persist";
	public static final String ALL = "all";
	public static final String ENGINE = "engine";
	public static final String TASK = "task";
	public static final String COMPONENT = "component";
	private static final String RESPONSE_DATA = "ResponseData";
	private static final String ERROR_INFO = "ErrorInfo";
	private static final String ENGINE_VARS = "EngineVar";
	private static final String TASK_VARS = "TaskVar";
	private static final String COMP_VARS = "CompVar";
	private static final String VAR = "Var";
	private static final String MESSAGE = "Message";	
	private static final String ERROR_MESSAGE = "ErrorMessage";
	private static final String ERROR_CODE = "ErrorCode";
		
	private String responseMessage = null;
	private List globalVarList = new ArrayList();
	private String currentLevel = null;
	private String currentTaskId = null;
	private String currentCompId = null;
	
/**
 * Constructor.
 *
 * @param handle The server handle to send the request to.
 *
 * @exception DTConsoleException
 */	
	public GlobalVarsHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}
	
/**
 * Sends an "Edit Global Variables" request to the server.
 *
 * @param globalVarInfo The global variables.
 *
 * @return The message returned by the server.
 * @exception RequestException
 * @exception ResponseException
 */	
	public String editGlobalVars(GlobalVarInfo[] globalVarInfo) 
		throws RequestException, ResponseException
	{
		// The request is fully built before sending, so a DTD or serialization failure throws
		// RequestException and nothing goes to the server.
		Response response =  
			RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(), generateRequest(EDIT, globalVarInfo));
		
		// parseResponse drives startElement, which sets responseMessage from the ResponseData
		// element; without one, the field keeps its earlier value, initially null.
		parseResponse(response);
		
		return responseMessage;		
	}
	
/**
 * Sends a "Get Global Variables" request to the server.
 *
 * @param globalVarInfo The global variable specifier.
 *
 * @return The retrieved global variables.
 * @exception RequestException
 * @exception ResponseException
 */	
	public GlobalVarInfo[] getGlobalVars(GlobalVarInfo globalVarInfo) 
		throws RequestException, ResponseException
	{
		// GET reads only the first array entry, so the single specifier is wrapped in a
		// one-element array.
		Response response = 
			RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(), generateRequest(GET, 
					new GlobalVarInfo[]{ globalVarInfo }));
				
		parseResponse(response);
		return getGlobalVars();
	}
	
	
/**
 * This is an event handler that gets called to parse globalVars response opening elements.
 *
 * @param nsURI URI of the name space.
 * @param lName Local name of the element.
 * @param qName Qualified name of the element.
 * @param attributes The attributes of the element.
 *
 * @exception SAXException
 */	
	public void startElement(String nsURI, String lName, String qName, Attributes attributes) 
		throws SAXException
	{
		if (lName.equals(VAR)) {
			GlobalVarInfo globalVarInfo = new GlobalVarInfo();
			globalVarInfo.setScope(attributes.getValue(SCOPE));
			globalVarInfo.setTaskId(attributes.getValue(TASK_ID));
			globalVarInfo.setCompId(attributes.getValue(COMP_ID));
			globalVarInfo.setKey(attributes.getValue(KEY));
			globalVarInfo.setValue(attributes.getValue(VALUE));
			globalVarInfo.setType(attributes.getValue(TYPE));
			// new Boolean(String) is true only for "true" in any letter case; an absent or other
			// Persist value gives false.
			globalVarInfo.setPersist(new Boolean(attributes.getValue(PERSIST)).booleanValue());
			globalVarList.add(globalVarInfo);
		}
		else if (lName.equals(RESPONSE_DATA)) {
			responseMessage = attributes.getValue(MESSAGE);
		}		
		else if (lName.equals(ERROR_INFO)) {
			// Set before the message check, so an ErrorInfo element without ErrorMessage still
			// marks the response as an error.
			isErrorResponse = true;
			String errMsg = attributes.getValue(ERROR_MESSAGE);
			if (errMsg != null && errMsg.length() > 0) {
				errorResponse = errMsg;
			}
			else {
				// An absent or empty ErrorMessage leaves errorResponse as the empty string, not
				// null.
				errorResponse = "";			
			}
			// errMsg may be null here; StringBuffer.append then adds the text "null".
			errorBuffer.append(errMsg);
		}
	}	
	
	private CommandRequest generateRequest(String action, GlobalVarInfo[] globalVarInfo) 
		throws RequestException
	{
		CommandRequest request = 
			getCommandRequest(GLOBAL_VAR, Constants.COMMAND_VERSION, 
				"Xml");
				
		Document doc = null;
		try {
			// The document is created against the DTD found from the command's name and type; any
			// failure is rethrown with its message only.
			doc = XMLUtility.getDocument(request.getCmdName(), 
				"file:///" + 
					serverCtx.getDTDFilePath(
						request.getCmdName(), request.getCmdType()));
		} 
		catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		
		// An action other than EDIT or GET leaves the document without a root element.
		if (action.equals(EDIT)) {
			// <GlobalVar>
			Element globalVarElement = doc.createElement(GLOBAL_VAR);
			doc.appendChild(globalVarElement);
			
			// <Edit>
			Element editElement = doc.createElement(EDIT);
			globalVarElement.appendChild(editElement);
			
			// One action element per variable.
			for (int i = 0; i < globalVarInfo.length; i++) {
				// <Put>/<Delete>
				Element varElement = doc.createElement(globalVarInfo[i].getAction());
				varElement.setAttribute(TASK_ID, globalVarInfo[i].getTaskId());
				varElement.setAttribute(COMP_ID, globalVarInfo[i].getCompId());
				varElement.setAttribute(KEY, globalVarInfo[i].getKey());
				varElement.setAttribute(SCOPE, globalVarInfo[i].getScope());
				// Only Put carries Value, Persist and Type; Delete names the variable by task,
				// component, key and scope alone.
				if (globalVarInfo[i].getAction().equals(PUT)) {
					varElement.setAttribute(VALUE, globalVarInfo[i].getValue());
					varElement.setAttribute(PERSIST, 
											new Boolean(globalVarInfo[i].isPersist()).toString());
					varElement.setAttribute(TYPE, globalVarInfo[i].getType());
				}
				editElement.appendChild(varElement);
			}
		}
		else if (action.equals(GET)) {
			// <GlobalVar>
			Element globalVarElement = doc.createElement(GLOBAL_VAR);
			doc.appendChild(globalVarElement);
			
			// <Get>
			Element getElement = doc.createElement(GET);
			getElement.setAttribute(SCOPE, globalVarInfo[0].getScope());
			getElement.setAttribute(TASK_ID, globalVarInfo[0].getTaskId());
			getElement.setAttribute(COMP_ID, globalVarInfo[0].getCompId());
			getElement.setAttribute(KEY, globalVarInfo[0].getKey());
			globalVarElement.appendChild(getElement);
		}
		
		// Convert document to string
		String xml = null;
		try {
			xml = XMLUtility.documentToString(doc);
		}
		catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		request.setData(xml);
		
		return request;
	}		
	
	private GlobalVarInfo[] getGlobalVars() {
		// An empty list gives an empty array, never null.
		return (GlobalVarInfo[]) globalVarList.toArray(new GlobalVarInfo[0]);	
	}
}
