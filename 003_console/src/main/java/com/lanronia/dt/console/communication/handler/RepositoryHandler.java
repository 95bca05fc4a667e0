/*
 * Sends repository commands (create, upgrade, check, drop, set, get) to a server and reads back
 * the XML reply. Each public action method builds a Repository request document through
 * generateRequest and sends it with RequestManager for the handler's serverCtx. It then passes the
 * reply to the inherited parseResponse and returns a value taken from instance fields. Those
 * fields (responseMessage, repStatus, repInfo, templateRepInfoList) are assigned only in
 * startElement, from the RepInfo, RepStatus, TemplateRepInfo, ResponseData and ErrorInfo elements.
 * The fields live on the handler and are not reset before a request, so a value from an earlier
 * reply stays visible when a later reply lacks the matching element.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.RepInfo;
import com.lanronia.dt.console.communication.dataobjects.RepStatus;
import com.lanronia.dt.console.communication.dataobjects.RepositoryData;
import com.lanronia.dt.console.communication.dataobjects.TemplateRepInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class handles create, upgrade, check, drop, set and get repository APIs
 * 
 **/


public class RepositoryHandler extends BaseXMLHandler {
	
    
    /**
     * Root element name of every request document, and also the command name given to
     * getCommandRequest.
     */
    private static final String REPOSITORY             = "Repository";
    
    /**
     * Action names; generateRequest uses the chosen value as the name of the element nested
     * directly under Repository.
     */
    public static final String CREATE                  = "Create";
    public static final String CHECK                   = "Check";
    public static final String UPGRADE                 = "Upgrade";
    public static final String DROP                    = "Drop";
    public static final String SET                     = "Set";
    public static final String GET                     = "Get"; 

    /**
     * Element names that startElement recognises in replies.
     */
    private static final String REPINFO                = "RepInfo" ;
    private static final String TEMPLATE_REPINFO       = "TemplateRepInfo";
    private static final String RESPONSEDATA           = "ResponseData";    
    private static final String MESSAGE                = "Message";    
    private static final String ERROR_INFO             = "ErrorInfo";
    private static final String ERROR_CODE             = "ErrorCode";
    private static final String ERROR_MESSAGE          = "ErrorMessage";
    
    /**
     * Attribute names shared by outgoing RepInfo elements and by the RepInfo elements read from
     * replies.
     */
    private static final String SERVER                 = "Server";
    private static final String DRIVER                 = "Driver";
    private static final String URL                    = "URL";
    private static final String DBNAME                 = "DBName";
    private static final String USER                   = "User";
    private static final String PASSWORD               = "Password";
    private static final String OLD_FILE_SYSTEM_LOCATION = "OldFileSystemLocation"; 
    private static final String IS_CONFIGURED			= "IsConfigured";
	private static final String LOGICAL_NODE_NAME = "LogicalNodeName";
    
    private static final String REPSTATUS              = "RepStatus" ;    
    private static final String REPOSITORYVERSION         = "RepositoryVersion";
 
            
    /**
     * Filled attribute by attribute from a reply's RepInfo element; getRepository also passes this
     * object, though the Get request carries none of its values.
     */
    private RepInfo repInfo          = new RepInfo();            
    /**
     * Stays null until a reply contains a RepStatus element, so getRepStatus can return null.
     */
    private RepStatus repStatus      = null;
    
    private String action             = null;	    	    
    private String TRUE               = "true";
    private String FALSE              = "false";
    
    /**
     * Values of the RepositoryStatus attribute; startElement maps each one to a numeric state for
     * RepStatus.
     */
    private static final String REPOSITORYSTATUS          = "RepositoryStatus";    
    private static final String VERSION_MISMATCH          = "VersionMismatch";
    private static final String UID_MISMATCH              = "UIDMismatch";
    private static final String FILE_MISMATCH             = "FileMismatch";
    private static final String UID_VERSION_MISMATCH      = "UIDVersionMismatch";
    private static final String NOUID_VERSION_MISMATCH    = "NoUIDVersionMismatch";
    
    private static final String  VERSION_NOT_SUPPORTED    = "VersionNotSupported";
    private static final String  NO_CATALOG               = "NoCatalog";
    private static final String  DOES_NOT_EXIST           = "DoesNotExist";
    private static final String  CURRENT                  = "Current";
    private static final String  CURRENT_UID_MISMATCH     = "CurrentUIDMismatch";
    private static final String  VERSION_MATCHED          = "VersionMatched";    
    /**
     * Raw list of TemplateRepInfo objects, one per TemplateRepInfo element; nothing in this class
     * clears it, so entries from successive replies accumulate.
     */
    private ArrayList templateRepInfoList = new ArrayList();
    
    /**
     * Message attribute of the last ResponseData element seen; the String-returning actions return
     * this field.
     */
    private String responseMessage;
    
    
    
    public RepositoryHandler(ServerHandle serverCtx) throws DTConsoleException
    {
	super(serverCtx);
    }
    

    
    
