/*
 * Collects what was parsed for one transformer: its name, comment, constructors, methods and an
 * optional PropertyGroup. The method and constructor lists are created on the first add, so their
 * getters return null until then. The category queries return empty collections in that case
 * instead. Categories group the methods for lookup, and getDefaultTagContructor picks out the
 * constructor marked with a default tag.
 */
package com.lanronia.dt.shared.parser.capability;

import com.lanronia.dt.shared.parser.PropertyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TransformerCapabilityInfo {

	private String name;
	private String comment;
	private List<MethodInfo> methods;
	private List<ConstructorInfo> constructors;
	private PropertyGroup propertyGroup;

	public TransformerCapabilityInfo(String name) {
		this.name = name;
	}

	public TransformerCapabilityInfo() {
	}

	public List<ConstructorInfo> getConstructors() {
		return constructors;
	}

	public void addConstructor(ConstructorInfo constructorInfo) {
		if (this.constructors == null) {
			this.constructors = new ArrayList<ConstructorInfo>();
		}
		this.constructors.add(constructorInfo);
	}

	public List<MethodInfo> getMethods() {
		return methods;
	}

	public void addMethod(MethodInfo methodInfo) {
		if (this.methods == null) {
			this.methods = new ArrayList<MethodInfo>();
		}
		this.methods.add(methodInfo);
	}

	public void setConstructors(List<ConstructorInfo> constructors) {
		this.constructors = constructors;
	}

	public void setMethods(List<MethodInfo> methods) {
		this.methods = methods;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns null when no method was ever added; with a non-empty list, an out-of-range index
	 * throws from List.get.
	 */
	public MethodInfo getMethodAt(int index) {
		if (methods != null) {
			return methods.get(index);
		}
		return null;
	}

	/**
	 * Returns the distinct method categories, sorted alphabetically by the TreeSet, or an empty
	 * set when there are no methods.
	 */
	public Set<String> getCategories() {
		Set<String> set = new TreeSet<String>();
		if (this.methods != null) {
			Iterator<MethodInfo> ite = methods.iterator();
			while (ite.hasNext()) {
				String category = ite.next().getCategory();
				set.add(category);
			}
			return set;
		} else {
			return set;
		}
	}

	/**
	 * Groups methods by category and keeps each group in the order the methods were added. For
	 * example, a(X), b(Y), c(X) give X->[a, c] and Y->[b]. Key order follows the HashMap and is
	 * not sorted.
	 */
	public Map<String, List> getCategoriesMethodMap() {
		HashMap<String, List> map = new HashMap<String, List>();
		if (this.methods != null) {
			Iterator<MethodInfo> ite = methods.iterator();
			while (ite.hasNext()) {
				MethodInfo method = ite.next();
				appendCategory(map, method);
			}
			return map;
		} else {
			return map;
		}
	}

	/**
	 * Creates a category's LinkedList when its first method arrives and appends to that list
	 * afterwards.
	 */
	private void appendCategory(HashMap<String, List> map, MethodInfo method) {
		String category = method.getCategory();
		List<MethodInfo> methodEntries = null;
		if (map.containsKey(category)) {
			methodEntries = map.get(category);
		} else {
			methodEntries = new LinkedList<MethodInfo>();
			map.put(category, methodEntries);
		}
		methodEntries.add(method);
	}

	/**
	 * Two capability infos are considered equal when their names are equal.
	 */
	public boolean equals(Object o) {
		if (o instanceof TransformerCapabilityInfo) {
			TransformerCapabilityInfo other = (TransformerCapabilityInfo) o;
			if (other.getName().equals(name)) {
				return true;
			}
		}

		return false;
	}

	public PropertyGroup getPropertyGroup() {
		return propertyGroup;
	}

	public void setPropertyGroup(PropertyGroup group) {
		this.propertyGroup = group;
	}

	public boolean containsPropertyGroup() {
		if (propertyGroup != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first constructor, in insertion order, whose comment has a default tag, or null
	 * when there is none or no constructors exist.
	 */
	public ConstructorInfo getDefaultTagContructor() {
		ConstructorInfo info;
		if (constructors != null) {
			Iterator iterator = constructors.iterator();
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				info = (ConstructorInfo) iterator.next();
			} while (!info.containsDefaultTag());
			return info;
		} else {
			return null;
		}
	}

}
