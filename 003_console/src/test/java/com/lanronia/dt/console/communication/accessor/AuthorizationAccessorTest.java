/*
 * Each test logs in as the rule's admin user, deploys the CopyOrders task, then drives
 * AuthorizationAccessor calls and checks their effect by reading back through the same accessor.
 * Privileges are built with the privilege helper, marked as grants, denies or revokes, and sent in
 * batches through editPrivileges. Some calls run in other users' sessions, which shows what a
 * grantee may pass on and who ends up owning a deployed task. Failures are checked by error code
 * with expectError or by console message with expectConsoleError.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectConsoleError;
import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.authorization.PConst;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.console.communication.util.ScriptUtil;

/** Users, roles, object groups, privileges and owners through AuthorizationAccessor against the stand-in engine. */
public class AuthorizationAccessorTest {

	/**
	 * JUnit builds a new test object for each test method, so each test gets its own EngineRule;
	 * the credentials here are the ones loginAndDeploy uses.
	 */
	@Rule
	public EngineRule engine = new EngineRule("admin", "secret");

	/**
	 * Set again before every test by loginAndDeploy, and used as the acting session for most
	 * calls.
	 */
	private ServerHandle admin;
	private final AuthorizationAccessor auth = new AuthorizationAccessor();

	@Before
	public void loginAndDeploy() throws Exception {
		admin = engine.login("admin", "secret");
		// Every test refers to CopyOrders, and because admin deploys it, the first test expects
		// admin as its owner.
		new TaskAccessor().deployTask(admin, TaskAccessorTest.TDF + "CopyOrders.tdf");
	}

	/**
	 * Only the grantee, object and OBJECT_PRIVILEGE kind are filled in; callers then add the
	 * grant, deny or revoke entries before calling editPrivileges.
	 */
	private static PrivilegeInfo privilege(String grantee, int granteeType, String object, int objectType) {
		PrivilegeInfo pi = new PrivilegeInfo();
		pi.setGrantee(grantee, granteeType);
		pi.setObject(object, objectType);
		pi.setPrivilegeType(PrivilegeInfo.OBJECT_PRIVILEGE);
		return pi;
	}

