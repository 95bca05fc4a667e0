/*
 * Runs the console shell in this JVM with System.out and System.in swapped for buffers, so each
 * test can feed a script file or stdin text and then inspect the printed text and the exit code.
 * The DT_PORT property is set before each test and cleared after it, which lets scripts reach the
 * engine through getEnvVariable('DT_PORT'). The tests check three things: an example script's
 * effects on the engine and on files, that a failed call or an undefined function ends with the
 * failed exit code, and that a wrong login only returns false.
 */
package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.accessor.EngineRule;
import com.lanronia.dt.console.communication.accessor.LogAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;

/** The console shell running ScriptUtil scripts against the stand-in engine. */
public class CmdLineConsoleTest {
	@Rule
	public EngineRule engine = new EngineRule("admin", "secret");

	/**
	 * Text printed by the latest run call; every assertion passes it as the message, so a failure
	 * shows the whole console output.
	 */
	private String output;

	@Before
	public void setPort() throws Exception {
		System.setProperty("DT_PORT", "" + engine.getPort());
	}

	@After
	public void clearPort() throws Exception {
		System.clearProperty("DT_PORT");
	}

	/**
	 * The original streams are restored in finally, so a console that throws cannot leave later
	 * tests printing into this buffer; the same args go to getInstance and to run, and the
	 * returned value is the console's exit code.
	 */
	private int run(String input, String... args) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
		try {
			return CmdLineConsole.getInstance(args).run(args);
		} finally {
			System.setOut(out);
			System.setIn(in);
			output = buffer.toString("UTF-8");
		}
	}

	@Test
	public void exampleScript() throws Exception {
		// The example script reads its input from /tmp, so the copy replaces any earlier one and
		// the old output is deleted; the line count below then reflects only this run.
		Files.copy(Paths.get("003_console/examples/orders-2024.txt"), Paths.get("/tmp/orders-2024.txt"), StandardCopyOption.REPLACE_EXISTING);
		Files.deleteIfExists(Paths.get("/tmp/orders.out"));
		assertEquals(output, ScriptUtil.EXIT_CODE_SUCCESSFUL, run("", "003_console/examples/shell.js"));
		assertTrue(output, output.contains("LoadOrders deployed: true"));
		assertTrue(output, !output.contains("Commands:"));
		assertTrue(output, output.matches("(?s).*\nLoadOrders +Completed\n.*"));
		assertTrue(output, output.matches("(?s).*\n +1 +Completed\n.*"));
		assertEquals(3, Files.readAllLines(Paths.get("/tmp/orders.out")).size());
		assertTrue(output, output.contains("john"));
		assertTrue(output, output.contains("REGION = north"));
		// No handle is current once the script has ended, so the test logs in itself before it
		// queries the deployed task's runtime properties.
		assertNull(ScriptUtil.getCurrentHandle());

		ScriptUtil.login("admin", "secret", "localhost", "" + engine.getPort());
		String props = new TaskAccessor().getRuntimeProps(ScriptUtil.getCurrentHandle(), "LoadOrders");
		assertTrue(props, props.contains("orders-2024.txt"));

		// With no args the script comes from stdin; the handle from the login above is still
		// current, so getCurrentHandle inside the script returns it, and the 'W' call is checked
		// afterwards through the warning entry of the log settings.
		run("var h = getCurrentHandle();\naddRole(h, 'auditors');\nlistRoles(h);\nmodifyLogSettings(h, 'W', null, true);\n");
		// The pattern requires "auditors" to be a whole line, either at the very start or after a
		// newline.
		assertTrue(output, output.matches("(?s)(.*\n)?auditors\n.*"));
		assertTrue(new LogAccessor().getLogSettings(ScriptUtil.getCurrentHandle())[LogSettingsInfo.WARNING].getFile());
	}

	@Test
	public void failuresSetTheExitCode() throws Exception {
		String login = "login('admin', 'secret', 'localhost', getEnvVariable('DT_PORT'));\n";
		assertEquals(ScriptUtil.EXIT_CODE_FAILED,
				run(login + "if (!startTask(getCurrentHandle(), 'NoSuchTask', false))\n\tquit(EXIT_CODE_FAILED);\nprint('after')\n"));
		assertTrue(output, output.contains("NoSuchTask"));
		assertTrue(output, !output.contains("after"));

		assertEquals(ScriptUtil.EXIT_CODE_FAILED, run(login + "noSuchFunction();\nprint(getCurrentHandle() != null)\n"));
		assertTrue(output, output.contains("ReferenceError: \"noSuchFunction\" is not defined."));
		assertTrue(output, output.contains("true"));

		assertEquals(ScriptUtil.EXIT_CODE_SUCCESSFUL, run("print(login('admin', 'wrong', 'localhost', getEnvVariable('DT_PORT')))\n"));
		assertTrue(output, output.contains("false"));
	}
}
