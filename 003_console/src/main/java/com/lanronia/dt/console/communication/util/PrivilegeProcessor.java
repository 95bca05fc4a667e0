/*
 * Each of the four public methods maps one script call onto process, fixing the grantOrRevoke and
 * grantOrDeny pair: true/true to grant, true/false to deny, false/true to revoke a grant,
 * false/false to revoke a deny. process wraps the single actor and object names in one-element
 * arrays and builds PrivilegeInfo objects with PrivilegeHelper. It then sends them in one
 * editPrivileges call through a shared accessor.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.accessor.AuthorizationAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * Grants, denies and revokes the privileges the console script names: an actor ("user" or "role"),
 * an object and its type ("task", "taskchain", "taskgroup", "taskchaingroup", "tasksegment", "user",
 * "role"; none for system privileges) and a privilege string (PrivilegeHelper), sent as one
 * privilege edit.
 */
public class PrivilegeProcessor {

	/**
	 * Created once when the class loads and shared by every call.
	 */
	private static AuthorizationAccessor authAcc = new AuthorizationAccessor();

	public static boolean grantGrantProcessor(ServerHandle handle, String actorName, String actorType,
			String objectName, String objectType, String privilege, boolean withGrant)
			throws DTConsoleException {
		// withGrant travels in its own slot, and cascade and absolute are false.
		return process(handle, actorName, actorType, objectName, objectType, privilege, withGrant,
				false, false, true, true);
	}

	public static boolean grantDenyProcessor(ServerHandle handle, String actorName, String actorType,
			String objectName, String objectType, String privilege, boolean cascade)
			throws DTConsoleException {
		return process(handle, actorName, actorType, objectName, objectType, privilege, cascade,
				false, false, true, false);
	}

	public static boolean revokeGrantProcessor(ServerHandle handle, String actorName, String actorType,
			String objectName, String objectType, String privilege, boolean cascade, boolean absolute)
			throws DTConsoleException {
		return process(handle, actorName, actorType, objectName, objectType, privilege, false,
				cascade, absolute, false, true);
	}

	public static boolean revokeDenyProcessor(ServerHandle handle, String actorName, String actorType,
			String objectName, String objectType, String privilege, boolean cascade, boolean absolute)
			throws DTConsoleException {
		return process(handle, actorName, actorType, objectName, objectType, privilege, false,
				cascade, absolute, false, false);
	}

	private static boolean process(ServerHandle handle, String actorName, String actorType,
			String objectName, String objectType, String privilege, boolean withGrant,
			boolean cascade, boolean absolute, boolean grantOrRevoke, boolean grantOrDeny)
			throws DTConsoleException {
		// A blank or whitespace-only object type becomes null, the form used for system
		// privileges, so "" and " " behave like no type; a null stays null.
		if (objectType != null && objectType.trim().length() == 0) {
			objectType = null;
		}
		PrivilegeInfo[] privileges = PrivilegeHelper.getPrivilegeObjects(handle,
				new String[] { actorName }, actorType, new String[] { objectName }, objectType,
				privilege, null, withGrant, cascade, absolute, grantOrRevoke, grantOrDeny);
		authAcc.editPrivileges(handle, privileges);
		// Always returns true; a failure comes back only as an exception, never as false.
		return true;
	}
}
