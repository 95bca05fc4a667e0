/*
 * Interactive console driver for directory listener operations on one server: it connects, logs in
 * when the engine reports secure mode, then loops on a numbered menu. Each menu handler reads a
 * few lines from standard input and calls one method of a shared DirectoryListenerAccessor,
 * passing the static handle assigned in main. The menu loop catches exceptions on each pass, so a
 * failed action prints its message and stack trace and the menu comes back. Adding and editing
 * share one routine that builds a full listener description from prompts and uses a string
 * constant to choose the accessor method.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.job.ComponentDetails;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerPostAction;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class UnitTestDLAccessor {

	private static ServerHandle handle = null;

	private static DirectoryListenerAccessor acc = new DirectoryListenerAccessor();

	/**
	 * ADD and EDIT are compared in updateDL to pick addListener or editListener.
	 */
	private final static String ADD = "ADD";

	private final static String EDIT = "EDIT";

	private final static String EVENT = "EVENT_";

	private static int count = 1;

	public static void main(String[] args) {
		try {

			// At least a server and a port are required; usage exits the JVM, so nothing below
			// runs with fewer arguments.
			if (args.length < 2) {
				usage(false); //not secured
			}
			int port = 8080;
			// An unparseable port is ignored silently and 8080 is kept.
			try {
				port = Integer.parseInt(args[1]);
			} catch (Exception e) {
			}
            // Here the CONSOLE_HOME check runs after the argument count check, so a short argument
            // list reports usage first.
            if (System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0) {
                System.out.println("Please define CONSOLE_HOME system property");
                System.exit(1);
            }
			handle = ServerContextManager.getInstance().addServer(args[0], port);
			
			//Test code for Getting Engine Status and logg in to server, if engine is running in secure mode.
			
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			
			// In secure mode exactly four arguments are required, and the third and fourth are
			// used as user name and password before the menu appears.
			if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure")){
			    if (args.length != 4) {
	                usage(true); //secured
	            }
			    SessionAccessor sessAcc = new SessionAccessor();
			    sessAcc.loginUser(handle,args[2],args[3]);
			}
						
		} catch (Exception e) {
			// A setup failure, including a failed status query or login, is only printed; the menu
			// below still starts with whatever handle was assigned by then.
			System.out.println(new StringBuilder("Exception : ").append(
					e.getMessage()).toString());
			e.printStackTrace();
		}

		boolean notExit = true;
		while (notExit) {
			try {
				// Each pass waits two seconds before showing the menu, including after invalid
				// input.
				Thread.sleep(2000);
				System.out.println("\nSelect one of the following :");
				System.out.println("1. Add DL");
				System.out.println("2. Edit DL");
				System.out.println("3. Delete DL");
				System.out.println("4. Start DL");
				System.out.println("5. Stop DL");
				System.out.println("6. Get DL State");
				System.out.println("7. List DL Details");
				System.out.println("8. List DLs for a Task");
				System.out.println("9. Get TargetComponent for Task");
				System.out.println("10. Get Logs");
				System.out.println("0. Exit");
				System.out.print("Enter your choice:");
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						System.in));
				int choice = -1;
				try {
					// Non-numeric input, including a null from end of input, skips straight back
					// to the sleep and the menu without a message.
					choice = Integer.parseInt(reader.readLine());
				} catch (Exception e) {
					continue;
				}
				switch (choice) {
				case 1:
					addDL();
					break;
				case 2:
					editDL();
					break;
				case 3:
					deleteDL();
					break;
				case 4:
					startDL();
					break;
				case 5:
					stopDL();
					break;
				case 6:
					getDLState();
					break;
				case 7:
					getDLInfo();
					break;
				case 8:
					getDLsForTask();
					break;
				case 9:
					getTargetCompsForTask();
					break;
				case 10:
					getLogs();
					break;
				case 0:
					System.out.println("Exiting...");
					notExit = false;
					break;
				// continue skips the completion message below, which prints only after a handled
				// choice, including 0.
				default:
					System.out.println(new StringBuilder("Invalid choice...")
							.append(choice).toString());
					notExit = true;
					continue;
				}
				System.out.println("\nDL Test Completed...\n");
			} catch (Exception e) {
				// Exceptions from a handler stay inside the loop, so the menu keeps running; a
				// DTConsoleException also reports its detailed message.
				System.out.println(new StringBuilder("Exception : ").append(
						e.getMessage()).toString());
				e.printStackTrace();
				if (e instanceof DTConsoleException) {
					System.out.println(new StringBuilder("Data Error : ")
							.append(((DTConsoleException) e).getDetailedMessage())
							.toString());
				}

			}
		}
	}

	private static void addDL() throws Exception {
		updateDL(ADD);
	}

	private static void editDL() throws Exception {
		updateDL(EDIT);
	}

	/**
	 * Both add and edit build a complete description from the same prompts; the action string only
	 * decides which accessor method receives it.
	 */
	private static void updateDL(String action) throws Exception {
		System.out.println(" Enter the DL Name :");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		DirectoryListenerInfo dlInfo = new DirectoryListenerInfo();
		dlInfo.setName(dlName);
		System.out.println(" Enter the Folder Name :");
		dlInfo.setFolderName(reader.readLine());
		System.out.println(" Enter the File Name Pattern :");
		dlInfo.setFileNamePattern(reader.readLine());
		System.out.println(" Enter the Watch Interval :");
		// A non-numeric or empty watch interval falls back to 3.
		try {
			dlInfo.setWatchInterval(Integer.parseInt(reader.readLine()));
		} catch (Exception e) {
			dlInfo.setWatchInterval(3);
		}

		// Post action is fixed at 0 and startNow is set to false; starting is a separate step
		// through menu option 4, which calls startListener.
		DirectoryListenerPostAction dlpa = new DirectoryListenerPostAction();
		dlpa.setPostAction(0);
		
		dlInfo.setPostAction(dlpa);

		dlInfo.setStartNow(false);

		System.out.println(" Enter the Target Task :");
		dlInfo.setTargetTask(reader.readLine());

		System.out.println(" Enter the Target Component :");
		// Exactly one target component is sent; only its name comes from input, and its type is
		// fixed as FlatFileTransformer.
		ComponentDetails compDetails = new ComponentDetails();
		compDetails.setName(reader.readLine());
		compDetails.setType("FlatFileTransformer");
		dlInfo.setTargetComponentDetails(new ComponentDetails[] { compDetails });

		System.out.println("The DL to be added/edited is :");
		System.out.println(dlInfo.toString());
		if (action.equals(ADD)) {
			acc.addListener(handle, dlInfo);
		} else {
			acc.editListener(handle, dlInfo);
		}
	}

	private static void deleteDL() throws Exception {
		System.out.println("Enter the DL name to be deleted ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		// Deletion sends a description that carries only the name, whereas start and stop pass the
		// name string directly.
		DirectoryListenerInfo dlInfo = new DirectoryListenerInfo();
		dlInfo.setName(dlName);
		acc.deleteListener(handle, dlInfo);
	}

	private static void startDL() throws Exception {
		System.out.println("Enter the DL name to be started ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		acc.startListener(handle, dlName);
	}

	private static void stopDL() throws Exception {
		System.out.println("Enter the DL name to be stopped ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		acc.stopListener(handle, dlName);
	}

	private static void getDLInfo() throws Exception {
		System.out.println("Enter the DL name ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		DirectoryListenerInfo dlInfo = acc.getListener(handle, dlName);
		System.out.println(
				new StringBuilder("Details of the DL : ")
						.append(dlInfo.getName()).toString());
		System.out.println(dlInfo.toString());
	}

	private static void getDLState() throws Exception {
		System.out.println("Enter the DL ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		String state = acc.getListenerState(handle, dlName);
		System.out.println(state);
	}

	private static void getDLsForTask() throws Exception {
		System.out.println("Enter the name of the Task ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String taskName = reader.readLine();
		DirectoryListenerInfo[] dlInfos = acc.getAllListeners(handle, taskName);
		System.out.println(
				new StringBuilder("Names of the DLs used in the task : ").append(
						taskName).toString());
		// Prints only the name of each listener returned for the task.
		for (int i = 0; i < dlInfos.length; i++) {
			System.out.println(dlInfos[i].getName());
		}
	}

	private static void getTargetCompsForTask() throws Exception {
		System.out.println("Enter the name of the Task ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String taskName = reader.readLine();
		ComponentDetails[] comps = acc
				.getTargetComponents(handle, taskName);
		System.out.println(
				new StringBuilder("Details of the comps used in the task : ")
						.append(taskName).toString());
		for (int i = 0; i < comps.length; i++) {
			// String.valueOf turns a null component name into the text null, where new
			// StringBuilder with a null String would throw NullPointerException.
			System.out.println(new StringBuilder(String.valueOf(comps[i]
					.getName())).append(" : ").append(comps[i].getType())
					.toString());
		}
	}

	private static void getLogs() throws Exception {
		System.out.println("Enter the DL ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				System.in));
		String dlName = reader.readLine();
		// The accessor returns the log content as one string, which is printed unchanged.
		String logInfo = acc.getLogs(handle, dlName);
		System.out.println(logInfo);
	}
	
	/**
	 * Prints usage, adding the secure-mode note when credentials were missing, and exits with
	 * status 1.
	 */
	private static void usage(boolean secure){
	    if(secure){
	        System.out.println("Engine is running in secure mode, username and password is compulsory");
	    }
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestDLAccessor <server> <port> [username] [password]");
		System.exit(1);
	}

}
