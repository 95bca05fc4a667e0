/*
 * Runs an engine with security on and one user, then logs in through SessionAccessor and checks
 * that pings succeed only while a session is live. It logs out the caller's own session and, by
 * id, another session. It also checks that a batch that fails because its session was logged out
 * is not resent with the next batch, and that a wrong password is refused with the engine's
 * message.
 */
package com.lanronia.dt.console.communication.accessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/** Login, ping and logout through SessionAccessor against the stand-in engine started with one user. */
public class SessionAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule("admin", "secret");

	@Test
	public void loginPingLogout() throws Exception {
		SessionAccessor accessor = new SessionAccessor();
		assertTrue(new EngineControlAccessor().getEngineStatus(engine.handle()).isSecurityEnabled());
		ServerHandle session = accessor.loginUser(engine.handle(), "admin", "secret");
		assertNotNull(session.getSessionId());
		assertTrue(accessor.pingSession(session, session.getSessionId()));
		accessor.logoutSession(session);
		// After logout, a ping with the old session id through a new handle with no session
		// returns false instead of throwing.
		assertFalse(accessor.pingSession(new ServerHandle("localhost", engine.getPort()), session.getSessionId()));

		ServerHandle other = engine.login("admin", "secret");
		ServerHandle own = engine.login("admin", "secret");
		// Logging out another session by id from a session's own handle ends only that other
		// session. The caller's session still pings true.
		accessor.logoutSession(own, other.getSessionId());
		assertTrue(accessor.pingSession(own, own.getSessionId()));
		assertFalse(accessor.pingSession(new ServerHandle("localhost", engine.getPort()), other.getSessionId()));
	}

	@Test
	public void aBatchThatFailsIsNotSentAgainWithTheNext() throws Exception {
		SessionAccessor accessor = new SessionAccessor();
		ServerHandle session = engine.login("admin", "secret");
		// The task list request is queued on the batch, and the session is logged out before the
		// batch is sent, so executeBatch throws.
		session.startBatch();
		new TaskAccessor().getTasksList(session);
		accessor.logoutSession(session);
		assertThrows(Exception.class, session::executeBatch);

		session = engine.login("admin", "secret");
		session.startBatch();
		new TaskAccessor().doesTaskExist(session, "CopyOrders");
		// The new batch holds one result, so the request from the failed batch was not carried
		// over.
		assertEquals(1, session.executeBatch().getSize());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		ResponseException e = assertThrows(ResponseException.class, () -> new SessionAccessor().loginUser(engine.handle(), "admin", "wrong"));
		// The detailed message carries the engine's refusal text.
		assertEquals("Invalid user name or password", e.getDetailedMessage());
	}
}
