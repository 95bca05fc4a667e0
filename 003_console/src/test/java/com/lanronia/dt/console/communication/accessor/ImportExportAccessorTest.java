package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lanronia.dt.console.communication.util.ImportHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore;

/** C21: tasks exported to a file and imported back through ImportExportAccessor against the stand-in engine. */
public class ImportExportAccessorTest {

	static final String[] TASKS = { "CopyOrders", "LoadCustomers" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private TaskAccessor tasks = new TaskAccessor();
	private ImportExportAccessor acc = new ImportExportAccessor();

	@Before
	public void deployTasks() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
		tasks.deployTask(handle, TaskAccessorTest.TDF + "CleanNames.tdf");
		tasks.deployTask(handle, TaskAccessorTest.TDF + "CopyOrders.tdf");
		tasks.deployTask(handle, TaskAccessorTest.TDF + "LoadCustomers.tdf");
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	/** The deployed definitions by task id, as the engine holds them. */
	static Map<String, String> definitions(EngineServer engine) {
		Map<String, String> defs = new TreeMap<String, String>();
		for (TaskStore.Task t : engine.state(TaskStore.class).tasks()) {
			defs.put(t.id, Xml.text(t.active().definition));
		}
		return defs;
	}

	@Test
	public void exportToAFileAndImportBack() throws Exception {
		Map<String, String> before = definitions(engine);
		File file = new File(folder.getRoot(), "export.xml");
		acc.export(handle, TASKS, new String[0], "false", file);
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

	@Test
	public void rollbackAfterAnIgnoringImportKeepsTheTasksThatWereThere() throws Exception {
		String data = acc.export(handle, TASKS, new String[0], "true");
		tasks.deleteTask(handle, "CopyOrders");
		ImportHandler handler = new ImportHandler(handle);
		handler.importData(data, true);
		assertTrue(tasks.doesTaskExist(handle, "CopyOrders"));

		handler.doRollback();
		assertFalse(tasks.doesTaskExist(handle, "CopyOrders"));
		assertTrue(tasks.doesTaskExist(handle, "LoadCustomers"));
		assertTrue(tasks.doesTaskExist(handle, "CleanNames"));
	}
}
