/*
 * Part of the stand-in for the DT engine server (not rebuilt): Notification documents (NotificationInfo with Add,
 * Edit, Delete, Get) as NotificationHandler and DTEmailNotificationHandler send them. The events of each task are
 * kept as sent (DTEvent with its DTAction, Property and Email elements) and read back in the same vocabulary, each
 * DTEvent with the TaskId it was added for.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class NotificationCommand implements CommandHandler {

	/** The events of each task by name, as DTEvent elements. */
	public static class Events {
		final Document doc = Xml.newDocument("Events");
		final Map<String, Map<String, Element>> tasks = new HashMap<String, Map<String, Element>>();

		Map<String, Element> of(Request req) {
			return tasks.computeIfAbsent(req.payload.getAttribute("TaskId"), id -> new LinkedHashMap<String, Element>());
		}
	}

	public void register(EngineServer engine) {
		engine.on("Notification", "NotificationInfo", "Add", req -> put(req, false));
		engine.on("Notification", "NotificationInfo", "Edit", req -> put(req, true));
		engine.on("Notification", "NotificationInfo", "Delete", req -> {
			Map<String, Element> events = req.state(Events.class).of(req);
			String name = req.attr("EventName");
			if (name == null) {
				events.clear();
			} else if (events.remove(name) == null) {
				return unknown(req, name);
			}
			return req.done("Deleted");
		});
		engine.on("Notification", "NotificationInfo", "Get", req -> {
			Map<String, Element> events = req.state(Events.class).of(req);
			String name = req.attr("EventName");
			if (name != null && !events.containsKey(name)) {
				return unknown(req, name);
			}
			Element root = req.reply("NotificationInfo");
			root.setAttribute("TaskId", req.payload.getAttribute("TaskId"));
			for (Element event : name == null ? events.values() : Collections.singleton(events.get(name))) {
				Element copy = (Element) root.appendChild(root.getOwnerDocument().importNode(event, true));
				copy.setAttribute("TaskId", root.getAttribute("TaskId"));
			}
			return root;
		});
	}

	private static Element put(Request req, boolean edit) {
		Events state = req.state(Events.class);
		Map<String, Element> events = state.of(req);
		Element event = Xml.firstChild(req.operation);
		String name = event.getAttribute("EventName");
		if (edit && !events.containsKey(name)) {
			return unknown(req, name);
		}
		if (!edit && events.containsKey(name)) {
			return req.error("EVENT_ALREADY_EXISTS", "The task " + req.payload.getAttribute("TaskId")
					+ " already has the event " + name);
		}
		events.put(name, (Element) state.doc.importNode(event, true));
		return req.done(edit ? "Edited" : "Added");
	}

	private static Element unknown(Request req, String name) {
		return req.error("EVENT_NOT_FOUND", "The task " + req.payload.getAttribute("TaskId") + " has no event " + name);
	}
}