	@Test
	public void usersRolesGroupsPrivilegesAndOwner() throws Exception {
		auth.createUser(admin, "ann", "pw1");
		auth.createUser(admin, "bob", "pw2", 30, "operator");
		auth.createRole(admin, "ops", "Operators");
		// Bob is put into role ops by granting him the ROLE privilege on the role object;
		// getUsersWithRole below depends on this.
		PrivilegeInfo assign = privilege("bob", AuthorizationAccessor.USER_TYPE, "ops", AuthorizationAccessor.ROLE_TYPE);
		assign.grantGrantPrivilege(PConst.RP.ROLE);
		auth.editPrivileges(admin, new PrivilegeInfo[] { assign });

		// The list holds the rule's admin user as well as the two users created above.
		assertArrayEquals(new String[] { "admin", "ann", "bob" }, auth.getAllUserNames(admin));
		UserInfo bob = auth.getUserInfo(admin, "bob");
		// The timeout 30 and the description come from the five-argument createUser call.
		assertEquals(30, bob.getSessionTimeOut());
		assertEquals("operator", bob.getDescription());
		assertEquals("bob", auth.getUsersWithRole(admin, "ops")[0].getUserName());
		assertEquals("Operators", auth.getAllRoles(admin)[0].getDescription());

		auth.createObjectGroup(admin, "nightly", "Nightly loads", new String[] { "CopyOrders" },
				AuthorizationAccessor.TASK_GROUP_TYPE);
		assertArrayEquals(new String[] { "CopyOrders" },
				auth.getObjectGroupInfo(admin, "nightly", AuthorizationAccessor.TASK_GROUP_TYPE).getObjects());

		PrivilegeInfo grant = privilege("ann", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		// The true argument sets the grant option, which the iterator reports below.
		grant.grantGrantPrivilege(PConst.TP.EXECUTE_TASK, true);
		PrivilegeInfo deny = privilege("ops", AuthorizationAccessor.ROLE_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		deny.grantDenyPrivilege(PConst.TP.DELETE_TASK);
		// Both entries go in one batch: a grant to user ann and a deny to role ops.
		auth.editPrivileges(admin, new PrivilegeInfo[] { grant, deny });
		PrivilegeInfo[] onTask = auth.getPrivilegesForTask(admin, "CopyOrders");
		// There is one entry per grantee; the next lines take ann's grant as the first one.
		assertEquals(2, onTask.length);
		PrivilegeInfo.GrantGrantPrivilegeIterator granted = onTask[0].getGrantGrantPrivilegeIterator();
		assertTrue(granted.next());
		assertEquals(PConst.TP.EXECUTE_TASK, granted.getPrivilege());
		assertTrue(granted.isWithGrantOptionSet());
		// The deny shows up in the role's own privileges as well as in the task's.
		PrivilegeInfo.GrantDenyPrivilegeIterator denied = auth.getPrivilegesForRole(admin, "ops")[0]
				.getGrantDenyPrivilegeIterator();
		assertTrue(denied.next());
		assertEquals(PConst.TP.DELETE_TASK, denied.getPrivilege());

		PrivilegeInfo revoke = privilege("ann", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		revoke.revokeGrantPrivilege(PConst.TP.EXECUTE_TASK);
		PrivilegeInfo undeny = privilege("ops", AuthorizationAccessor.ROLE_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		undeny.revokeDenyPrivilege(PConst.TP.DELETE_TASK);
		// Revoking the only privilege each grantee held removes both entries, so the task is left
		// with none.
		auth.editPrivileges(admin, new PrivilegeInfo[] { revoke, undeny });
		assertEquals(0, auth.getPrivilegesForTask(admin, "CopyOrders").length);

		assertEquals("admin", auth.getObjectOwner(admin, "CopyOrders", AuthorizationAccessor.TASK_TYPE));
		auth.changeObjectOwner(admin, "CopyOrders", AuthorizationAccessor.TASK_TYPE, "bob");
		assertEquals("bob", auth.getObjectOwner(admin, "CopyOrders", AuthorizationAccessor.TASK_TYPE));
		// A task deployed in ann's session is owned by ann.
		new TaskAccessor().deployTaskTDF(engine.login("ann", "pw1"), DebugAccessorTest.tdf("load", "/in.csv", "/out.csv", 2, 2));
		assertEquals("ann", auth.getObjectOwner(admin, "load", AuthorizationAccessor.TASK_TYPE));
		// Removing ops also drops bob's assignment to it, which was his only privilege.
		auth.removeRole(admin, "ops");
		assertEquals(0, auth.getAllRoleNames(admin).length);
		assertEquals(0, auth.getPrivilegesForUser(admin, "bob").length);

		// Ann still logs in after all these changes.
		assertNotNull(engine.login("ann", "pw1").getSessionId());
	}

	@Test
	public void grantOptionPassesPrivilegesOnAndRevokeCascades() throws Exception {
		auth.createUser(admin, "ann", "pw1");
		auth.createUser(admin, "bob", "pw2");
		PrivilegeInfo toAnn = privilege("ann", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		toAnn.grantGrantPrivilege(PConst.TP.EXECUTE_TASK, true);
		// The true argument gives ann the grant option, so she can pass EXECUTE_TASK on.
		auth.editPrivileges(admin, new PrivilegeInfo[] { toAnn });

		PrivilegeInfo toBob = privilege("bob", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		toBob.grantGrantPrivilege(PConst.TP.EXECUTE_TASK);
		// Runs in ann's session, and bob's privilege counts as one entry.
		auth.editPrivileges(engine.login("ann", "pw1"), new PrivilegeInfo[] { toBob });
		assertEquals(1, auth.getPrivilegesForUser(admin, "bob").length);
		PrivilegeInfo back = privilege("ann", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		back.grantGrantPrivilege(PConst.TP.DELETE_TASK);
		// Bob got EXECUTE_TASK without a grant option, and no other grant option, so he can't
		// grant DELETE_TASK.
		expectError("NO_GRANT_OPTION", () -> auth.editPrivileges(engine.login("bob", "pw2"), new PrivilegeInfo[] { back }));

		PrivilegeInfo revoke = privilege("ann", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		revoke.revokeGrantPrivilege(PConst.TP.EXECUTE_TASK, true, false);
		// When admin revokes ann's privilege, the one she passed to bob goes too, so the task has
		// no privileges left.
		auth.editPrivileges(admin, new PrivilegeInfo[] { revoke });
		assertEquals(0, auth.getPrivilegesForTask(admin, "CopyOrders").length);
	}

	@Test
	public void aScriptGrantsAPrivilegeOnARole() throws Exception {
		auth.createUser(admin, "ann", "pw1");
		auth.createRole(admin, "ops", "Operators");
		// The call returns true, and the code "v" on a role object turns into VIEW_ROLE, as the
		// check below shows.
		assertTrue(ScriptUtil.grantPrivilegeToUser(admin, "ann", "ops", "role", "v", false));
		PrivilegeInfo.GrantGrantPrivilegeIterator granted = auth.getPrivilegesForUser(admin, "ann")[0]
				.getGrantGrantPrivilegeIterator();
		assertTrue(granted.next());
		assertEquals(PConst.RP.VIEW_ROLE, granted.getPrivilege());
	}

	@Test
	public void loginFollowsPasswordRenameAndDisable() throws Exception {
		auth.createUser(admin, "ann", "pw1");
		// A wrong old password leaves the password unchanged, because pw1 still works on the next
		// line.
		expectError("INVALID_PASSWORD", () -> auth.changeUserPassword(admin, "ann", "wrong", "pw2"));
		auth.changeUserPassword(admin, "ann", "pw1", "pw2");
		auth.renameUser(admin, "ann", "anna");
		// The login has to use the new name and the new password together.
		assertNotNull(engine.login("anna", "pw2").getSessionId());
		auth.disableUser(admin, "anna");
		assertFalse(auth.getUserInfo(admin, "anna").isEnabled());
		// A disabled user's login fails with the same code as bad credentials.
		expectError("INVALID_USER_OR_PASSWORD", () -> engine.login("anna", "pw2"));
	}

	@Test
	public void mistakesGiveTheirErrors() throws Exception {
		PrivilegeInfo toNobody = privilege("nobody", AuthorizationAccessor.USER_TYPE, "CopyOrders", AuthorizationAccessor.TASK_TYPE);
		toNobody.grantGrantPrivilege(PConst.TP.VIEW_TASK);
		// The exception holds the error code as its message and a readable text naming the user as
		// its detailed message.
		ResponseException e = assertThrows(ResponseException.class, () -> auth.editPrivileges(admin, new PrivilegeInfo[] { toNobody }));
		assertEquals("USER_NOT_FOUND", e.getMessage());
		assertEquals("No such user: nobody", e.getDetailedMessage());
		// Role names that differ only in case count as repeats, and the error comes back as a
		// console message.
		expectConsoleError("Role names cannot be repeated.", () -> auth.createRoles(admin, new String[] { "ops", "OPS" }));
	}
}
