/*
 * Tests global variables interactively against a single server. main does the shared setup
 * (argument and CONSOLE_HOME checks, server registration, login in secure mode), then loops over a
 * menu until 0 is entered, dispatching to put, delete or get helpers that all use the static
 * handle and accessor. Setup failures are printed but do not stop the process, so the menu still
 * runs after them. Each helper asks for the scope first and prompts for task and component ids
 * only for the scopes that need them.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.GlobalVarInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class UnitTestGlobalVarsAccessor {

	/**
	 * Set during setup in main; if setup throws before this assignment, it is still null when the
	 * menu runs.
	 */
	private static ServerHandle handle = null;
	private static GlobalVarsAccessor gva = new GlobalVarsAccessor();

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
				if(args.length < 4)
					usage(true);
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]); 
			}
			
			
		}
		catch(Exception ex)
		{
			// Setup errors are reported here, and execution continues into the menu loop below.
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		}
		boolean notExit = true;
		while(notExit)
		{
			try{
				// Each pass waits two seconds before showing the menu again.
				Thread.sleep(2000);
				// Select an option
				System.out.println("\nEnter the following :");
				System.out.println("1. Put GlobalVar");
				System.out.println("2. Delete GlobalVars");
				System.out.println("3. Get GlobalVars");
				System.out.println("0. Exit");
				System.out.print("Enter your choice:\n");
				BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
				int choice = 0;
				try
				{
					// The whole line must parse as an integer; anything else, such as a letter or
					// an empty line, restarts the loop and shows the menu again without a message.
					choice = Integer.parseInt(reader.readLine());
				}
				catch(Exception ex)
				{
					continue;
				}
				switch(choice)
				{
					case 0:
						System.out.println("Exiting...");
						notExit = false;
						break;
					case 1:
						putGlobalVar();
						break;
					case 2:
						deleteGlobalVar();
						break;
					case 3:
						getGlobalVars();
						break;
					default:
						System.out.println("Invalid choice..."+choice);
						notExit = true;
						// continue skips the completion line, so it prints only after choices 0 to
						// 3.
						continue;
				}			
				System.out.println("\nGlobalVarsAccessor Test Completed...\n");
			}
			catch(Exception ex)
			{
				// Catching on each pass keeps the menu loop alive after a failed action or an
				// interrupted sleep.
				System.out.println("Exception : "+ex.getMessage());
				ex.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Reads scope, key and value, then the ids the scope needs: task asks for a task id, component
	 * asks for a task id and a component id, and engine or any other text leaves both null. The
	 * type is always sent as String. Exceptions are caught and printed here, so none reach main.
	 */
	private static void putGlobalVar() throws Exception
	{
		try{
			GlobalVarInfo gv = new GlobalVarInfo();
			System.out.println(" Add a global variable : ");
			System.out.println(" Add a scope of the variable[engine | task | component] : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String scope = reader.readLine();
			System.out.println(" Add a key or variable name");
			String key = reader.readLine();
			System.out.println(" Add a value of the variable");
			String value = reader.readLine();
			String taskId = null;
			String compId = null;
			if(scope.equalsIgnoreCase("task") || scope.equalsIgnoreCase("component"))
			{
				System.out.println(" Add task id");
				taskId = reader.readLine();
			}
			if(scope.equalsIgnoreCase("component"))
			{
				System.out.println(" Add component id");
				compId = reader.readLine();
			}
			gv.setScope(scope);
			gv.setTaskId(taskId);
			gv.setCompId(compId);
			gv.setKey(key);
			gv.setValue(value);
			gv.setType("String");
			gva.putGlobalVar(handle, gv);
		}
		catch(Exception ex)
		{
			System.out.println("Exception : "+ex.getMessage());
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Uses the same prompts as putGlobalVar without the value, then sends scope, ids and key for
	 * deletion; its own handler prints any failure.
	 */
	private static void deleteGlobalVar() throws Exception{
		try
		{
			GlobalVarInfo gv = new GlobalVarInfo();
			System.out.println(" Name of the global variable to be deleted: ");
			System.out.println(" Scope of the variable[engine | task | component] : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String scope = reader.readLine();
			System.out.println(" Key or variable name");
			String key = reader.readLine();
			String taskId = null;
			String compId = null;
			if(scope.equalsIgnoreCase("task") || scope.equalsIgnoreCase("component"))
			{
				System.out.println("Task id");
				taskId = reader.readLine();
			}
			if(scope.equalsIgnoreCase("component"))
			{
				System.out.println("Component id");
				compId = reader.readLine();
			}
			gv.setScope(scope);
			gv.setTaskId(taskId);
			gv.setCompId(compId);
			gv.setKey(key);
			gva.deleteGlobalVar(handle, gv);
		}
		catch(Exception ex)
		{
			System.out.println("Exception : "+ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only the scope is filled in before the request; each returned entry's scope, task id,
	 * component id, key, value and type are printed in that order.
	 */
	private static void getGlobalVars()throws Exception
	{
		try
		{
			GlobalVarInfo gv = new GlobalVarInfo();
			System.out.println(" Name of the global variable to be get: ");
			System.out.println(" Scope of the variable[engine | task | component] : ");
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String scope = reader.readLine();
			gv.setScope(scope);
			GlobalVarInfo[] gv1 = gva.getGlobalVars(handle, gv);
			for (int i = 0;i<gv1.length;i++)
			{
			System.out.println("scope is: " + gv1[i].getScope());
			System.out.println("TaskId is: " + gv1[i].getTaskId());
			System.out.println("Component id is: " + gv1[i].getCompId());
			System.out.println("Key/Variable is: " + gv1[i].getKey());
			System.out.println("Value is: " + gv1[i].getValue());
			System.out.println("Value is: " + gv1[i].getType());
			}   
	
		}
		catch(Exception ex)
		{
			System.out.println("Exception : "+ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Prints the secure-mode note when asked, then exits with status 1.
	 */
	private static void usage(boolean secure)
	{			
		if(secure == true)
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestExportAccessor <server> <port> [username] [password] [fileName]");
		System.exit(1);		
	}
	
}
