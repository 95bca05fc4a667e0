/*
 * Turns a flat set of directory-listener job properties into job objects: either a listener for
 * one task, or a task-chain listener that holds one listener per task. Each required key is read
 * and checked for a null or blank value, and a failure is reported by key name in a
 * DTConsoleException. The post action is 0 by default. It becomes 1 when the value is MOVE, and
 * then both move folders are required. A watch interval that is absent or cannot be parsed falls
 * back to 60. The chain builder calls the private per-task reader once for each comma-separated
 * task name, reading keys suffixed with that name.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.job.ComponentDetails;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerPostAction;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerTaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.job.TaskDetails;

import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class provides few methods to get and construct the informations.
 */

public class DLHelper
{
	/**
	 * Keys the caller's Properties must use. In a task chain, FILE_PATTERN, FOLDER_NAME and
	 * COMP_NAME are also read with "." and a task name appended, e.g.
	 * com.lanronia.dt.job.dl.filepattern.taskA.
	 */
	public static final String JOB_NAME = "com.lanronia.dt.job.dl.jobname";
	public static final String FILE_PATTERN = "com.lanronia.dt.job.dl.filepattern";
	public static final String FOLDER_NAME = "com.lanronia.dt.job.dl.foldername";
	public static final String START_NOW = "com.lanronia.dt.job.dl.startnow";
	public static final String COMP_NAME = "com.lanronia.dt.job.dl.componentname";
	public static final String WATCH_INTERVAL = "com.lanronia.dt.job.dl.watchinterval";
	public static final String TARGET_TASK = "com.lanronia.dt.job.dl.taskname";
	public static final String POST_ACTION = "com.lanronia.dt.job.dl.postaction";
	public static final String COMPLETED_FOLDER = "com.lanronia.dt.job.dl.completedfolder";
	public static final String ABORTED_FOLDER = "com.lanronia.dt.job.dl.abortedfolder";
	public static final String CONDITION = "com.lanronia.dt.job.dl.condition";
	public static final String TASKS_LIST = "com.lanronia.dt.job.dl.taskslist";
	public static final String TARGET_TASKCHAIN = "com.lanronia.dt.job.dl.taskchainname";
	/**
	 * Watch interval used when WATCH_INTERVAL is absent or is not an integer.
	 */
	private static int DEFAULT_WATCH_INTERVAL=60;


	/**
	 * This API constructs and returns DirectoryListenerInfo based on the properties passed to it.
	 * The post action and watch interval are set to default values if not set.
	 * 
	 * @throws DTConsoleException if a required property is missing or empty
	 */
	public static DirectoryListenerInfo getDLInfo(Properties props) throws DTConsoleException {
		// Prefix shared by every validation message; the failing key and "]" are appended, e.g.
		// "Invalid value for property [com.lanronia.dt.job.dl.jobname]".
		StringBuffer errMsg = new StringBuffer ("Invalid value for property [");
		DirectoryListenerInfo dlInfo = null;
		ComponentDetails compDetails = null;
		DirectoryListenerPostAction dlpa = null;

		String name = props.getProperty(JOB_NAME);
		// trim() makes a value of only spaces count as missing, the same as an absent key.
		if(name == null || name.trim().length() == 0)
		{
			throw new DTConsoleException(errMsg.toString() + JOB_NAME+"]");
		}

		String filePattern = props.getProperty(FILE_PATTERN);
		if(filePattern == null || filePattern.trim().length() == 0)
		{
			throw new DTConsoleException(errMsg.toString() + FILE_PATTERN+"]");
		}

		String folderName = props.getProperty(FOLDER_NAME);
		if(folderName == null || folderName.trim().length() == 0)
		{
			throw new DTConsoleException(errMsg.toString() + FOLDER_NAME+"]");
		}

		String targetTask = props.getProperty(TARGET_TASK);
		if(targetTask == null || targetTask.trim().length() == 0)
		{
			throw new DTConsoleException(errMsg.toString() + TARGET_TASK+"]");
		}

		String targetComponent = props.getProperty(COMP_NAME);
		if(targetComponent == null || targetComponent.trim().length() == 0)
		{
			throw new DTConsoleException(errMsg.toString() + COMP_NAME+"]");
		}
		// The listener targets exactly one component, which is wrapped in a one-element array
		// further down.
		compDetails = new ComponentDetails();
		compDetails.setName(targetComponent);
		
		dlpa = new DirectoryListenerPostAction();
		// 0 is the default post action. Any POST_ACTION value other than MOVE (in any case), or no
		// value at all, keeps 0 and leaves the folder keys unread.
		dlpa.setPostAction(0);
		
		String postAction = props.getProperty(POST_ACTION);
		
		if("MOVE".equalsIgnoreCase(props.getProperty(POST_ACTION)))
		{
			dlpa.setPostAction(1);
			// With MOVE, both the aborted and the completed folder are mandatory, and either one
			// missing throws.
			String abortFldr = props.getProperty(ABORTED_FOLDER);
			if(abortFldr == null || abortFldr.trim().length() == 0)
			{
				throw new DTConsoleException(errMsg.toString() + ABORTED_FOLDER+"]");
			}

			String completeFldr = props.getProperty(COMPLETED_FOLDER);
			if(completeFldr == null || completeFldr.trim().length() == 0)
			{
				throw new DTConsoleException(errMsg.toString() + COMPLETED_FOLDER+"]");
			}
			dlpa.setAbortLocation(abortFldr);
			dlpa.setSuccessLocation(completeFldr);
		}
		

		// Boolean.valueOf gives true only for "true" in any case; an absent key or any other text
		// gives false.
		boolean startNow = Boolean.valueOf(props.getProperty(START_NOW));
		
		dlInfo = new DirectoryListenerInfo();
		dlInfo.setName(name);
		dlInfo.setFileNamePattern(filePattern);
		dlInfo.setFolderName(folderName);
		dlInfo.setTargetTask(targetTask);
		dlInfo.setStartNow(startNow);
		dlInfo.setTargetComponentDetails(new ComponentDetails[]{compDetails});
		
		try
		{
		    // Integer.parseInt throws NumberFormatException for a missing key as well as for text
		    // like "10s", so both cases get 60. A value such as "-5" parses and is kept.
		    dlInfo.setWatchInterval(Integer.parseInt(props.getProperty(WATCH_INTERVAL)));
		}
		catch(NumberFormatException nfe)
		{
		    dlInfo.setWatchInterval(DEFAULT_WATCH_INTERVAL);
		}
		dlInfo.setPostAction(dlpa);
		
		return dlInfo;
	}

