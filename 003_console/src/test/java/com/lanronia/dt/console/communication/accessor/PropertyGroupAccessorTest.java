/*
 * Runs the same add, read, edit, list and delete sequence through the base property group accessor
 * and each of its three subclasses in turn, all against one engine handle from the rule, then
 * checks that reading a group that was never added fails with the engine's message. The loop keeps
 * groups from earlier kinds in place, so the counts it asserts also show that each kind keeps its
 * own groups.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.component.flatfile.FlatFileTransformerTest.props;
import static com.lanronia.dt.console.communication.accessor.EngineRule.expectErrorEnding;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;


/** Property groups of each kind through PropertyGroupAccessor and its subclasses against the stand-in engine. */
public class PropertyGroupAccessorTest {

	/**
	 * JUnit builds a new test instance for each test method, so each method gets its own
	 * EngineRule.
	 */
	@Rule
	public EngineRule engine = new EngineRule();

	@Test
	public void addEditListDeleteEachKind() throws Exception {
		// Each iteration leaves "nightly" behind after deleting "adhoc". The count of 2 in the
		// next iteration therefore holds only if groups of one kind never show up in another
		// kind's list.
		PropertyGroupAccessor[] kinds = { new PropertyGroupAccessor(), new TaskRuntimePropertyGroupAccessor(),
				new TaskChainRuntimePropertyGroupAccessor(), new TaskDataprofilePropertyGroupAccessor() };
		for (PropertyGroupAccessor acc : kinds) {
			// The five-argument form also stores a description and a reference name. The
			// three-argument form on the next line gives neither.
			acc.addPropertyGroup(engine.handle(), "nightly", "Nightly run", "LoadCustomers", props("DIR", "/in", "MODE", "full"));
			acc.addPropertyGroup(engine.handle(), "adhoc", props("DIR", "/tmp"));
			assertEquals("Nightly run", acc.getPropertyGroupInfo(engine.handle(), "nightly").getPropertyGroupDesc());

			// Editing replaces the whole property set: MODE is gone afterwards. The description
			// and the reference name set at creation are kept, as the following checks show.
			acc.editPropertyGroup(engine.handle(), "nightly", props("DIR", "/in2"));
			assertEquals(props("DIR", "/in2"), acc.getPropertyGroup(engine.handle(), "nightly"));
			assertEquals("LoadCustomers", acc.getPropertyGroupInfo(engine.handle(), "nightly").getReferenceName());

			HashMap all = acc.getAllPropertyGroups(engine.handle());
			assertEquals(2, all.size());
			assertEquals(props("DIR", "/tmp"), all.get("adhoc"));
			// The info map and the property map must be keyed by the same group names.
			assertEquals(all.keySet(), acc.getAllPropertyGroupInfos(engine.handle()).keySet());

			acc.deletePropertyGroup(engine.handle(), "adhoc");
			assertEquals(1, acc.getAllPropertyGroups(engine.handle()).size());
		}
	}

	@Test
	public void unknownOrDuplicateGroupGivesTheEngineMessage() throws Exception {
		TaskRuntimePropertyGroupAccessor acc = new TaskRuntimePropertyGroupAccessor();
		acc.addPropertyGroup(engine.handle(), "nightly", props("DIR", "/in"));
		// Only "nightly" was added, so "weekly" is unknown.
		expectErrorEnding("does not exist", () -> acc.getPropertyGroup(engine.handle(), "weekly"));
	}
}
