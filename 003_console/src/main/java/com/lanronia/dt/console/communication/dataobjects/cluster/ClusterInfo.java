package com.lanronia.dt.console.communication.dataobjects.cluster;

import com.lanronia.dt.console.communication.util.ColumnMetadata;
import com.lanronia.dt.console.communication.util.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * ClusterInfo contains the cluster name and the nodes of the cluster.
 */
public class ClusterInfo {


     private String clusterName;

    /**
     * addNode is the only writer of this raw list, so every element is a NodeInfo or null.
     */
    private List nodeList = new ArrayList();
    /**
     * Gets the clusterName
     * @return Returns a String
     */
    public String getClusterName() {
		return clusterName;
	}
	/**
	 * Sets the clusterName
	 * @param clusterName The clusterName to set
	 */
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	
	/**
	 * Add a Node information to list after gathering information
	 */
	public void addNode(NodeInfo node){
	    nodeList.add(node);
	}
	
	/**
	 * Returns all the nodes present in the cluster.
	 */
	
	public NodeInfo[] getNodes(){
	 	// Builds a new array on each call; changing it leaves the node list untouched.
	 	NodeInfo[] nodes = (NodeInfo[])nodeList.toArray((new NodeInfo[0]));
		 return nodes;
	}

	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
	    StringBuffer sf = new StringBuffer();
	    sf.append("Cluster Name: "+clusterName+ "\n");
	    // Nodes appear in the order they were added.
	    NodeInfo[] nodes = getNodes();
	    sf.append("NODES IN THE CLUSTER \n");
	    for(int i = 0; i < nodes.length; i++){
	        sf.append(nodes[i] +"\n");
	    }
	    return sf.toString();
	}
	
	/**
	 * Prints to standard output the cluster name, then one table row per node with its name, host,
	 * port and running state.
	 */
	public void print(){
	    System.out.println("\nCLUSTER NAME: "+clusterName);
	    Table table = new Table();
	    table.addColumn(new ColumnMetadata("NODES"));
	    table.addColumn(new ColumnMetadata("HOST NAME"));
	    table.addColumn(new ColumnMetadata("PORT"));
	    table.addColumn(new ColumnMetadata("RUNNING"));
	    NodeInfo[] nodes = getNodes();
	    for(int i = 0 ; i < nodes.length; i ++){
	         table.addColumnValue("NODES", nodes[i].getNodeName());
			 table.addColumnValue("HOST NAME", nodes[i].getHostName());
			 table.addColumnValue("PORT", String.valueOf(nodes[i].getPort()) );
			 table.addColumnValue("RUNNING", String.valueOf(nodes[i].isRunning()));
	    }
	    table.printTable();
	    
	}
}
