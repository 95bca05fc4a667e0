package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.EngineInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class handles the Server Properties related requests/response for Console
 * To use this instantiate this class and call the relevant methods in it.
 * 
 *
 */
public class ServerPropertiesXMLHandler extends BaseXMLHandler
{
    /**
     * Element names are compared case-sensitively with the SAX local name, so spelling and case
     * must match the server's XML exactly.
     */
    private static final String PROPERTIES 			  = "Properties";
    private static final String SERVERCONFIGPROPERTIES 			  = "ServerConfigProperties";
    private static final String ENGINE_CONFIG		  = "EngineConfig";
    private static final String PROPERTY   			  = "Property";
    private static final String TYPE       		      = "Type";
    private static final String ATTR_ENVIRONMENT_PROP    = "Environment";
    /**
     * These are values of the Type attribute. startElement compares them ignoring case.
     */
    private static final String ATTR_SERVER_PROP         = "Server"; 
    
    /**
    * Constant for identifying the type of property as unknown
    */
    public static final int TYPE_UNKNOWN = 0;
    
    /**
    * Constant for identifying the type of property as server 
    */
    public static final int TYPE_SERVER = 1;
    
    /**
    * Constant for identifying the type of property as environment
    */
    public static final int TYPE_ENVIRONMENT = 2;
        
    private static final String GET        			  = "Get";
    private static final String SET        			  = "Set";
    
    private static final String KEYNAME               = "KeyName";
    private static final String KEYVALUE              = "KeyValue";

	private static final String MESSAGE                 = "Message";
	private static final String ERRORCODE               = "ErrorCode";
	private static final String ERRORINFO               = "ErrorInfo";
	private static final String ERRORMESSAGE            = "ErrorMessage";
	private static final String RESPONSEDATA            = "ResponseData";
    private static final String ENGINE_VERSION		    = "EngineVersion";
    private static final String ENGINE_HOME			    = "EngineHome";
    private static final String ENGINE_PORT			    = "EnginePort";
    private static final String BUILD_NUMBER            = "BuildNumber";
    private static final String ENGINE_UPDATES          = "EngineUpdates";
    private static final String SECURITY_VERSION	    = "SecurityVersion";
    private static final String OS_NAME				    = "OSName";
    private static final String OS_VERSION			    = "OSVersion";
    private static final String OS_ARCH				    = "OSArch";
    private static final String FILE_SEPARATOR		    = "FileSeparator";
    private static final String PATH_SEPARATOR		    = "PathSeparator";
    private static final String LINE_SEPARATOR		    = "LineSeparator";
    private static final String ENGINE_NAME			    = "EngineName";
    private static final String VENDOR_NAME			    = "VendorName";
    private static final String PRODUCT_SHORTNAME	    = "ProductShortName";
    private static final String ADDITIONAL_PROPERTY	    = "AdditionalProperty";
    private static final String ATTR_INDEX	            = "index";
    private static final String ATTR_NAME	            = "name";
    private static final String ATTR_VALUE	            = "value";
	private static final String INVALID_PROPERTY		= "INVALID_PROPERTY : ";
	private static final String INVALID_VALUE		    = "INVALID_VALUE : ";
	private static final String TRUE				    = "true";
	private static final String FALSE				    = "false";


	/**
	 * These hold only the most recent Property element. Every pair is also copied into
	 * serverProps.
	 */
	private String keyName = null;
	private String keyValue = null;
	/**
	 * This is never cleared in this class. Each parse adds to the entries of earlier parses on the
	 * same instance, and a repeated KeyName keeps the last value read.
	 */
	private Properties serverProps = new Properties();
	private EngineInfo engineInfo = null;
	
	private int dummyIndex = 0;
	/**
	 * Set from the Type attribute of the last Properties element seen. It stays TYPE_UNKNOWN if
	 * none was parsed.
	 */
	private int type = TYPE_UNKNOWN;
	private BaseHandler basehandler;
	
	/**
	 * Creates an instance of ServerPropertiesXMLHandler.
	 * 
	 * @param handle ServerHandle object.
	 * @throws DTConsoleException if an exception occurs
	 */
	public ServerPropertiesXMLHandler(ServerHandle handle, BaseHandler handler) throws DTConsoleException
	{
	    super(handle);
		basehandler=handler;
	}
	
