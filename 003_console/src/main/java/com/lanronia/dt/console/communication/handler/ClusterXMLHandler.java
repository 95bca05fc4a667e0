package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.cluster.ClusterInfo;
import com.lanronia.dt.console.communication.dataobjects.cluster.NodeInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * The ClusterXMLHandler class provides functions to request cluster information from a server and 
 * parse the server's response. It is used for Cluster monitoring.
 */
public class ClusterXMLHandler extends AbstractXMLHandler {
	/**
	 * Tag String
	 */	
	public static final String CLUSTER = "Cluster";
	/**
	 * Tag String
	 */	
	public static final String DTCLUSTER = "DTCluster";
	/**
	 * Tag String
	 */	
	public static final String CLUSTERDETAILS = "ClusterDetails";
	/**
	 * Tag String
	 */	
	public static final String NODEFILTER = "NodeFilter";
	/**
	 * Tag String
	 */	
	public static final String NODENAME = "NodeName";
	/**
	 * The base handler.
	 */
	private BaseHandler basehandler;


	/**
	 * Constructs a ClusterXMLHandler object using the serverHandle object.
	 * @param handle The <code>ServerHandle</code> object.
	 * @param handler The base handler.
     * @exception DTConsoleException If any error occurs while creating the object.
	 */
	public ClusterXMLHandler(ServerHandle handle, BaseHandler handler) 
	throws DTConsoleException {
		// The base handler is stored for later use; the handle identifies the server whose context
		// builds every request.
		super(handle);
		this.basehandler = handler;
	}
	
	/**
	 * Gets the path of the rules file.
	 * @return A string containing the path of the rules file.
	 */
	protected String getRulesPath() {
		// Resolved as a classpath resource path.
		return "com/lanronia/dt/console/communication/handler/rules/ClusterCommandRules.xml";
	}

	/**
	 * Generates a request for getting information about all the nodes in a cluster 
	 * from the specified server. The <code>CommandRequest</code> object is generated 
	 * with a prior instantiation of <code>ClusterXMLHandler</code>.
	 * @param handle The <code>ServerHandle</code> object that identifies the server.
	 * @return The <code>CommandRequest</code> object containing the server's request.
	 * @exception RequestException If an error occurs while generating the request.
	 */
	public CommandRequest generateGetNodesRequest (ServerHandle handle) 
	throws RequestException {
	     // The handle arguments are ignored, and this request has no NodeFilter, so it matches the
	     // cluster-details request.
	     return generateGetClusterDetailsRequest(null);
	} 

	/**
	 * Generates a request for getting information about a particular node 
	 * in a cluster from the specified server. The <code>CommandRequest</code> object is 
	 * generated with a prior instantiation of <code>ClusterXMLHandler</code>.
	 * @param handle The <code>ServerHandle</code> object that identifies the server.
	 * @param nodeName The name of the node.
	 * @return The <code>CommandRequest</code> object containing the server's request.
	 * @exception RequestException If an error occurs while generating the request.
	 */
	public CommandRequest generateGetNodeRequest (ServerHandle handle,
											       String nodeName) 
	throws RequestException {
	     // Passing a node name adds a NodeFilter that limits the reply to that node.
	     return generateGetClusterRequest1(nodeName);
	} 

	/**
	 * Generates a request for getting information about the cluster from 
	 * the specified server. The <code>CommandRequest</code> object is produced 
	 * with a prior instantiation of the  <code>ClusterXMLHandler</code>.
	 * @param handle The <code>ServerHandle</code> object that identifies the server.
	 * @return The <code>CommandRequest</code> object containing the server's request.
	 * @exception RequestException If an error occurs while generating the request.
	 */
	public CommandRequest generateGetClusterDetailsRequest (ServerHandle handle) 
	throws RequestException {
		return generateGetClusterRequest1(null);
	} 

	/**
	 * Generates a request for getting information from 
	 * the specified server. The <code>CommandRequest</code> object is generated.
	 * @param nodeName The name of the specific node.
	 * @return The <code>CommandRequest</code> object containing the server's request.
	 * @exception RequestException If an error occurs while generating the request.
	 */
	private CommandRequest generateGetClusterRequest1 (String nodeName) 
	throws RequestException {
		CommandRequest req= getCommandRequest(CLUSTER, Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
			// The DTD path comes from this handler's server context for the Cluster command and
			// type.
			doc = 
				XMLUtility.getDocument(req.getCmdName(), "file:///" + 
						serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		
		// Shape: <DTCluster><ClusterDetails><NodeFilter
		// NodeName=.../></ClusterDetails></DTCluster>. Without a node name, ClusterDetails is
		// empty.
		Element rootElement = doc.createElement(DTCLUSTER);
		doc.appendChild(rootElement);
		Element clusterDetailsElement = doc.createElement(CLUSTERDETAILS);
		if( nodeName != null) {
			Element nodeFilterElement = doc.createElement(NODEFILTER);
			nodeFilterElement.setAttribute(NODENAME,nodeName);
			clusterDetailsElement.appendChild(nodeFilterElement);
		}
		rootElement.appendChild(clusterDetailsElement);
		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}

	/**
	 * Parses the response from the server and returns the node objects.
	 * @return The array of <code>NodeInfo</code> objects.
	 * @exception ResponseException Any error occurs
	 *            while parsing the response.
	 */
	public NodeInfo[] parseGetNodesResponse (ServerHandle handle) 
	throws ResponseException {
		// setResponse must have been called first. dataObject is read as a ClusterInfo once
		// parsing finishes.
		parseResponse(this.response);
		ClusterInfo cluster = (ClusterInfo)this.dataObject;
		return cluster.getNodes();
	}

	/**
	 * Parses the response from the server and returns the specific node 
	 * object.
	 * @return The <code>NodeInfo</code> object.
	 * @exception ResponseException Any error occurs
	 *            while parsing the response.
	 */
	public NodeInfo parseGetNodeResponse (ServerHandle handle,
										  String nodeName) 
	throws ResponseException {
		parseResponse(this.response);
		ClusterInfo cluster = (ClusterInfo)this.dataObject;
		// Takes the first node without checking nodeName. An empty node array throws
		// ArrayIndexOutOfBoundsException.
		return cluster.getNodes()[0];
	} 

	/**
	 * Parses the response from the server and returns the cluster 
	 * object.
	 * @return The <code>ClusterInfo</code> object.
	 * @exception ResponseException Any error occurs
	 *            while parsing the response.
	 */
	public ClusterInfo parseGetClusterDetailsResponse (ServerHandle handle) 
	throws ResponseException {
 		// The handle argument is ignored; the stored response is parsed.
 		parseResponse(this.response);
		return (ClusterInfo)this.dataObject;
	} 


}
