package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.function.ThrowingRunnable;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/**
 * The stand-in engine for each test: started on a free port with its files in a temporary folder (which the test may
 * use for its own files too), stopped after the test. Also the checks of an engine error as the client reports it.
 */
public class EngineRule extends ExternalResource {

	private final Properties users = new Properties();
	private final TemporaryFolder folder = new TemporaryFolder();
	private EngineServer server;
	private ServerHandle handle;

	/** An engine without users (not secure). */
	public EngineRule() {
	}

	/** A secure engine with one user. */
	public EngineRule(String user, String password) {
		users.setProperty(user, password);
	}

	@Override
	protected void before() throws Throwable {
		// The folder must exist before the engine is built, since the engine is given its root.
		folder.create();
		// Port 0 lets the engine take a free port; the real one is read back from the engine. An
		// empty users table makes the engine not secure.
		server = new EngineServer(0, users, folder.getRoot());
		handle = new ServerHandle("localhost", server.getPort());
	}

	@Override
	protected void after() {
		// after() cannot throw a checked exception, so a failed stop is rethrown unchecked; the
		// finally block still deletes the folder.
		try {
			server.stop();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			folder.delete();
		}
	}

	/** The engine's files folder. */
	public TemporaryFolder folder() {
		return folder;
	}

	/** A file of the engine's folder as an absolute path (a FlatFileTransformer's DATAFILE). */
	public String path(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	/** Writes the text into a file of the engine's folder; its path. */
	public String file(String name, String text) throws IOException {
		// ISO-8859-1 writes one byte per character; a character outside that set is written as
		// '?'.
		Files.write(new File(path(name)).toPath(), text.getBytes("ISO-8859-1"));
		return path(name);
	}

	public int getPort() {
		return server.getPort();
	}

	/** The engine's state of a command family, e.g. state(TaskStore.class). */
	public <T> T state(Class<T> type) {
		return server.state(type);
	}

	/** A handle on the engine, the same through the test (not logged in). */
	public ServerHandle handle() {
		return handle;
	}

	/** A new handle logged in as the user. */
	public ServerHandle login(String user, String password) throws Exception {
		// A fresh handle each time, so the shared handle() stays logged out.
		return new SessionAccessor().loginUser(new ServerHandle("localhost", getPort()), user, password);
	}

	/** The call fails with the client's ResponseException, its message the engine's error code. */
	public static void expectError(String code, ThrowingRunnable call) {
		assertEquals(code, assertThrows(ResponseException.class, call).getMessage());
	}

	/** The call fails with the client's DTConsoleException (of any kind), its message the engine's error code. */
	public static void expectConsoleError(String code, ThrowingRunnable call) {
		assertEquals(code, assertThrows(DTConsoleException.class, call).getMessage());
	}

	/** The call fails with the client's ResponseException, its message ending with messageEnd. */
	public static void expectErrorEnding(String messageEnd, ThrowingRunnable call) {
		String message = assertThrows(ResponseException.class, call).getMessage();
		// The message is passed to the assertion so that a failure shows it.
		assertTrue(message, message.endsWith(messageEnd));
	}
}
