/*
 * Part of the stand-in for the DT engine server (not rebuilt): Repository (Create, Check, Set, Get, Upgrade, Drop)
 * as RepositoryHandler sends them. The repositories created and the one set are kept in memory (no database is
 * touched), a repository known by its URL and opened with the user and password it was created with; the
 * templates of Get are the databases and drivers of the DT home's driver registry.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

import com.lanronia.dt.shared.parser.config.DriverInfo;
import com.lanronia.dt.shared.parser.config.DriverRegistry;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Operation;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class RepositoryCommand implements CommandHandler {

	/** The repositories by URL (each its RepInfo element as created) and the URL of the one set. */
	public static class Repositories {
		public final Map<String, Element> created = new LinkedHashMap<String, Element>();
		public final Map<String, String> versions = new LinkedHashMap<String, String>();
		public String current;
	}

	public void register(EngineServer engine) {
		engine.on("Repository", "Repository", "Create", req -> {
			Element info = Xml.firstChild(req.operation);
			Repositories reps = req.state(Repositories.class);
			if (reps.created.containsKey(info.getAttribute("URL"))) {
				return req.error("REPOSITORY_EXISTS", "A repository exists at " + info.getAttribute("URL"));
			}
			reps.created.put(info.getAttribute("URL"), info);
			reps.versions.put(info.getAttribute("URL"), version(req));
			return req.done("Repository created.");
		});
		engine.on("Repository", "Repository", "Check", req -> {
			Repositories reps = req.state(Repositories.class);
			String url = Xml.firstChild(req.operation).getAttribute("URL");
			Element root = req.reply("Repository");
			if (!reps.created.containsKey(url)) {
				Request.add(root, "RepStatus", "RepositoryStatus", "DoesNotExist");
			} else {
				Request.add(root, "RepStatus", "RepositoryStatus", url.equals(reps.current) ? "Current"
						: reps.versions.get(url).equals(version(req)) ? "VersionMatched" : "VersionMismatch",
						"RepositoryVersion", reps.versions.get(url));
			}
			return root;
		});
		engine.on("Repository", "Repository", "Set", existing((req, url) -> {
			req.state(Repositories.class).current = url;
			return req.done("Repository set.");
		}));
		engine.on("Repository", "Repository", "Upgrade", existing((req, url) -> {
			req.state(Repositories.class).versions.put(url, version(req));
			return req.done("Repository upgraded to version " + version(req) + ".");
		}));
		engine.on("Repository", "Repository", "Drop", existing((req, url) -> {
			Repositories reps = req.state(Repositories.class);
			if (url.equals(reps.current)) {
				return req.error("REPOSITORY_IN_USE", "The repository at " + url + " is the current repository");
			}
			reps.created.remove(url);
			reps.versions.remove(url);
			return req.done("Repository dropped.");
		}));
		engine.on("Repository", "Repository", "Get", req -> {
			Repositories reps = req.state(Repositories.class);
			Element root = req.reply("Repository");
			Element current = reps.created.get(reps.current);
			if (current == null) {
				Request.add(root, "RepInfo", "IsConfigured", "false");
			} else {
				Request.add(root, "RepInfo", "Server", current.getAttribute("Server"), "Driver", current.getAttribute("Driver"),
						"URL", reps.current, "DBName", current.getAttribute("DBName"), "User", current.getAttribute("User"),
						"IsConfigured", "true");
			}
			for (DriverInfo driver : DriverRegistry.getInstance().getAllRegisteredDrivers()) {
				for (String db : driver.getSupportedDB()) {
					Request.add(root, "TemplateRepInfo", "Server", db, "Driver", driver.getDriverClass(), "URL", driver.getURLFormat());
				}
			}
			return root;
		});
	}

	private interface Action {
		Object run(Request req, String url) throws Exception;
	}

	/** An operation on a created repository, opened with the user and password it was created with. */
	private static Operation existing(Action action) {
		return req -> {
			Element info = Xml.firstChild(req.operation);
			Element rep = req.state(Repositories.class).created.get(info.getAttribute("URL"));
			if (rep == null) {
				return req.error("REPOSITORY_DOES_NOT_EXIST", "No repository at " + info.getAttribute("URL"));
			}
			if (!rep.getAttribute("User").equals(info.getAttribute("User"))
					|| !rep.getAttribute("Password").equals(info.getAttribute("Password"))) {
				return req.error("INVALID_USER_OR_PASSWORD", "Invalid user name or password for " + info.getAttribute("URL"));
			}
			return action.run(req, info.getAttribute("URL"));
		};
	}

	/** The repository version of this engine (the server property com.lanronia.dt.repository.version). */
	private static String version(Request req) {
		return req.state(PropertiesCommand.Settings.class).server.getProperty("com.lanronia.dt.repository.version", "1.0");
	}
}
