/*
 * An interactive console driver that connects to one server and logs in only when the engine
 * reports secure mode. It then loops on a numbered menu that calls LogAccessor to list logs, purge
 * logs, and read or write log settings, either globally or for one task. The static handle is set
 * once in main, before the menu starts, and every accessor call passes it. Each prompt helper
 * wraps System.in in a new BufferedReader and reads one line. Log listings are written to a file
 * named getLogList in the working directory, and settings are printed to standard output.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.MessageTypeFilter;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.Date;
import java.util.StringTokenizer;

/***
 * 
 * The UnitTestLogAccessor is to test the LogAccessor
 * functionalities.
 * 
 */


public class UnitTestLogAccessor
{
	/**
	 * Shared server handle used by every helper below; it stays null until main registers the
	 * server.
	 */
	private static ServerHandle handle = null;
	/**
	 * Single accessor used by the listing, purge and get-settings paths; setLogSettings creates
	 * its own local instance instead.
	 */
	private static LogAccessor acc = new LogAccessor();

	public static void main(String [] args)
	{
		try
		{
			// The property is checked before anything else, and a value that is only whitespace
			// counts as missing; the program exits with status 1.
			if(System.getProperty("CONSOLE_HOME") == null || 
				   System.getProperty("CONSOLE_HOME").trim().length() == 0)
			{
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			// usage always exits, so with fewer than two arguments the code never reaches args[1].
			if(args.length < 2)
			{
				usage(false);
			}
			int port;
			// A non-numeric port such as "abc" falls back to 8080 instead of aborting the run.
			try
			{
				port = Integer.parseInt(args[1]);
			}
			catch(Exception e)
			{
				System.out.println("Invalid port. Using 8080.");
				port = 8080;
			}
			handle =  ServerContextManager.getInstance().addServer(args[0],port);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			// The status query decides whether a login is needed; the mode is compared without
			// regard to case, so "SECURE" also matches.
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure"))
			{
				// Secure mode needs exactly four arguments; with three or five, usage prints the
				// secure-mode reason and exits.
				if(args.length != 4)
					usage(true);
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle,args[2],args[3]);
			}

			int choice;
			// The loop ends only through choice 7 or an exception, which the outer catch handles,
			// and main then returns.
			while(true)
			{
				System.out.println("\nSelect one of the following :");
				System.out.println("1. Get log list.");
				System.out.println("2. Purge log.");
				System.out.println("3. Get log settings.");
				System.out.println("4. Set log settings.");
				System.out.println("5. Get log settings for a task.");
				System.out.println("6. Set log settings for a task.");
				System.out.println("7. Exit.");	
				System.out.print("Enter your choice(1,2,3,4,5):");
				// Input that is not a number throws NumberFormatException, which leaves the loop
				// through the outer catch and ends the program.
				choice = getInt();
				switch(choice)
				{
					case 1:
						getLogList();
						break;
					case 2:
						purgeLog();
						break;
					case 3:
						getLogSettings(false);
						break;
					case 4:
						setLogSettings(false);
						break;
					case 5:
						getLogSettings(true);
						break;
					case 6:
						setLogSettings(true);
						break;
					case 7:
					     // System.exit does not return, so control never falls through into
					     // default.
					     System.exit(1);
					default:
						System.out.println("Invalid choice..."+choice);
				}
			}	
		}
		catch(Exception e)
		{
			// A DTConsoleException also prints its detailed message after the general one.
			System.out.println("Exception : " + e.getMessage());
			if(e instanceof DTConsoleException)
			{
				System.out.println("Det Error : " + ((DTConsoleException)e).getDetailedMessage());
			}
		}
		
	}

