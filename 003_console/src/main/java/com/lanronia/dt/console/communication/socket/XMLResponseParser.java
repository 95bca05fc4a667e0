package com.lanronia.dt.console.communication.socket;

import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.handler.DTEntityResolver;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Class XMLResponseParser.
 * 
 * This parser is used to parse input XML response stream and to
 * process errors occurred while parsing.
 * 
 */
public class XMLResponseParser extends DefaultHandler {

	/** The response object. */
	private Response response = null;

	/** The character data. */
	private StringBuffer data = null;
	
	/** The sign informing parsing error. */
	private boolean isInvalidResponse;

	/** The sign informs error occurred while parsing. */
	private boolean isErrorResponse;

	/** The sign informs a command type. */
	private boolean isControlCmdResp = false;

	/** The containing error information in parsing and parsing errors. */
	protected StringBuffer errorBuffer = new StringBuffer();

	/**
	 * Handed to DTEntityResolver on each parse to resolve the reply's DTD.
	 */
	private ServerContext serverCtx = null;
	
	/**
	 * Constructs the class object.
	 */
	public XMLResponseParser(ServerContext serverCtx)
	{
		this.serverCtx = serverCtx;
	}
	/**
	 * Parses the input XML response.
	 * 
	 * @param inputRequest
	 *            the XML response.
	 * 
	 * @return the response object.
	 * 
	 * @throws ParsingException
	 *             the exception thrown in case if there error occurred while
	 *             parsing.
	 * @throws ValidationException
	 *             the exception thrown in case if it receives invalid response
	 *             from server.
	 */
	public Response parse(String inputRequest) throws ParsingException,
			ValidationException {

		XMLReader cmdReader = null;

		try {
			
			//initialize the instance variables
			isInvalidResponse = false;
			isErrorResponse = false;
			errorBuffer = new StringBuffer();
			isControlCmdResp = false;
			data = null;
			
			// Set a SAXParser related parameters.
			cmdReader = XMLUtility.getSAXParser(true);
		} catch (XMLException xe) {

			throw new ParsingException(xe.getMessage(), xe.getDetailedMessage());
		}

		// Register ContentHandler that receives the callbacks for tag start, end
		// and data.
		cmdReader.setContentHandler(this);

		// Register Callback for Error
		cmdReader.setErrorHandler(this);

		// Set the entity resolver used to resolve the DTD
		cmdReader.setEntityResolver(new DTEntityResolver(serverCtx));

		// Creating the InputSource from the XML Stream.
		InputSource inputXML = new InputSource(new StringReader(inputRequest));

		try {

			// Start parsing the input XML stream.
			cmdReader.parse(inputXML);

		} catch (IOException ioe) {

			// Read failures and problems reported through error, fatalError or warning give a
			// ParsingException. A SAXException without such a report gives a ValidationException.
			// When both happen, the ParsingException wins because it is checked first.
			isErrorResponse = true;
			errorBuffer.append(ioe.getMessage());
		} catch (SAXException se) {

			isInvalidResponse = true;
			errorBuffer.append(se.getMessage());
		}
		// Process parsing errors
		if (isErrorResponse) {
			throw new ParsingException(MessageFormatter
					.getMessage("ERROR_IN_PARSING_RESPONSE"), errorBuffer
					.toString());
		}
		// Process invalid responses
		else if (isInvalidResponse) {

			throw new ValidationException(MessageFormatter
					.getMessage("ERROR_IN_VALIDATING_RESPONSE"), errorBuffer
					.toString());
		}
		// Return the parsed response
		return response;
	}

	public void startDocument() throws SAXException {

		// Each document gets a fresh Response, so nothing from an earlier reply carries over.
		response = new Response();
	}

