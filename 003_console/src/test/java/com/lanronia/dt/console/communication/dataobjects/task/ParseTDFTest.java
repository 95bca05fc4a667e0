/*
 * Reads task definition files from the test resources with ParseTDF and writes them back with
 * TDFGenerator. The round trip must keep the component names, the description and the component
 * properties, including when passwords are written encrypted. NumOfComponents limits how many
 * components are read. A definition marked as a task segment that itself holds a segment instance
 * is refused with a ValidationException.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.lanronia.dt.console.communication.common.ValidationException;

/** Task definitions (TDF) read by ParseTDF and written back by TDFGenerator. */
public class ParseTDFTest {

	private static String tdf(String name) throws Exception {
		// The path is relative to the working directory, so the tests must run from the directory
		// that holds 003_console.
		return new String(Files.readAllBytes(Paths.get("003_console/src/test/resources/tdf/" + name)), "UTF-8");
	}

	@Test
	public void parseAndGenerate() throws Exception {
		TaskDefinition def = new ParseTDF().parse(tdf("CopyOrders.tdf"));
		assertEquals("CopyOrders", def.getTaskName());
		// Compared after parsing, so any XML escaping of the & in the file has already been
		// undone.
		assertEquals("Copies the orders & cleans the customer names", def.getDescription());
		// The names must come in this exact order.
		assertArrayEquals(new String[] {"Clean", "LoadOrders", "ReadOrders"}, def.getComponentNames());
		assertEquals("tiger", def.getComponentProperties("LoadOrders").getProperty("PASSWORD"));

		// The generated text is parsed again, and each checked value must match what the first
		// parse gave.
		TaskDefinition again = new ParseTDF().parse(new TDFGenerator().getTDF(def));
		assertArrayEquals(def.getComponentNames(), again.getComponentNames());
		assertEquals(def.getDescription(), again.getDescription());
		assertEquals(def.getComponentProperties("LoadOrders"), again.getComponentProperties("LoadOrders"));
	}

	@Test
	public void encryptedPasswordRoundTrips() throws Exception {
		TaskDefinition def = new ParseTDF().parse(tdf("CopyOrders.tdf"));
		// With IS_ENCRYPTED set, the generator must not write the password as a plain quoted
		// value, yet parsing its output gives the clear value back.
		def.addTaskProperty("IS_ENCRYPTED", "true");
		String generated = new TDFGenerator().getTDF(def);
		assertFalse(generated.contains("\"tiger\""));
		assertEquals("tiger", new ParseTDF().parse(generated).getComponentProperties("LoadOrders").getProperty("PASSWORD"));
	}

	@Test
	public void componentsBeyondTheCountAreLeftOut() throws Exception {
		// Lowering NumOfComponents from 2 to 1 drops the second component, and only the first,
		// ReadCustomers, is kept.
		TaskDefinition def = new ParseTDF().parse(tdf("LoadCustomers.tdf").replace("NumOfComponents=\"2\"", "NumOfComponents=\"1\""));
		assertEquals(1, def.getComponentInfoList().length);
		assertEquals("ReadCustomers", def.getComponentInfoList()[0].getComponentName());
	}

	@Test
	public void segmentInsideASegmentIsRefused() throws Exception {
		try {
			// Marks the task as a segment while it still holds a segment instance; fail is reached
			// only if parse returns instead of throwing.
			new ParseTDF().parse(tdf("CopyOrders.tdf").replace("TDF=\"CopyOrders\"", "TDF=\"CopyOrders\" IsTaskSegment=\"true\""));
			fail("a task segment holding a segment instance was read");
		} catch (ValidationException e) {
			assertTrue(e.getDetailedMessage(), e.getDetailedMessage().contains("Bad Task Segment"));
		}
	}
}
