/*
 * Part of the stand-in for the DT engine server (not rebuilt): the Debug operations as DebugHandler sends them
 * (sessions, attached tasks, debug runs, breakpoints and their conditions, rowset data, traced rowsets and rows, error
 * context), answered from the DebugStore and the deployed tasks of the TaskStore; errors as Debug/Error, which
 * DebugHandler reads.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.lanronia.dt.common.ColumnInfo;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Operation;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.DebugStore.BreakPoint;
import com.lanronia.dt.stubs.engine.handlers.DebugStore.Debuggee;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;

public class DebugCommand implements CommandHandler {

	public void register(EngineServer engine) {
		on(engine, "Connect", req -> reply(req, "Connect", "SessionId", req.state(DebugStore.class).connect()));
		on(engine, "Disconnect", req -> {
			for (Debuggee d : req.state(DebugStore.class).session(req.attr("SessionId")).values()) {
				d.resume(req.state(TaskStore.class), false);
			}
			req.state(DebugStore.class).disconnect(req.attr("SessionId"));
			return reply(req, "Disconnect", "SessionId", req.attr("SessionId"));
		});
		on(engine, "AttachTask", req -> {
			Task task = req.state(TaskStore.class).find(req.attr("TaskId"));
			if (task == null || task.segment) {
				throw new EngineException("TASK_NOT_FOUND", "Task " + req.attr("TaskId") + " does not exist");
			}
			Debuggee d = req.state(DebugStore.class).attach(req.attr("SessionId"), task);
			if (req.attr("ExecutionId") != null) {
				d.execution = req.state(TaskStore.class).execution(task.id, Integer.parseInt(req.attr("ExecutionId")));
			}
			return reply(req, "AttachTask", "TaskId", task.id, "ExecutionId", req.attr("ExecutionId"));
		});
		on(engine, "DetachTask", req -> {
			debuggee(req).resume(req.state(TaskStore.class), false);
			req.state(DebugStore.class).session(req.attr("SessionId")).remove(req.attr("TaskId"));
			return reply(req, "DetachTask", "TaskId", req.attr("TaskId"));
		});
		on(engine, "RunTask", req -> {
			Debuggee d = debuggee(req);
			if (d.isRunning()) {
				throw new EngineException("TASK_ALREADY_RUNNING", "Task " + d.task.id + " is running, execution " + d.execution.id);
			}
			d.start(req.state(TaskStore.class), req.user());
			return reply(req, "RunTask", "TaskId", d.task.id, "ExecutionId", d.execution.id);
		});
		on(engine, "ResumeTask", req -> step(req, true));
		on(engine, "ContinueTask", req -> step(req, false));
		on(engine, "AbortTask", req -> {
			running(req).end(req.state(TaskStore.class), null, TaskStore.ABORTED, null);
			return reply(req, "AbortTask", "TaskId", req.attr("TaskId"));
		});
		on(engine, "SetTaskDebugOption", req -> {
			debuggee(req).stopAtError = "STOPATERROR".equalsIgnoreCase(req.attr("Mode"));
			return reply(req, "SetTaskDebugOption", "TaskId", req.attr("TaskId"), "Mode", req.attr("Mode"));
		});
		on(engine, "BreakPointCondition", req -> {
			req.state(DebugStore.class).session(req.attr("SessionId"));
			Element root = req.reply("Debug");
			Element list = Request.add(root, "BreakPointConditionList");
			for (String[] condition : DebugStore.CONDITIONS) {
				Element c = Request.add(list, "BreakPointCondition", "Type", condition[0]);
				for (int i = 1; i < condition.length; i++) {
					Request.add(c, "Property", "Name", condition[i], "Value", "");
				}
			}
			return root;
		});
		on(engine, "BreakPointList", req -> {
			Debuggee d = debuggee(req);
			Element root = req.reply("Debug");
			Element list = Request.add(root, "BreakPointList", "TaskId", d.task.id);
			for (BreakPoint bp : d.breakPoints) {
				String source = bp.source.getAttribute("TaskComponentId");
				String target = bp.link.getAttribute("TaskComponentId");
				Element e = Request.add(list, "BreakPoint", "BreakPointId", bp.id, "ComponentId", source,
						"ComponentType", bp.source.getAttribute("ComponentName"), "SourceComponentId", source, "TargetComponentId", target,
						"Description", "Link " + bp.link.getAttribute("LinkId") + " from " + source + " to " + target,
						"Status", bp.enabled ? "ENABLED" : "DISABLED", "Stage", "OUTPUT", "Stream", bp.stream,
						"ComponentWaiting", d.suspended == bp);
				for (String action : bp.actions) {
					Request.add(e, "Action", "Name", action);
				}
				if (d.stopAtError) {
					Request.add(e, "Action", "Name", "STOPATERROR");
				}
				if (bp.conditionType != null) {
					Element c = Request.add(e, "BreakPointCondition", "Type", bp.conditionType);
					for (String name : bp.condition.keySet()) {
						Request.add(c, "Property", "Name", name, "Value", bp.condition.get(name));
					}
				}
			}
			return root;
		});
		on(engine, "SetBreakPoint", req -> {
			BreakPoint bp = debuggee(req).breakPoint(req.attr("BreakPointId"));
			bp.enabled = "ENABLE".equalsIgnoreCase(req.attr("Status"));
			if (req.attr("Action") != null) {
				bp.actions.add(req.attr("Action").toUpperCase());
			}
			for (Element c : Xml.children(req.operation, "Condition")) {
				bp.conditionType = c.getAttribute("Type");
				bp.condition.clear();
				for (Element p : Xml.children(c, "Property")) {
					bp.condition.put(p.getAttribute("Name"), p.getAttribute("Value").isEmpty() ? p.getTextContent() : p.getAttribute("Value"));
				}
			}
			return status(req, "BreakPointStatusUpdate", bp);
		});
		on(engine, "BreakPointStatus", req -> status(req, "BreakPointStatus", debuggee(req).breakPoint(req.attr("BreakPointId"))));
		on(engine, "ResetBreakPoint", req -> {
			BreakPoint bp = debuggee(req).breakPoint(req.attr("BreakPointId"));
			bp.enabled = false;
			bp.actions.clear();
			bp.conditionType = null;
			bp.condition.clear();
			return reply(req, "ResetBreakPoint", "TaskId", req.attr("TaskId"), "BreakPointId", bp.id);
		});
		on(engine, "BreakPointData", req -> {
			Debuggee d = debuggee(req);
			BreakPoint bp = d.breakPoint(req.attr("BreakPointId"));
			DTRowset rowset = bp.current;
			if (req.attr("RowsetIndex") != null) {
				int index = Integer.parseInt(req.attr("RowsetIndex"));
				rowset = index >= 1 && index <= bp.traced.size() ? bp.traced.get(index - 1) : null;
			}
			if (rowset == null) {
				throw new EngineException("NO_DATA", "No data at breakpoint " + bp.id + " of the task " + d.task.id);
			}
			int start = req.attr("StartRowIndex") == null ? 0 : Math.max(0, Integer.parseInt(req.attr("StartRowIndex")));
			int count = req.attr("RowCount") == null ? rowset.getRowCount() : Integer.parseInt(req.attr("RowCount"));
			Element root = req.reply("Debug");
			Element data = Request.add(root, "BreakPointData", "TaskId", d.task.id, "BreakPointId", bp.id);
			rowset(data, bp.columns, rowset, start, Math.min(rowset.getRowCount(), start + count));
			Request.add(data, "Statistics", "HitCount", bp.hits, "RowsetsProcessed", bp.rowsets, "RowsProcessed", bp.rows);
			return root;
		});
		on(engine, "GetTracedRowsetCount", req -> {
			BreakPoint bp = debuggee(req).breakPoint(req.attr("BreakPointId"));
			return reply(req, "GetTracedRowsetCount", "TaskId", req.attr("TaskId"), "BreakPointId", bp.id, "Count", bp.traced.size());
		});
		on(engine, "SetTraceRecords", req -> {
			Debuggee d = debuggee(req);
			d.traceRows.clear();
			for (Element label : Xml.children(req.operation, "RowLabel")) {
				d.traceRows.add(label.getAttribute("Value"));
			}
			return reply(req, "SetTraceRecords", "TaskId", d.task.id);
		});
		on(engine, "GetTraceRecords", req -> {
			Debuggee d = debuggee(req);
			List<BreakPoint> bps = req.attr("BreakPointId") == null ? d.breakPoints : Arrays.asList(d.breakPoint(req.attr("BreakPointId")));
			List<Element> labels = Xml.children(req.operation, "RowLabel");
			Element root = req.reply("Debug");
			Element records = Request.add(root, "TraceRecords", "TaskId", d.task.id);
			for (BreakPoint bp : bps) {
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Map.Entry<Integer, Object[]> row : bp.tracedRows.entrySet()) {
					boolean asked = labels.isEmpty();
					for (Element label : labels) {
						asked |= label.getAttribute("Value").equals("" + row.getKey());
					}
					if (asked) {
						rows.add(row.getValue());
					}
				}
				if (!rows.isEmpty()) {
					Element data = Request.add(records, "BreakPointData", "TaskId", d.task.id, "BreakPointId", bp.id);
					columns(Request.add(data, "RowsetMetadata"), bp.columns);
					Element rowsetData = Request.add(data, "RowsetData");
					for (Object[] row : rows) {
						row(rowsetData, row);
					}
				}
			}
			return root;
		});
		on(engine, "GetErrorContext", req -> {
			Debuggee d = debuggee(req);
			BreakPoint bp = d.breakPoint(req.attr("BreakPointId"));
			if (bp.error == null) {
				throw new EngineException("NO_ERROR_CONTEXT", "No error at breakpoint " + bp.id + " of the task " + d.task.id);
			}
			Element root = req.reply("Debug");
			Element context = Request.add(root, "GetErrorContext", "TaskId", d.task.id, "BreakPointId", bp.id);
			Request.add(context, "Exception", "Message", bp.error);
			if (bp.errorRowset != null) {
				rowset(context, bp.columns, bp.errorRowset, 0, bp.errorRowset.getRowCount());
			}
			return root;
		});
	}

	/** A Debug operation whose EngineException is answered as Debug/Error(ErrorCode, ErrorMessage). */
	private static void on(EngineServer engine, String operation, Operation op) {
		engine.on("Debug", "Debug", operation, req -> {
			try {
				return op.run(req);
			} catch (EngineException e) {
				return reply(req, "Error", "ErrorCode", e.getCode(), "ErrorMessage", e.getMessage());
			}
		});
	}

	private static Element reply(Request req, String name, Object... attrs) {
		Element root = req.reply("Debug");
		Request.add(root, name, attrs);
		return root;
	}

	private static Debuggee debuggee(Request req) throws EngineException {
		return req.state(DebugStore.class).debuggee(req.attr("SessionId"), req.attr("TaskId"));
	}

	private static Debuggee running(Request req) throws EngineException {
		Debuggee d = debuggee(req);
		if (!d.isRunning()) {
			throw new EngineException("TASK_NOT_RUNNING", "Task " + d.task.id + " is not running");
		}
		return d;
	}

	/** ResumeTask (up to the next stop) and ContinueTask (to the end). */
	private static Element step(Request req, boolean stop) throws EngineException {
		running(req).resume(req.state(TaskStore.class), stop);
		return reply(req, stop ? "ResumeTask" : "ContinueTask", "TaskId", req.attr("TaskId"));
	}

	private static Element status(Request req, String name, BreakPoint bp) {
		return reply(req, name, "TaskId", req.attr("TaskId"), "BreakPointId", bp.id, "Status", bp.enabled ? "ENABLED" : "DISABLED");
	}

	/** RowsetMetadata and RowsetData with the rows from (inclusive) to (exclusive). */
	private static void rowset(Element parent, ColumnInfo[] columns, DTRowset rowset, int from, int to) {
		columns(Request.add(parent, "RowsetMetadata"), columns);
		Element data = Request.add(parent, "RowsetData");
		for (int r = from; r < to; r++) {
			Object[] values = new Object[columns.length];
			for (int c = 0; c < values.length; c++) {
				values[c] = rowset.getRow(r).getValue(c);
			}
			row(data, values);
		}
	}

	private static void columns(Element metadata, ColumnInfo[] columns) {
		for (ColumnInfo c : columns) {
			Request.add(metadata, "ColumnMetadata", "Name", c.getColumnName(), "Type", c.getColumnDataTypeName());
		}
	}

	/** A Row of Base64 Column values, as DebugHandler decodes them. */
	private static void row(Element data, Object[] values) {
		Element row = Request.add(data, "Row");
		for (Object v : values) {
			Request.add(row, "Column").setTextContent(Base64.getEncoder().encodeToString((v == null ? "" : v.toString()).getBytes()));
		}
	}
}
