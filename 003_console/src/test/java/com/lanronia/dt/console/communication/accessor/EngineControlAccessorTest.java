/*
 * Checks that one EngineControlAccessor reports a fresh engine as running on the rule's port
 * without security, then sees it stop and start again through the same handle.
 */
package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;

/** Engine status, stop and start through EngineControlAccessor against the stand-in engine. */
public class EngineControlAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	@Test
	public void statusStopAndStart() throws Exception {
		EngineControlAccessor accessor = new EngineControlAccessor();
		EngineStatusInfo status = accessor.getEngineStatus(engine.handle());
		assertTrue(status.isEngineRunning());
		assertEquals(engine.getPort(), status.getEnginePort());
		// The rule was built with its no-argument constructor, which adds no users, so security is
		// expected to be off.
		assertFalse(status.isSecurityEnabled());

		accessor.stopEngine(engine.handle());
		assertFalse(accessor.isEngineRunning(engine.handle()));
		// The stop has to show both in the direct query and in a status fetched again after the
		// stop.
		assertFalse(accessor.getEngineStatus(engine.handle()).isEngineRunning());

		accessor.startEngine(engine.handle(), true);
		assertTrue(accessor.isEngineRunning(engine.handle()));
	}
}
