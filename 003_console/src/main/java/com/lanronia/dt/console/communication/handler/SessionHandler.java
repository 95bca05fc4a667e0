package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.Trace;
import com.lanronia.dt.console.communication.common.XMLConstants;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class handles the Session related requests/response for TC4J Console
 * To use this instantiate this class and call the relevant methods in it.
 * 
 *
 */
public class SessionHandler extends BaseXMLHandler
{
    /**
     * Filled from the Login element of a reply. It keeps its previous value if a later login reply
     * lacks one.
     */
    private String sessionId = null;
    /**
     * This starts false and changes only when a Ping element carries IsValid. A ping reply without
     * that attribute returns the previous result.
     */
    private boolean isValidSession = false;
    private ServerHandle handle = null;
    
    //Session Commands
    private static final String SESSION_COMMAND   = "Session";
    private static final String LOGIN             = "Login"; 
    private static final String USER_NAME         = "UserId";
    private static final String PASSWORD          = "Password";
    private static final String ISVALUECHANGEAWARE    = "IsValueChangeAware";
        
    private static final String LOGOUT            = "Logout";

    private static final String SESSION_ID        = "SessionId";
    private static final String USER              = "User";
    private static final String USER_SESSION      = "UserSession";
    
    // Response Tags
    private static final String RESPONSE_DATA     = "ResponseData";
    private static final String ERROR_INFO        = "ErrorInfo";
    
    private static final String ERROR_CODE        = "ErrorCode";
    private static final String ERROR_MESSAGE     = "ErrorMessage";
    
    private static final String PING              = "Ping";
    private static final String TRUE              = "True";
    private static final String IS_VALID          = "IsValid";
    /**
     * Creates a SessionHandler object to work with Session related Commands.
     * @param handle - A valid ServerHandle object.
     * @throws DTConsoleException
     * @see ServerHandle
     */
    public SessionHandler(ServerHandle handle) throws DTConsoleException
    {
        super(handle, false);
		this.handle = handle;
    }
    /**
     * Creates a login Session using the specified username and password.
     * <p>
     * Session Commands do not require any serverHandle as such, as this request is
     * to get a serverHandle which could be used for rest of the requests.
     * 
     * @param userId The user name to login a session with.
     * @param password The password to be used with the above user to get the session.
     * @param isValueChangeAware Whether the Login User Session is ValueChange Aware Session or not.
     * @return A valid ServerHandle if succeeded.
     * 
     * @exception RequestException if anything goes wrong with the server request object. The 
     * requestException can be caused due to anything like forming the xml request or a 
     * serializing/de-serializing problem.
     * @see ServerHandle
     */
    public ServerHandle loginUser( String userId, String password, boolean isValueChangeAware )
    							   throws RequestException,ResponseException
    {
        // Login is sent as a control command whose body is an XML string with its DTD embedded.
        String response = RequestManager.getInstance().sendControlCmdRequest
        											( serverCtx
        											, generateLoginRequest(userId, password, isValueChangeAware)
        											, LOGIN);
	    parse( response,true );
	    // This must follow parse, which sets sessionId, and the context's session id, from the
	    // Login reply.
	    handle.setSessionId(sessionId);
	    handle.setValueChangeAware(isValueChangeAware);
	    
	    ServerHandle temp = null;
        try
        {
            // The handle that is registered and returned is a clone of the handler's own handle. A
            // failure in cloning or registering surfaces as a RequestException carrying only the
            // message.
            temp = (ServerHandle)handle.clone();        
            ServerContextManager.getInstance().addSession(temp);
        }
        catch(Exception e)
        {
            throw new RequestException( e.getMessage());
        }
        
	    return temp;
    }
    /**
     * Logs out from the current Server Session that is associated with the handle.
     * @throws RequestException if a problem occurs while forming the CommandRequest object
     * @throws ResponseException if a problem occurs while parsing the response
     * @see #loginUser(String, String, boolean)
     */
    public void logoutSession() throws RequestException,ResponseException
    {
        // Uses the session id stored in the context during login parsing.
        String response = RequestManager.getInstance().sendControlCmdRequest
        											( serverCtx
        											, generateLogoutRequest( serverCtx.getSessionId() )
        											, LOGOUT);
	    // The cleanup below runs only after parse returns. It removes the handle given to the
	    // constructor from the client cache first, then from the session registry.
	    parse( response,true );
	    
	    // Removing the current ServerHandle from the ServerContext Manager.
	    ClientCacheManager.getInstance().removeCachedObject( handle );
	    ServerContextManager.getInstance().removeSession( handle );

    }
    /**
     * Logs out from the Server Session that is identified by the session id.
     * @param sessionId The Server Session that should be logged out.
     * @throws RequestException if a problem occurs while forming the CommandRequest object
     * @throws ResponseException if a problem occurs while parsing the response
     * @see #loginUser(String, String, boolean)
     */
    public void logoutSession(String sessionId) throws RequestException,ResponseException
    {
        String response = RequestManager.getInstance().sendControlCmdRequest
        											( serverCtx
        											, generateLogoutRequest(sessionId)
        											, LOGOUT);
	    // Local cleanup happens only when the id is this context's own session. Logging out any
	    // other session leaves the local cache and registry unchanged.
	    parse( response,true );        

	    
	    // Removing the current ServerHandle from the ServerContext Manager when it owns the session.
	    if ( sessionId != null && sessionId.equals( serverCtx.getSessionId() ) )
	    {
	        ClientCacheManager.getInstance().removeCachedObject( handle );
	        ServerContextManager.getInstance().removeSession( handle );
	    }
    }
    /**
     * Check the validity of a login session.
     * @param sessionId The session whose status has to be checked.
     * @return true if the sessionId is a valid session or false otherwise.
     * @throws RequestException if a problem occurs while forming the CommandRequest object
     * @throws ResponseException if a problem occurs while parsing the response
     * @see #loginUser(String, String, boolean)
     */
    public boolean pingSession(String sessionId) throws RequestException,ResponseException
    {
        String response = RequestManager.getInstance().sendControlCmdRequest
        											( serverCtx
        											, generatePingRequest(sessionId)
        											, PING);
	    parse( response,true )	;	  
        return isValidSession;
    }
	
