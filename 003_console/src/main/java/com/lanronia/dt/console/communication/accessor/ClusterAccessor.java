/*
 * Passes cluster queries for one server to a ClusterHandler and returns its results unchanged;
 * each call builds a fresh handler from the handle and this accessor, so nothing is kept between
 * calls.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.cluster.ClusterInfo;
import com.lanronia.dt.console.communication.dataobjects.cluster.NodeInfo;
import com.lanronia.dt.console.communication.handler.generatedhandlers.ClusterHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class ClusterAccessor extends AbstractAccessor
{
    public NodeInfo[] getNodes(ServerHandle handle) throws DTConsoleException
    {
        // The handle is given both to the constructor and to the query itself, as in the two
        // methods below.
        ClusterHandler clusterhandler = new ClusterHandler(handle, this);
        return clusterhandler.getNodes(handle);
    }
    
    public NodeInfo getNode(ServerHandle handle, String nodeName) throws DTConsoleException
    {
        ClusterHandler clusterhandler = new ClusterHandler(handle, this);
        return clusterhandler.getNode(handle, nodeName);
    }

    public ClusterInfo getClusterDetails(ServerHandle handle) throws DTConsoleException
    {
        ClusterHandler clusterhandler = new ClusterHandler(handle, this);
        return clusterhandler.getClusterDetails(handle);
    }
}
