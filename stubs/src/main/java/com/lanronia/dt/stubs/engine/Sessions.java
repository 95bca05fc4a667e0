/*
 * Part of the stand-in for the DT engine server (not rebuilt): the users it was started with and the session table.
 */
package com.lanronia.dt.stubs.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Sessions {

	private final Properties users;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private int next;

	Sessions(Properties users) {
		this.users = users;
	}

	/** Secure when users are configured: the console then logs in, and commands need a session. */
	public boolean isSecure() {
		return !users.isEmpty();
	}

	/** The login table (user=password), kept in step with the users the Authorize command creates (AuthStore). */
	public Properties users() {
		return users;
	}

	/** A new session id, or null when the user is unknown or the password wrong. */
	public synchronized String login(String user, String password) {
		if (user == null || password == null || !password.equals(users.getProperty(user))) {
			return null;
		}
		String id = String.format("S-%04d", ++next);
		sessions.put(id, user);
		return id;
	}

	public synchronized boolean logout(String id) {
		return sessions.remove(id) != null;
	}

	public synchronized boolean isValid(String id) {
		return id != null && sessions.containsKey(id);
	}

	public synchronized String user(String id) {
		return id == null ? null : sessions.get(id);
	}
}
