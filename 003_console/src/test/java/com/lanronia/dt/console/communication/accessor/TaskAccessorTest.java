/*
 * Deploys three sample task definition files before each test, two by file path and one as text.
 * It then exercises TaskAccessor: listing tasks and segments, reading definitions, editing,
 * switching and comparing versions, editing run properties, starting, polling, aborting and
 * profiling. A batch test shows that calls made while batching return placeholders, and that the
 * real results come back from executeBatch. InfoAccessor supplies the status of an aborted run.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.BatchResultSet;
import com.lanronia.dt.console.communication.dataobjects.ComponentExecutionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionSummary;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskProfileInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskSegmentInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskVersionInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.task.ComponentInfo;
import com.lanronia.dt.console.communication.dataobjects.task.ParseTDF;
import com.lanronia.dt.console.communication.dataobjects.task.TaskDefinition;

/** Tasks through TaskAccessor and InfoAccessor against the stand-in engine, from the sample TDFs. */
public class TaskAccessorTest {

	/**
	 * The path is relative, so the tests must run from the directory that contains 003_console.
	 */
	static final String TDF = "003_console/src/test/resources/tdf/";

	@Rule
	public EngineRule engine = new EngineRule();

	private TaskAccessor tasks = new TaskAccessor();

	/**
	 * ScheduleListenerAccessorTest also uses TDF to deploy LoadCustomers and CopyOrders.
	 */
	@Before
	public void deployTasks() throws Exception {
		tasks.deployTask(engine.handle(), TDF + "CleanNames.tdf");
		tasks.deployTask(engine.handle(), TDF + "CopyOrders.tdf");
		tasks.deployTaskTDF(engine.handle(), new String(Files.readAllBytes(Paths.get(TDF + "LoadCustomers.tdf"))));
	}

	private static List<String> ids(TaskInfo[] infos) {
		List<String> ids = new ArrayList<String>();
		for (TaskInfo info : infos) {
			ids.add(info.getTaskId());
		}
		return ids;
	}

	@Test
	public void catalogue() throws Exception {
		TaskInfo[] list = tasks.getTasksList(engine.handle());
		// CleanNames is deployed but is a segment, so the task list holds only the two tasks, in
		// name order.
		assertEquals(List.of("CopyOrders", "LoadCustomers"), ids(list));
		assertEquals(1, list[0].getVersion());
		assertEquals(TaskInfo.STATE_COMPILED, list[0].getState());
		assertEquals(List.of("LoadCustomers"), ids(tasks.getTasksList(engine.handle(), new String[] {"LoadCustomers"})));
		// A task that has never run reports execution id -1.
		assertEquals(-1, tasks.getTasksDetails(engine.handle(), "CopyOrders")[0].getTaskExecutionId());

		TaskSegmentInfo[] segments = tasks.getTaskSegmentsList(engine.handle());
		assertEquals("CleanNames", segments[0].getTaskId());
		// CleanNames is used by CopyOrders, so it is marked referenced, and the two lookups below
		// are each other's reverse.
		assertTrue(segments[0].isReferenced());
		assertArrayEquals(new String[] {"CopyOrders"}, tasks.getTasksUsingTaskSegment(engine.handle(), "CleanNames"));
		assertArrayEquals(new String[] {"CleanNames"}, tasks.getTaskSegmentsInTask(engine.handle(), "CopyOrders"));
		assertTrue(tasks.doesTaskExist(engine.handle(), "LoadCustomers"));
		assertFalse(tasks.doesTaskExist(engine.handle(), "LoadOrders"));

		ComponentInfo[] components = tasks.getTaskComponents(engine.handle(), "CopyOrders");
		assertEquals("ReadOrders", components[0].getComponentName());
		assertEquals("FlatFileTransformer", components[0].getComponentType());
		// The local file is parsed and compared with the engine's copy, so the definition must
		// survive deployment with its component names, properties and description intact.
		TaskDefinition deployed = new ParseTDF().parse(new String(Files.readAllBytes(Paths.get(TDF + "CopyOrders.tdf"))));
		TaskDefinition read = tasks.getTaskDefinition(engine.handle(), "CopyOrders");
		assertArrayEquals(deployed.getComponentNames(), read.getComponentNames());
		assertArrayEquals(deployed.getComponentNames(), tasks.getTaskComponentInstanceNames(engine.handle(), "CopyOrders"));
		assertEquals(deployed.getComponentProperties("LoadOrders"), read.getComponentProperties("LoadOrders"));
		assertEquals(deployed.getDescription(), read.getDescription());
		// A null filter returns all three deployed definitions, including the segment.
		assertEquals(3, tasks.getTaskDefinitions(engine.handle(), null).length);
	}