	@Override
	public void startElement ( String uri, String name,String qName, Attributes attributes ) throws SAXException
	{
        if( name.equals( PROPERTIES ) )
   	    {  	
            String attrValue = attributes.getValue(TYPE);
            // A missing Type attribute counts as server. Any value other than "Server" (ignoring
            // case), not only "Environment", counts as environment.
            if( (attrValue == null) || (attrValue != null && attrValue.equalsIgnoreCase(ATTR_SERVER_PROP)))
            {
                type = TYPE_SERVER;
            }
            else 
            {
                type = TYPE_ENVIRONMENT;
            }
   	    }
        else if( name.equals( GET ) )
   	    {  	
   	        // This tag should be ignored.
   	    }
        else if( name.equals( SET ) )
   	    {  	
   	        // This tag should be ignored.
   	    }
        else if( name.equals( PROPERTY ) )
	    {
	        keyName = attributes.getValue( KEYNAME );
			keyValue = attributes.getValue( KEYVALUE );

            // Properties rejects null keys and values, so a Property element without KeyName or
            // KeyValue makes setProperty throw NullPointerException and ends the parse.
            serverProps.setProperty( keyName, keyValue );
	    }
        else if( name.equals( ENGINE_CONFIG ) )
        {
            // Each EngineConfig element starts a fresh EngineInfo, discarding the previous one
            // along with its additional entries. An absent attribute leaves that field null.
            engineInfo = new EngineInfo();

            engineInfo.setEngineVersion(attributes.getValue(ENGINE_VERSION));
            engineInfo.setEngineHome(attributes.getValue(ENGINE_HOME));
            engineInfo.setEnginePort(attributes.getValue(ENGINE_PORT));
            engineInfo.setBuildNumber(attributes.getValue(BUILD_NUMBER));
            engineInfo.setEngineUpdates(attributes.getValue(ENGINE_UPDATES));
            engineInfo.setSecurityVersion(attributes.getValue(SECURITY_VERSION));
            engineInfo.setOSName(attributes.getValue(OS_NAME));
            engineInfo.setOSVersion(attributes.getValue(OS_VERSION));
            engineInfo.setOSArch(attributes.getValue(OS_ARCH));
            engineInfo.setFileSeparator(attributes.getValue(FILE_SEPARATOR));
            engineInfo.setPathSeparator(attributes.getValue(PATH_SEPARATOR));
            engineInfo.setLineSeparator(attributes.getValue(LINE_SEPARATOR));
            engineInfo.setEngineName(attributes.getValue(ENGINE_NAME));
            engineInfo.setVendorName(attributes.getValue(VENDOR_NAME));
            String prodShortName = attributes.getValue(PRODUCT_SHORTNAME);
            engineInfo.setProductShortName(prodShortName);
        }
        else if( name.equals( ADDITIONAL_PROPERTY ) )
        {
            // AdditionalProperty entries attach to the latest EngineConfig. Any that arrive before
            // one are dropped.
            if (engineInfo != null)
            {
                EngineInfo.PropertyEntry oemInfo = new EngineInfo.PropertyEntry(attributes.getValue( ATTR_NAME ), attributes.getValue( ATTR_VALUE ));
                engineInfo.addAdditionalInfo(oemInfo);
            }
        }
        else if (name.equals( ERRORINFO ) )
        {
          	// Error Response...
			isErrorResponse = true;
			
			// For message.
   			String errMsg = attributes.getValue( ERRORMESSAGE );
   			// An absent or empty ErrorMessage gives an empty errorResponse. The error code text is
   			// appended, so several ErrorInfo elements accumulate in errorBuffer.
   			if ( errMsg != null && errMsg.length() > 0 )
   				errorResponse = errMsg;
   			else
   				errorResponse = "";
   				
   			// For the error code.
   			errorBuffer.append( MessageFormatter.getMessage(
   											attributes.getValue( ERRORCODE ) ));

        }
        else if( name.equals( RESPONSEDATA ) )
        {
			// This tag should be ignored.
        } 
	}

