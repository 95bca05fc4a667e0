package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * The console shell: one instance per program, which knows the user logged in, the engine
 * handle the commands go to and the output filter of the current command.
 */
public class CmdLineConsole {

	private static CmdLineConsole instance;

	private String[] args;
	private FilterValue cFilter;
	private String userName;
	private ServerHandle currentHandle;

	private CmdLineConsole(String[] args) {
		this.args = args;
	}

	public static synchronized CmdLineConsole getInstance(String[] args) {
		if (instance == null) {
			instance = new CmdLineConsole(args);
		}
		return instance;
	}

	/**
	 * @return the filter on the rows and columns of the current command's output, null for none.
	 */
	public FilterValue getCFilter() {
		return cFilter;
	}

	public void setLoggedIn(String userName, ServerHandle handle) {
		this.userName = userName;
		this.currentHandle = handle;
	}

	public void setLoggedOut() {
		this.userName = null;
		this.currentHandle = null;
	}

	public ServerHandle getCurrentHandle() {
		return currentHandle;
	}
}
