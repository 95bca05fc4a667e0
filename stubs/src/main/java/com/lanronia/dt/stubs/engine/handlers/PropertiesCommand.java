/*
 * Part of the stand-in for the DT engine server (not rebuilt): Properties (Get, Set; server or Type="Environment")
 * and ServerConfigProperties as ServerPropertiesXMLHandler sends them. The server properties start as the engine's
 * config/DTEngine.properties in DT_HOME and only its keys can be set; environment properties are free; both are kept
 * in memory.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

import org.w3c.dom.Element;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.Constants;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class PropertiesCommand implements CommandHandler {

	/** The engine's server and environment properties. */
	public static class Settings {
		public final Properties server = new Properties();
		public final Properties environment = new Properties();

		public Settings() throws IOException {
			File file = new File(SharedConstants.getDefaultEngineDir() + File.separator + Constants.DT_CONFIG_DIR,
					Constants.DT_ENGINE_PROPERTIES_FILE);
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					server.load(in);
				}
			}
		}
	}

	public void register(EngineServer engine) {
		engine.on("Properties", "Properties", "Get", req -> {
			Element root = req.reply("Properties");
			Element get = Request.add(root, "Get");
			Properties props = properties(req);
			for (String key : new TreeSet<String>(props.stringPropertyNames())) {
				Request.add(get, "Property", "KeyName", key, "KeyValue", props.getProperty(key));
			}
			return root;
		});
		engine.on("Properties", "Properties", "Set", req -> {
			Properties props = properties(req);
			for (Element p : Xml.children(req.operation, "Property")) {
				if (props == req.state(Settings.class).server && !props.containsKey(p.getAttribute("KeyName"))) {
					return req.error("INVALID_PROPERTY", "INVALID_PROPERTY : " + p.getAttribute("KeyName"));
				}
			}
			for (Element p : Xml.children(req.operation, "Property")) {
				props.setProperty(p.getAttribute("KeyName"), p.getAttribute("KeyValue"));
			}
			Element root = req.reply("Properties");
			Request.add(root, "Set");
			return root;
		});
		engine.on("ServerConfigProperties", "", "", req -> {
			Element root = req.reply("ServerConfigProperties");
			Request.add(root, "EngineConfig", "EngineVersion", "1.0", "EngineHome", SharedConstants.getDefaultEngineDir(),
					"EnginePort", req.engine.getPort(), "OSName", System.getProperty("os.name"),
					"OSVersion", System.getProperty("os.version"), "OSArch", System.getProperty("os.arch"),
					"FileSeparator", File.separator, "PathSeparator", File.pathSeparator,
					"LineSeparator", System.lineSeparator(), "EngineName", "DT Engine", "ProductShortName", "DT");
			return root;
		});
	}

	private static Properties properties(Request req) {
		Settings settings = req.state(Settings.class);
		return "Environment".equalsIgnoreCase(Xml.attr(req.payload, "Type")) ? settings.environment : settings.server;
	}
}
