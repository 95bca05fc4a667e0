package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** P3: the task profiler shell driven through stdin against the stand-in engine; it ends at the end of input. */
public class CmdLineTaskProfilerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private final File hosts = new File(Constants.CONSOLE_HOME, "config/server.list");
	private boolean hadHosts;

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		hadHosts = hosts.exists();
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
		if (!hadHosts) {
			hosts.delete();
		}
	}

	@Test(timeout = 60000)
	public void setProfileAndRun() throws Exception {
		ServerHandle handle = new ServerHandle("localhost", engine.getPort());
		TaskAccessor tasks = new TaskAccessor();
		tasks.deployTask(handle, "003_console/src/test/resources/tdf/LoadCustomers.tdf");
		String profile = folder.newFile("LoadCustomers.prof").getPath();

		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(("Set LoadCustomers " + profile + "\n\nRun\n").getBytes()));
			System.setOut(new PrintStream(printed, true));
			CmdLineTaskProfiler.main(new String[] {"localhost", "" + engine.getPort()});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("Profiling set to LoadCustomers."));
		assertTrue(printed.toString(), printed.toString().contains("Started Running the Task LoadCustomers."));
		assertEquals(profile, tasks.getTaskProfileInfo(handle, "LoadCustomers").getProfileFilePath());
		assertTrue(tasks.isTaskRunning(handle, "LoadCustomers"));
	}
}
