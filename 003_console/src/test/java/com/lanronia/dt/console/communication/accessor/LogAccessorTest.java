/*
 * Tests LogAccessor against an engine that holds real run logs. runTwice deploys task load, makes
 * its output path a folder so the first run fails in the writer, then removes the folder so the
 * second run completes, and returns both execution ids. The tests list these logs whole and
 * filtered by type, component, run and page, and purge them by run count, age, run filter and
 * date. They also read chain logs, set log settings at engine and task level, and check the
 * client's messages for an unknown task or chain.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.LogInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.MessageTypeFilter;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;

/** Log settings, log lists and purges through LogAccessor against the stand-in engine. */
public class LogAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	private LogAccessor logs = new LogAccessor();

	/** Task load (DebugAccessorTest.tdf) run twice: the first run fails (its writer's file is a folder), the second copies. */
	static int[] runTwice(EngineRule engine) throws Exception {
		TaskAccessor tasks = new TaskAccessor();
		String in = engine.file("names.csv", "id,name\n" + DebugAccessorTest.ROWS);
		tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("load", in, engine.path("load.csv"), 2, 2));
		// A folder at the output path makes the writer fail to open its file. That failure is the
		// single error record the tests expect.
		Files.createDirectory(Paths.get(engine.path("load.csv")));
		int first = tasks.executeTask(engine.handle(), "load").getTaskExecutionId();
		// The folder is removed again so the second run can write load.csv.
		Files.delete(Paths.get(engine.path("load.csv")));
		return new int[] {first, tasks.executeTask(engine.handle(), "load").getTaskExecutionId()};
	}

	/** The message of the first run's writer. */
	static final String ERROR = "Cannot open the data file %s for writing: %s (Is a directory)";

	/** How many of the records are of the run. */
	private static int of(LogInfo[] records, int run) {
		// of() counts the records whose execution id matches the run, to size expected results.
		int n = 0;
		for (LogInfo r : records) {
			n += r.getExecutionId() == run ? 1 : 0;
		}
		return n;
	}

	@Test
	public void listFilterPageAndPurge() throws Exception {
		int[] runs = runTwice(engine);
		LogInfoWrapper all = logs.getLogList(engine.handle(), "load", false);
		LogInfo[] records = all.getLogInfo();
		assertEquals(records.length, all.getAvailableRecordCount());
		// Records come oldest first: the first record belongs to the failed run, and the last is
		// the completion of the second run.
		assertEquals(runs[0], records[0].getExecutionId());
		assertTrue(records[records.length - 1].getMessage().endsWith("completed"));
		assertEquals("Info", records[0].getType());

		// This filter selects exactly the writer's one error record. The filter two lines below
		// selects every record except that one.
		LogInfo[] errors = logs.getLogList(engine.handle(), "load", new MessageTypeFilter(true, true, true, false, false), false).getLogInfo();
		assertEquals(1, errors.length);
		assertEquals("WriteNames", errors[0].getComponentId());
		// ERROR holds two %s slots, and replace fills both with the output path.
		assertEquals(ERROR.replace("%s", engine.path("load.csv")), errors[0].getMessage());
		assertEquals(records.length - 1, logs.getLogList(engine.handle(), "load", new MessageTypeFilter(false, false, false, true, false), false).getLogInfo().length);
		LogInfo[] writer = logs.getLogList(engine.handle(), "load", false, new String[] {"WriteNames"}).getLogInfo();
		assertTrue(writer.length > 1 && writer[writer.length - 1].getComponentId().equals("WriteNames"));
		assertEquals(of(records, runs[0]), logs.getLogList(engine.handle(), "load", new int[] {runs[0]}, false).getLogInfo().length);

		// With n records in the first run, the count is n but only one record is returned. That
		// record equals records[n-2], the run's next-to-last record, because the first run's
		// records lead the full list.
		LogInfoWrapper page = logs.getLogList(engine.handle(), "load", runs[0], 1, 1, false, false);
		assertEquals(of(records, runs[0]), page.getAvailableRecordCount());
		assertEquals(1, page.getLogInfo().length);
		assertEquals(records[of(records, runs[0]) - 2].getMessage(), page.getLogInfo()[0].getMessage());

		// Keeping only the last run leaves just the second run's records.
		logs.purgeLogUptoLastNRun(engine.handle(), "load", 1);
		records = logs.getLogList(engine.handle(), "load", false).getLogInfo();
		assertEquals(of(records, runs[1]), records.length);
	}

	@Test
	public void purgeByAgeExecutionAndDate() throws Exception {
		int[] runs = runTwice(engine);
		LogInfo[] records = logs.getLogList(engine.handle(), "load", false).getLogInfo();
		// This purge removes nothing from logs written moments ago, so the count stays the same.
		logs.purgeLog(engine.handle(), "load", 1);
		assertEquals(records.length, logs.getLogList(engine.handle(), "load", false).getLogInfo().length);
		// The filter names only the second run, so only the first run's records are left.
		logs.purgeLog(engine.handle(), new PurgeFilter[] {new PurgeFilter("load", new int[] {runs[1]})});
		assertEquals(of(records, runs[0]), logs.getLogList(engine.handle(), "load", false).getLogInfo().length);
		// The cutoff is one second ahead, so every record already written is older and gets
		// purged.
		logs.purgeAllLogs(engine.handle(), new Date(System.currentTimeMillis() + 1000));
		assertEquals(0, logs.getLogList(engine.handle(), "load", false).getAvailableRecordCount());
		// The run's log status also reports zero records after the purge.
		assertEquals(0, new InfoAccessor().getTaskStatusInfo(engine.handle(), "load", runs[0]).getLogStatusInfoList()[0].getNumberOfRecords());
	}

	@Test
	public void chainLogsAreTheLogsOfItsTaskRuns() throws Exception {
		TaskAccessor tasks = new TaskAccessor();
		String in = engine.file("names.csv", "id,name\n" + DebugAccessorTest.ROWS);
		for (String task : new String[] {"LoadCustomers", "CopyOrders"}) {
			tasks.deployTaskTDF(engine.handle(), DebugAccessorTest.tdf(task, in, engine.path(task + ".csv"), 2, 2));
		}
		TaskChainAccessor chains = new TaskChainAccessor();
		chains.deployTaskChain(engine.handle(), TaskChainAccessorTest.CHAIN, true);
		// startTaskChain returns the chain run id as a string. Polling every 20 ms waits until the
		// chain has finished.
		int run = Integer.parseInt(chains.startTaskChain(engine.handle(), "NightlyLoad"));
		while (chains.isTaskChainRunning(engine.handle(), "NightlyLoad")) {
			Thread.sleep(20);
		}
		LogInfo[] records = logs.getLogListForChain(engine.handle(), "NightlyLoad", false).getLogInfo();
		// Every record of the chain log carries the chain's run id.
		assertEquals(records.length, of(records, run));
		assertTrue(records[0].getMessage().startsWith("Task LoadCustomers"));
		String last = records[records.length - 1].getMessage();
		assertTrue(last, last.startsWith("Task CopyOrders") && last.endsWith("completed"));
		// The chain log file ends with the last record's message and a newline.
		assertTrue(new ServerFileAccessor().getTaskChainLogFile(engine.handle(), "NightlyLoad", run).endsWith(last + "\n"));

		logs.purgeAllChainLogs(engine.handle());
		assertEquals(0, logs.getLogListForChain(engine.handle(), "NightlyLoad", false).getAvailableRecordCount());
		// The unknown chain gives the client's own message, not an engine code.
		expectError("Failed to get the log list.", () -> logs.getLogListForChain(engine.handle(), "Weekly", false));
	}

	@Test
	public void settingsAreKeptPerTypeAndTaskSettingsOverrideTheEngines() throws Exception {
		// The task is only deployed, so that task-level settings have a target. names.csv is never
		// created here.
		new TaskAccessor().deployTaskTDF(engine.handle(), DebugAccessorTest.tdf("load", engine.path("names.csv"), engine.path("load.csv"), 2, 2));
		logs.setLogSettings(engine.handle(), new LogSettingsInfo[] {setting(LogSettingsInfo.ERROR, true, true, true),
				setting(LogSettingsInfo.INFO, false, true, false)});
		// The second call names only INFO. The ERROR setting from the first call is still checked
		// two calls later.
		logs.setLogSettings(engine.handle(), new LogSettingsInfo[] {setting(LogSettingsInfo.INFO, true, false, false)});
		LogSettingsInfo[] engineSettings = logs.getLogSettings(engine.handle());
		// The settings come back as one entry per supported type, indexed by the type constants.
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
		// The task-level ERROR setting leaves the engine's own ERROR setting unchanged.
		assertTrue(logs.getLogSettings(engine.handle())[LogSettingsInfo.ERROR].getConsole());
	}

	@Test
	public void anUnknownTaskGivesTheClientsError() throws Exception {
		// Each unknown task gives a fixed message of the client instead of an engine code.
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
