package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.IdGenerator;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestHeader;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerContext;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that is both content handler and error handler for the responses it parses.
 * Subclasses collect data in the parse callbacks and set isErrorResponse and errorResponse when
 * the server reports a failure.
 */
public abstract class BaseXMLHandler extends DefaultHandler  {
	   
	/**
	 * The Server context.
	 *
	 */
	protected ServerContext serverCtx = null;
   
   /**
	* A boolean which indicates whether the parsed response is valid.
	*/
	protected boolean isValid;
	/*
	 *  A  boolean that indicates whether an error has occurred.
	 *  
	 */
	protected boolean isError = false;
	/*
	 * A StringBuffer which contains error information.
	 *  
	 */
	protected  StringBuffer errorBuffer = new StringBuffer (); 
	/*
	 * A boolean which indicates if the request generates on error response from
	 * the server.
	 *  
	 */
	protected  boolean isErrorResponse = false;
	/**
	 * A string which contains the error information.
	 */
	protected String errorResponse;
	/**
	 * The handle.
	 */
	private ServerHandle handle;
	/**
	 * The response object.
	 */
	protected Response response;
	/**
	 * Constructs a new BaseXMLHandler object without a server context.
	 */
	public BaseXMLHandler () {
		
		
	}
    /**
	 * Constructs a new BaseXMLHandler object using the serverHandle object.
	 * @param handle The <code>ServerHandle</code> object that identifies the server.
	 * @exception DTConsoleException If  any error occurs.
	 */
	public BaseXMLHandler (ServerHandle handle) throws DTConsoleException {
        // Delegates with bootstrapping enabled.
        this(handle,true);
	}
	/**
	 * Constructs a new BaseXMLHandler object using the serverHandle object.
	 * @param handle The <code>ServerHandle</code> object that identifies the server.
	 * @param doBootstrap Whether the server context is bootstrapped on initialization.
	 * @exception DTConsoleException If  any error occurs.
	 */
	public BaseXMLHandler (ServerHandle handle, boolean doBootstrap) throws DTConsoleException {
		// get the server context.
		serverCtx = ServerContextManager.getInstance ().getServerContext (handle);
		// No context is registered for this handle, so the handler cannot be built; the message
		// names the server.
		if (serverCtx == null) {
			Object obj [] = {handle.getServerName ()};
			throw new RequestException(MessageFormatter.getMessage ("NULL_SERVER_CONTEXT",obj));
		}
		
		// isEngineCommand returns true here, so unless a subclass overrides it, every construction
		// first asks for the engine status. It switches the context to the engine port only when
		// the engine is running.
		if (isEngineCommand()) {
			if(!serverCtx.isConnectedToEngine()) {
				EngineControlHandler handler =
					new EngineControlHandler (handle);
				EngineStatusInfo eInfo = handler.getEngineStatus();
				if (eInfo.isEngineRunning()) {
					serverCtx.changeOverToEnginePort(handler,eInfo.getEnginePort());
				}
			} 
		} 
		
		// The context is initialized once. The doBootstrap flag matters only for the handler that
		// triggers that first initialization.
		if(!serverCtx.isInitialized()) {
			serverCtx.initialize(doBootstrap);
		}
		// The handle is stored only after all context checks and initialization have succeeded.
		this.handle = handle;
	}
	
	/**
	 * This method parses the command response data.
	 * @param inputRequest The XML format response sent by the server as a String.
	 * @param validationFeature  A boolean that indicates the validation of the data.
	 * @exception ResponseException If the server sent an error response, or if
	 *            parsing or validating the data fails.
	 **/
	public void parse(String inputRequest, boolean validationFeature) throws ResponseException {
		XMLReader cmdReader = null; 
		// Per-parse state is reset so the same handler can parse more than one response;
		// errorBuffer is replaced, not cleared.
		this.isValid = true;
		this.isError = false;
		errorBuffer = new StringBuffer();
		isErrorResponse = false;
		try {
			if (validationFeature) {
				cmdReader = XMLUtility.getSAXParser(true);
			} else {
				cmdReader = XMLUtility.getSAXParser(false);
			}
		}catch (XMLException xe) {
			isError = true;
			errorBuffer.append (xe.getMessage ());
		}   
		// Registering this object as the error handler routes error, fatalError and warning into
		// errorBuffer.
		cmdReader.setContentHandler(this);
		cmdReader.setErrorHandler(this);
		// DTD references in the response are resolved against this server's context.
		cmdReader.setEntityResolver(new DTEntityResolver(serverCtx));
		InputSource inputXML = 
			new InputSource(new StringReader(inputRequest));
		// The characters come from the StringReader, so this value does not drive byte decoding.
		inputXML.setEncoding("UTF-16");
		try {
			cmdReader.parse(inputXML);
		} 
		catch (IOException ioe) {
			this.isError = true;
			errorBuffer.append (ioe.getMessage ()); 
		} 
		catch( SAXException se ) {
			this.isError = true;
			// A SAXException marks the data invalid only when validation was requested.
			if (validationFeature) {	
				this.isValid = false;
			}
			errorBuffer.append (se.getMessage ());
	  }
	   // Order of precedence: a server error response, then any parse error, then a validation
	   // failure. Only the first that applies is thrown.
	   if (this.isErrorResponse) {
		 throw new ResponseException(errorBuffer.toString (), this.errorResponse);
	   } else {
	   	if(this.isError) {
	   		throw new ParsingException(MessageFormatter.getMessage ("ERROR_IN_PARSING_RESPONSE_DATA"), 
	   		  	    			       errorBuffer.toString ());
	   	} else {
	   		if (!isValid) {
	   			throw new ValidationException(MessageFormatter.getMessage ("ERROR_IN_VALIDATING_RESPONSE_DATA"), 
	   					                      errorBuffer.toString ()); 
	   		}
	   	}
	   }
	}
	
