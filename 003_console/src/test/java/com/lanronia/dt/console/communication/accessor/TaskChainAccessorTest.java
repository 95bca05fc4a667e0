/*
 * Drives task chains through TaskChainAccessor against the engine that EngineRule provides. Before
 * every test, two tasks are deployed fresh. LoadCustomers reads a URL on a local server socket
 * that never sends an answer, so it keeps running. CopyOrders copies a local CSV file. Each test
 * builds or deploys a chain, then starts it and stops, aborts, resumes or waits for it. Runs are
 * compared through states(), which flattens a run into its chain status followed by
 * taskId=execStatus pairs. Chain definitions are compared as the text TCDFGenerator writes for
 * them, not as objects.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectErrorEnding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.TaskStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.task.TaskProgress;
import com.lanronia.dt.console.communication.dataobjects.taskchain.DetailedTaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.taskchain.ParseTCDF;
import com.lanronia.dt.console.communication.dataobjects.taskchain.TCDFGenerator;

/**
 * Task chains through TaskChainAccessor against the stand-in engine, of two tasks (DebugAccessorTest.tdf) whose
 * first, LoadCustomers, reads from a server that never answers, so it runs until it is stopped or aborted, and of
 * three tasks that end.
 */
public class TaskChainAccessorTest {

	/**
	 * JUnit builds a new test object for each test method, so each test gets its own EngineRule
	 * instance.
	 */
	@Rule
	public EngineRule engine = new EngineRule();

	/**
	 * The path is relative to the working directory, so the tests must run from the directory that
	 * holds 003_console.
	 */
	static final String CHAIN = "003_console/src/test/resources/taskchain/NightlyLoad.xml";

	private final TaskChainAccessor acc = new TaskChainAccessor();
	/**
	 * Deploys, edits and aborts the single tasks that the chains run.
	 */
	private final TaskAccessor tasks = new TaskAccessor();
	/**
	 * Bound but never accepted on, so a reader pointed at it waits for data that never comes.
	 */
	private ServerSocket silent;
	/**
	 * Path of names.csv, which holds a header line and DebugAccessorTest.ROWS; tests use it as a
	 * source that can be read at once.
	 */
	private String in;

