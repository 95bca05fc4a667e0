/*
 * Runs an interactive console test of RepositoryAccessor against one engine server. main takes the
 * server name and port from the arguments, registers the server with ServerContextManager, reads
 * the engine status and logs in when the engine reports secure mode. It then reads one menu digit,
 * runs a single repository operation and returns. The operations share the static handle, accessor
 * and repInfo fields, so handle must be set in main before any of them runs. Create, drop, check
 * and upgrade get their RepInfo from createRepInfo, which offers a fixed default or typed values,
 * while setRepository always asks for typed values.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.RepInfo;
import com.lanronia.dt.console.communication.dataobjects.RepStatus;
import com.lanronia.dt.console.communication.dataobjects.RepositoryData;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Unit Test class for RepositoryAccessor
 */
public class UnitTestRepositoryAccessor{

	/**
	 * Set once in main from ServerContextManager and passed to every accessor call below.
	 */
	private static ServerHandle handle = null;
	/**
	 * One accessor instance is reused by every menu operation.
	 */
	private static RepositoryAccessor repAcc = new RepositoryAccessor();
	private static RepStatus repStatus = null;
	/**
	 * Written by createRepInfo and again by each operation, so it holds whatever the last step
	 * produced.
	 */
	private static RepInfo repInfo = null;
	private static RepositoryData repData = null;
	
    /**
     * Starting point..
     */
    public static void main(String args[]){
	    int port=0;
        
	    try{
			// usage exits the process, so args[0] and args[1] both exist past this point.
			if (args.length < 2)
			   usage (false);
			// Fallback port, kept when args[1] does not parse: with "abc" as the second argument
			// the port stays 4028.
			port=4028;
			try{
			   port = Integer.parseInt (args[1]);
			}catch (Exception e) 
			{
				//Intentionally Empty.
			}
			// Checked before any server contact; a missing property or one made only of spaces
			// ends the program with status 1.
			if ((System.getProperty("CONSOLE_HOME") == null) || System.getProperty("CONSOLE_HOME").trim().length()==0)
			{
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}
			// Registration must come before getServerHandle, which looks the server up by the same
			// name, args[0].
			ServerContextManager.getInstance().addServer(args[0],port);	
			handle = ServerContextManager.getInstance().getServerHandle(args[0]);
			EngineControlAccessor contAcc = new EngineControlAccessor ();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus (handle);

		    // The comparison ignores case, so "SECURE" also needs login. Exactly four arguments
		    // are required then; three or five lead to usage and exit. Logging in first means
		    // every repository call below runs in that session.
		    if (engStatInfo.getSecurityMode().equalsIgnoreCase ("secure"))
			{
				if (args.length != 4)
					usage (true);
				SessionAccessor sessAcc = new SessionAccessor ();
				sessAcc.loginUser (handle,args[2], args[3]);
			}

		
			System.out.println("\nSelect one of the following :");
            System.out.println("1. Create Repository ");
            System.out.println("2. Drop Repository ");
                        System.out.println("3. Check Repository ");
                        System.out.println("4. Upgrade Repository ");
            System.out.println("5. Set Repository ");
            System.out.println("6. Get Repository ");
            System.out.println("7. Get Supported Repositories ");
      
            // The loop repeats only for an unknown digit; a valid one runs one operation, the loop
            // ends and main returns.
            boolean invalidChoice = true;
            while(invalidChoice) {   
           		System.out.println("Enter your choice(1,2,3,4,5,6):");
                BufferedReader reader = new BufferedReader (new InputStreamReader(System.in));
                // read returns a single character code, not a line, so only the first character
                // typed decides the choice.
                int choice = reader.read(); 
                if (choice == -1)
                    throw new Exception("End of input while reading a choice");
                // Subtracting 48, the code of '0', turns a digit into its value: '3' is 51, giving
                // 3. A letter such as 'a' (97) gives 49 and falls to default.
                choice = choice -48;                
                invalidChoice = false;
                switch (choice) {
                   case 1:                   	   
                   	   createRepository();
                           break;
                   case 2:
                   	   dropRepository();
                           break;
                        case 3:
                               checkRepository();
                               break;
                        case 4:
                               upgradeRepository();
                               break;
                  
                   case 5:
                   	   setRepository();
                           break;
                   case 6:
                   	   getRepository();
                           break;
                   case 7:
                   	   getSupportedRepositories();
                           break;
                   default:
                   	   System.out.println ("Invalid choice..." + choice);
                   
                   	   // continue skips the close below, so the loop prompts again with a fresh
                   	   // reader.
                   	   invalidChoice=true;
                           continue;   
               }
               reader.close();
               reader = null;           
           }
        }
        catch(Exception e){
           // Reached by anything the steps above throw, including end of input, status or login
           // failures and non-DTConsoleException errors from the operations; only
           // DTConsoleException supplies the extra detailed message.
           System.out.println("Exception : " + e.getMessage());
           if(e instanceof DTConsoleException){
           	System.out.println("Det Error : " + ((DTConsoleException)e).getDetailedMessage());
           }
           e.printStackTrace();
        }

    }
    
