/*
 * Exercises the console accessors for task event notifications, the engine's registries, JDBC
 * drivers, global variables and JMS sources. Each test gets its own engine from EngineRule,
 * started in a new temporary folder, so items added in one test do not reach another. Each
 * life-cycle test adds an item, reads it back, edits it and deletes it, and checks the engine's
 * copy after every step. Each faults test checks the message of the DTConsoleException the client
 * raises, through expectConsoleError.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectConsoleError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.dataobjects.GlobalVarInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredActionInfo;
import com.lanronia.dt.console.communication.dataobjects.RegisteredEventInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerInfo;
import com.lanronia.dt.console.communication.dataobjects.email.EmailInfo;
import com.lanronia.dt.console.communication.dataobjects.email.TaskAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.TaskLogAttachment;
import com.lanronia.dt.console.communication.util.NotificationHelper;

/**
 * Notifications, the engine's registries, JDBC drivers, global variables and JMS sources through their
 * accessors against the stand-in engine (registries from the DT home files).
 */
public class EngineRegistriesAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	/** An e-mail notification with attachments on a task event, read back, edited and deleted. */
	@Test
	public void notificationLifeCycle() throws Exception {
		NotificationAccessor accessor = new NotificationAccessor();
		// The address and the password given here come back below under the To and Password keys
		// of the read action.
		ActionInfo action = NotificationHelper.createActionInfo("Load", "ops@localhost", null, "Load ${Status}",
				"done", "localhost", "mailer", "secret");
		// The summary, task log and error record parts are nested into one TaskAttachment. The
		// arrays and counts asserted below are what the engine hands back for these arguments.
		action.setEmailInfo(NotificationHelper.createEmailInfo(1, "Load", "Load report", "see attached",
				NotificationHelper.createTaskAttachment(NotificationHelper.createSummaryAttachment("SH"),
						NotificationHelper.createTaskLogAttachment(NotificationHelper.createTaskLogAttachment("Reader"),
								"first", 50, "CE"), NotificationHelper.createErrorRecordsAttachment("Writer"), 2.5)));
		EventInfo event = NotificationHelper.createEventInfo("LoadDone", "Load", ActionInfo.COMPLETED, "Enable");
		event.addAction(action);
		// The event is stored under task Load, and later calls look it up by that task and the
		// event name.
		accessor.addEvent(engine.handle(), "Load", event);

		EventInfo read = accessor.getEvent(engine.handle(), "Load", "LoadDone");
		assertEquals("Load", read.getTaskName());
		// No event type is passed to createEventInfo, yet the copy read back carries TaskStatus.
		assertEquals("TaskStatus", read.getEventType());
		assertEquals(ActionInfo.COMPLETED, read.getEventCondition());
		// Only one action was added, so index 0 is the e-mail action.
		ActionInfo readAction = read.getActions()[0];
		assertEquals("EMail", readAction.getActionType());
		assertEquals("ops@localhost", readAction.getValue("To"));
		assertEquals("secret", readAction.getValue("Password"));
		EmailInfo mail = readAction.getEmailInfo();
		assertEquals("Load report", mail.getSubject());
		// The cast reaches the per-part settings of the task attachment.
		TaskAttachment attachment = (TaskAttachment) mail.getAttachment();
		// A delta of 0 is enough because 2.5 is exact in binary floating point.
		assertEquals(2.5, attachment.getMaxAttachmentSize(), 0);
		assertArrayEquals(new int[] { 1, 3 }, attachment.getSummaryAttachment().getAttachedReports());
		assertEquals(50, attachment.getTaskLogAttachment().getNoOfLogs());
		assertEquals(TaskLogAttachment.FIRST, attachment.getTaskLogAttachment().getLogOrder());
		assertArrayEquals(new int[] { 1, 2 }, attachment.getTaskLogAttachment().getLogLevels());
		// The component lists are compared through toString, so "[Reader]" means exactly one
		// component named Reader.
		assertEquals("[Reader]", attachment.getTaskLogAttachment().getComponents().toString());
		assertEquals("[Writer]", attachment.getErrorRecordsAttachment().getComponents().toString());

		// The read event, passed as the last argument, is changed in place to a new To address and
		// the ABORTED condition. editEvent then sends that same object.
		NotificationHelper.changeEventInfo("LoadDone", "Load", "dba@localhost", null, ActionInfo.ABORTED, null, null,
				null, null, null, read);
		accessor.editEvent(engine.handle(), "Load", read);
		EventInfo[] all = accessor.getAllEvent(engine.handle(), "Load");
		// A single event after the edit shows that editEvent replaced LoadDone and did not add a
		// second event.
		assertEquals(1, all.length);
		assertEquals(ActionInfo.ABORTED, all[0].getEventCondition());
		assertEquals("dba@localhost", all[0].getActions()[0].getValue("To"));

		accessor.deleteEvent(engine.handle(), "Load", "LoadDone");
		assertEquals(0, accessor.getAllEvent(engine.handle(), "Load").length);
	}

	/** Events are per task and named once; an unknown one cannot be read. */
	@Test
	public void notificationFaults() throws Exception {
		NotificationAccessor accessor = new NotificationAccessor();
		EventInfo event = NotificationHelper.createEventInfo("Failed", "Load", ActionInfo.ABORTED, "Enable");
		accessor.addEvent(engine.handle(), "Load", event);
		// Adding the same event a second time, to the same task, gives the code
		// EVENT_ALREADY_EXISTS.
		expectConsoleError("EVENT_ALREADY_EXISTS", () -> accessor.addEvent(engine.handle(), "Load", event));
		// The event exists under Load, so asking for it under task Other fails. Events are looked
		// up per task.
		expectConsoleError("EVENT_NOT_FOUND", () -> accessor.getEvent(engine.handle(), "Other", "Failed"));
	}

	/** The registered events and actions, components, transformer APIs and drivers. */
	@Test
	public void registries() throws Exception {
		RegistryAccessor accessor = new RegistryAccessor();
		RegisteredEventInfo[] events = accessor.getRegisteredEvents(engine.handle());
		// Only the first entry of each registry is checked, so these checks do not depend on how
		// many entries there are.
		assertEquals("TaskStatus", events[0].getType());
		assertTrue(events[0].getConditions().contains(ActionInfo.COMPLETEORABORT));
		assertTrue(events[0].getStatus().contains(EventInfo.DISABLE));
		RegisteredActionInfo[] actions = accessor.getRegisteredActions(engine.handle());
		assertEquals(ActionInfo.EMAIL_TYPE, actions[0].getActionType());
		assertTrue(actions[0].getActionProperties().containsKey(ActionInfo.MAIL_SERVER));

		TransformerInfo[] components = accessor.getRegisteredTransformers(engine.handle());
		assertEquals("FlatFileTransformer", components[0].getTransformerName());
		TransformerInfo[] apis = accessor.getRegisteredTransformerAPIs(engine.handle());
		assertEquals("Replace", apis[0].getTransformerName());
		// FullName is a public field read directly. The transformer name Replace is the last
		// segment of that class name.
		assertEquals("com.lanronia.dt.transformers.string.Replace", apis[0].FullName);
		// The driver registry starts with the PostgreSQL driver at index 0. driverLifeCycle
		// therefore expects two drivers after one registration.
		assertEquals("org.postgresql.Driver", accessor.getRegisteredDrivers(engine.handle())[0].getDriverClass());
	}

	/** A JDBC driver registered, listed (also in the Registry), edited and deleted. */
	@Test
	public void driverLifeCycle() throws Exception {
		DriverRegistryAccessor accessor = new DriverRegistryAccessor();
		// The first argument is the driver class, which deleteDriverInfo uses below. The second is
		// the classpath that getDriverClasspath returns.
		DriverInfo driver = new DriverInfo("org.h2.Driver", "h2.jar", "jdbc:h2:<database>");
		driver.addSupportedDB("H2");
		accessor.registerDriver(engine.handle(), driver);
		DriverInfo[] drivers = accessor.getRegisteredDrivers(engine.handle());
		// There are two entries: the PostgreSQL driver already present at index 0, and the new H2
		// driver at index 1.
		assertEquals(2, drivers.length);
		assertEquals("H2", drivers[1].getSupportedDB()[0]);
		// RegistryAccessor reads the same driver list, so a registration through
		// DriverRegistryAccessor shows there too.
		assertEquals("h2.jar", new RegistryAccessor().getRegisteredDrivers(engine.handle())[1].getDriverClasspath());

		driver.setDriverClasspath("h2-2.jar");
		// The same DriverInfo is sent with only its classpath changed. Its driver class,
		// org.h2.Driver, still names the entry.
		accessor.editDriverInfo(engine.handle(), driver);
		assertEquals("h2-2.jar", accessor.getRegisteredDrivers(engine.handle())[1].getDriverClasspath());
		accessor.deleteDriverInfo(engine.handle(), "org.h2.Driver");
		// After the delete, only the PostgreSQL driver at index 0 is left.
		assertEquals(1, accessor.getRegisteredDrivers(engine.handle()).length);
	}

	/** A driver needs a database and is registered once. */
	@Test
	public void driverFaults() throws Exception {
		DriverRegistryAccessor accessor = new DriverRegistryAccessor();
		DriverInfo driver = new DriverInfo("org.postgresql.Driver", "pg.jar", "jdbc:postgresql:<database>");
		// PostgreSQL is already registered, yet the error is the plain message about the missing
		// database. That check runs before the duplicate check.
		expectConsoleError("Invalid supported database information.", () -> accessor.registerDriver(engine.handle(), driver));
		driver.addSupportedDB("POSTGRES");
		// With a database added, registration gets past that check and meets the PostgreSQL driver
		// already in the registry.
		expectConsoleError("DRIVER_ALREADY_REGISTERED", () -> accessor.registerDriver(engine.handle(), driver));
	}

	/** Global variables at engine, task and component scope, read back all and by scope, replaced, deleted. */
	@Test
	public void globalVariables() throws Exception {
		GlobalVarsAccessor accessor = new GlobalVarsAccessor();
		// The argument count grows with scope. The engine scope takes a name and a value, the task
		// scope adds Load before the name, and the component scope adds Load and Reader.
		GlobalVarInfo engineVar = new GlobalVarInfo(GlobalVarInfo.ENGINE_LEVEL, "RUN_DATE", "2024-01-31");
		GlobalVarInfo taskVar = new GlobalVarInfo(GlobalVarInfo.TASK_LEVEL, "Load", "ROWS", "10");
		GlobalVarInfo compVar = new GlobalVarInfo(GlobalVarInfo.COMPONENT_LEVEL, "Load", "Reader", "ROWS", "7");
		for (GlobalVarInfo v : Arrays.asList(engineVar, taskVar, compVar)) {
			// Each type is set before the put. The check on comp[0] below shows that the type is
			// kept through putGlobalVar.
			v.setType(GlobalVarInfo.STRING_TYPE);
		}
		accessor.putGlobalVars(engine.handle(), new GlobalVarInfo[] { engineVar, taskVar, compVar });
		// A GlobalVarInfo of ALL_LEVEL with null name and value serves as the query and matches
		// all three variables.
		assertEquals(3, accessor.getGlobalVars(engine.handle(), new GlobalVarInfo(GlobalVarInfo.ALL_LEVEL, null, null)).length);
		GlobalVarInfo[] task = accessor.getGlobalVars(engine.handle(), new GlobalVarInfo(GlobalVarInfo.TASK_LEVEL, null, null));
		// The task and component variables are both named ROWS, yet the task query returns one, so
		// scopes keep same-named variables apart.
		assertEquals(1, task.length);
		assertEquals("Load", task[0].getTaskId());
		assertEquals("10", task[0].getValue());

		compVar.setValue("8");
		// Putting the changed component variable replaces it. The query below finds one ROWS at
		// that scope with value 8, not two.
		accessor.putGlobalVar(engine.handle(), compVar);
		GlobalVarInfo[] comp = accessor.getGlobalVars(engine.handle(),
				new GlobalVarInfo(GlobalVarInfo.COMPONENT_LEVEL, "Load", "Reader", "ROWS", null));
		assertEquals(1, comp.length);
		assertEquals("8", comp[0].getValue());
		assertEquals(GlobalVarInfo.STRING_TYPE, comp[0].getType());

		accessor.deleteGlobalVar(engine.handle(), engineVar);
		GlobalVarInfo[] left = accessor.getGlobalVars(engine.handle(), new GlobalVarInfo(GlobalVarInfo.ALL_LEVEL, null, null));
		assertEquals(2, left.length);
		// The task variable is listed before the component variable among the two that remain.
		assertEquals(GlobalVarInfo.TASK_LEVEL, left[0].getScope());
	}

	/** A task variable needs its task, and only a variable that is there can be read. */
	@Test
	public void globalVariableFaults() throws Exception {
		GlobalVarsAccessor accessor = new GlobalVarsAccessor();
		DTConsoleException e = assertThrows(DTConsoleException.class,
				() -> accessor.putGlobalVar(engine.handle(), new GlobalVarInfo(GlobalVarInfo.TASK_LEVEL, null, "ROWS", "1")));
		// startsWith is used because the message goes on past the "Invalid scope task" prefix.
		assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid scope task"));
		// In the engine-scope form, the second argument is the name. Nothing was put on this
		// engine, so the read fails with the message that names ROWS.
		expectConsoleError("No global variable ROWS at engine scope",
				() -> accessor.getGlobalVars(engine.handle(), new GlobalVarInfo(GlobalVarInfo.ENGINE_LEVEL, "ROWS", null)));
	}

	/** A JMS source added, read, edited and deleted. */
	@Test
	public void jmsSourceLifeCycle() throws Exception {
		JmsSourceAccessor accessor = new JmsSourceAccessor();
		Properties props = new Properties();
		props.setProperty("ProviderURL", "tcp://localhost:61616");
		props.setProperty("ConnectionFactory", "ConnectionFactory");
		accessor.addJmsSource(engine.handle(), "Orders", props);
		// Properties compares entry by entry, so the source reads back with both keys unchanged.
		assertEquals(props, accessor.getJmsSource(engine.handle(), "Orders"));

		// The same Properties object is changed after the add, and editJmsSource sends the new
		// provider URL.
		props.setProperty("ProviderURL", "tcp://localhost:61617");
		accessor.editJmsSource(engine.handle(), "Orders", props);
		// getAllJmsSource returns a raw map from source name to its Properties, which is why the
		// value is cast.
		HashMap all = accessor.getAllJmsSource(engine.handle());
		assertEquals(1, all.size());
		assertEquals("tcp://localhost:61617", ((Properties) all.get("Orders")).getProperty("ProviderURL"));

		accessor.deleteJmsSource(engine.handle(), "Orders");
		assertTrue(accessor.getAllJmsSource(engine.handle()).isEmpty());
	}

	/** A source is added once, with properties; an unknown one cannot be read. */
	@Test
	public void jmsSourceFaults() throws Exception {
		JmsSourceAccessor accessor = new JmsSourceAccessor();
		Properties props = new Properties();
		// An empty Properties is rejected with "Invalid parameter." before any source is stored,
		// so the add after it succeeds.
		expectConsoleError("Invalid parameter.", () -> accessor.addJmsSource(engine.handle(), "Orders", props));
		props.setProperty("ProviderURL", "tcp://localhost:61616");
		accessor.addJmsSource(engine.handle(), "Orders", props);
		expectConsoleError("JMS_SOURCE_ALREADY_EXISTS", () -> accessor.addJmsSource(engine.handle(), "Orders", props));
		// Missing was never added, so the lookup gives JMS_SOURCE_NOT_FOUND.
		expectConsoleError("JMS_SOURCE_NOT_FOUND", () -> accessor.getJmsSource(engine.handle(), "Missing"));
	}
}
