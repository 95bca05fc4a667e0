/*
 * Part of the stand-in for the DT engine server (not rebuilt): Schedule documents (Add, Edit, Delete, Get) as
 * ScheduleHandler sends them. Each schedule is kept by its job name as the Job element it was sent as (its
 * ScheduleData: single time, or many times at a minute/hour, day or month interval), with its target (Task or
 * TaskChain, deployed in TaskStore or ChainStore) and owner, and read back grouped by target. Schedules are kept, not fired.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class ScheduleCommand implements CommandHandler {

	/** The schedules by job name, each a ScheduleInfo(TargetType, TargetId) holding its one Job. */
	public static class Schedules {
		final Document doc = Xml.newDocument("Schedules");
		final Map<String, Element> jobs = new LinkedHashMap<String, Element>();

		/** The schedules of a target type (all for null) and target id (all for null). */
		List<Element> select(String type, String id) {
			List<Element> list = new ArrayList<Element>();
			for (Element info : jobs.values()) {
				if ((type == null || type.equals(info.getAttribute("TargetType")))
						&& (id == null || id.equals(info.getAttribute("TargetId")))) {
					list.add(info);
				}
			}
			return list;
		}
	}

	public void register(EngineServer engine) {
		engine.on("Schedule", "Schedule", "Add", req -> put(req, false));
		engine.on("Schedule", "Schedule", "Edit", req -> put(req, true));
		engine.on("Schedule", "Schedule", "Delete", req -> {
			Schedules state = req.state(Schedules.class);
			String name = req.attr("JobName");
			if (name != null && !state.jobs.containsKey(name)) {
				return req.error("SCHEDULE_NOT_FOUND", "No schedule " + name);
			}
			List<Element> gone = name != null ? List.of(state.jobs.get(name))
					: state.select(req.attr("TargetType"), req.attr("TargetId"));
			for (Element info : gone) {
				state.jobs.remove(job(info).getAttribute("JobName"));
			}
			return req.done(gone.size() + " schedule(s) deleted");
		});
		engine.on("Schedule", "Schedule", "Get", req -> {
			Schedules state = req.state(Schedules.class);
			String name = req.attr("JobName");
			List<Element> found = name == null ? state.select(req.attr("TargetType"), req.attr("TargetId"))
					: state.jobs.containsKey(name) ? List.of(state.jobs.get(name)) : List.of();
			Element root = req.reply("Schedule");
			Element get = Request.add(root, "Get");
			// one ScheduleInfo per target, holding its jobs
			Map<String, Element> targets = new LinkedHashMap<String, Element>();
			for (Element info : found) {
				Element target = targets.computeIfAbsent(info.getAttribute("TargetType") + "/" + info.getAttribute("TargetId"),
						k -> Request.add(get, "ScheduleInfo", "TargetType", info.getAttribute("TargetType"), "TargetId",
								info.getAttribute("TargetId")));
				target.appendChild(root.getOwnerDocument().importNode(job(info), true));
			}
			return root;
		});
	}

	private static Element job(Element info) {
		return Xml.firstChild(info);
	}

	private static Element put(Request req, boolean edit) throws EngineException {
		Schedules state = req.state(Schedules.class);
		Element sent = Xml.firstChild(req.operation);
		String type = sent.getAttribute("TargetType");
		String id = sent.getAttribute("TargetId");
		if (type.equals("TaskChain")) {
			req.state(ChainStore.class).get(id);
		} else {
			req.state(TaskStore.class).get(id);
		}
		Element job = Xml.firstChild(sent);
		String name = job.getAttribute("JobName");
		if (!edit && state.jobs.containsKey(name)) {
			return req.error("SCHEDULE_ALREADY_EXISTS", "A schedule " + name + " already exists");
		}
		if (edit && !state.select(type, id).contains(state.jobs.get(name))) {
			return req.error("SCHEDULE_NOT_FOUND", "The " + type + " " + id + " has no schedule " + name);
		}
		Element info = (Element) state.doc.importNode(sent, false);
		Element copy = (Element) info.appendChild(state.doc.importNode(job, true));
		if (req.user() != null) {
			copy.setAttribute("UserName", req.user());
		}
		state.jobs.put(name, info);
		return req.done("Schedule " + name + (edit ? " edited" : " added"));
	}
}
