/*
 * Interactive driver that registers one server with ServerContextManager, reads the engine status,
 * logs in when the engine reports "secure" mode, and then runs one of five property operations
 * through ServerPropertiesAccessor. The static handle, reader and serverProps are shared by every
 * helper, so main must set handle and reader before any helper runs. enterProperty fills
 * serverProps and the two set helpers send it, while the two get helpers replace it with the
 * server's copy and print it. The set and get helpers print DTConsoleException themselves;
 * getEngineConfig and any other failure fall through to the catch in main.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * @summary : Its the unit test for ServerPropertiesAccessor implementation.
 **/
public class UnitTestServerPropertiesAccessor {
	/*************************************************************************
	 * PRIVATE MEMBERS
	 */
	private static ServerHandle handle = null; // Server Handle
	/**
	 * A single accessor instance is used by every helper against the shared handle.
	 */
	private static ServerPropertiesAccessor acc = new ServerPropertiesAccessor(); // Accessor
	/**
	 * enterProperty adds to this object and the set helpers send it. The get helpers reassign it
	 * to whatever the server returns.
	 */
	private static Properties serverProps = new Properties(); // Properties
	/**
	 * Created in main just before the menu is shown. enterProperty reads from it, so it must not
	 * be called earlier.
	 */
	private static BufferedReader reader = null; // Reader for STD input

