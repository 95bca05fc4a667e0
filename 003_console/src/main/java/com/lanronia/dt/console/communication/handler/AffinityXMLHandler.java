package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.accessor.EngineControlAccessor;
import com.lanronia.dt.console.communication.accessor.SessionAccessor;
import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.AffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class which is responsible for generating the XML requests relating to
 * AffinityCommand and also for parsing the response of AffinityCommand
 * 
 * 
 */
public class AffinityXMLHandler extends AbstractXMLHandler {
	//	 XML tokens - variable name identifies the use of the token

	/**
	 * SET token, argument of XML command
	 */
	public static final String SET = "Set";

	/**
	 * UNSET token, argument of XML command
	 */
	public static final String UNSET = "UnSet";
	
	/**
	 * GET token, argument of XML command
	 */
	public static final String GET = "Get";
	
	/**
	 * AFFINITY token, XML command
	 */
	public static final String AFFINITY = "Affinity";

	/**
	 * NAME token, attribute of XML commands in AffinityXML
	 */
	public static final String NAME = "ObjectName"; //$NON-NLS-1$

	/**
	 * TYPE token, attribute of XML commands in AffinityXML
	 */
	public static final String TYPE = "ObjectType"; //$NON-NLS-1$

	/**
	 * LOGICAL_NODE token, attribute of XML commands in AffinityXML
	 */
	public static final String LOGICAL_NODE = "LogicalNode";

	/**
	 * OBJECT_PARENT token, attribute of XML commands in AffinityXML
	 */
	public static final String OBJECT_PARENT = "ObjectParent";
	
	/**
	 * AFFINITY_INFO token, element of XML command
	 */
	public static final String AFFINITY_INFO = "AffinityInfo";

	/**
	 * FILTER token, element of XML command
	 */
	public static final String FILTER = "Filter";
	
	/**
	 * TASK token, XML command
	 */
	public static final String TASK = "Task";
	
	/**
	 * TASKCHAIN token, XML command
	 */
	public static final String TASKCHAIN = "TaskChain";

	/**
	 * NODE token, XML command
	 */
	public static final String NODE = "Node";
	
	/**
	 * CASCADE token, attribute of XML commands in AffinityXML
	 */
	public static final String CASCADE = "Cascade";
	
	/**
	 * TASK_CHAIN_AFFINITY_INFO token, element of XML command
	 */
	public static final String TASK_CHAIN_AFFINITY_INFO = "TaskChainAffinityInfo";
	
	/**
	 * TASK_AFFINITY_INFO token, element of XML command
	 */
	public static final String TASK_AFFINITY_INFO = "TaskAffinityInfo";
	
	private BaseHandler baseHandler;
	/**
	 * @param serverHandle
	 * @param baseHandler
	 * @throws DTConsoleException
	 */
	public AffinityXMLHandler(ServerHandle serverHandle, final BaseHandler baseHandler)
			throws DTConsoleException {
		super(serverHandle);
		this.baseHandler = baseHandler;
	}

