/*
 * Part of the stand-in for the DT engine server (not rebuilt): debug sessions, the tasks attached to them and their
 * debug runs, and the pump of every task run (Debuggee, also for TaskStore.run, on the run's own thread). Each link of
 * a task is a breakpoint. A run makes the task's components by class name through the engine component API stand-in
 * (TaskRunner.create), prepares them and pumps each reader's rowsets along the links, as TaskRunner does,
 * keeping what the components report and log in the execution; in a debug run a rowset reaching an enabled SUSPEND
 * breakpoint whose condition holds stops the run there until it is resumed. Each breakpoint keeps the rowset passing
 * it, its traced rowsets and rows, and the error of the component it feeds.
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
import java.util.concurrent.ConcurrentHashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Element;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.ColumnInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.logging.Logger;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Figures;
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
		/** The components made, by TaskComponentId (an abort reaches them from another thread). */
		private final Map<String, DTComponent> components = new ConcurrentHashMap<String, DTComponent>();
		/** What the components log during a call (Logger.keep), to become the run's log records. */
		private final List<String> logged = new ArrayList<String>();
		/** The thread a run is pumped on; null for a debug run, pumped by the debug operations. */
		private Thread thread;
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

		/** A new debug run: begun, then pumped up to the first stop. */
		public void start(TaskStore store, String user) {
			execution = store.start(task, user);
			execution.run = this;
			if (begin(store)) {
				resume(store, true);
			}
		}

		/** A run (TaskStore.run): begun, pumped to its end and its components closed, on its own thread. */
		void run(TaskStore store, Execution e) {
			execution = e;
			e.run = this;
			thread = new Thread(() -> {
				if (begin(store)) {
					resume(store, false);
				}
				close(store);
			}, "task " + e.taskId + " execution " + e.id);
			thread.setDaemon(true);
			thread.start();
		}

		/**
		 * The components made, checked by the ones they feed (validatePreceedingTaskComponent), prepared, and the readers
		 * run; false if one failed.
		 */
		private boolean begin(TaskStore store) {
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
			Element at = null;
			Logger.keep(logged);
			try {
				for (Element c : version.components()) {
					at = c;
					Properties props = new Properties();
					// the component's properties, then those the run's RuntimeProperties give it (ComponentParams)
					List<Element> params = Xml.children(execution.runtimeProperties, "ComponentParams");
					params.add(0, c);
					for (Element param : params) {
						if (param == c || param.getAttribute("ComponentInstanceName").equals(c.getAttribute("TaskComponentId"))) {
							for (Element p : Xml.children(param, "Property")) {
								props.setProperty(p.getAttribute("name"), p.getAttribute("value"));
							}
						}
					}
					components.put(c.getAttribute("TaskComponentId"), TaskRunner.create(version.componentClass(c), props, c.getAttribute("TaskComponentId")));
					after(store, c, null, false);
				}
				for (BreakPoint bp : breakPoints) {
					at = targetElement(bp);
					if (target(bp).getComponentName().equals(component(bp.source).getComponentName())) {
						target(bp).validatePreceedingTaskComponent(component(bp.source));
					}
				}
				for (Element c : version.components()) {
					at = c;
					component(c).prepare();
					after(store, c, null, false);
				}
				for (Element c : version.components()) {
					if (version.role(c).equals("READER")) {
						at = c;
						component(c).run();
						after(store, c, null, false);
					}
				}
				return true;
			} catch (Exception e) {
				after(store, at, null, false);
				end(store, at, null, message(e));
				return false;
			} finally {
				Logger.keep(null);
			}
		}

		/** Pumps rowsets until a breakpoint stops the run (stop) or the run ends; what the components log is kept. */
		public void resume(TaskStore store, boolean stop) {
			if (suspended != null && failed) {
				end(store, targetElement(suspended), null, suspended.error);
				return;
			}
			suspended = null;
			Logger.keep(logged);
			try {
				pump(store, stop);
			} finally {
				Logger.keep(null);
			}
		}

		private void pump(TaskStore store, boolean stop) {
			while (isRunning()) {
				Object[] next = pending.peek();
				BreakPoint bp = next == null ? null : (BreakPoint) next[0];
				DTRowset rowset = next == null ? null : (DTRowset) next[1];
				Element at = null;
				try {
					if (next == null) {
						for (Element c : version.components()) {
							if (at == null && version.role(c).equals("READER") && !ended.contains(c)) {
								at = c;
							}
						}
						if (at == null) {
							end(store, null, "Completed", null);
						} else {
							DTRowset read = component(at).read(1);
							after(store, at, read, false);
							pass(at, read);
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
					at = targetElement(bp);
					DTComponent target = target(bp);
					target.write(rowset, 1);
					target.run();
					after(store, at, rowset, true);
					if (!Version.links(at).isEmpty()) {
						DTRowset read = target.read(1);
						after(store, at, read, false);
						pass(at, read);
					}
				} catch (Exception e) {
					after(store, at, null, false);
					if (bp != null) {
						bp.error = message(e);
						bp.errorRowset = rowset;
					}
					if (bp != null && stop && stopAtError) {
						failed = true;
						suspended = bp;
						return;
					}
					end(store, at, null, message(e));
				}
			}
		}

		/** After a call of component c: what it logged becomes the run's log, its figures are read, a rowset counted. */
		private void after(TaskStore store, Element c, DTRowset rowset, boolean in) {
			for (String text : logged) {
				store.log(execution, text.startsWith("ERROR: ") ? "Error" : text.startsWith("WARNING: ") ? "Warning" : "Info",
						c == null ? null : c.getAttribute("TaskComponentId"), text.replaceFirst("^(ERROR|WARNING|INFO): ", ""));
			}
			logged.clear();
			if (c != null && component(c) != null) {
				Figures f = count(c);
				f.end = System.currentTimeMillis();
				if (rowset != null && rowset.getRowCount() > 0) {
					f.rowsets++;
					f.rowsIn += in ? rowset.getRowCount() : 0;
					f.rowsOut += in ? 0 : rowset.getRowCount();
				}
			}
		}

		/** Reads what a made component reports into its figures (started now when they are new). */
		private Figures count(Element c) {
			Figures f = execution.figures.get(c.getAttribute("TaskComponentId"));
			if (f == null) {
				f = new Figures();
				f.start = System.currentTimeMillis();
				execution.figures.put(c.getAttribute("TaskComponentId"), f);
			}
			DTComponent component = component(c);
			f.processed = component.getNumberOfRecordsprocessed();
			f.written = component.getNumberOfRecordsWritten();
			f.failed = component.getNumberOfRecordsFailed();
			f.ignored = component.getNumberOfRecordsIgnored();
			return f;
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

		/**
		 * Ends the run: Completed, or Aborted (aborted, or a component failed: its error logged at it). The components
		 * are aborted (unless Completed) and closed; an abort while the run's own thread is in a component leaves the
		 * closing to that thread.
		 */
		public void end(TaskStore store, Element at, String state, String error) {
			synchronized (store.engine) {
				if (!isRunning()) {
					return;
				}
				if (error != null) {
					store.log(execution, "Error", at == null ? null : at.getAttribute("TaskComponentId"), error);
					state = TaskStore.ABORTED;
				}
				for (Element c : version.components()) {
					try {
						if (component(c) != null && !state.equals("Completed")) {
							component(c).abort();
						}
					} catch (Exception e) {
						store.log(execution, "Warning", c.getAttribute("TaskComponentId"), message(e));
					}
				}
				if (thread == null || thread == Thread.currentThread()) {
					close(store);
				}
				store.finish(execution, state);
			}
		}

		/** Closes the components, their figures read last, and forgets the run's rowsets. */
		private void close(TaskStore store) {
			for (Element c : version.components()) {
				try {
					if (component(c) != null) {
						component(c).close();
						count(c);
					}
				} catch (Exception e) {
					store.log(execution, "Warning", c.getAttribute("TaskComponentId"), message(e));
				}
			}
			components.clear();
			pending.clear();
			ended.clear();
			suspended = null;
			failed = false;
		}

		private static String message(Exception e) {
			return e.getMessage() == null ? e.toString() : e.getMessage();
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
