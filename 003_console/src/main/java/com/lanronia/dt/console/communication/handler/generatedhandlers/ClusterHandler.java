package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.handler.ClusterXMLHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;

/**
 * Uses the same pattern as the other generated handlers: direct calls send and parse at once,
 * while batched calls are queued and parsed in execute. In execute, handle and nodeName are read
 * as they stand when the batch is processed.
 */
public class ClusterHandler extends BaseHandler {
  private ClusterXMLHandler xmlHandler = null;
  /**
   * Null until a command method runs. The constructor's handle goes only to the base class and the
   * XML handler.
   */
  private com.lanronia.dt.console.communication.socket.ServerHandle handle;
  private java.lang.String nodeName;

  /**
   * Each index must be unique in this class and must match a case in execute.
   */
  private static final int GET_CLUSTER_DETAILS = 1;
  private static final int GET_NODE = 2;
  private static final int GET_NODES = 3;

  public ClusterHandler(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      AbstractAccessor accessor) throws DTConsoleException {
    super(handle, accessor);

    xmlHandler = new ClusterXMLHandler(handle, this);
  }

  /*
   * Method: 		getClusterDetails
   * Description: Retrieves the cluster information.
   */
  public com.lanronia.dt.console.communication.dataobjects.cluster.ClusterInfo getClusterDetails(
      com.lanronia.dt.console.communication.socket.ServerHandle handle) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;

    //Create the request
    cr = xmlHandler.generateGetClusterDetailsRequest(handle);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      // Returns null to show the request was queued; the cluster info comes from execute later.
      super.addRequest(cr, GET_CLUSTER_DETAILS);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetClusterDetailsResponse(handle);

  }

  /*
   * Method: 		getNode
   * Description: Returns the details for a specified node.
   */
  public com.lanronia.dt.console.communication.dataobjects.cluster.NodeInfo getNode(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String nodeName)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    // A queued getNode is parsed with whatever nodeName holds when execute runs.
    this.nodeName = nodeName;

    //Create the request
    cr = xmlHandler.generateGetNodeRequest(handle, nodeName);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_NODE);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetNodeResponse(handle, nodeName);

  }

  /*
   * Method: 		getNodes
   * Description: Retrieves an array of nodes that are in the cluster.
   */
  public com.lanronia.dt.console.communication.dataobjects.cluster.NodeInfo[] getNodes(
      com.lanronia.dt.console.communication.socket.ServerHandle handle) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;

    //Create the request
    cr = xmlHandler.generateGetNodesRequest(handle);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_NODES);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetNodesResponse(handle);

  }

  @Override
  public Object execute(int commandIndex, Response response) throws ResponseException {
    xmlHandler.setResponse(response);
    switch (commandIndex) {
      case GET_CLUSTER_DETAILS:
        return xmlHandler.parseGetClusterDetailsResponse(handle);
      case GET_NODE:
        return xmlHandler.parseGetNodeResponse(handle, nodeName);
      case GET_NODES:
        return xmlHandler.parseGetNodesResponse(handle);
    }
    // An unmatched index yields null without parsing.
    return null;
  }
}