	/**
	 * Asks for a query variant, the detail flag and a task name, calls the matching getLogList
	 * overload, then writes the reported total and each record to the file.
	 */
	private static void getLogList() throws Exception
	{
		// FileWriter without the append flag truncates the file, so each listing replaces the
		// previous one.
		FileWriter pw = new FileWriter("getLogList");
		System.out.println("\n\n\nSelect one of the following: \n");
		System.out.println("1. get logs for task");
		System.out.println("2. get logs for task with filter");
		System.out.println("3. get logs for executiuon id(s)");
		System.out.println("4. get logs for execution id(s) with filter");
		System.out.println("5. get partial logs for executiuon id(s)");
		System.out.println("6. get partial logs for execution id(s) with filter");
		System.out.println("7. get logs for schedule id(s)");
		System.out.println("8. get logs for schedule id(s) with filter");	
		System.out.println("9. get logs for task with transformerId");
System.out.println("10. get logs for task with filter and transformerId");
System.out.println("11. get logs for executiuon id(s) with transformerId");
System.out.println("12. get logs for execution id(s) with filter and transformerId");
System.out.println("13. get logs for schedule id(s) with transformerId");
System.out.println("14. get logs for schedule id(s) with filter and with transformerId");

		System.out.print("\n\n Enter Choice : ");
		int choice = getInt();
		LogInfoWrapper logs=null;
		
		// The detail flag and task name are asked before the variant-specific inputs, even when
		// the chosen variant is invalid.
		boolean detailDesc = isDetailDesc();
		// Only the first token is used; an empty line gives a zero-length array, and indexing it
		// throws.
		String taskName = getTaskNames()[0];
	
		int [] exec = null;
		String  [] schName = null;
		MessageTypeFilter filter = null;
		// The default sortType only matters to the two partial-retrieval cases, where it is
		// overwritten.
		boolean sortType=true;
		
		int count=0, offset=0;
		
		String [] transformerIds = null;
			
		switch(choice)
		{
			case 1:
				logs = acc.getLogList(handle,taskName, detailDesc);
				break;
			case 2:
				filter = getMsgTypeFilter();
				logs = acc.getLogList(handle,taskName,filter, detailDesc);
				break;
			case 3:
				exec=getExecutionIds();
				logs = acc.getLogList(handle,taskName, exec, detailDesc);
				break;
			case 4:
				exec=getExecutionIds();
				filter = getMsgTypeFilter();
				logs = acc.getLogList(handle,taskName, exec, filter, detailDesc);
				break;
			case 5:
				exec=getExecutionIds();

				System.out.print("Enter Number of logs records to retrieve : ");
				count = getInt();

				System.out.print("Enter the record offset from where log records to retrieve : ");
				offset = getInt();

				System.out.print("If log records to be retieved from begining (Y/N): ");
				sortType = getBoolean();
		
				// Partial retrieval takes only the first execution id; for input "12 15", only 12
				// is queried.
				logs = acc.getLogList(handle,taskName, exec[0],count,offset,sortType,detailDesc);
				break;
		
			case 6:
				exec=getExecutionIds();
				filter = getMsgTypeFilter();

				System.out.print("Enter Number of logs records to retrieve : ");
				count = getInt();

				System.out.print("Enter the record offset from where log records to retrieve : ");
				offset = getInt();

				System.out.print("If log records to be retieved from begining (Y/N): ");
				sortType = getBoolean();
			
				logs = acc.getLogList(handle,taskName, exec[0], filter, 
					count,offset,sortType,detailDesc);
				break;
			case 7:
				schName = getScheduleNames();
				logs = acc.getLogList(handle,taskName, schName, detailDesc);
				break;
			case 8:
				schName = getScheduleNames();
				filter = getMsgTypeFilter();
				logs = acc.getLogList(handle,taskName,schName,filter, detailDesc); 
				break;
			case 9:
transformerIds=getTransformerIds();
logs = acc.getLogList(handle,taskName, detailDesc, transformerIds);
break;
case 10:
filter = getMsgTypeFilter();
transformerIds=getTransformerIds();
logs = acc.getLogList(handle,taskName,filter, detailDesc, transformerIds);
break;
case 11:
exec=getExecutionIds();
transformerIds=getTransformerIds();
logs = acc.getLogList(handle,taskName, exec, detailDesc, transformerIds);
break;
case 12:
exec=getExecutionIds();
filter = getMsgTypeFilter();
transformerIds=getTransformerIds();
logs = acc.getLogList(handle,taskName, exec, filter, detailDesc, transformerIds);
break;
case 13:
schName = getScheduleNames();
transformerIds=getTransformerIds();
logs = acc.getLogList(handle,taskName, schName, detailDesc, transformerIds);
break;
case 14:
schName = getScheduleNames();
filter = getMsgTypeFilter();
transformerIds=getTransformerIds();
logs = acc.getLogList(handle,taskName,schName,filter, detailDesc, transformerIds);  
break;
// An invalid choice closes the writer and returns, so the null logs below is never dereferenced.
default:
System.out.println("Invalid choice..."+choice);
pw.close();
return;
		
		}
		
		pw.write("\n\n\n\n****************Getting Logs for given parameters**************\n");
		pw.write("Total records available are :"+logs.getAvailableRecordCount()+"\n\n");
		printLogs(pw,logs.getLogInfo());
		pw.flush();
		pw.close();
	}