	@Override
	public void startElement ( String uri, String name,String qName, Attributes attributes ) throws SAXException
	{
	    if( name.equals(LOGIN) )
	    {
	        sessionId = attributes.getValue(SESSION_ID);
	        // The id is also stored in the server context, so logoutSession() without an id ends
	        // this session.
	        serverCtx.setSessionId(sessionId); 
	    }
	    else if( name.equals(PING) )
	    {
	        String status = attributes.getValue(IS_VALID);
	        // Any IsValid value other than "True" (ignoring case) marks the session invalid.
	        if( status!=null )
	            isValidSession = status.equalsIgnoreCase(TRUE);
	    }
	    else if( name.equals( ERROR_INFO ) )
	    {
	        isErrorResponse = true;
			// For message.
   			String errMsg = attributes.getValue( ERROR_MESSAGE );
   			// A missing or empty ErrorMessage leaves errorResponse as it was. The error code text
   			// is still appended to errorBuffer.
   			if ( errMsg != null && errMsg.length() > 0 )
   				errorResponse = errMsg;
   				
   			// For the error code.
   			errorBuffer.append( MessageFormatter.getMessage( attributes.getValue( ERROR_CODE) ) );
	    }
    }
	     
   	public String generateLoginRequest( String userId
   						   			, String password
   						   			, boolean isValueChangeAware) throws RequestException
    {
	    getCommandRequest( SESSION_COMMAND
						        		, Constants.COMMAND_VERSION
					    				, "Xml" );
					    				
	    // Build XML Data.
	    Document doc = null;
	    
	    try
	    {
    		// The document is built without a DTD reference. prependDTD later embeds the DTD text
    		// inline.
    		doc = XMLUtility.getDocument();
        }
        catch ( XMLException de )
        {
            throw new RequestException( de.getMessage(), de.getDetailedMessage() );
        }
        
        
	            	            
        //  <Session>
        Element rootElement = doc.createElement( SESSION_COMMAND );
        doc.appendChild( rootElement );

            //    <Login
            //      UserId=<USER_ID> Password=<PASSWORD>
	        Element actionElement = doc.createElement( LOGIN );
	        
	        // Add User Name
	        actionElement.setAttribute( USER_NAME, userId );
	        
	        // Add Password
	        actionElement.setAttribute( PASSWORD, password);
	        
	        // The attribute is written only when true. Its absence means the session is not
	        // value-change aware.
	        if ( isValueChangeAware )
	        	actionElement.setAttribute( ISVALUECHANGEAWARE, "true");

	        // Add it as the last child.
	        rootElement.appendChild( actionElement );
		    
		String data = null;
		try
        {
            data = XMLUtility.documentToString( doc );
        }
        catch ( Exception e )
        {
            throw new RequestException( e.getMessage() );
        }
        
        // The DTD resource is read again from the class path for every request.
        String dtd = readDTDFromFile();
        
        return prependDTD( data , dtd, SESSION_COMMAND );
    }
    