	@Test
	public void deployEditAndVersions() throws Exception {
		// Editing deploys the edited file as version 2. Index 1 of the version list is version 2,
		// and it becomes active.
		tasks.editTaskTDF(engine.handle(), TDF + "CopyOrders-edited.tdf");
		TaskVersionInfo versions = tasks.getTaskVersions(engine.handle(), "CopyOrders");
		assertEquals(2, versions.getVersionData().size());
		assertTrue(((TaskVersionInfo.VersionData) versions.getVersionData().get(1)).isActive());
		assertEquals("500", tasks.getTaskDefinition(engine.handle(), "CopyOrders").getComponentProperties("ReadOrders").getProperty("CHUNKSIZE"));

		// Reactivating version 1 brings back its CHUNKSIZE of 100.
		tasks.setActiveVersion(engine.handle(), "CopyOrders", 1);
		assertEquals("100", tasks.getTaskDefinition(engine.handle(), "CopyOrders").getComponentProperties("ReadOrders").getProperty("CHUNKSIZE"));
		// The XML diff from version 1 to 2 shows the changed property as a removed line followed
		// by an added line.
		String diff = tasks.getTaskVersionDiff(engine.handle(), "CopyOrders", 1, 2, "XML");
		assertTrue(diff, diff.contains("<Removed>      Property name=\"CHUNKSIZE\" value=\"100\"</Removed>"));
		assertTrue(diff, diff.contains("<Added>      Property name=\"CHUNKSIZE\" value=\"500\"</Added>"));

		Properties taskProps = new Properties();
		taskProps.setProperty("LOG_LEVEL", "Error");
		TransformerRuntimeProperties reader = new TransformerRuntimeProperties();
		reader.setComponentInstanceName("ReadCustomers");
		reader.setRuntimeProperties(new Properties());
		reader.getRuntimeProperties().setProperty("DATAFILE", "more.txt");
		// Task-level properties and per-component properties are edited in one call, with
		// components named by instance name.
		tasks.editTaskProperties(engine.handle(), "LoadCustomers", taskProps, new TransformerRuntimeProperties[] {reader});
		TaskDefinition edited = tasks.getTaskDefinition(engine.handle(), "LoadCustomers");
		assertEquals("Error", edited.getTaskProperties().getProperty("LOG_LEVEL"));
		assertEquals("more.txt", edited.getComponentProperties("ReadCustomers").getProperty("DATAFILE"));

		tasks.deleteTask(engine.handle(), "LoadCustomers");
		assertFalse(tasks.doesTaskExist(engine.handle(), "LoadCustomers"));
	}

