package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredActionInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredEventInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is a sub class of BaseXMLHandler and provides the implementation
 * of below functionality  - call for registry registeredEvents command
 *                         - parse the response XML using SAX and fill the RegisteredEvent 
 *                           into an array.
 *                         - return the summary array 
 *                         
 */

public class RegistryHandler extends BaseXMLHandler
{

    /**
     * REGISTRY represents the command name as passed in XML request 
     */
    private static final String REGISTRY = "Registry";
    
    /**
     * NOTIFICATIONREGISTRY represents the request name as passed in XML request 
     */    
    private static final String NOTIFICATIONREGISTRY ="NotificationRegistry";
    
    /**
     * DTEVENTINFOREGISTRY represents the response data element tag  
     */    
    private static final String DTEVENTINFOREGISTRY ="DTEventInfoRegistry";

    /**
     * REGISTEREDDTEVENTS represents the response data element tag  
     */    
    private static final String REGISTEREDDTEVENTS ="RegisteredDTEvents";
     
    
    /** REGISTEREDDTACTIONS represents the response data element tag  */
    
    private static final String REGISTEREDDTACTIONS ="RegisteredDTActins";
    
    /** DTEVENT represents the response data element tag */ 
    
    private static final String DTEVENT         = "DTEvent";

    /**DTACTION represents the response data element tag  */    
    
    private static final String DTACTION        = "DTAction";
    
    /** CONDITION represents the response data element tag */
    private static final String CONDITION       = "Condition";
    
    /** STATUS represents the response data element tag */
    private static final String STATUS          = "Status";
    
    /** VALUE represents the response data element tag */
    private static final String VALUE           = "Value";

    /**TYPE represents the response data attribute */
    private static final String TYPE            = "Type"; 
    
    /**PROPERTY represents the response data element tag  */    
    private static final String PROPERTY        = "Property"; 
    
    /** PROPNAME represents the response data attribute  */    
    private static final String PROPNAME        = "name"; 
    
    /** PROPVALUE represents the response data attribute */
    private static final String PROPVALUE       = "value";    
    
    /** RESPONSEDATA represents the response data element tag  */
    private static final String RESPONSEDATA     =  "ResponseData";
    /**
     * MESSAGE represents the response data element tag
     */
    private static final String MESSAGE = "Message";
     
    /** 
    * ERRORINFO represents the response data element tag 
    */
    private static final String ERRORINFO = "ErrorInfo";
     
    /**
     * ERRORCODE represents the response data attribute
     */
    private static final String ERRORCODE = "ErrorCode";
     
    /**
     * ERRORMSG represents the response data attribute
     */
     private static final String ERRORMSG = "ErrorMessage";

     
     /**
     * REGISTEREDDRIVERS represents the response data element tag  
     */    
    private static final String REGISTEREDDRIVERS ="RegisteredDrivers";
    
    /**
    * DRIVER represents the response data element tag
    */    
    private static final String DRIVER="Driver";
    
    /**
     * DRIVERCLASS represents the response data attribute
     */ 
    private static final String DRIVERCLASS="DriverClass";
    /**
     * DRIVERCLASSPATH represents the response data attribute
     */    
     private static final String DRIVERCLASSPATH="DriverClasspath";
    
     /**
     * URLFORMAT represents the response data attribute
     */     
    private static final String URLFORMAT="URLFormat";
    
    /**
     * SUPPORTEDDB represents the response data element tag
     */
    private static final String SUPPORTEDDB="SupportedDB";
    
    /**
    * DBNAME represents the response data attribute
    */    
    private static final String DBNAME="DBName";
    
    /**
     * DRIVERREGISTRY represents the request name as passed in XML request  
     */
    private static final String DRIVERREGISTRY = "DriverRegistry";
    
    /**
     * COMPONENTREGISTRY represents the request name and the response data element tag  
     */
    private static final String COMPONENTREGISTRY = "ComponentRegistry";
    
    /**
     * DTCOMPONENTINFO represents the response data element tag  
     */
     private static final String DTCOMPONENTINFO = "DTComponentInfo";
    
    /**
     * NAME represents the response data attribute  
     */
     private static final String NAME ="Name";
     
    /**
    * CAPABILITYFILE represents the response data attribute  
    */
    private static final String CAPABILITYFILE ="CapabilityFile";
     
      
     
    private  ArrayList   driverArrayList = null;
     
    private DriverInfo   driverInfo = null; 
    
    private TransformerInfo transInfo = null;    
     
    private ArrayList transformerList = null; //to hold all transformers
    
    private ArrayList   registeredEventList = null;
    
    private ArrayList   registeredActionList= null;
    
    private RegisteredEventInfo event;
    
    private RegisteredActionInfo action;

    private StringBuffer msgData = new StringBuffer();
    
    
    /**
     * Constructor calls super's constructor with ServerHandle parameter.
     * 
     * @param serverCtx     ServerHandle, used to send the request
     *  
     * @throws DTConsoleException
     */
    public RegistryHandler(ServerHandle serverCtx) throws DTConsoleException
    {
        super(serverCtx);
    }    