	/**
	 * All response data arrives in attributes, so text content is ignored and nothing is done at
	 * element end.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
	}

	@Override
	public void endElement(String namespaceURI, String name, String qName)
			throws SAXException
	{
	}
	
	// Private Methods
	private CommandRequest generateSetPropertiesRequest( Properties serverProps
									, int propType ) throws RequestException
    {
        // Set requests use the same Properties command name as get requests. Only the Set child
        // tells them apart.
        CommandRequest req = getCommandRequest( PROPERTIES
						        		, Constants.COMMAND_VERSION
					    				, "Xml" );
	        	        		      	
	    // Build XML Data.
	    Document doc = null;
        
	    try
	    {
    		doc = XMLUtility.getDocument( req.getCmdName()
									, "file:///"
									  + serverCtx.getDTDFilePath( req.getCmdName(), req.getCmdType() ));
        }
        catch ( XMLException de )
        {
            // XML failures are rethrown as RequestException, keeping both the message and the
            // detailed message.
            throw new RequestException( de.getMessage(), de.getDetailedMessage() );
        }
        	    
        //  <Properties>
        Element rootElement = doc.createElement( PROPERTIES );
        
        // The literals 0, 1 and 2 mirror TYPE_UNKNOWN, TYPE_SERVER and TYPE_ENVIRONMENT. Unknown
        // and server requests carry no Type attribute, which startElement also reads as server.
        if( (propType == 0) || (propType == 1) )
        {
            // nothing to do...
        }
        else
        {
            // Only 2 yields Type="Environment". Any other value outside 0 and 1, for example 3,
            // yields Type="Server".
            String attrValue = ( propType == 2 )? ATTR_ENVIRONMENT_PROP : ATTR_SERVER_PROP;
            rootElement.setAttribute( TYPE, attrValue );
        }
        
        doc.appendChild( rootElement );
            
            // A null or empty Properties produces a bare Properties root with no Set child.
            if( serverProps != null && serverProps.size() != 0 )
            {
            	String name = null;
            	
                //  <Set>
		        Element setElement = doc.createElement( SET );
		        rootElement.appendChild( setElement );
        		    
                // keys() lists only the table's own entries in hash order, not any defaults. Each
                // key and value is cast to String, so a non-String entry throws
                // ClassCastException.
                Enumeration e = serverProps.keys();
                while( e.hasMoreElements() )
                {
                    name = (String)e.nextElement();
                    
	                //    <Property 
	                //      KeyName="About" KeyValue="About Data"/>
	                //    .......
	                //    .......
                    Element propertyElement = doc.createElement( PROPERTY );
                    propertyElement.setAttribute( KEYNAME, name );
                    propertyElement.setAttribute( KEYVALUE, (String)serverProps.get( name ) );
                    setElement.appendChild( propertyElement );
                }
            }
           
        //  Converts the Document to a String.
        String data = null;
        try
        {
            data = XMLUtility.documentToString(doc);
        }
        catch ( XMLException e )
        {
            throw new RequestException( e.getMessage(), e.getDetailedMessage() );
        }

        req.setData( data );
        return req;
    }
	
    private CommandRequest generatePropertiesRequest( String cmdName ) throws RequestException
    {
        CommandRequest req = getCommandRequest( cmdName
						        		, Constants.COMMAND_VERSION
					    				, "Xml" );
	        	        		      	
	    // Build XML Data.
	    Document doc = null;
	    // ServerConfigProperties is sent as an empty Text body, so no XML is built and no DTD path
	    // is looked up.
	    if (cmdName.equalsIgnoreCase(SERVERCONFIGPROPERTIES))
	    {
	    	req.setDataType("Text");
	    	req.setData("");
	    	return req;
	    	
	    }
	    try
	    {
    		doc = XMLUtility.getDocument( req.getCmdName()
									, "file:///"
									  + serverCtx.getDTDFilePath( req.getCmdName(), req.getCmdType() ));
        }
        catch ( XMLException de )
        {
            throw new RequestException( de.getMessage(), de.getDetailedMessage() );
        }
        	    
        //  <cmdName>
        Element rootElement = doc.createElement( cmdName );
        doc.appendChild( rootElement );
        
	    //  <Get>
            Element getElement = doc.createElement( GET );
            rootElement.appendChild( getElement );
    		    	   
        //  Converts the Document to a String.
	    String data = null;
	    try
	    {
	        data = XMLUtility.documentToString(doc);
	    }
	    catch ( XMLException e )
	    {
	        throw new RequestException( e.getMessage(), e.getDetailedMessage() );
	    }

        req.setData( data );
        return req;
    }
	
	private CommandRequest generateGetPropertiesRequest( int propType ) throws RequestException
    {
        CommandRequest req = getCommandRequest( PROPERTIES
						        		, Constants.COMMAND_VERSION
					    				, "Xml" );
	        	        		      	
	    // Build XML Data.
	    Document doc = null;
	    try
	    {
    		doc = XMLUtility.getDocument( req.getCmdName()
									, "file:///"
									  + serverCtx.getDTDFilePath( req.getCmdName(), req.getCmdType() ));
        }
        catch ( XMLException de )
        {
            throw new RequestException( de.getMessage(), de.getDetailedMessage() );
        }
        	    
        //  <Properties>
        Element rootElement = doc.createElement( PROPERTIES );
        
        
        if( (propType == 0) || (propType == 1) )
        {
            // nothing to do...
        }
        else
        {
            String attrValue = ( propType == 2 )? ATTR_ENVIRONMENT_PROP : ATTR_SERVER_PROP;
            rootElement.setAttribute( TYPE, attrValue );
        }
                
        doc.appendChild( rootElement );
            
            //  <Get>
            Element getElement = doc.createElement( GET );
            rootElement.appendChild( getElement );

        //  Converts the Document to a String.
        String data = null;
        try
        {
            data = XMLUtility.documentToString(doc);
        }
        catch ( XMLException e )
        {
            throw new RequestException( e.getMessage(), e.getDetailedMessage() );
        }

        req.setData( data );
        return req;
    }
	
	// Public Methods
	/**
	 * Generates Engine Config Properties Request.
	 * 
	 * @param handle ServerHandle object.
	 * @return A valid CommandRequest object, which can be passed to the server for processing.
	 * @throws RequestException if a problem occurs while forming the CommandRequest object
	 */
	public CommandRequest generateGetEngineConfigRequest(ServerHandle handle) throws RequestException
	{
	    // Engine configuration is fetched with the ServerConfigProperties command, and its reply
	    // is expected to carry an EngineConfig element.
	    return generatePropertiesRequest(SERVERCONFIGPROPERTIES);
	}
	
