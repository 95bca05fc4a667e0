/*
 * Part of the stand-in for the DT engine server (not rebuilt): the engine's task repository and run history, in
 * memory. Deployed task definitions (TDF text) with their versions, and the executions of the tasks with their log
 * records. Reached from any handler as req.state(TaskStore.class).
 * The stand-in cannot run components (the engine's component API is not here): an execution stays Running until it
 * is aborted or something calls finish().
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.Xml;

public class TaskStore {

	public static final String RUNNING = "Running";
	public static final String ABORTED = "Aborted";
	public static final String COMPILED = "Compiled";

	/** One deployed version of a task: its DTTaskDefinition element. */
	public static class Version {
		public final int number;
		public final Element definition;
		public final long created = System.currentTimeMillis();

		Version(int number, Element definition) {
			this.number = number;
			this.definition = definition;
		}

		public Element task() {
			return Xml.children(definition, "Task").get(0);
		}

		/** The Task/Component elements. */
		public List<Element> components() {
			return Xml.children(task(), "Component");
		}

		/** A component's class: the ComponentClass of its ComponentInfo (its ComponentName if none). */
		public String componentClass(Element component) {
			String className = component.getAttribute("ComponentName");
			for (Element info : Xml.children(definition, "ComponentInfo")) {
				if (info.getAttribute("ComponentName").equals(component.getAttribute("ComponentName"))) {
					className = info.getAttribute("ComponentClass");
				}
			}
			return className;
		}

		/** The Links/Link elements of a component. */
		public static List<Element> links(Element component) {
			return Xml.children(Xml.child(component, "Links"), "Link");
		}

		/** READER (no link into it), WRITER (no link out of it) or READER_WRITER. */
		public String role(Element component) {
			boolean in = false;
			for (Element c : components()) {
				for (Element link : links(c)) {
					in |= link.getAttribute("TaskComponentId").equals(component.getAttribute("TaskComponentId"));
				}
			}
			return !in ? "READER" : links(component).isEmpty() ? "WRITER" : "READER_WRITER";
		}

		/** The task segments this version uses (components with IsSegmentInstance="true"). */
		public List<String> segments() {
			List<String> list = new ArrayList<String>();
			for (Element c : components()) {
				if ("true".equalsIgnoreCase(c.getAttribute("IsSegmentInstance")) && !list.contains(c.getAttribute("ComponentName"))) {
					list.add(c.getAttribute("ComponentName"));
				}
			}
			return list;
		}
	}

	public static class Task {
		public final String id;
		public final boolean segment;
		public final List<Version> versions = new ArrayList<Version>();
		public int active;
		/** The server file profiling writes to, or null. */
		public String profileFile;
		/** RuntimeProperties persisted by a run (Persist="true"), or null. */
		public Element runtimeProperties;

		Task(String id, boolean segment) {
			this.id = id;
			this.segment = segment;
		}

		public Version active() {
			return version(active);
		}

		public Version version(int number) {
			for (Version v : versions) {
				if (v.number == number) {
					return v;
				}
			}
			return null;
		}
	}

	public static class LogRecord {
		public final int id;
		public final long time = System.currentTimeMillis();
		/** Info, Warning, Error, Critical or Tip. */
		public final String type;
		/** The component instance the record is about, or null for the task. */
		public final String componentId;
		public final String text;

		LogRecord(int id, String type, String componentId, String text) {
			this.id = id;
			this.type = type;
			this.componentId = componentId;
			this.text = text;
		}
	}

	public static class Execution {
		public final int id;
		public final String taskId;
		/** The version that runs (kept when a rollback drops it from the task). */
		public final Version version;
		public final String executedBy;
		public final long start = System.currentTimeMillis();
		public long end;
		public String state = RUNNING;
		public String scheduleName;
		public String affinity;
		/** The RuntimeProperties element of the run request, or null; or the runtime property group's name. */
		public Element runtimeProperties;
		public String runtimeGroup;
		public final List<LogRecord> log = new ArrayList<LogRecord>();

		Execution(int id, Task task, String executedBy) {
			this.id = id;
			this.taskId = task.id;
			this.version = task.active();
			this.executedBy = executedBy;
		}
	}

	private final Map<String, Task> tasks = new TreeMap<String, Task>(String.CASE_INSENSITIVE_ORDER);
	private final List<Execution> executions = new ArrayList<Execution>();
	private int nextLogId;
	/** Told of each run finish() ends (task chains follow the runs of their tasks). */
	public final List<Consumer<Execution>> finished = new ArrayList<Consumer<Execution>>();

	/** Timestamps as the console reads them (Timestamp.valueOf). */
	public static String time(long millis) {
		return millis == 0 ? null : new Timestamp(millis).toString();
	}

	/** Deploys a DTTaskDefinition: a new task, or a new active version of an existing one. */
	public Task deploy(Element definition) throws EngineException {
		Element taskElement = Xml.child(definition, "Task");
		if (!definition.getNodeName().equals("DTTaskDefinition") || taskElement == null
				|| taskElement.getAttribute("TaskId").isEmpty()) {
			throw EngineException.errorInfo("INVALID_TDF", "Not a task definition: " + definition.getNodeName());
		}
		String id = taskElement.getAttribute("TaskId");
		Task task = tasks.get(id);
		if (task == null) {
			task = new Task(id, "true".equalsIgnoreCase(definition.getAttribute("IsTaskSegment")));
			tasks.put(id, task);
		}
		int number = task.versions.isEmpty() ? 1 : task.versions.get(task.versions.size() - 1).number + 1;
		Document doc = Xml.newDocument("DTTaskDefinition");
		Element copy = (Element) doc.importNode(definition, true);
		doc.replaceChild(copy, doc.getDocumentElement());
		task.versions.add(new Version(number, copy));
		task.active = number;
		return task;
	}

	/** Tasks and task segments, in id order. */
	public List<Task> tasks() {
		return new ArrayList<Task>(tasks.values());
	}

	public Task find(String id) {
		return id == null ? null : tasks.get(id);
	}

	/** The task, or the TASK_NOT_FOUND error the console reads from ErrorInfo. */
	public Task get(String id) throws EngineException {
		Task task = find(id);
		if (task == null) {
			throw EngineException.errorInfo("TASK_NOT_FOUND", "Task " + id + " does not exist");
		}
		return task;
	}

	public void delete(Task task) {
		tasks.remove(task.id);
	}

	/** The tasks whose active version uses the segment. */
	public List<String> tasksUsing(String segment) {
		List<String> list = new ArrayList<String>();
		for (Task t : tasks.values()) {
			for (String s : t.active().segments()) {
				if (s.equalsIgnoreCase(segment)) {
					list.add(t.id);
				}
			}
		}
		return list;
	}

	/** A new run of the task's active version, Running. */
	public Execution start(Task task, String user) {
		Execution e = new Execution(executions.size() + 1, task, user);
		executions.add(e);
		log(e, "Info", null, "Task " + task.id + " version " + task.active + " started, execution " + e.id);
		if (task.profileFile != null) {
			log(e, "Info", null, "Profiling to " + task.profileFile);
		}
		return e;
	}

	/** Ends a run in the given state (Aborted, Completed ...). */
	public void finish(Execution e, String state) {
		e.state = state;
		e.end = System.currentTimeMillis();
		log(e, "Info", null, "Task " + e.taskId + " execution " + e.id + " " + state.toLowerCase());
		for (Consumer<Execution> c : finished) {
			c.accept(e);
		}
	}

	public LogRecord log(Execution e, String type, String componentId, String text) {
		LogRecord r = new LogRecord(++nextLogId, type, componentId, text);
		e.log.add(r);
		return r;
	}

	/** The runs of a task (all tasks for null), newest first. */
	public List<Execution> executions(String taskId) {
		List<Execution> list = new ArrayList<Execution>();
		for (Execution e : executions) {
			if (taskId == null || e.taskId.equalsIgnoreCase(taskId)) {
				list.add(0, e);
			}
		}
		return list;
	}

	/** The run, its latest run for id <= 0, or the EXECUTION_NOT_FOUND error. */
	public Execution execution(String taskId, int id) throws EngineException {
		for (Execution e : executions(taskId)) {
			if (id <= 0 || e.id == id) {
				return e;
			}
		}
		throw EngineException.errorInfo("EXECUTION_NOT_FOUND", "Task " + taskId + " has no execution " + (id <= 0 ? "" : id));
	}
}
