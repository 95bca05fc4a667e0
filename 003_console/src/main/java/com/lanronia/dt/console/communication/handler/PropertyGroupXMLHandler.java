package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.PropertyGroupInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds property group requests and parses their responses. Parse state (current group, group
 * list, message) lives in fields, so each parse method reads what the preceding parseResponse left
 * behind.
 */
public class PropertyGroupXMLHandler extends BaseXMLHandler
{	
	//the root element of every property group action
	private static final String PROPERTY_GROUP = "PropertyGroup";
	
	//property group actions
	public static final String ADD = "Add";
	public static final String DELETE = "Delete";
	public static final String EDIT = "Edit";
	public static final String VIEW = "View";
	
	//property group attributes
	public static final String PROPERTY = "Property"; 
	public static final String NAME = "Name";
	public static final String TYPE = "Type"; 
	public static final String DESCRIPTION = "Description"; 
	public static final String REFERENCE = "Reference";
	public static final String VALUE = "Value"; 
	
	//response elements
	public static final String PROPERTY_GROUP_INFO = "PropertyGroupInfo"; 
	public static final String RESPONSE_DATA = "ResponseData"; 
	public static final String MESSAGE = "Message";
	public static final String ERROR_INFO = "ErrorInfo";
	public static final String ERROR_CODE = "ErrorCode";
	public static final String ERROR_MESSAGE = "ErrorMessage";  
	
	//temporary buffer for storing the message
	private StringBuffer msgData = new StringBuffer();
	
	/** stores the property group info */
	private PropertyGroupInfo pgInfo = null;

	/**
	 * stores the property group info for a 
	 * response consisting of a list of property group info
	 */
	private PropertyGroupInfo[] propertyGroupsInfo = null;
	
	/** a list of properties groups created for all the property groups */
	private ArrayList propGrpsList = null;
	
	/** stores the properties */
	private Properties propsList = null;	
	
	//the message returned in the response data
	private String message = null;

	//base handler that invoked this class
	private BaseHandler basehandler;


	/**
     * The constructor
     * @param handle             The server context.
     * @param handler            The base handler
     * @throws DTConsoleException
     *              If an object cannot be instantiated.
     */
	public PropertyGroupXMLHandler(ServerHandle handle,BaseHandler handler) throws DTConsoleException 
    {
		super(handle);
		basehandler = handler;
    }