	@Before
	public void deployTasks() throws Exception {
		// Port 0 lets the system pick a free port, and getLocalPort then gives the one chosen for
		// the URL.
		silent = new ServerSocket(0);
		in = engine.file("names.csv", "id,name\n" + DebugAccessorTest.ROWS);
		// LoadCustomers reads from the silent socket, so it stays Running until it is stopped or
		// aborted.
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("LoadCustomers", "http://localhost:" + silent.getLocalPort() + "/names.csv",
				engine.path("customers.csv"), 2, 2));
		// CopyOrders writes orders.csv, which the Archive task in the third test reads as its
		// input.
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("CopyOrders", in, engine.path("orders.csv"), 2, 2));
	}

	@After
	public void closeServer() throws Exception {
		// Releases the port picked in deployTasks; nothing else closes the socket.
		silent.close();
	}

	private static String text(String path) throws Exception {
		// Reads the whole file as UTF-8; the tests use this text to parse the chain file and to
		// alter it.
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/** The chain's run, when the chain no longer runs. */
	private TaskChainRunInfo ended(String chain, int id) throws Exception {
		// Polls every 20 ms with no time limit, so a chain that never stops running hangs the
		// test.
		while (acc.isTaskChainRunning(engine.handle(), chain)) {
			Thread.sleep(20);
		}
		return acc.getTaskChainRunInfo(engine.handle(), chain, id);
	}

	private static String tcdf(TaskChainInfo info) {
		return new TCDFGenerator().getTCDF(info);
	}

	/**
	 * For example, status Completed with progress LoadCustomers Aborted, then CopyOrders
	 * Completed, gives "Completed LoadCustomers=Aborted CopyOrders=Completed". A task run twice
	 * shows up twice.
	 */
	private static String states(TaskChainRunInfo run) {
		StringBuilder sb = new StringBuilder(run.getTaskChainStatus());
		for (TaskProgress p : run.getTaskProgressInfo()) {
			sb.append(' ').append(p.getTaskId()).append('=').append(p.getExecStatus());
		}
		return sb.toString();
	}

	@Test
	public void deployRunStopResumeAndDelete() throws Exception {
		acc.deployTaskChain(engine.handle(), CHAIN, true);
		TaskChainInfo back = acc.getTaskChain(engine.handle(), "NightlyLoad");
		// Both sides go through parse and regenerate, so layout or attribute order in the file
		// itself cannot make them differ.
		assertEquals(tcdf(new ParseTCDF().parse(text(CHAIN))), tcdf(back));
		// The chain read back must carry IS_RESUMABLE=true, which the resume later in this test
		// depends on.
		assertEquals("true", back.getProperties().getProperty("IS_RESUMABLE"));
		// Compared as sets, so the order in which the engine returns task names does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("LoadCustomers", "CopyOrders")),
				new HashSet<String>(Arrays.asList(acc.getTasksInTaskChain(engine.handle(), "NightlyLoad"))));
		assertEquals(2, acc.getTaskInfosInTaskChain(engine.handle(), "NightlyLoad").length);

		// The run id comes back as text and is used below to address this run.
		int id = Integer.parseInt(acc.startTaskChain(engine.handle(), "NightlyLoad"));
		assertTrue(acc.isTaskChainRunning(engine.handle(), "NightlyLoad"));
		// Only LoadCustomers has started, and it stays Running because its source never answers;
		// CopyOrders has no entry yet.
		assertEquals("Running LoadCustomers=Running", states(acc.getTaskChainRunInfo(engine.handle(), "NightlyLoad", id)));

		acc.stopTaskChain(engine.handle(), "NightlyLoad");
		// Checked at once without polling, so the stop must already have taken effect when
		// stopTaskChain returns.
		assertFalse(acc.isTaskChainRunning(engine.handle(), "NightlyLoad"));
		assertTrue(acc.isTaskChainResumable(engine.handle(), "NightlyLoad", id));
		// The overload without an id returns the runs as an array; [0] is the only run. The
		// stopped chain reports its running task as Aborted.
		assertEquals("Stopped LoadCustomers=Aborted", states(acc.getTaskChainRunInfo(engine.handle(), "NightlyLoad")[0]));

		// Points LoadCustomers at the local file so that its rerun after resume can complete.
		tasks.editTaskTDF(engine.handle(), engine.file("load.tdf", DebugAccessorTest.tdf("LoadCustomers", in, engine.path("customers.csv"), 2, 2)));
		acc.resumeTaskChain(engine.handle(), "NightlyLoad", id);
		TaskChainRunInfo run = ended("NightlyLoad", id);
		// Resume keeps the same run id. The first LoadCustomers entry stays Aborted, and a second
		// entry for its rerun comes before CopyOrders.
		assertEquals("Completed LoadCustomers=Aborted LoadCustomers=Completed CopyOrders=Completed", states(run));
		// Index 2 is the CopyOrders entry. The test expects 5 rows from names.csv to reach its
		// output.
		assertEquals(5, run.getTaskProgressInfo()[2].getOutputRowCount());
		DetailedTaskChainRunInfo detail = acc.getTaskChainExecInfo(engine.handle(), "NightlyLoad", id);
		assertEquals("Completed", detail.getTCRunInfo().getTaskChainStatus());
		// Three entries, as in the progress list, with the rerun of LoadCustomers counted.
		assertEquals(3, detail.getTaskInfoList().size());
		TaskChainStatusInfo status = new InfoAccessor().getTaskChainStatusInfo(engine.handle(), "NightlyLoad", id);
		assertEquals("Completed", status.getState());
		assertEquals(3, status.getTaskStatusInfoList().length);
		for (TaskStatusInfo task : status.getTaskStatusInfoList()) {
			// Each task status lists two transformer statuses.
			assertEquals(2, task.getTransformerStatusInfoList().length);
		}
		// Once the run has completed, it is no longer resumable.
		assertFalse(acc.isTaskChainResumable(engine.handle(), "NightlyLoad", id));

		acc.deleteTaskChain(engine.handle(), "NightlyLoad");
		assertFalse(acc.doesTaskChainExist(engine.handle(), "NightlyLoad"));
	}

	@Test
	public void abortEventsEditAndRuntimeGroupOfAChainInfo() throws Exception {
		TaskChainInfo info = new TaskChainInfo("Recovery");
		info.setUIInfo("<Layout/>");
		Properties props = new Properties();
		props.setProperty("OWNER", "ops");
		info.setProperties(props);
		// The "!" prefix on the precondition goes with the Aborted event condition set below, so
		// CopyOrders runs when LoadCustomers aborts.
		RunTaskActionInfo action = new RunTaskActionInfo("CopyOrders", "!LoadCustomers");
		ChainEventInfo event = new ChainEventInfo("Recovery_EVENT_1");
		event.setSourceTaskName("LoadCustomers");
		event.setEventCondition("Aborted");
		action.setEventInfo(event);
		info.addRunTaskAction(action);
		acc.addTaskChain(engine.handle(), info);
		// Only this chain exists on this test's engine, so exactly one comes back.
		TaskChainInfo[] all = acc.getAllTaskChains(engine.handle());
		assertEquals(1, all.length);
		assertEquals(tcdf(info), tcdf(all[0]));
		// Properties.equals compares the entries, so OWNER=ops must survive the round trip.
		assertEquals(props, all[0].getProperties());

		// Registers the group "nightly" that the next start names.
		new TaskChainRuntimePropertyGroupAccessor().addPropertyGroup(engine.handle(), "nightly", props);
		int first = Integer.parseInt(acc.startTaskChain(engine.handle(), "Recovery", "nightly"));
		// The abort fires the enabled event, so CopyOrders runs and the chain ends Completed.
		tasks.abortTask(engine.handle(), "LoadCustomers");
		assertEquals("Completed LoadCustomers=Aborted CopyOrders=Completed", states(ended("Recovery", first)));

		// Changes the event already held by info; editTaskChain then sends the changed definition,
		// and the next line checks it reads back the same.
		event.setEventStatus(false);
		acc.editTaskChain(engine.handle(), info);
		assertEquals(tcdf(info), tcdf(acc.getTaskChain(engine.handle(), "Recovery")));
		int id = Integer.parseInt(acc.startTaskChain(engine.handle(), "Recovery"));
		tasks.abortTask(engine.handle(), "LoadCustomers");
		// With the event disabled, nothing follows the abort, so the chain itself ends Aborted.
		// The state is read without polling.
		assertEquals("Aborted LoadCustomers=Aborted", states(acc.getTaskChainRunInfo(engine.handle(), "Recovery", id)));
		assertFalse(acc.isTaskChainResumable(engine.handle(), "Recovery", id));
		expectErrorEnding("TASK_CHAIN_NOT_RESUMABLE", () -> acc.resumeTaskChain(engine.handle(), "Recovery", id));
		// Both runs of Recovery start after the epoch, so a lower bound of Timestamp(0) keeps
		// both; the null arguments leave the other filters open.
		assertEquals(2, acc.getTaskChainRunInfo(engine.handle(), "Recovery", new Timestamp(0), null, null, null).length);
		// A time one minute ahead, in the third filter position, matches neither run.
		assertEquals(0, acc.getTaskChainRunInfo(engine.handle(), "Recovery", null, null,
				new Timestamp(System.currentTimeMillis() + 60000), null).length);
	}

	@Test
	public void executeAnswersWhenTheRunHasEndedAndGivesEachTaskItsRuntimeProperties() throws Exception {
		// Stage reads a file that is not there unless its runtime properties name another; Archive reads CopyOrders' output
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("Stage", engine.path("missing.csv"), engine.path("staged.csv"), 2, 2));
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("Archive", engine.path("orders.csv"), engine.path("archive.csv"), 2, 2));
		TaskChainInfo info = new TaskChainInfo("Pipeline");
		// For i=1 the loop makes CopyOrders run after Stage completes, and for i=2 Archive after
		// CopyOrders, with events numbered 1 and 2.
		String[] order = { "Stage", "CopyOrders", "Archive" };
		for (int i = 1; i < order.length; i++) {
			RunTaskActionInfo action = new RunTaskActionInfo(order[i], order[i - 1]);
			ChainEventInfo event = new ChainEventInfo("Pipeline_EVENT_" + i);
			event.setSourceTaskName(order[i - 1]);
			event.setEventCondition("Completed");
			action.setEventInfo(event);
			info.addRunTaskAction(action);
		}
		acc.addTaskChain(engine.handle(), info);
		TransformerRuntimeProperties reader = new TransformerRuntimeProperties();
		// Must equal the reader's component instance name in the definitions built by
		// DebugAccessorTest.tdf, or the property reaches no component.
		reader.setComponentInstanceName("ReadNames");
		Properties props = new Properties();
		// Overrides Stage's missing.csv with names.csv, so Stage can complete.
		props.setProperty("DATAFILE", in);
		reader.setRuntimeProperties(props);
		TaskRuntimeProperties stage = new TaskRuntimeProperties("Stage");
		stage.addTransformerRuntimeProperties(reader);
		// Returns the finished run, so unlike the tests above this one needs no polling. Only
		// Stage gets runtime properties.
		TaskChainRunInfo run = acc.executeTaskChain(engine.handle(), "Pipeline", null, new TaskRuntimeProperties[] { stage });
		assertEquals("Completed Stage=Completed CopyOrders=Completed Archive=Completed", states(run));
		// Each task passes the same 5 rows on, so every task in the chain outputs 5.
		for (TaskProgress p : run.getTaskProgressInfo()) {
			assertEquals(5, p.getOutputRowCount());
		}
	}

	@Test
	public void unknownNamesAndRefusalsGiveTheClientsError() throws Exception {
		expectErrorEnding("TASK_CHAIN_NOT_FOUND", () -> acc.getTaskChain(engine.handle(), "Weekly"));
		// Rewrites every attribute value that starts with CopyOrders to name Archive, a task not
		// deployed in this test. The altered XML text is passed in place of a path.
		expectErrorEnding("TASK_NOT_FOUND",
				() -> acc.deployTaskChain(engine.handle(), text(CHAIN).replace("\"CopyOrders", "\"Archive"), false));
		acc.deployTaskChain(engine.handle(), CHAIN);
		// A second deploy under the same chain name is refused.
		expectErrorEnding("TASK_CHAIN_EXISTS", () -> acc.deployTaskChain(engine.handle(), CHAIN));
	}
}
