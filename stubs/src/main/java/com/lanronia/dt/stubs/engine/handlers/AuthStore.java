/*
 * Part of the stand-in for the DT engine server (not rebuilt): the engine's users, roles, object groups, privileges
 * and object owners, which the Authorize and UserRegistry commands edit; tasks and chains are those of TaskStore and
 * ChainStore. A user who is enabled and has a password can log in: the store keeps the login table of Sessions
 * (user=password) in step. The users the engine was started with are its administrators. Object types and privilege
 * types are kept as the names the console sends ("Task", "Role", "User", ...; "System", "Object").
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Xml;

public class AuthStore {

	public static final String USER = "User";
	public static final String ROLE = "Role";
	/** The privilege constant of a role assignment: an Object privilege on the role (PConst.RP.ROLE). */
	public static final int ROLE_PRIVILEGE = 0;

	public static class User {
		public String name;
		public String password;
		public String description;
		public int timeout = -1;
		public boolean enabled = true;
		public final boolean admin;

		User(String name, String password, boolean admin) {
			this.name = name;
			this.password = password;
			this.admin = admin;
		}
	}

	public static class Role {
		public String name;
		public String description;

		Role(String name) {
			this.name = name;
		}
	}

	public static class Group {
		public final String type;
		public String name;
		public String description;
		public final Set<String> objects = new LinkedHashSet<String>();

		Group(String type, String name) {
			this.type = type;
			this.name = name;
		}
	}

	/** The privileges one grantee holds on one object (objectName null: system privileges). */
	public static class Privilege {
		public String granteeType;
		public String granteeName;
		public final String type;
		public final String objectType;
		public String objectName;
		public String grantor;
		/** Granted privilege constants, each with its grant option. */
		public final Map<Integer, Boolean> grants = new LinkedHashMap<Integer, Boolean>();
		public final Set<Integer> denies = new LinkedHashSet<Integer>();

		Privilege(String granteeType, String granteeName, String type, String objectType, String objectName) {
			this.granteeType = granteeType;
			this.granteeName = granteeName;
			this.type = type;
			this.objectType = objectType;
			this.objectName = objectName;
		}

		boolean on(String objectType, String objectName) {
			return objectName != null && objectName.equals(this.objectName) && objectType.equals(this.objectType);
		}

		boolean of(String granteeType, String granteeName) {
			return granteeType.equals(this.granteeType) && granteeName.equals(this.granteeName);
		}
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, Role> roles = new LinkedHashMap<String, Role>();
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	public final List<Privilege> privileges = new ArrayList<Privilege>();
	private final Map<String, String> owners = new LinkedHashMap<String, String>();
	private final Properties logins;
	private final EngineServer engine;

	public AuthStore(EngineServer engine) {
		this.engine = engine;
		logins = engine.sessions().users();
		for (String name : logins.stringPropertyNames()) {
			users.put(name, new User(name, logins.getProperty(name), true));
		}
	}

	public User user(String name) throws EngineException {
		User u = users.get(name);
		if (u == null) {
			throw new EngineException("USER_NOT_FOUND", "No such user: " + name);
		}
		return u;
	}

	public Role role(String name) throws EngineException {
		Role r = roles.get(name);
		if (r == null) {
			throw new EngineException("ROLE_NOT_FOUND", "No such role: " + name);
		}
		return r;
	}

	public Group group(String type, String name) throws EngineException {
		Group g = groups.get(type + "/" + name);
		if (g == null) {
			throw new EngineException("OBJECT_GROUP_NOT_FOUND", "No such " + type + ": " + name);
		}
		return g;
	}

	public List<Group> groups(String type) {
		List<Group> list = new ArrayList<Group>();
		for (Group g : groups.values()) {
			if (g.type.equals(type)) {
				list.add(g);
			}
		}
		return list;
	}

	public User createUser(String name, String password, String by) throws EngineException {
		if (name == null || name.isEmpty() || users.containsKey(name)) {
			throw new EngineException("USER_EXISTS", "A user named '" + name + "' exists or the name is empty");
		}
		User u = new User(name, password, false);
		users.put(name, u);
		owners.put(USER + "/" + name, by);
		sync(u);
		return u;
	}

	public Role createRole(String name, String by) throws EngineException {
		if (name == null || name.isEmpty() || roles.containsKey(name)) {
			throw new EngineException("ROLE_EXISTS", "A role named '" + name + "' exists or the name is empty");
		}
		Role r = new Role(name);
		roles.put(name, r);
		owners.put(ROLE + "/" + name, by);
		return r;
	}

	public Group createGroup(String type, String name, String by) throws EngineException {
		if (name == null || name.isEmpty() || groups.containsKey(type + "/" + name)) {
			throw new EngineException("OBJECT_GROUP_EXISTS", "A " + type + " named '" + name + "' exists or the name is empty");
		}
		Group g = new Group(type, name);
		groups.put(type + "/" + name, g);
		owners.put(type + "/" + name, by);
		return g;
	}

	/** Adds an object to a group; it must be of the group's kind (a TaskGroup holds tasks). */
	public void addToGroup(Group g, String object) throws EngineException {
		exists(g.type.substring(0, g.type.length() - "Group".length()), object);
		g.objects.add(object);
	}

	/** The login table follows the user: enabled with a password, or not there. */
	public void sync(User u) {
		if (u.enabled && u.password != null) {
			logins.setProperty(u.name, u.password);
		} else {
			logins.remove(u.name);
		}
	}

	/** Renames a user, role or group everywhere it is named: privileges, grantors, owners. */
	public void rename(String type, String from, String to) throws EngineException {
		if (to == null || from.equals(to)) {
			return;
		}
		if (type.equals(USER)) {
			User u = user(from);
			if (users.containsKey(to)) {
				throw new EngineException("USER_EXISTS", "A user named '" + to + "' exists");
			}
			users.remove(from);
			logins.remove(from);
			u.name = to;
			users.put(to, u);
			sync(u);
		} else if (type.equals(ROLE)) {
			Role r = role(from);
			if (roles.containsKey(to)) {
				throw new EngineException("ROLE_EXISTS", "A role named '" + to + "' exists");
			}
			roles.remove(from);
			r.name = to;
			roles.put(to, r);
		} else {
			Group g = group(type, from);
			if (groups.containsKey(type + "/" + to)) {
				throw new EngineException("OBJECT_GROUP_EXISTS", "A " + type + " named '" + to + "' exists");
			}
			groups.remove(type + "/" + from);
			g.name = to;
			groups.put(type + "/" + to, g);
		}
		for (Privilege p : privileges) {
			if (p.of(type, from)) {
				p.granteeName = to;
			}
			if (p.on(type, from)) {
				p.objectName = to;
			}
			if (type.equals(USER) && from.equals(p.grantor)) {
				p.grantor = to;
			}
		}
		owners.put(type + "/" + to, owners.remove(type + "/" + from));
		for (Map.Entry<String, String> e : owners.entrySet()) {
			if (type.equals(USER) && from.equals(e.getValue())) {
				e.setValue(to);
			}
		}
	}

	/** Removes a user, role or group and the privileges held by it or on it. */
	public void remove(String type, String name) throws EngineException {
		if (type.equals(USER)) {
			user(name);
			users.remove(name);
			logins.remove(name);
		} else if (type.equals(ROLE)) {
			roles.remove(role(name).name);
		} else {
			groups.remove(group(type, name).type + "/" + name);
		}
		for (Iterator<Privilege> it = privileges.iterator(); it.hasNext();) {
			Privilege p = it.next();
			if (p.of(type, name) || p.on(type, name)) {
				it.remove();
			}
		}
		owners.remove(type + "/" + name);
	}

	/** Throws an error unless the engine knows the object. */
	public void exists(String type, String name) throws EngineException {
		if (type.equals(USER)) {
			user(name);
		} else if (type.equals(ROLE)) {
			role(name);
		} else if (type.endsWith("Group")) {
			group(type, name);
		} else if (type.equals("Task") || type.equals("TaskSegment")) {
			engine.state(TaskStore.class).get(name);
		} else {
			engine.state(ChainStore.class).get(name);
		}
	}

	/** The privileges a user or role holds, or those on any other object. */
	public List<Privilege> privileges(String type, String name) {
		List<Privilege> list = new ArrayList<Privilege>();
		for (Privilege p : privileges) {
			if ((type.equals(USER) || type.equals(ROLE)) ? p.of(type, name) : p.on(type, name)) {
				list.add(p);
			}
		}
		return list;
	}

	/** The roles assigned to a user. */
	public List<String> roles(String user) {
		List<String> list = new ArrayList<String>();
		for (Privilege p : privileges) {
			if (p.of(USER, user) && ROLE.equals(p.objectType) && p.grants.containsKey(ROLE_PRIVILEGE)) {
				list.add(p.objectName);
			}
		}
		return list;
	}

	/** The record of a grantee's privileges on an object, made on first use (grantee and object must exist). */
	public Privilege privilege(String granteeType, String granteeName, String type, String objectType,
			String objectName) throws EngineException {
		if (!USER.equals(granteeType) && !ROLE.equals(granteeType)) {
			throw new EngineException("INVALID_GRANTEE", "A privilege is granted to a User or a Role, not " + granteeType);
		}
		exists(granteeType, granteeName);
		if (objectName != null) {
			exists(objectType, objectName);
		}
		for (Privilege p : privileges) {
			if (p.of(granteeType, granteeName) && p.type.equals(type)
					&& (objectName == null ? p.objectName == null : p.on(objectType, objectName))) {
				return p;
			}
		}
		Privilege p = new Privilege(granteeType, granteeName, type, objectType, objectName);
		privileges.add(p);
		return p;
	}

	/** Grants (or denies) a privilege; a user who is not an administrator needs it with grant option. */
	public void grant(Privilege p, int privilege, Boolean withGrantOption, String by) throws EngineException {
		User u = users.get(by);
		if (u != null && !u.admin && !holdsWithGrantOption(by, p, privilege)) {
			throw new EngineException("NO_GRANT_OPTION", by + " does not hold privilege " + privilege
					+ (p.objectName == null ? "" : " on " + p.objectName) + " with grant option");
		}
		if (withGrantOption == null) {
			p.denies.add(privilege);
		} else {
			p.grants.put(privilege, withGrantOption);
		}
		p.grantor = by;
	}

	private boolean holdsWithGrantOption(String user, Privilege on, int privilege) {
		List<String> roles = roles(user);
		for (Privilege p : privileges) {
			if ((p.of(USER, user) || ROLE.equals(p.granteeType) && roles.contains(p.granteeName))
					&& p.type.equals(on.type) && (on.objectName == null ? p.objectName == null : p.on(on.objectType, on.objectName))
					&& Boolean.TRUE.equals(p.grants.get(privilege))) {
				return true;
			}
		}
		return false;
	}

	/** Revokes a granted privilege; with cascade also what the grantee granted of it on the same object. */
	public void revoke(Privilege p, int privilege, boolean cascade) {
		if (p.grants.remove(privilege) != null && cascade && USER.equals(p.granteeType)) {
			for (Privilege q : new ArrayList<Privilege>(privileges)) {
				if (p.granteeName.equals(q.grantor) && q != p && q.type.equals(p.type)
						&& (p.objectName == null ? q.objectName == null : q.on(p.objectType, p.objectName))) {
					revoke(q, privilege, true);
				}
			}
		}
	}

	/** Drops records left empty by revokes. */
	public void prune() {
		for (Iterator<Privilege> it = privileges.iterator(); it.hasNext();) {
			Privilege p = it.next();
			if (p.grants.isEmpty() && p.denies.isEmpty()) {
				it.remove();
			}
		}
	}

	/** The recorded owner; a task not given another owns to the user its definition names (UserInfo userId). */
	public String owner(String type, String name) throws EngineException {
		exists(type, name);
		String owner = owners.get(type + "/" + name);
		if (owner == null && (type.equals("Task") || type.equals("TaskSegment"))) {
			Element definition = engine.state(TaskStore.class).get(name).active().definition;
			for (Element info : Xml.children(definition, "UserInfo")) {
				for (Element p : Xml.children(info, "Property")) {
					owner = "userId".equals(p.getAttribute("name")) ? p.getAttribute("value") : owner;
				}
			}
		}
		if (owner == null) {
			throw new EngineException("OWNER_NOT_FOUND", "No owner is recorded for the " + type + " " + name);
		}
		return owner;
	}

	public void changeOwner(String type, String name, String owner) throws EngineException {
		exists(type, name);
		user(owner);
		owners.put(type + "/" + name, owner);
	}
}
