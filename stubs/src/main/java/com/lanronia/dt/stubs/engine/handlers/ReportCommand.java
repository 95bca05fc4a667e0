/*
 * Part of the stand-in for the DT engine server (not rebuilt): the Report command of ReportHandler: summary and detail
 * reports of one run and history reports of a task's runs (filtered by execution ids, an id range, a date range of
 * their start, or the first or last N), computed from the TaskStore's runs. A run is failed when aborted, successful
 * when it ended otherwise; LastError is the text of its last Error or Critical log record; records read, written and
 * failed are those its components reported (updated ones are not counted: 0). Detail: the task version's readers are its data sources, its writers its targets.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.LogRecord;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Version;

public class ReportCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("Report", "Report", "TaskSummaryReport", this::report);
		engine.on("Report", "Report", "TaskDetailReport", this::report);
		engine.on("Report", "Report", "TaskHistoryReport", this::history);
	}

	/** Summary or detail report of the run named by TaskExecution. */
	private Object report(Request req) throws Exception {
		TaskStore store = req.state(TaskStore.class);
		Task t = store.get(req.payload.getAttribute("TaskId"));
		Execution e = store.execution(t.id, Integer.parseInt(Xml.firstChild(req.operation).getAttribute("ExecutionId")));
		Version v = e.version;
		Element root = req.reply("Report");
		Element report = Request.add(root, req.operation.getNodeName());
		taskInfo(report, t, v);
		statistics(report, e);
		if (req.operation.getNodeName().equals("TaskDetailReport")) {
			report.setAttribute("TotalNumberOfTransformers", "" + v.components().size());
			for (Element c : v.components()) {
				String role = v.role(c);
				if (!role.equals("READER_WRITER")) {
					boolean source = role.equals("READER");
					Element data = Request.add(report, source ? "DataSource" : "DataTarget", "ComponentId",
							c.getAttribute("TaskComponentId"), source ? "SourceType" : "TargetType", c.getAttribute("ComponentName"));
					for (Element p : Xml.children(c, "Property")) {
						Request.add(data, "Property", "Name", p.getAttribute("name"), "Value", p.getAttribute("value"));
					}
				}
			}
		}
		return root;
	}

	private Object history(Request req) throws Exception {
		TaskStore store = req.state(TaskStore.class);
		Task t = store.get(req.payload.getAttribute("TaskId"));
		List<Execution> runs = store.executions(t.id);
		Collections.reverse(runs);
		Element filter = Xml.firstChild(Xml.firstChild(req.operation));
		if (filter != null && filter.getNodeName().equals("NExecutions")) {
			int n = Math.min(runs.size(), Integer.parseInt(filter.getAttribute("Count")));
			runs = filter.getAttribute("From").equals("Start") ? runs.subList(0, n) : runs.subList(runs.size() - n, runs.size());
		} else if (filter != null) {
			List<String> ids = new ArrayList<String>();
			for (Element x : Xml.children(Xml.firstChild(req.operation), "TaskExecution")) {
				ids.add(x.getAttribute("ExecutionId"));
			}
			boolean dates = filter.getNodeName().equals("DateRange");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
			String from = Xml.attr(filter, dates ? "FromDate" : "FromExecutionId");
			String to = Xml.attr(filter, dates ? "ToDate" : "ToExecutionId");
			List<Execution> selected = new ArrayList<Execution>();
			for (Execution e : runs) {
				long at = dates ? e.start / 1000 * 1000 : e.id;
				if (ids.isEmpty() ? (from == null || at >= (dates ? format.parse(from).getTime() : Long.parseLong(from)))
						&& (to == null || at <= (dates ? format.parse(to).getTime() : Long.parseLong(to)))
						: ids.contains("" + e.id)) {
					selected.add(e);
				}
			}
			runs = selected;
		}
		int failed = 0;
		int successful = 0;
		for (Execution e : runs) {
			failed += TaskStore.ABORTED.equals(e.state) ? 1 : 0;
			successful += e.end != 0 && !TaskStore.ABORTED.equals(e.state) ? 1 : 0;
		}
		Element root = req.reply("Report");
		Element report = Request.add(root, "TaskHistoryReport", "NumberOfSuccessfulExecutions", successful,
				"NumberOfFailedExecutions", failed);
		taskInfo(report, t, t.active());
		for (Execution e : runs) {
			statistics(report, e);
		}
		return root;
	}

	private static void taskInfo(Element report, Task t, Version v) {
		Element description = Xml.child(v.task(), "Description");
		Element info = Request.add(report, "TaskInfo", "TaskId", t.id);
		if (description != null) {
			info.setTextContent(description.getTextContent());
		}
	}

	private static void statistics(Element report, Execution e) {
		int[] rows = e.rows();
		Request.add(report, "TaskStatistics", "ExecutionId", e.id, "ScheduleName", e.scheduleName, "Status", e.state,
				"LastError", lastError(e), "StartTime", TaskStore.time(e.start), "EndTime", TaskStore.time(e.end),
				"TimeTaken", (e.end == 0 ? System.currentTimeMillis() : e.end) - e.start,
				"RecordsRead", rows[0], "RecordsWritten", rows[1], "RecordsUpdated", 0, "RecordsFailed", rows[2]);
	}

	private static String lastError(Execution e) {
		String error = null;
		for (LogRecord r : e.log) {
			error = r.type.equals("Error") || r.type.equals("Critical") ? r.text : error;
		}
		return error;
	}
}