    /**
     * Prints the command line form and exits with status 1; the secure flag adds a line saying
     * credentials are needed.
     */
    private static void usage(boolean secure)
	{
		if (secure)
			System.out.println ("Engine is running in secure mode, username and password is compulsory");
		System.out.println ("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestRepositoryAccessor <server> <port> [username] [password]");
		System.exit (1);
	}
    
    private static void createRepository() throws Exception {
        // Each operation catches DTConsoleException itself and prints it, so a failed server call
        // does not reach main's handler; other exceptions, such as from reading input, pass
        // through.
        try {
           repInfo = createRepInfo();
           String msg = repAcc.createRepository(handle,repInfo);
           System.out.println(msg);
        }
        catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
    private static void dropRepository() throws Exception {
        try {
           repInfo = createRepInfo();
           String msg = repAcc.dropRepository(handle,repInfo);
           System.out.println(msg);
        }
        catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
    private static void setRepository() throws Exception {
    	// Attributes are read outside the try, so input errors go straight to main's handler.
    	repInfo = enterRepositoryAttr();
		try {
	      String msg = repAcc.setRepository(handle,repInfo,true);
	      System.out.println(msg);
		}
		catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
    
        private static void upgradeRepository() throws Exception {
        try {
           repInfo = createRepInfo();
           String msg = repAcc.upgradeRepository(handle,repInfo);
           System.out.println(msg);
        }
        catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
        private static void checkRepository() throws Exception {
        try {
           repInfo = createRepInfo();
           // This local shadows the static field of the same name, which this call leaves
           // unchanged.
           RepStatus repStatus = repAcc.checkRepository(handle,repInfo);
           System.out.println("Repository status: " + repStatus);    
        }
        catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
    private static void getRepository() throws Exception {
		try {
			System.out.println("Current repository settings are...");
			 // Fetches the current settings with only the handle and prints each RepInfo field.
			 repInfo = repAcc.getRepository(handle);
         System.out.println("user name: " + repInfo.getUser());
         System.out.println("password : " + repInfo.getPassword());
          System.out.println("URL      : " + repInfo.getURL());
           System.out.println("Database : " + repInfo.getDatabase());
            System.out.println("Driver   : " + repInfo.getDriver());
             System.out.println("Server   : " + repInfo.getServer());
			 System.out.println("The Supported servers are:\n");
	
	
			System.out.println("Get Repository done.....");
		}
		catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
    private static void getSupportedRepositories() throws Exception {
		try {
			System.out.println("Current repository settings are...");
			// One call returns the current repository along with the supported servers and their
			// templates.
			repData = repAcc.getSupportedRepositories(handle);
			repInfo = repData.getCurrentRepository();
         System.out.println("user name: " + repInfo.getUser());
         System.out.println("password : " + repInfo.getPassword());
          System.out.println("URL      : " + repInfo.getURL());
           System.out.println("Database : " + repInfo.getDatabase());
            System.out.println("Driver   : " + repInfo.getDriver());
             System.out.println("Server   : " + repInfo.getServer());
			 System.out.println("The Supported servers are:\n");
			 String []servers = repData.getSupportedServers();
			 // When the server array is null both listings are skipped and only the headings
			 // print.
			 if (servers != null)
			 {
				 for (int i = 0; i < servers.length; i++)
				 {
					 System.out.println(" Supported Server : " + servers[i]);
				 }
			 }
			 System.out.println("\n");
			// A second pass repeats each server with the URL and driver templates looked up by
			// that server's name.
			if (servers != null)
			 {
				 for (int i = 0; i < servers.length; i++)
				 {
					 System.out.println(" Supported Server : " + servers[i]);
					 System.out.println(" Template URL : " + repData.getURLTemplate(servers[i]));
					 System.out.println(" Template Driver : " + repData.getDriverTemplate(servers[i]));
					 System.out.println("\n");
				 }
			 }
			System.out.println("Get Repository done.....");
		}
		catch (DTConsoleException e) {
           e.printStackTrace();
           System.out.println("Exception : " + e.getMessage());
           System.out.println("Det Error : " + e.getDetailedMessage());
        }
    }
    
    /**
     * Constructor argument order is server, driver, URL, database, user, password, the same order
     * enterRepositoryAttr uses.
     */
    private static RepInfo defaultRepository(){
		 return new RepInfo("SQLServer", "com.inet.tds.TdsDriver", "jdbc:inetdae7:repohost.example","dtrep","sa","");
    }
	
	private static RepInfo enterRepositoryAttr() throws Exception {
		System.out.println("Enter the Repository attributes : ");
		System.out.println("Enter the user");
		// Prompts come in the order user, password, driver, URL, server, database, which differs
		// from the constructor order, so the values are rearranged in the return statement. At end
		// of input readLine yields null and that null goes into RepInfo.
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String user= reader.readLine();
		System.out.println("Enter the password");
		String password= reader.readLine();
		System.out.println("Enter the driver");
		String driver= reader.readLine();
		System.out.println("Enter the URL");
		String url= reader.readLine();
		System.out.println("Enter the server");
		String server= reader.readLine();
		System.out.println("Enter the database");
		String database= reader.readLine();
		reader.close();
        reader=null;
		return new RepInfo(server, driver, url, database, user, password);
	}
	
	  private static RepInfo createRepInfo() throws Exception {
           System.out.println("use default Repository or enter new repository: ");
           System.out.println("\nSelect one of the following :");
           System.out.println("1. Use Default");
           System.out.println("2. Enter new repository attributes ");
      
        
           boolean invalidChoice = true;
           // Uses the same one-character scheme as the main menu: '1' (49) becomes 1 for the
           // default, '2' becomes 2 for typed attributes, anything else asks again.
           while(invalidChoice) {   
           		System.out.println("Enter your choice(1,2):");
                BufferedReader reader = new BufferedReader (new InputStreamReader(System.in));
                int choice = reader.read(); 
                if (choice == -1)
                    throw new Exception("End of input while reading repository choice");
                choice = choice -48;                
                invalidChoice = false;
                switch (choice) {
                   case 1:
                   	   // Assigns the static field directly; the return below hands back that same
                   	   // object, which callers store in repInfo again.
                   	   repInfo = defaultRepository();
                           break;
                   case 2:
                   	   repInfo = enterRepositoryAttr();
                           break;
                  
                   default:
                   	   System.out.println ("Invalid choice..." + choice);
 
                   	   invalidChoice=true;
                           continue;   
               }
             reader.close();
             reader = null; 
           }
               return repInfo;       
      }
	
}
