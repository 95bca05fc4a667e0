/*
 * Runs an export from the command line. After the shared setup (argument check, CONSOLE_HOME
 * check, server registration, login in secure mode), it reads a list of task names and then a list
 * of chain names from standard input and passes both to the export call. With exactly five
 * arguments the export goes to the named file; otherwise the returned text is printed between
 * marker lines.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class UnitTestExportAccessor {

	private static ServerHandle handle = null;
	private static ImportExportAccessor acc = new ImportExportAccessor();
	
	
	public static void main(String[] args) throws Exception
	{
		try
		{
			if(args.length < 2)
				usage(false);
			int port = 8080;
			try
			{
				port = Integer.parseInt(args[1]);
			}
			catch(Exception ex)
			{
				//consume
			}
			if(System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0)
			{
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}
			handle = ServerContextManager.getInstance().addServer(args[0], port);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure"))
			{
				// At least four arguments are enough here, so a fifth one can also be given for
				// the file name.
				if(args.length < 4)
					usage(true);
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]); 
			}
			System.out.println("Enter Task names. Enter 'exit' to end.");
			String taskList[] = null;
			taskList = getList();
			
			String chainList[] = null;
			System.out.println("Enter Chain names. Enter 'exit' to end.");
			chainList = getList();
			
			// The file name is taken from position 4 even in non-secure mode, where positions 2
			// and 3 are then unused.
			if(args.length == 5)
			{
				String fileName =  args[4];
				File fileObj = new File(fileName);
				
				acc.export(handle, taskList, chainList, "false", fileObj);
			}
			else
			{
				// This overload returns the exported content as a string, while the file variant
				// above is called without using any result.
				String response = acc.export(handle, taskList, chainList, "true");			
				System.out.println("-------------------OUTPUT----------------------" + response);
				System.out.println("-----------------------------------------------");
			}
		}
		catch(Exception ex)
		{
			// Only the message is printed, with no stack trace.
			System.out.println(ex.getMessage());
		}
	}
	
	/**
	 * Collects lines until one equals exit in any case; blank or whitespace-only lines are
	 * skipped, and other lines are kept untrimmed. Input t1, a blank line, t2 and EXIT yields {t1,
	 * t2}, and entering exit at once yields an empty array.
	 */
	private static String[] getList() throws IOException
	{
		ArrayList list = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		while(true)
		{
			String name;
			System.out.print(">>");
			name = reader.readLine();
			if(name.equalsIgnoreCase("exit"))
				break;
			if(name.trim().equals(""))
				continue;
			list.add(name);
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	private static void usage(boolean secure)
	{			
		if(secure == true)
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestExportAccessor <server> <port> [username] [password] [fileName]");
		System.exit(1);		
	}
}