	/**
	 * This method is supposed to return the path of the file to be used for command verification,
	 * The file should include the fileName also.
	 * @return
	 */
	@Override
	public String getRulesPath() {
		return "com/lanronia/dt/console/communication/handler/rules/AffinityCommandRules.xml";
	}
	   /**
     * Set the Affinity.
     * @param affobj AffinityInfo
     * @return
     * @throws DTConsoleException 
     */
    public String setAffinityInfo(ServerHandle serverHandle, AffinityInfo affobj) throws DTConsoleException {
        // The request goes over serverCtx, which was bound when this handler was built. The
        // response is parsed before dataObject is read.
        Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateSetRequest(affobj));
        parseResponse(response);
        return dataObject.toString();
    }

    /**
     * UnSet the Affinity.
     * @param objectName String
     * @param objectType int
     * @param cascade boolean
     * @return
     * @throws DTConsoleException 
     */
    public String unsetAffinity(ServerHandle serverHandle, String objectName, int objectType, boolean cascade) throws DTConsoleException {
        AffinityInfo affobj = null;
        if (objectType == 1) {
            affobj = new TaskAffinityInfo(objectName);
        } else if (objectType == 2) {
            affobj = new TaskChainAffinityInfo(objectName);
        }
    	// Type 1 builds a TaskAffinityInfo and type 2 builds a TaskChainAffinityInfo; the type
    	// decides the ObjectType sent in UnSet.
    	Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateUnsetRequest(affobj,cascade));
        parseResponse(response);
        return dataObject.toString();
    }

    /**
     * UnSet the Affinity.
     * @param objectName String
     * @param objectType int
     * @param objectParent String
     * @return
     * @throws DTConsoleException 
     */
    public String unsetAffinity(ServerHandle serverHandle, String objectName, int objectType
                                   , String objectParent) throws DTConsoleException {
        AffinityInfo affobj = null;
        if (objectType == 1) {
            affobj = new TaskAffinityInfo(objectName);
        } else if (objectType == 2) {
            affobj = new TaskChainAffinityInfo(objectName);
        }
        // The parent is set after the typed object is chosen, so it appears as ObjectParent in the
        // UnSet element. Cascade is always false on this path.
        affobj.setObjectParent(objectParent);
        Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateUnsetRequest(affobj,false));
        parseResponse(response);
        return dataObject.toString();
    }

    /**
     * Affinity information will be get in term of an AffinityInfo array.
     * This array can be an array of TaskAffinityInfo type or TaskChainAffinityInfo type.
     * @param affinityInfo AffinityInfo
     * @return
     * @throws ResponseException 
     */
    public AffinityInfo[] getAffinityInfo(ServerHandle serverHandle, AffinityInfo affinityInfo) throws ResponseException {
    	// This reads dataObject as the last parseResponse call left it, so it must follow
    	// parseResponse. Anything other than an ArrayList gives null.
    	if (dataObject instanceof ArrayList) {
    		ArrayList affinityDetails = (ArrayList) dataObject;
    		// Type 1 gives a TaskAffinityInfo array; every other type gives a
    		// TaskChainAffinityInfo array. A list element of the other kind makes toArray throw
    		// ArrayStoreException.
    		if (affinityInfo.getObjectType() == 1) {
    			return (TaskAffinityInfo[]) affinityDetails.toArray(new TaskAffinityInfo[0]);
    		} else {
                return (TaskChainAffinityInfo[]) affinityDetails.toArray(new TaskChainAffinityInfo[0]);
    		}
    		
    	}
    	return null;
    }

    
    	/**
    	 * Generates the Request string for the command UnSet
    	 * @param affinityInfo The AffinityInfo object to be used for constructing the request
    	 * @param doCascade
    	 * @return
    	 * @throws RequestException
    	 */
        private CommandRequest generateUnsetRequest(AffinityInfo affinityInfo, final boolean doCascade) throws RequestException {
    		CommandRequest req = getCommandRequest(AffinityXMLHandler.AFFINITY,
    				Constants.COMMAND_VERSION, "Xml");
            Document doc = getDocument(req);
            // AFFINITY
            final Element rootElement = doc.createElement(AffinityXMLHandler.AFFINITY);
            doc.appendChild(rootElement);
            
            // UNSET
            final Element actionElement = doc.createElement(AffinityXMLHandler.UNSET);
            actionElement.setAttribute(AffinityXMLHandler.NAME, affinityInfo.getObjectName());
            actionElement.setAttribute(AffinityXMLHandler.TYPE, affinityInfo.getObjectTypeAsString());
            String objectParent = affinityInfo.getObjectParent();
            
            // OBJECTPARENT
            if (objectParent != null) {
                actionElement.setAttribute(AffinityXMLHandler.OBJECT_PARENT, objectParent);    
            }
            
            // CASCADE
            if (doCascade) {
                // Cascade is written only when true, as Cascade="true"; a false cascade is
                // expressed by leaving the attribute out.
                actionElement.setAttribute(AffinityXMLHandler.CASCADE, String.valueOf(doCascade));
            }
            rootElement.appendChild(actionElement);
            req.setData(docToString(doc));
    		return req;
    	}
 
    /*
     * Task affinity xml :
     * 1/ Set
     * <DTCommand>
     * <Affinity>
     * <Set>
     * <TaskAffinityInfo></TaskAffinityInfo>
     * </Set>
     * </Affinity>
     * </DTCommand>
     *
     * 2/ UnSet
     * <DTCommand>
     * <Affinity>   
     * <UnSet ObjectName="tsk1" ObjectType="1" ObjectParent="" />
     * </Affinity>
     * </DTCommand>
     */
    	/**
    	 * Generates the Request string appropriately based on whether the AffinityInfo is 
    	 * an instance of TaskAffinityInfo or TaskChainAffinityInfo
    	 * @param affinityInfo The AffinityInfo object to be used for constructing the request
    	 * @return
    	 * @throws RequestException
    	 */
        private CommandRequest generateSetRequest(AffinityInfo affinityInfo) throws RequestException {
    		CommandRequest req = getCommandRequest(AffinityXMLHandler.AFFINITY,
    				Constants.COMMAND_VERSION, "Xml");
            Document doc = getDocument(req);
            // Affinity 
            final Element rootElement = doc.createElement(AffinityXMLHandler.AFFINITY);
            doc.appendChild(rootElement);
            
            // Set
            final Element actionElement = doc.createElement(AffinityXMLHandler.SET);
            // A TaskAffinityInfo goes directly under Set. A TaskChainAffinityInfo becomes a
            // TaskChainAffinityInfo element holding one TaskAffinityInfo child per task. Any other
            // subtype leaves Set empty.
            if (affinityInfo instanceof TaskAffinityInfo) {
            	addTaskAffinityInfo(doc, actionElement, (TaskAffinityInfo)affinityInfo);
            } else if (affinityInfo instanceof TaskChainAffinityInfo) {
            	TaskChainAffinityInfo tcInfo = (TaskChainAffinityInfo)affinityInfo;
            //TaskChainAffinityInfo
            final Element elementTask = doc.createElement(AffinityXMLHandler.TASK_CHAIN_AFFINITY_INFO);
            elementTask.setAttribute(AffinityXMLHandler.NAME, tcInfo.getObjectName());
            elementTask.setAttribute(AffinityXMLHandler.LOGICAL_NODE, tcInfo.getLogicalNode());
            
            	// Tasks are nested in array order. An empty array gives a chain element with no
            	// children.
            	TaskAffinityInfo[] taskAffinityInfo = tcInfo.getTaskAffinityInfo();
            	for (int idx = 0; idx < taskAffinityInfo.length; idx++) {
                	addTaskAffinityInfo(doc, elementTask, taskAffinityInfo[idx]);
            	}
            	actionElement.appendChild(elementTask);
            }
        
            rootElement.appendChild(actionElement);
            req.setData(docToString(doc));
    		return req;
    	}

    /*
     * 3.Get
     * <DTCommand>
     * <Affinity>   
     * <Get><Filter ObjectName="tsk1" ObjectType="1" /></Get>
     * </Affinity>
     * </DTCommand>
     */
    	/**
    	 * Generates the Request string
    	 * @param affinityInfo The AffinityInfo object to be used for constructing the request
    	 * @return
    	 * @throws RequestException
    	 */
        private CommandRequest generateGetRequest(AffinityInfo affinityInfo) throws RequestException {
    		CommandRequest req = getCommandRequest(AffinityXMLHandler.AFFINITY,
    				Constants.COMMAND_VERSION, "Xml");
            Document doc = getDocument(req);
            // Affinity
            final Element rootElement = doc.createElement(AffinityXMLHandler.AFFINITY);
            doc.appendChild(rootElement);
            // Get
            final Element actionElement = doc.createElement(AffinityXMLHandler.GET);
            // Filter
            final Element filter = doc.createElement(AffinityXMLHandler.FILTER);
            // Name and logical node are optional filters and are omitted when null, but ObjectType
            // is always sent. For example, a type 1 query for all affinities on node "n1" gives
            // <Filter LogicalNode="n1" ObjectType=...> with no ObjectName.
            if (affinityInfo.getObjectName() != null) {
                filter.setAttribute(AffinityXMLHandler.NAME, affinityInfo.getObjectName());
            }
            if (affinityInfo.getLogicalNode() != null) {
            	filter.setAttribute(AffinityXMLHandler.LOGICAL_NODE, affinityInfo.getLogicalNode());
            }
            filter.setAttribute(AffinityXMLHandler.TYPE, affinityInfo.getObjectTypeAsString());
            actionElement.appendChild(filter);
            rootElement.appendChild(actionElement);
            req.setData(docToString(doc));
    		return req;
    	}

        /**
         * Appends the XML child element corresponding to the objectName, logicalNode and objectParent of the TaskAffinityInfo object,
         * to the Element ele of the Document passed as parameter
         * @param doc The Document in which the element is created
         * @param ele The Element to which the child element will be appended
         * @param info the TaskAffinityInfo object from which the element will be constructed
         */
        private void addTaskAffinityInfo(final Document doc, final Element ele, final TaskAffinityInfo info) {
            final Element elementTask = doc.createElement(AffinityXMLHandler.TASK_AFFINITY_INFO);
            elementTask.setAttribute(AffinityXMLHandler.NAME, info.getObjectName());
            elementTask.setAttribute(AffinityXMLHandler.LOGICAL_NODE, info.getLogicalNode());
            // ObjectName and LogicalNode are always set on the task element. ObjectParent is added
            // only when non-null.
            if (info.getObjectParent() != null) {
            	elementTask.setAttribute(AffinityXMLHandler.OBJECT_PARENT, info.getObjectParent());
            }
            ele.appendChild(elementTask);
        }
        
    	/**
    	 * Returns a DOM Document instance based on the XML validation rules for this class and the name of this Command
    	 * @param req Instance of CommandRequest for which the Document is to be returned
    	 * @return returns the DOM Document for the passed CommandRequest instance
    	 * @throws RequestException
    	 */
    	private Document getDocument(CommandRequest req) throws RequestException{
    		try {
   				final String cmdName = req.getCmdName();
    			return XMLUtility.getDocument(cmdName, "file:///" + serverCtx.getDTDFilePath(cmdName, req.getCmdType()));
    		} catch (XMLException de) {
    			// The XMLException is rethrown as a RequestException, keeping both its short and
    			// detailed messages.
    			throw new RequestException(de.getMessage(), de.getDetailedMessage());
    		}
    	}

    	/**
    	 * Returns the passed Document instance as a String
    	 * @param doc The DOM Document to be converted to string
    	 * @return Returns the passed Document instance as a String
    	 * @throws RequestException
    	 */
    	private String docToString(final Document doc) throws RequestException{
    		try {
    			return XMLUtility.documentToString(doc);
    		} catch (XMLException e) {
    			throw new RequestException(e.getMessage(), e.getDetailedMessage());
    		}
    		
    	}
 
    public static void main(String[] args) throws Exception{
        ServerHandle sh = null;
        try{
            System.setProperty("CONSOLE_HOME", "D:\\datatransit\\installations\\DTConsole3.0\\3026");
        	   sh = ServerContextManager.getInstance().addServer("dt-server.example", Constants.DEFAULT_PORT);
        	   EngineControlAccessor contAcc = new EngineControlAccessor();
        	   EngineStatusInfo engStatInfo = contAcc.getEngineStatus(sh);
        	   // Login is attempted only when the engine reports secure mode, compared
        	   // case-insensitively.
        	   if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure")){
                SessionAccessor sessAcc = new SessionAccessor();
                sessAcc.loginUser(sh, "dtadmin", "PASSWORD_PLACEHOLDER");
        	   }
        }catch(Exception e){
        	System.out.println("Exception : " + e.getMessage());
        	e.printStackTrace();
        }
    }


    // To generate command request. 
    public CommandRequest generateGetTaskAffinityRequest(ServerHandle serverHandle, final String taskName)
    throws RequestException {
    	final TaskAffinityInfo info = new TaskAffinityInfo(taskName);

    	return generateGetRequest(info);
    }
    
    // Parse response from the engine
    public TaskAffinityInfo parseGetTaskAffinityResponse(ServerHandle serverHandle, final String taskName)
    throws ResponseException {
    	// This parses the response held by this handler; the taskName argument only seeds the
    	// typed lookup below.
    	parseResponse(response);
    	
    	
    	
	      // This object only chooses the array element type in getAffinityInfo; its name is not
	      // matched against the entries that come back.
	      TaskAffinityInfo affinityInfo = new TaskAffinityInfo(taskName);
	      
	      AffinityInfo[] infos = getAffinityInfo(serverHandle, affinityInfo);
	      if (infos != null && infos.length > 0) {
	    	  // Only the first entry is returned. A null or empty result gives null.
	    	  return (TaskAffinityInfo)infos[0];
	      }
	      
	      return null;
    	
    }

    public CommandRequest generateGetAllAffinitiesRequest(ServerHandle serverHandle, 
    		int objectType, final String logicalNodeName)
    			throws RequestException {
    	AffinityInfo info = null;
    	// The type picks the subtype, and the logical node becomes the only name-like filter, so
    	// the request asks for all affinities of that type on that node.
    	if (objectType == 1) {
    		info = new TaskAffinityInfo();
    	} else if (objectType == 2) {
    		info = new TaskChainAffinityInfo();
    	}
    	info.setLogicalNode(logicalNodeName);
    	return generateGetRequest(info);
    }
    
    // Parse response from the engine
    public AffinityInfo[] parseGetAllAffinitiesResponse(ServerHandle serverHandle, 
    		int objectType, final String logicalNodeName) throws ResponseException {
    	// The same type and node rules as the matching request builder are applied, so the
    	// returned array has the element type that was requested.
    	parseResponse(response);
    	
    	AffinityInfo info = null;
    	if (objectType == 1) {
    		info = new TaskAffinityInfo();
    	} else if (objectType == 2) {
    		info = new TaskChainAffinityInfo();
    	}
    	info.setLogicalNode(logicalNodeName);
    	return getAffinityInfo(serverHandle, info);
    	
    }


    

    public CommandRequest generateGetTaskChainAffinityRequest(ServerHandle serverHandle, final String taskChainName)
    throws RequestException {
    	final TaskChainAffinityInfo info = new TaskChainAffinityInfo(taskChainName);
    	return generateGetRequest(info);
    }
    
    // Parse response from the engine
    public TaskChainAffinityInfo parseGetTaskChainAffinityResponse(ServerHandle serverHandle, final String taskChainName)
    throws ResponseException {
    	parseResponse(response);
    	
	    TaskChainAffinityInfo info = new TaskChainAffinityInfo(taskChainName);
	      
	    AffinityInfo[] infos = getAffinityInfo(serverHandle, info);
	    if (infos != null && infos.length > 0) {
	    	return (TaskChainAffinityInfo)infos[0];
	    }
	    return null;
    }


    
    public CommandRequest generateSetAffinityRequest(ServerHandle serverHandle, AffinityInfo affObj)
    			throws RequestException {
    	return generateSetRequest(affObj);
    }
    
    public String parseSetAffinityResponse(ServerHandle serverHandle, AffinityInfo affObj)
			throws ResponseException {
    	parseResponse(response);
    	
    	
        return dataObject.toString();
    }

    public CommandRequest generateUnsetAffinityRequest(ServerHandle serverHandle, String objName, int objectType, String objParent)
			throws RequestException {
    	AffinityInfo affobj = null;
    	if (objectType == 1) {
    		affobj = new TaskAffinityInfo(objName);
    	} else if (objectType == 2) {
    		affobj = new TaskChainAffinityInfo(objName);    		
    	}
    	// The unset-with-parent request never asks for cascade.
    	affobj.setObjectParent(objParent);
    	return generateUnsetRequest(affobj, false);
    }

    public String parseUnsetAffinityResponse(ServerHandle serverHandle, 
    		String objName, int objectType, String objParent)
			throws ResponseException {
    	parseResponse(response);
    	
    	
        return dataObject.toString();
    }


    public CommandRequest generateUnsetAffinityRequest(ServerHandle serverHandle, String objName, 
    	       int objectType, boolean cascade)
	throws RequestException {
    	AffinityInfo affobj = null;
    	if (objectType == 1) {
    		affobj = new TaskAffinityInfo(objName);
    	} else if (objectType == 2) {
    		affobj = new TaskChainAffinityInfo(objName);    		
    	}
    	// The cascade variant sets no parent on the object it builds.
    	return generateUnsetRequest(affobj, cascade);
    }

    public String parseUnsetAffinityResponse(ServerHandle serverHandle, 
    		String objName, int objectType, boolean cascade)
			throws ResponseException {
    	parseResponse(response);
    	
    	
        return dataObject.toString();
    }

}
