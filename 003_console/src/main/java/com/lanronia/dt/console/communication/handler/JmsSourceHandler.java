package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is responsible for sending and receiving JMS source related requests.
 * 
 * This represents the request handler for the JmsSource request.
 */
public class JmsSourceHandler extends BaseXMLHandler {
	private static final String JMS_SOURCE = "JmsSource";
	public static final String ADD = "Add";
	public static final String DELETE = "Delete";
	public static final String EDIT = "Edit";
	public static final String GET = "Get";
	public static final String PROPERTY = "Property";
	public static final String NAME = "Name";
	public static final String VALUE = "Value";
   	public static final String SOURCE_NAME = "SourceName";
	public static final String SOURCE_INFO = "SourceInfo";
	public static final String RESPONSE_DATA = "ResponseData";
	public static final String MESSAGE = "Message";
	public static final String ERROR_INFO = "ErrorInfo";
	public static final String ERROR_CODE = "ErrorCode";
	
	/**
	 * Shared by all instances and loaded once; a missing bundle fails class initialisation with
	 * MissingResourceException.
	 */
	private static ResourceBundle messageBundle = 
		ResourceBundle.getBundle(
			"com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle");
							 	
	/**
	 * Holds the text of the current ErrorInfo element; startElement replaces it on each ErrorInfo
	 * so earlier text is dropped.
	 */
	private StringBuffer msgData = new StringBuffer();
	private Properties currProps = null;
	/**
	 * Stays null until a Get element is parsed, then holds one Properties per source, keyed by
	 * source name.
	 */
	private HashMap sourceProps = null;
	
/**
 * Constructor.
 *
 * @param handle The server handle to send the request to.
 *
 * @exception DTConsoleException
 */	
	public JmsSourceHandler(ServerHandle handle) 
		throws DTConsoleException
 	{
	 	super(handle);
	}

/**
 * Adds a JMS source to the server.
 *
 * @param sourceName The name of the JMS source.
 * @param sourceProps The JMS source properties.
 *
 * @exception RequestException
 * @exception ResponseException
 */	
 	public void addJmsSource(String sourceName, Properties sourceProps) 
		throws RequestException, ResponseException
	{
		// If any of the arguments are empty
		if (sourceName == null || sourceName.equals("") || 
			sourceProps == null || sourceProps.size() == 0) {
			 // Checked before a request is built, so nothing is sent for an empty name or property
			 // set.
			 throw new RequestException(messageBundle.getString("INVALID_PARAMETER"));
		 }
		 
		// Send the request
		Response response =
		 	RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
		 		generateRequest(ADD, sourceName, sourceProps));
				
		// Parse the response
		parseResponse(response);
	}
	
/**
 * Edits a JMS source.
 *
 * @param sourceName The name of the JMS source.
 * @param sourceProps The JMS source properties.
 *
 * @exception RequestException
 * @exception ResponseException
 */	
 	public void editJmsSource(String sourceName, Properties sourceProps) 
		throws RequestException, ResponseException
	{
		// If any of the arguments are empty
		if (sourceName == null || sourceName.equals("") || 
			sourceProps == null || sourceProps.size() == 0) {
			 throw new RequestException(messageBundle.getString("INVALID_PARAMETER"));
		 }
		 
		// Send the request
		Response response =
		 	RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
		 		generateRequest(EDIT, sourceName, sourceProps));
				
		// Parse the response
		parseResponse(response);
	}
	
/**
 * Deletes a JMS source.
 *
 * @param sourceName The name of the JMS source.
 *
 * @exception RequestException
 * @exception ResponseException
 */	 
 	public void deleteJmsSource(String sourceName) 
		throws RequestException, ResponseException
	{
		// If any of the arguments are empty
		if (sourceName == null || sourceName.equals("")) {
			 throw new RequestException(messageBundle.getString("INVALID_PARAMETER"));
		 }
		 
		// Send the request
		Response response =
		 	RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
		 		generateRequest(DELETE, sourceName, null));
				
		// Parse the response
		parseResponse(response);
	}
	
