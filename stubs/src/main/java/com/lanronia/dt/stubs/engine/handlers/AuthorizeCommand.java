/*
 * Part of the stand-in for the DT engine server (not rebuilt): Authorize documents (Create, Edit, Remove, GetInfo,
 * ChangeOwner, PrivilegeDetails) as AuthorizationXMLHandler sends them, answered from AuthStore in the vocabulary
 * its startElement/endElement read.
 */
package com.lanronia.dt.stubs.engine.handlers;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Operation;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.AuthStore.Group;
import com.lanronia.dt.stubs.engine.handlers.AuthStore.Privilege;
import com.lanronia.dt.stubs.engine.handlers.AuthStore.Role;
import com.lanronia.dt.stubs.engine.handlers.AuthStore.User;

public class AuthorizeCommand implements CommandHandler {

	public void register(EngineServer engine) {
		on(engine, "Create", this::create);
		on(engine, "Edit", this::edit);
		on(engine, "Remove", req -> {
			for (Element name : Xml.children(req.operation, "ObjectName")) {
				req.state(AuthStore.class).remove(req.attr("ObjectType"), name.getTextContent());
			}
			return req.reply("Authorize");
		});
		on(engine, "GetInfo", this::getInfo);
		on(engine, "ChangeOwner", req -> {
			req.state(AuthStore.class).changeOwner(req.attr("ObjectType"), req.attr("ObjectName"),
					text(req.operation, "UserName"));
			return req.reply("Authorize");
		});
		on(engine, "PrivilegeDetails", req -> {
			AuthStore store = req.state(AuthStore.class);
			privileges(store, req.operation, req.user());
			store.prune();
			return req.reply("Authorize");
		});
	}

	/**
	 * Registers an operation whose EngineException is answered as ErrorInfo in the payload, without text:
	 * AuthorizationXMLHandler.characters takes text only inside its text elements.
	 */
	private static void on(EngineServer engine, String operation, Operation op) {
		engine.on("Authorize", "Authorize", operation, req -> {
			try {
				return op.run(req);
			} catch (EngineException e) {
				Element root = req.reply("Authorize");
				Request.add(root, "ErrorInfo", "ErrorCode", e.getCode(), "ErrorMessage", e.getMessage());
				return root;
			}
		});
	}

	private Object create(Request req) throws EngineException {
		AuthStore store = req.state(AuthStore.class);
		for (Element e : Xml.children(req.operation, null)) {
			String type = null;
			try {
				if (e.getNodeName().equals("UserInfo")) {
					User u = store.createUser(text(e, "UserName"), text(e, "Password"), req.user());
					type = AuthStore.USER;
					editUser(store, u, e);
				} else if (e.getNodeName().equals("RoleInfo")) {
					Role r = store.createRole(text(e, "RoleName"), req.user());
					type = AuthStore.ROLE;
					r.description = text(e, "Description");
				} else if (e.getNodeName().equals("ObjectGroup")) {
					Group g = store.createGroup(Xml.attr(e, "ObjectGroupType"), text(e, "ObjectGroupName"), req.user());
					type = g.type;
					editGroup(store, g, e);
				}
				privileges(store, e, req.user());
			} catch (EngineException x) {
				if (type != null) {
					// nothing of a refused creation stays
					store.remove(type, text(e, type.endsWith("Group") ? "ObjectGroupName" : type + "Name"));
				}
				throw x;
			}
		}
		return req.reply("Authorize");
	}

	private Object edit(Request req) throws EngineException {
		AuthStore store = req.state(AuthStore.class);
		for (Element e : Xml.children(req.operation, null)) {
			if (e.getNodeName().equals("UserInfo")) {
				User u = store.user(or(text(e, "OldUserName"), text(e, "UserName")));
				String old = text(e, "OldPassword");
				if (old != null && !old.equals(u.password)) {
					throw new EngineException("INVALID_PASSWORD", "The old password of " + u.name + " is wrong");
				}
				store.rename(AuthStore.USER, u.name, text(e, "UserName"));
				if (text(e, "Password") != null) {
					u.password = text(e, "Password");
				}
				if (Xml.attr(e, "IsEnabled") != null) {
					u.enabled = "True".equals(Xml.attr(e, "IsEnabled"));
				}
				editUser(store, u, e);
			} else if (e.getNodeName().equals("RoleInfo")) {
				Role r = store.role(or(text(e, "OldRoleName"), text(e, "RoleName")));
				store.rename(AuthStore.ROLE, r.name, text(e, "RoleName"));
				r.description = or(text(e, "Description"), r.description);
			} else if (e.getNodeName().equals("ObjectGroup")) {
				String type = Xml.attr(e, "ObjectGroupType");
				Group g = store.group(type, or(text(e, "OldObjectGroupName"), text(e, "ObjectGroupName")));
				store.rename(type, g.name, text(e, "ObjectGroupName"));
				editGroup(store, g, e);
			}
			privileges(store, e, req.user());
		}
		store.prune();
		return req.reply("Authorize");
	}

	private static void editUser(AuthStore store, User u, Element e) {
		if (text(e, "SessionTimeOut") != null) {
			u.timeout = Integer.parseInt(text(e, "SessionTimeOut"));
		}
		u.description = or(text(e, "Description"), u.description);
		store.sync(u);
	}

	private static void editGroup(AuthStore store, Group g, Element e) throws EngineException {
		g.description = or(text(e, "Description"), g.description);
		for (Element o : Xml.children(e, "ObjectName")) {
			store.addToGroup(g, o.getTextContent());
		}
		for (Element o : Xml.children(e, "RemoveObjectName")) {
			g.objects.remove(o.getTextContent());
		}
	}