	@Test
	public void startMonitorAndAbort() throws Exception {
		// engine.file returns the path of the data file it wrote, which becomes the reader's input
		// in the Copy definition.
		String in = engine.file("names.csv", "id,name\n" + DebugAccessorTest.ROWS);
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("Copy", in, engine.path("out/names.csv"), 2, 2));
		// startTask returns the execution id as a String.
		int run = Integer.parseInt(tasks.startTask(engine.handle(), "Copy"));
		// This loop polls every 20 ms until the run ends and has no time limit of its own.
		while (tasks.isTaskRunning(engine.handle(), "Copy", run)) {
			Thread.sleep(20);
		}
		TaskExecutionSummary summary = tasks.getTaskExecutionSummary(engine.handle(), "Copy", run);
		assertEquals("Completed", summary.getStatus());
		assertEquals(5, summary.getRecordsRead());
		assertEquals(5, summary.getRecordsWritten());
		assertEquals(2, summary.getTransformersSummary().size());
		assertEquals("id,name\n" + DebugAccessorTest.ROWS, new String(Files.readAllBytes(Paths.get(engine.path("out/names.csv")))));
		List<?> components = tasks.getTaskExecutionInfo(engine.handle(), "Copy", "false").getComponetExecutionInfo();
		// Index 1 is the second component, and it received all 5 rows.
		assertEquals(5, ((ComponentExecutionInfo) components.get(1)).getInputRecords());
		// executeTask returns a TaskInfo whose state is already complete, whereas startTask
		// returns an id that must be polled.
		assertEquals(TaskInfo.STATE_COMPLETE, tasks.executeTask(engine.handle(), "Copy").getState());

		// Port 0 takes a free port. The socket accepts no requests, so the reader's request to it
		// is never answered. try-with-resources closes the socket only after the abort.
		try (ServerSocket silent = new ServerSocket(0)) {
			// its reader waits for a data file that never comes until the run is aborted
			tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("Wait", "http://localhost:" + silent.getLocalPort() + "/names.csv",
					engine.path("wait.csv"), 2, 2));
			run = Integer.parseInt(tasks.startTask(engine.handle(), "Wait"));
			assertTrue(tasks.isTaskRunning(engine.handle(), "Wait", run));
			// abortTask returns the id of the run it aborted.
			assertEquals(run, tasks.abortTask(engine.handle(), "Wait", run));
		}
		// The two-argument form checks for any run of the task rather than one execution.
		assertFalse(tasks.isTaskRunning(engine.handle(), "Wait"));
		TaskInfo details = tasks.getTasksDetails(engine.handle(), "Wait")[0];
		assertEquals(TaskInfo.STATE_ABORTED, details.getState());
		// An aborted run still records an end time and can be restarted.
		assertTrue(details.getEndTime() != null);
		TaskStatusInfo status = new InfoAccessor().getTaskStatusInfo(engine.handle(), "Wait", run);
		assertEquals("Aborted", status.getState());
		assertTrue(tasks.isTaskRestartable(engine.handle(), "Wait", run));
	}

	@Test
	public void profile() throws Exception {
		// The profile file is created under the rule's folder, and its path is what the profile
		// info reports back.
		String file = engine.folder().newFile("CopyOrders.prof").getPath();
		tasks.profileTask(engine.handle(), "CopyOrders", file);
		TaskProfileInfo info = tasks.getTaskProfileInfo(engine.handle(), "CopyOrders");
		assertTrue(info.isProfilingEnabled());
		assertEquals(file, info.getProfileFilePath());
		// A null path turns profiling off.
		tasks.profileTask(engine.handle(), "CopyOrders", null);
		assertFalse(tasks.getTaskProfileInfo(engine.handle(), "CopyOrders").isProfilingEnabled());
	}

	@Test
	public void batchOfTwoRequests() throws Exception {
		// While a batch is open, each call returns a placeholder, null or false, instead of its
		// result.
		engine.handle().startBatch();
		assertNull(tasks.getTasksList(engine.handle()));
		assertFalse(tasks.doesTaskExist(engine.handle(), "CopyOrders"));
		// Results come back in the order the requests were queued.
		BatchResultSet results = engine.handle().executeBatch();
		assertEquals(2, results.getSize());
		assertEquals(List.of("CopyOrders", "LoadCustomers"), ids((TaskInfo[]) results.getObject(0)));
		// The real answer is true, even though the call made while batching returned false.
		assertEquals(Boolean.TRUE, results.getObject(1));
	}

	@Test
	public void unknownTaskIsRefused() throws Exception {
		// LoadOrders is not a deployed task, so starting it fails.
		expectError("TASK_NOT_FOUND", () -> tasks.startTask(engine.handle(), "LoadOrders"));
	}
}