	/**
	 * Process XML response only from the start tags.
	 * 
	 */
	public void startElement(String uri, String name, String qName,
			Attributes attributes) throws SAXException {

		if (name.equals("Ack")) {

			response.setIsAck(true);
			// Ack and CommandListHeader fail on "Failed" and translate ErrorCode through
			// MessageFormatter. Header fails on "Fail" and keeps the raw ErrorCode.
			if (attributes.getValue("Status").equals("Failed"))	{

				response.setIsError(true);
				response.setErrorMessage(MessageFormatter.getMessage(attributes.getValue("ErrorCode")));
			}
		} else if (name.equals("CommandList")) {

			response.setMessageID(attributes.getValue("MessageID"));
		}
		else if (name.equals("CommandListHeader")) {

			String status = attributes.getValue("Status");
			if (status.equals("Failed"))	{

				response.setIsError(true);
				response.setErrorMessage(MessageFormatter.getMessage(attributes.getValue("ErrorCode")));
			}
		} else if (name.equals("Header")) {

			response.setCmdName(attributes.getValue("Name"));
			response.setCmdType(attributes.getValue("Type"));
			response.setVersion(attributes.getValue("Version"));
			response.setCmdID(attributes.getValue("ID"));

			String status = attributes.getValue("Status");
			if (status.equals("Fail"))	{

				response.setCmdError(true);
				response.setErrorMessage(attributes.getValue("ErrorCode"));
			}
		} else if (name.equals("Data")) {

			// Receives the data
			data = new StringBuffer();
			if (attributes.getValue("InternalSocket") != null
					&& attributes.getValue("InternalSocket").equalsIgnoreCase("true")) {
				response.setIsInternal(true);
			}
		} else if (name.equals("MetaData")) {
			response.setDataType(attributes.getValue("Type"));
		} else if (name.equals("NoValueChange")) {
			
			response.setNoValueChangeResponse(true);
			response.setNoValueChangeRequestCommand(attributes.getValue("RequestCommand"));
		} else if (name.equals("ErrorInfo")) {
			
			// ErrorInfo reuses a buffer left by an earlier Data, so its detailed message includes
			// all text gathered since that Data began.
			if (data == null) {
				data = new StringBuffer();
			}
			response.setIsError(true);
			// The attribute form is used only after a ControlCommand element has been seen in this
			// document. Otherwise the detailed message comes from the element text when ErrorInfo
			// ends.
			if (isControlCmdResp) {
				response.setErrorMessage(attributes.getValue("ErrorCode"));			
				response.setDetailedErrorMessage(attributes.getValue("ErrorMessage"));
			} 
		} else if (name.equals("ControlCommand")) {
			isControlCmdResp = true;
		}
	}

	// Receives the Characters.
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		String newData = new String(ch, start, length);

		// SAX may deliver one text node in several chunks, so empty chunks are skipped and the
		// rest are appended.
		if ((data != null) && (newData != null) && (newData.length() != 0)) {
			data.append(newData);
		} else {
			return;
		}

	}

	/**
	 * Process XML response from the end tags
	 * 
	 */
	public void endElement(String uri, String name,
			String qName) throws SAXException {

		if (name.equals("Data")) {
			
			// For a failed command, data typed exactly "Xml" is kept as data. Any other type
			// becomes the detailed error message.
			if (response.isCmdError()) {
				// incase of command fail response the data contains the error info
				if (response.getDataType().equals("Xml")) {
					response.setData(data.toString());
				} else {
					response.setDetailedErrorMessage(data.toString());
				}
			} else {
				response.setData(data.toString());
			}		
		} else if (name.equals("ErrorInfo")) {
			response.setDetailedErrorMessage(data.toString());
		}
	}

	/**
	 * Process validation errors.
	 * 
	 */
	public void error(SAXParseException se) {

		// Recorded without throwing, so parsing goes on and the collected messages are reported
		// together by parse.
		isErrorResponse = true;
		errorBuffer.append(se.getMessage());
	}

	/**
	 * Process validation fatal errors.
	 */
	public void fatalError(SAXParseException se) {

		isErrorResponse = true;
		errorBuffer.append(se.getMessage());
	}

	/**
	 * Process XML parsing warnings.
	 */
	public void warning(SAXParseException se) {

		// Even a warning makes parse throw ParsingException.
		isErrorResponse = true;
		errorBuffer.append(se.getMessage());
	}
}