	/** Applies the Privilege children of e: GrantGrant, GrantDeny, RevokeGrant, RevokeDeny. */
	private static void privileges(AuthStore store, Element e, String by) throws EngineException {
		for (Element pe : Xml.children(e, "Privilege")) {
			Privilege p = store.privilege(Xml.attr(pe, "GranteeType"), Xml.attr(pe, "GranteeName"),
					Xml.attr(pe, "PrivilegeType"), Xml.attr(pe, "ObjectType"), Xml.attr(pe, "ObjectName"));
			for (Element op : Xml.children(pe, null)) {
				int privilege = Integer.parseInt(op.getAttribute("PrivilegeConstant"));
				if (op.getNodeName().equals("GrantGrant")) {
					store.grant(p, privilege, "True".equals(op.getAttribute("WithGrantOption")), by);
				} else if (op.getNodeName().equals("GrantDeny")) {
					store.grant(p, privilege, null, by);
				} else if (op.getNodeName().equals("RevokeGrant")) {
					store.revoke(p, privilege, "True".equals(op.getAttribute("Cascade")));
				} else if (op.getNodeName().equals("RevokeDeny")) {
					p.denies.remove(privilege);
				}
			}
		}
	}

	private Object getInfo(Request req) throws EngineException {
		AuthStore store = req.state(AuthStore.class);
		Element query = Xml.firstChild(req.operation);
		String what = query == null ? "" : query.getNodeName();
		Element root = req.reply("Authorize");
		if (what.equals("ObjectInfo")) {
			String type = Xml.attr(query, "ObjectType");
			String name = text(query, "ObjectName");
			if (type.equals(AuthStore.USER)) {
				user(root, store, store.user(name));
			} else if (type.equals(AuthStore.ROLE)) {
				role(root, store, store.role(name));
			} else {
				group(root, store.group(type, name));
			}
		} else if (what.equals("UserList")) {
			String role = text(query, "RoleName");
			if (role != null) {
				store.role(role);
			}
			Element list = Request.add(root, "UserList");
			for (User u : store.users.values()) {
				if (role == null || store.roles(u.name).contains(role)) {
					user(list, store, u);
				}
			}
		} else if (what.equals("RoleList")) {
			Element list = Request.add(root, "RoleList");
			for (Role r : store.roles.values()) {
				role(list, store, r);
			}
		} else if (what.equals("ObjectGroupList")) {
			Element list = Request.add(root, "ObjectGroupList");
			for (Group g : store.groups(Xml.attr(query, "ObjectGroupType"))) {
				group(list, g);
			}
		} else if (what.equals("GetPrivileges")) {
			String type = Xml.attr(query, "ObjectType");
			String name = Xml.attr(query, "ObjectName");
			store.exists(type, name);
			Element list = Request.add(root, "PrivilegeList");
			for (Privilege p : store.privileges(type, name)) {
				privilege(list, p);
			}
		} else if (what.equals("ObjectOwner")) {
			Request.cdata(Request.add(root, "UserName"),
					store.owner(Xml.attr(query, "ObjectType"), Xml.attr(query, "ObjectName")));
		} else {
			throw new EngineException("UNKNOWN_OPERATION", "Unknown GetInfo query " + what);
		}
		return root;
	}

	private static void user(Element parent, AuthStore store, User u) {
		Element e = Request.add(parent, "UserInfo", "IsEnabled", bool(u.enabled), "IsAdmin", bool(u.admin),
				"IsUserDefined", bool(!u.admin));
		text(e, "UserName", u.name);
		text(e, "SessionTimeOut", String.valueOf(u.timeout));
		text(e, "Description", u.description);
		for (Privilege p : store.privileges(AuthStore.USER, u.name)) {
			privilege(e, p);
		}
	}

	private static void role(Element parent, AuthStore store, Role r) {
		Element e = Request.add(parent, "RoleInfo", "IsUserDefined", "True", "IsAdminRole", "False");
		text(e, "RoleName", r.name);
		text(e, "Description", r.description);
		for (Privilege p : store.privileges(AuthStore.ROLE, r.name)) {
			privilege(e, p);
		}
	}

	private static void group(Element parent, Group g) {
		Element e = Request.add(parent, "ObjectGroup", "ObjectGroupType", g.type);
		text(e, "ObjectGroupName", g.name);
		for (String o : g.objects) {
			text(e, "ObjectName", o);
		}
		text(e, "Description", g.description);
	}

	private static void privilege(Element parent, Privilege p) {
		Element e = Request.add(parent, "Privilege", "GranteeName", p.granteeName, "GranteeType", p.granteeType,
				"Grantor", p.grantor, "PrivilegeType", p.type, "ObjectName", p.objectName, "ObjectType",
				p.objectName == null ? null : p.objectType);
		for (Integer c : p.grants.keySet()) {
			Request.add(e, "GrantGrant", "PrivilegeConstant", c, "WithGrantOption", bool(p.grants.get(c)),
					"IsEditable", "True");
		}
		for (Integer c : p.denies) {
			Request.add(e, "GrantDeny", "PrivilegeConstant", c, "IsEditable", "True");
		}
	}

	private static String bool(boolean b) {
		return b ? "True" : "False";
	}

	/** Appends a text element (left out when the value is null). */
	private static void text(Element parent, String name, String value) {
		if (value != null) {
			Request.cdata(Request.add(parent, name), value);
		}
	}

	/** The text of e's first child named name, or null when absent or empty. */
	static String text(Element e, String name) {
		Element c = Xml.child(e, name);
		return c == null || c.getTextContent().isEmpty() ? null : c.getTextContent();
	}

	private static String or(String value, String otherwise) {
		return value != null ? value : otherwise;
	}
}
