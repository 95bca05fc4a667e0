/*
 * Drives the debugger CLI in two ways: as a child JVM that reads a whole command script from
 * stdin, and in this JVM through a Commands object that prints into a buffer. Before each test a
 * names CSV is written and two copy tasks are deployed from it, built with different numeric
 * arguments. The child run goes through register, attach, a breakpoint, a row trace, a data dump,
 * detach, an unknown command, help, version and quit, and checks the printed lines and the dumped
 * rows. The in-process test checks that the current engine and task follow switch, detach and
 * unregister.
 */
package com.lanronia.dt.console.debugger.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.StringTokenizer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.accessor.DebugAccessorTest;
import com.lanronia.dt.console.communication.accessor.EngineRule;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;

/** The debugger CLI against the stand-in engine, started as its own program and driven through its stdin. */
public class CommandsTest {

	@Rule
	public EngineRule engine = new EngineRule();

	private File in;
	/**
	 * Shared by every in-process command call; command() resets it, so each return holds only that
	 * command's output.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	@Before
	public void deploy() throws Exception {
		in = engine.folder().newFile("names.csv");
		// The CSV is written before the tasks are deployed from its path.
		Files.write(in.toPath(), ("id,name\n" + DebugAccessorTest.ROWS).getBytes("ISO-8859-1"));
		new TaskAccessor().deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("CopyNames", in.getPath(), engine.path("copy.csv"), 10, 2));
		new TaskAccessor().deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("CopyInChunks", in.getPath(), engine.path("chunks.csv"), 2, 2));
	}

	@Test
	public void debugSessionThroughStdin() throws Exception {
		File dump = new File(engine.folder().getRoot(), "dump.csv");
		// The dump target is appended to the dump command, and quit ends the script, so the child
		// is expected to exit with code 0.
		String script = "register localhost " + engine.getPort() + "\nlist tasks\nattach CopyNames\nstop at 1\ntrace rows 2\nrun\n"
				+ "status breakpoint 1\nview metadata 1\nview data 1\ndump data 1 " + dump + "\nnext\nview rowtrace\nstatus task\n"
				+ "detach\nfrobnicate\nhelp\nversion\nquit\n";
		// The child gets this JVM's DT_HOME and CONSOLE_HOME and its classpath, and its stderr is
		// merged into stdout.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-DDT_HOME=" + System.getProperty("DT_HOME"),
				"-DCONSOLE_HOME=" + System.getProperty("CONSOLE_HOME"), Commands.class.getName()).redirectErrorStream(true).start();
		// Stdin is closed after the script, so the CLI reads exactly these commands and then meets
		// end of input.
		p.getOutputStream().write(script.getBytes());
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		String[] expected = { "localhost successfully registered", "CopyNames    ", "Successfully attached to CopyNames on DT/Engine server localhost",
				"at localhost.CopyNames is set", "The execution id : 1", "localhost.CopyNames.breakpoint-1::ENABLE",
				"1   id                                                  --  INTEGER", "5 , Eve", "Resumed CopyNames on localhost",
				"BreakPoint ID : 1\n\n" + "-".repeat(80) + "\n2 , Bob\n", "CopyNames  Execution Id : 1          -- Completed",
				"Successfully detached CopyNames", "Unknown command: 'FROBNICATE'\nAvailable commands are:", "DTDebug commands are:",
				"DTDebug version: 1.0", "localhost is successfully unregistered" };
		for (String line : expected) {
			assertTrue(line + " in\n" + out, out.contains(line));
		}
		// Separator lines and the " , " field gaps are stripped, so the dump can be compared with
		// the source rows, which sit between two newlines.
		String rows = new String(Files.readAllBytes(dump.toPath())).replace("-".repeat(80) + "\n", "").replace(" , ", ",");
		assertEquals("\n" + DebugAccessorTest.ROWS + "\n", rows);
	}

	/** Runs a command line as Commands.main does; what it printed. */
	private String command(Commands commands, String line) {
		output.reset();
		// The first word is the command name and the rest becomes its tokenizer; a bare command
		// gets an empty tokenizer.
		String[] words = line.split(" ", 2);
		commands.execute(words[0], new StringTokenizer(words.length > 1 ? words[1] : ""));
		return output.toString();
	}

	@Test
	public void currentEngineAndTaskFollowSwitchDetachAndUnregister() throws Exception {
		// The machine's own host name reaches the same engine port, so the test registers one
		// engine under two names.
		String host = InetAddress.getLocalHost().getHostName();
		Commands commands = new Commands(new PrintStream(output, true));
		command(commands, "register localhost " + engine.getPort());
		command(commands, "attach CopyInChunks");
		command(commands, "stop at 1");
		command(commands, "run");
		command(commands, "register " + host + " " + engine.getPort());
		command(commands, "attach CopyNames");
		// Switching back to localhost makes the paused CopyInChunks current again, so next resumes
		// it rather than CopyNames; the current task is kept per engine.
		command(commands, "switch engine localhost");
		assertEquals("Resumed CopyInChunks on localhost\n", command(commands, "next"));

		command(commands, "detach");
		// After detach there is no current task, so task commands ask for a switch.
		assertEquals("Use switch command to switch to a task and try again\n", command(commands, "stop at 1"));

		command(commands, "switch engine " + host);
		assertEquals(host + " is successfully unregistered\n", command(commands, "unregister"));
		// Unregistering the current engine leaves none current, so attach asks for a switch to an
		// engine.
		assertEquals("Use switch command to switch to a DT/Engine server\n", command(commands, "attach CopyNames"));
	}
}
