/*
 * Part of the stand-in for the DT engine server (not rebuilt): the DTTask operations that run and monitor tasks
 * (start, execute, abort, restart, running, summary, execution and memory snapshots, runtime properties) and the
 * ServerFile InfoStatus of a task run or a chain run (ChainStore: its task runs), as TaskXMLHandler and
 * ServerFileHandler send them, on the TaskStore's executions (TaskStore.run runs the components; Execute answers when
 * the run has ended; the run's RuntimeProperties of a component override its properties). Row figures are what the
 * components reported; memory is not measured (0).
 */
package com.lanronia.dt.stubs.engine.handlers;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Figures;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Version;

public class TaskRunCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("DTTask", "DTTask", "Start", req -> req.done("" + run(req).id));
		engine.on("DTTask", "DTTask", "Execute", req -> {
			Execution e = run(req);
			while (TaskStore.RUNNING.equals(e.state)) {
				req.engine.wait();
			}
			Element root = req.reply("DTTask");
			TaskInfoCommand.details(root, DTTaskCommand.task(req), e, req.engine.getFiles());
			return root;
		});
		engine.on("DTTask", "DTTask", "Restart", req -> {
			Task t = DTTaskCommand.task(req);
			Execution old = execution(req);
			if (!TaskStore.ABORTED.equals(old.state)) {
				throw EngineException.errorInfo("NOT_RESTARTABLE", "Execution " + old.id + " of task " + t.id + " is " + old.state);
			}
			Execution e = DTTaskCommand.store(req).run(t, req.user(), old.runtimeProperties);
			DTTaskCommand.store(req).log(e, "Info", null, "Restart of execution " + old.id);
			Element root = req.reply("DTTask");
			TaskInfoCommand.details(root, t, e, req.engine.getFiles());
			return root;
		});
		engine.on("DTTask", "DTTask", "Abort", req -> {
			DTTaskCommand.task(req);
			Execution e = execution(req);
			if (!TaskStore.RUNNING.equals(e.state)) {
				throw EngineException.errorInfo("TASK_NOT_RUNNING", "Execution " + e.id + " of task " + e.taskId + " is " + e.state);
			}
			DTTaskCommand.store(req).abort(e);
			return req.done("" + e.id);
		});
		engine.on("DTTask", "DTTask", "IsRestartable", req -> {
			Element root = req.reply("DTTask");
			Request.add(root, "IsRestartable", "IsRestartable", TaskStore.ABORTED.equals(execution(req).state));
			return root;
		});
		engine.on("DTTask", "DTTask", "IsTaskRunning", req -> {
			DTTaskCommand.task(req);
			boolean running = false;
			for (Execution e : DTTaskCommand.store(req).executions(req.attr("TaskId"))) {
				running |= TaskStore.RUNNING.equals(e.state) && (req.attr("ExecutionId") == null || req.attr("ExecutionId").equals("" + e.id));
			}
			Element root = req.reply("DTTask");
			Request.add(root, "RunInfo", "IsRunning", running, "IsRunningInExclusiveMode", false);
			return root;
		});
		engine.on("DTTask", "DTTask", "TaskGetRuntimeProps", req -> {
			Element props = DTTaskCommand.task(req).runtimeProperties;
			Element root = req.reply("DTTask");
			Request.cdata(Request.add(root, "TaskGetRuntimeProps"), props == null ? "" : Xml.text(props));
			return root;
		});
		engine.on("DTTask", "DTTask", "GetTaskSummary", req -> {
			Execution e = execution(req);
			int[] rows = e.rows();
			Element root = req.reply("DTTask");
			Element summary = Request.add(root, "TaskSummary", "TaskId", e.taskId, "ExecutionId", e.id, "Status", e.state,
					"RowsRead", rows[0], "RowsWritten", rows[1], "RowsFailed", rows[2], "StartTime", TaskStore.time(e.start),
					"EndTime", TaskStore.time(e.end), "ScheduleName", e.scheduleName);
			Version v = e.version;
			for (Element c : v.components()) {
				Figures f = e.figures(c);
				Request.add(summary, "ComponentSummary", "ComponentInstanceName", c.getAttribute("TaskComponentId"),
						"ComponentType", v.role(c), "RowsRead", f.processed, "RowsFailed", f.failed, "InputRows", f.rowsIn,
						"OutputRows", f.rowsOut, "RowsWritten", f.written, "RowsIgnored", f.ignored, "TimeTaken", f.end - f.start);
			}
			return root;
		});
		engine.on("DTTask", "DTTask", "TaskExecution", req -> {
			Execution e = execution(req);
			int[] rows = e.rows();
			Element root = req.reply("DTTask");
			Element snap = Request.add(root, "TaskExecutionSnapShot", "TaskId", e.taskId, "ExecutionId", e.id,
					"Status", e.state, "StartTime", TaskStore.time(e.start), "EndTime", TaskStore.time(e.end),
					"TimeElapsed", elapsed(e), "RowsRead", rows[0], "RowsWritten", rows[1], "RowsFailed", rows[2]);
			Version v = e.version;
			for (Element c : v.components()) {
				Figures f = e.figures(c);
				Request.add(snap, "ComponentExecutionSnapShot", "ComponentInstanceName", c.getAttribute("TaskComponentId"),
						"ComponentName", c.getAttribute("ComponentName"), "ComponentType", v.role(c), "Activity", 0,
						"ActivityDescription", e.state, "RowsRead", f.processed, "InputRows", f.rowsIn, "OutputRows", f.rowsOut,
						"RowsWritten", f.written, "RowsFailed", f.failed, "RowsIgnored", f.ignored, "RowsetCount", f.rowsets,
						"TimeTaken", f.end - f.start);
			}
			return root;
		});
		engine.on("DTTask", "DTTask", "TaskMemorySnapShot", req -> {
			Execution e = execution(req);
			Element root = req.reply("DTTask");
			Element snap = Request.add(root, "TaskMemorySnapShot", "TaskId", e.taskId, "ExecutionId", e.id);
			for (Element c : e.version.components()) {
				Element comp = Request.add(snap, "ComponentMemorySnapShot", "ComponentInstanceName", c.getAttribute("TaskComponentId"),
						"ComponentMemory", 0, "ComponentName", c.getAttribute("ComponentName"), "ComponentType", c.getAttribute("ComponentName"));
				for (Element link : Version.links(c)) {
					Request.add(comp, "LinkMemorySnapShot", "LinkMemory", 0, "LinkTargetComponent", link.getAttribute("TaskComponentId"));
				}
			}
			return root;
		});
		engine.on("ServerFile", "ServerFile", "InfoStatus", req -> {
			Element info = Xml.firstChild(req.operation);
			Element root = req.reply("ServerFile");
			if ("TaskChainLog".equals(Xml.attr(info, "Type"))) {
				ChainStore chains = req.state(ChainStore.class);
				ChainStore.Run run = chains.run(chains.get(info.getAttribute("TaskChainId")).name,
						Integer.parseInt(info.getAttribute("TaskChainExecId")));
				Element chain = Request.add(Request.add(root, "Status"), "TaskChain", "TaskChainId", run.chain.name,
						"ExecId", run.id, "State", run.state);
				int records = 0;
				for (Execution e : run.tasks.keySet()) {
					records += e.log.size();
				}
				Request.add(chain, "AvailableLogs", "Type", "TaskChainLog", "NumberOfRecords", records);
				for (Execution e : run.tasks.keySet()) {
					status(chain, e);
				}
				return root;
			}
			if (!"TaskLog".equals(Xml.attr(info, "Type"))) {
				throw new EngineException("UNKNOWN_OPERATION", "Unknown InfoStatus type " + Xml.attr(info, "Type"));
			}
			TaskStore store = DTTaskCommand.store(req);
			Task t = store.get(info.getAttribute("TaskId"));
			status(Request.add(root, "Status"), store.execution(t.id, Integer.parseInt(info.getAttribute("TaskExecId"))));
			return root;
		});
	}

	/** The InfoStatus Task element of a task run: its log, components and last log message. */
	private static void status(Element parent, Execution e) {
		Element task = Request.add(parent, "Task", "TaskId", e.taskId, "ExecId", e.id, "State", e.state);
		Request.add(task, "AvailableLogs", "Type", "TaskLog", "NumberOfRecords", e.log.size());
		for (Element c : e.version.components()) {
			Request.add(task, "Component", "ComponentId", c.getAttribute("TaskComponentId"),
					"ComponentType", c.getAttribute("ComponentName"), "State", e.state);
		}
		Request.add(task, "Message").setTextContent(e.log.isEmpty() ? "" : e.log.get(e.log.size() - 1).text);
	}

	/** Start or Execute: a new run with the request's runtime properties or property group. */
	private static Execution run(Request req) throws EngineException {
		Task t = DTTaskCommand.task(req);
		if (t.segment) {
			throw EngineException.errorInfo("TASK_SEGMENT_NOT_RUNNABLE", t.id + " is a task segment");
		}
		for (Element g : Xml.children(req.operation, "RuntimePropertyGroup")) {
			req.state(PropertyGroupStore.class).get("TASK_RUNTIME", g.getAttribute("Name"));
		}
		Execution e = DTTaskCommand.store(req).run(t, req.user(), Xml.child(req.operation, "RuntimeProperties"));
		e.affinity = req.attr("Affinity");
		for (Element c : Xml.children(req.operation, null)) {
			if (c.getNodeName().equals("RuntimePropertyGroup")) {
				e.runtimeGroup = c.getAttribute("Name");
			} else if (c.getNodeName().equals("RuntimeProperties") && "true".equalsIgnoreCase(c.getAttribute("Persist"))) {
				t.runtimeProperties = c;
			}
		}
		return e;
	}

	/** The run named by the operation's TaskId and ExecutionId (latest without one). */
	private static Execution execution(Request req) throws EngineException {
		String id = req.attr("ExecutionId");
		return DTTaskCommand.store(req).execution(DTTaskCommand.task(req).id, id == null ? -1 : Integer.parseInt(id));
	}

	private static long elapsed(Execution e) {
		return (e.end == 0 ? System.currentTimeMillis() : e.end) - e.start;
	}
}
