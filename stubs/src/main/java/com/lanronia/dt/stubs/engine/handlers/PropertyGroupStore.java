/*
 * Part of the stand-in for the DT engine server (not rebuilt): the named property groups, per type (GENERAL,
 * TASK_RUNTIME, TASK_CHAIN_RUNTIME, TASK_DATAPROFILE ...), kept as the PropertyGroupInfo elements they were sent as.
 * Reached as req.state(PropertyGroupStore.class), also by the task and chain starts that name a runtime group.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.Xml;

public class PropertyGroupStore {

	private final Document doc = Xml.newDocument("PropertyGroups");
	private final Map<String, Element> groups = new TreeMap<String, Element>(String.CASE_INSENSITIVE_ORDER);

	private static String key(String type, String name) {
		return type + "/" + name;
	}

	/** The group's PropertyGroupInfo element, or null. */
	public Element find(String type, String name) {
		return groups.get(key(type, name));
	}

	/** The group a run names (RuntimePropertyGroup Name), or the PROPERTY_GROUP_NOT_FOUND error. */
	public Element get(String type, String name) throws EngineException {
		Element group = find(type, name);
		if (group == null) {
			throw EngineException.errorInfo("PROPERTY_GROUP_NOT_FOUND", "Property group " + name + " of type " + type
					+ " does not exist");
		}
		return group;
	}

	/** Stores a copy of a PropertyGroupInfo element under its Type and Name. */
	public void put(Element info) {
		Element copy = (Element) doc.importNode(info, true);
		groups.put(key(copy.getAttribute("Type"), copy.getAttribute("Name")), copy);
	}

	public void remove(String type, String name) {
		groups.remove(key(type, name));
	}

	/** The groups of a type (all types for null) with the given Reference (any for null), by type and name. */
	public List<Element> list(String type, String reference) {
		List<Element> list = new ArrayList<Element>();
		for (Element g : groups.values()) {
			if ((type == null || type.equalsIgnoreCase(g.getAttribute("Type")))
					&& (reference == null || reference.equals(g.getAttribute("Reference")))) {
				list.add(g);
			}
		}
		return list;
	}

	/** A group's properties (Property Name, Value). */
	public static Properties properties(Element info) {
		Properties props = new Properties();
		for (Element p : Xml.children(info, "Property")) {
			props.setProperty(p.getAttribute("Name"), p.getAttribute("Value"));
		}
		return props;
	}
}
