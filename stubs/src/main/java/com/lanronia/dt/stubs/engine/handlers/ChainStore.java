/*
 * Part of the stand-in for the DT engine server (not rebuilt): the deployed task chains and their runs, in memory.
 * A chain is its ChainInfo element: RunTaskAction(ActionId, TargetTaskId, PreCondition) and ChainEvent(ActionId,
 * SourceTaskId, EventCondition Completed|Aborted, EventStatus Enable|Disable), with Property(name, value) and UIInfo.
 * A run starts the chain's first tasks (those no action targets) through TaskStore; when a task run ends, each action
 * with an enabled event on that task and state whose PreCondition ("A && !B": A completed, B aborted) holds starts its
 * target. The run ends when none of its tasks runs: Aborted if a task aborted with no event on it, else Completed.
 * Each task run gets the TaskParams of its task instance in the run's RuntimeProperties as its runtime properties.
 * Reached from any handler as req.state(ChainStore.class).
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;

public class ChainStore {

	public static final String COMPLETED = "Completed";
	public static final String STOPPED = "Stopped";

	/** A deployed chain. */
	public static class Chain {
		public final String name;
		public final Element info;

		Chain(Element info) {
			this.name = info.getAttribute("TaskChainName");
			this.info = info;
		}

		public List<Element> actions() {
			return Xml.children(info, "RunTaskAction");
		}

		public List<Element> events() {
			return Xml.children(info, "ChainEvent");
		}

		/** The task instances of the chain (events' sources and actions' targets), in order of appearance. */
		public Set<String> tasks() {
			Set<String> tasks = new LinkedHashSet<String>();
			for (Element e : events()) {
				tasks.add(e.getAttribute("SourceTaskId"));
			}
			for (Element a : actions()) {
				tasks.add(a.getAttribute("TargetTaskId"));
			}
			return tasks;
		}

		/** A chain property (Property name, value). */
		public String property(String name) {
			for (Element p : Xml.children(info, "Property")) {
				if (p.getAttribute("name").equals(name)) {
					return p.getAttribute("value");
				}
			}
			return null;
		}
	}

	/** One run of a chain: its task runs with the chain's task instance each ran for. */
	public static class Run {
		public final int id;
		public final Chain chain;
		public final String executedBy;
		public final long start = System.currentTimeMillis();
		public long end;
		public String state = TaskStore.RUNNING;
		/** The schedule that started the run, or null. */
		public String scheduleName;
		/** The runtime property group (TASK_CHAIN_RUNTIME) or RuntimeProperties the run was started with. */
		public String runtimeGroup;
		public Element runtimeProperties;
		public final Map<Execution, String> tasks = new LinkedHashMap<Execution, String>();
		private final Set<String> fired = new HashSet<String>();

		Run(int id, Chain chain, String executedBy) {
			this.id = id;
			this.chain = chain;
			this.executedBy = executedBy;
		}

		/** Stopped or aborted, and the chain has IS_RESUMABLE=true. */
		public boolean isResumable() {
			return (state.equals(STOPPED) || state.equals(TaskStore.ABORTED))
					&& "true".equalsIgnoreCase(chain.property("IS_RESUMABLE"));
		}

		/** The latest run of a task instance in this chain run, or null. */
		Execution latest(String instance) {
			Execution last = null;
			for (Map.Entry<Execution, String> t : tasks.entrySet()) {
				if (t.getValue().equals(instance)) {
					last = t.getKey();
				}
			}
			return last;
		}
	}

	private final TaskStore store;
	private final Document doc = Xml.newDocument("TaskChains");
	private final Map<String, Chain> chains = new TreeMap<String, Chain>(String.CASE_INSENSITIVE_ORDER);
	private final List<Run> runs = new ArrayList<Run>();

	public ChainStore(EngineServer engine) {
		store = engine.state(TaskStore.class);
		store.finished.add(this::ended);
	}

	/** The task id of a task instance ("Task$2" is an instance of Task). */
	static String taskId(String instance) {
		int mark = instance.lastIndexOf('$');
		return mark < 0 ? instance : instance.substring(0, mark);
	}

	/** Adds (or, with replace, edits) a chain: its ChainInfo and the chain properties sent beside it. */
	public Chain deploy(Element info, List<Element> properties, boolean replace) throws EngineException {
		String name = info == null ? "" : info.getAttribute("TaskChainName");
		if (name.isEmpty()) {
			throw EngineException.errorInfo("INVALID_TASK_CHAIN", "No ChainInfo with a TaskChainName");
		}
		if (replace) {
			get(name);
		} else if (chains.containsKey(name)) {
			throw EngineException.errorInfo("TASK_CHAIN_EXISTS", "Task chain " + name + " already exists");
		}
		Element copy = (Element) doc.importNode(info, false);
		for (Element p : properties) {
			copy.appendChild(doc.importNode(p, true));
		}
		// children in the order the console reads them: events after the actions they belong to
		for (String child : new String[] { "Property", "RunTaskAction", "ChainEvent", "UIInfo" }) {
			for (Element c : Xml.children(info, child)) {
				copy.appendChild(doc.importNode(c, true));
			}
		}
		Chain chain = new Chain(copy);
		for (String task : chain.tasks()) {
			store.get(taskId(task));
		}
		chains.put(name, chain);
		return chain;
	}

	public List<Chain> chains() {
		return new ArrayList<Chain>(chains.values());
	}

	/** The chain, or the TASK_CHAIN_NOT_FOUND error. */
	public Chain get(String name) throws EngineException {
		Chain chain = name == null ? null : chains.get(name);
		if (chain == null) {
			throw EngineException.errorInfo("TASK_CHAIN_NOT_FOUND", "Task chain " + name + " does not exist");
		}
		return chain;
	}

	public void delete(Chain chain) {
		chains.remove(chain.name);
	}

	/** A new run of the chain with its RuntimeProperties (or null): its first tasks started. */
	public Run start(Chain chain, String user, Element runtimeProperties) throws EngineException {
		for (String task : chain.tasks()) {
			store.get(taskId(task));
		}
		Run run = new Run(runs.size() + 1, chain, user);
		run.runtimeProperties = runtimeProperties;
		runs.add(run);
		Set<String> first = chain.tasks();
		for (Element a : chain.actions()) {
			first.remove(a.getAttribute("TargetTaskId"));
		}
		for (String task : first) {
			launch(run, task);
		}
		settle(run);
		return run;
	}

	/** Stops a running run: its running tasks are aborted and nothing more is started. */
	public void stop(Run run) {
		run.state = STOPPED;
		run.end = System.currentTimeMillis();
		for (Execution e : new ArrayList<Execution>(run.tasks.keySet())) {
			if (e.state.equals(TaskStore.RUNNING)) {
				store.abort(e);
			}
		}
	}

	/** Runs again the tasks of a stopped or aborted run whose last run aborted; the chain goes on from there. */
	public void resume(Run run) throws EngineException {
		if (!run.isResumable()) {
			throw EngineException.errorInfo("TASK_CHAIN_NOT_RESUMABLE", "Execution " + run.id + " of task chain "
					+ run.chain.name + " (" + run.state + ") is not resumable");
		}
		run.state = TaskStore.RUNNING;
		run.end = 0;
		for (String task : new LinkedHashSet<String>(run.tasks.values())) {
			if (run.latest(task).state.equals(TaskStore.ABORTED)) {
				launch(run, task);
			}
		}
		settle(run);
	}

	/** The runs of a chain (all chains for null), newest first. */
	public List<Run> runs(String chain) {
		List<Run> list = new ArrayList<Run>();
		for (Run r : runs) {
			if (chain == null || r.chain.name.equalsIgnoreCase(chain)) {
				list.add(0, r);
			}
		}
		return list;
	}

	/** The run, or the EXECUTION_NOT_FOUND error. */
	public Run run(String chain, int id) throws EngineException {
		for (Run r : runs(chain)) {
			if (r.id == id) {
				return r;
			}
		}
		throw EngineException.errorInfo("EXECUTION_NOT_FOUND", "Task chain " + chain + " has no execution " + id);
	}

	/** Runs a task instance with the TaskParams the chain run's RuntimeProperties give it as its runtime properties. */
	private void launch(Run run, String task) {
		TaskStore.Task t = store.find(taskId(task));
		Element params = null;
		for (Element p : Xml.children(run.runtimeProperties, "TaskParams")) {
			if (p.getAttribute("TaskId").equalsIgnoreCase(task)) {
				params = p;
			}
		}
		if (t != null) {
			run.tasks.put(store.run(t, run.executedBy, params), task);
		}
	}

	/** A task run ended: the actions its end fires start their targets. */
	private void ended(Execution e) {
		for (Run run : runs) {
			String task = run.tasks.get(e);
			if (task == null || !run.state.equals(TaskStore.RUNNING)) {
				continue;
			}
			for (Element a : run.chain.actions()) {
				String id = a.getAttribute("ActionId");
				if (!run.fired.contains(id) && fires(run, id, task, e.state) && holds(run, a.getAttribute("PreCondition"))) {
					run.fired.add(id);
					launch(run, a.getAttribute("TargetTaskId"));
				}
			}
			settle(run);
		}
	}

	private static boolean fires(Run run, String action, String task, String state) {
		for (Element ev : run.chain.events()) {
			if (ev.getAttribute("ActionId").equals(action) && on(ev, task, state)) {
				return true;
			}
		}
		return false;
	}

	/** Whether an enabled event is on the task ending in the state. */
	private static boolean on(Element event, String task, String state) {
		return event.getAttribute("SourceTaskId").equals(task) && event.getAttribute("EventCondition").equalsIgnoreCase(state)
				&& !event.getAttribute("EventStatus").equalsIgnoreCase("Disable");
	}

	private static boolean holds(Run run, String condition) {
		for (String term : condition.split("&&")) {
			term = term.trim();
			if (term.isEmpty()) {
				continue;
			}
			boolean aborted = term.startsWith("!");
			Execution e = run.latest(aborted ? term.substring(1).trim() : term);
			if (e == null || !e.state.equals(aborted ? TaskStore.ABORTED : COMPLETED)) {
				return false;
			}
		}
		return true;
	}

	/** Ends a running run none of whose tasks runs. */
	private void settle(Run run) {
		if (!run.state.equals(TaskStore.RUNNING)) {
			return;
		}
		String state = COMPLETED;
		for (String task : run.tasks.values()) {
			Execution e = run.latest(task);
			if (e.state.equals(TaskStore.RUNNING)) {
				return;
			}
			if (e.state.equals(TaskStore.ABORTED) && !handled(run, task)) {
				state = TaskStore.ABORTED;
			}
		}
		run.state = state;
		run.end = System.currentTimeMillis();
	}

	/** Whether the chain has an enabled event on the task aborting. */
	private static boolean handled(Run run, String task) {
		for (Element ev : run.chain.events()) {
			if (on(ev, task, TaskStore.ABORTED)) {
				return true;
			}
		}
		return false;
	}
}
