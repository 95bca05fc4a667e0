package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C14: server files through ServerFileAccessor against the stand-in engine. */
public class ServerFileAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private ServerFileAccessor files = new ServerFileAccessor();

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	@Test
	public void addReadReplaceDelete() throws Exception {
		String data = "id,name\n1,<a & b>\n2,]]> end\n";
		files.addFile(handle, "customers.csv", data);
		assertTrue(files.isFileExists(handle, "customers.csv"));
		assertEquals(data, files.getFileSnapShot(handle, "customers.csv", 100, ServerFileAccessor.SIZE_IN_PERCENTAGE));

		files.replaceFile(handle, "customers.csv", "id\n3\n");
		assertEquals("id\n3\n", files.getFileSnapShot(handle, "customers.csv", 100, ServerFileAccessor.SIZE_IN_PERCENTAGE));
		assertEquals("id\n", files.getFileSnapShot(handle, "customers.csv", 3, ServerFileAccessor.SIZE_IN_CHARACTERS));
		assertEquals("id\n3\n", new String(Files.readAllBytes(new File(folder.getRoot(), "customers.csv").toPath()), "UTF-8"));

		files.deleteFile(handle, "customers.csv");
		assertFalse(files.isFileExists(handle, "customers.csv"));
	}

	@Test
	public void binaryFileComesBackByteForByte() throws Exception {
		byte[] bytes = {0, 1, (byte) 0xff, '<', ']', ']', '>', 10, 13};
		Files.write(new File(folder.getRoot(), "logo.bin").toPath(), bytes);
		assertArrayEquals(bytes, files.getBinaryFile(handle, "logo.bin"));
	}

	@Test
	public void taskAndEngineLogsAreTheRunsRecords() throws Exception {
		int[] runs = LogAccessorTest.runTwice(handle);
		String log = files.getTaskLogFile(handle, "load", runs[0]);
		assertEquals(2, log.split("\n").length);
		assertTrue(log.split("\n")[1].endsWith("aborted"));
		assertEquals(log, files.getTaskLogFile231(handle, "load", runs[0]));
		assertEquals(log.split("\n")[1] + "\n", files.getTaskLogFile(handle, "load", runs[0], 2, 5));
		assertEquals(files.getEngineLogFile(handle), files.getEngineLogFile(handle, 1, -1));
		assertEquals(3, files.getEngineLogFile(handle).split("\n").length);
		assertEquals("", files.getTransformerLogFile(handle, "load", runs[0], "read", 1, -1));

		files.addFile(handle, "load_" + runs[0] + "_write.ErrorRecords", "1,x\n2,y\n");
		assertEquals("2,y\n", files.getErrorLogFile(handle, "load", runs[0], "write", 2, 1));
		files.addFile(handle, "load_" + runs[0] + ".out", "done");
		assertEquals("done", files.getTaskOutFile(handle, "load", runs[0]));
	}

	@Test
	public void missingOrExistingFileGivesTheEngineError() throws Exception {
		files.addFile(handle, "a.txt", "a");
		expectError("FILE_ALREADY_EXISTS", () -> files.addFile(handle, "a.txt", "b"));
		expectError("FILE_NOT_FOUND", () -> files.replaceFile(handle, "b.txt", "b"));
		expectError("FILE_NOT_FOUND", () -> files.deleteFile(handle, "b.txt"));
		expectError("FILE_NOT_FOUND", () -> files.getDTXFile(handle, "b.dtx"));
		expectError("TASK_NOT_FOUND", () -> files.getTaskLogFile(handle, "nosuch", 1));
		assertEquals("a", files.getFileSnapShot(handle, "a.txt", 100, ServerFileAccessor.SIZE_IN_PERCENTAGE));
	}

	interface Call {
		void run() throws Exception;
	}

	static void expectError(String code, Call call) throws Exception {
		try {
			call.run();
			fail("expected " + code);
		} catch (ResponseException e) {
			assertEquals(code, e.getMessage());
		}
	}
}