	/**
	 * Writes one line per record, with fields separated by two spaces and followed by a blank
	 * line; an empty array writes only the header.
	 */
	private static void printLogs(FileWriter pw,LogInfo [] logs) throws Exception
	{
		
		pw.write("The Log Details are :\n");
		for(int i = 0; i < logs.length; i++)
		{
			pw.write("TaskId : " + logs[i].getTaskId() + "  ExecutionId : " +
				logs[i].getExecutionId() + "  ScheduleId : " +  logs[i].getScheduleId() +
				"  CreationTime : " +  logs[i].getCreationTime() + "  ComponentId : " +
				logs[i].getComponentId() + "  Type : " + logs[i].getType() + 
				"  Message : " + logs[i].getMessage() + "  Details : "  + logs[i].getDetails() + 
				"  Cause : " + logs[i].getCause() +  "  Action : " + logs[i].getAction() + "\n\n");
		}
	}			

	/**
	 * Builds four settings entries with console off and database and file on, then sends them
	 * either globally or for one task.
	 */
	private static void setLogSettings(boolean forTask) throws Exception
	{

		// This local accessor hides the static acc field inside this method.
		LogAccessor acc = new LogAccessor();
		String taskId = null;
		LogSettingsInfo[] logSettings = null;
	
		System.out.println("Setting LogSettings in repository");
		logSettings = new LogSettingsInfo[4];

		// Construct array of settings, one for each logging verbosity level.
		for(int i = 0; i < 4; i++)
		{
			logSettings[i] = new LogSettingsInfo();
			logSettings[i].setConsole(false);
			logSettings[i].setDatabase(true);
			logSettings[i].setFile(true);
		}

		// The index-to-type mapping is fixed, and the array length of 4 must match the four
		// setType calls, or an entry is left without a type.
		logSettings[0].setType("BasicDebug");
		logSettings[1].setType("AdvanceDebug");
		logSettings[2].setType("Warning");
		logSettings[3].setType("SecurityAudit");
		if(forTask)
		{
			// The task name is the whole line, spaces included, unlike getTaskNames, which splits
			// on spaces.
			taskId = getTaskName();
			 acc.setLogSettings(handle,logSettings, taskId);
		}
		else
		{
			acc.setLogSettings(handle,logSettings);
		}	

		System.out.println("LogSettings changed.");
	}

