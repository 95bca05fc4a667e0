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

import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C13: log settings, log lists and purges through LogAccessor against the stand-in engine. */
public class LogAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private LogAccessor logs = new LogAccessor();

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
	public void settingsAreKeptPerTypeAndTaskSettingsOverrideTheEngines() throws Exception {
		logs.setLogSettings(handle, new LogSettingsInfo[] {setting(LogSettingsInfo.ERROR, true, true, true),
				setting(LogSettingsInfo.INFO, false, true, false)});
		logs.setLogSettings(handle, new LogSettingsInfo[] {setting(LogSettingsInfo.INFO, true, false, false)});
		LogSettingsInfo[] engineSettings = logs.getLogSettings(handle);
		assertEquals(2, engineSettings.length);
		assertEquals("Error", engineSettings[0].getType());
		assertEquals("Info", engineSettings[1].getType());
		assertTrue(engineSettings[1].getConsole());
		assertFalse(engineSettings[1].getFile());

		logs.setLogSettings(handle, new LogSettingsInfo[] {setting(LogSettingsInfo.ERROR, false, false, true)}, "load");
		LogSettingsInfo[] taskSettings = logs.getLogSettings(handle, "load");
		assertEquals(2, taskSettings.length);
		assertFalse(taskSettings[0].getConsole());
		assertTrue(taskSettings[0].getDatabase());
		assertTrue(logs.getLogSettings(handle)[0].getConsole());
	}

	private static LogSettingsInfo setting(int type, boolean console, boolean file, boolean database) throws Exception {
		LogSettingsInfo s = new LogSettingsInfo();
		s.setType(type);
		s.setConsole(console);
		s.setFile(file);
		s.setDatabase(database);
		return s;
	}
}
