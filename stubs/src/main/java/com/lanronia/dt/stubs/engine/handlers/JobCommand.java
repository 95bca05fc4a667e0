/*
 * Part of the stand-in for the DT engine server (not rebuilt): Job documents (Add, Edit, Delete, Start, Stop,
 * GetState, Get, GetAll) as JobHandler and its directory listener handlers send them. Each job is kept by name as
 * the JobDefinition it was sent as (its Directory Listener preconditions, Start Task or Start TaskChain action and
 * Process File action) with its state (Deployed, Running, Stopped); the folders are not watched. Each change (added,
 * edited, running, stopped) is appended to the job's log, <name>.log in the files folder. The task or chain
 * started must be deployed (TaskStore, ChainStore); GetTargetComponents and GetTargetTasks name the components that
 * read a file (readers) of a task or of each task of a chain.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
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

public class JobCommand implements CommandHandler {

	/** The job states in the order of their numbers (JobDefinition State). */
	private static final List<String> STATES = Arrays.asList("Unknown", "Deployed", "Running", "Stopped");

	/** The jobs by name, as JobDefinition elements whose State attribute is the state's name. */
	public static class Jobs {
		final Document doc = Xml.newDocument("Jobs");
		final Map<String, Element> jobs = new LinkedHashMap<String, Element>();
	}

	public void register(EngineServer engine) {
		engine.on("Job", "Job", "Add", req -> put(req, false));
		engine.on("Job", "Job", "Edit", req -> put(req, true));
		engine.on("Job", "Job", "Delete", req -> {
			Element job = find(req);
			if (job == null) {
				return unknown(req);
			}
			req.state(Jobs.class).jobs.remove(req.attr("Name"));
			return req.done("Job " + req.attr("Name") + " deleted");
		});
		engine.on("Job", "Job", "Start", req -> setState(req, "Running"));
		engine.on("Job", "Job", "Stop", req -> setState(req, "Stopped"));
		engine.on("Job", "Job", "GetState", req -> {
			Element job = find(req);
			if (job == null) {
				return unknown(req);
			}
			Element root = req.reply("Job");
			root.setAttribute("State", job.getAttribute("State"));
			return root;
		});
		engine.on("Job", "Job", "Get", req -> {
			Element job = find(req);
			return job == null ? unknown(req) : answer(req, List.of(job));
		});
		engine.on("Job", "Job", "GetAll", req -> {
			String task = req.attr("TaskName");
			String chain = req.attr("TaskChainName");
			List<Element> list = new ArrayList<Element>();
			for (Element job : req.state(Jobs.class).jobs.values()) {
				// a task's jobs start it or listen for one of its components (chain listeners, "task/component")
				if ((task == null || task.isEmpty() || uses(job, "TASK_NAME", task) || uses(job, task + "/", null))
						&& (chain == null || chain.isEmpty() || uses(job, "TASKCHAIN_NAME", chain))) {
					list.add(job);
				}
			}
			return answer(req, list);
		});
		engine.on("Job", "Job", "GetTargetComponents", req -> {
			Element root = req.reply("Job");
			readers(root, req.attr("TaskName"), req);
			return root;
		});
		engine.on("Job", "Job", "GetTargetTasks", req -> {
			Element root = req.reply("Job");
			for (String task : req.state(ChainStore.class).get(req.attr("TaskChainName")).tasks()) {
				readers(Request.add(root, "TaskDetails", "Name", task), task, req);
			}
			return root;
		});
	}

	/** ComponentDetails(Name, Type) of the components of a task's active version that read a file (readers). */
	private static void readers(Element parent, String taskId, Request req) throws EngineException {
		TaskStore.Version version = req.state(TaskStore.class).get(taskId).active();
		for (Element c : version.components()) {
			if (version.role(c).equals("READER")) {
				Request.add(parent, "ComponentDetails", "Name", c.getAttribute("TaskComponentId"), "Type",
						c.getAttribute("ComponentName"));
			}
		}
	}

	/** Whether an action of the job has the property name (or one starting with name, for value null) = value. */
	private static boolean uses(Element job, String name, String value) {
		for (Element action : Xml.children(job, "Action")) {
			for (Element p : Xml.children(action, "Property")) {
				if (value == null ? p.getAttribute("Name").startsWith(name)
						: p.getAttribute("Name").equals(name) && p.getAttribute("Value").equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Element find(Request req) {
		return req.state(Jobs.class).jobs.get(req.attr("Name"));
	}

	private static Element unknown(Request req) {
		return req.error("JOB_NOT_FOUND", "No job " + req.attr("Name"));
	}

	/** Job with the jobs' definitions, State as its number. */
	private static Element answer(Request req, List<Element> jobs) {
		Element root = req.reply("Job");
		for (Element job : jobs) {
			Element copy = (Element) root.appendChild(root.getOwnerDocument().importNode(job, true));
			copy.setAttribute("State", String.valueOf(STATES.indexOf(job.getAttribute("State"))));
		}
		return root;
	}

	private static Element setState(Request req, String state) throws IOException {
		Element job = find(req);
		if (job == null) {
			return unknown(req);
		}
		job.setAttribute("State", state);
		return log(req, req.attr("Name"), "Job " + req.attr("Name") + " " + state.toLowerCase());
	}

	/** Appends the message of a state change, with its time, to the job's log (<name>.log in the files folder); answers it. */
	private static Element log(Request req, String name, String message) throws IOException {
		req.engine.getFiles().mkdirs();
		Files.writeString(ServerFileCommand.file(req, name + ".log").toPath(), TaskStore.time(System.currentTimeMillis()) + " "
				+ message + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return req.done(message);
	}

	private static Element put(Request req, boolean edit) throws EngineException, IOException {
		Jobs state = req.state(Jobs.class);
		Element sent = Xml.firstChild(req.operation);
		String name = sent.getAttribute("Name");
		Element old = state.jobs.get(name);
		if (edit && old == null) {
			return req.error("JOB_NOT_FOUND", "No job " + name);
		}
		if (!edit && old != null) {
			return req.error("JOB_ALREADY_EXISTS", "A job " + name + " already exists");
		}
		// the task or chain a Start Task or Start TaskChain action starts is deployed
		for (Element action : Xml.children(sent, "Action")) {
			for (Element p : Xml.children(action, "Property")) {
				if (p.getAttribute("Name").equals("TASK_NAME")) {
					req.state(TaskStore.class).get(p.getAttribute("Value"));
				} else if (p.getAttribute("Name").equals("TASKCHAIN_NAME")) {
					req.state(ChainStore.class).get(p.getAttribute("Value"));
				}
			}
		}
		Element job = (Element) state.doc.importNode(sent, true);
		job.setAttribute("State", "True".equals(req.attr("StartNow")) ? "Running" : edit ? old.getAttribute("State") : "Deployed");
		state.jobs.put(name, job);
		return log(req, name, "Job " + name + (edit ? " edited" : " added"));
	}
}
