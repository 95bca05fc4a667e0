/*
 * Adds, edits, disables and lists users through UserRegistryAccessor, logged in as the admin
 * account the EngineRule is created with. Before each test, that admin creates the role ops, which
 * most users here are added under. Results are checked by logging in as the user. Failures are
 * checked by their error code and, for a wrong old password, by the detailed message.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.UserInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/** Adding, editing and listing users through UserRegistryAccessor against the stand-in engine. */
public class UserRegistryAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule("admin", "secret");

	private ServerHandle admin;
	private final UserRegistryAccessor registry = new UserRegistryAccessor();

	@Before
	public void loginAndCreateRole() throws Exception {
		// Every registry call runs under this admin handle; the users' own handles come from
		// engine.login.
		admin = engine.login("admin", "secret");
		new AuthorizationAccessor().createRole(admin, "ops", "Operators");
	}

	@Test
	public void addEditAndList() throws Exception {
		// 20 is the timeout, read back through getTimeout after the edit below changes it to 40.
		registry.addUser(admin, new UserInfo("carl", "pw1", "ops", 20));
		// Takes the old and the new password plus a timeout; the login at the end of this test
		// proves pw2 took effect.
		registry.editUser(admin, "carl", "pw1", "pw2", 40);
		// Only the role created in loginAndCreateRole exists.
		assertArrayEquals(new String[] { "ops" }, registry.listUserRole(admin));
		// The state filter is passed as the text of UserInfo.BOTH, and the role list limits the
		// result to ops.
		UserInfo[] listed = registry.listUser(admin, String.valueOf(UserInfo.BOTH), new String[] { "ops" });
		assertEquals(1, listed.length);
		assertEquals("carl", listed[0].getUserName());
		assertEquals("ops", listed[0].getUserRole());
		assertEquals(40, listed[0].getTimeout());
		assertNotNull(engine.login("carl", "pw2").getSessionId());
	}

	@Test
	public void disabledUsersAreListedApartAndCannotLogIn() throws Exception {
		registry.addUser(admin, new UserInfo("carl", "pw1", null, 20));
		registry.disableUser(admin, "carl");
		assertFalse(registry.getUser(admin, "carl").getIsEnabled());
		// The enabled list holds one user, and carl shows up only in the disabled list.
		assertEquals(1, registry.listUser(admin, String.valueOf(UserInfo.ENABLED), null).length);
		assertEquals("carl", registry.listUser(admin, String.valueOf(UserInfo.DISABLED), null)[0].getUserName());
		// A disabled user gets the same error code as a wrong password.
		expectError("INVALID_USER_OR_PASSWORD", () -> engine.login("carl", "pw1"));
	}

	@Test
	public void mistakesGiveTheirErrors() throws Exception {
		expectError("ROLE_NOT_FOUND", () -> registry.addUser(admin, new UserInfo("dan", "pw", "nope", 20)));
		registry.addUser(admin, new UserInfo("dan", "pw", "ops", 20));
		// The four-argument edit checks the old password first, and "wrong" does not match pw.
		ResponseException e = assertThrows(ResponseException.class, () -> registry.editUser(admin, "dan", "wrong", "pw2"));
		assertEquals("INVALID_PASSWORD", e.getMessage());
		assertEquals("The old password of dan is wrong", e.getDetailedMessage());
		// Sets a new password without the old one, as the login after it proves.
		registry.resetUserProfile(admin, "dan", "pw3");
		assertNotNull(engine.login("dan", "pw3").getSessionId());
	}
}
