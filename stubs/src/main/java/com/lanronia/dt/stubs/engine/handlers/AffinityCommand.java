/*
 * Part of the stand-in for the DT engine server (not rebuilt): Affinity (Set, UnSet, Get) as AffinityXMLHandler
 * sends it. An affinity binds a deployed task (TaskStore), or a task chain (ChainStore) with affinities of its tasks,
 * to a node of the cluster (ClusterCommand: the stand-in's one node); they are kept in memory. Set and UnSet answer
 * with the affinities they changed, Get with those found.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class AffinityCommand implements CommandHandler {

	/** One affinity: a Task or TaskChain (its parent chain for a task in a chain) on a node. */
	public static class Affinity {
		final String type;
		final String name;
		final String parent;
		final String node;

		Affinity(String type, String name, String parent, String node) {
			this.type = type;
			this.name = name;
			this.parent = parent;
			this.node = node;
		}

		boolean is(String type, String name, String parent) {
			return this.type.equals(type) && this.name.equals(name) && (parent == null ? this.parent == null : parent.equals(this.parent));
		}
	}

	/** The affinities set, in the order they were set. */
	public static class Affinities {
		public final List<Affinity> list = new ArrayList<Affinity>();
	}

	public void register(EngineServer engine) {
		engine.on("Affinity", "Affinity", "Set", req -> {
			List<Affinity> set = new ArrayList<Affinity>();
			for (Element e : Xml.children(req.operation, null)) {
				boolean chain = e.getNodeName().equals("TaskChainAffinityInfo");
				set.add(new Affinity(chain ? "TaskChain" : "Task", e.getAttribute("ObjectName"), Xml.attr(e, "ObjectParent"),
						e.getAttribute("LogicalNode")));
				for (Element t : chain ? Xml.children(e, "TaskAffinityInfo") : new ArrayList<Element>()) {
					set.add(new Affinity("Task", t.getAttribute("ObjectName"), e.getAttribute("ObjectName"), t.getAttribute("LogicalNode")));
				}
			}
			for (Affinity a : set) {
				if (!a.node.equals(ClusterCommand.node(req))) {
					return req.error("INVALID_NODE", "No such node: " + a.node);
				}
				if (a.type.equals("Task")) {
					req.state(TaskStore.class).get(a.name);
				} else {
					req.state(ChainStore.class).get(a.name);
				}
			}
			List<Affinity> list = req.state(Affinities.class).list;
			for (Affinity a : set) {
				list.removeIf(old -> old.is(a.type, a.name, a.parent));
				list.add(a);
			}
			return answer(req, set);
		});
		engine.on("Affinity", "Affinity", "UnSet", req -> {
			String type = req.attr("ObjectType");
			String name = req.attr("ObjectName");
			List<Affinity> removed = new ArrayList<Affinity>();
			for (Affinity a : req.state(Affinities.class).list) {
				if (a.is(type, name, req.attr("ObjectParent"))
						|| ("true".equals(req.attr("Cascade")) && type.equals("TaskChain") && name.equals(a.parent))) {
					removed.add(a);
				}
			}
			if (removed.isEmpty()) {
				return req.error("AFFINITY_NOT_SET", type + " " + name + " has no affinity");
			}
			req.state(Affinities.class).list.removeAll(removed);
			return answer(req, removed);
		});
		engine.on("Affinity", "Affinity", "Get", req -> {
			Element filter = Xml.firstChild(req.operation);
			List<Affinity> found = new ArrayList<Affinity>();
			for (Affinity a : req.state(Affinities.class).list) {
				if (a.type.equals(filter.getAttribute("ObjectType")) && (!filter.hasAttribute("ObjectName") || a.name.equals(filter.getAttribute("ObjectName")))
						&& (!filter.hasAttribute("LogicalNode") || a.node.equals(filter.getAttribute("LogicalNode")))) {
					found.add(a);
				}
			}
			for (Affinity a : req.state(Affinities.class).list) {
				for (Affinity chain : new ArrayList<Affinity>(found)) {
					if (chain.type.equals("TaskChain") && chain.name.equals(a.parent)) {
						found.add(a);
					}
				}
			}
			return answer(req, found);
		});
	}

	/** Affinity with the affinities given, the task affinities of a chain given inside it. */
	private static Element answer(Request req, List<Affinity> affinities) {
		Element root = req.reply("Affinity");
		List<String> chains = new ArrayList<String>();
		for (Affinity a : affinities) {
			if (a.type.equals("TaskChain")) {
				chains.add(a.name);
			}
		}
		for (Affinity a : affinities) {
			if (a.type.equals("TaskChain")) {
				Element chain = Request.add(root, "TaskChainAffinityInfo", "ObjectName", a.name, "LogicalNode", a.node);
				for (Affinity t : affinities) {
					if (t.type.equals("Task") && a.name.equals(t.parent)) {
						Request.add(chain, "TaskAffinityInfo", "ObjectName", t.name, "LogicalNode", t.node, "ObjectParent", t.parent);
					}
				}
			} else if (!chains.contains(a.parent)) {
				Request.add(root, "TaskAffinityInfo", "ObjectName", a.name, "LogicalNode", a.node, "ObjectParent", a.parent);
			}
		}
		return root;
	}
}
