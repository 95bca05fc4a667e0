package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.authorization.AbstractInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo;
import com.lanronia.dt.console.communication.handler.generatedhandlers.AuthorizationHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

/**
 * Provides a set of methods for creating, dropping, modifying user
 * accounts/roles and retrieving privileges and user information.
 * 
 * 
 */
public class AuthorizationAccessor extends AbstractAccessor {

	/**
	 * Object type id of a task.
	 */
	public static final int TASK_TYPE = 1;
	/**
	 * Object type id of a task chain.
	 */
	public static final int TASK_CHAIN_TYPE = 2;
	/**
	 * Object type id of a task group.
	 */
	public static final int TASK_GROUP_TYPE = 3;
	/**
	 * Object type id of a task chain group.
	 */
	public static final int TASK_CHAIN_GROUP_TYPE = 4;
	/**
	 * Object type id of a role.
	 */
	public static final int ROLE_TYPE = 5;
	/**
	 * Object type id of a user.
	 */
	public static final int USER_TYPE = 6;
	/**
	 * Object type id of a task segment.
	 */
	public static final int TASK_SEGMENT_TYPE = 10;

	/**
	 * Method for creating a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userInfo
	 *            UserInfo object containing all user information.
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createUser(ServerHandle handle, UserInfo userInfo)
			throws DTConsoleException {
		// The handler is built before the privilege check, but ah.createUser is reached only if
		// checkPrivRevoked returns without throwing.
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		// Creation must carry grants only. Any revoke entry makes this throw before the user is
		// sent.
		checkPrivRevoked(userInfo);
		ah.createUser(handle, userInfo);
	}

	/**
	 * If abstractInfo in createUser or createRole method, contains
	 * privileges,its privileges should be granted only, not allowed to revoke.
	 * 
	 * @param abstractInfo
	 *            Check privileges whether they are Granted or Revoked.
	 *            Privileges should be Granted when Creating User or Role.
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	private void checkPrivRevoked(AbstractInfo abstractInfo)
			throws DTConsoleException {
		// When isPrivilegeListModified is false, the privilege array is not looked at, and
		// creation goes ahead without any check.
		if (abstractInfo.isPrivilegeListModified()) {
			// Once the list is flagged as modified, piList must not be null. A null here throws
			// NullPointerException before any request is sent.
			PrivilegeInfo[] piList = abstractInfo.getPrivileges();
			// if revoke, exit the loop and don't execute createUser or
			// createRole
			for (int i = 0; i < piList.length; i++) {
				PrivilegeInfo pi = piList[i];
				PrivilegeInfo.RevokeGrantPrivilegeIterator rpi = pi
						.getRevokeGrantPrivilegeIterator();
				// next() is called once per privilege. The first true result aborts the whole
				// creation, so one revoke entry anywhere in the list means nothing is created.
				if (rpi.next()) {
					throw new DTConsoleException("Revoking privileges are not " + 
							"allowed during creation");
				}
			}
		}
		return;
	}

	/**
	 * Method for creating a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            String representing the user name.
	 * @param password
	 *            String representing the password.
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createUser(ServerHandle handle, String userName, String password)
			throws DTConsoleException {
		// Only the name and password are set. Every other UserInfo field keeps whatever the
		// no-argument constructor gives it.
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setPassword(password);
		createUser(handle, userInfo);
	}

	/**
	 * Method for creating a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            name of user
	 * @param password
	 *            user password
	 * @param sessionTimeOut
	 *            session time out
	 * @param description
	 *            user description
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createUser(ServerHandle handle, String userName,
			String password, int sessionTimeOut, String description)
			throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setPassword(password);
		userInfo.setSessionTimeOut(sessionTimeOut);
		userInfo.setDescription(description);
		createUser(handle, userInfo);
	}

	/**
	 * Method for creating a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            name of user
	 * @param password
	 *            user password
	 * @param sessionTimeOut
	 *            session time out
	 * @param description
	 *            user description
	 * @param privileges
	 *            array of privileges (see PrivilegeInfo class)
	 *            
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createUser(ServerHandle handle, String userName,
			String password, int sessionTimeOut, String description,
			PrivilegeInfo[] privileges) throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setPassword(password);
		userInfo.setSessionTimeOut(sessionTimeOut);
		userInfo.setDescription(description);
		// The privileges go through createUser, which runs checkPrivRevoked on this user before
		// sending it.
		userInfo.setPrivileges(privileges);
		createUser(handle, userInfo);
	}

	/**
	 * Method for creating new role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleName
	 *            name of role
	 * @param description
	 *            role description
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createRole(ServerHandle handle, String roleName,
			String description) throws DTConsoleException {
		// The privilege check still happens in the RoleInfo overload that this delegates to.
		createRole(handle, new RoleInfo(roleName, description));
	}

	/**
	 * Method for creating new role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleName
	 *            name of role
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createRole(ServerHandle handle, String roleName)
			throws DTConsoleException {
		createRole(handle, new RoleInfo(roleName));
	}

	/**
	 * Method for creating a role
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleInfo
	 *            roleInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createRole(ServerHandle handle, RoleInfo roleInfo)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		// Same order as createUser: the check runs after the handler is built but before
		// ah.createRole, so a rejected role sends nothing.
		checkPrivRevoked(roleInfo);
		ah.createRole(handle, roleInfo);
	}

	/**
	 * Method for creating new roles.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleNames
	 *            string array of role names
	 * @param descriptions
	 *            string array of descriptions
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createRoles(ServerHandle handle, String[] roleNames,
			String[] descriptions) throws DTConsoleException {
		// Names and descriptions are paired by index, so their lengths must match before anything
		// is built. If either array is null, this throws NullPointerException.
		if (roleNames.length != descriptions.length) {
			throw new DTConsoleException(
					"Each Role can have only one 'description'."
							+ "The number of roles does not match with"
							+ " the number of descriptions");
		} else {
			// This array is allocated before the duplicate check. If duplicates are found it is
			// discarded and nothing is sent.
			RoleInfo[] roleInfo = new RoleInfo[roleNames.length];
			// Names are compared ignoring case, so "Ops" and "ops" count as the same role and the
			// whole batch is rejected.
			if (hasDuplicates(roleNames)) {
				throw new DTConsoleException("Role names cannot be repeated.");
			} else {
				for (int i = 0; i < roleNames.length; i++) {
					roleInfo[i] = new RoleInfo(roleNames[i], descriptions[i]);
				}
				// The roles still pass through the RoleInfo[] overload, which checks each one for
				// revoke entries before sending.
				createRoles(handle, roleInfo);
			}
		}
	}

	/**
	 * Method for creating new roles.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleNames
	 *            string array of role names.
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createRoles(ServerHandle handle, String[] roleNames)
			throws DTConsoleException {
		// No descriptions are given here, so each RoleInfo is built from its name alone.
		RoleInfo[] roleInfo = new RoleInfo[roleNames.length];
		if (hasDuplicates(roleNames)) {
			throw new DTConsoleException("Role names cannot be repeated.");
		} else {
			for (int i = 0; i < roleNames.length; i++) {
				roleInfo[i] = new RoleInfo(roleNames[i]);
			}
			createRoles(handle, roleInfo);
		}
	}

	/**
	 * Method for creating new roles.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param rinfo
	 *            array of roleInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createRoles(ServerHandle handle, RoleInfo[] rinfo)
			throws DTConsoleException {
		// Every role is checked before the handler is built. One revoke entry in any role fails
		// the whole batch, and none of the roles is sent by this call.
		for (int i = 0; i < rinfo.length; i++) {
			checkPrivRevoked(rinfo[i]);
		}
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.createRoles(handle, rinfo);
	}

	/**
	 * Method for checking if Duplicate entries exist
	 * 
	 * @param roleName
	 *            array of roleName
	 * @return boolean
	 */
	private boolean hasDuplicates(String[] roleName) {
		boolean rname = false;
		// Each pair is compared once, which takes n*(n-1)/2 checks; for example, 4 names need 6
		// comparisons. An array of length 0 or 1 skips the loop and reports no duplicates. A null
		// at any position except the last throws NullPointerException. A null in the last position
		// is only ever an argument to equalsIgnoreCase, which returns false for it.
		for (int i = 0; i < roleName.length - 1; i++) {
			for (int j = i + 1; j < roleName.length; j++) {
				if (roleName[i].equalsIgnoreCase(roleName[j])) {
					rname = true;
					// Returns on the first match; the remaining pairs are not examined.
					return rname;
				}

			}
		}
		return rname;
	}