	/**
	 * Only "Y" or "y" gives true; any other answer gives false.
	 */
	private static boolean isDetailDesc() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Do you want to retrieve detail decription of logs (Y/N):");
		String details = reader.readLine();
		return details.equalsIgnoreCase("Y");
	}
	
	/**
	 * Splits the line on spaces, and repeated spaces produce no empty tokens; for example, "a  b"
	 * gives ["a","b"].
	 */
	private static String [] getTaskNames() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Enter ' ' separated Task Name(s):");
		StringTokenizer token = new StringTokenizer(reader.readLine()," ");
		String [] tasks = new String[token.countTokens()];
		for(int i=0;i<tasks.length;i++)
			tasks[i] = token.nextToken();
		return tasks;
	}

	private static String getTaskName() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Enter Task Name :");
		return reader.readLine();
	}
	
	private static String [] getScheduleNames() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Enter ' ' separated Schedule Name(s):");
		StringTokenizer token = new StringTokenizer(reader.readLine()," ");
		String [] sch = new String[token.countTokens()];
		for(int i=0;i<sch.length;i++)
			sch[i] = token.nextToken();
		return sch;
	}

	/**
	 * Parses dd/mm/yyyy for the Date(int,int,int) constructor, which takes the year minus 1900 and
	 * a zero-based month; "05/03/2021" gives {5,3,2021} and then Date(121,2,5), which is 5 March
	 * 2021. Fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private static Date getDate() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Enter \"dd/mm/yyyy\" date : ");
		StringTokenizer token = new StringTokenizer(reader.readLine(),"/");
		int[] exec = new int[token.countTokens()];
		for(int i=0;i<exec.length;i++)
			exec[i] = Integer.parseInt(token.nextToken());
		return (new Date(exec[2]-1900,exec[1]-1,exec[0]));
	}

	
	
	/**
	 * Parses the whole line, so leading or trailing spaces make parseInt throw.
	 */
	private static int getInt() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String token = reader.readLine();
		return Integer.parseInt(token);
	}

	
	/**
	 * Although the prompt says names, each token is parsed as an int, so a non-numeric token
	 * throws NumberFormatException.
	 */
	private static int[] getExecutionIds() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Enter ' ' separated Execution Name(s):");
		StringTokenizer token = new StringTokenizer(reader.readLine()," ");
		int[] exec = new int[token.countTokens()];
		for(int i=0;i<exec.length;i++)
			exec[i] = Integer.parseInt(token.nextToken());
		return exec;
	}
	
	private static String[] getTransformerIds() throws Exception
	{
BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
System.out.print("Enter ' ' separated Transformer Id(s):");
StringTokenizer token = new StringTokenizer(reader.readLine()," ");
String[] trans = new String[token.countTokens()];
for(int i=0;i<trans.length;i++)
	trans[i] = token.nextToken();
return trans;
	}

	private static boolean getBoolean() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		return (reader.readLine().equalsIgnoreCase("Y"));
	}

	/**
	 * All five message types start disabled, and only recognised words enable one, ignoring case;
	 * unknown words are skipped. For example, "error TIP foo" enables error and tip only.
	 */
	private static MessageTypeFilter getMsgTypeFilter() throws Exception
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		System.out.print("Enter ' ' separated MessageType Filters:");
		StringTokenizer token = new StringTokenizer(reader.readLine()," ");
		MessageTypeFilter mtf = new MessageTypeFilter(false, false, false,false,false);
		// The count is read once before the loop because countTokens shrinks as tokens are
		// consumed.
		int n = token.countTokens();
		for(int i=0;i < n ;i++)
		{
			String tkn = token.nextToken();
			if (tkn.equalsIgnoreCase("critical"))
				mtf.enableCritical(true);
			else if (tkn.equalsIgnoreCase("error"))
				mtf.enableError(true);
			else if (tkn.equalsIgnoreCase("warning"))
				mtf.enableWarning(true);
			else if (tkn.equalsIgnoreCase("info"))
				mtf.enableInfo(true);
			else if (tkn.equalsIgnoreCase("tip"))
				mtf.enableTip(true);
		}
		return mtf;
	}




	/**
	 * Purge menu; each case reads its own inputs in the order shown and calls the matching purge
	 * overload, and a choice outside 1 to 13 purges nothing.
	 */
	private static void purgeLog()  throws Exception
	{
		FileWriter pw = new FileWriter("purgeLog");
		System.out.println("\n\n\nSelect one of the following: \n");
		System.out.println("1. Purge All Logs Upto last N Run");
		System.out.println("2. Purge All Logs Created Before");
		System.out.println("3. Purge All Logs Older Then Days");
		System.out.println("4. Purge task Logs Upto Last N run");
		System.out.println("5. Purge task Logs specifying schedule id");
		System.out.println("6. Purge task Logs specifying schedule id and created before date");
		System.out.println("7. Purge task Logs specifying schedule id and older than days");
		System.out.println("8. Purge task Logs specifying execution id"); 
		System.out.println("9. Purge task Logs specifying execution id and created before date");
		System.out.println("10. Purge task Logs specifying execution id and older than days");
		System.out.println("11. Purge task Logs created before");
		System.out.println("12. Purge task Logs older than days");
		System.out.println("13. Purge multiple task Logs older than days");
		System.out.print("\n\n Enter Choice : ");
		int choice = getInt();
		switch(choice)
		{
		case 1:
			System.out.print("Enter number of runs : ");
			// getInt runs as an argument, after the prompt has printed and before the purge call.
			acc.purgeAllLogsUptoLastNRun(handle,getInt());
			break;
		case 2:
			// The Date overload purges logs created before that date, while the int overload in
			// case 3 takes a number of days.
			acc.purgeAllLogs(handle,getDate());
			break;
		case 3:
			System.out.print("Enter days : ");
			acc.purgeAllLogs(handle,getInt());
			break;
		// Braces give each case its own taskName scope, so the same local name can be declared
		// again in later cases.
		case 4: {
				String taskName = getTaskNames()[0];
				System.out.print("Enter number of runs : ");
				acc.purgeLogUptoLastNRun(handle,taskName,getInt());
				break;
			}
		case 5: {
				String taskName = getTaskNames()[0];
				String[] schName = getScheduleNames();
				acc.purgeLog(handle,taskName,schName);
				break;
			}
		case 6: {
				String taskName = getTaskNames()[0];
				String[] schName = getScheduleNames();
				acc.purgeLog(handle,taskName,schName,getDate());
				break;
			}
		case 7: {
				String taskName = getTaskNames()[0];
				String[] schName = getScheduleNames();
				System.out.print("Enter Number of days : ");
				acc.purgeLog(handle,taskName,schName,getInt());
				break;
			}
		case 8: {
				String taskName = getTaskNames()[0];
				int[] exec = getExecutionIds();
				acc.purgeLog(handle,taskName,exec);
				break;
			}
		case 9: {
			 	String taskName = getTaskNames()[0];
				int[] exec = getExecutionIds();
				acc.purgeLog(handle,taskName,exec,getDate());
				break;
			}
		case 10: {
				String taskName = getTaskNames()[0];
				int[] exec = getExecutionIds();
				System.out.print("Enter Number of days : ");
				acc.purgeLog(handle,taskName,exec,getInt());
				break;
			}
		case 11: {
				String taskName = getTaskNames()[0];
				acc.purgeLog(handle,taskName,getDate());
				break;
			}
		case 12: {
				String taskName = getTaskNames()[0];
				System.out.print("Enter days : ");
				acc.purgeLog(handle,taskName,getInt());
				break;
			}
		case 13: {
				String[] taskNames = getTaskNames();
				System.out.print("Enter days : ");
				int days = getInt();
				// Builds one PurgeFilter per task name, all sharing the same days value; "t1 t2"
				// with 30 gives two filters.
				PurgeFilter[] filter = new PurgeFilter[taskNames.length];
				for(int i=0;i<filter.length;i++)
					filter[i] = new PurgeFilter(taskNames[i]);
				acc.purgeLog(handle,filter,days);
			 	break;
			}
		
		}
		 
	}


	/**
	 * Fetches the global or per-task settings and prints one row per entry as type, console, file,
	 * database; this order differs from the setter order in setLogSettings.
	 */
	private static void getLogSettings(boolean forTask)  throws Exception
	{
		String taskId = null;
		LogSettingsInfo[] logSettings = null;

		System.out.println("Getting LogSettings from repository");
		
		if(forTask)
		{
			taskId = getTaskName();
			logSettings = acc.getLogSettings(handle,taskId);
		}
		else
		{
			logSettings = acc.getLogSettings(handle);
		}	
		System.out.println("The LogSettings are :    " );
		for (int i = 0; i < logSettings.length;i++)
		{
			System.out.println(logSettings[i].getType()+" "+logSettings[i].getConsole()+" "+logSettings[i].getFile()+" "+logSettings[i].getDatabase());
		}
	}	
	
	/**
	 * When secure is true, the reason is printed first; the method always exits with status 1, so
	 * callers never continue after it.
	 */
	private static void usage(boolean secure)
	{
		if(secure)
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestLogAccessor <server> <port> [username] [password]");
		System.exit(1);
	}

}
