/*
 * Interactive console driver that connects to one engine server, logs in when the engine reports
 * secure mode, and then lets the user run task chain operations by menu number. main reconnects
 * and reprints the menu after each finished operation or caught exception, so every choice runs
 * against a freshly added server handle. That handle is kept in a static field that all helper
 * methods read. Add and edit share updateChain, which reads events from standard input into a
 * TaskChainInfo and links each event's target task to one RunTaskActionInfo. It also folds each
 * source task into that action's precondition string before the chain is sent.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ChainEventInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.RunTaskActionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Test driver for Task Chain related methods in Accessor. 
 */
public class UnitTestTaskChainAccessor {
	/**
	 * Set by main on each pass of its loop and read by every helper as the target server.
	 */
	private static ServerHandle handle = null;
	/**
	 * Shared accessor used by all helper methods for their remote calls.
	 */
	private static TaskChainAccessor acc = new TaskChainAccessor();
	
	private final static String ADD = "ADD";
	private final static String EDIT = "EDIT";
	/**
	 * Infix of the generated event names; see the naming step in updateChain.
	 */
	private final static String EVENT = "EVENT_";
	
	/**
	 * Suffix counter for event names. It only grows and is never reset between chains, so a second
	 * chain added in the same run continues numbering where the first stopped.
	 */
	private static int count =1;

