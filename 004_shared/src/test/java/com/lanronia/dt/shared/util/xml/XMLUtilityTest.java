package com.lanronia.dt.shared.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class XMLUtilityTest {

	@Test
	public void errorsCarryTheirMessage() {
		try {
			XMLUtility.documentToString(null);
			fail();
		} catch (XMLException e) {
			assertEquals("The document to serialize is null", e.getMessage());
		}
	}
}