	/**
	 * Provides a generic implementation of a property group request for the 
	 * prupose of code reuse to handle the add, edit, delete, and view
	 * property group actions.
	 * 
	 * @param action The property group action to be performed (Add, edit,
	 * 				 delete, or view.
	 * @param propGrpInfo A property group information object containing
	 * 					  all the information regarding the property group.
	 * @param props The properties that are contained by the property group,
	 * 				if any exists.
	 * @return The property group request built based on the action, property
	 * 		   group information, and properties.
	 * @throws RequestException If the request cannot be built based on the
	 * 							parameters provided.
	 */
	private CommandRequest generateRequest(String action, 
		PropertyGroupInfo propGrpInfo, Properties props)
	throws RequestException {
		CommandRequest req = getCommandRequest(
				PROPERTY_GROUP ,
				Constants.COMMAND_VERSION, "Xml");

		// With a null propGrpInfo all three stay null, and a View request goes out as a bare View
		// element with no attributes.
		String propGrpName = null, propGrpType = null, referenceName = null;
		if (propGrpInfo != null) {
			if (propGrpInfo.getPropertyGroupName() != null) {
				propGrpName = propGrpInfo.getPropertyGroupName();
			}
			if (propGrpInfo.getPropertyGroupType() != null) {
				propGrpType = propGrpInfo.getPropertyGroupType();
			}
			if (propGrpInfo.getReferenceName() != null) {
				referenceName = propGrpInfo.getReferenceName();
			}
		}

		Document doc = getDocument(req);
		Element rootElement = doc.createElement(PROPERTY_GROUP);
		doc.appendChild(rootElement);
		// create the action element depending on the type of request
		Element actionElement = doc.createElement(action);
		// Delete and View carry the name and type, plus the reference for View, as attributes of
		// the action element itself. Add and Edit put them on a nested PropertyGroupInfo element
		// instead. Any other action produces an empty action element.
		if (action.equals(DELETE) || action.equals(VIEW)) {
			if (propGrpName != null) {
				actionElement.setAttribute(NAME, propGrpName);
			}
			if (propGrpType != null) {
				actionElement.setAttribute(TYPE, propGrpType);
			}
			if (action.equals(VIEW)) {
				if (referenceName != null) {
					actionElement.setAttribute(REFERENCE, referenceName);
				}
			}
		}
		rootElement.appendChild(actionElement);

		if (action.equals(ADD) || action.equals(EDIT)) {
			Element propGrpInfoElement = doc.createElement(PROPERTY_GROUP_INFO);
			if (propGrpName != null) {
				propGrpInfoElement.setAttribute(NAME, propGrpName);
			}
			if (propGrpType != null) {
				propGrpInfoElement.setAttribute(TYPE, propGrpType);
			}
			// Add and Edit dereference propGrpInfo and props directly, so both must be non-null
			// for these actions. Delete and View may pass null.
			if (propGrpInfo.getPropertyGroupDesc() != null) {
				propGrpInfoElement.setAttribute(DESCRIPTION, 
					propGrpInfo.getPropertyGroupDesc());
			}
			if (propGrpInfo.getReferenceName() != null) {
				propGrpInfoElement.setAttribute(REFERENCE, 
					propGrpInfo.getReferenceName());
			}
			actionElement.appendChild(propGrpInfoElement);
			
			// add the property group properties
			for (Enumeration propEnum = props.propertyNames(); propEnum
					.hasMoreElements();) {
				String key = (String) propEnum.nextElement();
				Element propertyElement = doc.createElement(PROPERTY);
				propertyElement.setAttribute(NAME, key);
				propertyElement.setAttribute(VALUE, props.getProperty(key));
				propGrpInfoElement.appendChild(propertyElement);
			}
		}
		req.setData(docToString(doc));
		return req;
	}

