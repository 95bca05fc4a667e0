/*
 * Gives console scripts one static entry point to a remote engine: it logs in and out, starts and
 * watches tasks and task chains, and manages JMS sources, users, roles, privileges, object groups,
 * schedules, e-mail notifications, log settings, global variables, property groups, import/export
 * and data-type lookups. login registers the host and port with ServerContextManager and stores
 * the resulting ServerHandle in the CmdLineConsole singleton, where getCurrentHandle reads it
 * back; every other engine call takes that handle as an argument. Most public methods wrap one
 * call on a shared static accessor, print a DTConsoleException's detailed message (or another
 * exception's message) to standard output, and return false or null instead of throwing. The
 * static FileWriter behind initLog, log and deInitLog is shared state, so those three must be
 * called in that order.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.accessor.AuthorizationAccessor;
import com.lanronia.dt.console.communication.accessor.DataTypeMapAccessor;
import com.lanronia.dt.console.communication.accessor.EngineControlAccessor;
import com.lanronia.dt.console.communication.accessor.GlobalVarsAccessor;
import com.lanronia.dt.console.communication.accessor.ImportExportAccessor;
import com.lanronia.dt.console.communication.accessor.JmsSourceAccessor;
import com.lanronia.dt.console.communication.accessor.LogAccessor;
import com.lanronia.dt.console.communication.accessor.NotificationAccessor;
import com.lanronia.dt.console.communication.accessor.PropertyGroupAccessor;
import com.lanronia.dt.console.communication.accessor.ScheduleAccessor;
import com.lanronia.dt.console.communication.accessor.SessionAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.accessor.TaskChainAccessor;
import com.lanronia.dt.console.communication.accessor.TransformationAPIAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.dataobjects.GlobalVarInfo;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.ScheduleData;
import com.lanronia.dt.console.communication.dataobjects.ScheduledJob;
import com.lanronia.dt.console.communication.dataobjects.TaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainRunInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.shared.objects.DataTypeMapInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * DT Console Utility class
 */

public class ScriptUtil {
	
	//Security Constants
	public static final String ACTOR_TYPE_USER	= "user";
	public static final String ACTOR_TYPE_ROLE = "role";
	/**
	 * Type names are compared case-insensitively in findObjectTypeInt, which maps task to 1,
	 * taskchain to 2, taskgroup to 3, taskchaingroup to 4, role to 5 and user to 6; the user and
	 * role constants also serve as actor types in the privilege wrappers.
	 */
	public static final String OBJECT_TYPE_TASK 		= "task";
	public static final String OBJECT_TYPE_TASK_CHAIN 	= "taskchain";
	public static final String OBJECT_TYPE_TASK_GROUP  	= "taskgroup";
	public static final String OBJECT_TYPE_TASK_CHAIN_GROUP  = "taskchaingroup";

	
	/**
	 * startTaskChain and doStartTask both begin from EXIT_CODE_SUCCESSFUL; startTaskChain switches
	 * to EXIT_CODE_TASK_ABORTED when the latest run is aborted, while doStartTask overwrites the
	 * value with the raw engine state of the execution.
	 */
	public static final int EXIT_CODE_SUCCESSFUL = 0;
	public static final int EXIT_CODE_FAILED = 1;
	public static final int EXIT_CODE_TASK_ABORTED = 2;

	
	/**
	 * Accessors are created once when the class loads and shared by every static call, so any
	 * state they hold is shared across all callers of this class.
	 */
	private final static TaskAccessor tacc = new TaskAccessor();
	private final static TaskChainAccessor tcacc = new TaskChainAccessor();
	private final static TransformationAPIAccessor tracc = new TransformationAPIAccessor();
	private final static JmsSourceAccessor jmsacc = new JmsSourceAccessor();
	private final static AuthorizationAccessor authacc = new AuthorizationAccessor();
	private final static ScheduleAccessor schacc = new ScheduleAccessor();
	private final static NotificationAccessor notacc= new NotificationAccessor();
	private final static LogAccessor logacc = new LogAccessor();
	private final static GlobalVarsAccessor glbacc = new GlobalVarsAccessor();
	private final static PropertyGroupAccessor pgacc = new PropertyGroupAccessor();
	/**
	 * Holds the one open log file for log; it is null until initLog succeeds, and deInitLog closes
	 * it without setting it back to null.
	 */
	private static FileWriter writer = null;

	/**
	 * Only static members are used, so instances are never needed.
	 */
	private ScriptUtil () { //hidden default construtor
		
	}