    /**
     * Create Repository
     * 
     * @param repInfo
     *            Instance of {@link RepInfo}
     * @return String status
     * @throws RequestException
     * @throws ResponseException
     */
    public String createRepository(RepInfo repInfo) throws RequestException,
		ResponseException {
		
		// generateRequest runs before the send, so a failure while building the document surfaces
		// as RequestException before anything is sent.
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateRequest(CREATE, repInfo));
		parseResponse(response);
		// Null until some reply supplies a ResponseData element with a Message attribute.
		return responseMessage;
	}
    
    
    
	
	
	/**
     * Upgrade Repository
     * 
     * @param repInfo
     *            Instance of {@link RepInfo}
     * @return String status
     * @throws RequestException
     * @throws ResponseException
     */
    public String upgradeRepository(RepInfo repInfo) throws RequestException,
		ResponseException {
		
		// Besides the shared connection attributes, the Upgrade request also carries repInfo's
		// file system location and logical node name.
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateRequest(UPGRADE, repInfo));
		parseResponse(response);
		return responseMessage;
	}
	
    
    
    
    /**
     * Check Repository
     * 
     * @param repInfo
     *            Instance of {@link RepInfo}
     * @return Instance of {@link RepStatus}
     * @throws RequestException
     * @throws ResponseException
     */
    public RepStatus checkRepository(RepInfo repInfo) throws RequestException,
		ResponseException {
		
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateRequest(CHECK, repInfo));
		parseResponse(response);
		// Returns the status built from this reply's RepStatus element, or the earlier value
		// (initially null) when the reply has none.
		return getRepStatus();
	}
    
    /**
     * Drop Repository
     * 
     * @param repInfo
     *            Instance of {@link RepInfo}
     * @return String status
     * @throws RequestException
     * @throws ResponseException
     */
    public String dropRepository(RepInfo repInfo) throws RequestException,
		ResponseException {
		
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateRequest(DROP, repInfo));
		parseResponse(response);
		return responseMessage;
    }
    
    /**
     * Set Repository
     * 
     * @param repInfo
     *            Instance of {@link RepInfo}
     * @return String status
     * @throws RequestException
     * @throws ResponseException
     */
    public String setRepository(RepInfo repInfo) throws RequestException,
		ResponseException {
		
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateRequest(SET, repInfo));
    	parseResponse(response);
		return responseMessage;
	}
	
    
    /**
     * Get Repository Information
     * 
     * @return Instance of {@link RepositoryData}
     * @throws RequestException
     * @throws ResponseException
     */
    
   public RepositoryData getRepository() throws RequestException,
		ResponseException {
		
		// generateRequest ignores its RepInfo argument for Get, so the field's contents are not
		// sent.
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateRequest(GET, repInfo));
		parseResponse(response);
		// Combines the repInfo field and the template list as filled while parsing replies.
		return getRepData();
	}
    
    

    @Override
    public void startElement(String uri, String localName, String qName,
    	Attributes attributes) throws SAXException {
    	
    	
    
       
		// A missing attribute sets the matching repInfo property to null, since SAX
		// Attributes.getValue returns null for an absent name.
		if (localName.equals(REPINFO))
		{			
		    
		    repInfo.setServer(attributes.getValue(SERVER));
		    repInfo.setDriver(attributes.getValue(DRIVER));
		    repInfo.setURL(attributes.getValue(URL));
		    repInfo.setDatabase(attributes.getValue(DBNAME));
		    repInfo.setUser(attributes.getValue(USER));
		    repInfo.setPassword(attributes.getValue(PASSWORD));	
		    
		    repInfo.setFileSystemLocation(attributes.getValue(OLD_FILE_SYSTEM_LOCATION));
		    String value = attributes.getValue(IS_CONFIGURED);
		    // IsConfigured is applied only when present; Boolean.valueOf gives true only for
		    // "true" in any letter case, so "yes" becomes false.
		    if(value != null) {
		    	boolean isConfigured=	Boolean.valueOf(value);
		    	repInfo.setConfigured(isConfigured);
		    }
		    		    
		}
		
		else if(localName.equals(REPSTATUS))
		{			
		    // The default 1 is also the DoesNotExist code, so any status string not listed below
		    // is treated the same as DoesNotExist.
		    int repstate      = 1;
		    String status     = attributes.getValue(REPOSITORYSTATUS);
		    // Example: RepositoryStatus="VersionMismatch" falls through to the third test and
		    // gives 4; "CurrentUIDMismatch" reaches the last test and gives 11.
		    if (status.equals(CURRENT) ) {
		    		    	repstate    = 9;		    	
		    }
		    else if(status.equals(VERSION_MATCHED))
		    {
		    	repstate    = 3;		    	
		    }
		    else if(status.equals(VERSION_MISMATCH))
		    {
		    	repstate    = 4;		    	
		    }
		    else if(status.equals(VERSION_NOT_SUPPORTED))
		    {
		    	repstate    = 10;		    	
		    }
		    else if(status.equals(DOES_NOT_EXIST))
		    {
		    	repstate    = 1;		    	
		    }
		    else if(status.equals(NO_CATALOG))
		    {
		    	repstate    = 2;		    	
		    }
		    else if(status.equals(UID_MISMATCH))
		    {
		    	repstate    = 5;		    	
		    }
		    else if(status.equals(FILE_MISMATCH))
		    {
		    	repstate    = 6;		    	
		    }
		    else if(status.equals(UID_VERSION_MISMATCH))
		    {
		    	repstate    = 7;		    	
		    }
		    else if(status.equals(NOUID_VERSION_MISMATCH))
		    {
		    	repstate    = 8;		    	
		    }
		    else if(status.equals(CURRENT_UID_MISMATCH))
		    {
		    	repstate    = 11;		    	
		    }
		    
		    
		    String versionString = null;		    
			
            // -1 marks a version that is missing or not a number; "3.1" parses to 3.1f, while
            // "3.x" throws NumberFormatException and leaves -1.
            float version = -1;		    
		    try {
		    	versionString = attributes.getValue(REPOSITORYVERSION);
		        if ((versionString != null)) {		        	
		        	version = Float.parseFloat(versionString);
		        }
			} catch (NumberFormatException nfe) {
				// DO Nothing
			}
			
		    // Each RepStatus element replaces the previous status object rather than adding to it.
		    repStatus = new RepStatus(repstate, version);
		    
		}

		else if (localName.equals(TEMPLATE_REPINFO)) {
		    
		    // Only Server, Driver and URL are kept for each template entry.
		    templateRepInfoList.add(new TemplateRepInfo(attributes
			    .getValue(SERVER), attributes.getValue(DRIVER),
			    attributes.getValue(URL)));
		}
		
		
		else if (localName.equals(RESPONSEDATA))
		{
		    // Becomes null if the ResponseData element has no Message attribute.
		    responseMessage = attributes.getValue(MESSAGE);
		}
		
		else if (localName.equals(ERROR_INFO))
		{				
		    // Marks the reply as an error; a missing or empty ErrorMessage is stored as "" rather
		    // than null.
		    isErrorResponse = true;
		    String errMsg = attributes.getValue(ERROR_MESSAGE);
		    if(errMsg != null && errMsg.length() > 0)
		    {		    
		    	errorResponse = errMsg;
		    }
		    else
		    {
		    	errorResponse = "";
		    }	
		    // The ErrorCode goes through MessageFormatter and is appended, so several ErrorInfo
		    // elements add to the same buffer.
		    errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_CODE)));
		}
    }


	/**
	 * Builds a new RepositoryData on every call from the current repInfo and template list.
	 */
	public RepositoryData getRepData() {
		return new RepositoryData(repInfo, templateRepInfoList);
	}
	
	public RepStatus getRepStatus() {
		return repStatus;
	}

  
    
    /**
     * @param action
     * @param repData
     * @return Request
     * @throws RequestException
     */
    public CommandRequest generateRequest(String action, RepInfo repData) throws RequestException
    {
		// The command name and type given here also select the DTD file used below.
		CommandRequest req = getCommandRequest(REPOSITORY, Constants.COMMAND_VERSION, "Xml");

		Document doc = null;
		try {
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
					+ serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		} catch (Exception de) {
			throw new RequestException(de.getMessage());
		}
 
		Element repositoryElement;
		Element actionElement;
		// These five actions share one shape, Repository > action > RepInfo, where RepInfo holds
		// the connection attributes taken from repData.
		if (action.equals(SET) || action.equals(CREATE) || action.equals(DROP)
				|| action.equals(CHECK) || action.equals(UPGRADE)) {
			repositoryElement = doc.createElement(REPOSITORY);
			doc.appendChild(repositoryElement);

			actionElement = doc.createElement(action);
			repositoryElement.appendChild(actionElement);

			Element repInfoElement = doc.createElement(REPINFO);
			repInfoElement.setAttribute(SERVER, repData.getServer());
			repInfoElement.setAttribute(DRIVER, repData.getDriver());
			repInfoElement.setAttribute(URL, repData.getURL());
			repInfoElement.setAttribute(DBNAME, repData.getDatabase());
			repInfoElement.setAttribute(USER, repData.getUser());
			repInfoElement.setAttribute(PASSWORD, repData.getPassword());
			/* while upgrading repository, need to set two additional attributes */
			if (action.equals(UPGRADE)) {
				repInfoElement.setAttribute(OLD_FILE_SYSTEM_LOCATION, repData
						.getFileSystemLocation());
				repInfoElement.setAttribute(LOGICAL_NODE_NAME, repData
						.getLogicalNodeName());
			}
			actionElement.appendChild(repInfoElement);

		} else if (action.equals(GET)) {
			repositoryElement = doc.createElement(REPOSITORY);
			doc.appendChild(repositoryElement);

			actionElement = doc.createElement(action);
			repositoryElement.appendChild(actionElement);
		}

		String data = null;
		try {
			// Serialization errors are also reported as RequestException with only the original
			// message.
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}

		// The XML text becomes the request payload; the returned request has not been sent yet.
		req.setData(data);

	    return req;
	}	
	
	

}
