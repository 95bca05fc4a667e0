/*
 * Command-line check that connects to one engine server, logs in when the engine reports security
 * enabled, and prints the status of a named task or task chain for one execution id. Arguments are
 * read as server, port, optional username and password, then command, name and id. The login pair
 * is removed from the array, so the command dispatch reads the same positions in both modes.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class UnitTestInfoAccessor {


	public static void main(String[] args) {

		try {
			if (args.length < 2) {
				usage(false);
			}
			// Port falls back to 4028 when args[1] is not an integer; the parse failure is
			// ignored.
			int port = 4028;
			try {
				port = Integer.parseInt(args[1]);
			} catch (Exception ex1) {

			}

			if (System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0) {
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			// The server is registered with the shared ServerContextManager first, so that its
			// handle can then be looked up by the same name.
			ServerContextManager.getInstance().addServer(args[0], port);
			ServerHandle handle = ServerContextManager.getInstance().getServerHandle(args[0]);

			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);


			System.out.println("Security :" + engStatInfo.isSecurityEnabled());

			if (engStatInfo.isSecurityEnabled()) {
				if (args.length < 5) {
					usage(true);
				}
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]);
				// drop the credentials so the command starts at args[2]
				for (int i = 2; i < args.length - 2; i++) {
					// With seven arguments s, p, u, pw, cmd, name, id, each element moves two
					// places left and its old slot is nulled, leaving s, p, cmd, name, id, null,
					// null.
					args[i] = args[i + 2];
					args[i+2] = null;
				}
			}

			InfoAccessor acc = new InfoAccessor();


			// Missing name or id arguments raise an index or number format exception here, which
			// the outer catch prints.
			if (args[2].equalsIgnoreCase("getTaskStatusInfo")) {
				TaskStatusInfo taskStatusInfo = acc.getTaskStatusInfo(handle, args[3], Integer.parseInt(args[4]));
				System.out.println(taskStatusInfo);			
			} else if (args[2].equalsIgnoreCase("getTaskChainStatusInfo")) {
				TaskChainStatusInfo taskChainStatusInfo = acc.getTaskChainStatusInfo(handle, args[3], Integer.parseInt(args[4]));
				System.out.println(taskChainStatusInfo);			
			}
			else {
				System.out.println("Invalid command....");
			}

		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			// DTConsoleException carries an extra detailed message, printed before the stack
			// trace.
			if (e instanceof DTConsoleException) {
				System.out.println("Details : " + ((DTConsoleException)e).getDetailedMessage());
			}
			e.printStackTrace();
		}
	}


	private static void usage(boolean secure) {
		if (secure) {
			System.out.println("Engine is running in secure mode, username and password is compulsory");
			System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestInfoAccessor <server> <port> [username] [password] <Command> [CommandParams...]");
		} else {
			System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestInfoAccessor server port <Command> <command param..>");
		}

		System.out.println("--where Command and there parameters will be : \n");
		System.out.println("   <getTaskStatusInfo> [taskName] [execId] retrieves task log info.");
		System.out.println("   <getTaskChainStatusInfo> [taskChainName] [execId] retrieves task chain log info.");
		// Exits with status 1, so main never continues after a failed argument check.
		System.exit(1);
	}
}
