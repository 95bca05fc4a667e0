/*
 * Part of the stand-in for the DT engine server (not rebuilt): PropertyGroup documents (Add, Edit, Delete, View) as
 * PropertyGroupXMLHandler sends them, answered from PropertyGroupStore.
 */
package com.lanronia.dt.stubs.engine.handlers;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

/**
 * Registers four handlers sharing the PropertyGroupStore held in request state: Add and Edit check
 * the operation's first child by its Type and Name, while Delete and a View naming one group look
 * it up with get, which fails for an unknown group.
 */
public class PropertyGroupCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("PropertyGroup", "PropertyGroup", "Add", req -> {
			Element info = Xml.firstChild(req.operation);
			if (info == null || info.getAttribute("Name").isEmpty() || info.getAttribute("Type").isEmpty()) {
				return req.error("INVALID_PROPERTY_GROUP", "A property group needs a name and a type");
			}
			if (store(req).find(info.getAttribute("Type"), info.getAttribute("Name")) != null) {
				return groupError(req, info, "PROPERTY_GROUP_EXISTS", " already exists");
			}
			store(req).put(info);
			return req.done("Property group " + info.getAttribute("Name") + " added");
		});
		engine.on("PropertyGroup", "PropertyGroup", "Edit", req -> {
			Element info = Xml.firstChild(req.operation);
			Element old = info == null ? null : store(req).find(info.getAttribute("Type"), info.getAttribute("Name"));
			if (old == null) {
				return groupError(req, info, "PROPERTY_GROUP_NOT_FOUND", " does not exist");
			}
			// the short form sends no Description and Reference: the group keeps them
			for (String a : new String[] { "Description", "Reference" }) {
				if (!info.hasAttribute(a) && old.hasAttribute(a)) {
					info.setAttribute(a, old.getAttribute(a));
				}
			}
			store(req).put(info);
			return req.done("Property group " + info.getAttribute("Name") + " edited");
		});
		engine.on("PropertyGroup", "PropertyGroup", "Delete", req -> {
			store(req).get(req.attr("Type"), req.attr("Name"));
			store(req).remove(req.attr("Type"), req.attr("Name"));
			return req.done("Property group " + req.attr("Name") + " deleted");
		});
		engine.on("PropertyGroup", "PropertyGroup", "View", req -> {
			Element root = req.reply("PropertyGroup");
			Element view = Request.add(root, "View");
			if (req.attr("Name") != null) {
				view.appendChild(root.getOwnerDocument().importNode(store(req).get(req.attr("Type"), req.attr("Name")), true));
			} else {
				for (Element g : store(req).list(req.attr("Type"), req.attr("Reference"))) {
					view.appendChild(root.getOwnerDocument().importNode(g, true));
				}
			}
			return root;
		});
	}

	private static PropertyGroupStore store(Request req) {
		return req.state(PropertyGroupStore.class);
	}

	private static Element groupError(Request req, Element group, String code, String what) {
		return req.error(code, "Property group " + Xml.attr(group, "Name") + " of type " + Xml.attr(group, "Type") + what);
	}
}
