/*
 * Deploys two tasks and the NightlyLoad chain before each test, so schedules and directory
 * listeners have real targets. Schedules are built with ScheduleData and compared field by field
 * after reading them back. Listeners are built as Properties keyed by DLHelper constants and
 * converted by DLHelper into the info objects that the task accessor (DirectoryListenerAccessor)
 * and the chain accessor (DirectoryListenerTCAccessor) send. The tests also check that each
 * listener accessor lists and reads only its own kind.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectErrorEnding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ScheduleData;
import com.lanronia.dt.console.communication.dataobjects.ScheduledJob;
import com.lanronia.dt.console.communication.dataobjects.constants.DirectoryListenerState;
import com.lanronia.dt.console.communication.dataobjects.job.ComponentDetails;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerTaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.job.TaskDetails;
import com.lanronia.dt.console.communication.util.DLHelper;

/**
 * Schedules of tasks and chains, and directory listeners starting a task or a chain, through their
 * accessors against the stand-in engine.
 */
public class ScheduleListenerAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	/**
	 * The three accessors share the engine handle from the rule. None of them keeps its own state
	 * between calls.
	 */
	private final ScheduleAccessor schedules = new ScheduleAccessor();
	private final DirectoryListenerAccessor listeners = new DirectoryListenerAccessor();
	private final DirectoryListenerTCAccessor chainListeners = new DirectoryListenerTCAccessor();

	/**
	 * The schedule and listener calls name these tasks and the chain, so they must be deployed
	 * first. The chain is deployed last, after the tasks it uses.
	 */
	@Before
	public void deployTasksAndChain() throws Exception {
		for (String tdf : new String[] { "LoadCustomers", "CopyOrders" }) {
			new TaskAccessor().deployTask(engine.handle(), TaskAccessorTest.TDF + tdf + ".tdf");
		}
		new TaskChainAccessor().deployTaskChain(engine.handle(), TaskChainAccessorTest.CHAIN);
	}

	/**
	 * Calendar months are zero-based, so month 3 becomes index 2 (March). Calling clear() first
	 * zeroes the seconds and milliseconds, so two Dates built from the same arguments compare
	 * equal in assertTiming. The default time zone is used.
	 */
	private static Date date(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTime();
	}

	/** A schedule starting on 1 March 2030 14:30; recurring every interval of the type (0: once), until 2031. */
	private static ScheduleData schedule(String name, int type, int interval) {
		ScheduleData s = new ScheduleData(name);
		s.setStartDate(date(2030, 3, 1, 14, 30));
		// Type 0 leaves the schedule non-recurring, with no end date and no interval fields set.
		if (type > 0) {
			s.setRecurringValue(true);
			s.setEndDate(date(2031, 1, 1, 0, 0));
			s.setIntervalType(type);
			// For HOUR_MIN, the interval goes into the hours and the minutes are fixed at 15. For
			// example, interval 2 gives hours 2 and minutes 15. Any type other than HOUR_MIN or
			// DAYS, including MONTHS, sets months.
			if (type == ScheduleData.HOUR_MIN) {
				s.setHours(interval);
				s.setMinutes(15);
			} else if (type == ScheduleData.DAYS) {
				s.setDays(interval);
			} else {
				s.setMonths(interval);
			}
		}
		return s;
	}

	/**
	 * The interval fields are compared only for recurring schedules, because the once-only
	 * schedule never sets them.
	 */
	private static void assertTiming(ScheduleData sent, ScheduleData read) {
		assertEquals(sent.getJobName(), read.getJobName());
		assertEquals(sent.getStartDate(), read.getStartDate());
		assertEquals(sent.getEndDate(), read.getEndDate());
		assertEquals(sent.isRecurring(), read.isRecurring());
		if (sent.isRecurring()) {
			assertEquals(sent.getIntervalType(), read.getIntervalType());
			assertEquals(sent.getHours(), read.getHours());
			assertEquals(sent.getMinutes(), read.getMinutes());
			assertEquals(sent.getDays(), read.getDays());
			assertEquals(sent.getMonths(), read.getMonths());
		}
	}

	/** A schedule of each timing kind for a task and a chain, read back, one edited, one deleted. */
	@Test
	public void schedulesOfTasksAndChains() throws Exception {
		// Job names are the target type constant followed by a timing word. The later steps
		// address these jobs as "TaskChaindaily" and "Taskhourly", so they depend on the
		// constants' values.
		String[][] targets = { { ScheduleAccessor.TASK, "LoadCustomers" }, { ScheduleAccessor.TASK_CHAIN, "NightlyLoad" } };
		for (String[] target : targets) {
			ScheduleData[] sent = { schedule(target[0] + "once", 0, 0), schedule(target[0] + "hourly", ScheduleData.HOUR_MIN, 2),
					schedule(target[0] + "daily", ScheduleData.DAYS, 3), schedule(target[0] + "monthly", ScheduleData.MONTHS, 1) };
			for (ScheduleData s : sent) {
				// Only the DAYS schedule is given the runtime property group "nightly". The other
				// three pass null.
				schedules.addSchedule(engine.handle(), target[0], target[1], s, s.getIntervalType() == ScheduleData.DAYS ? "nightly" : null);
			}
			// Results are compared by index, so the accessor must return schedules in the order
			// they were added. Index 2 is the daily one.
			ScheduleData[] read = schedules.getScheduleForTarget(engine.handle(), target[0], target[1]);
			assertEquals(4, read.length);
			for (int i = 0; i < 4; i++) {
				assertTiming(sent[i], read[i]);
			}
			assertEquals("nightly", read[2].getRuntimePropertyGroup());
		}

		// The edit keeps the job name "TaskChaindaily" but changes it to a monthly schedule with
		// months set to 6. The read-back below confirms that the edit replaced the timing.
		ScheduleData edited = schedule("TaskChaindaily", ScheduleData.MONTHS, 6);
		schedules.editScheduleForTaskChain(engine.handle(), "NightlyLoad", edited, null);
		ScheduledJob job = schedules.getScheduledJob(engine.handle(), "TaskChaindaily");
		assertEquals("NightlyLoad", job.getTargetId());
		assertEquals(ScheduleAccessor.TASK_CHAIN, job.getTargetType());
		assertTiming(edited, job.getScheduleData()[0]);

		schedules.deleteSchedule(engine.handle(), "Taskhourly");
		// Of the four task schedules, only the hourly one was deleted.
		assertEquals(3, schedules.getScheduleForTask(engine.handle(), "LoadCustomers").length);
		ScheduledJob[] all = schedules.getAllScheduledJobs(engine.handle());
		// Seven schedules remain but only two jobs, so jobs are grouped per target: one for the
		// task and one for the chain.
		assertEquals(2, all.length);
		// The chain still has all four schedules, including the edited one.
		assertEquals(4, schedules.getSchedulesForAllTaskChains(engine.handle())[0].getScheduleData().length);
		expectErrorEnding("No such job: Taskhourly.", () -> schedules.getScheduledJob(engine.handle(), "Taskhourly"));
	}

	/**
	 * Each listener watches "/in/" followed by its own name for *.csv files every 30, and moves
	 * processed files to /done or /failed.
	 */
	private static Properties listener(String name, String task, String component) {
		Properties p = new Properties();
		p.setProperty(DLHelper.JOB_NAME, name);
		p.setProperty(DLHelper.FOLDER_NAME, "/in/" + name);
		p.setProperty(DLHelper.FILE_PATTERN, "*.csv");
		p.setProperty(DLHelper.WATCH_INTERVAL, "30");
		p.setProperty(DLHelper.TARGET_TASK, task);
		p.setProperty(DLHelper.COMP_NAME, component);
		p.setProperty(DLHelper.POST_ACTION, "MOVE");
		p.setProperty(DLHelper.COMPLETED_FOLDER, "/done");
		p.setProperty(DLHelper.ABORTED_FOLDER, "/failed");
		return p;
	}

	/** A chain listener: on NightlyLoad, waiting for a file for LoadCustomers' reader. */
	private static DirectoryListenerTaskChainInfo chainListener(String name) throws DTConsoleException {
		Properties p = listener(name, "LoadCustomers", "ReadCustomers");
		// The per-task keys are the base keys with ".LoadCustomers" appended, the task named in
		// TASKS_LIST. Here they override the base pattern with *.txt.
		p.setProperty(DLHelper.TARGET_TASKCHAIN, "NightlyLoad");
		p.setProperty(DLHelper.TASKS_LIST, "LoadCustomers");
		p.setProperty(DLHelper.FOLDER_NAME + ".LoadCustomers", "/in/LoadCustomers");
		p.setProperty(DLHelper.FILE_PATTERN + ".LoadCustomers", "*.txt");
		p.setProperty(DLHelper.COMP_NAME + ".LoadCustomers", "ReadCustomers");
		return DLHelper.getDLTaskChainInfo(p);
	}

	/** A task listener and a chain listener, listed, one started and stopped, then deleted. */
	@Test
	public void listenersOfTasksAndChains() throws Exception {
		listeners.addListener(engine.handle(), DLHelper.getDLInfo(listener("dl", "LoadCustomers", "ReadCustomers")));
		chainListeners.addListener(engine.handle(), chainListener("dlc"));

		// The listing is filtered by target task, so only "dl" is returned and not the chain
		// listener.
		DirectoryListenerInfo[] taskDls = listeners.getAllListeners(engine.handle(), "LoadCustomers");
		assertEquals(1, taskDls.length);
		assertEquals("/in/dl", taskDls[0].getFolderName());
		assertEquals("ReadCustomers", taskDls[0].getTargetComponentDetails()[0].getName());
		assertEquals("/failed", taskDls[0].getPostAction().getAbortLocation());
		// A listener that was only added, not started, reads back as deployed.
		assertEquals(DirectoryListenerState.I_STATE_DEPLOYED, taskDls[0].getState());
		DirectoryListenerTaskChainInfo[] chainDls = chainListeners.getAllListeners(engine.handle(), "NightlyLoad");
		assertEquals(1, chainDls.length);
		assertEquals("NightlyLoad", chainDls[0].getTargetTaskChain());
		// The chain listener's per-task info takes the suffixed pattern *.txt, not the base *.csv.
		assertEquals("*.txt", chainDls[0].getDirectoryListenerInfo("LoadCustomers").getFileNamePattern());

		// The candidate target components of LoadCustomers are its readers. There is one, a flat
		// file reader.
		ComponentDetails[] readers = listeners.getTargetComponents(engine.handle(), "LoadCustomers");
		assertEquals(1, readers.length);
		assertEquals("ReadCustomers", readers[0].getName());
		assertEquals("FlatFileTransformer", readers[0].getType());
		TaskDetails[] chainTasks = chainListeners.getTargetTaskDetails(engine.handle(), "NightlyLoad");
		// NightlyLoad holds two tasks. The first task's first component is the same reader the
		// listener targets.
		assertEquals(2, chainTasks.length);
		assertEquals("ReadCustomers", chainTasks[0].getComponentDetails()[0].getName());

		listeners.startListener(engine.handle(), "dl");
		assertTrue(listeners.isRunning(engine.handle(), "dl"));
		listeners.stopListener(engine.handle(), "dl");
		// getListenerState and the info's getState use two separate constant sets, STATE_STOPPED
		// and I_STATE_STOPPED, for the same stopped state.
		assertEquals(DirectoryListenerState.STATE_STOPPED, listeners.getListenerState(engine.handle(), "dl"));
		assertEquals(DirectoryListenerState.I_STATE_STOPPED, listeners.getListener(engine.handle(), "dl").getState());
		// With (?s), each .* can span newlines, so any earlier text is allowed. The log must still
		// end with the added, running and stopped lines in that order.
		assertTrue(listeners.getLogs(engine.handle(), "dl").matches("(?s).* Job dl added\n.* Job dl running\n.* Job dl stopped\n"));

		// Deletion takes the info object read earlier, not a name.
		listeners.deleteListener(engine.handle(), taskDls[0]);
		assertEquals(0, listeners.getAllListeners(engine.handle(), "LoadCustomers").length);
		// Once the listener is deleted, starting it by name fails.
		expectErrorEnding("JOB_NOT_FOUND", () -> listeners.startListener(engine.handle(), "dl"));
	}

	/** A task listener given without a post action is added and read back with no action set. */
	@Test
	public void aTaskListenerWithoutPostActionIsAdded() throws Exception {
		DirectoryListenerInfo dl = DLHelper.getDLInfo(listener("dl", "LoadCustomers", "ReadCustomers"));
		// Removing the post action that getDLInfo built from the MOVE setting.
		dl.setPostAction(null);
		listeners.addListener(engine.handle(), dl);
		// A listener sent without a post action reads back with an action object whose code is 0,
		// not null.
		assertEquals(0, listeners.getListener(engine.handle(), "dl").getPostAction().getPostAction());
	}

	/**
	 * A chain listener added through the task listener accessor, a task listener without a target component
	 * read back, task and chain listeners listed together, each accessor leaving out the other kind.
	 */
	@Test
	public void eachListenerAccessorKeepsToItsOwnKind() throws Exception {
		// The chain listener is sent through the task accessor. It is then readable only through
		// the chain accessor, and the task accessor's getListener returns null for it.
		listeners.addListener(engine.handle(), chainListener("dlc"));
		assertEquals("NightlyLoad", chainListeners.getListener(engine.handle(), "dlc").getTargetTaskChain());
		assertNull(listeners.getListener(engine.handle(), "dlc"));

		DirectoryListenerInfo bare = DLHelper.getDLInfo(listener("bare", "LoadCustomers", "ReadCustomers"));
		// The bare listener has no target component, and setStartNow makes it read back as running
		// instead of deployed.
		bare.setTargetComponentDetails(null);
		bare.setStartNow(true);
		listeners.addListener(engine.handle(), bare);
		DirectoryListenerInfo read = listeners.getListener(engine.handle(), "bare");
		assertEquals("LoadCustomers", read.getTargetTask());
		assertNull(read.getTargetComponentDetails());
		assertEquals(DirectoryListenerState.I_STATE_RUNNING, read.getState());

		// dlc waits for a file for LoadCustomers: both are its listeners
		DirectoryListenerInfo[] taskDls = listeners.getAllListeners(engine.handle(), "LoadCustomers");
		assertEquals(1, taskDls.length);
		assertEquals("bare", taskDls[0].getName());
		// A null chain name lists chain listeners of all chains. The result holds only "dlc",
		// never the task listener "bare".
		DirectoryListenerTaskChainInfo[] all = chainListeners.getAllListeners(engine.handle(), null);
		assertEquals(1, all.length);
		assertEquals("dlc", all[0].getName());
		// dlc was never started, so it is not running.
		assertFalse(chainListeners.isRunning(engine.handle(), "dlc"));
	}
}
