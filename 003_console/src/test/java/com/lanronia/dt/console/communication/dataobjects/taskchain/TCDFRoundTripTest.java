/*
 * Builds a two-action task chain in memory, writes it with TCDFGenerator and reads it back with
 * ParseTCDF. The text regenerated from what was read must be identical to the first text. The test
 * also checks the layout info, the "!" precondition on the Aborted action and each event's enabled
 * flag.
 */
package com.lanronia.dt.console.communication.dataobjects.taskchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;

/** A chain definition written by TCDFGenerator reads back the same through ParseTCDF. */
public class TCDFRoundTripTest {

	private static RunTaskActionInfo action(String id, String target, String source, String condition, boolean enabled) {
		// Only the Aborted condition negates the precondition: source LoadCustomers with Aborted
		// gives "!LoadCustomers", while Completed gives "LoadCustomers". The event id is the
		// action id followed by "_EVENT".
		RunTaskActionInfo action = new RunTaskActionInfo(target, (condition.equals("Aborted") ? "!" : "") + source);
		action.setActionId(id);
		ChainEventInfo event = new ChainEventInfo(id + "_EVENT");
		event.setActionId(id);
		event.setSourceTaskName(source);
		event.setEventCondition(condition);
		event.setEventStatus(enabled);
		action.setEventInfo(event);
		return action;
	}

	@Test
	public void generatedChainParsesBackTheSame() throws Exception {
		TaskChainInfo chain = new TaskChainInfo("NightlyLoad");
		chain.setUIInfo("<Layout><Task Name=\"LoadCustomers\"/></Layout>");
		chain.addRunTaskAction(action("A1", "CopyOrders", "LoadCustomers", "Completed", true));
		chain.addRunTaskAction(action("A2", "CleanUp", "LoadCustomers", "Aborted", false));
		String tcdf = new TCDFGenerator().getTCDF(chain);

		TaskChainInfo back = new ParseTCDF().parse(tcdf);
		// Equal text means nothing was lost or reordered between generate and parse.
		assertEquals(tcdf, new TCDFGenerator().getTCDF(back));
		assertEquals(chain.getUIInfo(), back.getUIInfo());
		// Index 1 is A2, the second action added, so the actions keep their order.
		assertEquals("!LoadCustomers", back.getRunTaskActionInfos()[1].getPreCondition());
		assertTrue(back.getRunTaskActionInfos()[0].getEventInfos()[0].isEnabled());
		assertFalse(back.getRunTaskActionInfos()[1].getEventInfos()[0].isEnabled());
	}
}
