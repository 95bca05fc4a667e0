package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C2: login, ping and logout through SessionAccessor against the stand-in engine started with one user. */
public class SessionAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;

	@Before
	public void startEngine() throws Exception {
		Properties users = new Properties();
		users.setProperty("admin", "secret");
		engine = new EngineServer(0, users, folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	@Test
	public void loginPingLogout() throws Exception {
		SessionAccessor accessor = new SessionAccessor();
		assertTrue(new EngineControlAccessor().getEngineStatus(handle).isSecurityEnabled());
		ServerHandle session = accessor.loginUser(handle, "admin", "secret");
		assertNotNull(session.getSessionId());
		assertTrue(accessor.pingSession(session, session.getSessionId()));
		accessor.logoutSession(session);
		assertFalse(accessor.pingSession(new ServerHandle("localhost", engine.getPort()), session.getSessionId()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		try {
			new SessionAccessor().loginUser(handle, "admin", "wrong");
			fail("login with a wrong password succeeded");
		} catch (ResponseException e) {
			assertEquals("Invalid user name or password", e.getDetailedMessage());
		}
	}
}