	/**
	 * Method for changing user password.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @param oldPassword
	 *            old password
	 * @param newPassword
	 *            new Password
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void changeUserPassword(ServerHandle handle, String userName,
			String oldPassword, String newPassword) throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		// The old password is sent together with the new one. resetPassword below sends only the
		// new one.
		userInfo.setOldPassword(oldPassword);
		userInfo.setPassword(newPassword);
		editUser(handle, userInfo);
	}

	/**
	 * Method for resetting user password.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @param newPassword
	 *            new Password
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void resetPassword(ServerHandle handle, String userName,
			String newPassword) throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		// Unlike changeUserPassword, no old password is set. The request carries only the user
		// name and the new password.
		userInfo.setPassword(newPassword);
		editUser(handle, userInfo);
	}

	/**
	 * Method for editing user
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userInfo
	 *            UserInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editUser(ServerHandle handle, UserInfo userInfo)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		// Every user edit ends up here, including rename, enable, disable and both password paths.
		// No revoke check is made here; only creation rejects revoke entries.
		ah.editUser(handle, userInfo);
	}

	/**
	 * Method for renaming user
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param oldUserName
	 *            old user name
	 * @param newUserName
	 *            new user name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void renameUser(ServerHandle handle, String oldUserName,
			String newUserName) throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		// The new name goes in userName and the current name in oldUserName. Nothing else is set
		// on the UserInfo.
		userInfo.setUserName(newUserName);
		userInfo.setOldUserName(oldUserName);
		editUser(handle, userInfo);
	}

	/**
	 * Method for editing user
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @param sessionTimeOut
	 *            session time out
	 * @param description
	 *            user description
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editUser(ServerHandle handle, String userName,
			int sessionTimeOut, String description) throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setSessionTimeOut(sessionTimeOut);
		userInfo.setDescription(description);
		editUser(handle, userInfo);
	}

	/**
	 * Method for editing user
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @param oldPassword
	 *            old password
	 * @param newPassword
	 *            new Password
	 * @param sessionTimeOut
	 *            session time out
	 * @param description
	 *            user description
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editUser(ServerHandle handle, String userName,
			String oldPassword, String newPassword, int sessionTimeOut,
			String description) throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setOldPassword(oldPassword);
		userInfo.setPassword(newPassword);
		userInfo.setSessionTimeOut(sessionTimeOut);
		userInfo.setDescription(description);
		editUser(handle, userInfo);
	}

	/**
	 * Method for editing user
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @param oldPassword
	 *            old password
	 * @param newPassword
	 *            new Password
	 * @param sessionTimeOut
	 *            session time out
	 * @param description
	 *            user description
	 * @param privileges
	 *            privileges to be set
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editUser(ServerHandle handle, String userName,
			String oldPassword, String newPassword, int sessionTimeOut,
			String description, PrivilegeInfo[] privileges)
			throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setSessionTimeOut(sessionTimeOut);
		userInfo.setDescription(description);
		// These are the same fields as the six-argument overload plus privileges. Nothing is sent
		// until editUser at the end, and revoke entries are accepted because edits skip
		// checkPrivRevoked.
		userInfo.setPrivileges(privileges);
		userInfo.setPassword(newPassword);
		userInfo.setOldPassword(oldPassword);
		editUser(handle, userInfo);
	}

	/**
	 * Method for disabling a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call
	 */
	public void disableUser(ServerHandle handle, String userName)
			throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		// Only the name and the enabled flag are set, so the other fields stay at their defaults.
		userInfo.setEnabled(false);
		editUser(handle, userInfo);
	}

	/**
	 * Method for enabling a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            user name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call
	 */
	public void enableUser(ServerHandle handle, String userName)
			throws DTConsoleException {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userName);
		userInfo.setEnabled(true);
		editUser(handle, userInfo);
	}

	/**
	 * Method for editing a role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleInfo
	 *            roleInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editRole(ServerHandle handle, RoleInfo roleInfo)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.editRole(handle, roleInfo);
	}

	/**
	 * Method for editing a role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param oldRoleName
	 *            old role Name
	 * @param newRoleName
	 *            new role name
	 * @param description
	 *            new description
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editRole(ServerHandle handle, String oldRoleName,
			String newRoleName, String description) throws DTConsoleException {
		// The RoleInfo is built under the new name. setOldRoleName names the role being changed.
		RoleInfo ri = new RoleInfo(newRoleName, description);
		ri.setOldRoleName(oldRoleName);
		editRole(handle, ri);
	}

	/**
	 * Method for editing an array of roles.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleInfos
	 *            array of roleInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editRoles(ServerHandle handle, RoleInfo[] roleInfos)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.editRoles(handle, roleInfos);
	}

	/**
	 * Method for editing an array of roles.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param oldRoleNames
	 *            array of old role name
	 * @param newRoleNames
	 *            arrau of new role names
	 * @param descriptions
	 *            array of descriptions
	 * 
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editRoles(ServerHandle handle, String[] oldRoleNames,
			String[] newRoleNames, String[] descriptions)
			throws DTConsoleException {
		// Three arrays are matched by index, so all three lengths must agree before anything is
		// built. Each mismatch gets its own message.
		if (oldRoleNames.length != newRoleNames.length) {
			throw new DTConsoleException("The number of old role names is"
					+ " not equal to the number of new role names.");
		} else if (newRoleNames.length != descriptions.length) {
			throw new DTConsoleException("The number of role names is"
					+ " not equal to the number of descriptions.");
		} else {
			RoleInfo[] roleInfo = new RoleInfo[oldRoleNames.length];
			// Only newRoleNames is checked for duplicates, ignoring case as in createRoles.
			if (hasDuplicates(newRoleNames)) {
				throw new DTConsoleException("Role names cannot be repeated.");
			} else {
				for (int i = 0; i < oldRoleNames.length; i++) {
					roleInfo[i] = new RoleInfo(newRoleNames[i], descriptions[i]);
					roleInfo[i].setOldRoleName(oldRoleNames[i]);
				}
				// Edited roles go to the handler with no revoke check.
				editRoles(handle, roleInfo);
			}
		}
	}

	/**
	 * Method for renaming a role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param oldRoleName
	 *            old Role Name
	 * @param newRoleName
	 *            new role name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void renameRole(ServerHandle handle, String oldRoleName,
			String newRoleName) throws DTConsoleException {
		// Only the two names are set. The description stays at whatever the no-argument RoleInfo
		// constructor leaves.
		RoleInfo ri = new RoleInfo();
		ri.setRoleName(newRoleName);
		ri.setOldRoleName(oldRoleName);
		editRole(handle, ri);
	}

	/**
	 * Method for removing roles. Can only take multiple roles.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleNames
	 *            string array of role names
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void removeRoles(ServerHandle handle, String[] roleNames)
			throws DTConsoleException {
		// Roles are removed as object groups of ROLE_TYPE. removeUsers uses the same path with
		// USER_TYPE.
		removeObjectGroups(handle, roleNames, AuthorizationAccessor.ROLE_TYPE);

	}

	/**
	 * Method for removing users. Can only take multiple users.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userNames
	 *            string array of user names
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void removeUsers(ServerHandle handle, String[] userNames)
			throws DTConsoleException {
		removeObjectGroups(handle, userNames, AuthorizationAccessor.USER_TYPE);

	}

	/**
	 * Method for removing role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleName
	 *            string representing role name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void removeRole(ServerHandle handle, String roleName)
			throws DTConsoleException {
		// The single name is wrapped in a one-element array, so removing one role and removing
		// many go through the same request.
		removeRoles(handle, new String[] { roleName });
	}

	/**
	 * Method for removing user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            string represnting user name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void removeUser(ServerHandle handle, String userName)
			throws DTConsoleException {
		removeUsers(handle, new String[] { userName });
	}

	/**
	 * Method for getting user information
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            string representing user name
	 * @return UserInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public UserInfo getUserInfo(ServerHandle handle, String userName)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getUserInfo(handle, userName);
	}

	/**
	 * Method for geting role information
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleName
	 *            string representing role name
	 * @return RoleInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public RoleInfo getRoleInfo(ServerHandle handle, String roleName)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getRoleInfo(handle, roleName);
	}

	/**
	 * Method for getting object group information
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param objectGroupName
	 *            string representing object group name
	 * @param objectGroupType
	 *            object group type
	 * @return ObjectGroupInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public ObjectGroupInfo getObjectGroupInfo(ServerHandle handle,
			String objectGroupName, int objectGroupType)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getObjectGroupInfo(handle, objectGroupName, objectGroupType);
	}

	/**
	 * Method for getting all user names
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @return string array of all user names
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public String[] getAllUserNames(ServerHandle handle)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getAllUserNames(handle);
	}

	/**
	 * Method for getting all role names
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @return string array of role names
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public String[] getAllRoleNames(ServerHandle handle)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getAllRoleNames(handle);
	}

	/**
	 * Method for getting all users'info
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @return array of UserInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public UserInfo[] getAllUsers(ServerHandle handle)
			throws DTConsoleException {
		// getAllUsers depends on getUsersWithRole treating a null role name as meaning no role
		// filter.
		return getUsersWithRole(handle, null);
	}

	/**
	 * Method for getting all roles'info
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @return array of RoleInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public RoleInfo[] getAllRoles(ServerHandle handle)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getAllRoles(handle);
	}

	/**
	 * Method for getting all object groups of a type
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param objectGroupType
	 *            object group type
	 * @return array of ogroup (ObjectGroupInfo)
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public ObjectGroupInfo[] getObjectGroups(ServerHandle handle,
			int objectGroupType) throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getObjectGroups(handle, objectGroupType);
	}

	/**
	 * Method for getting privileges for a user.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param userName
	 *            string representing user name
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForUser(ServerHandle handle,
			String userName) throws DTConsoleException {
		// Users, roles, tasks, chains, groups and segments all share getPrivileges. Each wrapper
		// only fixes the object type id.
		return getPrivileges(handle, userName, AuthorizationAccessor.USER_TYPE);
	}

	/**
	 * Method for getting privileges for a role.
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleName
	 *            string reprensenting role name
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForRole(ServerHandle handle,
			String roleName) throws DTConsoleException {
		return getPrivileges(handle, roleName, AuthorizationAccessor.ROLE_TYPE);
	}

	/**
	 * Method for getting all users having a specific role
	 * 
	 * @param handle
	 *            Server handle that provides connection to the server.
	 * @param roleName
	 *            role name
	 * @return array of user info objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public UserInfo[] getUsersWithRole(ServerHandle handle, String roleName)
			throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getUsersWithRole(handle, roleName);
	}

	/**
	 * Method for getting privileges for a task.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskId
	 *            string representing task ID
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTask(ServerHandle handle,
			String taskId) throws DTConsoleException {
		return getPrivileges(handle, taskId, AuthorizationAccessor.TASK_TYPE);
	}

	/**
	 * Method for getting privileges for a task chain.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskChainId
	 *            string representing task chain ID
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskChain(ServerHandle handle,
			String taskChainId) throws DTConsoleException {
		return getPrivileges(handle, taskChainId,
				AuthorizationAccessor.TASK_CHAIN_TYPE);
	}

	/**
	 * Method for getting privileges for a task segment.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskSegmentId
	 *            string representing task segment ID
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskSegment(ServerHandle handle,
			String taskSegmentId) throws DTConsoleException {
		// TASK_SEGMENT_TYPE is 10. The ids defined in this class go from 1 to 6 and then jump to
		// 10.
		return getPrivileges(handle, taskSegmentId,
				AuthorizationAccessor.TASK_SEGMENT_TYPE);
	}

	/**
	 * Method for getting privileges for a task chain group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskChainGroupName
	 *            string representing task chain group name
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskChainGroup(ServerHandle handle,
			String taskChainGroupName) throws DTConsoleException {
		return getPrivileges(handle, taskChainGroupName,
				AuthorizationAccessor.TASK_CHAIN_GROUP_TYPE);
	}

	/**
	 * Method for getting privileges for a task group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskGroupName
	 *            string representing task group name
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskGroup(ServerHandle handle,
			String taskGroupName) throws DTConsoleException {
		return getPrivileges(handle, taskGroupName,
				AuthorizationAccessor.TASK_GROUP_TYPE);
	}

	/**
	 * Method for filtering privileges for a particular actor(i.e. user)
	 * 
	 * @param piList
	 *            array of PrivilegeInfo objects
	 * @param actorId
	 *            string representing actor ID
	 * @param actorTypeId
	 *            type of actor
	 * @return array of PrivilegeInfo objects
	 */
	private PrivilegeInfo[] filterPrivileges(PrivilegeInfo[] piList,
			String actorId, int actorTypeId) {
		// This is a raw list, but only PrivilegeInfo elements are added, so the typed toArray
		// below cannot fail on element type.
		ArrayList list = new ArrayList();
		for (int i = 0; i < piList.length; i++) {
			PrivilegeInfo pi = piList[i];
			// Both name and type must match, so a user and a role with the same name are told
			// apart by grantee type. The name match is case-sensitive, unlike hasDuplicates. A
			// null grantee name throws NullPointerException, and a null actorId matches nothing.
			if (pi.getGranteeName().equals(actorId)
					&& pi.getGranteeType() == actorTypeId) {
				list.add(pi);
			}
		}
		// When nothing matches, the result is a zero-length array rather than null.
		return (PrivilegeInfo[]) list.toArray(new PrivilegeInfo[0]);
	}

	/**
	 * Method for getting privileges for a specific actor (user), of a task.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskId
	 *            string representing task ID
	 * @param actorId
	 *            string representing the name of the actor user
	 * @param actorTypeId
	 *            integer representing the type of actor
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTask(ServerHandle handle,
			String taskId, String actorId, int actorTypeId)
			throws DTConsoleException {
		// All privileges on the task are fetched, then filtered locally. The server is asked once
		// whatever the actor is.
		PrivilegeInfo[] PrivilegeInfo = getPrivilegesForTask(handle, taskId);
		return filterPrivileges(PrivilegeInfo, actorId, actorTypeId);
	}

	/**
	 * Method for getting privileges for a specific actor (user), of a task
	 * chain.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskChainId
	 *            string representing task chain ID
	 * @param actorId
	 *            string representing the name of the actor user
	 * @param actorTypeId
	 *            integer representing the type of actor
	 * @return array of PrivilegeInfo objects
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskChain(ServerHandle handle,
			String taskChainId, String actorId, int actorTypeId)
			throws DTConsoleException {
		PrivilegeInfo[] PrivilegeInfo = getPrivilegesForTaskChain(handle,
				taskChainId);
		return filterPrivileges(PrivilegeInfo, actorId, actorTypeId);
	}

	/**
	 * Method for getting privileges for a specific actor (user), of a task
	 * chain group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskChainGroupName
	 *            string representing task chain group name
	 * @param actorId
	 *            string representing the name of the actor user
	 * @param actorTypeId
	 *            integer representing the type of actor
	 * @return PrivilegeInfo array
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskChainGroup(ServerHandle handle,
			String taskChainGroupName, String actorId, int actorTypeId)
			throws DTConsoleException {
		PrivilegeInfo[] PrivilegeInfo = getPrivilegesForTaskChainGroup(handle,
				taskChainGroupName);
		return filterPrivileges(PrivilegeInfo, actorId, actorTypeId);
	}

	/**
	 * Method for getting privileges for a specific actor (user), of a task
	 * group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param taskGroupName
	 *            string representing task group name
	 * @param actorId
	 *            string representing the name of the actor user
	 * @param actorTypeId
	 *            integer representing the type of actor
	 * @return PrivilegeInfo array
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivilegesForTaskGroup(ServerHandle handle,
			String taskGroupName, String actorId, int actorTypeId)
			throws DTConsoleException {
		PrivilegeInfo[] PrivilegeInfo = getPrivilegesForTaskGroup(handle,
				taskGroupName);
		return filterPrivileges(PrivilegeInfo, actorId, actorTypeId);
	}

	/**
	 * Method for getting the actual list of privileges.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectName
	 *            string representing object name (example roleName,groupName)
	 * @param objectType
	 *            integer representing object type(Roles, users, task, task
	 *            group,taskchain)
	 * @return array of PrivilegeInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public PrivilegeInfo[] getPrivileges(ServerHandle handle,
			String objectName, int objectType) throws DTConsoleException {
		// objectType is one of the *_TYPE constants above; the public wrappers fix it for each
		// kind of object.
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getPrivileges(handle, objectName, objectType);
	}

	/**
	 * Method for getting the owner of the object.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectId
	 *            string representing object id
	 * @param objectTypeId
	 *            integer representing object type ID
	 * @return string containing object owner name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public String getObjectOwner(ServerHandle handle, String objectId,
			int objectTypeId) throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		return ah.getObjectOwner(handle, objectId, objectTypeId);
	}

	/**
	 * Method for changing the ownership of an object.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectId
	 *            string representing object id
	 * @param objectTypeId
	 *            integer representing object type ID
	 * @param newOwnerName
	 *            the new owner name
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void changeObjectOwner(ServerHandle handle, String objectId,
			int objectTypeId, String newOwnerName) throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.changeObjectOwner(handle, objectId, objectTypeId, newOwnerName);
	}

	/**
	 * Method for creating an object group (Example:role,groups)
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupName
	 *            string representing object group name
	 * @param description
	 *            string representing description
	 * @param objectGroupType
	 *            object group type
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createObjectGroup(ServerHandle handle, String objectGroupName,
			String description, int objectGroupType) throws DTConsoleException {
		// The type goes into the constructor, and the name and description are set afterwards. No
		// member objects are added.
		ObjectGroupInfo ogi = new ObjectGroupInfo(objectGroupType);
		ogi.setObjectGroupName(objectGroupName);
		ogi.setDescription(description);
		createObjectGroup(handle, ogi);
	}

	/**
	 * Method for creating an object group
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupName
	 *            string representing object group name
	 * @param description
	 *            string representing description
	 * @param objectNames
	 *            string array representing names of objects in group
	 * @param objectGroupType
	 *            object group type
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createObjectGroup(ServerHandle handle, String objectGroupName,
			String description, String[] objectNames, int objectGroupType)
			throws DTConsoleException {
		ObjectGroupInfo ogi = new ObjectGroupInfo(objectGroupType);
		ogi.setObjectGroupName(objectGroupName);
		ogi.setDescription(description);
		// A null objectNames throws NullPointerException before anything is sent. Pass an empty
		// array for a group with no members.
		for (int i = 0; i < objectNames.length; i++) {
			ogi.addObject(objectNames[i]);
		}
		createObjectGroup(handle, ogi);
	}

	/**
	 * Method for creating an object group
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupInfo
	 *            object group Info object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void createObjectGroup(ServerHandle handle,
			ObjectGroupInfo objectGroupInfo) throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.createObjectGroup(handle, objectGroupInfo);
	}

	/**
	 * Method for editing an object group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupName
	 *            string representing object group name
	 * @param objectGroupType
	 *            object group type
	 * @param description
	 *            string representing description
	 * @param addObjectNames
	 *            string array representing names of objects which will added in
	 *            the group
	 * @param removeObjectNames
	 *            string array representing names of objects which will be
	 *            removed from the group
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editObjectGroup(ServerHandle handle, String objectGroupName,
			int objectGroupType, String description, String[] addObjectNames,
			String[] removeObjectNames) throws DTConsoleException {
		ObjectGroupInfo ogi = new ObjectGroupInfo(objectGroupType);
		ogi.setObjectGroupName(objectGroupName);
		ogi.setDescription(description);
		// Both arrays are required, even when empty. Adds are recorded before removes on the same
		// ObjectGroupInfo, and then one edit request carries both.
		for (int i = 0; i < addObjectNames.length; i++) {
			ogi.addObject(addObjectNames[i]);
		}
		for (int i = 0; i < removeObjectNames.length; i++) {
			ogi.removeObject(removeObjectNames[i]);
		}
		editObjectGroup(handle, ogi);
	}

	/**
	 * Method for editing an object group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupInfo
	 *            objectGroupInfo object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editObjectGroup(ServerHandle handle,
			ObjectGroupInfo objectGroupInfo) throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.editObjectGroup(handle, objectGroupInfo);
	}

	/**
	 * Method for renaming an object group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param oldObjectGroupName
	 *            string representing old object group name
	 * @param newObjectGroupName
	 *            string representing new object group name
	 * @param objectGroupType
	 *            object group type
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void renameObjectGroup(ServerHandle handle,
			String oldObjectGroupName, String newObjectGroupName,
			int objectGroupType) throws DTConsoleException {
		ObjectGroupInfo ogi = new ObjectGroupInfo(objectGroupType);
		// The old name identifies the group. Only the name is set to change, because description
		// and members are left unset.
		ogi.setOldObjectGroupName(oldObjectGroupName);
		ogi.setObjectGroupName(newObjectGroupName);
		editObjectGroup(handle, ogi);
	}

	/**
	 * Method for adding object to a group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupName
	 *            string representing object group name
	 * @param objectGroupType
	 *            object group type
	 * @param objectIds
	 *            string array representing object names
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void addObjectsToGroup(ServerHandle handle, String objectGroupName,
			int objectGroupType, String[] objectIds) throws DTConsoleException {
		ObjectGroupInfo ogi = new ObjectGroupInfo(objectGroupType);
		ogi.setObjectGroupName(objectGroupName);
		// No description is set, so this request carries only the name and the objects to add.
		for (int i = 0; i < objectIds.length; i++) {
			ogi.addObject(objectIds[i]);
		}
		editObjectGroup(handle, ogi);
	}

	/**
	 * Method for removing objects from a group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupName
	 *            string representing object group name
	 * @param objectIds
	 *            string array containing names of objects to be removed from a
	 *            group
	 * @param objectGroupType
	 *            object group type
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void removeObjectsFromGroup(ServerHandle handle,
			String objectGroupName, String[] objectIds, int objectGroupType)
			throws DTConsoleException {
		ObjectGroupInfo ogi = new ObjectGroupInfo(objectGroupType);
		ogi.setObjectGroupName(objectGroupName);
		// Removals are recorded on a new ObjectGroupInfo that holds only the name and type, and
		// are then sent as one edit.
		for (int i = 0; i < objectIds.length; i++) {
			ogi.removeObject(objectIds[i]);
		}
		editObjectGroup(handle, ogi);
	}

	/**
	 * Method for removing Object group.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param objectGroupNames
	 *            string array representing object group names
	 * @param objectGroupType
	 *            object group types
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void removeObjectGroups(ServerHandle handle,
			String[] objectGroupNames, int objectGroupType)
			throws DTConsoleException {
		// Every name in the array is removed under one type with a single handler call. Mixed
		// types need separate calls.
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		ah.removeObjectGroups(handle, objectGroupNames, objectGroupType);
	}

	/**
	 * Method for editing privileges.
	 * 
	 * @param handle
	 *            server handle that provides connection to the server.
	 * @param privilegeInfo
	 *            privilege Info object
	 * @throws DTConsoleException
	 *             if any error occurs for this method call.
	 */
	public void editPrivileges(ServerHandle handle,
			PrivilegeInfo[] privilegeInfo) throws DTConsoleException {
		AuthorizationHandler ah = new AuthorizationHandler(handle, this);
		// The privileges are passed as given. Revoke entries are allowed here, unlike in
		// createUser and createRole.
		ah.editPrivileges(handle, privilegeInfo);
	}

}
