/*
 * Part of the stand-in for the DT engine server (not rebuilt): GlobalVar documents (Edit with Put and Delete
 * entries, Get with a filter) as GlobalVarsHandler sends them. Variables are kept in memory at engine, task
 * (TaskId) or component (TaskId, CompId) scope, each as the Var element the Get response carries; a Get of a Key
 * that no variable matches, like a Delete of one that is not there, answers GLOBAL_VAR_NOT_FOUND.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class GlobalVarCommand implements CommandHandler {

	private static final List<String> SCOPES = Arrays.asList("engine", "task", "component");
	private static final List<String> GROUPS = Arrays.asList("EngineVar", "TaskVar", "CompVar");

	/** The variables by scope, task, component and key, as Var elements. */
	public static class Vars {
		final Document doc = Xml.newDocument("Vars");
		final Map<String, Element> vars = new LinkedHashMap<String, Element>();
	}

	public void register(EngineServer engine) {
		engine.on("GlobalVar", "GlobalVar", "Edit", req -> {
			Vars state = req.state(Vars.class);
			int n = 0;
			for (Element entry : Xml.children(req.operation, null)) {
				int scope = SCOPES.indexOf(entry.getAttribute("Scope").toLowerCase());
				String task = entry.getAttribute("TaskId");
				String comp = entry.getAttribute("CompId");
				if (scope < 0 || scope > 0 && task.isEmpty() || scope > 1 && comp.isEmpty()) {
					return req.error("INVALID_GLOBAL_VAR", "Invalid scope " + entry.getAttribute("Scope")
							+ " (engine, task with a task id, component with a task and a component id)");
				}
				String id = scope + "/" + (scope > 0 ? task : "") + "/" + (scope > 1 ? comp : "") + "/"
						+ entry.getAttribute("Key");
				if (entry.getNodeName().equals("Put")) {
					Element var = (Element) state.doc.renameNode(state.doc.importNode(entry, false), null, "Var");
					var.setAttribute("Scope", SCOPES.get(scope));
					state.vars.put(id, var);
				} else if (state.vars.remove(id) == null) {
					return req.error("GLOBAL_VAR_NOT_FOUND", "No global variable " + entry.getAttribute("Key")
							+ " at " + SCOPES.get(scope) + " scope" + (scope > 0 ? " of the task " + task : "")
							+ (scope > 1 ? ", component " + comp : ""));
				}
				n++;
			}
			return req.done(n + " global variable(s) edited");
		});
		engine.on("GlobalVar", "GlobalVar", "Get", req -> {
			Element root = req.reply("GlobalVar");
			Map<String, Element> groups = new LinkedHashMap<String, Element>();
			for (Element var : req.state(Vars.class).vars.values()) {
				if (matches(req, var, "Scope") && matches(req, var, "TaskId") && matches(req, var, "CompId")
						&& matches(req, var, "Key")) {
					String scope = var.getAttribute("Scope");
					groups.computeIfAbsent(scope, s -> Request.add(root, GROUPS.get(SCOPES.indexOf(s))))
							.appendChild(root.getOwnerDocument().importNode(var, true));
				}
			}
			if (req.attr("Key") != null && !req.attr("Key").isEmpty() && !root.hasChildNodes()) {
				return req.error("GLOBAL_VAR_NOT_FOUND", "No global variable " + req.attr("Key") + " at " + req.attr("Scope") + " scope");
			}
			return root;
		});
	}

	/** The filter's attribute is absent, empty, "all" (scope) or the variable's. */
	private static boolean matches(Request req, Element var, String name) {
		String filter = req.attr(name);
		return filter == null || filter.isEmpty() || filter.equalsIgnoreCase("all")
				|| filter.equalsIgnoreCase(var.getAttribute(name));
	}
}
