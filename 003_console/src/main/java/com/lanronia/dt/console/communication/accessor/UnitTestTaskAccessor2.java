/*
 * Interactive console that connects to one engine server, logs in when the engine reports secure
 * mode, and then loops over a numbered menu that sends each choice to a helper calling
 * TaskAccessor. main registers the server with ServerContextManager and reuses the resulting
 * handle for every call. Each helper reads its own answers from standard input and checks that the
 * task exists before it queries or changes the task. An exception thrown by any helper leaves the
 * menu loop and is printed by the catch in main.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionSummary;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskVersionInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class UnitTestTaskAccessor2 {

	/**
	 * Argument list: Server, Port, Username, Password. If the engine is not in secure
	 * mode no need to specify username and password
	 */
	public static void main(String[] args) {

		try {
			// usage always calls System.exit, so execution never goes on with fewer than two
			// arguments.
			if (args.length < 2) {
				usage(false);
			}
			int port = Constants.DEFAULT_PORT;
			// A port that is not a number keeps DEFAULT_PORT, so an argument like "abc" falls back
			// to the default instead of stopping the program.
			try {
				port = Integer.parseInt(args[1]);
			} catch (Exception e) {
				// ignore since port is already set
			}
			System.out.println("CONSOLE_HOME = " + System.getProperty("CONSOLE_HOME"));
			// The property must be set and not blank; a value of only spaces counts as missing
			// after trim.
			if (System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0) {
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}
			// The server has to be registered first, because getServerHandle looks it up by the
			// same host string args[0].
			ServerContextManager.getInstance().addServer(args[0], port);
			ServerHandle handle = ServerContextManager.getInstance().getServerHandle(args[0]);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			// Engine status is read before anything else so that its security mode decides whether
			// a login is needed.
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure")) {
				// In secure mode exactly four arguments are needed; with any other count usage
				// prints the secure-mode message and exits.
				if (args.length != 4) {
					usage(true);
				}
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]);
			}
			
			TaskAccessor acc = new TaskAccessor();
			// This loop has no normal end: it stops only through choice 0 calling System.exit or
			// through an exception reaching the outer catch.
			for (;;) {
				System.out.println("Enter your choice.");
				System.out.println("0. Exit");
				System.out.println("1. TaskDetails");
				System.out.println("2. SetActiveVersion");
				System.out.println("3. GetTaskVersions");
				System.out.println("4. Rollback");
				System.out.println("5. Task Version Diff");
				System.out.println("6. TaskExecutionSummary");
				
				int choice = getUserInput();
				
				switch (choice) {
				// No break is needed here because System.exit does not return.
				case 0:
					System.out.println("...xxx...");
					System.exit(0);
				case 1:
					getTaskDetails(handle, acc);
					break;
				case 2:
					setActiveVersion(handle, acc);
					break;
				case 3:
					getTaskVersions(handle, acc);
					break;
				case 4:
					rollback(handle, acc);
					break;
				case 5:
					getDiff(handle, acc);
					break;
				case 6:
					getTaskExecutionSummary(handle, acc);
					break;
				default:
					System.out.println("Invalid choice...");
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("Exception : "+ e.getMessage());
			// DTConsoleException carries a second, detailed message, which is printed next to the
			// short one.
			if (e instanceof DTConsoleException) {
				System.out.println("Details : "+ ((DTConsoleException)e).getDetailedMessage());
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Input that is not a number, including null at end of input, is mapped to -1, which the menu
	 * switch treats as an invalid choice.
	 */
	private static int getUserInput() throws Exception {
		String input = null;
		System.out.print("Enter your choice:");
		input = getInput();
		try {
			Integer.parseInt(input);
		} catch(NumberFormatException ne) {
			return -1;
		}
		return Integer.parseInt(input);
	}
	
	private static String getInput() throws Exception {
		// A new reader is wrapped around System.in on every call and is not closed, so System.in
		// stays open for later prompts.
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		return input.readLine();
	}
	
	private static void getTaskDetails(ServerHandle handle, TaskAccessor acc)
			throws Exception {
		System.out.print("Enter task name : ");
		String taskId = getInput();
		System.out.print("Enter schedule name : ");
		String schedule = getInput();
		TaskInfo[] tInfo = null;
		// The task name is checked on the server before any details are asked for.
		if (!acc.doesTaskExist(handle, taskId)) {
			System.out.println("***********Task does not exist.***********");
		} else {
			// An empty task name asks for all tasks, a name with an empty schedule asks for that
			// task only, and a name with a schedule filters by both.
			if (taskId.equals("")) {
				tInfo = acc.getTasksDetails(handle);
			} else if (!taskId.equals("") && schedule.equals("")) {
				tInfo = acc.getTasksDetails(handle, taskId);
			} else {
				tInfo = acc.getTasksDetails(handle, taskId, schedule);
			}
			// An empty result prints this notice, and the loop below then prints nothing.
			if (tInfo.length == 0) {
				System.out.println("--- No Task Details found ---");
			}
			for (int i = 0; i < tInfo.length; i++) {
				System.out.println("====================");
				System.out.println("TaskId : " + tInfo[i].getTaskId());
				System.out
						.println("ExecId : " + tInfo[i].getTaskExecutionId());
				System.out.println("Version : " + tInfo[i].getVersion());
				System.out.println("IsVersioned : " + tInfo[i].isVersioned());
				System.out.println("StartTime : " + tInfo[i].getStartTime());
				System.out.println("EndTime : " + tInfo[i].getEndTime());
				System.out.println("====================");
			}
		}
	}

	private static void setActiveVersion(ServerHandle handle, TaskAccessor acc)
			throws Exception {
		System.out.print("Enter task name : ");
		String taskId = getInput();
		System.out.print("Enter version to active : ");
		String verStr = getInput();
		if (!acc.doesTaskExist(handle, taskId)) {
			System.out.println("***********Task does not exist.***********");
		} else {
			try {
				int version = 0;
				// Pressing Enter without a version makes version 1 the active one; any other text
				// that is not a number ends in the catch below.
				if (verStr.equals("")) {
					version = 1;
				} else {
					version = Integer.parseInt(verStr);
				}
				acc.setActiveVersion(handle, taskId, version);
			} catch (NumberFormatException e) {
				System.out.println("Invalid version number.");
			}
		}
	}

	private static void getTaskVersions(ServerHandle handle, TaskAccessor acc)
			throws Exception {
		System.out.print("Enter task name : ");
		String taskId = getInput();
		if (!acc.doesTaskExist(handle, taskId)) {
			System.out.println("***********Task does not exist.***********");
		} else {
			TaskVersionInfo versionInfo = acc.getTaskVersions(handle, taskId);
			// The version list is a raw ArrayList, so each element is cast to
			// TaskVersionInfo.VersionData as it is read.
			ArrayList list = versionInfo.getVersionData();
			Iterator itr = list.iterator();
			TaskVersionInfo.VersionData data;
			while (itr.hasNext()) {
				data = (TaskVersionInfo.VersionData) itr.next();
				System.out.println("============================");
				System.out.println("Version         : " + data.getVersion());
				System.out.println("IsActive        : " + data.isActive());
				System.out.println("Description     : "
						+ data.getDescription());
				System.out.println("Status          : " + data.getStatus());
				System.out.println("Creation Time   : "
						+ data.getCreationTime());
				System.out
						.println("Updated Time    : " + data.getUpdatedTime());
				System.out.println("============================");
			}
		}
	}
	
	private static void getTaskExecutionSummary(ServerHandle handle, TaskAccessor acc)
	throws Exception {
		System.out.print("Enter task name : ");
		String taskId = getInput();
		System.out.print("Enter task execution id : ");
		// The execution id is parsed before the existence check, so text that is not a number
		// throws out of this method and ends the menu loop in main.
		int taskExecId = Integer.parseInt(getInput());
		if (!acc.doesTaskExist(handle, taskId)) {
			System.out.println("***********Task does not exist.***********");
		} else {
			TaskExecutionSummary tes = acc.getTaskExecutionSummary(handle, taskId, taskExecId);
			System.out.println("============================");
			System.out.println("Records Read \t" + tes.getRecordsRead());
			System.out.println("Records Wriiten\t" + tes.getRecordsWritten());
			System.out.println("Records Updated " + tes.getRecordsUpdated());
			System.out.println("Records Failed  " + tes.getRecordsFailed());
			System.out.println("============================");
		}
	}

	private static void rollback(ServerHandle handle, TaskAccessor acc)
			throws Exception {
		System.out.print("Enter task name : ");
		String taskId = getInput();
		System.out.print("Enter version to rollback to : ");
		String verStr = getInput();
		if (!acc.doesTaskExist(handle, taskId)) {
			System.out.println("***********Task does not exist.***********");
		} else {
			try {
				int version = 0;
				// An empty version calls the rollbackTask overload that takes no version and
				// leaves the choice of target to the server.
				if (verStr.equals("")) {
					version = 1;
					acc.rollbackTask(handle, taskId);
				} else {
					version = Integer.parseInt(verStr);
					acc.rollbackTask(handle, taskId, version);
				}
			} catch (NumberFormatException e) {
				System.out.println("Invalid version number.");
			}
		}
	}

	private static void getDiff(ServerHandle handle, TaskAccessor acc)
			throws Exception {
		System.out.print("Enter task name : ");
		String taskId = getInput();
		System.out.print("Enter first version for diff : ");
		String verStr1 = getInput();
		System.out.print("Enter second version for diff : ");
		String verStr2 = getInput();

		// A missing task returns early, before the version strings are parsed.
		if (!acc.doesTaskExist(handle, taskId)) {
			System.out.println("Task [" + taskId + "] does not exist.\n");
			return;
		}
		int version1 = 0;
		int version2 = 0;
		// Both versions are parsed in one try, so the first bad value stops the method and its
		// exception message is shown in brackets.
		try {
			version1 = Integer.parseInt(verStr1);
			version2 = Integer.parseInt(verStr2);
		} catch (NumberFormatException ne) {
			String v = ne.getMessage();
			System.out.println("Invalid version number: [" + v + "]\n");
			return;
		}

		String diffString = acc.getTaskVersionDiff(handle, taskId, version1,
				version2);
		// The file name comes from the task name and is relative to the working directory; for
		// example, task "load" writes load_diff.html and replaces any earlier file.
		FileWriter fs = new FileWriter(taskId + "_diff.html");
		fs.write(diffString);
		fs.close();
		System.out.println("Stored output in file : " + taskId + "_diff.html");
		
        // The same two versions are fetched a second time with the "XML" format argument and
        // written to taskId_diff.xml.
        diffString = acc.getTaskVersionDiff(handle, taskId, version1, version2, "XML");        
        fs = new FileWriter(taskId+"_diff.xml");
        fs.write(diffString);
        fs.close();
        System.out.println("Stored output in file : "+taskId+"_diff.xml");		
	}
	
	/**
	 * The secure flag only adds an extra line before the usage text; in both cases the JVM exits
	 * with status 1.
	 */
	private static void usage(boolean secure) {
		if (secure) {
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		}
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestTaskAccessor2 <server> <port> [username] [password]");
		System.exit(1);
	}
}
