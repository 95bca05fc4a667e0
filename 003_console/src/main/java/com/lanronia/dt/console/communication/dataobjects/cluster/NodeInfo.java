/*
 * Holds one cluster node's address and running state with plain accessors; toString formats every
 * field on a single line.
 */
package com.lanronia.dt.console.communication.dataobjects.cluster;

/**
 * A node of a cluster: its logical name, host, port and whether its engine runs.
 */
public class NodeInfo {

	private String nodeName;
	private String hostName;
	private int port;
	private boolean isRunning;

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// String concatenation turns null names into "null", so an unset node prints as Node Name:
		// null, Host Name: null, Port: 0, Running: false.
		return "Node Name: " + nodeName + ", Host Name: " + hostName + ", Port: " + port + ", Running: " + isRunning;
	}
}
