package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C1: engine status, stop and start through EngineControlAccessor against the stand-in engine. */
public class EngineControlAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	@Test
	public void statusStopAndStart() throws Exception {
		ServerHandle handle = new ServerHandle("localhost", engine.getPort());
		EngineControlAccessor accessor = new EngineControlAccessor();
		EngineStatusInfo status = accessor.getEngineStatus(handle);
		assertTrue(status.isEngineRunning());
		assertEquals(engine.getPort(), status.getEnginePort());
		assertFalse(status.isSecurityEnabled());

		accessor.stopEngine(handle);
		assertFalse(accessor.isEngineRunning(handle));
		assertFalse(accessor.getEngineStatus(handle).isEngineRunning());

		accessor.startEngine(handle, true);
		assertTrue(accessor.isEngineRunning(handle));
	}
}
