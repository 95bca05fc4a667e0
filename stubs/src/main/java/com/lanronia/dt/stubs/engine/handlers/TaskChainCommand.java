/*
 * Part of the stand-in for the DT engine server (not rebuilt): TaskChain documents (Add, Edit, Delete, Start,
 * Execute (answered when the run has ended), Stop, Resume, IsResumable, Get of TaskChainInfo, TaskChainRunInfo and
 * DetailedTaskChainRunInfo, ListTasks, IsTaskChainRunning, TaskChainExists) as TaskChainXMLHandler sends them,
 * answered from ChainStore.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.Collections;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.ChainStore.Chain;
import com.lanronia.dt.stubs.engine.handlers.ChainStore.Run;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;

public class TaskChainCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("TaskChain", "TaskChain", "Add", req -> deploy(req, false));
		engine.on("TaskChain", "TaskChain", "Edit", req -> deploy(req, true));
		engine.on("TaskChain", "TaskChain", "Delete", req -> {
			Chain chain = chain(req);
			store(req).delete(chain);
			return req.done("Task chain " + chain.name + " deleted");
		});
		engine.on("TaskChain", "TaskChain", "Start", req -> req.done("" + start(req).id));
		engine.on("TaskChain", "TaskChain", "Execute", req -> {
			Run r = start(req);
			while (TaskStore.RUNNING.equals(r.state)) {
				req.engine.wait();
			}
			Element root = req.reply("TaskChain");
			runInfo(root, r);
			return root;
		});
		engine.on("TaskChain", "TaskChain", "Stop", req -> {
			Chain chain = chain(req);
			for (Run r : store(req).runs(chain.name)) {
				if (r.state.equals(TaskStore.RUNNING)) {
					store(req).stop(r);
					return req.done("Execution " + r.id + " of task chain " + chain.name + " stopped");
				}
			}
			throw EngineException.errorInfo("TASK_CHAIN_NOT_RUNNING", "Task chain " + chain.name + " is not running");
		});
		engine.on("TaskChain", "TaskChain", "Resume", req -> {
			Run r = run(req);
			store(req).resume(r);
			return req.done("Execution " + r.id + " of task chain " + r.chain.name + " resumed");
		});
		engine.on("TaskChain", "TaskChain", "IsResumable", req -> {
			Element root = req.reply("TaskChain");
			Request.add(root, "ResumableInfo", "Resumable", run(req).isResumable());
			return root;
		});
		engine.on("TaskChain", "TaskChain", "ListTasks", req -> {
			Element root = req.reply("TaskChain");
			Element list = Request.add(root, "ListTasks");
			for (String task : chain(req).tasks()) {
				Request.add(list, "List", "Name", task);
			}
			return root;
		});
		engine.on("TaskChain", "TaskChain", "IsTaskChainRunning", req -> {
			Element root = req.reply("TaskChain");
			Request.add(root, "RunInfo", "Status", running(req, chain(req)));
			return root;
		});
		engine.on("TaskChain", "TaskChain", "TaskChainExists", req -> {
			Element root = req.reply("TaskChain");
			Request.add(root, "ExistInfo", "DoesExist", store(req).chains().stream().anyMatch(
					c -> c.name.equalsIgnoreCase(req.attr("TaskChainName"))));
			return root;
		});
		engine.on("TaskChain", "TaskChain", "Get", this::get);
	}

	private Object get(Request req) throws EngineException {
		Element filter = Xml.firstChild(req.operation);
		String name = Xml.attr(filter, "TaskChainName");
		Element root = req.reply("TaskChain");
		switch (filter == null ? "" : filter.getNodeName()) {
		case "TaskChainInfo":
			for (Chain c : name == null ? store(req).chains() : Collections.singletonList(store(req).get(name))) {
				Element info = (Element) root.getOwnerDocument().importNode(c.info, true);
				if (running(req, c)) {
					info.setAttribute("TaskChainStatus", TaskStore.RUNNING);
				}
				root.appendChild(info);
			}
			return root;
		case "TaskChainRunInfo":
			String id = Xml.attr(filter, "TaskChainExecutionId");
			for (Run r : store(req).runs(name)) {
				if ((id == null || Integer.parseInt(id) == r.id)
						&& (Xml.attr(filter, "TaskChainScheduleName") == null
								|| Xml.attr(filter, "TaskChainScheduleName").equals(r.scheduleName))
						&& TaskInfoCommand.within(r.start, filter, "StartTimeFrom", "StartTimeTo")
						&& TaskInfoCommand.within(r.end, filter, "EndTimeFrom", "EndTimeTo")) {
					runInfo(root, r);
				}
			}
			return root;
		case "DetailedTaskChainRunInfo":
			Run r = store(req).run(store(req).get(name).name, Integer.parseInt(filter.getAttribute("TaskChainExecutionId")));
			Element detailed = Request.add(root, "DetailedTaskChainRunInfo");
			runInfo(detailed, r);
			for (Execution e : r.tasks.keySet()) {
				TaskInfoCommand.details(detailed, DTTaskCommand.store(req).get(e.taskId), e, req.engine.getFiles())
						.setAttribute("InstanceId", r.tasks.get(e));
			}
			return root;
		default:
			throw new EngineException("UNKNOWN_OPERATION", "TaskChain/Get without a known filter");
		}
	}

	private static ChainStore store(Request req) {
		return req.state(ChainStore.class);
	}

	private static Chain chain(Request req) throws EngineException {
		return store(req).get(req.attr("TaskChainName"));
	}

	private static Run run(Request req) throws EngineException {
		return store(req).run(chain(req).name, Integer.parseInt(req.attr("TaskChainExecutionId")));
	}

	private static boolean running(Request req, Chain chain) {
		return store(req).runs(chain.name).stream().anyMatch(r -> r.state.equals(TaskStore.RUNNING));
	}

	/** Add or Edit: the ChainInfo, with the chain properties sent beside it (TaskChainInfo form). */
	private static Element deploy(Request req, boolean replace) throws EngineException {
		Chain chain = store(req).deploy(Xml.child(req.operation, "ChainInfo"),
				Xml.children(req.operation, "Property"), replace);
		return req.done("Task chain " + chain.name + (replace ? " edited" : " deployed"));
	}

	/** Start or Execute, with a runtime property group (TASK_CHAIN_RUNTIME) or runtime properties. */
	private static Run start(Request req) throws EngineException {
		Chain chain = chain(req);
		Element group = Xml.child(req.operation, "RuntimePropertyGroup");
		if (group != null) {
			req.state(PropertyGroupStore.class).get("TASK_CHAIN_RUNTIME", group.getAttribute("Name"));
		}
		Run r = store(req).start(chain, req.user(), Xml.child(req.operation, "RuntimeProperties"));
		r.runtimeGroup = Xml.attr(group, "Name");
		return r;
	}

	private static void runInfo(Element parent, Run r) {
		Element info = Request.add(parent, "ChainRunInfo", "TaskChainName", r.chain.name, "TaskChainExecutionId", r.id,
				"TaskChainStatus", r.state, "TaskChainStartTime", TaskStore.time(r.start),
				"TaskChainEndTime", TaskStore.time(r.end), "TaskChainScheduleName", r.scheduleName, "ExecutedBy", r.executedBy, "IsResumable", r.isResumable());
		for (Execution e : r.tasks.keySet()) {
			int[] rows = e.rows();
			Request.add(info, "TaskProgress", "TaskId", e.taskId, "ExecutionId", e.id, "InstanceId", r.tasks.get(e),
					"State", e.state, "NumRowsIn", rows[0], "NumRowsOut", rows[1]);
		}
	}
}