/**
 * Retrieves the details of a JMS source.
 *
 * @param sourceName The name of the JMS source.
 *
 * @return The JMS source details.
 * @exception RequestException
 * @exception ResponseException
 */	 
 	public Properties getJmsSource(String sourceName) 
		throws RequestException, ResponseException
	{
		// If any of the arguments are empty
		if (sourceName == null || sourceName.equals("")) {
			 throw new RequestException(messageBundle.getString("INVALID_PARAMETER"));
		 }
		 
		// Send the request
		Response response =
		 	RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
		 		generateRequest(GET, sourceName, null));
						
		// Parse the response
		parseResponse(response);
		
		// A single-source Get fills the same map as a full listing; with one SourceInfo the first
		// key is that source, with more, HashMap order decides.
		Object[] sourceNames = sourceProps.keySet().toArray();
		return (Properties)sourceProps.get(sourceNames[0]);
	}
	
/**
 * Retrieves the details of all the JMS sources.
 *
 * @return The details of all the JMS sources.
 * @exception RequestException
 * @exception ResponseException
 */	
 	public HashMap getAllJmsSource() 
		throws RequestException, ResponseException
	{
		// Send the request
		Response response =
		 	RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
		 		generateRequest(GET, null, null));
				
		// Parse the response
		parseResponse(response);
		
		return sourceProps;
	}
		 	
	private CommandRequest generateRequest(
		String action, String sourceName, Properties sourceProps) 
		throws RequestException
 	{
		CommandRequest request = getCommandRequest(
									JMS_SOURCE, 
									Constants.COMMAND_VERSION, "Xml");
		
		Document doc = getDocument(request);
		
		// Parent element of all the elements of JmsSource request type
		Element parentElement = doc.createElement(JMS_SOURCE);
		doc.appendChild(parentElement);
		
		// Child element for the given action type.
		Element childElement = doc.createElement(action);
		
		// SourceName is omitted only when null, which getAllJmsSource uses.
		if (sourceName != null) {
			childElement.setAttribute(SOURCE_NAME, sourceName);
		}
		
		parentElement.appendChild(childElement);		
		
		if (action.equals(ADD) || action.equals(EDIT)) {
			Element propElement = null;
			String key = null;
			// propertyNames and getProperty both include the Properties defaults, so default
			// entries are sent too.
			for (Enumeration propEnum = sourceProps.propertyNames(); propEnum.hasMoreElements(); ) {
				key = (String)propEnum.nextElement();
				propElement = doc.createElement(PROPERTY);
				propElement.setAttribute(NAME, key);
				propElement.setAttribute(VALUE, sourceProps.getProperty(key));
				childElement.appendChild(propElement);
			}
		}
		
		// Set the request data
		request.setData(docToString(doc));
		
		return request;
	}
	
   	public void startElement(String nsURI, String lName, String qName, Attributes attributes) 
		throws SAXException
   	{
		// If a Get response
		if (lName.equals(GET)) {
			// Each Get element starts a fresh map, so results from an earlier call on this handler
			// are discarded.
			sourceProps = new HashMap();			
		}
		else if (lName.equals(SOURCE_INFO)) {			
			currProps = new Properties();
			// Relies on SourceInfo arriving inside Get; a repeated source name replaces the
			// earlier entry.
			sourceProps.put(attributes.getValue(SOURCE_NAME), currProps);
		}
		else if (lName.equals(PROPERTY)) {
			// Relies on Property arriving inside SourceInfo; Properties rejects null, so a
			// Property without Name or Value throws NullPointerException.
			currProps.setProperty(attributes.getValue(NAME), attributes.getValue(VALUE));
		}
      	else if (lName.equals(ERROR_INFO)) {
			msgData = new StringBuffer();
			isErrorResponse = true;
			// The buffer gets the formatted error code, while the element's own text goes to
			// errorResponse at its end tag.
			errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_CODE)));
		}
	}	
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so all of it is accumulated,
		// including whitespace between elements.
		msgData.append(ch, start, length);
	}
  
	public void endElement(String nsURI, String lname, String qname) throws SAXException {
		if (lname.equals(ERROR_INFO)) {
			// Read at the end tag so every text chunk of ErrorInfo has arrived.
			errorResponse = msgData.toString();
		}
	}	
	
	private String docToString(Document doc) throws RequestException {
		try {
			return XMLUtility.documentToString(doc);
		}
		catch (XMLException e) {
			// Keeps both the message and the detailed message of the XML failure.
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
	}
}
