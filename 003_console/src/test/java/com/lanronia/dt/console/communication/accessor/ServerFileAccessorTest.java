/*
 * Adds, reads, replaces and deletes files in the engine's folder through ServerFileAccessor. It
 * reads text back whole or cut by percentage, by character count or by line range, and reads
 * binary files byte for byte. It also checks that the task, engine, transformer, error and output
 * logs match the runs made by LogAccessorTest.runTwice, and that adding an existing file or
 * replacing a missing one fails with the engine's error code.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/** Server files through ServerFileAccessor against the stand-in engine. */
public class ServerFileAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	private ServerFileAccessor files = new ServerFileAccessor();

	@Test
	public void addReadReplaceDelete() throws Exception {
		// The content includes <, & and ]]>, which XML and CDATA treat specially, so the text must
		// come back unchanged through the transfer.
		String data = "id,name\n1,<a & b>\n2,]]> end\n";
		files.addFile(engine.handle(), "customers.csv", data);
		assertTrue(files.isFileExists(engine.handle(), "customers.csv"));
		// A size of 100 percent returns the whole file.
		assertEquals(data, files.getFileSnapShot(engine.handle(), "customers.csv", 100, ServerFileAccessor.SIZE_IN_PERCENTAGE));

		files.replaceFile(engine.handle(), "customers.csv", "id\n3\n");
		assertEquals("id\n3\n", files.getFileSnapShot(engine.handle(), "customers.csv", 100, ServerFileAccessor.SIZE_IN_PERCENTAGE));
		// A size of 3 characters cuts "id\n3\n" to its first three characters, "id\n".
		assertEquals("id\n", files.getFileSnapShot(engine.handle(), "customers.csv", 3, ServerFileAccessor.SIZE_IN_CHARACTERS));
		// Reading the file straight from disk under the rule's folder shows that replaceFile wrote
		// the new content there as UTF-8.
		assertEquals("id\n3\n", new String(Files.readAllBytes(new File(engine.folder().getRoot(), "customers.csv").toPath()), "UTF-8"));

		files.deleteFile(engine.handle(), "customers.csv");
		assertFalse(files.isFileExists(engine.handle(), "customers.csv"));
	}

	@Test
	public void binaryFileComesBackByteForByte() throws Exception {
		// The bytes include 0, 0xff, the CDATA end sequence, LF and CR, all of which a text
		// transfer could alter.
		byte[] bytes = {0, 1, (byte) 0xff, '<', ']', ']', '>', 10, 13};
		// The file is written straight to disk rather than through addFile, so only
		// getBinaryFile's reading is tested.
		Files.write(new File(engine.folder().getRoot(), "logo.bin").toPath(), bytes);
		assertArrayEquals(bytes, files.getBinaryFile(engine.handle(), "logo.bin"));
	}

	@Test
	public void taskAndEngineLogsAreTheRunsRecords() throws Exception {
		int[] runs = LogAccessorTest.runTwice(engine);
		// Run 0 is the aborted run, so its task log ends with the aborted line.
		String[] log = files.getTaskLogFile(engine.handle(), "load", runs[0]).split("\n");
		assertTrue(log[log.length - 1].endsWith("aborted"));
		// The 231 variant returns the same lines, each ending in a newline.
		assertEquals(String.join("\n", log) + "\n", files.getTaskLogFile231(engine.handle(), "load", runs[0]));
		assertEquals(log[log.length - 1] + "\n", files.getTaskLogFile(engine.handle(), "load", runs[0], log.length, 5));
		// Start 1 with count -1 gives the same text as the no-argument form, that is, the whole
		// log.
		assertEquals(files.getEngineLogFile(engine.handle()), files.getEngineLogFile(engine.handle(), 1, -1));
		// The engine log has exactly as many lines as the two runs' task logs together.
		assertEquals(log.length + files.getTaskLogFile(engine.handle(), "load", runs[1]).split("\n").length,
				files.getEngineLogFile(engine.handle()).split("\n").length);
		String writer = files.getTransformerLogFile(engine.handle(), "load", runs[0], "WriteNames", 1, -1);
		assertTrue(writer, writer.endsWith(" Error load " + runs[0] + " WriteNames " + LogAccessorTest.ERROR.replace("%s", engine.path("load.csv")) + "\n"));

		// Error records are named task, execution id and component joined by underscores, with the
		// ErrorRecords extension.
		files.addFile(engine.handle(), "load_" + runs[0] + "_write.ErrorRecords", "1,x\n2,y\n");
		// Start 2 with count 1 picks only the second record.
		assertEquals("2,y\n", files.getErrorLogFile(engine.handle(), "load", runs[0], "write", 2, 1));
		files.addFile(engine.handle(), "load_" + runs[0] + ".out", "done");
		assertEquals("done", files.getTaskOutFile(engine.handle(), "load", runs[0]));
		// Both methods read the same task_run.out file.
		assertEquals("done", files.getTaskOutputFile(engine.handle(), "load", runs[0]));
	}

	@Test
	public void missingOrExistingFileGivesTheEngineError() throws Exception {
		files.addFile(engine.handle(), "a.txt", "a");
		expectError("FILE_ALREADY_EXISTS", () -> files.addFile(engine.handle(), "a.txt", "b"));
		expectError("FILE_NOT_FOUND", () -> files.replaceFile(engine.handle(), "b.txt", "b"));
		// The failed second add left the first file's content "a" in place.
		assertEquals("a", files.getFileSnapShot(engine.handle(), "a.txt", 100, ServerFileAccessor.SIZE_IN_PERCENTAGE));
	}
}