	/**
	 * Utility method to connect to the engine. This method attemps to connect to the
	 * engine and if a user id and password are needed; it automatically logs in
	 * the user
	 * @param userName Username to engine
	 * @param password Password for the user
	 * @param host host name of the machine where the DT Engine is running
	 * @param portStr Engine Port number
	 * @return successful or not
	 */
	public static boolean login(String userName, String password, String host, String portStr) {
		// On any failure the method returns false before setLoggedIn runs, so the console keeps
		// its previous login state and handle.
		try {
			//change the localhost to the local name to the InetAddress so it matches the engine
			if ("localhost".equalsIgnoreCase(host)) {
				host = InetAddress.getLocalHost().getHostName();
			}
			int port = Integer.parseInt(portStr);
			// The server is registered first and then its handle is fetched with the same host and
			// port; reversing the two calls would look up a server that has not been added yet.
			ServerContextManager.getInstance().addServer(host, port);
			ServerHandle currenthandle = ServerContextManager.getInstance().getServerHandle(host, port);
			
			EngineControlAccessor engineControlAcc = new EngineControlAccessor();
			EngineStatusInfo engStatus = engineControlAcc.getEngineStatus(currenthandle);
			
			// Credentials are sent only when the engine reports security as enabled; otherwise the
			// given user name is recorded below without being checked.
			if (engStatus.isSecurityEnabled()) {
				SessionAccessor sacc = new SessionAccessor();
				sacc.loginUser(currenthandle, userName, password);
			}
			
			engStatus = engineControlAcc.getEngineStatus(currenthandle);
			
			
			// Passing an empty argument array reaches the existing console singleton; the user
			// name and handle stored here are what getCurrentHandle returns later.
			CmdLineConsole.getInstance(new String[0]).setLoggedIn(userName, currenthandle);
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Ends the engine session first; the console is marked logged out only if that call did not
	 * throw.
	 */
	public static boolean logout(ServerHandle handle) {
		try {
			SessionAccessor sacc = new SessionAccessor();
			sacc.logoutSession(handle);

			CmdLineConsole.getInstance(new String[0]).setLoggedOut();

			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	
	/**
	 * Returns the handle stored by the last successful login, read from the same console
	 * singleton.
	 */
	public static ServerHandle getCurrentHandle() {
		return CmdLineConsole.getInstance(new String[0]).getCurrentHandle();
	}

	/**
	 * Utility method to Start the specified DT Task.
	 * @param taskName name of the task to start
	 * @return succesfully started or not
	 */
	public static boolean startTask(ServerHandle handle, String taskName, Boolean wait) { 
		try {
			// Runs the task with its stored settings: no properties file and persist set to false.
			return doStartTask(handle, taskName, wait, new Boolean(false), null);
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Same as the short overload, but when propertiesFileName is given its values override the
	 * task and transformer settings for this run, and persist is passed to the engine with them.
	 */
	public static boolean startTask(ServerHandle handle, String taskName, Boolean wait, Boolean persist, String propertiesFileName) { 
		try {
			return doStartTask(handle, taskName, wait, persist, propertiesFileName);
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Starts one execution, then optionally polls until that execution stops and reports success
	 * only when its final state is 8. Errors are thrown to the public startTask overloads, which
	 * print them and return false.
	 */
	private static boolean doStartTask(ServerHandle handle, String taskName, Boolean wait, Boolean persist, String propertiesFileName) throws DTConsoleException, Exception {
		TaskInfo taskInfo = null;
		// With a properties file, the loaded values are split into task-level properties and
		// per-transformer properties for the named task before the run is requested.
		if (propertiesFileName!=null) {
        	Properties runtimeProps = null;
			try {
				// A file that cannot be loaded ends the call with false before any request reaches
				// the engine.
				runtimeProps = Util.loadProperties(propertiesFileName);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				return false;
			}
        	Properties taskRuntimeProps = Util.getTaskProps(taskName, runtimeProps);
            TransformerRuntimeProperties[] transProps = Util.getTransformerProps(taskName, runtimeProps);
			taskInfo = tacc.executeTask(handle, taskName, taskRuntimeProps, 
					transProps, persist.booleanValue(), null);
		} else {
			// Without a file the task runs with the settings it already has on the engine.
			taskInfo = tacc.executeTask(handle, taskName, null);
		}

        //Wait for the task to stop
        if (wait == false) {
            return true;
        }
        // Polls the specific execution id every 2 seconds with no time limit; an interrupt is
        // swallowed and polling goes on, so this call returns only when the engine reports the
        // execution stopped or the check throws.
        while (tacc.isTaskRunning(handle, taskName, taskInfo.getTaskExecutionId())) {
            try {
            	Thread.sleep(2000);
            } catch (InterruptedException ex) {
            }
        }
		
        // Searches the task's execution history for the id that was started above to read its
        // final state.
        TaskInfo[] taskInfoList = tacc.getTasksDetails(handle, taskName);
        // If the started execution is missing from the history, the value stays 0, which is not 8,
        // so the method returns false.
        int exitCode = EXIT_CODE_SUCCESSFUL;
        for(int i = 0; i < taskInfoList.length; i++) {
        	if (taskInfo.getTaskExecutionId() == taskInfoList[i].getTaskExecutionId()) {
        		exitCode = taskInfoList[i].getState();
        		break;
        	}
        }

        // state 8 is the only one counted as a successful run
        if (exitCode == 8) {
            return true;
        } else {
        	return false;
        }	
	}
	
	/**
	 * Applies a properties file to the stored task settings without starting a run, using the same
	 * task and transformer split as doStartTask; a missing file ends up in the general catch and
	 * returns false.
	 */
	public static boolean editTask(ServerHandle handle, String taskName, String propertiesFileName) { 
		try {
			Properties runtimeProps = Util.loadProperties(propertiesFileName);
        	Properties taskRuntimeProps = Util.getTaskProps(taskName, runtimeProps);
            TransformerRuntimeProperties[] transProps = Util.getTransformerProps(taskName, runtimeProps);
			tacc.editTaskProperties(handle, taskName, taskRuntimeProps, transProps);
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Prints one line per execution of the task, id then state text; a null array from the
	 * accessor throws and is reported through the general catch.
	 */
	public static boolean listExecutions(ServerHandle handle, String taskName) {
		TaskInfo[] taskInfo = null;
		try {
			taskInfo = tacc.getTasksDetails(handle, taskName);
			
			System.out.println("Execution ID      Status");
			
			for (int i = 0 ; i < taskInfo.length ; i++){
			  System.out.println("     "+taskInfo[i].getTaskExecutionId()+"          "+taskInfo[i].getStateAsString());			
			}	
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
		
	
	/**
	 * Engine or connection errors return false as well, so false does not prove the task is
	 * absent.
	 */
	public static boolean taskExists(ServerHandle handle, String taskName) {
		try {
			boolean status = tacc.doesTaskExist(handle, taskName);
			
			if (!status) 
				return false;
			
			return true;
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to deploy a DT Task.
	 * @param fileName XML file for the task
	 * @return successful or not
	 */	
	public static boolean deployTask(ServerHandle handle, String fileName) { 
		// fileName names the task definition file; only the accessor reads it.
		try {
			tacc.deployTask(handle, fileName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to abort a running DT Task.
	 * @param taskName Name of the task
	 * @return successful or not
	 */
	public static boolean abortTask(ServerHandle handle, String taskName) { 
		// Sends -1 in place of an execution id; what the engine does with -1 is decided by the
		// accessor.
		return abortTask(handle, taskName, -1);
	}
	
	public static boolean abortTask(ServerHandle handle, String taskName, int executionId) { 
		try {
			// Any error is printed and turned into false, so false can mean either that the abort
			// was refused or that the call failed.
			tacc.abortTask(handle, taskName, executionId);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to delete a DT Task.
	 * @param taskName Name of the task
	 * @return successful or not
	 */
	public static boolean deleteTask(ServerHandle handle, String taskName) { 
		try {
			tacc.deleteTask(handle, taskName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to check if th task is running or not.
	 * @param taskName Name of the task
	 * @return running or not
	 */
	public static boolean isTaskRunning(ServerHandle handle, String taskName) { 
		// Sends -1 in place of an execution id, as abortTask does.
		return isTaskRunning(handle, taskName, -1);
	}
	
	/**
	 * An error is reported as false, so callers cannot tell "not running" from "could not check".
	 */
	public static boolean isTaskRunning(ServerHandle handle, String taskName, int executionId) { 
		try {
			return tacc.isTaskRunning(handle, taskName, executionId);
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to List all DT Tasks.
	 * @return successful or not
	 */
	
	public static boolean listTasks(ServerHandle handle) {
		// Prints task ids in a 28-character column followed by the state text.
		try {
			TaskAccessor acc = new TaskAccessor();
			TaskInfo[] tasks = null;
	           
			tasks = acc.getTasksList(handle);
			// Column width: an id of 10 characters gets 18 spaces after it, so state texts line
			// up.
			int space = 28; 
			System.out.println("TaskId                      TaskState");	
			for (int i = 0 ; i < tasks.length ; i++){
			  
				String taskId =  tasks[i].getTaskId();
				int idLen =taskId.length();
			    System.out.print(taskId);
				int diff = space - idLen;
				// An id of 28 characters or longer gets no padding, so its state text follows it
				// directly.
				if (diff >= 0){
					for(int  j = 0; j < diff ; j++)
						System.out.print(" ");
				}
				
			    System.out.println( tasks[i].getStateAsString());			
			}	
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Returns only the task ids; an empty or null list from the engine gives null rather than an
	 * empty array.
	 */
	public static String[] getTaskList(ServerHandle handle) {
		try {
			TaskAccessor acc = new TaskAccessor();
			TaskInfo[] tasks = null;
			String retvals[]= null;
	           
			tasks = acc.getTasksList(handle);
			if (tasks != null && tasks.length >0 ) {
				retvals = new String[tasks.length];
				for (int i = 0 ; i < tasks.length ; i++){
					retvals[i] =  tasks[i].getTaskId();
				}
			}
			
			return retvals;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}

	/**
	 * Utility method to Start the specified DT TaskChain
	 * @param taskChainName
	 * @return successful or not
	 * @throws DTConsoleException
	 */
	public static boolean startTaskChain(ServerHandle handle, String taskChainName, boolean wait) throws DTConsoleException {
		// Starts the chain, optionally waits for it to stop, then judges the result from its most
		// recent run; false means the latest run was aborted or a call failed.
		try {
			tcacc.startTaskChain(handle, taskChainName);
			//wait for the Task Chain to leave the running state
			if (wait) {
				while (tcacc.isTaskChainRunning(handle, taskChainName)) {
					try {
						Thread.sleep(2000);
					}catch(InterruptedException ex){
					}
				}
			}

			// The start call does not return an execution id, so the run to check is found by
			// taking the highest id in the chain's run history.
			TaskChainRunInfo[] chainInfo = tcacc.getTaskChainRunInfo(handle, taskChainName);
			int execId = 0;
			// For runs with ids 3, 7 and 5 the loop keeps 7; with no runs at all execId stays 0,
			// no run matches, and the method returns true.
			for (int i=0;i<chainInfo.length;i++) {
				if (execId < chainInfo[i].getTaskChainExecutionId()) {
					execId = chainInfo[i].getTaskChainExecutionId();
				}
			}
			int exitCode = EXIT_CODE_SUCCESSFUL;
			for (int i=0;i<chainInfo.length;i++) {
				if (execId == chainInfo[i].getTaskChainExecutionId()) {
					//look for status. Only an aborted run counts as unsuccessful
					String status = chainInfo[i].getTaskChainStatus();
					if (status.equalsIgnoreCase("Aborted")) exitCode = EXIT_CODE_TASK_ABORTED;
				}
			}

			// Without waiting, the check happens right after the start, so a run that has not yet
			// reached the Aborted status counts as success.
			if (exitCode == EXIT_CODE_SUCCESSFUL) 
				return true;
			 
			return false;
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Utility method to deploy a DT TaskChain
	 * @param fileName Name of taskchain file
	 * @return successful or not
	 */
	public static boolean deployTaskChain(ServerHandle handle, String fileName) {
		// fileName names the task chain definition file; the accessor reads and deploys it.
		try {
			tcacc.deployTaskChain(handle, fileName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Utility method to abort an DT TaskChain
	 * @param taskChainName the name of the TaskChain
	 * @return successful or not
	 */
	public static boolean abortTaskChain(ServerHandle handle, String taskChainName) {
		// Aborting maps to the accessor's stop call for the named chain.
		try {
			tcacc.stopTaskChain(handle, taskChainName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Utility method to delete an DT TaskChain
	 * @param taskChainName the name of the TaskChain
	 * @return successful or not
	 */
	public static boolean deleteTaskChain(ServerHandle handle, String taskChainName) {
		try {
			tcacc.deleteTaskChain(handle, taskChainName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Utility method to check if the DT Task Chain is running or not.
	 * @return running or not
	 */
	public static boolean isTaskChainRunning(ServerHandle handle, String taskChainName) {
		// Errors are printed and reported as "not running".
		try {
			return tcacc.isTaskChainRunning(handle, taskChainName);
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Utility method to list all TaskChains.
	 * @return successful or not
	 */
	public static boolean listTasksChains(ServerHandle handle) {
		// Prints one chain name per line; a null list prints nothing and still returns true.
		try {
			TaskChainInfo[] taskChains = null;
			
			taskChains = tcacc.getAllTaskChains(handle);
			if (taskChains!=null)
				for (int i = 0 ; i < taskChains.length ; i++) {
					System.out.println(taskChains[i].getTaskChainName());
				}
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to List all DT TaskChain Executions.
	 * @param taskChainName the name of the task chain
	 * @return successful or not
	 */
	public static boolean listTaskChainExecutions(ServerHandle handle, String taskChainName) throws DTConsoleException {
		// Unlike its neighbours, the DTConsoleException branch prints getMessage rather than
		// getDetailedMessage, and every exception is caught here despite the throws clause.
		try {
			
			TaskChainRunInfo[] taskChainRunInfo = null;
				taskChainRunInfo = tcacc.getTaskChainRunInfo(handle, taskChainName);
				
				System.out.println("Execution ID      Status");

				if (taskChainRunInfo!=null)	
					for (int i = 0 ; i < taskChainRunInfo.length ; i++){
						  System.out.println("    "+taskChainRunInfo[i].getTaskChainExecutionId()+"            "+taskChainRunInfo[i].getTaskChainStatus());			
						}		
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getMessage());
			return false;	
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to List all TaskChains
	 * @return names of the task chains, or null if there are none
	 */	
	public static String[] getTaskChainList(ServerHandle handle) {
		// Returns chain names only; an empty or null list gives null.
		try {
			TaskChainInfo[] taskChains = null;
			String[] retval = null;
	           
			taskChains = tcacc.getAllTaskChains(handle);
			if (taskChains != null && taskChains.length >0 ) {
				retval = new String[taskChains.length];
				for (int i = 0 ; i < taskChains.length ; i++){
					retval[i] =  taskChains[i].getTaskChainName();
				}
			}
			
			return retval;
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}
	

	/**
	 * As with taskExists, an error returns false just like a missing chain.
	 */
	public static boolean doesChainExist(ServerHandle handle, String chainName) {
		try {
			boolean taskExists = tcacc.doesTaskChainExist(handle, chainName);
			
			if (!taskExists) 
				return false;
			
			return true;
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Utility method to register JMS Source with DT Engine.
	 * @param jmsourcename JMS Source Name
	 * @param  propertiesFileName JMS Setting PropertyFile
	 * @return successful or not
	 */
	public static boolean addJMSSource(ServerHandle handle, String jmsourcename, String propertiesFileName) {
		// The whole properties file becomes the source's settings under the given name.
		try {
			Properties sourceProps = Util.loadProperties(propertiesFileName );
			jmsacc.addJmsSource(handle, jmsourcename, sourceProps);
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Replaces the source's settings with those loaded from the properties file.
	 */
	public static boolean editJMSSource(ServerHandle handle, String jmsourcename, String propertiesFileName) {
		try {
			Properties sourceProps = Util.loadProperties(propertiesFileName );
			jmsacc.editJmsSource(handle, jmsourcename, sourceProps);
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
		
	/**
	 * Removes the named source; errors are printed and give false.
	 */
	public static boolean deleteJMSSource(ServerHandle handle, String jmsourcename) {
		try {
			jmsacc.deleteJmsSource(handle, jmsourcename);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Utility method to list JMS Source Settings.
	 * @param jmsourcename JMS Source Name
	 * @return successful or not
	 */
	
	public static boolean listJMSSource(ServerHandle handle, String jmsourcename) {
		// The source name is printed before the engine is asked, so on failure the name appears
		// followed by the error text.
		try {
			Enumeration propsEnum =null;
			String propKey;	
			
			System.out.println("\nJMS Source Name : "+jmsourcename);
			
			Properties props = jmsacc.getJmsSource(handle, jmsourcename);
			// propertyNames also walks any default properties chained to the returned object, so
			// inherited keys are printed too.
			propsEnum = props.propertyNames();
			
			while (propsEnum.hasMoreElements()) {
				propKey =(String)propsEnum.nextElement();					
				System.out.println(propKey+"="+props.getProperty(propKey));
			} 
					System.out.println("\n");
			
			
					return true;
				} catch (DTConsoleException ex) {
					System.out.println(ex.getDetailedMessage());
					return false;
				} catch (Exception e) {
					System.out.println(e.getMessage());
					return false;
				}
			}

	
	
	/**
	 * Utility method to list all JMS Source Settings.
	 * @return successful or not
	 */
	
	public static boolean listAllJMSSources(ServerHandle handle) {
		try {
			Enumeration propsEnum =null;
			String propKey;	
				
			// The map is keyed by source name with a Properties object per source; the cast below
			// relies on that value type.
			HashMap sourceProps = jmsacc.getAllJmsSource(handle);
			System.out.println("The Registered JMS Source are :    ");
			
			// Prints the whole map through its toString before the formatted listing.
			System.out.println("Registered sourcess...."+sourceProps);
			Object[] sourceNames = sourceProps.keySet().toArray();
			
			for(int i = 0; i < sourceNames.length; i++){
			
				System.out.println("\nJMS Source Name : "+sourceNames[i]);
				
				Properties props = (Properties)sourceProps.get(sourceNames[i]);			
				propsEnum = props.propertyNames();
				
				while (propsEnum.hasMoreElements()) {
					propKey =(String)propsEnum.nextElement();					
					System.out.println(propKey+"="+props.getProperty(propKey));
				} 
				System.out.println("\n");
			}
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}


/** sets a profile defined with ExecutionProfile on a Task, use unsetTaskProfile() to remove.
 * 
 * @param taskName
 * @param profileName
 * @return
 */
	public static boolean setTaskProfile(ServerHandle handle, String taskName, String profileName) {
		// The named profile stays attached to the task until unsetTaskProfile sends a null profile
		// name.
		try {
			tacc.profileTask(handle, taskName, profileName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	
	public static boolean unsetTaskProfile(ServerHandle handle, String taskName) {
		try {
			// A null profile name is how the attached profile is removed.
			tacc.profileTask(handle, taskName, null);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	
	
	public static boolean addUser(ServerHandle handle, String userName, String pass, String description, int timeoutseconds) {
		try {
			// The accessor takes the timeout before the description, the reverse of this method's
			// parameter order.
			authacc.createUser(handle, userName, pass, timeoutseconds, description);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean editUser(ServerHandle handle, String userName, String description, int timeoutsecs) {
		try {
			// As in addUser, the timeout is passed before the description.
			authacc.editUser(handle, userName, timeoutsecs, description);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;			
		}
	}
	
	public static boolean changePassword(ServerHandle handle, String userName, String oldpassword, String newpassword) {
		try {
			// Both the old and the new password go to the engine, which decides whether the change
			// is accepted.
			authacc.changeUserPassword(handle, userName, oldpassword, newpassword);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;			
		}
	}
	
	public static boolean renameUser(ServerHandle handle, String oldName, String newName) {
		try {
			// Renames in place from oldName to newName.
			authacc.renameUser(handle, oldName, newName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;			
		}
	}
	
	public static boolean deleteUser(ServerHandle handle, String userName) {
		try {
			// Removes the named user; errors are printed and give false.
			authacc.removeUser(handle, userName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Prints a heading and one user name per line; a null array throws and is reported through the
	 * general catch.
	 */
	public static boolean listUsers(ServerHandle handle) {
		try {
			UserInfo[] users = authacc.getAllUsers(handle);
			System.out.println("User List:");
			for (int i=0; i<users.length;i++) {
				System.out.println(users[i].getUserName());
			}
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Returns user names only; an empty or null list gives null.
	 */
	public static String[] getUserList(ServerHandle handle) {
		try {
			UserInfo[] users = authacc.getAllUsers(handle);
			String[] retval = null;

			if (users != null && users.length >0 ) {
				retval = new String[users.length];
				for (int i = 0 ; i < users.length ; i++){
					retval[i] =  users[i].getUserName();
				}
			}
			
			return retval;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	public static boolean addRole(ServerHandle handle, String roleName) {
		try {
			// Creates a role with no members.
			authacc.createRole(handle, roleName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	public static boolean renameRole(ServerHandle handle, String oldName, String newName) {
			try {
				// Renames in place from oldName to newName.
				authacc.renameRole(handle, oldName, newName);
				return true;
			} catch (DTConsoleException ex) {
				System.out.println(ex.getDetailedMessage());
				return false;
			} catch (Exception e) {
				System.out.println(e.getMessage());
				return false;
			}
		}
	
	
	public static boolean deleteRole(ServerHandle handle, String roleName) {
		try {
			// Removes the named role; errors are printed and give false.
			authacc.removeRole(handle, roleName);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Granting a role is sent as a grant of privilege "role" on an object of type "role" named
	 * roleName, with no grant option.
	 */
	public static boolean grantRole(ServerHandle handle, String roleName, String actorType, String actorName) {
		try {
			return PrivilegeProcessor.grantGrantProcessor(handle, 
					actorName, actorType, roleName, 
					"role", 
					"role", false);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Revoking a role mirrors grantRole, with cascade and absolute both false.
	 */
	public static boolean revokeRole(ServerHandle handle, String roleName, String actorType, String actorName) {
		try {
			return PrivilegeProcessor.revokeGrantProcessor(handle, 
					actorName, actorType, roleName, 
					"role", 
					"role", false,false);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Prints each role through its toString, so the line format is whatever RoleInfo produces.
	 */
	public static boolean listRoles(ServerHandle handle) {
		RoleInfo[] roleInfo = null;
		try {

			roleInfo = authacc.getAllRoles(handle);
			for (int i = 0; i < roleInfo.length; i++) {
				System.out.println(roleInfo[i].toString());
			}
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Returns role names only; an empty or null list gives null.
	 */
	public static String[] getRoleList(ServerHandle handle) {
		RoleInfo[] roleInfo = null;
		String[] retval = null; 
		try {

			roleInfo = authacc.getAllRoles(handle);
			if (roleInfo != null && roleInfo.length >0) {
				retval = new String[roleInfo.length];
				for (int i = 0; i < roleInfo.length; i++) {
					retval[i] = roleInfo[i].getRoleName();
				}
			}
			return retval;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Prints the owner only when it is non-blank; a blank or null owner prints nothing but the
	 * method still returns true.
	 */
	public static boolean owner(ServerHandle handle, String objectName, String objectType) {
		String ownerName = "";
		try {
			// An unsupported type string throws IllegalArgumentException, which the general catch
			// prints and turns into false.
			int objectTypeInt = findObjectTypeInt(objectType);
			ownerName = authacc.getObjectOwner(handle, objectName, objectTypeInt);
			if ( ownerName != null && ownerName.trim().length() > 0) {
				System.out.println("Owner of the " + objectType + " : " + ownerName);
			}
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Owner names are compared exactly and case-sensitively; a blank or null owner always gives
	 * false.
	 */
	public static boolean isOwner(ServerHandle handle, String objectName, String objectType, String userName) {
		String ownerName = "";
		try {
			int objectTypeInt = findObjectTypeInt(objectType);
			ownerName = authacc.getObjectOwner(handle, objectName, objectTypeInt);
			if ( ownerName != null && ownerName.trim().length() > 0 && ownerName.equals(userName)) {
				return true;
			}
			return false;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	public static boolean changeOwner(ServerHandle handle, String objectName, String objectType, String oldOwner, String newOwner) {
		try { 
			int objectTypeInt = findObjectTypeInt(objectType);
			// Only the new owner is sent to the engine.
			authacc.changeObjectOwner(handle, objectName, objectTypeInt, newOwner);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean grantPrivilegeToUser (ServerHandle handle, 
			String userName, 
			String objectName, 
			String objectType, 
			String privilege, 
			boolean withGrant) {
		try { 
			// Fixes the actor type to user and passes the caller's grant option.
			return doGrantPrivilege(handle, 
					userName, 
					ACTOR_TYPE_USER,
					objectName, 
					objectType, 
					privilege, 
					withGrant);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean grantPrivilegeToRole (ServerHandle handle, 
			String roleName, 
			String objectName, 
			String objectType, 
			String privilege) {
		try { 
			// Roles always get the privilege without a grant option.
			return doGrantPrivilege(handle, 
					roleName, 
					ACTOR_TYPE_ROLE,
					objectName, 
					objectType, 
					privilege,
					false);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean grantPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType, 
			String privilege, 
			boolean withGrant) {
		try { 
			// actorType is passed on unchanged; it is not checked against the user and role
			// constants here.
			return doGrantPrivilege(handle, 
					actorName, 
					actorType, 
					objectName, 
					objectType,
					privilege, 
					withGrant);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Throws instead of catching so that each public grant wrapper does its own printing and
	 * returns false on error.
	 */
	private static boolean doGrantPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType,
			String privilege, 
			boolean withGrant) throws DTConsoleException, Exception {
		
		return PrivilegeProcessor.grantGrantProcessor(handle, 
				actorName, 
				actorType, 
				objectName, 
				objectType,
				privilege, 
				withGrant);
		
	}
	

	public static boolean denyPrivilegeToUser(ServerHandle handle, String userName, String objectName, String objectType, String privilege, boolean withGrant) {	
		try { 
			// Fixes the actor type to user and passes the caller's grant option.
			return doDenyPrivilege(handle, 
					userName, 
					ACTOR_TYPE_USER, 
					objectName, 
					objectType, 
					privilege, 
					withGrant);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean denyPrivilegeToRole(ServerHandle handle, String roleName, String objectName, String objectType, String privilege) {
		try { 
			// Roles always get the deny without a grant option.
			return doDenyPrivilege(handle, 
					roleName, 
					ACTOR_TYPE_ROLE,
					objectName, 
					objectType, 
					privilege,
					false);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean denyPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType, 
			String privilege, 
			boolean withGrant) {
		try { 
			// actorType is passed on unchanged, as in grantPrivilege.
			return doDenyPrivilege(handle, 
					actorName, 
					actorType, 
					objectName, 
					objectType,
					privilege, 
					withGrant);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Throws instead of catching, leaving error handling to the public deny wrappers.
	 */
	private static boolean doDenyPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType,
			String privilege,
			boolean withGrant) throws DTConsoleException, Exception {
		return PrivilegeProcessor.grantDenyProcessor(handle, 
				actorName, 
				actorType, 
				objectName, 
				objectType,	
				privilege,
				withGrant);
		
	}
	

	public static boolean revokeGrantPrivilegeFromUser(ServerHandle handle, String userName, String objectName, String objectType, String privilege, boolean cascade, boolean absolute) { 
		try { 
			// Fixes the actor type to user; cascade and absolute come from the caller.
			return doRevokeGrantPrivilege(handle, 
					userName, 
					ACTOR_TYPE_USER, 
					objectName, 
					objectType, 
					privilege, 
					cascade,
					absolute);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean revokeGrantPrivilegeFromRole(ServerHandle handle, String roleName, String objectName, String objectType, String privilege) {
		try { 
			// For roles, cascade and absolute are both fixed to false.
			return doRevokeGrantPrivilege(handle, 
					roleName, 
					ACTOR_TYPE_ROLE,
					objectName, 
					objectType, 
					privilege,
					false,
					false);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean revokeGrantPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType, 
			String privilege, 
			boolean cascade,
			boolean absolute) {
		try { 
			// Calls the processor directly, the same call doRevokeGrantPrivilege makes.
			return PrivilegeProcessor.revokeGrantProcessor(handle, 
					actorName, 
					actorType, 
					objectName, 
					objectType,
					privilege, 
					cascade,
					absolute);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Throws instead of catching, leaving error handling to the public revoke wrappers.
	 */
	private static boolean doRevokeGrantPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType,
			String privilege,
			boolean cascade,
			boolean absolute) throws DTConsoleException, Exception {
		
		return PrivilegeProcessor.revokeGrantProcessor(handle, 
				actorName, 
				actorType, 
				objectName, 
				objectType,	
				privilege,
				cascade,
				absolute);
		
	}
	

	public static boolean revokeDenyPrivilegeFromUser(ServerHandle handle, String userName, String objectName, String objectType, String privilege, boolean cascade, boolean absolute) { 
		try { 
			// Fixes the actor type to user; cascade and absolute come from the caller.
			return doRevokeDenyPrivilege(handle, 
					userName, 
					ACTOR_TYPE_USER,
					objectName, 
					objectType, 
					privilege,
					cascade,
					absolute);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean revokeDenyPrivilegeFromRole(ServerHandle handle, String roleName, String objectName, String objectType, String privilege) {
		try { 
			// For roles, cascade and absolute are both fixed to false.
			return doRevokeDenyPrivilege(handle, 
					roleName, 
					ACTOR_TYPE_ROLE,
					objectName, 
					objectType, 
					privilege,
					false,
					false);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean revokeDenyPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType, 
			String privilege, 
			boolean cascade,
			boolean absolute) {
		try { 
			// Calls the processor directly, the same call doRevokeDenyPrivilege makes.
			return PrivilegeProcessor.revokeDenyProcessor(handle, 
					actorName, 
					actorType, 
					objectName, 
					objectType,
					privilege, 
					cascade,
					absolute);
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Throws instead of catching, leaving error handling to the public revoke-deny wrappers.
	 */
	private static boolean doRevokeDenyPrivilege(ServerHandle handle, 
			String actorName, 
			String actorType, 
			String objectName, 
			String objectType,
			String privilege,	
			boolean cascade,
			boolean absolute) throws DTConsoleException, Exception {

		return PrivilegeProcessor.revokeDenyProcessor(handle, 
				actorName, 
				actorType, 
				objectName, 
				objectType,	
				privilege,
				cascade,
				absolute);
		
	}
	
	
	public static boolean listPrivileges(ServerHandle handle, String actorName, String actorType) {
		PrivilegeInfo[] privArr = null;
		try {
			// The actor type goes through findObjectTypeInt, so "user" is sent as 6 and "role" as
			// 5; an unknown string throws before any engine call.
			privArr = authacc.getPrivileges(handle, actorName, findObjectTypeInt(actorType));
			// Grant, deny and role tables from every privilege record are gathered first and
			// printed together in one pass.
			TablePool tablePool = new TablePool();
			for (int i=0; i<privArr.length;i++) {
				tablePool.addTable(privArr[i].getGrantTable());
				tablePool.addTable(privArr[i].getDenyTable());
				tablePool.addTable(privArr[i].getRoleTable());
			}
			tablePool.printTables();
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean initLog(String logfilename, boolean append) {
		try {
			// With append false an existing file is truncated; if opening fails, false is returned
			// and writer keeps its earlier value.
			writer = new FileWriter(logfilename, append);
		} catch (IOException ioe) {
			return false;
		}
		return true;
	}
	
	/**
	 * Writes the array as one comma-separated line; for {"a", null, 3} the output is "a,,3\n".
	 */
	public static boolean log(Object[] objarr) {
		StringBuffer buf = new StringBuffer();
		// initLog must have succeeded first; otherwise the call throws instead of returning false.
		if (writer==null) throw new IllegalStateException("Please initialize the logger first!!!");
		for (int i=0; i< objarr.length;i++) {
			// Each element is written and flushed on its own, so an IOException part-way leaves a
			// partial line in the file and returns false.
			buf.setLength(0);
			Object logelement = objarr[i];
			// A null element adds nothing of its own, so it shows up as an empty field between
			// commas.
			if (logelement == null) {
				logelement = "";
			} else {
				buf.append(logelement.toString());
			}
			
			// Every element but the last is followed by a comma; the last one ends the line.
			if (i < objarr.length-1) 
				buf.append(","); 
			else 
				buf.append("\n");
			
			try {
				writer.write(buf.toString());
				writer.flush();
			} catch (IOException ioe) {
				return false;
			}
		}
		return true;
	}
		
	public static boolean deInitLog() {
		try {
			// A null writer throws NullPointerException here, which the catch turns into false;
			// after a successful close, writer stays set, so a later log call fails on the closed
			// stream and returns false.
			writer.flush();
			writer.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	//******* Begin Object Group Methods *******
	public static boolean createObjectGroup(ServerHandle handle, String objectGroupName, 
			String description, String[] objectNames, String objectGroupType) {
	
		try {
			
		// The group type string picks the object kind through findObjectTypeInt; null objectNames
		// creates an empty group, otherwise the group starts with those objects.
		int objectTypeInt = findObjectTypeInt(objectGroupType);
		if (objectNames == null) authacc.createObjectGroup(handle, objectGroupName, description, objectTypeInt);
		else
			authacc.createObjectGroup(handle, objectGroupName, description, objectNames, objectTypeInt);
		
		return true;
		
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	
	public static boolean renameObjectGroup(ServerHandle handle, 
			String objectGroupName, String newName, String objectGroupType) {
	
		try {
			
		int objectTypeInt = findObjectTypeInt(objectGroupType);
		// The group type string must match the group's kind for the engine to find it.
		authacc.renameObjectGroup(handle, objectGroupName, newName, objectTypeInt);

		return true;
		
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}
	}
	public static boolean deleteObjectGroup(ServerHandle handle, String objectGroupName, String objectGroupType) {
		
		try {
			int objectTypeInt = findObjectTypeInt(objectGroupType);
			// A single group name is wrapped in a one-element array because the accessor removes
			// groups in bulk.
			authacc.removeObjectGroups(handle, new String[] {objectGroupName}, 
					objectTypeInt);
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}

	}
	
	public static boolean addObjectsToObjectGroup(ServerHandle handle, 
			String objectGroupName, 
			String[] objectNames, String objectGroupType) {
		
		try {
			int objectTypeInt = findObjectTypeInt(objectGroupType);
			// The accessor for adding takes the type before the names, while the one for removing
			// takes the names first.
			authacc.addObjectsToGroup(handle, objectGroupName, objectTypeInt, objectNames);
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}		
	}
	
	public static boolean removeObjectsFromObjectGroup(ServerHandle handle, 
			String objectGroupName, 
			String[] objectNames, String objectGroupType) {
		
		try {
		int objectTypeInt = findObjectTypeInt(objectGroupType);
		// Removes the listed objects from the group; the type string goes through
		// findObjectTypeInt first.
		authacc.removeObjectsFromGroup(handle, objectGroupName, objectNames, objectTypeInt);
		
		return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}		
	}
	
	public static boolean listObjectsInGroup(ServerHandle handle, String objectGroupName, String objectGroupType) {
		try {
			int objectTypeInt = findObjectTypeInt(objectGroupType);
			// Prints each member of the group; a null member array throws and is reported through
			// the general catch.
			ObjectGroupInfo groupInfo = authacc.getObjectGroupInfo(handle, objectGroupName, objectTypeInt);
			String[] objectNames = groupInfo.getObjects();
			for (int i=0;i<objectNames.length;i++) {
				System.out.println(objectNames[i]);
			}
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}				
	}
	
	public static String[] getObjectsInGroup (ServerHandle handle, String objectGroupName, String objectGroupType) {
		try {
			int objectTypeInt = findObjectTypeInt(objectGroupType);
			ObjectGroupInfo groupInfo = authacc.getObjectGroupInfo(handle, objectGroupName, objectTypeInt);
			String[] objectNames = groupInfo.getObjects();

			// An empty member list is turned into null so that callers only need to check for
			// null.
			if (objectNames == null || objectNames.length <= 0) {
				objectNames = null;
			} 
			return objectNames;
		
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}						
	}
	
	
	public static boolean listObjectGroups(ServerHandle handle, String objectGroupType) {
		try {
			int objectTypeInt = findObjectTypeInt(objectGroupType);
			// Prints the names of all groups of the given kind.
			ObjectGroupInfo[] objectGroups = authacc.getObjectGroups(handle, objectTypeInt);
			for (int i=0; i<objectGroups.length;i++) {
				System.out.println(objectGroups[i].getObjectGroupName());
			}			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}				
	}
	
	public static String[] getObjectGroupList(ServerHandle handle, String objectGroupType) {
		try {
			int objectTypeInt = findObjectTypeInt(objectGroupType);
			// Returns group names only; an empty or null list gives null.
			ObjectGroupInfo[] objectGroups = authacc.getObjectGroups(handle, objectTypeInt);
			String[] retval = null;
			if (objectGroups != null && objectGroups.length >0 ) {
				retval = new String[objectGroups.length];
				for (int i=0; i<objectGroups.length;i++) {
					retval[i] = objectGroups[i].getObjectGroupName();
				}			
			}
			return retval;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}				
	}
	
	//******* End Object Group Methods *******
	
	
	
	public static boolean addSchedule(ServerHandle handle,String scheduleName, String objectType, String objectName, 
			String startDate, String startTime, String endDate, String endTime, int daysInterval, int monthsInterval, String timeInterval){
		// Same schedule, with no runtime property group.
		return addSchedule (handle,scheduleName,objectType,objectName,startDate, 
		 startTime,endDate, endTime, daysInterval, monthsInterval, timeInterval, null);
	}
	
	public static boolean addSchedule(ServerHandle handle,String scheduleName, String objectType, String objectName, 
			String startDate, String startTime, String endDate, String endTime, int daysInterval, int monthsInterval, 
			String timeInterval, String runtimePGName){
		// Builds a new ScheduleData from the arguments and attaches it to a task or task chain;
		// only DTConsoleException is caught, so IllegalArgumentException from bad input reaches
		// the caller.
		try {
			
			// interval types: 0 none, 1 hours:minutes, 2 days, 3 months
			ScheduleData schedule = new ScheduleData(scheduleName);
			// The schedule stays type 0 when none of the three interval arguments is given.
			schedule.setIntervalType(0);
			ScheduleHelper.setStartDateForSchedule (schedule,startDate,startTime,true);
		
			// Interval arguments are checked in order: timeInterval first, then days, then months,
			// so for example days 3 together with months 2 gives a 3-day interval and the months
			// value is ignored.
			if(timeInterval !=null) {
				schedule.setIntervalType(1);
				// "2:30" sets 2 hours and 30 minutes; "2:30:00" splits into three parts and is
				// rejected.
				String[] time = timeInterval.split(":");
				if(time.length !=2) {
					throw new IllegalArgumentException ("Time Fromat Error");
			    } 
				try {
					int hours =Integer.parseInt(time[0]);
					int min = Integer.parseInt(time[1]);
					
					schedule.setHours(hours);
					schedule.setMinutes(min);
					schedule.setRecurringValue(true);
				} 
				catch (NumberFormatException e) {
					throw new IllegalArgumentException ("Time Format Error");
				}
		     }
			
		    else if(daysInterval != 0){
		    	schedule.setIntervalType(2);
		    	schedule.setDays(daysInterval);
		    	schedule.setRecurringValue(true);
		    }
		    else if(monthsInterval != 0){
		    	schedule.setIntervalType(3);
		    	schedule.setMonths(monthsInterval);
		    	schedule.setRecurringValue(true);
		    }
		    		    
		    // The end date is set only for a recurring schedule; for a one-off run endDate and
		    // endTime are ignored.
		    if (schedule.isRecurring()){
		    	ScheduleHelper.setEndDateForSchedule (schedule,endDate,endTime,true);
		    }
		    
		    // The target kind is matched case-insensitively against "Task" and "TaskChain"; any
		    // other value throws once the schedule is already built but before anything is sent.
		    if (objectType.equalsIgnoreCase("Task")){
		    	 schacc.addScheduleForTask(handle, objectName, schedule, runtimePGName);		    	
		     }
		     else if (objectType.equalsIgnoreCase("TaskChain")){
		    	schacc.addScheduleForTaskChain(handle, objectName, schedule, runtimePGName);
		    } 
		    else {
		    	throw new IllegalArgumentException ("Object Type ERROR");
		    } 
		    
		      		   
		       return true; 	    
		  		
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		}
		
	}
	
	public static boolean editSchedule(ServerHandle handle,String scheduleName, 
			String startDate, String startTime, String endDate, String endTime, int daysInterval, int monthsInterval,
			String timeInterval){
		// Same edit, with no runtime property group.
		return editSchedule (handle, scheduleName, startDate,startTime, endDate, 
				endTime, daysInterval, monthsInterval, timeInterval, null);
	}
	
	public static boolean editSchedule(ServerHandle handle,String scheduleName, 
			String startDate, String startTime, String endDate, String endTime, int daysInterval, int monthsInterval, 
			String timeInterval, String runtimePGName){
		try {
			// Loads the stored job and changes only its schedule entries whose job name equals
			// scheduleName.
			ScheduledJob schedJob =schacc.getScheduledJob(handle, scheduleName);			
			ScheduleData[] schedule = schedJob.getScheduleData();
			
			for (int i = 0 ; i < schedule.length; i++){
			if (schedule[i].getJobName().equals(scheduleName)) {
				ScheduleHelper.setStartDateForSchedule (schedule[i],startDate,startTime,false);
			
				// When no interval argument is given, the entry keeps its stored interval type,
				// hours, days and months, because nothing resets them here.
				if(timeInterval != null) {
					schedule[i].setIntervalType(1);
					String[] time = timeInterval.split(":");
					if(time.length !=2) {
						throw new IllegalArgumentException ("Time Fromat Error");
					}
					try {
						int hours =Integer.parseInt(time[0]);
						int min = Integer.parseInt(time[1]);
						schedule[i].setHours(hours);
						schedule[i].setMinutes(min);
						schedule[i].setRecurringValue(true);
					} 
					catch (NumberFormatException e) {
						throw new IllegalArgumentException ("Time Format Error");
					}
				}
				else if(daysInterval != 0){
					schedule[i].setIntervalType(2);
					schedule[i].setDays(daysInterval);
					schedule[i].setRecurringValue(true);
				}
				else if(monthsInterval != 0){
					schedule[i].setIntervalType(3);
					schedule[i].setMonths(monthsInterval);
					schedule[i].setRecurringValue(true);
				}
			    
				// The stored end date is replaced only for a recurring entry.
				if (schedule[i].isRecurring()){
					ScheduleHelper.setEndDateForSchedule (schedule[i],endDate,endTime,false);
				}			      
				// The target kind and id come from the stored job, so an edit cannot move a
				// schedule to another object.
				if (schedJob.getTargetType().equalsIgnoreCase("Task")){
					 schacc.editScheduleForTask(handle, schedJob.getTargetId(), schedule[i], runtimePGName);		    	
				}
				else if (schedJob.getTargetType().equalsIgnoreCase("TaskChain")){
					 schacc.editScheduleForTaskChain(handle, schedJob.getTargetId(), schedule[i], runtimePGName);
				}
				else {
					throw new IllegalArgumentException ("Object Type ERROR");
				}
			    
			    		   		    
			}		
		  }
		// Returns true even when no entry matched the name and nothing was sent.
		return true;
			
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		}
				
	}
	
	public static boolean deleteSchedule(ServerHandle handle,String scheduleName, String objectType, String objectName){
		
	try {
		// A schedule name takes precedence: with one given, objectType and objectName are ignored
		// and only that schedule is deleted.
		if (scheduleName !=null) {
		 schacc.deleteSchedule(handle, scheduleName);
		 return true;
		}
		else if (objectType != null || objectName != null) {
			// Without a name, every schedule of the named task or task chain is deleted.
			if (objectType.equalsIgnoreCase("Task")){
				schacc.deleteScheduleForTask(handle, objectName);
			}
			else if (objectType.equalsIgnoreCase("TaskChain")){
				schacc.deleteScheduleForTaskChain(handle, objectName);
			} 
			else {
		    	throw new IllegalArgumentException ("Object Type Error");
		    }
			return true;
		}
		else  
			throw new IllegalArgumentException ("Illegal Arguments");
		
		} catch (DTConsoleException ex) {
		   System.out.println(ex.getDetailedMessage());
		    return false;
	     } 
	}
	
	public static boolean listSchedule(ServerHandle handle, String objectType, String objectName){
		try {
			ScheduledJob[] allJobs;
			ScheduledJob[] filteredJobs;
			
			// Fetches every schedule for the target kind, then filters by objectName in
			// ScheduleHelper; task chains use the same filter helper as tasks.
			if(objectType.equalsIgnoreCase("Task")){
				allJobs = schacc.getAllSchedulesForTargetType(handle, "Task");
				filteredJobs = ScheduleHelper.getAllSchedulesForTask(allJobs, objectName);
				ScheduleHelper.printScheduleArray(filteredJobs);
			} 
			else if(objectType.equalsIgnoreCase("TaskChain")){
				allJobs = schacc.getAllSchedulesForTargetType(handle, "TaskChain");
				filteredJobs = ScheduleHelper.getAllSchedulesForTask(allJobs, objectName);
				ScheduleHelper.printScheduleArray(filteredJobs);
			}
			else {
				// An unknown kind is thrown as DTConsoleException inside the try, so it is printed
				// by the catch below and gives false.
				throw new DTConsoleException( "Error Getting Schedule List");
			}
			
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		}
	}
	
	public static boolean editNotification(ServerHandle handle, String notificationName, String taskName,
			String toEmail, String subject, String condition, String body, String fromEmail, String mailServer,String userName, String password){
			try{
				// Reads the stored event, changes it through NotificationHelper, then writes the
				// whole event back.
				EventInfo chanEvenInfo = notacc.getEvent(handle, taskName, notificationName);
				NotificationHelper.changeEventInfo (notificationName,taskName,toEmail,subject,condition,
						 body,fromEmail,mailServer,userName,password,chanEvenInfo);
				 notacc.editEvent(handle, taskName, chanEvenInfo);
				 return true;
			}
		    catch(DTConsoleException ex){
		    	System.out.println(ex.getDetailedMessage());
		    	return false;
		    }
	}
	
	  public static boolean addNotification (ServerHandle handle, String notificationName,String taskName,
			  String toEmail, String subject, String onSuccess, String body, String fromEmail, 
   	 	      String mailServer,String userName, String password){
	  	try{
	  		// A missing subject or body becomes "DTStudio task " plus the task name plus the
	  		// literal text ${Status}.
	  		if (subject ==null){
	  			subject ="DTStudio task "+taskName+"${Status}";
		  	}
	  		if (body ==null){
	  			body="DTStudio task "+taskName+"${Status}";
	  		}
	  		// Without a user name, both user name and password are sent blank, even if a password
	  		// was passed.
	  		if (userName==null) {
	  			userName="";
	  			password="";
	  		}
	  		
  	       	
		     // The mail action is built first and attached to a new event that starts in the
		     // "Enable" state, then the event is added to the task.
		     ActionInfo actInfo = NotificationHelper.createActionInfo(taskName,toEmail,fromEmail,subject,
		     		body,mailServer,userName,password);	  		      		      		
		     EventInfo evenInfo = NotificationHelper.createEventInfo(notificationName,taskName,
		    		 onSuccess,"Enable");       
		     evenInfo.addAction(actInfo);
		     notacc.addEvent(handle, taskName, evenInfo);
	  		 
	  		return true;
	  	}
	  	catch(DTConsoleException ex){
	  		 System.out.println(ex.getDetailedMessage());
	        return false;
	  	}
	  }
	  
	  public static boolean enableNotification(ServerHandle handle, String taskName, String notificationName){
	  	try {
	  		// A null notification name enables every event of the task.
	  		if(notificationName == null){
	  			 EventInfo[] evenInfo =notacc.getAllEvent(handle,taskName );
	  			 // Each event is saved with its own call, so an error part-way leaves the earlier
	  			 // events already enabled.
	  			 for(int i = 0; i < evenInfo.length; i++){
	  				 evenInfo[i].setEventStatus("Enable");
	  				 notacc.editEvent(handle, taskName, evenInfo[i]);
	  			 }
	             return true; 		       		 
	  		}
		  	  	else{
		  	  		  EventInfo evenInfo = notacc.getEvent(handle, taskName, notificationName);
		  	  		  evenInfo.setEventStatus("Enable");
		              notacc.editEvent(handle, taskName, evenInfo);
		  	  		  return true;
		  	  	      }
		     }
	  	  catch(DTConsoleException ex){
	  		    System.out.println(ex.getDetailedMessage());
	  		    return false;	  		
	  	}	  		 	  		 
	 }
	   public static boolean disableNotification(ServerHandle handle, String taskName, String notificationName){
	  	try {
	  		// A null notification name disables every event of the task, one save per event, as in
	  		// enableNotification.
	  		if(notificationName == null){
	  			 EventInfo[] evenInfo =notacc.getAllEvent(handle,taskName );
	  			 for(int i = 0; i < evenInfo.length; i++){
	  				 evenInfo[i].setEventStatus("Disable");
	  				 notacc.editEvent(handle, taskName, evenInfo[i]);
	  			 }
	             return true; 		
	  			
	  		}
		  	  	else{
		  	  		  EventInfo evenInfo = notacc.getEvent(handle, taskName, notificationName);
		  	  		  evenInfo.setEventStatus("Disable");
		              notacc.editEvent(handle, taskName, evenInfo);
		  	  		  return true;
		  	  	      }
		     }
	  	  catch(DTConsoleException ex){
	  		    System.out.println(ex.getDetailedMessage());
	  		    return false;
	  	       }	  		 	  		 
	    }
	    
	     public static boolean deleteNotification(ServerHandle handle, String taskName, String notificationName){
		      try{
		           // Removes the named event from the task.
		           notacc.deleteEvent(handle, taskName,notificationName);
		    	   return true;
		      }
		      catch(DTConsoleException ex){
		      	 System.out.println(ex.getDetailedMessage());
		    	 return false;
		          }
		      }
		     public static boolean listNotification(ServerHandle handle, String taskName){
			      try{
			    	  // Prints each event of the task through NotificationHelper.
			    	  EventInfo[] listEvenInfo = notacc.getAllEvent(handle, taskName);
			    	  for(int i = 0; i < listEvenInfo.length; i++){
			    		   NotificationHelper.printEventInfo(listEvenInfo[i]);
			    	  }
			    	  return true;
			      }
			      catch(DTConsoleException ex){
			      	 System.out.println(ex.getDetailedMessage());
			    	 return false;
			      }		
		   }
		    
		    /**
		     * Replaces the settings for one log level with the given file, database and console
		     * flags, leaving the other levels as the engine returned them.
		     */
		    public static boolean changeLogSettings(ServerHandle handle, String logLevel,boolean file, boolean database, boolean console) {
		   		try 
		   		{
		   			LogSettingsInfo[] logs = null;
		   			LogSettingsInfo logInfo = new LogSettingsInfo();
		   			logInfo.setType(logLevel);
		   			logInfo.setFile(file);
		   			logInfo.setDatabase(database);
		   			logInfo.setConsole(console);
		  			logs = logacc.getLogSettings(handle);
		  			// Only the first entry whose type matches logLevel case-insensitively is
		  			// replaced; if none matches, the list is sent back unchanged.
		  			for (int i=0;i<logs.length;i++) {
		  				if (logs[i].getType().equalsIgnoreCase(logLevel)) {
		  					logs[i] = logInfo;
		  					break;
		  				}
		  			}
		  				  			
		   			logacc.setLogSettings(handle, logs);
		   			return true;
		   		}
		   		catch (DTConsoleException ex) 
		   		{
		   			// Prints getMessage, not getDetailedMessage.
		   			System.out.println(ex.getMessage());
		   			return false;
		   		}
		   	}
		    
		    /**
		     * Only DTConsoleException is caught, so an invalid level letter from defineLogSettings
		     * reaches the caller as IllegalArgumentException.
		     */
		    public static boolean modifyLogSettings(ServerHandle handle, String fileOptions, String dbOptions, boolean setOption) {
	 			
	 			try {
	 				defineLogSettings(handle, fileOptions, dbOptions, setOption);
	 				return true;
	 			}catch (DTConsoleException dte) {
	 				System.out.println(dte.getMessage());
	 				return false;
	 			}
	 		}
	 		
	 		/**
	 		 * Reads the current settings, turns the file and then the database flag on or off for
	 		 * each listed level, and sends the full list back in one call; nothing is sent if a
	 		 * letter is invalid.
	 		 */
	 		public static void defineLogSettings(ServerHandle handle, String fileOptions, String dbOptions, boolean setOption)
				throws DTConsoleException { 
				LogAccessor logAccessor = new LogAccessor();
		 		// The settings are copied into a list because the helpers below find and change
		 		// entries in place.
		 		ArrayList msgTypes = new ArrayList();
		 		
		 		LogSettingsInfo[] logSettingValuesInfo = logAccessor.getLogSettings(handle);
		 		for (int j=0; j < logSettingValuesInfo.length; j++) {
		 			msgTypes.add(logSettingValuesInfo[j]);
		 		}
		 		
		 		// Letters are upper-cased first, so "ew" is handled like "EW".
		 		if (fileOptions != null) {
		 			modifyLogSettings(fileOptions.toUpperCase(), msgTypes, "file", setOption);
		 		}
		 		
		 		if (dbOptions != null) {
		 			modifyLogSettings(dbOptions.toUpperCase(), msgTypes, "database", setOption);
		 		}
		 		
		 		// The changed objects are the same ones read from the engine, so converting the
		 		// list back to an array carries every change.
		 		logSettingValuesInfo = (LogSettingsInfo[])msgTypes.toArray(new LogSettingsInfo[0]);
		 		logAccessor.setLogSettings(handle, logSettingValuesInfo);
			}

	 		
	 		/**
	 		 * Each letter names one log level: "EW" with option "file" and setOption true sets the
	 		 * file flag on levels 1 and 2. The same list is changed in place and returned.
	 		 */
	 		public static ArrayList modifyLogSettings(String logLevel, ArrayList msgTypes, String option, boolean setOption) throws DTConsoleException 
	 			  	{
	 					// "*" expands to all seven letters, so every level is changed.
	 					if ("*".equals(logLevel)) {
	 						logLevel = "CWEISAB";
	 					}
	 			    	for (int i = 0; i < logLevel.length(); i++) 
	 			    	{
	 			    		char msgType = logLevel.charAt(i);
	 			    		switch(msgType)
	 			    		{
	 			    		case 'A': //All
	 			    		    setLogSettings(5, msgTypes, option, setOption);    
	 			    			break;
	 			    			
	 						case 'B': // Debug
	 							setLogSettings(4, msgTypes, option, setOption);    
	 			   	            break;
	 			   
	 			   	    	case 'C': // Catastrophic
	 			   	    		setLogSettings(0, msgTypes, option, setOption);    
	 			   	            break;
	 			   
	 			   	    	case 'E': // Error
	 			   	    		setLogSettings(1, msgTypes, option, setOption);    
	 			   	            break;

	 			   	    	case 'I': // Information
	 			   	    		setLogSettings(3, msgTypes, option, setOption);
	 			   	            break;
	 			   
	 			   	    	case 'S': // Security 
	 			   	    		setLogSettings(6, msgTypes, option, setOption);
	 			   	            break;
	 			   
	 			   	    	case 'W': // Warning
	 			   	    		setLogSettings(2, msgTypes, option, setOption);
	 			            	break;
	 			            
	 			   	    	// An unknown letter stops the loop with IllegalArgumentException,
	 			   	    	// after earlier letters have already changed entries in the list.
	 			   	    	default:
	 			   	    		throwInvalidArgsException();   
	 			    		}
	 			    	}
	 			    	
	 			    	return msgTypes;
	 				}

	 		/**
	 		 * Builds a probe holding only the type and finds the matching entry with indexOf, so
	 		 * the lookup depends on how LogSettingsInfo defines equality; the found entry, not the
	 		 * probe, is changed.
	 		 */
	 		private static void setLogSettings(int logType, ArrayList msgTypes, String option, boolean setOption) 
				throws DTConsoleException {				
			    	LogSettingsInfo logSettingValuesInfo = new LogSettingsInfo();
			    	logSettingValuesInfo.setType(logType);
			    	
					int index = msgTypes.indexOf(logSettingValuesInfo);
					logSettingValuesInfo = (LogSettingsInfo)msgTypes.get(index);
					// option selects which flag changes; values other than "file" or "database"
					// change nothing.
					if (option.equalsIgnoreCase("file")) {
						logSettingValuesInfo.setFile(setOption);
					}
					if (option.equalsIgnoreCase("database")) {
						logSettingValuesInfo.setDatabase(setOption);
					}
			}

	 		/**
	 		 * Shared by the level parser so every invalid letter gets the same message.
	 		 */
	 		private static void throwInvalidArgsException() {
	 				throw new IllegalArgumentException("Invalid Arguments. Try ? for help.\n");
	 			}	
	 		
	 		
	 		/**
	 		 * Sends one plain-text message over SMTP; every failure is printed and gives false.
	 		 */
	 		public static boolean sendEmail(String toEmail, String fromEmail, String subject, String body, String mailServer){
	 	        try
	 	        {
	 	        	 // System.getProperties returns the JVM-wide properties, so the SMTP host set
	 	        	 // here stays in effect for everything else in the process.
	 	        	 Properties props=System.getProperties();
	 	             props.put("mail.smtp.host",mailServer.trim());
	 	             // The session has no authenticator, so the message is sent without SMTP
	 	             // login.
	 	             Session session=Session.getInstance(props,null);
	 	             MimeMessage message=new MimeMessage(session);
	 	             message.setFrom(new InternetAddress(fromEmail));
	 	             // toEmail may hold several addresses separated by commas or semicolons.
	 	             message.addRecipients(Message.RecipientType.TO,inetAddrArray(toEmail));
	 	             message.setSubject(subject);
	 	             message.setText(body);
	 	             session.getTransport("smtp");   
	 	     		// Send the msg
	 			   try{
				    	 Transport.send(message);
				    	 return true;
	 			    }	
	 			   catch(SendFailedException sendFailexc){
	 				  System.out.println(sendFailexc.getMessage());
	 				  return false;
	 			  }
	 			  catch(MessagingException messagingExc){
	 			    	 System.out.println(messagingExc.getMessage());	              
		                 return false;
		                } 
	 	        }
	 	        
	 	        catch (Exception ex)
	 	        {
	 	           // The outer catch covers a null mailServer (trim throws NullPointerException),
	 	           // a bad sender address, and the DTConsoleException from inetAddrArray.
	 	           System.out.println(ex.getMessage());
	 	          return false;
	 	        }
                
	 	     }
	 	     /**
	 	      * "a@x;b@y" becomes "a@x,b@y" and then two addresses; empty parts between separators
	 	      * are skipped by StringTokenizer.
	 	      */
	 	     private static InternetAddress[] inetAddrArray(String addr) throws DTConsoleException{     
	 	    	StringTokenizer address= null;
	 	        if (addr.indexOf(';')!=-1){
	 	          addr=addr.replace(';', ',');
	 	        }
	 	       address = new StringTokenizer(addr, ",");
	 	       // The array is sized from countTokens before parsing, so every slot is filled by
	 	       // the loop below.
	 	       InternetAddress[] internetAddr = new InternetAddress[address.countTokens()];
	 	       try{
	 	    	   int i=0;
	 	    	 while(address.hasMoreTokens()){
	 	    		 internetAddr[i]=new InternetAddress(address.nextToken());
	 	    		  i++;
	 	    	 }
	 	         return internetAddr;
	 	       }
	 	      catch(AddressException addrExp){
	 	    	 // A malformed address is rethrown as DTConsoleException with the parser's
	 	    	 // message.
	 	    	 throw new DTConsoleException(addrExp.getMessage());
	 	       }     
	 	      }
	 	    
	 	    	  
		/** returns the object type int based on the string passed
		 * 
		 * possible values and their int values:	
		 * task - 1
		 * taskchain - 2
		 * taskgroup - 3
		 * taskchaingroup - 4
		 * role - 5
		 * user - 6
		 * 
		 * @param objectType
		 * @return
		 */
		private static int findObjectTypeInt(String objectType) { 
			// A null argument matches nothing, because equalsIgnoreCase on a constant returns
			// false for null, and so it falls through to the exception.
			int objectTypeInt = -1;
			
			if (ScriptUtil.OBJECT_TYPE_TASK.equalsIgnoreCase(objectType)) {
				objectTypeInt=1;
			} else if (ScriptUtil.OBJECT_TYPE_TASK_CHAIN.equalsIgnoreCase(objectType)) {
				objectTypeInt=2;
			} else if (ScriptUtil.ACTOR_TYPE_USER.equalsIgnoreCase(objectType)) {
				objectTypeInt=6;
			} else if (ScriptUtil.ACTOR_TYPE_ROLE.equalsIgnoreCase(objectType)) {
				objectTypeInt=5;
			} else if (ScriptUtil.OBJECT_TYPE_TASK_GROUP.equalsIgnoreCase(objectType)) {
				objectTypeInt=3;
			} else if (ScriptUtil.OBJECT_TYPE_TASK_CHAIN_GROUP.equalsIgnoreCase(objectType)) {
				objectTypeInt=4;
			} else {
				throw new IllegalArgumentException("objectType not supported");
			}
						
			return objectTypeInt;
		}	

		/** returns the value of the system property passed. Returns null if not found.
		 * 
		 * @param varName
		 * @return
		 */
		public static String getEnvVariable (String varName) {
			// Reads JVM system properties (such as those set with -D), not operating-system
			// environment variables.
			return System.getProperty(varName);
		}
		
		
		// *******************************************************
		// *********** Global Vars Begin Here***********************
		// *******************************************************
		
		
		/** adds a new Engine scoped variable if it's a new var or updates one if it already exists
		 * 
		 * @param handle
		 * @param key
		 * @param value
		 */
		public static boolean addEngineVar(ServerHandle handle, String key, String value) {
			// Without a type the value is stored as "String".
			return addEngineVar(handle, key, value, "String");
		}

		/** adds a new Engine scoped variable if it's a new var or updates one if it already exists
		 * 
		 * @param handle
		 * @param key
		 * @param value
		 */
		public static boolean addEngineVar(ServerHandle handle, String key, String value, String type) {
			try{			
				// Engine scope needs neither a task id nor a component id.
				glbacc.editGlobalVars(handle, getGlobalVarInfo("Put", "engine", null, null, key, value, type));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return false;
			}

			return true;
		}

		
		/**
		 * Packs one global-variable request; action is "Put", "Delete" or "Get", scope is
		 * "engine", "task" or "component", and fields a scope or action does not need are left
		 * null.
		 */
		private static GlobalVarInfo getGlobalVarInfo (String actionP, String scopeP, String taskIdP, String compIdP, 
				String keyP, String valueP, String typeP) {
			GlobalVarInfo ginfo = new GlobalVarInfo();
			ginfo.setAction(actionP);
			ginfo.setScope(scopeP);
			ginfo.setTaskId(taskIdP);
			ginfo.setCompId(compIdP);
			ginfo.setKey(keyP);
			ginfo.setValue(valueP);
			ginfo.setType(typeP);
			
			return ginfo;			
		}
		
		/** adds a new Task scoped variable if it's a new var or updates one if it already exists
		 * 
		 * @param handle
		 * @param taskId
		 * @param key
		 * @param value
		 */
		public static boolean addTaskVar(ServerHandle handle, String taskId, String key, String value) {
			// Without a type the value is stored as "String".
			return addTaskVar(handle, taskId, key, value, "String");
		}
		
		/** adds a new Task scoped variable of a certain type if it's a new var or updates one if it already exists
		 * 
		 * @param handle
		 * @param taskId
		 * @param key
		 * @param value
		 * @param type
		 */
		public static boolean addTaskVar(ServerHandle handle, String taskId, String key, String value, String type) {
			try {
				// Task scope sends the task id and no component id.
				glbacc.editGlobalVars(handle, getGlobalVarInfo("Put", "task", taskId, null, key, value, type));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return false;
			}
			
			return true;

		}

		/** adds a new Component scoped variable of a type String. If variable already exists it's overwritten
		 * 
		 * @param handle
		 * @param taskId
		 * @param compId
		 * @param key
		 * @param value
		 */
		public static boolean addComponentVar(ServerHandle handle, String taskId, String compId, String key, String value) {
			// Without a type the value is stored as "String".
			return addComponentVar(handle, taskId, compId, key, value, "String");
		}

		/** adds a new Component scoped variable of a certain type if it's a new var or updates one if it already exists
		 * 
		 * @param handle
		 * @param taskId
		 * @param compId
		 * @param key
		 * @param value
		 * @param type
		 */
		public static boolean addComponentVar(ServerHandle handle, String taskId, String compId, String key, String value, String type) {
			try {
				// Component scope sends both the task id and the component id.
				glbacc.editGlobalVars(handle, getGlobalVarInfo("Put", "component", taskId, compId, key, value, type));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return false;
			}
			
			return true;

		}
		
		/** removes an Engine scoped variable.
		 * 
		 * @param handle
		 * @param key
		 */
		public static boolean removeEngineVar(ServerHandle handle, String key) {
			try {
				// Delete requests carry only scope, ids and key; value and type stay null.
				glbacc.editGlobalVars(handle, getGlobalVarInfo("Delete", "engine", null, null, key, null, null));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return false;
			}
			
			return true;
			
		}
		
		/** removes a Task scoped variable.
		 * 
		 * @param handle
		 * @param key
		 */
		public static boolean removeTaskVar(ServerHandle handle, String taskId, String key) {
			try {
				// Removes one task-scoped key; errors are printed and give false.
				glbacc.editGlobalVars(handle, getGlobalVarInfo("Delete", "task", taskId, null, key, null, null));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return false;
			}
			
			return true;

		}
		
		/** removes a Component scoped variable.
		 * 
		 * @param handle
		 * @param key
		 */
		public static boolean removeComponentVar(ServerHandle handle, String taskId, String compId, String key) {
			try {
				// Removes one component-scoped key; errors are printed and give false.
				glbacc.editGlobalVars(handle, getGlobalVarInfo("Delete", "component", taskId, compId, key, null, null));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return false;
			}
			
			return true;


		}
		
		/** returns all the Engine scoped variables as a two dimensional string array.
		 * First row holds the keys; second row the values. Returns null if the engine returns no list.
		 * 
		 * @param handle
		 * @return key values
		 */
		public static String[][] getAllEngineVars(ServerHandle handle) {
			try {
				// A null key asks for all variables in the scope.
				GlobalVarInfo ginfo = getGlobalVarInfo ("Get", "engine", null, null, null, null, null);
				return getVarsAsStrings(glbacc.getGlobalVars(handle, ginfo));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return null;
			}

		}
		
		/**
		 * Two variables k1=v1 and k2=v2 become {{"k1","k2"},{"v1","v2"}}; an empty engine list
		 * gives a 2-by-0 array, not null.
		 */
		private static String[][] getVarsAsStrings(GlobalVarInfo[] gvars) {
			if (gvars == null) return null;
			String[][] array = new String[2][gvars.length];
			for (int i=0;i<gvars.length;i++) {
				array[0][i] = gvars[i].getKey();
				array[1][i] = gvars[i].getValue();
			}
						
			return array;
		}
		
		private static String getFirstValue(String[][] vars) {
			// Returns the value of the first variable, or null for a null or empty result; any
			// further values are dropped.
			if (vars == null || vars[1].length == 0) return null;
			return vars[1][0];
		}
		
		/** returns an engine level variable. Returns null if the engine reports an error
		 * 
		 * @param handle
		 * @param key
		 * @return value
		 */
		public static String getEngineVar(ServerHandle handle, String key) {
			try {
				// A single-key lookup keeps only the first returned value.
				GlobalVarInfo ginfo = getGlobalVarInfo ("Get", "engine", null, null, key, null, null);
				return getFirstValue(getVarsAsStrings(glbacc.getGlobalVars(handle, ginfo)));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return null;
			}

		}
		
		/** returns all the variables within a task scope as a two dimensional string array.
		 * First row holds the keys; second row the values.
		 * 
		 * @param handle
		 * @param taskId
		 * @return key values
		 */
		public static String[][] getAllTaskVars(ServerHandle handle, String taskId) {
			try {
				// A null key asks for all variables of the task.
				GlobalVarInfo ginfo = getGlobalVarInfo ("Get", "task", taskId, null, null, null, null);
				return getVarsAsStrings(glbacc.getGlobalVars(handle, ginfo));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return null;
			}

		}
		
		/** returns a Task scoped variable. Returns null if the engine reports an error
		 * 
		 * @param handle
		 * @param taskId
		 * @param key
		 * @return
		 */
		public static String getTaskVar(ServerHandle handle, String taskId, String key) {	
			try {
				// Same single-key lookup as getEngineVar, narrowed to the task.
				GlobalVarInfo ginfo = getGlobalVarInfo ("Get", "task", taskId, null, key, null, null);
				return getFirstValue(getVarsAsStrings(glbacc.getGlobalVars(handle, ginfo)));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return null;
			}

		}
		
		/** returns all the Component variables within a task scope as a two dimensional string array.
		 * First row holds the keys; second row the values.
		 * Null is returned if the engine returns no list or reports an error.
		 * 
		 * @param handle
		 * @param taskId
		 * @param compId
		 * @return values
		 */
		public static String[][] getAllComponentVars(ServerHandle handle, String taskId, String compId) {
			try {
				// A null key asks for all variables of the component.
				GlobalVarInfo ginfo = getGlobalVarInfo ("Get", "component", taskId, compId, null, null, null);
				return getVarsAsStrings(glbacc.getGlobalVars(handle, ginfo));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return null;
			}

		}
		
		/** returns a Component scoped variable. Returns null if the engine reports an error
		 * 
		 * @param handle
		 * @param taskId
		 * @param compId
		 * @param key
		 * @return
		 */
		public static String getComponentVar(ServerHandle handle, String taskId, String compId, String key) {
			try {
				// Same single-key lookup as getEngineVar, narrowed to the component.
				GlobalVarInfo ginfo = getGlobalVarInfo ("Get", "component", taskId, compId, key, null, null);
				return getFirstValue(getVarsAsStrings(glbacc.getGlobalVars(handle, ginfo)));
			} catch (DTConsoleException e) {
				System.out.println(e.getDetailedMessage());
				return null;
			}

		}
		
		
		// *************************
		// ****** GlobalVars End
		// *************************
		
		
		// **********************
		// ******** Property Group 
		// *********************
		// **********************
		
		public static void addPropertyGroup(ServerHandle handle, String propGrpName, String propertiesFileName)
				throws IOException, DTConsoleException {
			// Property group methods do not catch; file and engine errors go to the caller.
			Properties pgProps = Util.loadProperties(propertiesFileName);
			pgacc.addPropertyGroup(handle, propGrpName, pgProps);
		}

		public static void editPropertyGroup(ServerHandle handle, String propGrpName, String propertiesFileName)
				throws IOException, DTConsoleException {
			Properties pgProps = Util.loadProperties(propertiesFileName);			
			// Replaces the group's values with those loaded from the file.
			pgacc.editPropertyGroup(handle, propGrpName, pgProps);
		}

		public static void deletePropertyGroup(ServerHandle handle, String propGrpName)
				throws DTConsoleException {
			pgacc.deletePropertyGroup(handle, propGrpName);
		}

		public static void listPropertyGroup(ServerHandle handle,
				String propGrpName) throws DTConsoleException {
			// Prints the group as a two-column name and value table.
			Properties props = pgacc.getPropertyGroup(handle, propGrpName);
			printProperties(propGrpName, props);
		}

		public static boolean listAllPropertyGroups(ServerHandle handle)
				throws DTConsoleException {
			// Always returns true when the accessor does not throw; an empty or null map prints
			// nothing.
			HashMap pgProps = pgacc.getAllPropertyGroups(handle);
			printHashMap(pgProps);
			return true;
		}
		
		/**
		 * Each key is a group name and each value its Properties; both casts rely on that.
		 */
		private static void printHashMap(HashMap hm) {
			if (hm == null || hm.size() == 0) return;
			for (Iterator iter = hm.keySet().iterator();iter.hasNext();) {
				String propGroupName = (String)iter.next();
				printProperties(propGroupName,(Properties)hm.get(propGroupName));
			}
			
		}

		/**
		 * Prints the group name, then a table with one row per property, including defaults
		 * reached through propertyNames.
		 */
		private static void printProperties(String propGroupName,
				Properties props) {
			System.out.println("Name :" + propGroupName);
			Table table = new Table();
			ColumnMetadata colNameMetadata = new ColumnMetadata("Name");
			table.addColumn(colNameMetadata);
			ColumnMetadata colValueMetadata = new ColumnMetadata("Value");
			table.addColumn(colValueMetadata);
			Enumeration pNames = props.propertyNames();
			String pName = null;
			while (pNames.hasMoreElements()) {
				pName = (String) pNames.nextElement();
				// Name and value are added together for each property so the two columns stay
				// row-aligned.
				table.addColumnValue("Name", pName);
				table.addColumnValue("Value", props.getProperty(pName));
			}
			table.printTable();
		}
		
	
public static boolean disableUser(ServerHandle handl, String uname){
		try {
			// Disables the named account; errors are printed and give false.
			authacc.disableUser(handl,uname);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}

	}
	public static boolean enableUser(ServerHandle handl, String uname){
		try {
			// Re-enables the named account; errors are printed and give false.
			authacc.enableUser(handl,uname);
			return true;
		} catch (DTConsoleException ex) {
			System.out.println(ex.getDetailedMessage());
			return false;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return false;
		}

	}
/** Imports the exported object definitions from the file fileName.
	 * 
	 * @param handle
	 * @param fileName
	 * @param ignore flag passed on to the engine import
	 * @return
	 * @throws DTConsoleException
	 */
	public static boolean importData(ServerHandle handle, String fileName, boolean ignore) throws DTConsoleException {
		// The file's existence is checked here before it is handed to the accessor; errors are
		// thrown, not printed.
		Util.checkFileExists(fileName);
		File file = new File(fileName);
		ImportExportAccessor acc = new ImportExportAccessor();
		acc.importData(handle, file, ignore);
		return true;
	}
	
	/**
	 * 
	 * @param handle
	 * @param taskList List of Tasks to export - null is treated as an empty list
	 * @param taskChainList - List of TaskChains to export - null is treated as an empty list; 
	 * at least one of the two lists must be given
	 * @param fileName -Name of file to export to. File must not exist.
	 * @param ignoreError - passed on to the engine export
	 * @return
	 * @throws DTConsoleException
	 */
	public static boolean export (ServerHandle handle, String [] taskList, String [] taskChainList,
			String fileName, boolean ignoreError) throws DTConsoleException {
		// Export refuses to overwrite: the target file must not exist yet.
		Util.checkFileNotExists(fileName);
		File file = new File(fileName);
		// At least one list is required; the other, if null, becomes an empty array so the
		// accessor always gets both.
		if (taskList == null && taskChainList == null) {
			throw new DTConsoleException("Neither tasks nor taskchains are specified");
		} 
		if (taskList == null) taskList = new String[0];
		if (taskChainList == null) taskChainList = new String[0];
		ImportExportAccessor acc = new ImportExportAccessor();
		// The ignore flag is sent as the text "true" or "false".
		acc.export(handle,taskList,taskChainList,Boolean.toString(ignoreError),file);
		return true;
	}
	

	/**
	 * 
	 * @param handle
	 * @param srcDBName
	 * @param srcDataType
	 * @param srcPrecision
	 * @param srcScale
	 * @param tgtDBName
	 * @return
	 * @throws DTConsoleException
	 */
	public static DataTypeMapInfo [] getValidDataTypes(
			ServerHandle handle,
			String srcDBName, 
			String srcDataType, 
			String srcPrecision, 
			String srcScale, 
			String tgtDBName) throws DTConsoleException {
		// Precision and scale are optional, but both database names and the source type are
		// required.
		if (srcDBName == null || srcDataType == null || tgtDBName == null) 
			throw new DTConsoleException("source database name, target database name and source datatype are not specified");
		DataTypeMapAccessor acc = new DataTypeMapAccessor();
		DataTypeMapInfo srcMap = new DataTypeMapInfo();
		srcMap.setDatabaseType(srcDBName);
		srcMap.setNativeType(srcDataType);
		// Non-numeric precision or scale throws NumberFormatException, which is unchecked and not
		// wrapped.
		if (srcPrecision != null) srcMap.setPrecisionFrom(Integer.parseInt(srcPrecision));
		if (srcScale != null) srcMap.setScaleFrom(Integer.parseInt(srcScale));
		DataTypeMapInfo tgtMap = new DataTypeMapInfo();
		tgtMap.setDatabaseType(tgtDBName);
		// The target map holds only the database type, so the engine returns every type it allows
		// for that target.
		return acc.getValidDataTypes(handle, srcMap, tgtMap);
	}

}
