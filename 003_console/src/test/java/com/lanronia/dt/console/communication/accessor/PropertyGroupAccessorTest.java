package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.PropertyGroupInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C10: property groups of each kind through PropertyGroupAccessor and its subclasses against the stand-in engine. */
public class PropertyGroupAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	private static Properties props(String... pairs) {
		Properties p = new Properties();
		for (int i = 0; i < pairs.length; i += 2) {
			p.setProperty(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	@Test
	public void addEditListDeleteEachKind() throws Exception {
		PropertyGroupAccessor[] kinds = { new PropertyGroupAccessor(), new TaskRuntimePropertyGroupAccessor(),
				new TaskChainRuntimePropertyGroupAccessor(), new TaskDataprofilePropertyGroupAccessor() };
		for (PropertyGroupAccessor acc : kinds) {
			acc.addPropertyGroup(handle, "nightly", "Nightly run", "LoadCustomers", props("DIR", "/in", "MODE", "full"));
			acc.addPropertyGroup(handle, "adhoc", props("DIR", "/tmp"));
			assertEquals("Nightly run", acc.getPropertyGroupInfo(handle, "nightly").getPropertyGroupDesc());

			acc.editPropertyGroup(handle, "nightly", props("DIR", "/in2"));
			assertEquals(props("DIR", "/in2"), acc.getPropertyGroup(handle, "nightly"));
			assertEquals("LoadCustomers", acc.getPropertyGroupInfo(handle, "nightly").getReferenceName());

			HashMap all = acc.getAllPropertyGroups(handle);
			assertEquals(2, all.size());
			assertEquals(props("DIR", "/tmp"), all.get("adhoc"));
			assertEquals(all.keySet(), acc.getAllPropertyGroupInfos(handle).keySet());

			acc.deletePropertyGroup(handle, "adhoc");
			assertEquals(1, acc.getAllPropertyGroups(handle).size());
		}
	}

	@Test
	public void groupsOfAReferenceOnlyOfTheirKind() throws Exception {
		TaskRuntimePropertyGroupAccessor task = new TaskRuntimePropertyGroupAccessor();
		task.addPropertyGroup(handle, "a", null, "LoadCustomers", props("X", "1"));
		task.addPropertyGroup(handle, "b", null, "CopyOrders", props("X", "2"));
		new TaskChainRuntimePropertyGroupAccessor().addPropertyGroup(handle, "c", null, "LoadCustomers", props());
		HashMap forRef = task.getAllPropertyGroupInfos(handle, "LoadCustomers");
		assertEquals(1, forRef.size());
		assertEquals(props("X", "1"), ((PropertyGroupInfo) forRef.get("a")).getPropertyGroupProperties());
		assertNull(task.getAllPropertyGroups(handle).get("c"));
	}

	@Test
	public void taskStartsWithARuntimeGroupOfItsKind() throws Exception {
		TaskAccessor tasks = new TaskAccessor();
		tasks.deployTask(handle, TaskAccessorTest.TDF + "LoadCustomers.tdf");
		new TaskRuntimePropertyGroupAccessor().addPropertyGroup(handle, "nightly", props("DIR", "/in"));
		new PropertyGroupAccessor().addPropertyGroup(handle, "weekly", props("DIR", "/in"));
		assertEquals("Running", tasks.executeTask(handle, "LoadCustomers", "nightly", null).getStateAsString());
		assertFails(() -> tasks.executeTask(handle, "LoadCustomers", "weekly", null), "PROPERTY_GROUP_NOT_FOUND");
	}

	@Test
	public void unknownOrDuplicateGroupGivesTheEngineMessage() throws Exception {
		TaskRuntimePropertyGroupAccessor acc = new TaskRuntimePropertyGroupAccessor();
		acc.addPropertyGroup(handle, "nightly", props("DIR", "/in"));
		assertFails(() -> acc.getPropertyGroup(handle, "weekly"), "does not exist");
		assertFails(() -> acc.editPropertyGroup(handle, "weekly", props()), "does not exist");
		assertFails(() -> acc.deletePropertyGroup(handle, "weekly"), "does not exist");
		assertFails(() -> new PropertyGroupAccessor().getPropertyGroupInfo(handle, "nightly"), "does not exist");
		assertFails(() -> acc.addPropertyGroup(handle, "NIGHTLY", props()), "already exists");
	}

	interface Call {
		void run() throws Exception;
	}

	static void assertFails(Call call, String messageEnd) throws Exception {
		try {
			call.run();
			fail();
		} catch (ResponseException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(messageEnd));
		}
	}
}
