/*
 * Part of the stand-in for the DT engine server (not rebuilt): the Export command as ExportHandler sends it, answered
 * with ExportedData holding the export document that util/ImportHandler parses: Header(EngineVersion,
 * RepositoryVersion), ExportedTasks/ExportTask(TaskName, IsTaskSegment) with the active definition as text (the task
 * segments the tasks use first, so that they import before them), ExportedTaskChains/ExportTaskChain(ChainName) with
 * the chain definition as text. A name not deployed fails the export unless IgnoreError="true".
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.ChainStore.Chain;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;

public class ExportCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("Export", "Export", "*", ExportCommand::export);
	}

	private static Object export(Request req) throws EngineException {
		boolean ignore = "true".equalsIgnoreCase(req.payload.getAttribute("IgnoreError"));
		TaskStore store = req.state(TaskStore.class);
		Map<String, Task> tasks = new LinkedHashMap<String, Task>();
		for (Element e : listed(req, "TaskList", "Task")) {
			try {
				Task t = store.get(e.getAttribute("name"));
				for (String segment : t.active().segments()) {
					if (store.find(segment) != null) {
						tasks.put(segment, store.find(segment));
					}
				}
				tasks.put(t.id, t);
			} catch (EngineException x) {
				if (!ignore) {
					throw x;
				}
			}
		}
		Element export = Xml.newDocument("DTExport").getDocumentElement();
		Request.add(export, "Header", "EngineVersion", "1.0", "RepositoryVersion", req.state(PropertiesCommand.Settings.class)
				.server.getProperty("com.lanronia.dt.repository.version", "1.0"));
		Element list = Request.add(export, "ExportedTasks");
		for (Task t : tasks.values()) {
			text(Request.add(list, "ExportTask", "TaskName", t.id, "IsTaskSegment", t.segment), Xml.text(t.active().definition));
		}
		list = Request.add(export, "ExportedTaskChains");
		for (Element e : listed(req, "TaskChainList", "TaskChain")) {
			try {
				Chain c = req.state(ChainStore.class).get(e.getAttribute("name"));
				text(Request.add(list, "ExportTaskChain", "ChainName", c.name), Xml.text(c.info));
			} catch (EngineException x) {
				if (!ignore) {
					throw x;
				}
			}
		}
		Element root = req.reply("Export");
		text(Request.add(root, "ExportedData"), Xml.write(export.getOwnerDocument()));
		return root;
	}

	/** The items of the request's list element (none without it). */
	private static List<Element> listed(Request req, String list, String item) {
		return Xml.children(Xml.child(req.payload, list), item);
	}

	private static void text(Element e, String text) {
		e.appendChild(e.getOwnerDocument().createTextNode(text));
	}
}
