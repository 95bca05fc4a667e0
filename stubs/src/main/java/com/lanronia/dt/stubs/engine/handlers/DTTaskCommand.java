/*
 * Part of the stand-in for the DT engine server (not rebuilt): the DTTask operations that define tasks (deploy, which
 * refuses a task that exists, edit, delete, exists, get, versions, profiling settings, property display names) as
 * TaskXMLHandler and DTTaskXMLHandler send them, kept in the TaskStore. The run operations of DTTask are in TaskRunCommand.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lanronia.dt.shared.parser.PDDManager;
import com.lanronia.dt.shared.parser.Property;
import com.lanronia.dt.shared.parser.PropertyDefinitionParser;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Task;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Version;

public class DTTaskCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("DTTask", "DTTask", "Add", req -> deploy(req, false));
		engine.on("DTTask", "DTTask", "Edit", req -> Xml.firstChild(req.operation).getNodeName().equals("TaskProperties")
				? editProperties(req, Xml.firstChild(req.operation)) : deploy(req, true));
		engine.on("DTTask", "DTTask", "Delete", req -> {
			Task t = task(req);
			store(req).delete(t);
			return req.done("Task " + t.id + " deleted");
		});
		engine.on("DTTask", "DTTask", "TaskExists", req -> {
			Element root = req.reply("DTTask");
			Request.add(root, "ExistInfo", "DoesExist", store(req).find(req.attr("TaskId")) != null);
			return root;
		});
		engine.on("DTTask", "DTTask", "TaskVersions", req -> {
			Task t = task(req);
			Element root = req.reply("DTTask");
			Element list = Request.add(root, "TaskVersions", "TaskId", t.id, "IsVersioningEnabled", true);
			for (Version v : t.versions) {
				Element desc = Xml.child(v.task(), "Description");
				Request.add(list, "TaskVersionsData", "Version", v.number, "IsActive", v.number == t.active,
						"State", TaskStore.COMPILED, "Description", desc == null ? null : desc.getTextContent(),
						"CreationTime", TaskStore.time(v.created), "UpdatedTime", TaskStore.time(v.created));
			}
			return root;
		});
		engine.on("DTTask", "DTTask", "SetActiveVersion", req -> {
			Task t = task(req);
			t.active = version(t, Integer.parseInt(req.attr("Version"))).number;
			return req.done("Version " + t.active + " of task " + t.id + " is active");
		});
		engine.on("DTTask", "DTTask", "Rollback", req -> {
			Task t = task(req);
			String to = req.attr("VersionToRollbackTo");
			Version target = version(t, to != null ? Integer.parseInt(to) : t.versions.indexOf(t.active()) > 0
					? t.versions.get(t.versions.indexOf(t.active()) - 1).number : -1);
			t.versions.subList(t.versions.indexOf(target) + 1, t.versions.size()).clear();
			t.active = target.number;
			return req.done("Task " + t.id + " rolled back to version " + t.active);
		});
		engine.on("DTTask", "DTTask", "VersionDiff", req -> {
			Task t = task(req);
			Element root = req.reply("DTTask");
			Request.cdata(Request.add(root, "TaskDiff"), diff(version(t, Integer.parseInt(req.attr("Version1"))),
					version(t, Integer.parseInt(req.attr("Version2"))), "XML".equalsIgnoreCase(req.attr("Type"))));
			return root;
		});
		engine.on("DTTask", "DTTask", "Get", req -> {
			Element root = req.reply("DTTask");
			definition(root, task(req), "true".equalsIgnoreCase(req.attr("IgnoreAttachments")), false);
			return root;
		});
		engine.on("DTTask", "DTTask", "Profile", req -> {
			task(req).profileFile = req.attr("TaskProfileFile");
			return req.done("Profiling of task " + req.attr("TaskId") + (req.attr("TaskProfileFile") == null ? " unset" : " set"));
		});
		engine.on("DTTask", "DTTask", "ProfileInfo", req -> {
			Task t = task(req);
			Element root = req.reply("DTTask");
			Request.add(root, "ProfileInfo", "IsEnabled", t.profileFile != null, "ProfileFile", t.profileFile);
			return root;
		});
		engine.on("DTTask", "DTTask", "PropertyDetails", req -> {
			// display names from the components' property definitions (DT_HOME/capability), else the property name
			Element root = req.reply("DTTask");
			for (Element f : Xml.children(req.operation, "FilterDetails")) {
				PropertyDefinitionParser pdd = PDDManager.getInstance().getPDD(f.getAttribute("TransformerName"));
				Property p = pdd == null ? null : pdd.getRootPropertyGroup().getProperty(f.getAttribute("PropertyName"));
				Request.add(root, "Details", "PropertyDisplayName", p != null && p.getDisplayName() != null
						? p.getDisplayName() : f.getAttribute("PropertyName"));
			}
			return root;
		});
	}

	static TaskStore store(Request req) {
		return req.state(TaskStore.class);
	}

	static Task task(Request req) throws EngineException {
		return store(req).get(req.attr("TaskId"));
	}

	static Version version(Task t, int number) throws EngineException {
		Version v = t.version(number);
		if (v == null) {
			throw EngineException.errorInfo("VERSION_NOT_FOUND", "Task " + t.id + " has no version " + number);
		}
		return v;
	}

	/** Appends the task's active DTTaskDefinition, without its attachments or component infos if asked. */
	static void definition(Element parent, Task t, boolean ignoreAttachments, boolean ignoreComponentInfo) {
		Element def = (Element) parent.getOwnerDocument().importNode(t.active().definition, true);
		for (Element e : Xml.children(def, null)) {
			if (ignoreAttachments && e.getNodeName().equals("Attachments") || ignoreComponentInfo && e.getNodeName().equals("ComponentInfo")) {
				def.removeChild(e);
			}
		}
		parent.appendChild(def);
	}

	/** Add (deploy or update) or Edit (update an existing task) with one or more DTTaskDefinitions. */
	private Object deploy(Request req, boolean existing) throws EngineException {
		StringBuilder done = new StringBuilder();
		for (Element def : Xml.children(req.operation, "DTTaskDefinition")) {
			Element task = Xml.child(def, "Task");
			String id = task == null ? null : task.getAttribute("TaskId");
			if (existing) {
				store(req).get(id);
			} else if (store(req).find(id) != null) {
				throw EngineException.errorInfo("TASK_ALREADY_EXISTS", "Task " + id + " already exists");
			}
			Task t = store(req).deploy(def);
			// a new task whose definition names no user (UserInfo) is owned by the user who deployed it
			if (!existing && req.user() != null && Xml.child(def, "UserInfo") == null) {
				req.state(AuthStore.class).changeOwner("Task", t.id, req.user());
			}
			done.append(done.length() == 0 ? "" : ", ").append(t.id).append(" version ").append(t.active);
		}
		if (done.length() == 0) {
			throw EngineException.errorInfo("INVALID_TDF", "No task definition sent");
		}
		return req.done("Deployed " + done);
	}

	/** Edit/TaskProperties: the TaskParams and ComponentParams properties set on a new version of the task. */
	private Object editProperties(Request req, Element props) throws EngineException {
		Task t = store(req).get(props.getAttribute("TaskId"));
		Element def = (Element) t.active().definition.cloneNode(true);
		Element task = Xml.children(def, "Task").get(0);
		for (Element params : Xml.children(props, null)) {
			Element target = null;
			if (params.getNodeName().equals("TaskParams")) {
				target = task;
			}
			for (Element c : Xml.children(task, "Component")) {
				if (c.getAttribute("TaskComponentId").equals(params.getAttribute("ComponentInstanceName"))) {
					target = c;
				}
			}
			if (target == null) {
				throw EngineException.errorInfo("COMPONENT_NOT_FOUND", "Task " + t.id + " has no component "
						+ params.getAttribute("ComponentInstanceName"));
			}
			for (Element p : Xml.children(params, "Property")) {
				setProperty(target, p.getAttribute("name"), p.getAttribute("value"));
			}
		}
		store(req).deploy(def);
		return req.reply("DTTask");
	}

	/** Sets a Property child (task properties go before the components, where ParseTDF reads them). */
	private static void setProperty(Element parent, String name, String value) {
		for (Element p : Xml.children(parent, "Property")) {
			if (p.getAttribute("name").equals(name)) {
				p.setAttribute("value", value);
				return;
			}
		}
		Element p = parent.getOwnerDocument().createElement("Property");
		p.setAttribute("name", name);
		p.setAttribute("value", value);
		parent.insertBefore(p, Xml.child(parent, "Component"));
	}

	/** The lines of a definition: one per element, indented, with its attributes and text. */
	private static List<String> lines(Element e, String indent, List<String> lines) {
		StringBuilder sb = new StringBuilder(indent).append(e.getNodeName());
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			sb.append(' ').append(a.getNodeName()).append("=\"").append(a.getNodeValue()).append('"');
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element) && !n.getNodeValue().trim().isEmpty()) {
				sb.append(' ').append(n.getNodeValue().trim());
			}
		}
		lines.add(sb.toString());
		for (Element c : Xml.children(e, null)) {
			lines(c, indent + "  ", lines);
		}
		return lines;
	}

	/** A line diff (longest common subsequence) of two versions, as XML or HTML. */
	private static String diff(Version v1, Version v2, boolean xml) {
		List<String> a = lines(v1.definition, "", new ArrayList<String>());
		List<String> b = lines(v2.definition, "", new ArrayList<String>());
		int[][] lcs = new int[a.size() + 1][b.size() + 1];
		for (int i = a.size() - 1; i >= 0; i--) {
			for (int j = b.size() - 1; j >= 0; j--) {
				lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
			}
		}
		Element root = Xml.newDocument(xml ? "VersionDiff" : "html").getDocumentElement();
		Element table = root;
		if (xml) {
			root.setAttribute("Version1", "" + v1.number);
			root.setAttribute("Version2", "" + v2.number);
		} else {
			table = Request.add(Request.add(root, "body"), "table");
		}
		int i = 0;
		int j = 0;
		while (i < a.size() || j < b.size()) {
			String kind;
			String line;
			if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j))) {
				i++;
				j++;
				continue;
			} else if (j == b.size() || i < a.size() && lcs[i + 1][j] >= lcs[i][j + 1]) {
				kind = "Removed";
				line = a.get(i++);
			} else {
				kind = "Added";
				line = b.get(j++);
			}
			if (xml) {
				Request.add(root, kind).setTextContent(line);
			} else {
				Element tr = Request.add(table, "tr");
				Request.add(tr, "td").setTextContent(kind.equals("Added") ? "+" : "-");
				Request.add(tr, "td").setTextContent(line);
			}
		}
		return xml ? Xml.write(root.getOwnerDocument()) : Xml.text(root);
	}
}