	/**
	 * Parses the Engine Config Properties Response.
	 * 
	 * @param handle ServerHandle object.
	 * @return An EngineInfo object representing the engine configuration
	 * @throws ResponseException if a problem occurs while parsing the response
	 */
	public EngineInfo parseGetEngineConfigResponse(ServerHandle handle) throws ResponseException
	{
		// Error checking is done in the parseResponse method of the super class.
	    parseResponse(response);
	    
	    // Null if no EngineConfig element has been parsed on this instance.
	    return engineInfo;	    
	}
	
	/**
	 * Generates Environment Properties Request.
	 * 
	 * @param handle ServerHandle object.
	 * @return A valid CommandRequest object, which can be passed to the server for processing.
	 * @throws RequestException if a problem occurs while forming the CommandRequest object
	 */
	public CommandRequest generateGetEnvironmentPropertiesRequest(ServerHandle handle) throws RequestException
	{
	    return generateGetPropertiesRequest( TYPE_ENVIRONMENT );
	}
	
	/**
	 * Parses the Environment Properties Response.
	 * 
	 * @param handle ServerHandle object.
	 * @return A <code>Properties</code> object which represents the environment properties
	 * @throws ResponseException if a problem occurs while parsing the response
	 */
	public Properties parseGetEnvironmentPropertiesResponse(ServerHandle handle) throws ResponseException
	{
		// Error checking is done in the parseResponse method of the super class.
	    parseResponse(response);
	    
	    // Returns the handler's own collection rather than a copy, so later parses on this
	    // instance change what the caller holds.
	    return serverProps;	    
	}
	
	/**
	 * Generates the Environment property Request.
	 * 
	 * @param handle ServerHandle object.
	 * @param key string representing the property key 
	 * @return A valid CommandRequest object, which can be passed to the server for processing.
	 * @throws RequestException if a problem occurs while forming the CommandRequest object
	 */
	public CommandRequest generateGetEnvironmentPropertyRequest(ServerHandle handle, String key) throws RequestException
	{
	    // The key is not sent. The whole environment is fetched, and
	    // parseGetEnvironmentPropertyResponse picks the key out.
	    return generateGetPropertiesRequest( TYPE_ENVIRONMENT );
	}
	
