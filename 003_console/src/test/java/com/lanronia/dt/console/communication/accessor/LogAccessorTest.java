package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.LogInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.MessageTypeFilter;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/** C13: log settings, log lists and purges through LogAccessor against the stand-in engine. */
public class LogAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	private LogAccessor logs = new LogAccessor();

	/** A task of a reader and a writer, deployed; two runs, the first aborted, the second running. */
	static final String TDF = "<DTTaskDefinition TDF='load'><Task TaskId='load' NumOfComponents='2'>"
			+ "<Description>Loads the customers</Description>"
			+ "<Component TaskComponentId='read' ComponentName='FlatFileTransformer'><Links><Link LinkId='L1' TaskComponentId='write'>"
			+ "<StartIndex>1</StartIndex><EndIndex>1</EndIndex></Link></Links><Property name='DATAFILE' value='customers.txt'/></Component>"
			+ "<Component TaskComponentId='write' ComponentName='BulkTransformer'><Links/><Property name='TABLE' value='CUSTOMERS'/></Component>"
			+ "</Task></DTTaskDefinition>";

	static int[] runTwice(ServerHandle handle) throws Exception {
		TaskAccessor tasks = new TaskAccessor();
		tasks.deployTaskTDF(handle, TDF);
		int first = Integer.parseInt(tasks.startTask(handle, "load"));
		tasks.abortTask(handle, "load", first);
		return new int[] {first, Integer.parseInt(tasks.startTask(handle, "load"))};
	}

	@Test
	public void listFilterPageAndPurge() throws Exception {
		int[] runs = runTwice(engine.handle());
		LogInfoWrapper all = logs.getLogList(engine.handle(), "load", false);
		assertEquals(3, all.getAvailableRecordCount());
		LogInfo[] records = all.getLogInfo();
		assertEquals(runs[0], records[0].getExecutionId());
		assertTrue(records[1].getMessage().contains("aborted"));
		assertEquals(runs[1], records[2].getExecutionId());
		assertEquals("Info", records[2].getType());

		assertEquals(0, logs.getLogList(engine.handle(), "load", new MessageTypeFilter(true, true, true, false, false), false).getLogInfo().length);
		assertEquals(3, logs.getLogList(engine.handle(), "load", new MessageTypeFilter(false, false, false, true, false), false).getLogInfo().length);
		assertEquals(2, logs.getLogList(engine.handle(), "load", new int[] {runs[0]}, false).getLogInfo().length);

		LogInfoWrapper page = logs.getLogList(engine.handle(), "load", runs[0], 1, 1, false, false);
		assertEquals(2, page.getAvailableRecordCount());
		assertEquals(1, page.getLogInfo().length);
		assertEquals(records[0].getMessage(), page.getLogInfo()[0].getMessage());

		logs.purgeLogUptoLastNRun(engine.handle(), "load", 1);
		records = logs.getLogList(engine.handle(), "load", false).getLogInfo();
		assertEquals(1, records.length);
		assertEquals(runs[1], records[0].getExecutionId());
	}

	@Test
	public void purgeByAgeExecutionAndDate() throws Exception {
		int[] runs = runTwice(engine.handle());
		logs.purgeLog(engine.handle(), "load", 1);
		assertEquals(3, logs.getLogList(engine.handle(), "load", false).getLogInfo().length);
		logs.purgeLog(engine.handle(), new PurgeFilter[] {new PurgeFilter("load", new int[] {runs[1]})});
		assertEquals(2, logs.getLogList(engine.handle(), "load", false).getLogInfo().length);
		logs.purgeAllLogs(engine.handle(), new Date(System.currentTimeMillis() + 1000));
		assertEquals(0, logs.getLogList(engine.handle(), "load", false).getAvailableRecordCount());
		assertEquals(0, new InfoAccessor().getTaskStatusInfo(engine.handle(), "load", runs[0]).getLogStatusInfoList()[0].getNumberOfRecords());
	}

	@Test
	public void chainLogsAreTheLogsOfItsTaskRuns() throws Exception {
		TaskAccessor tasks = new TaskAccessor();
		for (String tdf : new String[] {"LoadCustomers", "CopyOrders"}) {
			tasks.deployTask(engine.handle(), TaskAccessorTest.TDF + tdf + ".tdf");
		}
		TaskChainAccessor chains = new TaskChainAccessor();
		chains.deployTaskChain(engine.handle(), TaskChainAccessorTest.CHAIN, true);
		int run = Integer.parseInt(chains.startTaskChain(engine.handle(), "NightlyLoad"));
		LogInfo[] records = logs.getLogListForChain(engine.handle(), "NightlyLoad", false).getLogInfo();
		assertEquals(1, records.length);
		assertEquals(run, records[0].getExecutionId());
		assertTrue(records[0].getMessage().startsWith("Task LoadCustomers"));
		assertTrue(new ServerFileAccessor().getTaskChainLogFile(engine.handle(), "NightlyLoad", run).endsWith(records[0].getMessage() + "\n"));

		logs.purgeAllChainLogs(engine.handle());
		assertEquals(0, logs.getLogListForChain(engine.handle(), "NightlyLoad", false).getAvailableRecordCount());
		expectError("Failed to get the log list.", () -> logs.getLogListForChain(engine.handle(), "Weekly", false));
	}

	@Test
	public void settingsAreKeptPerTypeAndTaskSettingsOverrideTheEngines() throws Exception {
		new TaskAccessor().deployTaskTDF(engine.handle(), TDF);
		logs.setLogSettings(engine.handle(), new LogSettingsInfo[] {setting(LogSettingsInfo.ERROR, true, true, true),
				setting(LogSettingsInfo.INFO, false, true, false)});
		logs.setLogSettings(engine.handle(), new LogSettingsInfo[] {setting(LogSettingsInfo.INFO, true, false, false)});
		LogSettingsInfo[] engineSettings = logs.getLogSettings(engine.handle());
		assertEquals(LogSettingsInfo.SUPPORTED_TYPES.length, engineSettings.length);
		assertEquals("Error", engineSettings[LogSettingsInfo.ERROR].getType());
		assertEquals("Info", engineSettings[LogSettingsInfo.INFO].getType());
		assertTrue(engineSettings[LogSettingsInfo.INFO].getConsole());
		assertFalse(engineSettings[LogSettingsInfo.INFO].getFile());

		logs.setLogSettings(engine.handle(), new LogSettingsInfo[] {setting(LogSettingsInfo.ERROR, false, false, true)}, "load");
		LogSettingsInfo[] taskSettings = logs.getLogSettings(engine.handle(), "load");
		assertEquals(LogSettingsInfo.SUPPORTED_TYPES.length, taskSettings.length);
		assertFalse(taskSettings[LogSettingsInfo.ERROR].getConsole());
		assertTrue(taskSettings[LogSettingsInfo.ERROR].getDatabase());
		assertTrue(logs.getLogSettings(engine.handle())[LogSettingsInfo.ERROR].getConsole());
	}

	@Test
	public void anUnknownTaskGivesTheClientsError() throws Exception {
		expectError("Failed to get the log list.", () -> logs.getLogList(engine.handle(), "nosuch", false));
		expectError("Failed to purge the log.", () -> logs.purgeLog(engine.handle(), "nosuch"));
		expectError("Failed to get the log settings.", () -> logs.getLogSettings(engine.handle(), "nosuch"));
	}

	private static LogSettingsInfo setting(int type, boolean console, boolean file, boolean database) throws Exception {
		LogSettingsInfo s = new LogSettingsInfo();
		s.setType(type);
		s.setConsole(console);
		s.setFile(file);
		s.setDatabase(database);
		return s;
	}
}
