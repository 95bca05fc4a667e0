/*
 * Part of the stand-in for the DT engine server (not rebuilt): the LogList, LogPurge and LogSettings commands of
 * LogXMLHandler. Lists and purges work on the log records of the TaskStore's task runs, a task chain's on those of the
 * task runs of its ChainStore runs; a record has a short description only and no message code, so a message code
 * filter matches none. Settings (per message type: to console, file, database) are kept engine-wide or for one task,
 * where a task's own settings override the engine's for their types; the engine's start with every message type.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.LogRecord;

public class LogCommand implements CommandHandler {

	/**
	 * The log settings: per task id ("" for the engine) the Details element of each message type; the engine's start
	 * with every type the console names (LogSettingsInfo), logged nowhere (the LogSettingsInfo defaults).
	 */
	public static class Settings {
		final Map<String, Map<String, Element>> byTask = new LinkedHashMap<String, Map<String, Element>>();

		public Settings() {
			Element get = Xml.newDocument("Get").getDocumentElement();
			for (String type : LogSettingsInfo.SUPPORTED_TYPES) {
				of(null).put(type, Request.add(get, "Details", "MessageType", type, "LogToConsole", "N", "LogToFile", "N", "LogToDatabase", "N"));
			}
		}

		Map<String, Element> of(String taskId) {
			return byTask.computeIfAbsent(taskId == null ? "" : taskId.toLowerCase(), k -> new LinkedHashMap<String, Element>());
		}
	}

	public void register(EngineServer engine) {
		engine.on("LogList", "LogList", "TaskLog", this::list);
		engine.on("LogList", "LogList", "TaskChainLog", this::list);
		engine.on("LogPurge", "LogPurge", "*", this::purge);
		engine.on("LogSettings", "LogSettings", "Set", req -> {
			task(req);
			Map<String, Element> settings = req.state(Settings.class).of(req.attr("TaskId"));
			for (Element d : Xml.children(req.operation, "Details")) {
				settings.put(d.getAttribute("MessageType"), d);
			}
			return req.reply("LogSettings");
		});
		engine.on("LogSettings", "LogSettings", "Get", req -> {
			task(req);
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

	/** LogList: the records of the target's runs that pass the filters, sorted by id, one page of them. */
	private Object list(Request req) throws Exception {
		Element target = req.operation;
		boolean chain = target.getNodeName().equals("TaskChainLog");
		Map<Execution, Integer> runs = new HashMap<Execution, Integer>();
		for (Map.Entry<Integer, List<Execution>> run : runs(req, chain, target.getAttribute(chain ? "TaskChainName" : "TaskId"), target).entrySet()) {
			for (Execution e : run.getValue()) {
				runs.put(e, run.getKey());
			}
		}
		List<String> components = attrs(target, "TransformerFilter", "TransformerId");
		Element filter = Xml.children(req.payload, "ListFilter").get(0);
		Element types = Xml.child(filter, "MessageType");
		List<Object[]> records = records(runs.keySet());
		boolean codes = !Xml.children(target, "MsgCodeFilter").isEmpty();
		records.removeIf(x -> {
			LogRecord r = (LogRecord) x[1];
			return codes || !components.isEmpty() && !components.contains(r.componentId)
					|| types != null && !"Y".equals(types.getAttribute(r.type));
		});
		Element page = Xml.children(filter, "Records").get(0);
		if ("Descending".equals(page.getAttribute("SortType"))) {
			Collections.reverse(records);
		}
		int from = Math.min(records.size(), page.hasAttribute("Offset") ? Integer.parseInt(page.getAttribute("Offset")) : 0);
		int to = page.hasAttribute("Count") ? Math.min(records.size(), from + Integer.parseInt(page.getAttribute("Count"))) : records.size();
		Element root = req.reply("LogList");
		Element log = Request.add(root, target.getNodeName(), chain ? "TaskChainName" : "TaskId",
				target.getAttribute(chain ? "TaskChainName" : "TaskId"), "AvailableRecordCount", records.size());
		Element run = null;
		for (Object[] record : records.subList(from, to)) {
			Execution e = (Execution) record[0];
			LogRecord r = (LogRecord) record[1];
			if (run == null || !run.getAttribute("ExecutionId").equals("" + runs.get(e))) {
				run = Request.add(log, chain ? "TaskChainExecution" : "TaskExecution", "ExecutionId", runs.get(e), "ScheduleId", e.scheduleName);
			}
			Element details = Request.add(run, "ListDetails", "LogId", r.id, "ComponentId", r.componentId,
					"CreationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(r.time), "MessageType", r.type);
			Request.cdata(Request.add(details, "ShortDescription"), r.text);
		}
		return root;
	}

	/** LogPurge: removes the records of the targets' runs that the PurgeFilter names (all of them without one). */
	private Object purge(Request req) throws Exception {
		Element filter = Xml.firstChild(Xml.child(req.payload, "PurgeFilter"));
		long before = Long.MAX_VALUE;
		int keep = 0;
		if (filter != null && filter.getNodeName().equals("CreatedBefore")) {
			before = new SimpleDateFormat(filter.getAttribute("DateFormat")).parse(filter.getAttribute("Date")).getTime();
		} else if (filter != null && filter.getNodeName().equals("OlderThan")) {
			before = System.currentTimeMillis() - Integer.parseInt(filter.getAttribute("Days")) * 86400000L;
		} else if (filter != null) {
			keep = Integer.parseInt(filter.getAttribute("NumberOfRun"));
		}
		List<Map<Integer, List<Execution>>> targets = new ArrayList<Map<Integer, List<Execution>>>();
		for (Element target : Xml.children(req.payload, null)) {
			boolean chain = target.getNodeName().equals("TaskChainLog");
			if (chain || target.getNodeName().equals("TaskLog")) {
				targets.add(runs(req, chain, target.getAttribute(chain ? "TaskChainName" : "TaskId"), target));
			} else if (target.getNodeName().equals("AllTasks")) {
				for (TaskStore.Task t : req.state(TaskStore.class).tasks()) {
					targets.add(runs(req, false, t.id, null));
				}
			} else if (target.getNodeName().equals("AllTaskChains")) {
				for (ChainStore.Chain c : req.state(ChainStore.class).chains()) {
					targets.add(runs(req, true, c.name, null));
				}
			}
		}
		for (Map<Integer, List<Execution>> runs : targets) {
			// runs come newest first: the last keep runs stay
			int n = 0;
			for (List<Execution> run : runs.values()) {
				if (n++ >= keep) {
					for (Execution e : run) {
						long limit = before;
						e.log.removeIf(r -> r.time < limit);
					}
				}
			}
		}
		return req.reply("LogPurge");
	}

	/** The log records of the runs as (Execution, LogRecord) pairs, oldest first. */
	static List<Object[]> records(Collection<Execution> runs) {
		List<Object[]> records = new ArrayList<Object[]>();
		for (Execution e : runs) {
			for (LogRecord r : e.log) {
				records.add(new Object[] {e, r});
			}
		}
		records.sort((a, b) -> Integer.compare(((LogRecord) a[1]).id, ((LogRecord) b[1]).id));
		return records;
	}

	/**
	 * The runs of a task (TASK_NOT_FOUND if none) or of a chain (TASK_CHAIN_NOT_FOUND), newest first, by execution
	 * id with their task runs; only those the target's Execution or Schedule elements name (all for a null target).
	 */
	private static Map<Integer, List<Execution>> runs(Request req, boolean chain, String name, Element target) throws EngineException {
		List<String> ids = attrs(target, "Execution", "ExecutionId");
		List<String> schedules = attrs(target, "Schedule", "ScheduleId");
		Map<Integer, List<Execution>> runs = new LinkedHashMap<Integer, List<Execution>>();
		if (chain) {
			ChainStore chains = req.state(ChainStore.class);
			for (ChainStore.Run run : chains.runs(chains.get(name).name)) {
				if ((ids.isEmpty() || ids.contains("" + run.id)) && (schedules.isEmpty() || schedules.contains(run.scheduleName))) {
					runs.put(run.id, new ArrayList<Execution>(run.tasks.keySet()));
				}
			}
			return runs;
		}
		TaskStore store = req.state(TaskStore.class);
		for (Execution e : store.executions(store.get(name).id)) {
			if ((ids.isEmpty() || ids.contains("" + e.id)) && (schedules.isEmpty() || schedules.contains(e.scheduleName))) {
				runs.put(e.id, Collections.singletonList(e));
			}
		}
		return runs;
	}

	private static List<String> attrs(Element parent, String element, String attribute) {
		List<String> values = new ArrayList<String>();
		for (Element e : Xml.children(parent, element)) {
			values.add(e.getAttribute(attribute));
		}
		return values;
	}

	/** The settings' task must exist. */
	private static void task(Request req) throws EngineException {
		if (req.attr("TaskId") != null) {
			req.state(TaskStore.class).get(req.attr("TaskId"));
		}
	}
}