	/**
	 * Handles the parsing of property group responses.
	 */
	@Override
	public void startElement(String uri, String name, String qName,
			Attributes attributes)
	throws SAXException {
		// The list exists only from View start until View end. A PropertyGroupInfo outside a View
		// element reaches endElement with a null list.
		if (name.equals(VIEW)) {
			// the view action will handle having multiple property groups
			propGrpsList = new ArrayList();
		} else if (name.equals(PROPERTY_GROUP_INFO)) {
			// create new properties list
			propsList = new Properties();

			// add property group info to the property group 
			pgInfo = new PropertyGroupInfo();
			pgInfo.setPropertyGroupName(attributes.getValue(NAME));
			pgInfo.setPropertyGroupType(attributes.getValue(TYPE));
			pgInfo.setPropertyGroupDesc(attributes.getValue(DESCRIPTION));
			pgInfo.setReferenceName(attributes.getValue(REFERENCE));
		} else if (name.equals(PROPERTY)) {
			// this is a property for the property group info
			propsList.put(attributes.getValue(NAME),
					attributes.getValue(VALUE));
		} else if (name.equals(ERROR_INFO)) {
			msgData = new StringBuffer();
			//handle the error response
			this.isErrorResponse = true;
			// errorBuffer gets the formatted ErrorMessage attribute. errorResponse is set
			// separately from the element's text at ErrorInfo end.
			errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_MESSAGE)));
		} else if (name.equals(RESPONSE_DATA)) {
			// message is assigned only here and never reset. A response without ResponseData
			// therefore leaves the value from the previous parse.
			message = attributes.getValue(MESSAGE);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// All text in the response lands here. Only the reset at ErrorInfo start limits the error
		// text to what follows that element's start.
		msgData.append(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String name, String qName)
	throws SAXException {
		if (name.equals(PROPERTY_GROUP_INFO)) {
			//create the property group and add it to the list of 
			//property group info objects
			pgInfo.setPropertyGroupProperties(propsList);
			propGrpsList.add(pgInfo);
			
			//reinitialize objects
			propsList = null;
			pgInfo = null;
		} else if (name.equals(ERROR_INFO)) {
			//handle the error response
			errorResponse = msgData.toString();
		} else if (name.equals(VIEW)) {
			//if the view action was performed, create the array of property
			//group info objects
			propertyGroupsInfo = new PropertyGroupInfo[propGrpsList.size()];
			// toArray fills and returns the pre-sized array. A View with no groups gives an empty
			// array.
			propertyGroupsInfo = (PropertyGroupInfo[]) propGrpsList
					.toArray(propertyGroupsInfo);
			
			//reinitialize the list to release resources
			propGrpsList = null;
		}
	}

	private String docToString(Document doc) throws RequestException {
		try {
			return XMLUtility.documentToString(doc);
		} catch (XMLException e) {
			// The XMLException's message and detailed message are carried into the
			// RequestException.
			throw new RequestException(e.getMessage(),e.getDetailedMessage());
		}
	}

	/**
     * Creates the property group request and generates the XML
     * @param handle        The server handle
     * @param propGrpName   The property group name
     * @param propGrpType   The property group type
     * @param propGrpDesc   The property group description
     * @param reference     The reference this property group is associated with
     * @param pgProps       The property group properties
     * @throws RequestException 
     */
	public CommandRequest generateAddPropertyGroupRequest(ServerHandle handle,
            String propGrpName, String propGrpType, String propGrpDesc,
            String reference, Properties pgProps) 
    throws RequestException {
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		propGrpInfo.setPropertyGroupDesc(propGrpDesc);
		propGrpInfo.setReferenceName(reference);
		return generateRequest(PropertyGroupXMLHandler.ADD, propGrpInfo, pgProps);
	}
	
	/**
	 * None of the arguments are read. Only the response held by the base handler is parsed.
	 */
	public void parseAddPropertyGroupResponse(ServerHandle handle, String propGrpName,
			String propGrpType, String propGrpDesc, String reference, Properties pgProps)
	throws ResponseException {
		parseResponse(response);
	}
	

	/**
     * Add a property group
     * This method does not require the propGrpDesc
     * @param handle        The server handle
     * @param propGrpName   The property group name
     * @param propGrpType   The property group type
     * @param pgProps       The property group properties
     * @throws RequestException 
     */
	public CommandRequest generateAddPropertyGroupRequest(ServerHandle handle,
            String propGrpName, String propGrpType, Properties pgProps)
    throws RequestException 
    {
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		return generateRequest(PropertyGroupXMLHandler.ADD, propGrpInfo, pgProps);
	}
	

	public void parseAddPropertyGroupResponse(ServerHandle handle, String propGrpName,
			String propGrpType, Properties pgProps)
	throws ResponseException {
		parseResponse(response);
	}
	
	
    /**
     * Delete a property group
     * @param handle        The server handle
     * @param propGrpName   The property group name
     * @param propGrpType   The property group type
     * @throws RequestException 
     */
	public CommandRequest generateDeletePropertyGroupRequest(ServerHandle handle,
            String propGrpName, String propGrpType)
    throws RequestException
    {
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		// Delete passes null properties, which is allowed because generateRequest reads them only
		// for Add and Edit.
		return generateRequest(PropertyGroupXMLHandler.DELETE,
                propGrpInfo, null);
	}
	
	public void parseDeletePropertyGroupResponse(ServerHandle handle, 
            String propGrpName, String propGrpType)
	throws ResponseException {
		parseResponse(response);
	}
	
	
    /**
     * Chages the properties on the specified property group
     * @param handle        The server handle
     * @param propGrpName   The property group name
     * @param propGrpType   The property group type
     * @param propGrpDesc   The property group description
     * @param reference     The reference this property group is associated with 
     * @param pgProps       The properties for this property group
     * @throws RequestException
     */
	public CommandRequest generateEditPropertyGroupRequest(ServerHandle handle,
            String propGrpName, String propGrpType, String propGrpDesc,
            String reference, Properties pgProps)
    throws RequestException
    {
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		propGrpInfo.setPropertyGroupDesc(propGrpDesc);
		propGrpInfo.setReferenceName(reference);
		return generateRequest(PropertyGroupXMLHandler.EDIT, propGrpInfo, pgProps);
	}
	
	public String parseEditPropertyGroupResponse(ServerHandle handle, String propGrpName,
			String propGrpType, String propGrpDesc, String reference, Properties pgProps)
	throws ResponseException {
		parseResponse(response);
		// This is the Message attribute of ResponseData.
		return this.message;
	} 
	
	
    /**
     * Chages the properties on the specified property group
     * This version of the method does not require the reference;
     * no reference is sent.
     * 
     * @param handle        The server handle
     * @param propGrpName   The property group name
     * @param propGrpType   The property group type
     * @param pgProps       The property group properties
     * @throws RequestException
     */
	public CommandRequest generateEditPropertyGroupRequest(ServerHandle handle,
            String propGrpName, String propGrpType, Properties pgProps)
    throws RequestException 
    {
		// Description and reference stay null, so the PropertyGroupInfo element omits those
		// attributes.
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		return generateRequest(PropertyGroupXMLHandler.EDIT, propGrpInfo, pgProps);
	}
	
	public String parseEditPropertyGroupResponse(ServerHandle handle, String propGrpName,
			String propGrpType, Properties pgProps)
	throws ResponseException {
		parseResponse(response);
		return message;
	}
	
    /**
     * Requests all property groups; the type filter is applied
     * when the response is parsed.
     * 
     * @param handle        The server handle
     * @param propGrpType   The property group type
     * @throws RequestException 
     */
	public CommandRequest generateGetAllPropertyGroupInfosForTypeRequest(
            ServerHandle handle, String propGrpType)
    throws RequestException {
		return generateRequest(
            PropertyGroupXMLHandler.VIEW, null, null);
	}

	/**
     * Parses the get all property groups for type response
     * @return The property group name->info pairs which are valid for the
     *         given property group type
     */
	public HashMap parseGetAllPropertyGroupInfosForTypeResponse(
            ServerHandle handle, String propGrpType)
    throws ResponseException {
		parseResponse(response);
		
		// This is null if no View element has been parsed by this handler. Otherwise it holds the
		// array from the latest View.
		PropertyGroupInfo[] propGrpsInfo = this.propertyGroupsInfo;
		HashMap propGrps = new HashMap();
		for (int i = 0; i < propGrpsInfo.length; i++) {
			// The type match ignores case. A group with no Type attribute throws
			// NullPointerException here. Groups sharing a name keep only the last one.
			if (propGrpsInfo[i].getPropertyGroupType().equalsIgnoreCase(
                    propGrpType)) {
				propGrps.put(propGrpsInfo[i].getPropertyGroupName(),
						propGrpsInfo[i]);
			}
		}
		return propGrps;
	}

	
    /**
     * Gets all the property groups.
     * @param handle    The server handle
     * @param type      The property group type
     * @throws RequestException 
     */
	public CommandRequest generateGetAllPropertyGroupsRequest(
            ServerHandle handle, String type)
    throws RequestException {
		// This getPropertyGroupsRequest should be processed the same way as
		// property group info is processed
		return generateRequest(
            PropertyGroupXMLHandler.VIEW, null, null);
	}
	
    /**
     * Parses the get all property group response
     * @return The property group name->properties
     */
	public HashMap parseGetAllPropertyGroupsResponse(ServerHandle handle, String type)
    throws ResponseException {
		parseResponse(response);
		
		//return the property group properties
		PropertyGroupInfo[] propGrpsInfo = this.propertyGroupsInfo;
		HashMap propGrpsMap = new HashMap();
		for (int i = 0; i < propGrpsInfo.length; i++) {
			// The map values are each group's Properties, not the info object. Type matching and
			// duplicate names behave as in the info variant.
			if (propGrpsInfo[i].getPropertyGroupType().equalsIgnoreCase(type)) {
				propGrpsMap.put(propGrpsInfo[i].getPropertyGroupName(),
						propGrpsInfo[i].getPropertyGroupProperties());
			}
		}
		return propGrpsMap;
	}
	
    /**
     * @param handle
     * @param propGrpName
     * @param propGrpType
     * @throws RequestException 
     */
	public CommandRequest generateGetPropertyGroupRequest(ServerHandle handle,
            String propGrpName, String propGrpType)
    throws RequestException {
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		return generateRequest(PropertyGroupXMLHandler.VIEW, propGrpInfo, null);
	}

	public Properties parseGetPropertyGroupResponse(ServerHandle handle,
            String propGrpName, String propGrpType)
    throws ResponseException 
    {
		// Only the first group is used. An empty result throws ArrayIndexOutOfBoundsException.
		parseResponse(response);
		
		//return the property group properties
		return this.propertyGroupsInfo[0].getPropertyGroupProperties();
	}

	public CommandRequest generateGetPropertyGroupInfoRequest(
			ServerHandle handle, String propGrpName, String propGrpType)
	throws RequestException {
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupName(propGrpName);
		propGrpInfo.setPropertyGroupType(propGrpType);
		return generateRequest(PropertyGroupXMLHandler.VIEW, propGrpInfo, null);
	}
	
	public PropertyGroupInfo parseGetPropertyGroupInfoResponse(ServerHandle handle,
            String propGrpName, String propGrpType)
    throws ResponseException 
    {
		// Only the first group is used. An empty result throws ArrayIndexOutOfBoundsException.
		parseResponse(response);
		
		//return the property group information
		return this.propertyGroupsInfo[0];
	}
	
    /**
     * Requests the property groups of the given type that are
     * valid for the reference.
     * @param handle            The server handle
     * @param reference         The reference
     * @param propGrpType       The property group type
     * @return The property group view request
     * @throws RequestException
     */
	public CommandRequest generateGetPropertyGroupsForReferenceRequest(
			ServerHandle handle, String reference, String propGrpType)
	throws RequestException {
		// No name is set, so the View request carries only Type and Reference.
		PropertyGroupInfo propGrpInfo = new PropertyGroupInfo();
		propGrpInfo.setPropertyGroupType(propGrpType);
		propGrpInfo.setReferenceName(reference);
		return generateRequest(PropertyGroupXMLHandler.VIEW, propGrpInfo, null);
	}

	/**
     * Parse the properties groups for reference response
     * @param handle            The server handle  
     * @param reference         The reference
     * @param propGrpType       The property group type
     * @return The HashMap of property group name/object pairs
     * @throws ResponseException
     */
	public HashMap parseGetPropertyGroupsForReferenceResponse(
			ServerHandle handle, String reference, String propGrpType)
	throws ResponseException 
    {
		parseResponse(response);
		
		PropertyGroupInfo[] propGrpsInfo = this.propertyGroupsInfo;
		HashMap propGrps = new HashMap();
		// Unlike the get-all parsers, no type check is made here. A repeated name keeps the last
		// group.
		for (int i = 0; i < propGrpsInfo.length; i++) {
			propGrps.put(propGrpsInfo[i].getPropertyGroupName(),
					propGrpsInfo[i]);
		}
		return propGrps;
	}	
}
