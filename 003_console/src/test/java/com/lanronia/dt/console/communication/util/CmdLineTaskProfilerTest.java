/*
 * Deploys a task that copies a names CSV, then runs the task profiler's main with the engine's
 * host and port and with stdin holding a Set command, an empty line and a Run command. It then
 * checks the printed confirmations, that the engine stores the given profile path, and that the
 * PFD file of execution 1 reports rows written by the WriteNames component. The profiler may
 * create the console's server.list, so that file is deleted afterwards only when it was absent
 * before the test.
 */
package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.accessor.DebugAccessorTest;
import com.lanronia.dt.console.communication.accessor.EngineRule;
import com.lanronia.dt.console.communication.accessor.ServerFileAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.common.Constants;

/** The task profiler shell driven through stdin against the stand-in engine; it ends at the end of input. */
public class CmdLineTaskProfilerTest {

	@Rule
	public EngineRule engine = new EngineRule();

	/**
	 * Remembered before each test and removed after it when it did not exist at the start, so the
	 * run leaves the console config as it found it.
	 */
	private final File hosts = new File(Constants.CONSOLE_HOME, "config/server.list");
	private boolean hadHosts;

	@Before
	public void rememberHosts() throws Exception {
		hadHosts = hosts.exists();
	}

	@After
	public void removeAddedHosts() throws Exception {
		if (!hadHosts) {
			hosts.delete();
		}
	}

	/**
	 * The 60-second limit turns a profiler that keeps waiting into a failed test rather than a
	 * hung build.
	 */
	@Test(timeout = 60000)
	public void setProfileAndRun() throws Exception {
		TaskAccessor tasks = new TaskAccessor();
		String names = engine.file("names.csv", "id,name\n" + DebugAccessorTest.ROWS);
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("LoadCustomers", names, engine.path("customers.csv"), 2, 2));
		String profile = engine.folder().newFile("LoadCustomers.prof").getPath();

		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Both streams are swapped before main runs and restored in finally, even when main
			// throws.
			System.setIn(new ByteArrayInputStream(("Set LoadCustomers " + profile + "\n\nRun\n").getBytes()));
			System.setOut(new PrintStream(printed, true));
			CmdLineTaskProfiler.main(new String[] {"localhost", "" + engine.getPort()});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("Profiling set to LoadCustomers."));
		assertTrue(printed.toString(), printed.toString().contains("Started Running the Task LoadCustomers."));
		assertEquals(profile, tasks.getTaskProfileInfo(engine.handle(), "LoadCustomers").getProfileFilePath());
		assertTrue(tasks.getTasksDetails(engine.handle(), "LoadCustomers")[0].existsPFDFile());
		String pfd = new ServerFileAccessor().getTaskPFDFile(engine.handle(), "LoadCustomers", 1);
		// The PFD of execution 1 must name the WriteNames component and report five rows written.
		assertTrue(pfd, pfd.contains("<Component ComponentInstanceName=\"WriteNames\"") && pfd.contains("RowsWritten=\"5\""));
	}
}
