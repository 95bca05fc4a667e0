/*
 * Interactive console that connects to one engine server, logs in when the engine reports secure
 * mode, then loops on a numbered menu to create, edit, delete or show JMS sources on that server.
 * Setup in main fills the static handle, which each menu action passes on every server call
 * together with the single shared JmsSourceAccessor. Each action reads its answers from System.in,
 * catches and prints its own exceptions, and returns to the menu. Adding a source is a create call
 * followed by the same property prompts that editing uses.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

public class UnitTestJMSAccessor {

	/**
	 * Set once in main; it stays null if setup throws, because the menu still starts after a setup
	 * failure.
	 */
	private static ServerHandle handle = null;
	private static JmsSourceAccessor acc = new JmsSourceAccessor();
	
	public static void main(String[] args) throws Exception {

		try {

			if (args.length < 2) {
				usage(false);
			}

			// Port falls back to 8080 when args[1] is not an integer.
			int port = 8080;
			try {
				port = Integer.parseInt(args[1]);
			} catch (Exception ex1) {

			}

			if (System.getProperty("CONSOLE_HOME") == null
					|| System.getProperty("CONSOLE_HOME").trim().length() == 0) {
				System.out
						.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			handle = ServerContextManager.getInstance().addServer(args[0],
					port);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);

			// Security is judged here by the mode string matching secure in any case. Only the
			// username and password follow server and port.
			if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure")) {

				if (args.length < 4) {
					usage(true);
				}
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}

		boolean notExit = true;
		while (notExit) {
			try {
				// Each round pauses two seconds before the menu is printed again.
				Thread.sleep(2000);
				System.out.println("\nEnter the following :");
				System.out.println("1. Add Jms Source");
				System.out.println("2. Edit Jms Source");
				System.out.println("3. Delete Jms Source");
				System.out.println("4. Get Jms Source");
				System.out.println("0. Exit");
				System.out.print("Enter your choice:\n");

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(System.in));
				int choice = -1;
				try {
					// Non-numeric input, or a null line at end of input, makes parseInt throw, and
					// the round restarts without a message.
					choice = Integer.parseInt(reader.readLine());
				} catch (Exception e) {
					continue;
				}

				switch (choice) {
				case 0:
					System.out.println("Exiting...");
					notExit = false;
					break;
				case 1:
					addJmsSource();
					break;
				case 2:
					editJmsSource();
					break;
				case 3:
					deleteJmsSource();
					break;
				case 4:
					getJmsSource();
					break;
				default:
					// The continue skips the completion message for unknown choices; choice 0
					// still prints it before the loop ends.
					System.out.println("Invalid choice..." + choice);
					notExit = true;
					continue;
				}

				System.out.println("\nJms Test Completed...\n");
			} catch (Exception e) {
				System.out.println("Exception : " + e.getMessage());
				e.printStackTrace();
			}

		}

	}

	private static void addJmsSource() throws Exception {
		try {
			Properties props = new Properties();
			System.out.println("Enter JMS_Source name : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String jmsSource = reader.readLine();
			props.setProperty("JMS_Source",jmsSource);
			// The source is created with only its name, then addProperties sends the connection
			// settings as an edit, so creation has to succeed first.
			acc.addJmsSource(handle,jmsSource,props);
			addProperties(jmsSource);
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}

	private static void addProperties(String jmsSource) throws Exception {
		try {
		Properties props = new Properties();
		System.out.println("Now add the jms properties ");
		System.out.println(" Enter the INITIAL_CONTEXT_FACTORY : ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String contextFactory = reader.readLine();
		// These keys match the standard JNDI constants for the initial context factory and the
		// provider URL.
		props.setProperty("java.naming.factory.initial",contextFactory);
		System.out.println(" Enter the PROVIDER_URL : ");
		String providerUrl = reader.readLine();
		props.setProperty("java.naming.provider.url",providerUrl);
		System.out.println(" Enter the JMS_DESTINATION_FACTORY : ");
		String destinationFactory = reader.readLine();
		props.setProperty("JMS_DESTINATION_FACTORY",destinationFactory);
		System.out.println(" Enter the SECURITY_PRINCIPAL : ");
		String securityPrinciple = reader.readLine();
		props.setProperty("java.naming.security.principal",securityPrinciple);
		// Credentials are prompted only when a principal was entered; an empty principal leaves
		// the credentials key absent.
		if(securityPrinciple != null && !securityPrinciple.equalsIgnoreCase(""))
		{
			System.out.println(" Enter the SECURITY_CREDENTIALS : ");
			String securityCredentials = reader.readLine();
			props.setProperty("java.naming.security.credentials",securityCredentials);
			
		}
		System.out.println(" Enter the USERNAME : ");
		String userName = reader.readLine();
		props.setProperty("USER",userName);
		// Likewise, the password is asked for only when the user name is non-empty.
		if(userName != null && !userName.equalsIgnoreCase(""))
		{
			System.out.println(" Enter the PASSWORD : ");
			String Password = reader.readLine();
			props.setProperty("PASSWORD",Password);
			
		}
		
		// The collected properties are sent as an edit of the named source. If a read returns null
		// at end of input, setProperty throws a NullPointerException, which the catch below
		// prints.
		acc.editJmsSource(handle,jmsSource,props);
		}
		catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}
	}

	private static void editJmsSource() throws Exception {
		try {
			Properties props = new Properties();
			System.out.println("Enter JMS_Source name to be edited : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String jmsSource = reader.readLine();
			props.setProperty("JMS_Source",jmsSource);
			// Editing reuses the same prompts and the same edit call as adding a source.
			addProperties(jmsSource);
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}

	}
		
	private static void deleteJmsSource() throws Exception {
		try {
			Properties props = new Properties();
			System.out.println("Enter JMS_Source name to be deleted : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String jmsSource = reader.readLine();
			props.setProperty("JMS_Source",jmsSource);
			acc.deleteJmsSource(handle, jmsSource);
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}

	}

	private static void getJmsSource() throws Exception {
		try {
			Properties props = new Properties();
			System.out.println("Enter JMS_Source name required : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String jmsSource = reader.readLine();
			props.setProperty("JMS_Source",jmsSource);
			// list prints each returned key and value, shortening values longer than 40
			// characters.
			Properties res = acc.getJmsSource(handle, jmsSource);
			res.list(System.out);
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
			e.printStackTrace();
		}

	}

	
	
	private static void usage(boolean secure) {
		if (secure) {
			System.out
					.println("Engine is running in secure mode, username and password is compulsory");
		}
		System.out
				.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestExportAccessor <server> <port> [username] [password] [fileName]");

		// Exits with status 1, so main stops before connecting.
		System.exit(1);
	}

}
