/*
 * Part of the stand-in for the DT engine server (not rebuilt): Cluster (DTCluster/ClusterDetails[/NodeFilter]) as
 * ClusterXMLHandler sends it. The cluster is the stand-in alone: one node, named by the server properties
 * com.lanronia.dt.cluster.name and com.lanronia.dt.cluster.node, on this host and port.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.net.InetAddress;
import java.util.Properties;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class ClusterCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("Cluster", "DTCluster", "ClusterDetails", req -> {
			String filter = Xml.attr(Xml.firstChild(req.operation), "NodeName");
			if (filter != null && !filter.equals(node(req))) {
				return req.error("INVALID_NODE", "No such node: " + filter);
			}
			Element root = req.reply("DTCluster");
			Element cluster = Request.add(root, "ClusterDetails", "ClusterName",
					req.state(PropertiesCommand.Settings.class).server.getProperty("com.lanronia.dt.cluster.name"));
			Request.add(cluster, "Node", "NodeName", node(req), "HostName", InetAddress.getLoopbackAddress().getHostName(),
					"Port", req.engine.getPort(), "Running", req.engine.isRunning());
			return root;
		});
	}

	/** The name of the stand-in's node. */
	public static String node(Request req) {
		Properties server = req.state(PropertiesCommand.Settings.class).server;
		return server.getProperty("com.lanronia.dt.cluster.node");
	}
}