	public static void main(String[] args) {
		// Each pass reconnects, reprints the menu and performs one operation. Exceptions are
		// caught at the bottom, so the loop goes on instead of ending the program.
		while(true){
			try {
				// usage exits the process, so the code below can rely on at least two arguments
				// being present.
				if ( args.length < 2){
					usage(false);
				}
				int port = 8080;
				try{
					// A non-numeric port leaves the 8080 default in place instead of failing.
					port = Integer.parseInt(args[1]);
				}catch(Exception ex){
					//the port number must have conatined some alphabets, initial port 8080 will be used
				}
				// A missing or blank CONSOLE_HOME property ends the program with status 1.
				if ( ( System.getProperty("CONSOLE_HOME") == null ) || 
						( System.getProperty("CONSOLE_HOME").trim().length() == 0 )){
					System.out.println("Please define CONSOLE_HOME system property");
					System.exit(1);
				}
				handle = ServerContextManager.getInstance().addServer(args[0], port);
				EngineControlAccessor contAcc = new EngineControlAccessor(); 
				EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);			
				// Only in secure mode are the username and password arguments required and used to
				// log in; otherwise they are ignored.
				if ( engStatInfo.getSecurityMode().equalsIgnoreCase("secure")){
					if ( args.length != 4){
						usage(true);
					}
					SessionAccessor sessAcc = new SessionAccessor();
					sessAcc.loginUser(handle, args[2], args[3]);
				}
				TaskChainAccessor acc = new TaskChainAccessor();
				System.out.println("\nSelect one of the following :");
				System.out.println("1. Add Task Chain.");
				System.out.println("2. Edit Task Chain.");
				System.out.println("3. Delete Task Chain");
				System.out.println("4. Start Chain");
				System.out.println("5. Stop Chain");
				System.out.println("6. Get Task Chain by name");
				System.out.println("7. Get All Task Chain");
				System.out.println("8. Get All Task Chain Run Info");
				System.out.println("9. Get Task Chain Run Info for chain Name");
				System.out.print("10. Get Task Chain Run Info for chain Name ");
				System.out.println("& execution id");
				System.out.print("11. Task Chain Run Info for chain Name ");
				System.out.println("& schedule name");
				System.out.println("12. Get Chain Running Status");
				System.out.println("13. Check chain existance");
				System.out.println("14. Resume chain");
				System.out.println("15. Exit");
				System.out.println("16. Is resumable?");
				
				boolean invalidChoice = true;
				
				// Reprompts only on an unknown number. A non-numeric line makes parseInt throw,
				// which escapes to the outer catch and restarts the connection and the menu.
				while( invalidChoice ){
					int choice;
					System.out.print("Enter your choice:");
					BufferedReader reader = 
			    		new  BufferedReader (new InputStreamReader(System.in));
					choice = Integer.parseInt(reader.readLine());
					invalidChoice = false;
					switch(choice){
					case 1:
						addChain();
						break;
					case 2:
						editChain();
						break;
					case 3:
						deleteChain();
						break;
					case 4:
						startChain();
						break;
					case 5:
						stopChain();
						break;
					case 6:
						getChain();
						break;
					case 7: 
						getAllChain();
						break;
					case 8:
						getAllChainRunInfo();
						break;
					case 9:
						getChainRunInfoForChainName();
						break;
					case 10:
						getChainRunInfoForChainNameAndExecId();
						break;
					case 11:
						getChainRunInfoForChainNameAndScheduleName();
						break;
					case 12:
						isChainRunning();
						break;
					case 13:
						doesChainExist();
						break;
					case 14:
						resumeChain();
						break;
					// System.exit never returns, so control does not fall into case 16.
					case 15:
						System.out.println("Exiting...");
						System.exit(0);
					case 16:
						isTaskChainResumable();
						break;
					default:
						System.out.println(
								"Invalid choice..." + choice);
						invalidChoice = true;
					}
				}
				
			} catch (Exception e) {
				 // Prints the message and stack trace, plus the detailed message when the engine
				 // reported a DTConsoleException, and then lets the outer loop start over.
				 System.out.println("Exception : " + e.getMessage());
				 e.printStackTrace();
				 if (e instanceof DTConsoleException ){
					 System.out.println("Data Error : " +
							 ((DTConsoleException)e).getDetailedMessage());
				 }
			}
		}
	}
	
	private static void isTaskChainResumable() throws Exception {
		System.out.println("Enter the chain name");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		System.out.println("Enter the chain exec id");
		// A non-numeric id throws here and is reported by main's handler.
		int execId = Integer.parseInt(reader.readLine());
		boolean resumable = acc.isTaskChainResumable(handle, chainName, execId);
		System.out.println("The chain is " + ((resumable)?"RESUMABLE":"NOT RESUMABLE"));
	}

	private static void isChainRunning() throws Exception {
		System.out.println("Enter the chain name ");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		boolean status = acc.isTaskChainRunning(handle, chainName);
		System.out.println("The chain running status for chain " + chainName + 
				"is " + status);
	}
	
	private static void doesChainExist() throws Exception {
		System.out.println("Enter the chain name ");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		boolean status = acc.doesTaskChainExist(handle, chainName);
		System.out.println("Chain {" + chainName + "} exists : " + status);
	}

	private static void addChain() throws Exception {
		updateChain(ADD);
	}
	
	private static void editChain() throws Exception {
	
		updateChain(EDIT);
	}
	
	/**
	 * Builds a TaskChainInfo from console input and sends it as a new chain when action is ADD,
	 * otherwise as an edit. Each pass of the event loop reads a source and a target task. The
	 * first event that names a target creates a RunTaskActionInfo for it, and later events with
	 * the same target reuse that action and add their source to its precondition. Only one
	 * property pair is read, and IS_RESUMABLE is always set to true.
	 */
	private static void updateChain(String action) throws Exception {
		System.out.println(" Enter the Chain Name :");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		
		TaskChainInfo chInfo = new TaskChainInfo(chainName);
		//Setting the UI Information
		System.out.println("Enter the UI Info for the task :");
		reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String uiInfo = reader.readLine();
		chInfo.setUIInfo(uiInfo);
		
		Properties props = new Properties();
		System.out.println("Enter the properties of the task chain:");
		System.out.println("NAME:");
		String key = reader.readLine();
		System.out.println("VALUE:");
		String value = reader.readLine();
		props.put(key, value);
		// Added after the user's pair, so a user key of IS_RESUMABLE is overwritten with true.
		props.put("IS_RESUMABLE", "true");
		chInfo.setProperties(props);
		
		ChainEventInfo chEv = null;
		
		// Holds the target task names that already have an action, so contains compares names, not
		// action objects.
		ArrayList actionInfos = new ArrayList();
		
		RunTaskActionInfo runTskInfo = null;
		System.out.println("Enter the Event details :");
		while(true){
			// Example: chain "c" with count at 1 gives the event name "c_EVENT_1" and leaves count
			// at 2.
			chEv = new ChainEventInfo(chainName+"_"+EVENT+(count++));
			runTskInfo = new RunTaskActionInfo();
			System.out.println("Enter the source task name :");
			reader = 
	    		new  BufferedReader (new InputStreamReader(System.in));
		    String sTask = reader.readLine();
		    chEv.setSourceTaskName(sTask);
		    System.out.println("Enter the target task name :");
			reader = 
	    		new  BufferedReader (new InputStreamReader(System.in));
		    String tTask = reader.readLine();
		    // A repeated target reuses the action created earlier, and the fresh RunTaskActionInfo
		    // made above is dropped.
		    if(actionInfos.contains(tTask)){
		    	runTskInfo = getRunTaskFromChain(tTask, chInfo);
		    } else{	    	 
		    	actionInfos.add(tTask);
		    	runTskInfo.setTargetTaskId(tTask);
		    	chInfo.addRunTaskAction(runTskInfo);
		    } 
		    
		   System.out.println(
					"Enter the Status of Event \n\t1 - Enable\n\t2 - Disable\n\t");
		    
			boolean invalidChoice = true;
			while( invalidChoice ){
				System.out.println(
				"Enter your choice( 1,2):");
				reader = 
		    		new  BufferedReader (new InputStreamReader(System.in));
				// read returns one character code, and subtracting 48, the code of '0', turns '1'
				// into 1 and '2' into 2. Any other character falls to the invalid branch.
				int choice = reader.read();
				choice = choice - 48;
				invalidChoice = false;
				switch(choice){
				case 1:
					chEv.setEventStatus(true);
					break;
				case 2:
					chEv.setEventStatus(false);
					break;
				default:
					System.out.println(
							"Invalid choice..." + choice);
					invalidChoice = true;
				}
			}
			
			 System.out.println(
						"Enter the condition of Event \n\t1 - Completed\n\t2 - Aborted\n\t");
			 
				invalidChoice = true;
				// Declared outside the loop because buildPreCondition needs the condition choice
				// after the loop ends: 1 means Completed, 2 means Aborted.
				int choice = 0; 
				while( invalidChoice ){
					System.out.println(
					"Enter your choice( 1,2):");
					reader = 
			    		new  BufferedReader (new InputStreamReader(System.in));
					choice = reader.read();
					choice = choice - 48;
					invalidChoice = false;
					switch(choice){
					case 1:
						chEv.setEventCondition("Completed");
						break;
					case 2:
						chEv.setEventCondition("Aborted");
						break;
					default:
						System.out.println(
								"Invalid choice..." + choice);
						invalidChoice = true;
					}
				}
				// First the target action's precondition is extended with this source task, then
				// this event is attached to that action.
				buildPreCondition(sTask, choice,runTskInfo);
				runTskInfo.setEventInfo(chEv);
				System.out.println("Do u want to add more events . (Y/N)");
				reader = new  BufferedReader (new InputStreamReader(System.in));
				String abc = reader.readLine();
				// Only an answer starting with N or n ends event entry; anything else, including
				// an empty line, asks for another event.
				if(abc.startsWith("N")||abc.startsWith("n")){
					break;
				}
			
		}
		System.out.println("The chain to be added/edited is :");
		chInfo.toHelpString();
		if ( action.equals(ADD) ){
			acc.addTaskChain(handle, chInfo);
		}else{
			acc.editTaskChain(handle, chInfo);
		}
	}

	

	/**
	 * Linear search of the chain's actions by target task id. Returns the first match, or null
	 * when no action has that id.
	 */
	private static RunTaskActionInfo getRunTaskFromChain(String tTask,
			TaskChainInfo chInfo) {
		RunTaskActionInfo[] actionInfos = chInfo.getRunTaskActionInfos();
		for (int i = 0; i < actionInfos.length; i++) {
			if(actionInfos[i].getTargetTaskId().equals(tTask)){
				return actionInfos[i];
			} 
		}
		return null;
	}

	/**
	 * Appends the source task to the pre-condition, negated unless the
	 * event condition is "Completed", joining with " && ".
	 */
	private static void buildPreCondition(String sTask, int choice
			,RunTaskActionInfo runTskInfo) {
		// Example: source A with Aborted (2) on an action whose precondition is null gives "!A". A
		// later source B with Completed (1) then gives "!A && B".
		sTask = (choice==1)?sTask:("!"+sTask);
		String precon = runTskInfo.getPreCondition();
		precon = ((precon==null)?sTask:(precon+" && "+sTask));
		runTskInfo.setPreCondition(precon);
	}

	private static void deleteChain() throws Exception {
		System.out.println("Enter the chain name to be deleted ");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		acc.deleteTaskChain(handle, chainName);
	}
	
	private static void startChain() throws Exception {
		System.out.println("Enter the chain name to be started ");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		acc.startTaskChain(handle, chainName);
	}
	
	private static void resumeChain() throws Exception {
		System.out.println("Enter the chain name:");
		BufferedReader reader =
			new BufferedReader(new InputStreamReader(System.in));
		String chainName = reader.readLine();
		System.out.println("Enter the chain exec Id:");
		String chainExecId = reader.readLine();
		// A non-numeric exec id throws NumberFormatException, which main reports.
		String result = acc.resumeTaskChain(handle, chainName, Integer.parseInt(chainExecId));
		System.out.println("Result :" + result);
	}
	
	private static void stopChain() throws Exception{
		System.out.println("Enter the chain name to be stopped ");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		acc.stopTaskChain(handle, chainName);
	}
	
	private static void getChain() throws Exception{
		System.out.println("Enter the chain name ");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		TaskChainInfo chi = acc.getTaskChain(handle, chainName);
		chi.toHelpString();
	}
	
	private static void getAllChain() throws Exception{
		TaskChainInfo[] chArr = acc.getAllTaskChains(handle);
		// A null array is treated as no chains; an empty array prints a total of 0 and no entries.
		if ( chArr != null ){
			System.out.println("The Total No. of chains are : " + chArr.length);
			for(int i = 0 ; i < chArr.length ; i++ ){
				System.out.println(" Chain No. # " + (i + 1));
				chArr[i].toHelpString();
			}
		}else {
			System.out.println(" No task chain" +
					"sin the server");
		}
	}
	
	/**
	 * Always exits with status 1; the secure flag only adds a line saying why the credentials are
	 * needed.
	 */
	private static void usage(boolean secure ) {
		if ( secure ){
			System.out.println("Engine is running in secure mode, username and password is compulsory");
		}
		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestTaskChainAccessor <server> <port> [username] [password]");
		System.exit(1);
		
	}
	
	private static void getAllChainRunInfo() throws Exception{
		// This overload takes only the handle and returns run information for all chains.
		TaskChainRunInfo[] chArr = acc.getTaskChainRunInfo(handle);
		if ( chArr != null ){
			System.out.println("The Total No. of chains are : " + chArr.length);
			for(int i = 0 ; i < chArr.length ; i++ ){
				System.out.println(" Chain No. # " + (i + 1));
				chArr[i].toHelpString();
			}
		}else {
			System.out.println(" No task chain" +
					"sin the server");
		}
	}
	
	private static void getChainRunInfoForChainName() throws Exception{
		System.out.println(" Enter the Chain Name:");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		System.out.println("User input Chain Name:" + chainName);
		// Unlike the lookup by execution id, this name-only lookup returns an array of run
		// records, and each one is printed in turn.
		TaskChainRunInfo[] chArr = acc.getTaskChainRunInfo(handle,chainName);
		if ( chArr != null ){
			System.out.println("The Total No. of chains are : " + chArr.length);
			for(int i = 0 ; i < chArr.length ; i++ ){
				System.out.println(" Chain No. # " + (i + 1));
				chArr[i].toHelpString();
			}
		}else {
			System.out.println(" No task chain" +
					"sin the server");
		}
		
	}
	
	private static void getChainRunInfoForChainNameAndExecId() throws Exception{
		System.out.println(" Enter the Chain Name:");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		System.out.println("Enter chain execution id:");
		int chainExecutionId = Integer.parseInt(reader.readLine());
		System.out.println("User inputs. ChainName :" + chainName + "Exec ID" +chainExecutionId);
		// A chain name together with an execution id selects a single run record, so the result is
		// one object and null means none was found.
		TaskChainRunInfo chArr = acc.getTaskChainRunInfo(handle,chainName, chainExecutionId);
		if ( chArr == null ){
			System.out.println(" No task chain" +
					"sin the server");
		}else{
			chArr.toHelpString();
		}
	}
	
	private static void getChainRunInfoForChainNameAndScheduleName() throws Exception{
		System.out.println(" Enter the Chain Name:");
		BufferedReader reader = 
    		new  BufferedReader (new InputStreamReader(System.in));
		String chainName = reader.readLine();
		System.out.println("Enter chain Schedule Name:");
		String chainScheduleName = reader.readLine();
		System.out.println("User inputs. ChainName :" + chainName + "Scheudle Name ID" +chainScheduleName);
		// Same three-argument shape as the execution id lookup, but the String schedule name
		// selects the overload that returns an array.
		TaskChainRunInfo[] chArr = acc.getTaskChainRunInfo(handle,chainName, chainScheduleName);
		if ( chArr != null ){
			System.out.println("The Total No. of chains are : " + chArr.length);
			for(int i = 0 ; i < chArr.length ; i++ ){
				System.out.println(" Chain No. # " + (i + 1));
				chArr[i].toHelpString();
			}
		}else {
			System.out.println(" No task chain" +
					"sin the server");
		}
	}
}
