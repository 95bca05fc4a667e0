/*
 * Interactive profiler shell that connects to one engine server, logs in when the engine reports
 * secure mode, and then reads commands from standard input until the input ends or Exit/Quit is
 * typed. main connects and logs in, and init registers the server again and stores its handle and
 * one shared reader. profile then loops over input lines and hands each non-blank one to
 * processCmd, which splits it into whitespace tokens. executeCmd dispatches on the first token,
 * ignoring case. The last task id given to Set, UnSet or Run is kept in curTaskId and reused by
 * UnSet and Run when they are called without one.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Test driver for Profiling related methods in the Accessor. 
 */
public class UnitTestTaskProfileAccessor {
 
	/**
	 * Replaced in init by the handle looked up by server name.
	 */
	private static ServerHandle handle = null;
	/**
	 * One reader for all commands, created in init; profile depends on init having run first.
	 */
	private static BufferedReader userInput = null;
	/**
	 * Last task id named in a command; null until one is given.
	 */
	private static String curTaskId = null;
	private static TaskAccessor taskAcc = new TaskAccessor();
	
		


		public final static String PROFILE_PROMPT = "DTProfile>";
		public final static String SET = "Set";
		public final static String UNSET = "UnSet";
		public final static String RUN = "Run";	
		public final static String HELP = "Help";	
		public final static String EXIT = "Exit";
		public final static String QUIT = "Quit";
		public final static String INVALID_CMD = "  Invalid Command.";
		public final static String ARG_MISMATCH = "  Command Argument Mismatch.";
			
		
		public static void main(String[] args){

			// Used when the second argument does not parse as an integer.
			int port = 4028;
			String serverName  = args[0];
			try{
				port = Integer.parseInt(args[1]);
			}catch(Exception ex){
				//the port number must have conatined some alphabets, initial port 4028 will be used
			}
			if ( ( System.getProperty("CONSOLE_HOME") == null ) || 
					( System.getProperty("CONSOLE_HOME").trim().length() == 0 )){
				System.out.println("Please define CONSOLE_HOME system property");
				System.exit(1);
			}

			// Connection or login failures are printed but do not stop the program; init and the
			// shell still run afterwards.
			try{
				handle = ServerContextManager.getInstance().addServer(args[0], port);
				EngineControlAccessor contAcc = new EngineControlAccessor(); 
				EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);			
				if ( engStatInfo.getSecurityMode().equalsIgnoreCase("secure")){
					if ( args.length != 4){
						// usage only prints, so this exit is what stops the program.
						usage();
						System.exit(1);
					}
					SessionAccessor sessAcc = new SessionAccessor();
					sessAcc.loginUser(handle, args[2], args[3]);
				}
			}catch (Exception e) {
				System.out.println("Exception : " + e.getMessage());
				if (e instanceof DTConsoleException ){
					System.out.println("Det Error : " +
							((DTConsoleException)e).
								getDetailedMessage());
				}
			}
			UnitTestTaskProfileAccessor.init(serverName,port);
			UnitTestTaskProfileAccessor.profile();
		}

		/**
		 * Adds the server again and then fetches its handle by name. Failures are printed and
		 * leave handle and userInput as they were.
		 */
		public static void init(String serverName, int port){
			try{

				ServerContextManager.getInstance().addServer(serverName,port);
				handle = ServerContextManager.getInstance().getServerHandle(serverName);
				userInput = new BufferedReader(new InputStreamReader(System.in));

			}catch (Exception ex){
				System.out.println("Exception : "+ ex.getMessage());
				if(ex instanceof DTConsoleException ){
					System.out.println("Details : "+
							((DTConsoleException)ex).
							getDetailedMessage());
				} 
				ex.printStackTrace();

			}
		}

		public static void profile(){
			String responseMsg = null;
			String cmdToProcess = null;
			profileHeader();
			while (true){
				try{
					// Blank lines just reprint the prompt. A null line means standard input has
					// ended, which exits with status 0.
					while ((cmdToProcess = userInput.readLine()) == null
							|| cmdToProcess.trim().equals("")){
						if (cmdToProcess == null){
							System.exit(0);
						}
						printResponse(null);
					}
				}catch(Exception ex){
			
				}
				responseMsg = processCmd(cmdToProcess);
				printResponse(responseMsg);
			}

		}
		private static void profileHeader(){
			System.out.println("");
			System.out.println("*********************************************");
			System.out.println("*       Welcome To DT/Task Profiler 1.0     *");
			System.out.println("*********************************************\n");
			System.out.println(" Type Help To Print Supported Profile Commands.\n");
			System.out.print(PROFILE_PROMPT);
		}
		/**
		 * Splits the line on whitespace into an array sized by countTokens, so every slot is
		 * filled before executeCmd reads it.
		 */
		public static String processCmd(String cmd){

			StringTokenizer cmds = new StringTokenizer(cmd);
			String[] cmdTokens = new String[cmds.countTokens()];
			for(int cnt = 0 ; cnt < cmdTokens.length; cnt++){
				try{
					cmdTokens[cnt] = cmds.nextToken();
				}catch(Exception ex){
			
				}
			}
			return executeCmd(cmdTokens);

		}

		/**
		 * Returns the text to print for one command. For example, "run T1" sets curTaskId to T1
		 * and starts that task, and a later bare "unset" removes profiling from T1. Each remote
		 * failure becomes an Exception message, with the detailed message appended for a
		 * DTConsoleException.
		 */
		private static String executeCmd(String[] cmdTokens) {
			String response =  null;		
			String profileCmd = cmdTokens[0];
			if(profileCmd.equalsIgnoreCase(SET)){
				// Set needs both a task id and a profile file name; any extra tokens are ignored.
				if(cmdTokens.length < 3){
					return ARG_MISMATCH;
				}
				try {
					// The id is stored before the remote call, so it stays current even when
					// setting the profile fails.
					curTaskId = cmdTokens[1];
					taskAcc.profileTask(handle, curTaskId , cmdTokens[2]);
					response = "  Profiling set to " + curTaskId +".";
				}catch(Exception ex){
					StringBuffer sb = new StringBuffer("Exception : ");
					sb.append(ex.getMessage());
					sb.append("\n");
					if(ex instanceof DTConsoleException ){
						sb.append("Details : ").append(
								((DTConsoleException)ex).
								getDetailedMessage());
					}
					response = sb.append("\n").toString();
				}
				return response;
			}
			if(profileCmd.equalsIgnoreCase(UNSET)){
				if(cmdTokens.length > 1){
					curTaskId = cmdTokens[1];	
				}
				try {
					// A null profile argument is how profiling is removed from the task.
					taskAcc.profileTask(handle, curTaskId , null);
					response = "  Profiling unset from " + curTaskId + ".";
				}catch(Exception ex){
					StringBuffer sb = new StringBuffer("Exception : ");
					sb.append(ex.getMessage());
					sb.append("\n");
					if(ex instanceof DTConsoleException ){
						sb.append("Details : ").append(
								((DTConsoleException)ex).
								getDetailedMessage());
					}
					response = sb.append("\n").toString();
				}
				return response;
			}
			if(profileCmd.equalsIgnoreCase(RUN)){
				if(cmdTokens.length > 1){
					curTaskId = cmdTokens[1];	
				}
				try {
				 taskAcc.startTask(handle, curTaskId);
				 response = "  Started Running the Task " + curTaskId + ".";
               }catch(Exception ex){
            	   StringBuffer sb = new StringBuffer("Exception : ");
            	   sb.append(ex.getMessage());
            	   sb.append("\n");
            	   if(ex instanceof DTConsoleException ){
            		   sb.append("Details : ").append(
            				   ((DTConsoleException)ex).
            				   getDetailedMessage());
            	   }
            	   response = sb.append("\n").toString();
               }
				return response;
			}
			if(profileCmd.equalsIgnoreCase(EXIT)||profileCmd.equalsIgnoreCase(QUIT)){		
				System.exit(0);
				// System.exit never returns, so this line is never reached.
				return null;
			}
			if(profileCmd.equalsIgnoreCase(HELP)){			
				response = "\n  Set <TaskID> <ProfileFileName>\n";
				response += "  " + UNSET +" [<TaskId>] " + "\n";
				response += "  " + RUN +" [<TaskId>] " + "\n";
				response += "  " + EXIT + "\n"; 
				response += "  " + QUIT + "\n";  
				response += "  " + HELP + "\n";  
				return response;
			}           
			// Any first token that matches none of the commands, compared without regard to case,
			// gets this message.
			return INVALID_CMD;

		}
		private static void usage() {
           System.out.println("Usage:\n" +
                           "java UnitTestTaskProfileAccessor "+
                           "<ServerName> <PortNumber> <username> <password>");
          
		}

		/**
		 * A null message prints nothing before the prompt, which is how blank input only
		 * reprompts.
		 */
		private static void printResponse(String responseMsg){
			if(responseMsg != null){
				System.out.println(responseMsg);
			}
			System.out.print(PROFILE_PROMPT);
		}
	
}
