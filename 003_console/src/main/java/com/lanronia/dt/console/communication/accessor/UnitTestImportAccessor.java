/*
 * Takes a server, a port and a data file path, does the shared setup with login in secure mode,
 * then sends the file to importData; any failure prints only its message.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.File;

public class UnitTestImportAccessor {

	private static ServerHandle handle = null;
	private static ImportExportAccessor acc = new ImportExportAccessor();
	
	
	public static void main(String[] args)
	{
		try
		{
			// usage exits with status 1, so fewer than three arguments never reach the import.
			if(args.length < 3)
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
				// Secure mode needs exactly five arguments, with the user name and password after
				// the file name at positions 3 and 4.
				if(args.length != 5)
					usage(true);
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[3], args[4]); 
			}
			// The path is passed on as given, with no existence check made here.
			File dataFile = new File(args[2]);
			acc.importData(handle, dataFile);
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
	}
	
	private static void usage(boolean secure)
	{			
		if(secure == true)
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestTaskAccessor <server> <port> <ImportExport Filename> [username] [password]");
		System.exit(1);		
	}
	
}
