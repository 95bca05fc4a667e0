/*
 * Part of the stand-in for the DT engine server (not rebuilt): JmsSource documents (Add, Edit, Delete, Get) as
 * JmsSourceHandler sends them. Sources are kept in memory by name, each as the SourceInfo element (with its
 * Property elements) the Get response carries.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class JmsSourceCommand implements CommandHandler {

	/** The JMS sources by name, as SourceInfo elements. */
	public static class Sources {
		final Document doc = Xml.newDocument("Sources");
		final Map<String, Element> sources = new LinkedHashMap<String, Element>();
	}

	public void register(EngineServer engine) {
		engine.on("JmsSource", "JmsSource", "Add", req -> put(req, false));
		engine.on("JmsSource", "JmsSource", "Edit", req -> put(req, true));
		engine.on("JmsSource", "JmsSource", "Delete", req -> {
			if (req.state(Sources.class).sources.remove(req.attr("SourceName")) == null) {
				return unknown(req);
			}
			return req.done("Deleted");
		});
		engine.on("JmsSource", "JmsSource", "Get", req -> {
			Map<String, Element> sources = req.state(Sources.class).sources;
			String name = req.attr("SourceName");
			if (name != null && !sources.containsKey(name)) {
				return unknown(req);
			}
			Element root = req.reply("JmsSource");
			Element get = Request.add(root, "Get");
			for (Element source : name == null ? sources.values() : Collections.singleton(sources.get(name))) {
				get.appendChild(root.getOwnerDocument().importNode(source, true));
			}
			return root;
		});
	}

	private static Element put(Request req, boolean edit) {
		Sources state = req.state(Sources.class);
		String name = req.attr("SourceName");
		if (edit && !state.sources.containsKey(name)) {
			return unknown(req);
		}
		if (!edit && state.sources.containsKey(name)) {
			return req.error("JMS_SOURCE_ALREADY_EXISTS", "The JMS source " + name + " already exists");
		}
		state.sources.put(name, (Element) state.doc.renameNode(state.doc.importNode(req.operation, true), null,
				"SourceInfo"));
		return req.done(edit ? "Edited" : "Added");
	}

	private static Element unknown(Request req) {
		return req.error("JMS_SOURCE_NOT_FOUND", "No JMS source named " + req.attr("SourceName"));
	}
}
