/*
 * Runs one interactive driver-registration action against a single server. main checks the
 * arguments and the CONSOLE_HOME property, registers the server, reads the engine status and logs
 * in when the engine reports secure mode, then runs exactly one menu action. Every action uses the
 * shared static handle and accessor, so main must assign the handle before any action runs.
 * Register and edit send a DriverInfo built from an entered class name plus fixed values, delete
 * sends only the name, and listing prints what the server returns.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class UnitTestDriverRegistryAccessor {
	


	/**
	 * Assigned once in main from addServer and read by every action method; it stays null until
	 * then.
	 */
	private static ServerHandle handle = null;
	private static DriverRegistryAccessor acc = new DriverRegistryAccessor();
	/**
	 * Holds the last result of getDrivers; no other method reads it.
	 */
	private static DriverInfo[] driverInfos = null;
	
	public static void main(String[] args)
	{
		try
		{
			// usage ends the process with status 1, so execution never continues past it with too
			// few arguments.
			if(args.length < 2)
				usage(false);
			// Used only when args[1] fails to parse, so a non-numeric port such as abc silently
			// falls back to this value.
			int port = 4028;
			try
			{
				port = Integer.parseInt(args[1]);
			}
			catch(Exception ex)
			{
				//Consume
			}
			if(System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0)
			{
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}
			handle = ServerContextManager.getInstance().addServer(args[0], port);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			// Secure mode needs exactly four arguments, with the user name and password at
			// positions 2 and 3; in non-secure mode no login happens and extra arguments are
			// ignored.
			if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure"))
			{
				if(args.length != 4)
					usage(true);
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]); 
			}
			System.out.println("\nSelect one of the following :");
			System.out.println("1. Register Driver.");
			System.out.println("2. Edit Driver Info.");
			System.out.println("3. Delete Registered Driver");
			System.out.println("4. Get Registered Drivers");
			boolean invalidChoice = true;
			while(invalidChoice)
			{
				System.out.println("Enter your choice(1,2,3,4):");
				BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));	
				// read returns one character code, not a number. Subtracting 48, the code of '0',
				// maps '1' to '4' onto 1 to 4, so typing 3 gives 51 - 48 = 3. Only the first
				// character counts, so 12 selects 1, and any other character falls to the default
				// branch and the prompt repeats.
				int choice = reader.read();
				if (choice == -1)
					throw new Exception("End of input while reading a choice");
				choice = choice - 48;	
				// Cleared before the switch so any valid case ends the loop; only the default
				// branch sets it back.
				invalidChoice = false;

				switch(choice)
				{
				case 1:
					registerDriver();
					break;
				case 2:
					editDriverInfo();
					break;
				case 3:
					deleteDriverInfo();
					break;
				case 4:
					getDrivers();
					break;
				default : 
					System.out.println("Invalid choice..." + choice);
					invalidChoice = true;
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("Exception : "+ex.getMessage());
			ex.printStackTrace();
			if(ex instanceof DTConsoleException)
			{
				System.out.println("Det Error : "+((DTConsoleException)ex).getDetailedMessage());
			}
		}
	}
	
	/**
	 * Reads a class name from standard input and registers it with a fixed classpath, URL format
	 * and three supported database names; failures propagate to the handler in main.
	 */
	public static void registerDriver()throws java.lang.Exception
	{
		System.out.println("Enter the driver name ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String drvName = reader.readLine();
		DriverInfo driver = new DriverInfo();
		driver.setDriverClass(drvName);
		driver.setDriverClasspath("d:\\vsspath\\inet.zip");
		driver.setURLFormat("jdbc:inetdae7:EMB4");
		String[] supportedDBs = {"Oracle", "SQL2000", "SQL7.x"};
		driver.setSupportedDB(supportedDBs);
		acc.registerDriver(handle, driver);
	}
	
	/**
	 * Same shape as registerDriver, but it sends a different fixed classpath, URL format and two
	 * database names through editDriverInfo for the entered class name.
	 */
	public static void editDriverInfo()throws java.lang.Exception
	{
		System.out.println("Enter the driver name ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String drvName = reader.readLine();

		DriverInfo driverE = new DriverInfo();
		driverE.setDriverClass(drvName);
		driverE.setDriverClasspath("d:\\vsspath\\inets.zip");
		driverE.setURLFormat("jdbc:inetdae7:EMB5");
		String[] supportedDBsE = {"Oracle", "SQL8.x"};
		driverE.setSupportedDB(supportedDBsE);
		acc.editDriverInfo(handle, driverE);
	}
	
	/**
	 * Sends only the entered name; no DriverInfo is built.
	 */
	public static void deleteDriverInfo()throws java.lang.Exception
	{
		System.out.println("Enter the driver name ");
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String drvName = reader.readLine();
		acc.deleteDriverInfo(handle, drvName);
	}
	
	private static void getDrivers()throws java.lang.Exception
	{
		driverInfos = acc.getRegisteredDrivers(handle);
		// A null result prints the no-drivers message, while an empty array prints nothing at all.
		if(driverInfos != null)
		{
			for(int i = 0; i < driverInfos.length; i++)
			{
				System.out.println("Driver Class : "+driverInfos[i].getDriverClass());
				System.out.println("Driver Classpath : "+driverInfos[i].getDriverClasspath());
				System.out.println("Driver URL Format : "+driverInfos[i].getURLFormat());
				String[] supportedDB = driverInfos[i].getSupportedDB();
				// A driver with no supported-database list still prints its other three fields.
				if(supportedDB != null)
				{
					for(int j = 0; j < supportedDB.length; j++)
					{
						System.out.println("Supported DB : "+supportedDB[j]);
					}
				}
				System.out.println("\n");
			}
		}
		else
			System.out.println("NO DRIVERS REGISTERED");
	}
	
	/**
	 * Prints the secure-mode note when asked, then exits with status 1 in both cases.
	 */
	private static void usage(boolean secure)
	{			
		if(secure == true)
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestDriverRegistryAccessor server port");
		System.exit(1);		
	}
}
