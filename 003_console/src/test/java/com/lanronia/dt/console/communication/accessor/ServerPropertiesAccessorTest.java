package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C3: server and environment properties and the engine configuration through ServerPropertiesAccessor. */
public class ServerPropertiesAccessorTest {

	private static final String TEMP_AREA = "com.lanronia.dt.component.tempArea";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private final ServerPropertiesAccessor accessor = new ServerPropertiesAccessor();

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	@Test
	public void propertiesAreSetAndReadBack() throws Exception {
		Properties props = new Properties();
		props.setProperty(TEMP_AREA, folder.getRoot().getPath());
		accessor.setProperties(handle, props);
		Properties read = accessor.getProperties(handle);
		assertEquals(folder.getRoot().getPath(), read.getProperty(TEMP_AREA));
		assertEquals("Node1", read.getProperty("com.lanronia.dt.cluster.node"));
		assertFalse("the repository settings are left out", read.containsKey("com.lanronia.dt.repository.version"));

		accessor.setEnvironmentProperty(handle, "ORACLE_HOME", "/opt/oracle");
		assertEquals("/opt/oracle", accessor.getEnvironmentProperty(handle, "ORACLE_HOME"));
		assertNull(accessor.getEnvironmentProperties(handle).getProperty(TEMP_AREA));
		assertEquals(String.valueOf(engine.getPort()), accessor.getEngineConfig(handle).getEnginePort());
	}

	@Test
	public void anUnknownServerPropertyIsRefusedAndNothingIsSet() throws Exception {
		Properties props = new Properties();
		props.setProperty(TEMP_AREA, "/tmp/dt");
		props.setProperty("com.lanronia.dt.tmepArea", "/tmp/dt");
		try {
			accessor.setProperties(handle, props);
			fail("unknown property");
		} catch (ResponseException e) {
			assertEquals("INVALID_PROPERTY", e.getMessage());
			assertEquals("INVALID_PROPERTY : com.lanronia.dt.tmepArea", e.getDetailedMessage());
		}
		assertEquals("", accessor.getProperties(handle).getProperty(TEMP_AREA));
		assertNull(accessor.getEnvironmentProperty(handle, "ORACLE_HOME"));
	}
}
