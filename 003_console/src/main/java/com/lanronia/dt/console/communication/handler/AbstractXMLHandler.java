package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.IdGenerator;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.ErrorInfo;
import com.lanronia.dt.console.communication.dataobjects.job.JobInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestHeader;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerContext;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.digester.xmlrules.DigesterRulesSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Abstract class for XMLHandlers.
 * All XML response handlers should derive from this.
 */
public abstract class AbstractXMLHandler
  implements DigesterRulesSource, ErrorHandler
{
  /** Parser used to parse the response XML */
  protected Digester digester;
  /** Data object created out of the XML response */
  protected Object dataObject;
  
  /**
   * Null only after the no-arg constructor. The handle constructor throws instead of leaving this
   * unset.
   */
  protected ServerContext serverCtx = null;
  
  protected boolean isValid;
  protected boolean isError = false;
  protected StringBuffer errorBuffer = new StringBuffer();
  protected boolean isErrorResponse = false;
  protected String errorResponse;
  
  // The Response object for which this XMLHandler will be constructing the Data Object 
  protected Response response;
  
  // Constants that are common to many derived classes
  private static final String ERROR_INFO = "ErrorInfo";
  private static final String ERROR_CODE = "ErrorCode";
  private static final String ERROR_MESSAGE = "ErrorMessage";
  
  protected static final String ATTR_PROPNAME = "Name";
  protected static final String ATTR_PROPVALUE = "Value";

  protected static final String PROPERTY = "Property";
  
  /**
   * Constructor.
   */
  public AbstractXMLHandler()
  {
    super();
  }  
  
  /**
   * constructor.
   */
  public AbstractXMLHandler(ServerHandle handle)
    throws DTConsoleException
  {
    super();
    serverCtx = ServerContextManager.getInstance().getServerContext(handle);
    if (serverCtx == null) {
      throw new RequestException (
          MessageFormatter.getMessage("INVALID_SESSION_ID"));
    }
    
    // for engine commands, switch over to the engine port
    // if the engine is running and not yet connected
    if (isEngineCommand() && !serverCtx.isConnectedToEngine()) {
      EngineControlHandler handler = new EngineControlHandler(handle);
      EngineStatusInfo eInfo = handler.getEngineStatus();
      if (eInfo.isEngineRunning()) {
        serverCtx.changeOverToEnginePort(handler, eInfo.getEnginePort());
      }
    }
    
    // this depends on the engine stuff
    // though it applies to any command
    if (!serverCtx.isInitialized()) {
      // Runs after the possible switch to the engine port, so initialization uses whichever port
      // is then in effect.
      serverCtx.initialize();
    }
  }
  
  /**
   * Resets the error state so one handler can parse several responses. The checks below run in a
   * fixed order: a server error response first, then a parse failure, then a validation failure.
   * errorResponse is not reset here.
   */
  public void parse(String inputRequest, boolean validationFeature)
    throws ResponseException
  {
    isValid = true;
    isError = false;
    errorBuffer = new StringBuffer();
    isErrorResponse = false;
    
    try {
      // A new Digester is built from the subclass's rules file on every call.
      digester = DigesterLoader.createDigester(getRulesURI());
      digester.setValidating(validationFeature);
      // This class rethrows every parser callback, including warnings, so any reported problem
      // aborts the parse.
      digester.setErrorHandler(this);
      digester.setEntityResolver(new DTEntityResolver(serverCtx));
      dataObject = (Object) digester.parse(new StringReader(inputRequest));
      
      // Runs only when parsing finished without an exception.
      setIfError();
    }
    catch (IOException ioe) {
      isError = true;
      ioe.printStackTrace();
      errorBuffer.append(ioe.getMessage());
    }
    catch (SAXException se) {
      isError = true;
      // A SAX failure marks the response invalid only when validation was requested.
      if (validationFeature) {
          isValid = false;
        }
      errorBuffer.append(se.getMessage());
    }
    
    if (isErrorResponse) {
      throw new ResponseException(
          errorBuffer.toString(), errorResponse);
    }
    if (isError) {
      throw new ParsingException(
          MessageFormatter.getMessage("ERROR_IN_PARSING_RESPONSE_DATA"),
          errorBuffer.toString());
    }
    if (!isValid) {
      throw new ValidationException(
          MessageFormatter.getMessage("ERROR_IN_VALIDATING_RESPONSE_DATA"),
          errorBuffer.toString());
    }
  }
  
  /**
   * Recognizes three error shapes from the server: a single ErrorInfo, a JobInfo with an error
   * code, and a list whose first element is an ErrorInfo. An empty server message becomes "". The
   * localized text for the error code goes into errorBuffer.
   */
  private void setIfError()
  {
    if (dataObject instanceof ErrorInfo) {
      ErrorInfo errorInfo = (ErrorInfo)dataObject;
      isErrorResponse = true;
      String errMsg = errorInfo.getErrorMessage();
      if (errMsg != null && errMsg.length() > 0) {
        errorResponse = errMsg;
      }
      else {
        errorResponse = "";
      }
      errorBuffer.append(MessageFormatter.getMessage(errorInfo.getErrorCode()));
    }
    
    //The query job info and query joblog handler will return a JobInfo.
    //In case of error a job errorcode will be set.
    else if (dataObject instanceof JobInfo) {
      JobInfo job = (JobInfo) dataObject;
      // A JobInfo with a null error code is a normal result.
      if (job.getErrorCode() != null) {
        isErrorResponse = true;
        String errMsg = job.getErrorMessage();
        if (errMsg != null && errMsg.length() > 0) {
          errorResponse = errMsg;
        }
        else {
          errorResponse = "";
        }
        errorBuffer.append(MessageFormatter.getMessage(job.getErrorCode()));
      }
    }
    else if (dataObject instanceof ArrayList) { 
      //This means the data object is ErrorInfo[], the ErrorInfo array was
      //stored in a ArrayList to get rid of digester array creation problems.
      ArrayList temp = (ArrayList)dataObject;        
      // An empty list, or one whose first element is not an ErrorInfo, is treated as ordinary
      // data.
      if (temp.size() > 0 && temp.get(0) instanceof ErrorInfo) {
        ErrorInfo errorInfo = (ErrorInfo)temp.get(0);
        isErrorResponse = true;
        String errMsg = errorInfo.getErrorMessage();
        if (errMsg != null && errMsg.length() > 0) {
          errorResponse = errMsg;
        }
        else {
          errorResponse = "";
        }
        errorBuffer.append(MessageFormatter.getMessage(errorInfo.getErrorCode()));
      }
    }
  }
  
  protected abstract String getRulesPath();
  
  private URL getRulesURI()
    throws MalformedURLException
  {
    ClassLoader loader = this.getClass().getClassLoader();
    // Looked up through the concrete subclass's class loader. ClassLoader.getResource returns null
    // when the path is not found.
    return loader.getResource(getRulesPath());
  }
  
  /*
   * (non-Javadoc)
   * @see org.apache.commons.digester.xmlrules
   *        .DigesterRulesSource#getRules(org.apache.commons.digester.Digester)
   * This method should be overridden by the subclasses when
   * getDigesterLoaderRules() no longer works (as in client/server environment)
   * algo as follows:
   * a> get the digester rule file from the subclass via the getRulesPath()
   * b> get the stream via the classloader
   * c> use XMLRuleSet - ruleset.addRuleInstances(digester) 
   *    to model the rules into the digester.
   */
  public void getRules(Digester digester) 
  {
    // not used. 
  }
  
  /* (non-Javadoc)
   * @see org.xml.sax.ErrorHandler
   * (#error(org.xml.sax.SAXParseException))
   * It is good to have all handlers of an interface follow the same 
   * model of parsing. And the users of the handlers should also be written 
   * to handle handler.error() similarly. 
   * For this to be effected all handler.error() from the parser 
   * has to be propagated.
   * So specific application handlers have to implement the 
   * ErrorHandler and rethrow SAXParseException. 
   * Also refraining or reformatting a SAXParseException and rethrowing 
   * does not make sense, a child exception of {@link SAXParseException} has 
   * to be constructed with appropriate messages and thrown.
   */
  public void error(SAXParseException spe)
    throws SAXException
  {
    throw spe;
    // we are presuming that proper SAXParseException is being thrown by the
    // parser
    // so we do not have to prepend or intercept/reformat/rethrow the exception
    
  }

  /* (non-Javadoc)
   * @see org.xml.sax.ErrorHandler
   * (#fatalError(org.xml.sax.SAXParseException))
   */
  public void fatalError(SAXParseException spe)
    throws SAXException
  {
    throw spe;
  }

  /* (non-Javadoc)
   * @see org.xml.sax.ErrorHandler
   * (#warning(org.xml.sax.SAXParseException))
   */
  public void warning(SAXParseException spe)
    throws SAXException
  {
    // Warnings are rethrown too, so they fail the parse just as errors do.
    throw spe;
  }
  
  public String getErrorMessage()
  {
    return errorBuffer.toString();
  }
  
  public boolean isError()
  {
    return isError;
  }
  
  /**
   * It is the responsibility of the AbstractXMLHandler implementation to
   * implement this correctly for its instance
   * by default we support all commands as engine commands.
   * 
   * @return - true if this is an engine (that runs in the server)-command for
   *         this console-server communication
   */
  protected boolean isEngineCommand()
  {
    // The default sends every handler through the engine-port check in the constructor.
    return true;
  }
  
  protected boolean isValid()
  {
    return isValid;
  }
  
  /**
   * Internal function to return a CommandRequest to be sent towards the server.
   * 
   * @param cmdName
   * @param version
   * @param dataType
   * @return - an instance of {@link CommandRequest}.
   */
  protected CommandRequest getCommandRequest(String cmdName, String version, String dataType)
  {
    CommandRequest req = new CommandRequest(cmdName, version, dataType);
    
    //Set the command id.
    IdGenerator.getInstance().resetCommandId();
    // The command id counter is reset before each request instead of advancing across requests.
    req.setCmdID(String.valueOf(IdGenerator.getInstance().getNextCommandId()));
    
    return req;
  }
  
  protected RequestHeader getRequestHeader()
  {
    String msgId = String.valueOf(IdGenerator.getInstance().getNextMessageId());
    // The DTD location is CONSOLE_HOME/dtd/<serverName>.<servicePort>, so each server and port
    // pair gets its own directory.
    RequestHeader header =
    new RequestHeader(msgId,
                     Constants.CONSOLE_HOME
                     +"/" + "dtd" + "/"
                     +serverCtx.getServerName()+"." 
                     + serverCtx.getServicePortNumber(),
                     "DTConsole",
                     Constants.CLIENT_ID);
    header.setDTDFilePath(serverCtx.getServerDTDHome()
                          + "/" + "DTCommandRequest.dtd");
    return header;
  }
  
  protected void appendPropertiesAsElements(Document doc, Element parent, Properties props)
  {
    // A null or empty Properties adds no elements.
    if (props == null || props.size() <= 0) {
      return;
    }
    Enumeration keys = props.keys();
    String key = null;
    while (keys.hasMoreElements()) {
      // Keys must be Strings or the cast throws ClassCastException. keys() follows Hashtable
      // order, not insertion order, and leaves out defaults.
      key = (String)keys.nextElement();
      Element property = doc.createElement(PROPERTY);
      parent.appendChild(property);
      property.setAttribute(ATTR_PROPNAME, key);
      property.setAttribute(ATTR_PROPVALUE, props.getProperty(key));
    }
  }
  
  protected void parseResponse(Response response)
    throws ResponseException
  {
    // Only the exact data type "Xml" is parsed, and always with validation on.
    if (response.getDataType().equals("Xml")) {                 
      if( response.getData() == null                    // Not response data marked as xml
       || response.getData().trim().length()==0      ){ // Empty response data marked as xml
       
          // If NoValueChange response no parsing required, not an error               
          if ( !response.isNoValueChangeResponse() ) {
        // Empty XML is accepted only for a no-value-change response. In that case dataObject keeps
        // its earlier value.
        throw new ResponseException(
            MessageFormatter.getMessage("NULL_XML_RESPONSE"));             
      }
    } else {
        parse(response.getData(), true);
      }                  
    }
    else {
      // A non-XML response always throws. A command error uses its own messages, and otherwise the
      // raw data becomes the message.
      if (response.isCmdError()) {
        throw new ResponseException(response.getErrorMessage(),
            response.getDetailedErrorMessage());
      }
      throw new ResponseException(response.getData());
    }
  }

  /**
   * @return the serverCtx
   */
  public ServerContext getServerCtx() {
    return serverCtx;
  }
  
  /**
   * @return Returns the dataObject.
   */
  public Object getDataObject() {
    return dataObject;
  }
  
  /**
   * @param response the response to set
   */
  public void setResponse(Response response) {
    this.response = response;
  }

  /**
   * @return the errorResponse
   */
  public String getErrorResponse() {
    return errorResponse;
  }


}
