package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.PropertyGroupAccessorTest.assertFails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.task.TaskProgress;
import com.lanronia.dt.console.communication.dataobjects.taskchain.DetailedTaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.taskchain.ParseTCDF;
import com.lanronia.dt.console.communication.dataobjects.taskchain.TCDFGenerator;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.handlers.TaskStore;

/**
 * C9: task chains through TaskChainAccessor against the stand-in engine. The stand-in runs no components, so the
 * test ends the task runs itself (TaskStore.finish), as a finished component run would.
 */
public class TaskChainAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final String CHAIN = "003_console/src/test/resources/taskchain/NightlyLoad.xml";

	private EngineServer engine;
	private ServerHandle handle;
	private final TaskChainAccessor acc = new TaskChainAccessor();

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
		TaskAccessor tasks = new TaskAccessor();
		for (String tdf : new String[] { "CleanNames", "LoadCustomers", "CopyOrders" }) {
			tasks.deployTask(handle, TaskAccessorTest.TDF + tdf + ".tdf");
		}
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	private static String text(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/** Ends the latest run of a task, as its components finishing would. */
	private void finish(String taskId, String state) {
		TaskStore store = engine.state(TaskStore.class);
		store.finish(store.executions(taskId).get(0), state);
	}

	private static String tcdf(TaskChainInfo info) {
		return new TCDFGenerator().getTCDF(info);
	}

	private static String states(TaskChainRunInfo run) {
		StringBuilder sb = new StringBuilder(run.getTaskChainStatus());
		for (TaskProgress p : run.getTaskProgressInfo()) {
			sb.append(' ').append(p.getTaskId()).append('=').append(p.getExecStatus());
		}
		return sb.toString();
	}

	@Test
	public void deployRunStopResumeAndDelete() throws Exception {
		acc.deployTaskChain(handle, CHAIN, true);
		TaskChainInfo back = acc.getTaskChain(handle, "NightlyLoad");
		assertEquals(tcdf(new ParseTCDF().parse(text(CHAIN))), tcdf(back));
		assertEquals("true", back.getProperties().getProperty("IS_RESUMABLE"));
		assertEquals(new HashSet<String>(Arrays.asList("LoadCustomers", "CopyOrders")),
				new HashSet<String>(Arrays.asList(acc.getTasksInTaskChain(handle, "NightlyLoad"))));
		assertEquals(2, acc.getTaskInfosInTaskChain(handle, "NightlyLoad").length);

		int id = Integer.parseInt(acc.startTaskChain(handle, "NightlyLoad"));
		assertTrue(acc.isTaskChainRunning(handle, "NightlyLoad"));
		assertEquals("Running LoadCustomers=Running", states(acc.getTaskChainRunInfo(handle, "NightlyLoad", id)));

		acc.stopTaskChain(handle, "NightlyLoad");
		assertFalse(acc.isTaskChainRunning(handle, "NightlyLoad"));
		assertTrue(acc.isTaskChainResumable(handle, "NightlyLoad", id));
		assertEquals("Stopped LoadCustomers=Aborted", states(acc.getTaskChainRunInfo(handle, "NightlyLoad")[0]));

		acc.resumeTaskChain(handle, "NightlyLoad", id);
		finish("LoadCustomers", "Completed");
		assertEquals("Running LoadCustomers=Aborted LoadCustomers=Completed CopyOrders=Running",
				states(acc.getTaskChainRunInfo(handle, "NightlyLoad", id)));
		finish("CopyOrders", "Completed");
		DetailedTaskChainRunInfo detail = acc.getTaskChainExecInfo(handle, "NightlyLoad", id);
		assertEquals("Completed", detail.getTCRunInfo().getTaskChainStatus());
		assertEquals(3, detail.getTaskInfoList().size());
		TaskChainStatusInfo status = new InfoAccessor().getTaskChainStatusInfo(handle, "NightlyLoad", id);
		assertEquals("Completed", status.getState());
		assertEquals(3, status.getTaskStatusInfoList().length);
		assertFalse(acc.isTaskChainResumable(handle, "NightlyLoad", id));

		acc.deleteTaskChain(handle, "NightlyLoad");
		assertFalse(acc.doesTaskChainExist(handle, "NightlyLoad"));
	}

	@Test
	public void abortEventsEditAndRuntimeGroupOfAChainInfo() throws Exception {
		TaskChainInfo info = new TaskChainInfo("Recovery");
		info.setUIInfo("<Layout/>");
		Properties props = new Properties();
		props.setProperty("OWNER", "ops");
		info.setProperties(props);
		RunTaskActionInfo action = new RunTaskActionInfo("CopyOrders", "!LoadCustomers");
		ChainEventInfo event = new ChainEventInfo("Recovery_EVENT_1");
		event.setSourceTaskName("LoadCustomers");
		event.setEventCondition("Aborted");
		action.setEventInfo(event);
		info.addRunTaskAction(action);
		acc.addTaskChain(handle, info);
		TaskChainInfo[] all = acc.getAllTaskChains(handle);
		assertEquals(1, all.length);
		assertEquals(tcdf(info), tcdf(all[0]));
		assertEquals(props, all[0].getProperties());

		new TaskChainRuntimePropertyGroupAccessor().addPropertyGroup(handle, "nightly", props);
		TaskChainRunInfo run = acc.executeTaskChain(handle, "Recovery", "nightly");
		assertEquals("Running LoadCustomers=Running", states(run));
		new TaskAccessor().abortTask(handle, "LoadCustomers");
		assertEquals("Running LoadCustomers=Aborted CopyOrders=Running",
				states(acc.getTaskChainRunInfo(handle, "Recovery", run.getTaskChainExecutionId())));
		finish("CopyOrders", "Completed");
		assertEquals("Completed", acc.getTaskChainRunInfo(handle, "Recovery")[0].getTaskChainStatus());

		event.setEventStatus(false);
		acc.editTaskChain(handle, info);
		assertEquals(tcdf(info), tcdf(acc.getTaskChain(handle, "Recovery")));
		int id = acc.executeTaskChain(handle, "Recovery").getTaskChainExecutionId();
		new TaskAccessor().abortTask(handle, "LoadCustomers");
		assertEquals("Aborted LoadCustomers=Aborted", states(acc.getTaskChainRunInfo(handle, "Recovery", id)));
		assertFalse(acc.isTaskChainResumable(handle, "Recovery", id));
		assertFails(() -> acc.resumeTaskChain(handle, "Recovery", id), "TASK_CHAIN_NOT_RESUMABLE");
		assertEquals(2, acc.getTaskChainRunInfo(handle, "Recovery", new Timestamp(0), null, null, null).length);
		assertEquals(0, acc.getTaskChainRunInfo(handle, "Recovery", null, null,
				new Timestamp(System.currentTimeMillis() + 60000), null).length);
	}

	@Test
	public void unknownNamesAndRefusalsGiveTheClientsError() throws Exception {
		assertFails(() -> acc.getTaskChain(handle, "Weekly"), "TASK_CHAIN_NOT_FOUND");
		assertFails(() -> acc.startTaskChain(handle, "Weekly"), "TASK_CHAIN_NOT_FOUND");
		assertFails(() -> acc.deleteTaskChain(handle, "Weekly"), "TASK_CHAIN_NOT_FOUND");
		assertFails(() -> acc.deployTaskChain(handle, text(CHAIN).replace("\"CopyOrders", "\"Archive"), false),
				"TASK_NOT_FOUND");
		acc.deployTaskChain(handle, CHAIN);
		assertFails(() -> acc.deployTaskChain(handle, CHAIN), "TASK_CHAIN_EXISTS");
		assertFails(() -> acc.stopTaskChain(handle, "NightlyLoad"), "TASK_CHAIN_NOT_RUNNING");
		assertFails(() -> acc.startTaskChain(handle, "NightlyLoad", "weekly"), "PROPERTY_GROUP_NOT_FOUND");
		assertFalse(acc.isTaskChainRunning(handle, "NightlyLoad"));
	}
}
