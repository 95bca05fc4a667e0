/*
 * Part of the stand-in for the DT engine server (not rebuilt): the engine's task repository and run history, in
 * memory. Deployed task definitions (TDF text) with their versions, and the executions of the tasks with their log
 * records and what their components reported. A run (run()) pumps the components of the task's active version along
 * its links on its own thread (DebugStore.Debuggee) and ends Completed, or Aborted when a component fails or the run
 * is aborted; a profiled run writes <task>_<execution>.pfd into the engine's files folder. The run threads and the
 * handlers share the engine's lock. Reached from any handler as req.state(TaskStore.class).
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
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
		/** The profile the task's runs are profiled with (DTTask Profile), or null. */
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

	/** What a component of a run reported, the rowsets and rows it took in and gave out, when it was made and last worked. */
	public static class Figures {
		public int processed, written, failed, ignored, rowsets, rowsIn, rowsOut;
		public long start, end;
	}

	public static class Execution {
		public final int id;
		public final String taskId;
		/** The version that runs (kept when a rollback drops it from the task). */
		public final Version version;
		public final String executedBy;
		public final long start = System.currentTimeMillis();
		public long end;
		public volatile String state = RUNNING;
		public String scheduleName;
		public String affinity;
		/** The RuntimeProperties element of the run request, or null; or the runtime property group's name. */
		public Element runtimeProperties;
		public String runtimeGroup;
		public final List<LogRecord> log = new ArrayList<LogRecord>();
		/** The task's profile when the run started, or null. */
		public final String profileFile;
		/** The pump running the components. */
		public DebugStore.Debuggee run;
		/** Per component (TaskComponentId) what it reported, as the pump last read it. */
		public final Map<String, Figures> figures = new ConcurrentHashMap<String, Figures>();

		Execution(int id, Task task, String executedBy) {
			this.id = id;
			this.taskId = task.id;
			this.version = task.active();
			this.executedBy = executedBy;
			this.profileFile = task.profileFile;
		}

		/** A component's figures (all 0 if it was not made). */
		public Figures figures(Element component) {
			Figures f = figures.get(component.getAttribute("TaskComponentId"));
			return f == null ? new Figures() : f;
		}

		/** The rows its readers read, its writers wrote and all its components failed. */
		public int[] rows() {
			int[] rows = new int[3];
			for (Element c : version.components()) {
				rows[0] += version.role(c).equals("READER") ? figures(c).processed : 0;
				rows[1] += version.role(c).equals("WRITER") ? figures(c).written : 0;
				rows[2] += figures(c).failed;
			}
			return rows;
		}
	}

	/** The engine: its lock and files folder. */
	final EngineServer engine;
	private final Map<String, Task> tasks = new TreeMap<String, Task>(String.CASE_INSENSITIVE_ORDER);
	private final List<Execution> executions = new ArrayList<Execution>();
	private int nextLogId;
	/** Told of each run finish() ends (task chains follow the runs of their tasks). */
	public final List<Consumer<Execution>> finished = new ArrayList<Consumer<Execution>>();

	public TaskStore(EngineServer engine) {
		this.engine = engine;
	}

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
			log(e, "Info", null, "Profiling with " + task.profileFile + " into " + task.id + "_" + e.id + ".pfd");
		}
		return e;
	}

	/** A new run of the task's active version with its RuntimeProperties (or null), its components run on their own thread. */
	public Execution run(Task task, String user, Element runtimeProperties) {
		Execution e = start(task, user);
		e.runtimeProperties = runtimeProperties;
		new DebugStore.Debuggee(task).run(this, e);
		return e;
	}

	/** Aborts a running run: its components' abort(), the run ended Aborted. */
	public void abort(Execution e) {
		e.run.end(this, null, ABORTED, null);
	}

	/** Ends a run in the given state (Aborted, Completed ...); a profiled run writes its PFD file. */
	public void finish(Execution e, String state) {
		synchronized (engine) {
			e.state = state;
			e.end = System.currentTimeMillis();
			log(e, "Info", null, "Task " + e.taskId + " execution " + e.id + " " + state.toLowerCase());
			if (e.profileFile != null) {
				profile(e);
			}
			for (Consumer<Execution> c : finished) {
				c.accept(e);
			}
			engine.notifyAll();
		}
	}

	/** The PFD file of a run: its components' figures. */
	private void profile(Execution e) {
		Element root = Xml.newDocument("TaskProfile").getDocumentElement();
		Request.add(root, "Task", "TaskId", e.taskId, "ExecutionId", e.id, "ProfileFile", e.profileFile, "Status", e.state,
				"StartTime", time(e.start), "EndTime", time(e.end));
		for (Element c : e.version.components()) {
			Figures f = e.figures(c);
			Request.add(root, "Component", "ComponentInstanceName", c.getAttribute("TaskComponentId"), "RowsProcessed", f.processed,
					"RowsWritten", f.written, "RowsFailed", f.failed, "RowsIgnored", f.ignored, "Rowsets", f.rowsets,
					"InputRows", f.rowsIn, "OutputRows", f.rowsOut, "StartTime", time(f.start), "EndTime", time(f.end),
					"TimeTaken", f.end - f.start);
		}
		try {
			engine.getFiles().mkdirs();
			Files.write(new File(engine.getFiles(), e.taskId + "_" + e.id + ".pfd").toPath(),
					Xml.write(root.getOwnerDocument()).getBytes(StandardCharsets.UTF_8));
		} catch (IOException x) {
			log(e, "Warning", null, "No PFD file: " + x);
		}
	}

	public LogRecord log(Execution e, String type, String componentId, String text) {
		synchronized (engine) {
			LogRecord r = new LogRecord(++nextLogId, type, componentId, text);
			e.log.add(r);
			return r;
		}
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
