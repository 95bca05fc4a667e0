/*
 * Part of the stand-in for the DT engine server (not rebuilt): the Registry command (its data the plain registry
 * name) as RegistryHandler sends it, and DriverRegistry documents (RegisterDriver, EditDriver, DeleteDriver,
 * GetAllDrivers) as DriverRegistryHandler sends them. The component and transformer registries are the DT home files
 * read by 004_shared's ComponentRegistry and TransformerRegistry; the drivers start from DriverRegistry's file and are
 * then kept in memory (the file is not written); the notification events and actions the engine offers are listed in
 * NotificationRegistry.xml next to this class, in the response vocabulary.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lanronia.dt.shared.parser.capability.TransformerInfo;
import com.lanronia.dt.shared.parser.config.ComponentRegistry;
import com.lanronia.dt.shared.parser.config.DriverInfo;
import com.lanronia.dt.shared.parser.config.DriverRegistry;
import com.lanronia.dt.shared.parser.config.TransformerRegistry;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class RegistryCommand implements CommandHandler {

	/** The registered drivers by class, as Driver elements; first those of DT_HOME/capability/DriverRegistry.xml. */
	public static class Drivers {
		final Document doc = Xml.newDocument("RegisteredDrivers");
		final Map<String, Element> drivers = new LinkedHashMap<String, Element>();

		public Drivers() throws Exception {
			for (DriverInfo info : DriverRegistry.getInstance().getAllRegisteredDrivers()) {
				Element driver = Request.add(doc.getDocumentElement(), "Driver", "DriverClass", info.getDriverClass(),
						"DriverClasspath", info.getDriverClasspath(), "URLFormat", info.getURLFormat());
				for (String db : info.getSupportedDB()) {
					Request.add(driver, "SupportedDB", "DBName", db);
				}
				drivers.put(info.getDriverClass(), driver);
			}
		}

		Element list(Element root) {
			for (Element driver : drivers.values()) {
				root.appendChild(root.getOwnerDocument().importNode(driver, true));
			}
			return root;
		}
	}

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle(
			"com.lanronia.dt.shared.i18n.ConfigurationMessageBundle");

	public void register(EngineServer engine) {
		engine.on("Registry", "", "", RegistryCommand::registry);
		engine.on("DriverRegistry", "DriverRegistry", "RegisterDriver", req -> put(req, false));
		engine.on("DriverRegistry", "DriverRegistry", "EditDriver", req -> put(req, true));
		engine.on("DriverRegistry", "DriverRegistry", "DeleteDriver", req -> {
			if (req.state(Drivers.class).drivers.remove(req.attr("DriverClass")) == null) {
				return error(req, "DRIVER_NOT_FOUND_IN_REGISTRY", req.attr("DriverClass"));
			}
			return req.done("Deleted");
		});
		engine.on("DriverRegistry", "DriverRegistry", "GetAllDrivers",
				req -> req.state(Drivers.class).list(req.reply("DriverRegistry")));
	}

	private static Object registry(Request req) throws Exception {
		String name = req.text.trim();
		if (name.equals("DriverRegistry")) {
			return req.state(Drivers.class).list(req.reply("RegisteredDrivers"));
		}
		if (name.equals("NotificationRegistry")) {
			try (InputStream in = RegistryCommand.class.getResourceAsStream("NotificationRegistry.xml")) {
				Element root = Xml.parse(in.readAllBytes()).getDocumentElement();
				strip(root);
				return root;
			}
		}
		Element root = req.reply(name);
		if (name.equals("ComponentRegistry")) {
			for (Object o : ComponentRegistry.getInstance().getComponentsList().values()) {
				ComponentRegistry.ComponentRegistryInfo info = (ComponentRegistry.ComponentRegistryInfo) o;
				Request.add(root, "DTComponentInfo", "Name", info.getName(), "CapabilityFile", info.getCapabilityFile());
			}
		} else if (name.equals("TransformerRegistry")) {
			for (TransformerInfo info : TransformerRegistry.getInstance().getTransformersList().values()) {
				Request.add(root, "Transformer", "Name", info.getName(), "FullName", info.getFullName(),
						"TransformerAPI", info.getCapabilityFileName(), "TransformerType", info.getType(),
						"Custom", info.isCustom(), "MultipleInstances", info.isMultiInstance());
			}
		} else {
			throw new EngineException("INVALID_REQUEST", "No registry named " + name);
		}
		return root;
	}

	private static Element put(Request req, boolean edit) {
		Drivers state = req.state(Drivers.class);
		Element driver = Xml.firstChild(req.operation);
		String name = driver.getAttribute("DriverClass");
		if (edit != state.drivers.containsKey(name)) {
			return error(req, edit ? "DRIVER_NOT_FOUND_IN_REGISTRY" : "DRIVER_ALREADY_REGISTERED", name);
		}
		state.drivers.put(name, (Element) state.doc.importNode(driver, true));
		return req.done(edit ? "Edited" : "Registered");
	}

	private static Element error(Request req, String code, String driverClass) {
		return req.error(code, MESSAGES.getString(code) + ": " + driverClass);
	}

	/** Drops the whitespace between the elements of the registry file (responses carry none). */
	private static void strip(Node n) {
		for (Node c = n.getFirstChild(), next; c != null; c = next) {
			next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()) {
				n.removeChild(c);
			} else {
				strip(c);
			}
		}
	}
}
