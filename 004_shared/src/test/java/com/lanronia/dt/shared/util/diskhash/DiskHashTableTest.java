/*
 * DiskHashTable keeps its entries in files under a folder and behaves like a map: put returns the
 * replaced value or null, and get, remove, containsKey and size work as for a map. A second table
 * opened on the same folder sees what the first wrote, so the entries live on disk and not only in
 * the instance.
 */
package com.lanronia.dt.shared.util.diskhash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskHashTableTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void putGetRemoveAndSizeGoThroughTheDisk() throws Exception {
		DiskHashTable table = new DiskHashTable(folder.newFolder("table"));
		assertTrue(table.isEmpty());
		assertNull(table.put("alpha", Integer.valueOf(1)));
		table.put("beta", "two");
		assertEquals(Integer.valueOf(1), table.put("alpha", Integer.valueOf(3)));
		assertEquals(2, table.size());
		assertEquals(Integer.valueOf(3), table.get("alpha"));

		// a second table on the same folder reads what the first one wrote
		DiskHashTable reopened = new DiskHashTable(folder.getRoot().toPath().resolve("table").toFile());
		assertEquals("two", reopened.get("beta"));

		assertEquals("two", table.remove("beta"));
		assertFalse(table.containsKey("beta"));
		assertNull(table.get("gamma"));
		assertEquals(1, table.size());
	}
}
