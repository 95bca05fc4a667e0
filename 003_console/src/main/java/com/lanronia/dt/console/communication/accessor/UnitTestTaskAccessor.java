/*
 * Console driver for TaskAccessor that registers one server, logs in when the engine reports
 * "secure" mode, and lists every task. For each task it starts an execution, checks that
 * execution's running state, aborts it, checks again and deletes the task. It pauses 3 seconds
 * before the abort and 3 seconds before the delete. Any exception ends the whole loop in the
 * single catch in main, so tasks later in the list are left untouched.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class UnitTestTaskAccessor
{

	public static void main(String[] args)
	{

		try
		{
			/** check for sufficient params */
			if (args.length < 2)
			{
				usage(false);
			}
			/** Setup server and port */
			int port = 8080; // Default port no
			try
			{
				// A non-numeric port keeps the default 8080, which differs from the 4028 default
				// used by the other drivers.
				port = Integer.parseInt(args[1]);
			}
			catch (Exception e)
			{
				// keep the default port
			}
			/** Verify console home */
			if (System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0)
			{
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			ServerContextManager.getInstance().addServer(args[0], port);
			ServerHandle handle1 = ServerContextManager.getInstance().getServerHandle(args[0]);

			/** Get engine status */
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle1);

			/** Tryto Login if its a secure mode */
			if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure"))
			{
				// In secure mode exactly four arguments are required; usage exits otherwise.
				if (args.length != 4)
				{
					usage(true);
				}
				/** Login user */
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle1, args[2], args[3]);
			}

			/** Create task accessor */
			TaskAccessor acc = new TaskAccessor();

			TaskInfo[] tasks = null;
			System.out.println("GETTING ALL TASKS FROM REPOSITORY");
			tasks = acc.getTasksList(handle1);

			System.out.println("The Tasks are :    ");
			for (int i = 0; i < tasks.length; i++)
			{
				System.out.println(tasks[i].getTaskId() + " " + tasks[i].getStateAsString());

				System.out.println("STARTING TASK.....");
				// Null is passed as the third argument of executeTask. The returned TaskInfo
				// carries the execution id that the later checks and the abort use to target this
				// specific run.
				TaskInfo taskInfo = acc.executeTask(handle1, tasks[i].getTaskId(), null);

				int executionId = taskInfo.getTaskExecutionId();
				System.out.println("CHECKING IF TASK RUNNING.....");
				boolean isTaskRunning = acc.isTaskRunning(handle1, tasks[i].getTaskId(), executionId);
				System.out.println("The Task Running status : " + isTaskRunning);

				System.out.println("ABORTING TASK.....");

				// The 3000 ms pause lets the started execution run for a while before it is
				// aborted.
				Thread.sleep(3000);
				acc.abortTask(handle1, tasks[i].getTaskId(), executionId);

				// Checking the same execution id again shows whether the abort took effect.
				boolean isTaskRunning2 = acc.isTaskRunning(handle1, tasks[i].getTaskId(), executionId);
				System.out.println("The Task Running status : " + isTaskRunning2);

				Thread.sleep(3000);

				System.out.println("DELETING TASK.....");
				// Every listed task is deleted at the end of its iteration. An exception in any
				// earlier step skips this delete and all remaining tasks.
				acc.deleteTask(handle1, tasks[i].getTaskId());
			}

		}
		catch (Exception e)
		{
			System.out.println("Exception : " + e.getMessage());
			if (e instanceof DTConsoleException)
			{
				System.out.println("Details : " + ((DTConsoleException) e).getDetailedMessage());
			}
			e.printStackTrace();
		}
	}

	/**
	 * Exits with status 1 in both cases. The secure flag only adds the note about compulsory
	 * credentials.
	 */
	private static void usage(boolean secure)
	{
		if (secure)
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestTaskAccessor <server> <port> [username] [password]");
		System.exit(1);
	}
}
