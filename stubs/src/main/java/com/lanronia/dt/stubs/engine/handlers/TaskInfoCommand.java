/*
 * Part of the stand-in for the DT engine server (not rebuilt): the TaskInfo and TaskSegmentInfo commands (task and
 * task segment catalogue) as TaskXMLHandler and DTTaskXMLHandler send them, answered from the TaskStore.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.File;
import java.sql.Timestamp;
import java.util.List;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;

public class TaskInfoCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("TaskInfo", "TaskInfo", "TaskList", req -> list(req, null));
		engine.on("TaskInfo", "TaskInfo", "TaskInfoList", req -> list(req, req.operation));
		engine.on("TaskInfo", "TaskInfo", "TaskDetails", this::details);
		engine.on("TaskInfo", "TaskInfo", "TaskDefinitionList", req -> {
			Element filter = Xml.child(req.operation, "TaskDefinitionFilter");
			Element root = req.reply("TaskInfo");
			for (Task t : DTTaskCommand.store(req).tasks()) {
				if (Xml.children(req.operation, "TaskData").isEmpty() || named(req.operation, t)) {
					DTTaskCommand.definition(root, t, "true".equals(Xml.attr(filter, "IgnoreAttachments")),
							"true".equals(Xml.attr(filter, "IgnoreComponentInfo")));
				}
			}
			return root;
		});
		engine.on("TaskInfo", "TaskInfo", "ComponentInfos", req -> {
			Element root = req.reply("TaskInfo");
			Element list = Request.add(root, "ComponentInfos");
			for (Element c : DTTaskCommand.store(req).get(req.attr("TaskId")).active().components()) {
				Request.add(list, "CompInfo", "ComponentType", "true".equalsIgnoreCase(c.getAttribute("IsSegmentInstance"))
						? "TaskSegmentInstance" : c.getAttribute("ComponentName"),
						"ComponentInstanceName", c.getAttribute("TaskComponentId"));
			}
			return root;
		});
		engine.on("TaskInfo", "TaskInfo", "TaskSegmentReferences", req -> names(req, "TaskInfo", "TaskSegmentReferences",
				DTTaskCommand.store(req).get(req.attr("TaskId")).active().segments()));
		engine.on("TaskSegmentInfo", "TaskSegmentInfo", "TaskSegmentList", req -> {
			Element root = req.reply("TaskSegmentInfo");
			for (Task t : DTTaskCommand.store(req).tasks()) {
				if (t.segment) {
					Request.add(root, "TaskSegmentListData", "TaskSegmentId", t.id,
							"IsReferenced", !DTTaskCommand.store(req).tasksUsing(t.id).isEmpty(), "Version", t.active, "IsDT1Available", false);
				}
			}
			return root;
		});
		engine.on("TaskSegmentInfo", "TaskSegmentInfo", "DependentTasks", req -> names(req, "TaskSegmentInfo", "DependentTasks",
				DTTaskCommand.store(req).tasksUsing(DTTaskCommand.store(req).get(req.attr("TaskSegmentId")).id)));
	}

	/** TaskListData of every task (not segments), or of the TaskData ids listed under filter. */
	private Object list(Request req, Element filter) throws Exception {
		Element root = req.reply("TaskInfo");
		TaskStore store = DTTaskCommand.store(req);
		for (Task t : store.tasks()) {
			if (filter == null ? !t.segment : named(filter, t)) {
				List<Execution> runs = store.executions(t.id);
				String state = runs.isEmpty() ? TaskStore.COMPILED : runs.get(0).state;
				Request.add(root, "TaskListData", "TaskId", t.id, "Status", state, "Version", t.active,
						"TaskType", "User", "IsDT1Available", false);
			}
		}
		return root;
	}

	/** Whether the task is one of the TaskData elements under list. */
	private static boolean named(Element list, Task t) {
		for (Element data : Xml.children(list, "TaskData")) {
			if (data.getAttribute("TaskId").equalsIgnoreCase(t.id)) {
				return true;
			}
		}
		return false;
	}

	/** TaskDetailsData of the runs the TaskInfoFilter selects, newest first; a task never run as execution -1. */
	private Object details(Request req) throws Exception {
		Element filter = Xml.firstChild(req.operation);
		String taskId = Xml.attr(filter, "TaskId");
		Element root = req.reply("TaskInfo");
		for (Task t : taskId == null ? DTTaskCommand.store(req).tasks() : List.of(DTTaskCommand.store(req).get(taskId))) {
			if (t.segment) {
				continue;
			}
			boolean ran = false;
			for (Execution e : DTTaskCommand.store(req).executions(t.id)) {
				ran = true;
				if (matches(filter, e)) {
					details(root, t, e, req.engine.getFiles());
				}
			}
			if (!ran && Xml.attr(filter, "ScheduleName") == null && Xml.attr(filter, "StartTimeFrom") == null
					&& Xml.attr(filter, "EndTimeFrom") == null) {
				Request.add(root, "TaskDetailsData", "TaskId", t.id, "ExecutionId", -1, "Version", t.active,
						"IsVersioned", true, "State", TaskStore.COMPILED);
			}
		}
		return root;
	}

	private static boolean matches(Element filter, Execution e) {
		String schedule = Xml.attr(filter, "ScheduleName");
		return (schedule == null || schedule.equals(e.scheduleName))
				&& within(e.start, filter, "StartTimeFrom", "StartTimeTo")
				&& within(e.end, filter, "EndTimeFrom", "EndTimeTo");
	}

	/** Whether a run's time (0: not yet) is within the filter's from and to timestamps (attributes; absent: open). */
	static boolean within(long time, Element filter, String from, String to) {
		String f = Xml.attr(filter, from);
		String t = Xml.attr(filter, to);
		return (f == null || time != 0 && time >= Timestamp.valueOf(f).getTime())
				&& (t == null || time != 0 && time <= Timestamp.valueOf(t).getTime());
	}

	/** Appends the TaskDetailsData of one run; its in, out and PFD files are <task>_<execution>.in, .out, .pfd in files. */
	static Element details(Element parent, Task t, Execution e, File files) {
		String name = t.id + "_" + e.id + ".";
		return Request.add(parent, "TaskDetailsData", "TaskId", t.id, "ExecutionId", e.id, "Version", e.version.number,
				"IsVersioned", true, "State", e.state, "StartTime", TaskStore.time(e.start), "EndTime", TaskStore.time(e.end),
				"ScheduleName", e.scheduleName, "ExecutedBy", e.executedBy, "IsRunningInExclusiveMode", false,
				"IsRestartable", TaskStore.ABORTED.equals(e.state), "InFile", new File(files, name + "in").isFile(),
				"OutFile", new File(files, name + "out").isFile(), "PFDFile", new File(files, name + "pfd").isFile());
	}

	private static Element names(Request req, String root, String list, List<String> names) {
		Element r = req.reply(root);
		Element l = Request.add(r, list);
		for (String n : names) {
			Request.add(l, "List", "Name", n);
		}
		return r;
	}
}
