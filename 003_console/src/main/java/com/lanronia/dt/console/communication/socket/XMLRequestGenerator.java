package com.lanronia.dt.console.communication.socket;

import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Class XMLRequestGenerator.
 * 
 * This class is used to generate XML request using the 
 * CommandRequest and RequestHeader object
 */
public class XMLRequestGenerator {

	/**
	 * Generates the XML request.
	 * 
	 * @param headerObj The request header object
	 * @param request Array of CommandRequest objects
	 * 
	 * @return  XML request string
	 * 
	 * @throws XMLException In case of any exception
	 */
	public static String generate(RequestHeader headerObj,
			CommandRequest[] request) throws XMLException {
		// With no context, every command's data is written inline as CDATA with
		// InternalSocket="false".
		return generate(null, headerObj, request);
	}

	/**
	 * Generates the XML request.
	 * 
	 * @param serverCtx The server context, may be null
	 * @param headerObj The request header object
	 * @param request Array of CommandRequest objects
	 * 
	 * @return  XML request string
	 * 
	 * @throws XMLException In case of any exception
	 */
	public static String generate(ServerContext serverCtx, RequestHeader headerObj,
			CommandRequest[] request) throws XMLException {

		//Check for valid request object
		if (request == null || request.length < 1) {
			// A null or empty array is rejected before any document is built.
			throw new XMLException(MessageFormatter
					.getMessage("INVALID_REQUEST_OBJECT"));
		}

		Document requestDoc = null;
		// Create a dom document with document type definition path
		requestDoc = XMLUtility.getDocument("CommandList", "file:///"
				+ headerObj.getDTDFilePath());

		// Create Root Element
		Element commandListElement = requestDoc.createElement("CommandList");
		// XMLResponseParser reads MessageID from the reply's CommandList element under this same
		// attribute name.
		commandListElement.setAttribute("MessageID", headerObj.getMessageID());
		requestDoc.appendChild(commandListElement);

		// Creating the CommandListHeader element
		Element commandListHeaderElem = requestDoc
				.createElement("CommandListHeader");
		commandListHeaderElem.setAttribute("ServerName", headerObj
				.getServerName());
		commandListHeaderElem
				.setAttribute("ClientType", headerObj.getClientType());
		commandListHeaderElem.setAttribute("ClientID", headerObj.getClientID());
		commandListHeaderElem.setAttribute("ClientDTDHome", headerObj
				.getClientDTDHome());
		commandListElement.appendChild(commandListHeaderElem);

		// Create Command List Elements
		for (int i = 0; i < request.length; i++) {
			Element commandElement = requestDoc.createElement("Command");
			Element headerElement = requestDoc.createElement("Header");
			headerElement.setAttribute("Version", request[i].getVersion());
			headerElement.setAttribute("Type", request[i].getCmdType());
			headerElement.setAttribute("ID", request[i].getCmdID());
			headerElement.setAttribute("Name", request[i].getCmdName());
			commandElement.appendChild(headerElement);

			// A command whose data is null gets no Data element at all, not an empty one.
			if (request[i].getData() != null) {
				Element dataElement = requestDoc.createElement("Data");
				Element metaDataElement = requestDoc.createElement("MetaData");
				metaDataElement.setAttribute("Type", request[i].getDataType());
				dataElement.appendChild(metaDataElement);
				
				// Internal contexts pass the data through the internal socket instead of the XML
				if (serverCtx != null && serverCtx.isInternal()) { 
					// Only the flag goes into the XML. putData is called once per command with
					// data, in array order, and XMLResponseParser reads the same InternalSocket
					// attribute on replies.
					dataElement.setAttribute("InternalSocket", "true");
					serverCtx.internalSocket.putData(request[i].getData());
				}
				else {
					dataElement.setAttribute("InternalSocket", "false");
					CDATASection dataSection = requestDoc.createCDATASection(request[i].getData());
					dataElement.appendChild(dataSection);
				}
				commandElement.appendChild(dataElement);
			}
			commandListElement.appendChild(commandElement);
		}

		// Return the XML request as a string
		return XMLUtility.documentToString(requestDoc);
	}

	
	/**
	 * Generates the XML request.
	 * 
	 * @param headerObj The request header object
	 * @param request The CommandRequest object
	 * 
	 * @return  XML request string
	 * 
	 * @throws XMLException In case of any exception
	 */
	public static String generate(RequestHeader headerObj, CommandRequest request)
			throws XMLException {

		//Check for valid request object
		if (request == null) {
			// Only a null request is rejected. Unlike the array form, this one has no server
			// context.
			throw new XMLException(MessageFormatter
					.getMessage("INVALID_REQUEST_OBJECT"));
		}

		Document requestDoc = null;
		// Create a dom document with document type definition path
		requestDoc = XMLUtility.getDocument("CommandList", "file:///"
				+ headerObj.getDTDFilePath());

		// Create Root Element
		Element commandListElement = requestDoc.createElement("CommandList");
		commandListElement.setAttribute("MessageID", headerObj.getMessageID());
		requestDoc.appendChild(commandListElement);

		// Creating the CommandListHeader element
		Element commandListHeaderElem = requestDoc
				.createElement("CommandListHeader");
		commandListHeaderElem.setAttribute("ServerName", headerObj
				.getServerName());
		commandListHeaderElem
				.setAttribute("ClientType", headerObj.getClientType());
		commandListHeaderElem.setAttribute("ClientID", headerObj.getClientID());
		commandListHeaderElem.setAttribute("ClientDTDHome", headerObj
				.getClientDTDHome());
		commandListElement.appendChild(commandListHeaderElem);

		// Create Command Element

		Element commandElement = requestDoc.createElement("Command");
		Element headerElement = requestDoc.createElement("Header");
		headerElement.setAttribute("Version", request.getVersion());
		headerElement.setAttribute("Type", request.getCmdType());
		headerElement.setAttribute("ID", request.getCmdID());
		headerElement.setAttribute("Name", request.getCmdName());
		commandElement.appendChild(headerElement);

		// Unlike the array form, this always writes a Data element, even when getData() is null.
		// It never sets InternalSocket and always inlines the data as CDATA.
		Element dataElement = requestDoc.createElement("Data");
		Element metaDataElement = requestDoc.createElement("MetaData");
		metaDataElement.setAttribute("Type", request.getDataType());
		dataElement.appendChild(metaDataElement);
		CDATASection dataSection = requestDoc.createCDATASection(request
				.getData());
		dataElement.appendChild(dataSection);
		commandElement.appendChild(dataElement);

		commandListElement.appendChild(commandElement);
		// Return the XML request as a string
		return XMLUtility.documentToString(requestDoc);
	}

}
