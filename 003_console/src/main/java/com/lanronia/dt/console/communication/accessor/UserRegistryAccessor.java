/*
 * Gives callers a stateless front for user registry operations on a server. Every public method
 * builds a fresh UserRegistryHandler bound to the ServerHandle passed in and forwards the call,
 * returning the handler's result or letting its DTConsoleException propagate. Nothing is kept
 * between calls, so one accessor can serve several servers. The shorter overloads of editUser and
 * resetUserProfile feed the full forms, putting null in for an omitted password or -1 for an
 * omitted session timeout.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.UserInfo;
import com.lanronia.dt.console.communication.handler.UserRegistryHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class UserRegistryAccessor {
	public void addUser(ServerHandle server, UserInfo userInfo) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);

		handler.addUser(userInfo);
	}
	
	public void deleteUser(ServerHandle server, String userName) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		handler.deleteUser(userName);
	}

	public UserInfo getUser(ServerHandle server, String userName) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		return handler.getUser(userName);
	}

	public void enableUser(ServerHandle server, String userName) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);

		handler.enableUser(userName);
	}

	public void disableUser(ServerHandle server, String userName) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		handler.disableUser(userName);
	}

	/**
	 * Password-only edit: passes -1 as the session timeout to the five-argument form.
	 */
	public void editUser(ServerHandle server, String userName, String oldPassword, String password) throws DTConsoleException {
		editUser(server, userName, oldPassword, password, -1);
	}

	public void editUser(ServerHandle server, String userName, String oldPassword, String password, int sessionTimeout) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		handler.editUser(userName, oldPassword, password, sessionTimeout);
	}

	/**
	 * Timeout-only edit. Java picks this overload over the password one when the fourth argument
	 * is an int, and null is sent as the new password.
	 */
	public void editUser(ServerHandle server, String userName, String oldPassword, int sessionTimeout) throws DTConsoleException {
		editUser(server, userName, oldPassword, null, sessionTimeout);
	}

	public void resetUserProfile(ServerHandle server, String userName, String password) throws DTConsoleException {
		resetUserProfile(server, userName, password, -1);
	}

	public void resetUserProfile(ServerHandle server, String userName, String password, int sessionTimeout) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		handler.resetUserProfile(userName, password, sessionTimeout);
	}

	/**
	 * Follows the timeout-only edit pattern: null goes in as the password and the given timeout is
	 * kept.
	 */
	public void resetUserProfile(ServerHandle server, String userName, int sessionTimeout) throws DTConsoleException {
		resetUserProfile(server, userName, null, sessionTimeout);
	}

	/**
	 * Both filters go to the handler unchanged, so how a null or empty filter is treated depends
	 * on the handler.
	 */
	public UserInfo[] listUser(ServerHandle server, String userStatus, String[] userRoles) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		return handler.listUser(userStatus, userRoles);
	}
	
	public String[] listUserRole(ServerHandle server) throws DTConsoleException {
		UserRegistryHandler handler = new UserRegistryHandler(server);
		
		return handler.listUserRole();
	}
}
