/*
 * Checks export and import through ImportExportAccessor. Before each test three tasks and one
 * chain are deployed. definitions() snapshots the engine's stored task and chain definitions as
 * text by name, so the state after export, delete and import can be compared with the state
 * before. A second test checks that an unknown task name fails an export unless the last flag is
 * "true".
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.ChainStore;
import com.lanronia.dt.stubs.engine.handlers.TaskStore;

/** Tasks and a chain exported to a file and imported back through ImportExportAccessor against the stand-in engine. */
public class ImportExportAccessorTest {

	/**
	 * CleanNames is deployed before each test but is not named in this list.
	 */
	static final String[] TASKS = { "CopyOrders", "LoadCustomers" };

	@Rule
	public EngineRule engine = new EngineRule();

	private TaskAccessor tasks = new TaskAccessor();
	private TaskChainAccessor chains = new TaskChainAccessor();
	private ImportExportAccessor acc = new ImportExportAccessor();

	@Before
	public void deployTasks() throws Exception {
		tasks.deployTask(engine.handle(), TaskAccessorTest.TDF + "CleanNames.tdf");
		tasks.deployTask(engine.handle(), TaskAccessorTest.TDF + "CopyOrders.tdf");
		tasks.deployTask(engine.handle(), TaskAccessorTest.TDF + "LoadCustomers.tdf");
		chains.deployTaskChain(engine.handle(), TaskChainAccessorTest.CHAIN);
	}

	/** The deployed definitions of tasks and chains by name, as the engine holds them. */
	static Map<String, String> definitions(EngineRule engine) {
		// Tasks and chains share one sorted map keyed by name, so a task and a chain with the same
		// name would collide.
		Map<String, String> defs = new TreeMap<String, String>();
		for (TaskStore.Task t : engine.state(TaskStore.class).tasks()) {
			// Only the active definition of each task is taken, as XML text.
			defs.put(t.id, Xml.text(t.active().definition));
		}
		for (ChainStore.Chain c : engine.state(ChainStore.class).chains()) {
			defs.put(c.name, Xml.text(c.info));
		}
		return defs;
	}

	@Test
	public void exportToAFileAndImportBack() throws Exception {
		Map<String, String> before = definitions(engine);
		// The four entries are three tasks and the NightlyLoad chain.
		assertEquals(4, before.size());
		File file = new File(engine.folder().getRoot(), "export.xml");
		acc.export(engine.handle(), TASKS, new String[] { "NightlyLoad" }, "false", file);
		chains.deleteTaskChain(engine.handle(), "NightlyLoad");
		tasks.deleteTask(engine.handle(), "CopyOrders");
		tasks.deleteTask(engine.handle(), "LoadCustomers");
		tasks.deleteTask(engine.handle(), "CleanNames");
		// Every task and chain is gone before the import, so the equality below can only hold if
		// the file restores all of them.
		assertTrue(definitions(engine).isEmpty());

		acc.importData(engine.handle(), file);
		assertEquals(before, definitions(engine));
	}

	@Test
	public void unknownTaskFailsTheExportUnlessIgnored() throws Exception {
		expectError("TASK_NOT_FOUND", () -> acc.export(engine.handle(), new String[] { "Nope", "LoadCustomers" }, new String[0], "false"));
		// With "true" the export returns its data as a string instead of failing on Nope.
		String data = acc.export(engine.handle(), new String[] { "Nope", "LoadCustomers" }, new String[0], "true");
		tasks.deleteTask(engine.handle(), "LoadCustomers");
		acc.importData(engine.handle(), data);
		// Importing that data recreates LoadCustomers, which was deleted after the export.
		assertTrue(tasks.doesTaskExist(engine.handle(), "LoadCustomers"));
	}
}
