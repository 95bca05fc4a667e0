/*
 * Part of the stand-in for the DT engine server (not rebuilt): Session documents (Login, Logout, Ping) as
 * SessionHandler sends them, against the users the stand-in was started with (Sessions).
 */
package com.lanronia.dt.stubs.engine.handlers;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class SessionCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("Session", "Session", "Login", req -> {
			String id = req.engine.sessions().login(req.attr("UserId"), req.attr("Password"));
			if (id == null) {
				return req.error("INVALID_USER_OR_PASSWORD", "Invalid user name or password");
			}
			Element root = req.reply("Session");
			Request.add(root, "Login", "SessionId", id);
			return root;
		});
		engine.on("Session", "Session", "Logout", req -> {
			if (!req.engine.sessions().logout(session(req))) {
				return req.error("INVALID_SESSION_ID", "No such session: " + session(req));
			}
			Element root = req.reply("Session");
			Request.add(root, "Logout");
			return root;
		});
		engine.on("Session", "Session", "Ping", req -> {
			Element root = req.reply("Session");
			Request.add(root, "Ping", "IsValid", req.engine.sessions().isValid(session(req)) ? "True" : "False");
			return root;
		});
	}

	private static String session(Request req) {
		return Xml.attr(Xml.firstChild(req.operation), "SessionId");
	}
}