	/**
	 * Receives notification of an error in the response document.
	 * @param se The error information as a SAXParseException object.
	 */

	public  void error (SAXParseException se) {
	   	this.isError = true;
		this.isValid = false;
		errorBuffer.append (se.getMessage ()); 
	}

	/**
	 * Fatal errors and warnings are treated the same as errors, so even a parser warning makes
	 * parse throw.
	 */
	public  void fatalError (SAXParseException se) {
		this.isError = true;
		this.isValid = false;
		errorBuffer.append (se.getMessage ()); 
	}
	public  void warning (SAXParseException se) {
		this.isError = true;
		this.isValid = false;
		errorBuffer.append (se.getMessage ()); 
	}
	/**
	 * This method returns an error message.
	 * @return A string which contains the error.
	 */
	public String getErrorMessage () {
		// Holds the messages gathered by the most recent parse only.
		return this.errorBuffer.toString ();
	}
	
	/**
	 * This method indicates whether an error has occurred in parsing.
	 * @return <code>true</code> if an error occurs, <code>false</code> otherwise.
	 */
	public boolean isError () {
	  return this.isError;	
	}
	
	/**
	 * Returns whether this request is an engine command.
	 * @return <code>true</code> if this is an engine command, <code>false</code> otherwise.
	 */
	protected boolean isEngineCommand() {
		// Subclasses that do not talk to the engine override this to skip the engine-port check in
		// the constructor.
		return true;
	}
	
	/**
	 * This method indicates whether a response is valid.
	 * @return <code>true</code> if the request is valid, <code>false</code> otherwise.
	 */
    protected boolean isValid () {
	  return this.isValid;	
	}
	
	/**
	 * Constructs a new CommandRequest object.
	 * @param cmdName The command name as a string.
	 * @param version The command version as a string.
	 * @param dataType  The data type as a string.
	 * @return A new <code>CommandRequest</code> object.
	 */
	protected CommandRequest getCommandRequest(String cmdName, String version, String dataType) {
		// The command-id sequence is reset before an id is taken. Message ids in getRequestHeader
		// are taken without a reset.
		CommandRequest req = new CommandRequest(cmdName, version, dataType);
		IdGenerator.getInstance().resetCommandId();
		req.setCmdID(String.valueOf(IdGenerator.getInstance().getNextCommandId()));
		return req;
	}
	
	/**
	 * Gets the request header object.
	 * @return The <code>RequestHeader</code> object containing the Request header information.
	 */
	protected RequestHeader getRequestHeader() {
		// create the Request header object
	    String msgId = String.valueOf(IdGenerator.getInstance().getNextMessageId());
	    // The second argument is CONSOLE_HOME/dtd/<server>.<port>. For example, server "alpha" on
	    // port 7000 gives ".../dtd/alpha.7000", the same naming BootstrapHandler.storeFile uses
	    // for its directory.
	    RequestHeader  header = new RequestHeader(msgId,
	    												Constants.CONSOLE_HOME
														+"/"+"dtd"
														+"/"+serverCtx.getServerName()
														+
														"."
														+
														serverCtx.getServicePortNumber(),
	    												"DTConsole",
	                                                    Constants.CLIENT_ID);
	    header.setDTDFilePath(serverCtx.getServerDTDHome()+"/"+"DTCommandRequest.dtd");
		return header;
	}
	
	/**
	 * Parses the response using the server response object.
	 * @param response The server response.
	 * @exception ResponseException If an error occurs while parsing the 
	 *  response.
	 */
	protected void parseResponse(Response response)
	throws ResponseException {
	// parse it only if there is data in it.
	if(response.getDataType().equals("Xml")) {
		// Empty or blank Xml data is accepted only for a no-value-change response; otherwise
		// NULL_XML_RESPONSE is thrown.
		if ((response.getData() == null) ||
			( response.getData().trim().length() == 0)) {
			if (!response.isNoValueChangeResponse()) {
				throw new ResponseException (
							  MessageFormatter.getMessage("NULL_XML_RESPONSE"));
			}
		} else {
			//parse it if there is data.
			parse(response.getData(),true);
		}
	} else {
		// A non-Xml data type always throws. A command error carries both server messages; any
		// other case uses the raw data as the message.
		if(response.isCmdError()) {
			throw new ResponseException(response.getErrorMessage(), 
					                    response.getDetailedErrorMessage());
		} else {
			throw new ResponseException(response.getData());
		}
	}
}
/**
 * sets the response object.
 * @param response The response object.
 */
public void setResponse(Response response) {
	// Subclass parse methods read this field, so it must be set before they are called.
	this.response = response;
}

/**
 * Returns a document for the command's DTD.
 * @param req The command request.
 * @return Document The <code>Document</code> object.
 * @exception RequestException If an error occurs while generating the request.
 */
protected Document getDocument(CommandRequest req) 
throws RequestException {
	Document doc = null;
	try {
		// The DTD path is turned into a file URL. Any failure is rethrown with only its message.
		doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	} catch (Exception de) {
		throw new RequestException(de.getMessage());
	}
	return doc;
}

/**
 * Any serialization failure is rethrown as a RequestException carrying only the message.
 */
protected String convertToString(Document doc) 
throws RequestException {
	String data = null;
	try {
		data = XMLUtility.documentToString(doc);
	} catch (Exception e) {
		throw new RequestException(e.getMessage());
	}
	return data;
}
}
