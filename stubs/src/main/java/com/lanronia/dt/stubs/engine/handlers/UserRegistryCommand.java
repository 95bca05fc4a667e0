/*
 * Part of the stand-in for the DT engine server (not rebuilt): UserRegistry documents (Add, Edit, ResetProfile,
 * Delete, GetUser, Enable, Disable, ListUser, ListRole) as UserRegistryHandler sends them. The registry is a simple
 * view of the engine's users in AuthStore: a user's role is the first role assigned to it, the roles are the
 * Authorize roles.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.List;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Operation;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.AuthStore.User;

public class UserRegistryCommand implements CommandHandler {

	/** UserInfo.ENABLED and DISABLED of the console as ListFilter@UserStatus; anything else lists both. */
	private static final String ENABLED = "1";
	private static final String DISABLED = "0";

	public void register(EngineServer engine) {
		on(engine, "Add", (req, store) -> {
			String role = AuthorizeCommand.text(Xml.child(req.operation, "NonEditableInfo"), "UserRole");
			if (role != null) {
				store.role(role);
			}
			User u = store.createUser(AuthorizeCommand.text(req.operation, "UserId"), null, req.user());
			profile(store, u, Xml.child(req.operation, "EditableInfo"));
			if (role != null) {
				store.grant(store.privilege(AuthStore.USER, u.name, "Object", AuthStore.ROLE, role),
						AuthStore.ROLE_PRIVILEGE, false, req.user());
			}
		});
		on(engine, "Edit", (req, store) -> {
			User u = user(req, store);
			if (!String.valueOf(u.password).equals(AuthorizeCommand.text(req.operation, "Password"))) {
				throw new EngineException("INVALID_PASSWORD", "The old password of " + u.name + " is wrong");
			}
			profile(store, u, Xml.child(req.operation, "EditableInfo"));
		});
		on(engine, "ResetProfile", (req, store) -> profile(store, user(req, store), Xml.child(req.operation, "EditableInfo")));
		on(engine, "Delete", (req, store) -> store.remove(AuthStore.USER, user(req, store).name));
		on(engine, "Enable", (req, store) -> enable(store, user(req, store), true));
		on(engine, "Disable", (req, store) -> enable(store, user(req, store), false));
		engine.on("UserRegistry", "UserRegistry", "GetUser", req -> {
			Element root = req.reply("UserRegistry");
			try {
				user(root, req.state(AuthStore.class), user(req, req.state(AuthStore.class)));
			} catch (EngineException e) {
				return req.error(e.getCode(), e.getMessage());
			}
			return root;
		});
		engine.on("UserRegistry", "UserRegistry", "ListUser", req -> {
			AuthStore store = req.state(AuthStore.class);
			Element filter = Xml.child(req.operation, "ListFilter");
			String status = Xml.attr(filter, "UserStatus");
			List<Element> roles = Xml.children(filter, "UserRole");
			Element root = req.reply("UserRegistry");
			Element list = Request.add(root, "ListUser");
			for (User u : store.users.values()) {
				boolean listed = roles.isEmpty();
				for (Element role : roles) {
					listed |= store.roles(u.name).contains(role.getTextContent());
				}
				if (listed && !(ENABLED.equals(status) && !u.enabled) && !(DISABLED.equals(status) && u.enabled)) {
					user(list, store, u);
				}
			}
			return root;
		});
		engine.on("UserRegistry", "UserRegistry", "ListRole", req -> {
			Element root = req.reply("UserRegistry");
			Element list = Request.add(root, "ListRole");
			for (String role : req.state(AuthStore.class).roles.keySet()) {
				Request.add(list, "UserRole", "RoleName", role);
			}
			return root;
		});
	}

	interface Change {
		void run(Request req, AuthStore store) throws EngineException;
	}

	/** Registers a change answered with an empty UserRegistry document, or ErrorInfo. */
	private static void on(EngineServer engine, String operation, Change change) {
		Operation op = req -> {
			try {
				change.run(req, req.state(AuthStore.class));
			} catch (EngineException e) {
				return req.error(e.getCode(), e.getMessage());
			}
			return req.reply("UserRegistry");
		};
		engine.on("UserRegistry", "UserRegistry", operation, op);
	}

	private static User user(Request req, AuthStore store) throws EngineException {
		return store.user(AuthorizeCommand.text(req.operation, "UserId"));
	}

	private static void profile(AuthStore store, User u, Element editable) {
		if (AuthorizeCommand.text(editable, "Password") != null) {
			u.password = AuthorizeCommand.text(editable, "Password");
		}
		if (AuthorizeCommand.text(editable, "SessionTimeOut") != null) {
			u.timeout = Integer.parseInt(AuthorizeCommand.text(editable, "SessionTimeOut"));
		}
		store.sync(u);
	}

	private static void enable(AuthStore store, User u, boolean enabled) {
		u.enabled = enabled;
		store.sync(u);
	}

	private static void user(Element parent, AuthStore store, User u) {
		List<String> roles = store.roles(u.name);
		Element e = Request.add(parent, "User", "UserId", u.name);
		Request.add(e, "AdditionalInfo", "UserRole", roles.isEmpty() ? null : roles.get(0), "SessionTimeOut", u.timeout,
				"IsEnabled", u.enabled);
	}
}