    /**
     * This method for getting registered events from 
     * data transformation  server. 
     * 
     * @return RegisteredEventInfo      array list of RegisteredEvent.
     *  
     * @exception RequestException
     * @exception ResponseException
     */
    public RegisteredEventInfo[] getRegisteredEvents() throws RequestException, ResponseException
    {
        // The NotificationRegistry response carries both DTEvent and DTAction elements, and
        // endElement adds each one to its own list. Both lists are therefore recreated here, so
        // that neither add fails on a null list and no results from an earlier call on this
        // handler carry over.
        registeredEventList = new ArrayList();
        registeredActionList = new ArrayList();
        
        Response xmlResp = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetRequest(NOTIFICATIONREGISTRY));
        parseResponse(xmlResp);
        // toArray with a zero-length typed array returns a correctly typed array. A response with
        // no DTEvent elements yields an empty array, never null.
        return (RegisteredEventInfo[])registeredEventList.toArray(new RegisteredEventInfo[0]);

    }
    
    /**
     * This method for getting registered actions from 
     * data transformation  server. 
     * 
     * @return RegisteredActionInfo      array list of RegisteredActionInfo.
     *  
     * @exception RequestException
     * @exception ResponseException
     */
    
    public RegisteredActionInfo[] getRegisteredActions() throws RequestException, ResponseException
    {
        // Both lists are recreated for the same reason as in getRegisteredEvents, because one
        // response fills both. Only the action list is returned, and the events parsed along the
        // way are kept until the next call.
        registeredActionList = new ArrayList();
        registeredEventList = new ArrayList();
        
        
        Response xmlResp = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetRequest(NOTIFICATIONREGISTRY));
        parseResponse(xmlResp);
        return (RegisteredActionInfo[])registeredActionList.toArray(new RegisteredActionInfo[0]);

    }

    
    /**
     * This method for getting registered drivers from 
     * data transformation  server. 
     * 
     * @return DriverInfo      array list of DriverInfo.
     *  
     * @exception RequestException
     * @exception ResponseException
     */
    
    public DriverInfo[] getRegisteredDrivers() throws RequestException, ResponseException
    {
        // endElement adds every Driver to this list, so it must exist before parseResponse runs.
        // Recreating it per call keeps drivers from an earlier call out of the result.
        driverArrayList = new ArrayList();
        Response xmlResp = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetRequest(DRIVERREGISTRY));
        parseResponse(xmlResp);
        return (DriverInfo[])driverArrayList.toArray(new DriverInfo[0]);
    }

    /**
     * This method for getting registered Transformers from 
     * data transformation  server. 
     * 
     * @return TransformerInfo      array list of TransformerInfo.
     *  
     * @exception RequestException
     * @exception ResponseException
     */
    
    public TransformerInfo[] getRegisteredTransformers() throws RequestException, ResponseException
    {
        // ComponentRegistry and TransformerRegistry responses both fill this same list, through
        // DTComponentInfo and Transformer elements. Each call starts it empty.
        transformerList = new ArrayList();
        Response xmlResp = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetRequest(COMPONENTREGISTRY));
        parseResponse(xmlResp);
        return (TransformerInfo[])transformerList.toArray(new TransformerInfo[0]);
    }
    
    /**
     * This method for getting registered Transformers APIs from 
     * data transformation  server. 
     * 
     * @return TransformerInfo      array list of TransformerInfo.
     *  
     * @exception RequestException
     * @exception ResponseException
     */
    
    public TransformerInfo[] getRegisteredTransformerAPIs() throws RequestException, ResponseException
    {
        transformerList = new ArrayList();
        Response xmlResp = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetRequest("TransformerRegistry"));
        parseResponse(xmlResp);
        return (TransformerInfo[])transformerList.toArray(new TransformerInfo[0]);
    }
    
    /**
     * This method overrides parent class method to handle 
     * the start tags of registry command response.
     * 
     * @param String uri         Contains the document URI
     * @param String name                default name 
     * @param String qName        NCNAME for the element    
     * @param Attributes atts    Contains the attributes 
     * 
     * @exception SAXException
     */     
    @Override
    public void startElement(String uri, String name, String qName, Attributes atts)
      throws org.xml.sax.SAXException
    {
        // Tags are matched against the local name argument, not qName.
        if(name.equals(DTEVENT))
        {
            event = new RegisteredEventInfo();
            event.setType(atts.getValue(TYPE));
        }
        else if(name.equals(CONDITION))
        {
        	// msgData collects every character event in the document, including whitespace between
        	// other elements. Resetting it at this start tag is what limits the value read at the
        	// matching end tag to this element's text.
        	msgData = new StringBuffer();
        }
        else if(name.equals(STATUS))
        {
        	msgData = new StringBuffer();
        }
        else if(name.equals(VALUE))
        {
        	msgData = new StringBuffer();
        }
        else if(name.equals(DTACTION))
        {
        	action = new RegisteredActionInfo();
        	String actionType = atts.getValue(TYPE);
        	action.setActionType(actionType);
        }
        else if(name.equals(PROPERTY))
        {
            // The property goes to the action opened by the most recent DTAction. This relies on
            // Property elements appearing inside a DTAction.
            action.setActionProperties(atts.getValue(PROPNAME), atts.getValue(PROPVALUE));
        }
        else if(name.equals(REGISTEREDDRIVERS))
        {
            // container element, nothing to do
        }
        else if(name.equals(DRIVER))
        {
            // A missing attribute gives null from Attributes.getValue, so the DriverInfo may hold
            // null class, classpath or URL format.
            driverInfo = new DriverInfo(atts.getValue(DRIVERCLASS),atts.getValue(DRIVERCLASSPATH),atts.getValue(URLFORMAT));
        }
        else if(name.equals(SUPPORTEDDB))
        {
        	// A SupportedDB seen before any Driver is ignored. driverInfo is not cleared at the
        	// end of a Driver, so a later SupportedDB attaches to the last driver read.
        	if (driverInfo != null) {
        		driverInfo.addSupportedDB(atts.getValue(DBNAME));
        	}
        }
        else if(name.equals(COMPONENTREGISTRY))
        {
            // container element, nothing to do
        }
        else if(name.equals(DTCOMPONENTINFO))
        {
            transInfo = new TransformerInfo(atts.getValue(NAME),atts.getValue(CAPABILITYFILE));
        }
        else if(name.equals(ERRORINFO))
        {
            // These fields come from BaseXMLHandler. Each ErrorInfo appends another formatted
            // message to errorBuffer, while errorResponse keeps only the last ErrorMessage.
            isErrorResponse = true;
            
            String errMsg = atts.getValue(ERRORMSG);
            // A missing or empty ErrorMessage attribute leaves errorResponse as an empty string,
            // not null.
            if (errMsg != null && errMsg.length() > 0) 
                errorResponse = errMsg;
            else 
                errorResponse = "";
            errorBuffer.append(MessageFormatter.getMessage(atts.getValue(ERRORCODE)));
        }
        else if (name.equals("Transformer"))
        {
            
            // Optional attributes that are absent are stored as null.
            transInfo = new TransformerInfo(atts.getValue("Name"),atts.getValue("TransformerAPI"));
            transInfo.FullName = atts.getValue("FullName");
            transInfo.Custom = atts.getValue("Custom");
            transInfo.MultipleInstances = atts.getValue("MultipleInstances");
            transInfo.TransformerType = atts.getValue("TransformerType");
        }
    }    


    /**
     * This method overrides parent class method to 
     * handle the end tags of registry command response.
     * 
     * @param String uri         Contains the document URI
     * @param String name                default name 
     * @param String qName        NCNAME for the element    
     * 
     * @exception SAXException
     */
    @Override
    public void endElement(String uri, String name, String qName) throws SAXException
    {
        if(name.equals(DTEVENT))
        {
            // The event is added only when its end tag arrives, after any Condition, Status and
            // Value children have set its fields.
            registeredEventList.add(event);
        }
        else if(name.equals(DTACTION))
        {
            registeredActionList.add(action);
        }
        else if(name.equals(CONDITION))
        {
        	// This writes to the event opened by the latest DTEvent. It relies on Condition,
        	// Status and Value appearing inside a DTEvent.
        	event.setConditions(msgData.toString());
        }
        else if(name.equals(STATUS))
        {
        	event.setStatus(msgData.toString());
        }
        else if(name.equals(VALUE))
        {
        	event.setConditionValue(msgData.toString());
        }
        else if(name.equals(DRIVER))
        {
            driverArrayList.add(driverInfo);
        }    
        else if(name.equals(DTCOMPONENTINFO))
        {
            transformerList.add(transInfo);
        }    
        else if (name.equals("Transformer"))
        {
            // The parser calls startElement before endElement for each element, so transInfo here
            // is the object built for this element.
            transformerList.add(transInfo);
        }
    }
    
    /**
     * Convert char data in to String and stores
     * 
     * @exception SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may split one element's text across several characters calls, so the text is
        // appended rather than assigned.
        String data = new String(ch, start, length);
        msgData.append(data);
    }
    
       
    /**
     * This method will generate the registry command request 
     * which will be send to server. 
     * 
     * @param String requestName               the registry request name sent as data
     * 
     * @return CommandRequest    object of command request.
     *  
     * @exception RequestException
     */
    private CommandRequest generateGetRequest(String requestName) throws RequestException
    {
    	// Every registry query is sent as the Registry command in Xml format. The specific
    	// registry to read, such as DriverRegistry, is carried as the request data.
    	CommandRequest dobj = getCommandRequest(REGISTRY, Constants.COMMAND_VERSION, "Xml");
        dobj.setData(requestName);
        return dobj;
    }        
}
