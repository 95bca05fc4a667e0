/*
 * Interactive console driver that connects to one engine server and runs a single schedule
 * operation chosen from a numbered menu. main checks the CONSOLE_HOME property and the arguments,
 * registers the server, stores its handle in a static field, and logs in first when the engine
 * reports secure mode. The menu handlers read further answers from standard input and call the
 * shared ScheduleAccessor with that handle. Adding a schedule is a two-step flow: addSchedule
 * collects the target, job name and start date, then hands them to one of four create methods.
 * Those methods build a ScheduleData for a single run or for an hour/minute, day or month
 * interval. Results are printed through each returned object's toHelpString.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.ScheduleData;
import com.lanronia.dt.console.communication.dataobjects.ScheduledJob;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnitTestScheduleAccessor {
	/**
	 * Handle of the one server registered in main; every accessor call passes it, so it must be
	 * set before any handler runs.
	 */
	private static ServerHandle handle = null;
	/**
	 * One accessor instance shared by all handlers for every schedule call.
	 */
	private static ScheduleAccessor sch = new ScheduleAccessor();
	private static boolean daytype = true;

	public static void main(String args[]) {
		try {
			// Checked before anything else; a missing or blank CONSOLE_HOME ends the run with
			// status 1.
			if (System.getProperty("CONSOLE_HOME") == null
					|| System.getProperty("CONSOLE_HOME").trim().length() == 0) {
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}
			// Server and port are required; usage prints the syntax and exits, so the code below
			// can read args[0] and args[1].
			if (args.length < 2) {
				usage(false);
			}
			int port = 8080;
			try {
				// A non-numeric port such as "abc" falls back to 8080 instead of aborting the run.
				port = Integer.parseInt(args[1]);
			} catch (Exception ex) {
				System.out.println("Invalid port. Using 8080.");
				port = 8080;
			}
			// The server is registered under its name and then looked up by that same name to get
			// the handle used for every later call.
			ServerContextManager.getInstance().addServer(args[0], port);
			handle = ServerContextManager.getInstance().getServerHandle(args[0]);
			
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			// Secure mode is matched ignoring case and needs exactly four arguments, so that
			// args[2] and args[3] serve as user name and password; the login has to happen before
			// any schedule call.
			if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure")) {
				if (args.length != 4) {
					System.out.println("Args length is " + args.length);
					usage(true);
				}
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]);

				
			}
			
			boolean invalidChoice = true;
			System.out.println("\nSelect one of the following :");
			System.out.println("1. Add Schedule.");
			System.out.println("2. Edit Schedule.");
			System.out.println("3. Delete Schedule.");
			System.out.println("4. Delete all schedules for a Task/TaskChain.");
			System.out.println("5. Delete all schedules for all Tasks.");
			System.out.println("6. Delete all schedules for all TaskChains.");
			System.out.println("7. Delete all schedules for all Tasks and TaskChains.");
			System.out.println("8. Get Schedule.");
			System.out.println("9. Get all schedules for a Task/TaskChain.");
			System.out.println("10. Get all schedules for all Tasks.");
			System.out.println("11. Get all schedules for all TaskChains.");
			System.out.println("12. Get all schedules for all tasks and taskchains.");
			
			// Only an unknown number repeats the prompt. A valid choice runs one operation and
			// main then ends. Non-numeric input throws NumberFormatException, which the outer
			// catch reports.
			while (invalidChoice) {
				System.out.print("Enter your choice : ");
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						System.in));
				int choice = Integer.parseInt(reader.readLine());
				invalidChoice = false;
				switch (choice) {
				case 1:
					addSchedule();
					break;
				case 2:
					editSchedule();
					break;
				case 3:
					deleteSchedule();
					break;
				case 4:
					deleteAllSchedulesForTarget();
					break;
				case 5:
					deleteAllTaskSchedules();
					break;
				case 6:
					deleteAllTaskChainSchedules();
					break;
				case 7:
					deleteAllSchedules();
					break;
				case 8:
					getSchedule();
					break;
				case 9:
					getAllSchedulesForTarget();
					break;
				case 10:
					getAllTaskSchedules();
					break;
				case 11:
					getAllTaskChainSchedules();
					break;
				case 12:
					getAllSchedules();
					break;
				default:
					System.out.println("Invalid choice..." + choice);
					invalidChoice = true;
				}
			}
		} catch (Exception ex) {
			// All failures end here: the message is printed, plus the detailed message when the
			// exception is a DTConsoleException.
			System.out.println("Exception : " + ex.getMessage());
			if (ex instanceof DTConsoleException) {
				System.out.println("Det Error : " + ((DTConsoleException)ex).getDetailedMessage());
			}
		}
	}
	
	/**
	 * Fetches one scheduled job by its name and prints each of its ScheduleData entries.
	 */
	private static void getSchedule() throws Exception {
		 BufferedReader reader = new BufferedReader(
			new InputStreamReader(System.in));
		 System.out.println("Enter the job name:");
		 reader = new BufferedReader(
					new InputStreamReader(System.in));
		 String scheduleName = reader.readLine();
		 ScheduledJob schJob = sch.getScheduledJob(handle, scheduleName);
		 ScheduleData schData[] = schJob.getScheduleData();
		 System.out.println("The Schedule Details are :");
			for (int i = 0; i < schData.length; i++) {
			   schData[i].toHelpString();
			}
		
	}
	
	/**
	 * Lists the ScheduleData entries of one Task or TaskChain; entering 1 selects Task and any
	 * other number selects TaskChain.
	 */
	private static void getAllSchedulesForTarget() throws Exception {
		System.out.println("Select the target type :");
		System.out.println("1. Task");
		System.out.println("2. TaskChain");
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		String targetType = Integer.parseInt(reader.readLine()) == 1 ? "Task" : "TaskChain";
		System.out.println("Enter the target name for which" +
				"the schedule(s) are to be retrieved:");
		String targetId = reader.readLine();
		ScheduleData schJob [] = null;
		// The target type chooses between the task lookup and the task-chain lookup; both return
		// ScheduleData entries rather than ScheduledJob objects.
		if (targetType.equals("Task"))
			schJob = sch.getScheduleForTask(handle, targetId);
		else
			schJob = sch.getScheduleForTaskChain(handle, targetId);
		System.out.println("Total jobs for target [" + targetId + "] are : " + schJob.length);
		for (int j = 0; j < schJob.length; j++) {
			schJob[j].toHelpString();
		}
	}
	
	/**
	 * Prints every scheduled job for targets of type Task, using the accessor's lookup by type
	 * string.
	 */
	private static void getAllTaskSchedules() throws Exception {
		BufferedReader reader = new BufferedReader(
		  			new InputStreamReader(System.in));
		ScheduledJob schJob [] = sch.getAllSchedulesForTargetType(handle, "Task");
		System.out.println("The total no. of targets with schedule are :" + schJob.length);
		System.out.println("The Details are :");
		for (int j = 0; j < schJob.length; j++) {
			schJob[j].toHelpString();
		}
	}
	
	/**
	 * Task chains use a dedicated accessor method rather than the type-string form used for tasks.
	 */
	private static void getAllTaskChainSchedules() throws Exception {
		BufferedReader reader = new BufferedReader(
		  			new InputStreamReader(System.in));
		ScheduledJob schJob [] = sch.getSchedulesForAllTaskChains(handle);
		System.out.println("The total no. of targets with schedule are :" + schJob.length);
		System.out.println("The Details are :");
		for (int j = 0; j < schJob.length; j++) {
			schJob[j].toHelpString();
		}
	}
	
	/**
	 * Prints the scheduled jobs of both target types from a single call.
	 */
	private static void getAllSchedules() throws Exception {
		BufferedReader reader = new BufferedReader(
		  			new InputStreamReader(System.in));
		ScheduledJob schJob [] = sch.getAllScheduledJobs(handle);
		System.out.println("The total no. of targets with schedule are :" + schJob.length);
		System.out.println("The Details are :");
		for (int j = 0; j < schJob.length; j++) {
			schJob[j].toHelpString();
		}
	}
	
	/**
	 * Deletes one schedule by its name alone, without asking for the target.
	 */
	private static void deleteSchedule() throws Exception {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		System.out.println("Enter the schedule name to be deleted :");
		String scheduleName = reader.readLine();
		sch.deleteSchedule(handle, scheduleName);
	}
	
	/**
	 * Deletes all schedules of one named target; the type string Task or TaskChain is passed to
	 * the accessor together with the name.
	 */
	private static void deleteAllSchedulesForTarget() throws Exception {
		System.out.println("Select the target type :");
		System.out.println("1. Task");
		System.out.println("2. TaskChain");
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		String targetType = Integer.parseInt(reader.readLine()) == 1 ? "Task" : "TaskChain";
		System.out.println("Enter the target name for which the schedule(s) are to be deleted:");
		String targetId = reader.readLine();
		sch.deleteScheduleForTarget(handle, targetType, targetId);
	}
	
	/**
	 * Removes the schedules of all Task targets by type string; unlike the local method with a
	 * similar name, no target name is read.
	 */
	private static void deleteAllTaskSchedules() throws Exception {
		sch.deleteAllSchedulesForTarget(handle, "Task");
	}
	
	private static void deleteAllTaskChainSchedules() throws Exception {
		sch.deleteSchedulesForAllTaskChains(handle);
	}
	
	private static void deleteAllSchedules() throws Exception {
		sch.deleteAllSchedules(handle);
	}
	
	/**
	 * Sends a one-off schedule for the named job whose start is the current time plus a random
	 * offset. The ScheduleData is built only from the job name, that start date and recurring set
	 * to false.
	 */
	private static void editSchedule() throws Exception {
		System.out.println("Select the target type :");
		System.out.println("1. Task");
		System.out.println("2. TaskChain");
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		String targetType = Integer.parseInt(reader.readLine()) == 1 ? "Task" : "TaskChain";
		System.out.println("Enter the target name for which" +
				" the schedule(s) are to be edited:");
		String targetId = reader.readLine();
		System.out.println("Enter the job name to be edited :");
		String scheduleName = reader.readLine();
		ScheduleData sData = new ScheduleData(scheduleName);
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
	    Date dd = null;
	    try {
	    	dd = new Date();
	    	// getInt's result is added as milliseconds; for example, a draw of 86400000 moves the
	    	// start exactly one day ahead, and the largest int, 2147483647 ms, is about 24.9 days.
	    	dd.setTime(dd.getTime()+getInt());
	    } catch (Exception e) {
	    	System.out.println(e.getMessage());
	    }
	    sData.setStartDate(dd);
	    sData.setRecurringValue(false);
		
		System.out.println("The Schedule Details are :");
		sData.toHelpString();
		sch.editSchedule(handle, targetType,targetId, sData );
	}

	/**
	 * Collects the target, job name and start date, then loops on the schedule type until a digit
	 * 1 to 4 is read. It then delegates to the matching create method, which builds and sends the
	 * ScheduleData.
	 */
	private static void addSchedule() throws Exception {
		
		System.out.println("Select the target type :");
		System.out.println("1. Task");
		System.out.println("2. TaskChain");
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(System.in));
		String targetType = Integer.parseInt(reader.readLine()) == 1 ? "Task" : "TaskChain";
		System.out.println("Enter the target name for which" +
				" the schedule(s) are to be added:");
		String targetId = reader.readLine();
		System.out.println("Enter the job name for the schedule :");
		reader = new BufferedReader(
				new InputStreamReader(System.in));
		String scheduleName = reader.readLine();
	
		System.out.println("Enter the dayofmonth for the schedule to start:");

		int stdom = Integer.parseInt(reader.readLine());

		System.out.println("Enter the month for the schedule to start:");

		// Calendar months are zero-based, so entering 3 for March is stored as 2.
		int stmon = Integer.parseInt(reader.readLine())-1;

		System.out.println("Enter the year for the schedule to start:");

		int styear = Integer.parseInt(reader.readLine());
	
		System.out.println("Enter the type of schedule : \n"+		
                "\t1 - Single Time Schedule\n"+
                "\t2 - Hour Minute Interval\n"+
                "\t3 - Days Interval\n"+
                "\t4 - Months interval\n"+
                "\t");

		boolean invalidChoice = true;
		while (invalidChoice) {
			System.out.println("Enter your choice( 1,2,3,4"+" ):");
			reader = new BufferedReader(
				new InputStreamReader(System.in));
			// single character read; '0' is 48
			int choice = reader.read();  
			// End of stream returns -1 on every read, so without this check the loop would keep
			// prompting with nothing left to read.
			if (choice == -1)
				throw new Exception("End of input while reading a choice");
			// Typing 3 reads 51, and 51 - 48 gives 3; any other character falls into the default
			// branch and the prompt repeats.
			choice = choice - 48;
			invalidChoice = false;
			switch (choice) {
			case 1:
				createSingleSchedule(targetType, targetId, scheduleName, stmon, stdom, styear);
				break;
			case 2:
				createMinuteSchedule(targetType, targetId, scheduleName, stmon, stdom, styear);
				break;
			case 3:
				createDaysSchedule(targetType, targetId, scheduleName, stmon, stdom, styear);
				break;
			case 4:
				createMonthsSchedule(targetType, targetId, scheduleName, stmon, stdom, styear);
				break;
			default:
				System.out.println("Invalid choice..." + choice);
				invalidChoice = true;
			}
		}
	}

	/**
	 * Builds a non-recurring ScheduleData that starts on the entered date and adds it to the
	 * target.
	 */
	private static void createSingleSchedule(String targetType, String targetId, String scheduleName, int mon, int dom, int year) throws Exception {
		ScheduleData sData = new ScheduleData(scheduleName);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
	    java.util.Calendar calVal = java.util.Calendar.getInstance();
	    try {
	    	// set(year, month, day) leaves the other fields as getInstance filled them, so the
	    	// start keeps the current time of day. The default lenient calendar rolls an
	    	// out-of-range day forward; for example, day 31 with month index 3 (April) becomes May
	    	// 1.
	    	calVal.set(year,mon,dom);
	    }
	    catch (Exception ioe)
	    {
	    	System.out.println(ioe.getMessage());
	    }
	    sData.setStartDate(calVal.getTime());
	    sData.setRecurringValue(false);
		System.out.println("The Schedule Details are :");
		sData.toHelpString();
		sch.addSchedule(handle, targetType,targetId, sData );
		
	}
	
	/**
	 * Builds a recurring hour/minute-interval schedule. The entered hours and minutes are used
	 * both as the start time and as the interval, so 2 and 30 start at 02:30 on the entered date
	 * and send an interval of 2 hours and 30 minutes.
	 */
	private static void createMinuteSchedule(String targetType, String targetId, String scheduleName, int mon, int dom, int year) throws Exception {
		System.out.println("Enter the hour interval 0- 23");
		BufferedReader reader = new BufferedReader(new InputStreamReader(
		System.in));

		int hrVal = Integer.parseInt(reader.readLine());
		System.out.println("Enter the minute interval 0- 59");
		int minVal = Integer.parseInt(reader.readLine());

		ScheduleData sData = new ScheduleData(scheduleName);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		java.util.Calendar calVal = java.util.Calendar.getInstance();
		try {
			// This overload sets year through minute only, so seconds and milliseconds keep their
			// current values.
			calVal.set(year, mon, dom, hrVal, minVal);
		} catch (Exception ioe) {
			System.out.println(ioe.getMessage());
		}
		sData.setStartDate(calVal.getTime());
		sData.setRecurringValue(true);
		// hour/minute interval
		sData.setIntervalType(1);
		sData.setMinutes(minVal);
		sData.setHours(hrVal);

		System.out.println("The Schedule Details are :");
		sData.toHelpString();
		sch.addSchedule(handle, targetType, targetId, sData);

	}
	
	/**
	 * Builds a recurring schedule with interval type 2 and the entered day count, starting on the
	 * entered date at the current time of day.
	 */
	private static void createDaysSchedule(String targetType, String targetId, String scheduleName, int mon, int dom, int year) throws Exception {
		System.out.println("Enter the days interval "
		);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
		System.in));

		int dayVal = Integer.parseInt(reader.readLine());

		ScheduleData sData = new ScheduleData(scheduleName);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		java.util.Calendar calVal = java.util.Calendar.getInstance();
		try {
			calVal.set(year, mon, dom);
		} catch (Exception ioe) {
			System.out.println(ioe.getMessage());
		}
		sData.setStartDate(calVal.getTime());
		sData.setRecurringValue(true);
		// days interval
		sData.setIntervalType(2);
		sData.setDays(dayVal);
		System.out.println("The Schedule Details are :");
		sData.toHelpString();
		sch.addSchedule(handle, targetType, targetId, sData);

	}
	
	/**
	 * Builds a recurring schedule with interval type 3 and the entered month count, starting on
	 * the entered date at the current time of day.
	 */
	private static void createMonthsSchedule(String targetType, String targetId, String scheduleName, int mon, int dom, int year) throws Exception {
		System.out.println("Enter the month interval "
		);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
		System.in));

		int monthVal = Integer.parseInt(reader.readLine());

		ScheduleData sData = new ScheduleData(scheduleName);

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		java.util.Calendar calVal = java.util.Calendar.getInstance();
		try {
			calVal.set(year, mon, dom);
		} catch (Exception ioe) {
			System.out.println(ioe.getMessage());
		}
		sData.setStartDate(calVal.getTime());
		sData.setRecurringValue(true);
		// months interval
		sData.setIntervalType(3);
		sData.setMonths(monthVal);
		System.out.println("The Schedule Details are :");
		sData.toHelpString();
		sch.addSchedule(handle, targetType, targetId,  sData);
	}
	
	/**
	 * Draws a random int and flips its sign when it is negative, giving editSchedule its
	 * millisecond offset.
	 */
	private static int getInt()
	{
		java.util.Random rnd = new java.util.Random();
		int aa = rnd.nextInt();
		if (aa < 0)
		aa = aa * -1;
		return aa;
	}
	
	/**
	 * Prints the secure-mode note when asked, then the syntax, and exits with status 1, so no
	 * caller continues after it.
	 */
	private static void usage(boolean secure) {
		if (secure) {
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		}
		
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestScheduleAccessor <server> <port> [username] [password]");
		System.exit(1);
	}
}
