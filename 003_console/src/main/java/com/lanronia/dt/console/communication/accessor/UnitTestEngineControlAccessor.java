/*
 * Takes a server, a port and a command, registers the server, and then starts, stops or reports
 * the status of the engine. Errors from any step are caught in main, which prints the message, the
 * detailed message for a DTConsoleException, and the stack trace.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class UnitTestEngineControlAccessor {
	
	public static void main(String[] args)
	{
		try
		{
			// Server, port and command are all required; usage exits with status 1 otherwise.
			if(args.length < 3)
				usage();
			// Fallback used only when args[1] is not an integer.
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
			ServerHandle handle = ServerContextManager.getInstance().addServer(args[0], port);
			// The handle is looked up again by server name, replacing the one returned by
			// addServer.
			handle = ServerContextManager.getInstance().getServerHandle(args[0]);
			EngineControlAccessor acc = new EngineControlAccessor();
			// Commands match case-insensitively; any other value of args[2] does nothing and
			// prints nothing.
			if(args[2].equalsIgnoreCase("START"))
			{
				System.out.println("Starting DT/Engine...");
				acc.startEngine(handle,false);
				System.out.println("Engine Started sucessfully...");
			}
			else if(args[2].equalsIgnoreCase("STOP"))
			{
				System.out.println("Stopping DT/Engine...");
				acc.stopEngine(handle);
				System.out.println("Engine Stopped sucessfully...");
			}
			else if(args[2].equalsIgnoreCase("STATUS"))
			{
				System.out.println("Checking DT/Engine's status without repository check...");
				// Two checks run in turn: a plain running flag first, then the full status object,
				// which also carries the repository and security-mode values.
				boolean status = acc.isEngineRunning(handle);
				System.out.println("Engine's status is : "+(status?"Running":"Stopped"));
				System.out.println("Checking Engine and Repository status...");
				EngineStatusInfo engStatus = acc.getEngineStatus(handle);
				if(engStatus.isEngineRunning())
				{
					if(engStatus.isRepositorySet())
					{
						System.out.println("Engine is Running and repository is set");
					}
					else
					{
						System.out.println("Engine is Running but repository is not set");
					}
					// Security mode is printed only when the engine reports it is running.
					System.out.println("Engine security mode is:"+engStatus.getSecurityMode());
				}
				else
				{
					System.out.println("Engine status : Stopped");
				}
			
			}
			
		}
		catch(Exception ex)
		{
			System.out.println("Exception : "+ex.getMessage());
			if(ex instanceof DTConsoleException)
			{
				System.out.println("Details : "+((DTConsoleException)ex).getDetailedMessage());
			}
			ex.printStackTrace();
		}
	}
	
	private static void usage()
	{
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestEngineControlAccessor server port <Command>");
		System.exit(1);
	}
	
}
