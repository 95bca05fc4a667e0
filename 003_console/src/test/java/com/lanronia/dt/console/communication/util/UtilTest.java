/*
 * Writes runtime-properties files into a temporary folder and checks how Util splits them. Plain
 * keys become task properties and "component/key" keys go to that component; in a chain file the
 * task id comes first, and RUNTIME_FILE pulls in a task's own properties file. The tests also
 * check the messages for missing files, the text table built from properties, elapsed-time
 * formatting, and that MetadataValidator compares column names as well as types.
 */
package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.TaskRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.shared.objects.ColumnInfo;

/** Runtime-properties files as startTask, editTask and task chains read them; the shell's tables. */
public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes UTF-8 text to a new file in the temporary folder and returns its path; within one
	 * test each name can be used only once.
	 */
	private String write(String name, String text) throws IOException {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	@Test
	public void taskAndComponentProperties() throws Exception {
		// The non-ASCII value checks that a file written as UTF-8 loads with the same characters.
		Properties props = Util.loadProperties(write("run.properties", "BATCH=10\nsrc/FILE=in.txt\ntgt/CITY=Z\u00fcrich\n"));
		// BATCH is the only key without a slash, so it is the only task property.
		assertEquals("{BATCH=10}", Util.getTaskProps("load", props).toString());
		TransformerRuntimeProperties[] comps = Util.getTransformerProps("load", props);
		assertEquals(2, comps.length);
		for (int i = 0; i < comps.length; i++) {
			if (comps[i].getComponentInstanceName().equals("tgt"))
				assertEquals("Z\u00fcrich", comps[i].getRuntimeProperties().getProperty("CITY"));
			else
				assertEquals("{FILE=in.txt}", comps[i].getRuntimeProperties().toString());
		}

		// Each column is padded to its longest entry plus one space: "BATCH" is 5 characters, so
		// "Name" becomes "Name  "; "Value" is 5, so "10" becomes "10    ".
		String table = Util.getTable(Util.getTaskProps("load", props));
		assertTrue(table, table.contains("Name  Value "));
		assertTrue(table, table.contains("BATCH 10    "));
	}

	@Test
	public void chainFileWithRuntimeFileReference() throws Exception {
		String ref = write("t1.properties", "BATCH=10\nsrc/FILE=in.txt\n");
		Properties chain = Util.loadProperties(write("chain.properties",
				"t1/RUNTIME_FILE=" + ref.replace('\\', '/') + "\nT1/MAX=5\nt1/src/SKIP=1\nt2/tgt/TABLE=x\n"));
		TaskRuntimeProperties[] tasks = Util.getTaskRuntimeProperties("c", chain);
		assertEquals(2, tasks.length);
		// Task ids compare without regard to case, so t1 and T1 merge into one task; the array
		// order is not relied on, so each task is picked out by its id.
		TaskRuntimeProperties t1 = tasks[0].getTaskId().equals(new CaseInsensitiveString("T1")) ? tasks[0] : tasks[1];
		TaskRuntimeProperties t2 = tasks[0] == t1 ? tasks[1] : tasks[0];
		assertEquals("10", t1.getTaskRuntimeProperties().getProperty("BATCH"));
		assertEquals("5", t1.getTaskRuntimeProperties().getProperty("MAX"));
		// A single component, src, holds FILE from the referenced file and SKIP from the chain
		// file.
		assertEquals(1, t1.getTransformerRuntimeProperties().length);
		assertEquals("in.txt", t1.getTransformerRuntimeProperties("src").getRuntimeProperties().getProperty("FILE"));
		assertEquals("1", t1.getTransformerRuntimeProperties("src").getRuntimeProperties().getProperty("SKIP"));
		assertEquals("x", t2.getTransformerRuntimeProperties("tgt").getRuntimeProperties().getProperty("TABLE"));
	}

	@Test
	public void missingFilesAreNamed() throws Exception {
		String missing = new File(tmp.getRoot(), "none.properties").getPath();
		try {
			Util.loadProperties(missing);
			fail();
		} catch (IOException e) {
			assertEquals("File [" + missing + "] does not exist.", e.getMessage());
		}
		try {
			// The referenced file does not exist, so the IOException message begins with the id of
			// the task that named it.
			Util.getTaskRuntimeProperties("c", Util.loadProperties(write("c.properties", "t1/RUNTIME_FILE=none.properties\n")));
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to load task runtime properties for task [t1]"));
		}
	}

	@Test
	public void elapsedTimeHasNoTrailingComma() {
		// Zero units are left out and a unit of 1 is singular: 3723004 ms is 3600000 + 120000 +
		// 3000 + 4, and 86401000 is 86400000 + 1000.
		assertEquals("1min", Util.getElapsedTimeAsFormattedString(60000));
		assertEquals("1hr,2mins,3secs,4msecs", Util.getElapsedTimeAsFormattedString(3723004));
		assertEquals("1day,1sec", Util.getElapsedTimeAsFormattedString(86401000L));
	}

	@Test
	public void metadataDiffersWhenAColumnNameDiffersThoughItsTypeIsTheSame() {
		ColumnInfo[] id = { new ColumnInfo("ID", Types.INTEGER, 10) };
		// Type and size are the same, so only the different name makes the columns dissimilar.
		assertFalse(MetadataValidator.isMetadataSimilar(id, new ColumnInfo[] { new ColumnInfo("CODE", Types.INTEGER, 10) }));
		assertTrue(MetadataValidator.isMetadataSimilar(id, new ColumnInfo[] { new ColumnInfo("ID", Types.INTEGER, 10) }));
	}
}
