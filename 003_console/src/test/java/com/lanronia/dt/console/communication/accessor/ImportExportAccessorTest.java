package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.ChainStore;
import com.lanronia.dt.stubs.engine.handlers.TaskStore;

/** C21: tasks and a chain exported to a file and imported back through ImportExportAccessor against the stand-in engine. */
public class ImportExportAccessorTest {

	static final String[] TASKS = { "CopyOrders", "LoadCustomers" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private TaskAccessor tasks = new TaskAccessor();
	private TaskChainAccessor chains = new TaskChainAccessor();
	private ImportExportAccessor acc = new ImportExportAccessor();

	@Before
	public void deployTasks() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
		tasks.deployTask(handle, TaskAccessorTest.TDF + "CleanNames.tdf");
		tasks.deployTask(handle, TaskAccessorTest.TDF + "CopyOrders.tdf");
		tasks.deployTask(handle, TaskAccessorTest.TDF + "LoadCustomers.tdf");
		chains.deployTaskChain(handle, TaskChainAccessorTest.CHAIN);
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	/** The deployed definitions of tasks and chains by name, as the engine holds them. */
	static Map<String, String> definitions(EngineServer engine) {
		Map<String, String> defs = new TreeMap<String, String>();
		for (TaskStore.Task t : engine.state(TaskStore.class).tasks()) {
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
		assertEquals(4, before.size());
		File file = new File(folder.getRoot(), "export.xml");
		acc.export(handle, TASKS, new String[] { "NightlyLoad" }, "false", file);
		chains.deleteTaskChain(handle, "NightlyLoad");
		tasks.deleteTask(handle, "CopyOrders");
		tasks.deleteTask(handle, "LoadCustomers");
		tasks.deleteTask(handle, "CleanNames");
		assertTrue(definitions(engine).isEmpty());

		acc.importData(handle, file);
		assertEquals(before, definitions(engine));
	}

	@Test
	public void unknownTaskFailsTheExportUnlessIgnored() throws Exception {
		expectError("TASK_NOT_FOUND", () -> acc.export(handle, new String[] { "Nope", "LoadCustomers" }, new String[0], "false"));
		String data = acc.export(handle, new String[] { "Nope", "LoadCustomers" }, new String[0], "true");
		tasks.deleteTask(handle, "LoadCustomers");
		acc.importData(handle, data);
		assertTrue(tasks.doesTaskExist(handle, "LoadCustomers"));
	}
}
