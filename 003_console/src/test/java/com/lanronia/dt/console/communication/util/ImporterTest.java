/*
 * Deploys three tasks and a task chain, exports two of the tasks and the chain to export.xml, and
 * then runs Importer as a separate JVM, because it exits, on that file against the engine's port.
 * Each test first deletes some of the deployed objects, then checks the printed report, the exit
 * code and which tasks and chains exist afterwards. The cases are a full import, an import refused
 * by a task that already exists and rolled back, -ignore skipping such tasks, a chain failure that
 * rolls back only what that run added, and a header damaged so that it no longer parses.
 */
package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.accessor.EngineRule;
import com.lanronia.dt.console.communication.accessor.ImportExportAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.accessor.TaskChainAccessor;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore;

/** The importer (util/Importer) run as its README command (a child JVM: it exits) on an export file, against the stand-in engine. */
public class ImporterTest {

	private static final String TDF = "003_console/src/test/resources/tdf/";

	@Rule
	public EngineRule engine = new EngineRule();

	private TaskAccessor tasks = new TaskAccessor();
	private TaskChainAccessor chains = new TaskChainAccessor();
	private File file;
	/**
	 * Exit code of the latest importer child process; it is set only after the process has ended.
	 */
	private int exitCode;

	@Before
	public void exportTasks() throws Exception {
		tasks.deployTask(engine.handle(), TDF + "CleanNames.tdf");
		tasks.deployTask(engine.handle(), TDF + "CopyOrders.tdf");
		tasks.deployTask(engine.handle(), TDF + "LoadCustomers.tdf");
		chains.deployTaskChain(engine.handle(), "003_console/src/test/resources/taskchain/NightlyLoad.xml");
		file = new File(engine.folder().getRoot(), "export.xml");
		new ImportExportAccessor().export(engine.handle(), new String[] { "CopyOrders", "LoadCustomers" }, new String[] { "NightlyLoad" },
				"false", file);
	}

	/** java -cp "$CP" -DDT_HOME=dt_home -DCONSOLE_HOME=console_home Importer localhost port file args: its output. */
	private String importer(String... args) throws Exception {
		// The child uses the java binary of this JVM's home and inherits its classpath; the
		// relative DT_HOME and CONSOLE_HOME resolve against the child's working directory.
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-DDT_HOME=dt_home", "-DCONSOLE_HOME=console_home",
				Importer.class.getName(), "localhost", String.valueOf(engine.getPort()), file.getPath()));
		cmd.addAll(Arrays.asList(args));
		// stderr is merged into stdout, so messages on either stream end up in the returned text,
		// and all output is read before waitFor so the child cannot stall on a full pipe.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		exitCode = p.waitFor();
		return out;
	}

	private String definition(String id) throws Exception {
		// The active version's stored definition as text, read straight from the engine's
		// TaskStore state; it is used to compare a re-imported task with the original.
		return Xml.text(engine.state(TaskStore.class).get(id).active().definition);
	}

	@Test
	public void importsTheExportedTasksAndChain() throws Exception {
		// Captured before the delete, so the import can be checked to restore the same definition.
		String copyOrders = definition("CopyOrders");
		chains.deleteTaskChain(engine.handle(), "NightlyLoad");
		tasks.deleteTask(engine.handle(), "CopyOrders");
		tasks.deleteTask(engine.handle(), "LoadCustomers");
		tasks.deleteTask(engine.handle(), "CleanNames");

		String out = importer();
		assertEquals(out, Importer.EXIT_CODE_SUCCESSFUL, exitCode);
		assertTrue(out, out.contains("Following tasks will be imported"));
		assertTrue(out, out.contains("    CopyOrders") && out.contains("    LoadCustomers"));
		assertTrue(out, out.contains("Following task-chains will be imported :\n----------------------------------------\n    NightlyLoad"));
		assertEquals(copyOrders, definition("CopyOrders"));
		assertTrue(tasks.doesTaskExist(engine.handle(), "LoadCustomers") && tasks.doesTaskExist(engine.handle(), "CleanNames"));
		assertTrue(chains.doesTaskChainExist(engine.handle(), "NightlyLoad"));
	}

	@Test
	public void aTaskThatExistsFailsTheImportUnlessIgnored() throws Exception {
		chains.deleteTaskChain(engine.handle(), "NightlyLoad");
		tasks.deleteTask(engine.handle(), "CopyOrders");
		tasks.deleteTask(engine.handle(), "CleanNames");

		String out = importer();
		assertEquals(out, Importer.EXIT_CODE_FAILED, exitCode);
		assertTrue(out, out.contains("Import Failed"));
		assertTrue(out, out.contains("Failed to import the task LoadCustomers: TASK_ALREADY_EXISTS"));
		assertTrue(out, out.contains("will be rolled-back"));
		assertFalse(tasks.doesTaskExist(engine.handle(), "CopyOrders") || tasks.doesTaskExist(engine.handle(), "CleanNames"));

		// -ignore lists LoadCustomers as skipped and imports the rest together with the chain.
		out = importer("-ignore");
		assertTrue(out, out.contains("they are not imported:\nLoadCustomers\n"));
		assertFalse(out, out.contains("Import Failed"));
		assertTrue(tasks.doesTaskExist(engine.handle(), "CopyOrders") && tasks.doesTaskExist(engine.handle(), "CleanNames"));
		assertTrue(chains.doesTaskChainExist(engine.handle(), "NightlyLoad"));
		// The active field of the stored LoadCustomers stays 1, so skipping left the existing
		// entry unchanged.
		assertEquals(1, engine.state(TaskStore.class).get("LoadCustomers").active);
	}

	@Test
	public void aFailedChainRollsBackOnlyWhatWasImported() throws Exception {
		// Only CopyOrders is missing; with -ignore, LoadCustomers and CleanNames are skipped and
		// CopyOrders is imported, then the existing NightlyLoad fails the chain step and only
		// CopyOrders is removed again.
		tasks.deleteTask(engine.handle(), "CopyOrders");

		String out = importer("-ignore");
		assertTrue(out, out.contains("Failed to import the task chain NightlyLoad: TASK_CHAIN_EXISTS"));
		assertFalse(tasks.doesTaskExist(engine.handle(), "CopyOrders"));
		assertTrue(tasks.doesTaskExist(engine.handle(), "LoadCustomers") && tasks.doesTaskExist(engine.handle(), "CleanNames"));
	}

	@Test
	public void aBrokenHeaderIsAParsingError() throws Exception {
		String data = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Unquoting the attribute value makes the XML malformed; the importer reports a parsing
		// error and imports nothing, so CopyOrders stays absent.
		Files.write(file.toPath(), data.replaceFirst("<Header EngineVersion=\"1.0\"", "<Header EngineVersion=1.0").getBytes("UTF-8"));
		tasks.deleteTask(engine.handle(), "CopyOrders");

		String out = importer();
		assertTrue(out, out.contains("Import Failed ......\nError Occured :  Error in parsing the import data."));
		assertFalse(tasks.doesTaskExist(engine.handle(), "CopyOrders"));
	}
}