	/**
	 * Parses the Environment property Response.
	 * 
	 * @param handle ServerHandle object.
	 * @param key string representing the property key 
	 * @return string representing the property value
	 * @throws ResponseException if a problem occurs while parsing the response
	 */
	public String parseGetEnvironmentPropertyResponse(ServerHandle handle, String key) throws ResponseException
	{
		// Error checking is done in the parseResponse method of the super class.
	    parseResponse(response);
	    // serverProps is set at construction and never reassigned here, so the null check always
	    // passes. A key absent from the reply returns null.
	    Properties envProps = serverProps;
	    
	    String propValue = null;
	    if(envProps != null)
	    {
	        propValue = (String)envProps.get( key );
	    }
	    return propValue;	    
	}
	
    
	/**
	 * Generates Server Properties Request.
	 * 
	 * @param handle ServerHandle object.
	 * @return A valid CommandRequest object, which can be passed to the server for processing.
	 * @throws RequestException if a problem occurs while forming the CommandRequest object
	 */
	public CommandRequest generateGetPropertiesRequest(ServerHandle handle) throws RequestException
	{
	    return generateGetPropertiesRequest( TYPE_SERVER );
	}
	
	/**
	 * Parses the Server Properties Response.
	 * 
	 * @param handle ServerHandle object.
	 * @return A <code>Properties<code> object which represents the server properties.
	 * @throws ResponseException if a problem occurs while parsing the response
	 */
	public Properties parseGetPropertiesResponse(ServerHandle handle) throws ResponseException
	{
		// Error checking is done in the parseResponse method of the super class.
	    parseResponse(response);
        
		  // Removing the Repository properties.
		  Enumeration propEnum = serverProps.propertyNames();
		  String propName = null;
		  int idx = 0;
		  while (propEnum.hasMoreElements())
		  {
		  	propName = (String)propEnum.nextElement();
		  	// This matches the text anywhere in the name, not only as a prefix, so
		  	// "x.com.lanronia.dt.repository" is removed as well as
		  	// "com.lanronia.dt.repository.path".
		  	idx = propName.indexOf("com.lanronia.dt.repository");
		  	if (idx != -1)
		  	{
		  		// Removal changes the stored collection, so later calls on this instance no longer
		  		// see these entries either.
		  		serverProps.remove(propName);
		  	}
		  }

		        
	    return serverProps;	    
	}
    
	/**
	 * Generates Set Environmental Properties Request.
	 * 
	 * @param handle ServerHandle object.
	 * @param envProps to represent the properties to be set.
	 * @return A valid CommandRequest object, which can be passed to the server for processing.
	 * @throws RequestException if a problem occurs while forming the CommandRequest object
	 */
	public CommandRequest generateSetEnvironmentPropertiesRequest( ServerHandle handle, Properties envProps )
							throws RequestException
    {
        return generateSetPropertiesRequest( envProps, TYPE_ENVIRONMENT );
    }
	
	/**
	 * Parses the Set Environment Properties Response.
	 * 
	 * @param handle ServerHandle object.
	 * @param envProps Properties object representing the environment properties to be set.
	 * @throws ResponseException if a problem occurs while parsing the response.
	 */
	public void parseSetEnvironmentPropertiesResponse(ServerHandle handle, Properties envProps)
            throws ResponseException
    {
        // Error checking is done in the parseResponse method of the super class.
        parseResponse(response);
    }
    
	/**
	 * Generates Set Server Properties Request.
	 * 
	 * @param handle ServerHandle object.
	 * @param serverProps Properties object representing the server properties to be set.
	 * @return A valid CommandRequest object, which can be passed to the server for processing.
	 * @throws RequestException if a problem occurs while forming the CommandRequest object
	 */
    public CommandRequest generateSetPropertiesRequest( ServerHandle handle, Properties serverProps )
							throws RequestException
    {
        return generateSetPropertiesRequest( serverProps, TYPE_SERVER );
    }
	
	/**
	 * Parses the Set Properties Response.
	 * 
	 * @param handle ServerHandle object.
	 * @param serverProps Properties object representing the server properties to be set.
	 * @throws ResponseException if a problem occurs while parsing the response.
	 */
    public void parseSetPropertiesResponse(ServerHandle handle, Properties serverProps)
        throws ResponseException
    {
        // Error checking is done in the parseResponse method of the super class.
        parseResponse(response);
    }
}