	/**
	 * This API returns DirectoryListenerTaskChainInfo constructed out of the properties passed to it. 
	 * 
	 * @throws DTConsoleException if a required property is missing or empty
	 */
	public static DirectoryListenerTaskChainInfo getDLTaskChainInfo(Properties props) throws DTConsoleException {
		StringBuffer errMsg = new StringBuffer ("Invalid value for property [");
		DirectoryListenerInfo[] dlInfo = null;
		String name = props.getProperty(JOB_NAME);
		if(name == null || name.trim().length() == 0) { 
			throw new DTConsoleException(errMsg.toString() + JOB_NAME+"]");
		}
		// Uses the same start rule as the single listener: only "true", ignoring case, starts the
		// chain at once.
		boolean startNow = Boolean.valueOf(props.getProperty(START_NOW));
		
		DirectoryListenerPostAction dlpa = new DirectoryListenerPostAction();
		// Same post-action rule as the single-listener builder, applied once to the whole chain
		// rather than to each task.
		if("MOVE".equalsIgnoreCase(props.getProperty(POST_ACTION))) {
			dlpa.setPostAction(1);

			String abortFldr = props.getProperty(ABORTED_FOLDER);
			if(abortFldr == null || abortFldr.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + ABORTED_FOLDER+"]");
			}

			String completeFldr = props.getProperty(COMPLETED_FOLDER);
			if(completeFldr == null || completeFldr.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + COMPLETED_FOLDER+"]");
			}
			dlpa.setAbortLocation(abortFldr);
			dlpa.setSuccessLocation(completeFldr);
		}
		else { 
			dlpa.setPostAction(0);
		}

		String targetTaskChain = props.getProperty(TARGET_TASKCHAIN);
		if(targetTaskChain == null || targetTaskChain.trim().length() == 0) { 
			throw new DTConsoleException(errMsg.toString() + TARGET_TASKCHAIN+"]");
		}

		String tasksList = props.getProperty(TASKS_LIST); 
		// An explicitly empty TASKS_LIST is rejected, while an absent one selects the single
		// unsuffixed listener in the else branch.
		if(tasksList!=null && tasksList.equals("")) { 
			throw new DTConsoleException(errMsg.toString() + TASKS_LIST+"]");
		}

		TaskDetails[] tasksDetails = null;
		if(tasksList!=null && !(tasksList.length() == 0)) { 
			// StringTokenizer skips empty tokens and does not trim them. So "a,,b" yields two
			// tasks, a and b, while "a, b" looks up keys ending in ". b".
			StringTokenizer stTasks = new StringTokenizer(tasksList,",");
			int tasksCount = stTasks.countTokens();
			tasksDetails = new TaskDetails[tasksCount];
			// Both arrays are sized by the token count and filled in step at index i, so
			// tasksDetails[i] describes the same task as dlInfo[i].
			dlInfo = new DirectoryListenerInfo[tasksCount];
			int i = 0;
			while(stTasks.hasMoreTokens()) {
				String taskName = stTasks.nextToken(); 
				// Each task's keys are read with the task-name suffix, and the first task missing
				// one aborts the whole chain with an exception.
				dlInfo[i] = getDLInfo(props, taskName);
				
				TaskDetails taskDetail = new TaskDetails(taskName);
				// Index 0 exists because the per-task reader always sets a one-element component
				// array, and for a named task that entry has been validated.
				taskDetail.addComponentDetails(dlInfo[i].getTargetComponentDetails()[0]);
				tasksDetails[i] = taskDetail;
				i++;
			}
		}
		else {
			// Without a task list, one listener is built from the unsuffixed keys. Its target task
			// and its single component entry are null, and tasksDetails stays null.
			dlInfo = new DirectoryListenerInfo[1];
			dlInfo[0] = getDLInfo(props, null);
		}

		DirectoryListenerTaskChainInfo dlTaskChainInfo = new DirectoryListenerTaskChainInfo();
		dlTaskChainInfo.setName(name);
		dlTaskChainInfo.setStartNow(startNow);
		try
		{
		    // Same fallback as the single listener: a missing or non-numeric interval becomes 60.
		    dlTaskChainInfo.setWatchInterval(Integer.parseInt(props.getProperty(WATCH_INTERVAL)));
		}
		catch(NumberFormatException nfe)
		{
		    dlTaskChainInfo.setWatchInterval(DEFAULT_WATCH_INTERVAL);
		}
		dlTaskChainInfo.setPostAction(dlpa);
		dlTaskChainInfo.setTargetTaskChain(targetTaskChain);
		dlTaskChainInfo.setDirectoryListenerLInfo(dlInfo);
		dlTaskChainInfo.setTargetTaskDetails(tasksDetails);
		return dlTaskChainInfo;
	}

	/**
	 * This retrieves DirectoryListenerInfo from the properties suffixed with the task name,
	 * or from the unsuffixed properties if taskName is null.
	 * 
	 * @throws DTConsoleException if a required property is missing or empty
	 */
	private static DirectoryListenerInfo getDLInfo(Properties props, String taskName) throws DTConsoleException {

		StringBuffer errMsg = new StringBuffer("Invalid value for property [");
		DirectoryListenerInfo dlInfo = null;
		String filePattern = "";
		String folderName = null;
		String targetComponent = null;
		ComponentDetails compDetails = null;

		// With a task name, the suffixed pattern, folder and component keys are all required.
		// Without one, only pattern and folder are read, so compDetails stays null and the array
		// set below holds a single null.
		if(taskName != null) { 
			filePattern = props.getProperty(FILE_PATTERN+"."+taskName);
			if(filePattern == null || filePattern.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + FILE_PATTERN+"."+taskName+"]");
			}

			folderName = props.getProperty(FOLDER_NAME+"."+taskName);
			if(folderName == null || folderName.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + FOLDER_NAME+"."+taskName+"]");
			}

			targetComponent = props.getProperty(COMP_NAME+"."+taskName);
			if(targetComponent == null || targetComponent.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + COMP_NAME+"."+taskName+"]");
			}
			compDetails = new ComponentDetails();
			compDetails.setName(targetComponent);
		}
		else { 
			filePattern = props.getProperty(FILE_PATTERN);
			if(filePattern == null || filePattern.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + FILE_PATTERN+"]");
			}

			folderName = props.getProperty(FOLDER_NAME);
			if(folderName == null || folderName.trim().length() == 0) {
				throw new DTConsoleException(errMsg.toString() + FOLDER_NAME+"]");
			}
		}

		dlInfo = new DirectoryListenerInfo();
		// Only the task, pattern, folder and component are filled here; the name, start flag,
		// watch interval and post action are set on the chain object by the caller.
		dlInfo.setTargetTask(taskName);
		dlInfo.setFileNamePattern(filePattern);
		dlInfo.setFolderName(folderName);
		dlInfo.setTargetComponentDetails(new ComponentDetails[]{compDetails});
		return dlInfo;
	}

}