    public String generateLogoutRequest(String id) throws RequestException
    {
	    getCommandRequest( SESSION_COMMAND
						        		, Constants.COMMAND_VERSION
					    				, "Xml" );
					    				
	    // Build XML Data.
	    Document doc = null;
	    try
	    {
    		doc = XMLUtility.getDocument();
        }
        catch ( XMLException de )
        {
            throw new RequestException( de.getMessage(), de.getDetailedMessage() );
        }
        
        //  <Session>
        Element rootElement = doc.createElement( SESSION_COMMAND );
        doc.appendChild( rootElement );

            //    <Logout><UserSession SessionId=<SESSION_ID>
	        Element actionElement = doc.createElement( LOGOUT );
	        // Build the user sesion tag.
	        Element userSession = doc.createElement(USER_SESSION);
	        userSession.setAttribute( SESSION_ID, id ); 
	        actionElement.appendChild( userSession );
	        // Add it as the last child.
	        rootElement.appendChild( actionElement );
		    
		String data = null;
		try
        {
            data = XMLUtility.documentToString( doc );
        }
        catch ( Exception e )
        {
            throw new RequestException( e.getMessage() );
        }
        
        String dtd = readDTDFromFile();
        
        return prependDTD( data , dtd, SESSION_COMMAND );
    }
    
    public String generatePingRequest(String id) throws RequestException
    {
	    getCommandRequest( SESSION_COMMAND
						        		, Constants.COMMAND_VERSION
					    				, "Xml" );
					    				
	    // Build XML Data.
	    Document doc = null;
	    try
	    {
    		doc = XMLUtility.getDocument();
        }
        catch ( XMLException de )
        {
            throw new RequestException( de.getMessage(), de.getDetailedMessage() );
        }
        
        //  <Session>
        Element rootElement = doc.createElement( SESSION_COMMAND );
        doc.appendChild( rootElement );

            //    <Ping><UserSession SessionId=<SESSION_ID>
	        Element actionElement = doc.createElement( PING );
	        // Build the user sesion tag.
	        Element userSession = doc.createElement(USER_SESSION);
	        userSession.setAttribute( SESSION_ID, id ); 
	        actionElement.appendChild( userSession );
	        // Add it as the last child.
	        rootElement.appendChild( actionElement );
		    
		String data = null;
		try
        {
            data = XMLUtility.documentToString( doc );
        }
        catch ( Exception e )
        {
            throw new RequestException( e.getMessage() );
        }
        
        String dtd = readDTDFromFile();
        
        return prependDTD( data , dtd, SESSION_COMMAND );
    }
    
    private String readDTDFromFile() throws RequestException
    {
        // Read the DTD contents.
        InputStream fileStream = null;
        byte[] fileData = null;
        try
        {
            ClassLoader cl = getClass().getClassLoader();
            // getResource returns null if SessionRequest.dtd is not on the class path. The
            // resulting NullPointerException is caught below and reported as
            // CONTROL_COMMAND_FAILED.
            URL url = cl.getResource("SessionRequest.dtd");
            fileStream = url.openStream();
            fileData = fileStream.readAllBytes();
        }
        catch( Exception exc )
        {
            Trace.log(MessageFormatter.getMessage("DTD_FILE_READ_FAILURE", new Object[] { "SessionRequest.dtd"}) + exc.getMessage());
            throw new RequestException( MessageFormatter.getMessage("CONTROL_COMMAND_FAILED"), exc.getMessage());
        }
        
        // The bytes are decoded with the platform default charset.
        return new String(fileData); 
    }
	
	private String prependDTD ( String xmlDocument, String dtdInfo, String rootElement ) 
	{
		// -2 marks "no leading <? found". indexOf never returns -2, so it cannot clash with a real
		// position.
		int startIndex = -2;
		int endIndex = -2;
		
		// Check for PI.
		if( xmlDocument.startsWith( "<?" ))
		{
			startIndex = 0;
			// For example, with <?xml version="1.0"?><Session/> the "?>" is at index 19, so
			// endIndex is 21 and characters 0 to 20 are cut, leaving <Session/>.
			endIndex =  xmlDocument.indexOf("?>") + 2;
		}
		
		StringBuffer reqBuffer = new StringBuffer( xmlDocument );
		
		// Check for PI.
		if( startIndex != -2 && endIndex != -2 )
		{
			// The serializer's leading "<?...?>" is removed so that the only one in the result is
			// XMLConstants.PI at the front.
			reqBuffer.delete( startIndex, endIndex );
		}		
		
		//  Constructs the prologue section.
		StringBuffer dtd = new StringBuffer();
		dtd.append ( XMLConstants.PI );        
		
		//  Constructs the "[" section.
		dtd.append ( "<" );
		dtd.append ( "!DOCTYPE" );
		dtd.append ( " " );
		dtd.append ( rootElement );
		dtd.append ( " " );
		dtd.append ( "[" );
		dtd.append ( " " );
		
		//  Constructs the content of "[" section.
		dtd.append ( dtdInfo );				
						
		//  Constructs the "]" section.
		dtd.append ( "]" );
		dtd.append ( ">" );				
		               		
		// The result is XMLConstants.PI, then <!DOCTYPE Session [ dtd-text]>, then the body, so
		// the DTD travels inside the request.
		reqBuffer.insert( 0, dtd.toString() );

		return reqBuffer.toString();
	}  
}
