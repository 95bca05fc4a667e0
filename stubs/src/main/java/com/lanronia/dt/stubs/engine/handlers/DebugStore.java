/*
 * Part of the stand-in for the DT engine server (not rebuilt): debug sessions, the tasks attached to them and their
 * debug runs. Each link of a task is a breakpoint. A debug run makes the task's components by class name through the
 * engine component API stand-in (TaskRunner.create) and pumps each reader's rowsets along the links, as TaskRunner
 * does; a rowset reaching an enabled SUSPEND breakpoint whose condition holds stops the run there until it is resumed.
 * Each breakpoint keeps the rowset passing it, its traced rowsets and rows, and the error of the component it feeds.
 * Reached from any handler as req.state(DebugStore.class).
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Element;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.ColumnInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Version;

public class DebugStore {

	/** The conditions a breakpoint can have, with their properties. */
	public static final String[][] CONDITIONS = { { "HIT_COUNT", "HIT_COUNT" }, { "DATA_CONDITION", "JAVA_SCRIPT" } };

	/** The breakpoint of a link: its settings, and what passed it in the current run. */
	public static class BreakPoint {
		public final int id;
		public final Element source;
		public final Element link;
		public final int stream;
		public boolean enabled;
		public final Set<String> actions = new LinkedHashSet<String>();
		public String conditionType;
		public final Map<String, String> condition = new LinkedHashMap<String, String>();
		public int hits, rowsets, rows;
		public DTRowset current;
		public ColumnInfo[] columns;
		public final List<DTRowset> traced = new ArrayList<DTRowset>();
		public final Map<Integer, Object[]> tracedRows = new TreeMap<Integer, Object[]>();
		public String error;
		public DTRowset errorRowset;

		BreakPoint(int id, Element source, Element link, int stream) {
			this.id = id;
			this.source = source;
			this.link = link;
			this.stream = stream;
		}

		/** Whether the condition holds for a rowset arriving here. */
		boolean holds(DTRowset rowset) {
			if ("HIT_COUNT".equals(conditionType)) {
				return rowsets >= Integer.parseInt(condition.get("HIT_COUNT").trim());
			}
			if (!"DATA_CONDITION".equals(conditionType)) {
				return true;
			}
			Context cx = Context.enter();
			try {
				Scriptable scope = cx.initStandardObjects();
				for (int r = 0; r < rowset.getRowCount(); r++) {
					for (int c = 0; c < columns.length; c++) {
						scope.put(columns[c].getColumnName(), scope, Context.javaToJS(rowset.getRow(r).getValue(c), scope));
					}
					if (Context.toBoolean(cx.evaluateString(scope, condition.get("JAVA_SCRIPT"), "condition", 1, null))) {
						return true;
					}
				}
				return false;
			} finally {
				Context.exit();
			}
		}
	}

	/** A task attached to a session, with its breakpoints and its debug run. */
	public static class Debuggee {
		public final Task task;
		/** The version attached: the one a debug run runs. */
		public final Version version;
		public final List<BreakPoint> breakPoints = new ArrayList<BreakPoint>();
		public final Set<String> traceRows = new LinkedHashSet<String>();
		public boolean stopAtError;
		public Execution execution;
		/** The breakpoint the run is stopped at, or null. */
		public BreakPoint suspended;
		private boolean failed;
		private final Map<String, DTComponent> components = new LinkedHashMap<String, DTComponent>();
		/** The rowsets on their way down a link: breakpoint, rowset, whether it was checked for a stop. */
		private final Deque<Object[]> pending = new ArrayDeque<Object[]>();
		/** The readers that gave their last rowset. */
		private final List<Element> ended = new ArrayList<Element>();

		Debuggee(Task task) {
			this.task = task;
			this.version = task.active();
			for (Element c : version.components()) {
				for (Element link : Version.links(c)) {
					breakPoints.add(new BreakPoint(breakPoints.size() + 1, c, link, Version.links(c).indexOf(link) + 1));
				}
			}
		}

		public boolean isRunning() {
			return execution != null && TaskStore.RUNNING.equals(execution.state);
		}

		/** A new debug run: the components made and prepared, the readers run, then pumped up to the first stop. */
		public void start(TaskStore store, String user) {
			execution = store.start(task, user);
			components.clear();
			pending.clear();
			failed = false;
			for (BreakPoint bp : breakPoints) {
				bp.hits = bp.rowsets = bp.rows = 0;
				bp.current = bp.errorRowset = null;
				bp.error = null;
				bp.traced.clear();
				bp.tracedRows.clear();
			}
			try {
				for (Element c : version.components()) {
					Properties props = new Properties();
					for (Element p : Xml.children(c, "Property")) {
						props.setProperty(p.getAttribute("name"), p.getAttribute("value"));
					}
					components.put(c.getAttribute("TaskComponentId"), TaskRunner.create(version.componentClass(c), props, c.getAttribute("TaskComponentId")));
				}
				for (BreakPoint bp : breakPoints) {
					DTComponent target = target(bp);
					if (target.getComponentName().equals(component(bp.source).getComponentName())) {
						target.validatePreceedingTaskComponent(component(bp.source));
					}
				}
				for (DTComponent c : components.values()) {
					c.prepare();
				}
				for (Element c : version.components()) {
					if (version.role(c).equals("READER")) {
						component(c).run();
					}
				}
			} catch (Exception e) {
				end(store, null, null, e);
				return;
			}
			resume(store, true);
		}

		/** Pumps rowsets until a breakpoint stops the run (stop) or the run ends. */
		public void resume(TaskStore store, boolean stop) {
			if (suspended != null && failed) {
				end(store, suspended, null, null);
				return;
			}
			suspended = null;
			while (isRunning()) {
				Object[] next = pending.peek();
				BreakPoint bp = next == null ? null : (BreakPoint) next[0];
				DTRowset rowset = next == null ? null : (DTRowset) next[1];
				try {
					if (next == null) {
						Element reader = null;
						for (Element c : version.components()) {
							if (reader == null && version.role(c).equals("READER") && !ended.contains(c)) {
								reader = c;
							}
						}
						if (reader == null) {
							end(store, null, "Completed", null);
						} else {
							pass(reader, component(reader).read(1));
						}
						continue;
					}
					if (next[2] == null) {
						next[2] = Boolean.TRUE;
						if (stop && bp.enabled && bp.actions.contains("SUSPEND") && rowset.getRowCount() > 0 && bp.holds(rowset)) {
							bp.hits++;
							suspended = bp;
							return;
						}
					}
					pending.poll();
					DTComponent target = target(bp);
					target.write(rowset, 1);
					target.run();
					if (!Version.links(targetElement(bp)).isEmpty()) {
						pass(targetElement(bp), target.read(1));
					}
				} catch (Exception e) {
					if (bp != null) {
						bp.error = e.getMessage() == null ? e.toString() : e.getMessage();
						bp.errorRowset = rowset;
					}
					if (bp != null && stop && stopAtError) {
						failed = true;
						suspended = bp;
						return;
					}
					end(store, bp, null, e);
				}
			}
		}

		/** A rowset read from a component goes down each of its links; the breakpoints count and trace it. */
		private void pass(Element from, DTRowset rowset) {
			if (!rowset.moreData) {
				ended.add(from);
			}
			for (BreakPoint bp : breakPoints) {
				if (bp.source != from) {
					continue;
				}
				pending.add(new Object[] { bp, rowset, null });
				if (rowset.getRowCount() == 0) {
					continue;
				}
				bp.current = rowset;
				bp.columns = rowset.getColumnInfo();
				bp.rowsets++;
				for (int r = 0; r < rowset.getRowCount(); r++) {
					if (traceRows.contains("" + (bp.rows + r + 1))) {
						Object[] values = new Object[bp.columns.length];
						for (int c = 0; c < values.length; c++) {
							values[c] = rowset.getRow(r).getValue(c);
						}
						bp.tracedRows.put(bp.rows + r + 1, values);
					}
				}
				bp.rows += rowset.getRowCount();
				if (bp.enabled && bp.actions.contains("TRACE") && bp.holds(rowset)) {
					bp.traced.add(rowset);
				}
			}
		}

		/** Ends the run: Completed, Aborted, or Failed with the error (logged at the breakpoint's target). */
		public void end(TaskStore store, BreakPoint at, String state, Exception error) {
			if (at != null || error != null) {
				String message = at != null && at.error != null ? at.error : error.getMessage() == null ? error.toString() : error.getMessage();
				store.log(execution, "Error", at == null ? null : at.link.getAttribute("TaskComponentId"), message);
				state = "Failed";
			}
			for (DTComponent c : components.values()) {
				try {
					if (!state.equals("Completed")) {
						c.abort();
					}
					c.close();
				} catch (Exception e) {
					store.log(execution, "Warning", c.getComponentInstanceName(), String.valueOf(e.getMessage()));
				}
			}
			components.clear();
			pending.clear();
			ended.clear();
			suspended = null;
			failed = false;
			store.finish(execution, state);
		}

		private DTComponent component(Element c) {
			return components.get(c.getAttribute("TaskComponentId"));
		}

		private Element targetElement(BreakPoint bp) {
			for (Element c : version.components()) {
				if (c.getAttribute("TaskComponentId").equals(bp.link.getAttribute("TaskComponentId"))) {
					return c;
				}
			}
			return null;
		}

		private DTComponent target(BreakPoint bp) {
			return components.get(bp.link.getAttribute("TaskComponentId"));
		}

		public BreakPoint breakPoint(String id) throws EngineException {
			for (BreakPoint bp : breakPoints) {
				if (("" + bp.id).equals(id)) {
					return bp;
				}
			}
			throw new EngineException("INVALID_BREAKPOINT_ID", "Task " + task.id + " has no breakpoint " + id);
		}
	}

	private final Map<String, Map<String, Debuggee>> sessions = new HashMap<String, Map<String, Debuggee>>();
	private int lastSession;

	/** A new debug session: its id. */
	public String connect() {
		String id = "" + ++lastSession;
		sessions.put(id, new TreeMap<String, Debuggee>(String.CASE_INSENSITIVE_ORDER));
		return id;
	}

	/** The tasks attached to a session, or the INVALID_DEBUG_SESSION error. */
	public Map<String, Debuggee> session(String id) throws EngineException {
		Map<String, Debuggee> session = sessions.get(id);
		if (session == null) {
			throw new EngineException("INVALID_DEBUG_SESSION", "No debug session " + id);
		}
		return session;
	}

	public void disconnect(String id) {
		sessions.remove(id);
	}

	/** Attaches a deployed task to a session. */
	public Debuggee attach(String session, Task task) throws EngineException {
		if (session(session).containsKey(task.id)) {
			throw new EngineException("TASK_ALREADY_ATTACHED", "Task " + task.id + " is already attached");
		}
		Debuggee d = new Debuggee(task);
		session(session).put(task.id, d);
		return d;
	}

	/** The task attached to a session, or the TASK_NOT_ATTACHED error. */
	public Debuggee debuggee(String session, String taskId) throws EngineException {
		Debuggee d = session(session).get(taskId);
		if (d == null) {
			throw new EngineException("TASK_NOT_ATTACHED", "Task " + taskId + " is not attached to debug session " + session);
		}
		return d;
	}
}
