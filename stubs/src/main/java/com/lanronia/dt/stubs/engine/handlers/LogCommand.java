/*
 * Part of the stand-in for the DT engine server (not rebuilt): the LogSettings command of LogXMLHandler: Set and Get of
 * the engine's log settings (per message type: to console, file, database), engine-wide or for one task, where a
 * task's own settings override the engine's for their types.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class LogCommand implements CommandHandler {

	/** The log settings: per task id ("" for the engine) the Details element of each message type. */
	public static class Settings {
		final Map<String, Map<String, Element>> byTask = new LinkedHashMap<String, Map<String, Element>>();

		Map<String, Element> of(String taskId) {
			return byTask.computeIfAbsent(taskId == null ? "" : taskId.toLowerCase(), k -> new LinkedHashMap<String, Element>());
		}
	}

	public void register(EngineServer engine) {
		engine.on("LogSettings", "LogSettings", "Set", req -> {
			Map<String, Element> settings = req.state(Settings.class).of(req.attr("TaskId"));
			for (Element d : Xml.children(req.operation, "Details")) {
				settings.put(d.getAttribute("MessageType"), d);
			}
			return req.reply("LogSettings");
		});
		engine.on("LogSettings", "LogSettings", "Get", req -> {
			Map<String, Element> settings = new LinkedHashMap<String, Element>(req.state(Settings.class).of(null));
			if (req.attr("TaskId") != null) {
				settings.putAll(req.state(Settings.class).of(req.attr("TaskId")));
			}
			Element root = req.reply("LogSettings");
			Element get = Request.add(root, "Get", "TaskId", req.attr("TaskId"));
			for (Element d : settings.values()) {
				Request.add(get, "Details", "MessageType", d.getAttribute("MessageType"),
						"LogToConsole", d.getAttribute("LogToConsole"), "LogToFile", d.getAttribute("LogToFile"),
						"LogToDatabase", d.getAttribute("LogToDatabase"));
			}
			return root;
		});
	}
}