	/*************************************************************************
	 * UNIT TEST
	 */
	/**
	 * @summary Entry point for server properties unit test
	 */
	@SuppressWarnings("unused")
	public static void main(String[] args) {
		int choic = 0;
		try {
			/** check for sufficient params */
			if (args.length < 2) {
				// usage ends the JVM, so the code below runs only with at least a server and a
				// port.
				usage(false);
			}
			/** Setup server and port */
			int port = 4028; // Default port no
			// A non-numeric port such as "abc" throws, is ignored, and leaves port at 4028.
			try {
				port = Integer.parseInt(args[1]);
			} catch (Exception e) {
				// keep the default port
			}
			/** Verify console home */
			if (System.getProperty("CONSOLE_HOME") == null
					|| System.getProperty("CONSOLE_HOME").trim().length() == 0) {
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			// The server must be registered before getServerHandle can look it up by the same host
			// string.
			ServerContextManager.getInstance().addServer(args[0], port);
			handle = ServerContextManager.getInstance().getServerHandle(
					args[0]);

			/** Get engine status */
			EngineControlAccessor contAcc = new EngineControlAccessor();
			// The status is fetched before any login because its security mode decides whether
			// credentials are required.
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);

			/** Tryto Login if its a secure mode */
			if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure")) {
				// In secure mode exactly four arguments are needed (server, port, user, password).
				// Any other count exits through usage.
				if (args.length != 4) {
					usage(true);
				}
				/** Login user */
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]);

			}

			/** LOGGED IN FOR CONFIG OPERATIONS */
			System.out.println("\nSelect one of the following :");
			System.out.println("1. Set Server properties");
			System.out.println("2. Get Server properties");
			System.out.println("3. Get Engine Config");
			System.out.println("4. Set Environment properties");
			System.out.println("5. Get Environment properties");

			boolean invalidChoice = true;
			reader = new BufferedReader(new InputStreamReader(System.in));

			// The loop repeats only on an unrecognised choice. A valid choice runs once and clears
			// invalidChoice, so each run performs one operation.
			while (invalidChoice) {
				System.out.println("Enter your choice(1-5):");
				String choice = reader.readLine();
				try {
					// Input that is not a number, for example "x", becomes 0 and falls into the
					// default branch.
					choic = Integer.parseInt(choice);
				} catch (NumberFormatException e) {
					choic = 0;
				}
				invalidChoice = false;
				switch (choic) {
				case 1:
					setProperty();
					System.out.println("set Property Done........ ");
					break;
				case 2:
					getProperties();
					System.out.println("get Property done........ ");
					break;
				case 3:
					getEngineConfig();
					System.out.println("Get Engine config done.... ");
					break;
				case 4:
					setEnvironmentProperty();
					System.out
							.println("setEnvironmentProperties successful.");
					break;
				case 5:
					getEnvironmentProperties();
					System.out
							.println("getEnvironmentProperties successful.");
					break;

				default:
					System.out.println("Invalid choice..." + choice);
					invalidChoice = true;

				}

			}
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			if (e instanceof DTConsoleException) {
				System.out.println("Det Error : "
						+ ((DTConsoleException) e).getDetailedMessage());
			}
			e.printStackTrace();
		} finally {
			// reader is still null if an exception was thrown before the menu, for example by
			// getEngineStatus. The resulting NullPointerException is swallowed by the empty catch.
			try {
				reader.close();
				reader = null;
			} catch (Exception e) {

			}
		}
		// This line is reached after success and also after an exception handled above, so it does
		// not signal that the test passed.
		System.out.println("Unit Test DONE...... ");
	}

	/**
	 * 
	 * @summary usage of unit test
	 * @param secure
	 *            is Engine in secure mode
	 */
	private static void usage(boolean secure) {
		// The secure-mode hint is printed only when credentials were missing for a secure engine.
		// Both paths then exit with status 1.
		if (secure)
			System.out
					.println("Engine is running in secure mode, username and password is compulsory");
		System.out
				.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestServerPropertiesAccessor <server> <port> [username] [password]");
		System.exit(1);
	}

	/**
	 * @summary set properties
	 */
	private static void setProperty() throws Exception {
		// A DTConsoleException from the server is printed and swallowed here, so main still prints
		// its "Done" message afterwards.
		try {
			/** Enter properties */
			enterProperty();
			/** Set to server */
			acc.setProperties(handle, serverProps);
		} catch (DTConsoleException e) {
			System.out.println("Exception : " + e.getMessage());
			System.out.println("Det Error : " + e.getDetailedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @summary set environment properties
	 * 
	 * @throws Exception
	 */
	private static void setEnvironmentProperty() throws Exception {
		try {
			/** Enter the environment properties */
			enterProperty();
			/** Set the environment properties */
			acc.setEnvironmentProperties(handle, serverProps);
		} catch (DTConsoleException e) {
			System.out.println("Exception : " + e.getMessage());
			System.out.println("Det Error : " + e.getDetailedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @summary get environment properties
	 * @throws Exception
	 */
	private static void getEnvironmentProperties() throws Exception {

		try {
			String name = null;
			/** Get the environment properties */
			serverProps = acc.getEnvironmentProperties(handle);

			/** Print the information */
			System.out.println("The environment properties : \n ");
			// propertyNames also yields keys from any default Properties. The unchecked cast
			// assumes every key is a String.
			Enumeration<String> e = (Enumeration<String>) serverProps
					.propertyNames();
			while (e.hasMoreElements()) {
				name = e.nextElement();
				System.out.println("The Key Name :  " + name);
				System.out.println("The key Value : "
						+ serverProps.getProperty(name));
				System.out.println("\n");
			}
		} catch (DTConsoleException dt) {
			System.out.println("Message : " + dt.getMessage());
			System.out.println("DetailedMessage : "
					+ dt.getDetailedMessage());

		}

	}

	/**
	 * 
	 * @summary enter properties
	 * @throws Exception
	 */
	private static void enterProperty() throws Exception {
		boolean more = true;

		// Another pair is read only when the answer is exactly "Y" or "y"; any other text, such as
		// "yes", stops the loop.
		while (more) {
			System.out.println("\nEnter the Key Name :");
			String keyName = reader.readLine();

			System.out.println("\nEnter the Key Value :");
			String keyValue = reader.readLine();
			System.out.println("KEYVALUE" + keyValue);
			// Entering an existing key again replaces its earlier value, so the last value entered
			// wins.
			serverProps.setProperty(keyName, keyValue);
			System.out.println("like to update more properties ? :  \n");
			System.out.println("ENTER 'Y' or 'y' ");
			String value = reader.readLine();
			if ((value.equals("Y")) || (value.equals("y"))) {
				more = true;
			} else {
				more = false;
			}

		}
	}

	/**
	 * @summary Get engine config
	 * @throws Exception
	 */
	private static void getEngineConfig() throws Exception {
		// Unlike the other helpers this one has no catch, so a DTConsoleException reaches main,
		// which prints its detailed message.
		EngineInfo info = acc.getEngineConfig(handle);
		System.out.println(info);
	}

	/**
	 * @summary get server properties
	 * @throws Exception
	 */
	private static void getProperties() throws Exception
	{
		try
		{
			String name = null;
			// The server's properties replace the shared serverProps before they are listed.
			serverProps = acc.getProperties(handle);

			System.out.println("The server properties : \n ");
			Enumeration<String> e = (Enumeration<String>) serverProps.propertyNames();
			while (e.hasMoreElements())
			{
				name = e.nextElement();
				System.out.println("The Key Name :  " + name);
				System.out.println("The key Value : " + serverProps.getProperty(name));
				System.out.println("\n");
			}
		}
		catch (DTConsoleException dt)
		{
			System.out.println("Message : " + dt.getMessage());
			System.out.println("DetailedMessage : " + dt.getDetailedMessage());

		}
	}

}
