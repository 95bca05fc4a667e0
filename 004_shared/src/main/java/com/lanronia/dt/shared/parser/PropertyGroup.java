/*
 * Holds an ordered list of properties and an ordered list of included groups, making a graph that
 * may contain cycles, because the parser reuses one instance per name. Lookup by name and listing
 * of all names walk that graph depth-first: first the group's own properties together with any
 * groups attached to their allowed values, then the included groups. A visited set stops each walk
 * from repeating itself. Duplicates are not rejected.
 */
package com.lanronia.dt.shared.parser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PropertyGroup {

	/**
	 * A null name marks the root group; toString shows it as <RootPropertyGroup>.
	 */
	private String pgName = null;
	private ArrayList propList = null;
	private ArrayList pgList = null;
	private String customValidator = null;

	public PropertyGroup(String name) {
		pgName = name;
		propList = new ArrayList();
		pgList = new ArrayList();
	}

	public String getName() {
		return pgName;
	}

	public void addProperty(Property prop) {
		propList.add(prop);
	}

	public void includePropertyGroup(PropertyGroup pg) {
		pgList.add(pg);
	}

	public void setCustomValidator(String className) {
		this.customValidator = className;
	}

	public String getCustomValidator() {
		return this.customValidator;
	}

	/**
	 * Returns a new array in insertion order; changing it does not change the group.
	 */
	public Property[] getProperties() {
		Object[] obj = propList.toArray();
		Property[] propArray = new Property[obj.length];
		for (int i = 0; i < obj.length; i++) {
			propArray[i] = (Property) obj[i];
		}
		return propArray;
	}

	/**
	 * Any Throwable from the walk is printed and turned into null, so null means either not found
	 * or failed.
	 */
	public Property getProperty(String key) {
		try {
			return getProperty(key, new HashSet());
		}
		catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	// Searches own properties, groups included by their allowed values, then included groups;
	// checkRecursive holds the names of groups already visited.
	private Property getProperty(String key, Set checkRecursive) {

		// Names match ignoring case, and the first match in depth-first order wins. The set holds
		// names, so each named group is entered at most once and the walk ends. The starting group
		// is not added, and it can be searched again if reached from below.
		Iterator ite1 = propList.iterator();
		while (ite1.hasNext()) {
			Property p = (Property) ite1.next();
			if (p.getName().equalsIgnoreCase(key)) {
				return p;
			}
			Restriction restriction = p.getRestriction();
			List values = restriction.getAllowedValues();

			Iterator ite3 = values.iterator();
			while (ite3.hasNext()) {
				// Allowed values are cast to String; a restriction holding other types would throw
				// ClassCastException, which the public overload swallows.
				String option = (String) ite3.next();
				PropertyGroup[] pg = restriction.getIncludedPropertyGroup(option);
				if (pg != null) {
					for (int i = 0; i < pg.length; i++) {
						if (checkRecursive.contains(pg[i].getName())) {
							continue;
						}
						checkRecursive.add(pg[i].getName());
						p = pg[i].getProperty(key, checkRecursive);
						if (p != null) {
							return p;
						}
					}
				}
			}
		}

		// Included groups are searched only after every own property and its option groups.
		Iterator ite2 = pgList.iterator();
		while (ite2.hasNext()) {
			PropertyGroup pg = (PropertyGroup) ite2.next();
			if (checkRecursive.contains(pg.getName())) {
				continue;
			}
			checkRecursive.add(pg.getName());
			Property p = pg.getProperty(key, checkRecursive);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Each name appears once, and the array order is not defined because it comes from a HashSet.
	 */
	public String[] getAllPropertyNames() {
		return getAllPropertyNames(new HashSet());
	}

	// visited holds the groups already walked, so that groups including each other end the walk
	private String[] getAllPropertyNames(Set visited) {
		HashSet allProps = new HashSet();
		// visited holds instances, not names, so two separate groups with the same name are both
		// walked; a group reached a second time gives an empty array.
		if (!visited.add(this)) {
			return new String[0];
		}
		Property[] props = getProperties();
		for (int i = 0; i < props.length; i++) {
			allProps.add(props[i].getName());
			addRestrictionPGProps(props[i], allProps, visited);
		}
		addIncludedPGProps(allProps, visited);
		return (String[]) allProps.toArray(new String[0]);
	}

	/**
	 * Adds the names from each included group, sharing the same visited set.
	 */
	private void addIncludedPGProps(HashSet allProps, Set visited) {
		PropertyGroup[] includedPGList = getIncludedPropertyGroups();

		for (int i = 0; i < includedPGList.length; i++) {
			String[] propNames = includedPGList[i].getAllPropertyNames(visited);

			for (int j = 0; j < propNames.length; j++) {
				allProps.add(propNames[j]);
			}
		}
	}

	/**
	 * Adds the names from the groups attached to the property's allowed values.
	 */
	private void addRestrictionPGProps(Property prop, HashSet allProps, Set visited) {
		PropertyGroup[] includedPGList = prop.getRestriction().getAllIncludedPropertyGroups();
		for (int i = 0; i < includedPGList.length; i++) {
			String[] propNames = includedPGList[i].getAllPropertyNames(visited);

			for (int j = 0; j < propNames.length; j++) {
				allProps.add(propNames[j]);
			}
		}
	}

	public PropertyGroup[] getIncludedPropertyGroups() {
		Object[] obj = pgList.toArray();
		PropertyGroup[] pgArray = new PropertyGroup[obj.length];
		for (int i = 0; i < obj.length; i++) {
			pgArray[i] = (PropertyGroup) obj[i];
		}
		return pgArray;
	}

	/**
	 * Included groups are listed by name only, so cycles do not recurse here; each property's text
	 * comes from its own toString.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("PropertyGroup: ");
		if (this.pgName != null) {
			sb.append("" + pgName);
		}
		else {
			sb.append("<RootPropertyGroup>");
		}

		if (customValidator != null) {
			sb.append("\nCustom Validator: " + customValidator);
		}

		sb.append("\nHas " + propList.size() + " Properties, and " + pgList.size());
		sb.append(" included PropertyGroups.\n");

		if (propList.size() > 0) {
			sb.append("Properties: \n" + (Property) propList.get(0));
			for (int i = 1; i < propList.size(); i++) {
				sb.append("" + (Property) propList.get(i));
			}
			sb.append("\n");
		}

		if (pgList != null && pgList.size() > 0) {
			String name = ((PropertyGroup) pgList.get(0)).pgName;
			sb.append("Included Groups: [" + name);
			for (int i = 1; i < pgList.size(); i++) {
				name = ((PropertyGroup) pgList.get(i)).pgName;
				sb.append("," + name);
			}
			sb.append("]\n");
		}

		return sb.toString();
	}

}
