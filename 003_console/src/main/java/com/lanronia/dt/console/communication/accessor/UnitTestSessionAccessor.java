/*
 * Console driver for SessionAccessor: it registers one server, refuses to continue unless the
 * engine reports a security mode other than "NonSecure", and then loops over a menu until option 4
 * exits. Each menu action reads its own input through a new BufferedReader over System.in and
 * calls SessionAccessor with the shared static handle. A DTConsoleException raised inside an
 * action is printed and the menu continues, while any other exception ends main.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * @summary This class is UnitTest Class for SessionAccessor
 **/
public class UnitTestSessionAccessor {
	/**
	 * Set once in main and used by login, logoutSession and pingSession.
	 */
	private static ServerHandle handle = null;
	private static SessionAccessor sessionAcc = new SessionAccessor();

	public static void main(String[] args) {
		try {
			// Exactly server and port are required here. Credentials are entered later through the
			// Login option.
			if (args.length != 2) {
				usage();
			}

			int port = 4028;
			try {
				port = Integer.parseInt(args[1]);
			} catch (Exception e) {
				// keep the default port
			}
			// Verify console home
			if (System.getProperty("CONSOLE_HOME") == null
					|| System.getProperty("CONSOLE_HOME").trim().length() == 0) {
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			ServerContextManager.getInstance().addServer(args[0], port);
			handle = ServerContextManager.getInstance().getServerHandle(
					args[0]);

			EngineControlAccessor engineControlAcc = new EngineControlAccessor();
			EngineStatusInfo engStatus = engineControlAcc
					.getEngineStatus(handle);
			String securityMode = engStatus.getSecurityMode();
			// Both a null mode and "NonSecure" (case-insensitive) end the run. Any other value,
			// such as "secure", proceeds to the menu.
			if (securityMode == null || securityMode.equalsIgnoreCase("NonSecure")) {
				System.out.println("Engine does not support this command");
				System.exit(1);
			}

			System.out.println("\nSelect one of the following :");
			System.out.println("1. Login ");
			System.out.println("2. Logout with sessionId ");
			System.out.println("3. Ping ");
			System.out.println("4. Exit ");

			BufferedReader reader = null;
			while (true) {
				System.out.println("Enter your choice:");
				reader = new BufferedReader(new InputStreamReader(System.in));
				// read returns a single character code, and subtracting 48 maps '1'..'4' to 1..4.
				// For example, '3' is 51 and becomes 3, while -1 at end of input becomes -49 and
				// falls into default.
				int choice = reader.read();
				// convert the ASCII digit to its numeric value
				choice -= 48;
				switch (choice) {
				case 1:
					login();
					break;

				case 2:
					logoutSession();
					break;

				case 3:
					pingSession();
					break;

				case 4:
					System.exit(0);
					break;
				default:
					System.out.println("Invalid choice..." + choice);
				}
			}
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			if (e instanceof DTConsoleException) {
				System.out.println("Det Error : "
						+ ((DTConsoleException) e).getDetailedMessage());
			}
			e.printStackTrace();
		}
	}

	private static void usage() {
		System.out
				.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestSessionAccessor server port");
		System.exit(1);
	}

	private static void login() throws Exception {
		try {
			System.out.println("Enter the user");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					System.in));
			String user = reader.readLine();
			System.out.println("Enter the password");
			String password = reader.readLine();

			// The session id printed below is read back from the server context for this handle
			// after the login call.
			sessionAcc.loginUser(handle, user, password);

			System.out.println(" login done......");

			System.out
					.println("Session Id : "
							+ ServerContextManager.getInstance()
									.getServerContext(handle).getSessionId());
		} catch (DTConsoleException e) {
			// Only DTConsoleException is handled here, so the menu loop keeps running. Other
			// exceptions propagate to main and end the program.
			e.printStackTrace();
			System.out.println("Exception : " + e.getMessage());
			System.out.println("Det Error : " + e.getDetailedMessage());
		}
	}

	private static void logoutSession() throws Exception {
		try {
			System.out.println("Enter the SessionID");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					System.in));
			// Despite the variable name, the entered text is the session id passed to
			// logoutSession.
			String user = reader.readLine();
			sessionAcc.logoutSession(handle, user);

			System.out.println(" session logout done......");

		} catch (DTConsoleException e) {
			e.printStackTrace();
			System.out.println("Exception : " + e.getMessage());
			System.out.println("Det Error : " + e.getDetailedMessage());
		}

	}

	private static void pingSession() throws Exception {
		try {
			System.out.println("Enter the SessionID");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					System.in));
			String user = reader.readLine();

			// The same handle is used for the ping, but the session id checked is the one typed
			// in, which need not be the current login's.
			boolean isValid = sessionAcc.pingSession(handle, user);
			System.out.println("Given session is "
					+ ((isValid) ? "Valid" : "InValid"));
		} catch (DTConsoleException e) {
			e.printStackTrace();
			System.out.println("Exception : " + e.getMessage());
			System.out.println("Det Error : " + e.getDetailedMessage());
		}

	}
}
