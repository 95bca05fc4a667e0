/*
 * Writes a server property and an environment property through ServerPropertiesAccessor and reads
 * them back. It checks that the server listing includes the engine's own node name but leaves out
 * repository settings, that environment properties are kept apart from server ones, and that the
 * engine configuration reports the rule's port.
 */
package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;


/** Server and environment properties and the engine configuration through ServerPropertiesAccessor. */
public class ServerPropertiesAccessorTest {

	/**
	 * The key of the component temp area, set here to the rule's folder path.
	 */
	private static final String TEMP_AREA = "com.lanronia.dt.component.tempArea";

	@Rule
	public EngineRule engine = new EngineRule();

	private final ServerPropertiesAccessor accessor = new ServerPropertiesAccessor();

	@Test
	public void propertiesAreSetAndReadBack() throws Exception {
		Properties props = new Properties();
		props.setProperty(TEMP_AREA, engine.folder().getRoot().getPath());
		accessor.setProperties(engine.handle(), props);
		Properties read = accessor.getProperties(engine.handle());
		assertEquals(engine.folder().getRoot().getPath(), read.getProperty(TEMP_AREA));
		// The node name was not set by the test, so it comes from the engine's own configuration.
		assertEquals("Node1", read.getProperty("com.lanronia.dt.cluster.node"));
		assertFalse("the repository settings are left out", read.containsKey("com.lanronia.dt.repository.version"));

		accessor.setEnvironmentProperty(engine.handle(), "ORACLE_HOME", "/opt/oracle");
		assertEquals("/opt/oracle", accessor.getEnvironmentProperty(engine.handle(), "ORACLE_HOME"));
		// The server property set earlier does not appear among the environment properties.
		assertNull(accessor.getEnvironmentProperties(engine.handle()).getProperty(TEMP_AREA));
		// The configuration reports the port as a String, so the int port is converted before
		// comparing.
		assertEquals(String.valueOf(engine.getPort()), accessor.getEngineConfig(engine.handle()).getEnginePort());
	}
}
