/*
 * Translates between the console's single-folder directory listener object and the generic job
 * definition the server exchanges. It also fetches such jobs, and their target components, by task
 * name through the request manager. A listener becomes a job with one Directory Listener
 * precondition and two actions: Start Task depends on that precondition, and Process File depends
 * on Start Task, all linked by names built from the listener name. Reading a job back reverses
 * this by matching actions on their type strings, so every property key and type written here must
 * equal the one read below.
 */
package com.lanronia.dt.console.communication.handler.job;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.job.ComponentDetails;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerPostAction;
import com.lanronia.dt.console.communication.dataobjects.job.JobDefinition;
import com.lanronia.dt.console.communication.dataobjects.job.action.Action;
import com.lanronia.dt.console.communication.dataobjects.job.precondition.PreCondition;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class DirectoryListenerHandler extends JobHandler {
	
	/**
	 * Action types are compared with getType when a job is read back, so START_TASK must stay
	 * identical to the type written in convertToJobDefinition.
	 */
	private static final String START_TASK = 		"Start Task";
	private static final String GETTARGET_COMPS = 	"GetTargetComponents";

	private static final String ATTR_TASKNAME = "TaskName";
	private static final String FILE_PATTERN = "FILE_PATTERN";
	private static final String DIRECTORY = "DIRECTORY";
	private static final String TIME_TO_WAIT = "TIME_TO_WAIT";

	
	/**
	 * TASK_NAME is both the Start Task property that holds the target task and the marker
	 * convertFromJobDefinition tests with hasProperty to tell task listener jobs from other jobs.
	 */
	private static final String TASK_NAME = "TASK_NAME";

	private static final String ACTION = "ACTION";

	private static final String MOVE = "MOVE";
	private static final String DELETE = "DELETE";
	
	private static final String COMPLETED_FOLDER = "COMPLETED_FOLDER";
	private static final String ABORTED_FOLDER = "ABORTED_FOLDER";
	private static final String CREATE_FOLDERS = "CREATE_FOLDERS";
	
	private static final String COMPONENT_DETAILS = "COMPONENT_DETAILS";
	
	public DirectoryListenerHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}

	/**
	 * Sends a GetTargetComponents request carrying the task name under the TaskName attribute;
	 * components are read from job info only after parseResponse has handled the reply.
	 */
	public ComponentDetails[] getTargetComponents(String taskName) throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(serverCtx, super.getRequestHeader(), super.generateRequest(GETTARGET_COMPS, ATTR_TASKNAME, taskName));
		super.parseResponse(response);
		return super.getJobInfo().getComponentDetails();
	}

	/**
	 * Same request-then-parse order as getTargetComponents but with GetAll; the job definitions
	 * pass through convertFromJobDefinitions, so jobs that are not task listeners are left out of
	 * the result.
	 */
	public Object[] getAllJobs(String taskName) throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(serverCtx, super.getRequestHeader(), super.generateRequest("GetAll", ATTR_TASKNAME, taskName));
		super.parseResponse(response);
		return convertFromJobDefinitions(super.getJobInfo().getJobDefinitions());
	}

	@Override
	public JobDefinition convertToJobDefinition(Object jobObject) {
		if (jobObject == null) {
			return null;
		}

		// Throws ClassCastException for anything but a DirectoryListenerInfo. Example: a listener
		// named Inbox yields precondition PC1_Inbox and actions StartTask_Inbox and
		// ProcessFile_Inbox.
		DirectoryListenerInfo dlInfo = (DirectoryListenerInfo)jobObject;
		JobDefinition job = new JobDefinition();
		job.setName(dlInfo.getName());
	
		// Every listener job is marked recursive and restarted on reboot; neither flag comes from
		// the listener or is read back.
		job.setRecursive(true);
		job.setStartOnReboot(true);
		
		PreCondition pc = new PreCondition();
		pc.setName("PC1_" + dlInfo.getName());
		pc.setType("Directory Listener");
		pc.setProperty(DIRECTORY, dlInfo.getFolderName());
		pc.setProperty(FILE_PATTERN, dlInfo.getFileNamePattern());
		// The watch interval is stored as decimal text, e.g. 30 becomes "30", and is parsed back
		// with Integer.parseInt.
		pc.setProperty(TIME_TO_WAIT, java.lang.Integer.toString(dlInfo.getWatchInterval()));
		job.setPreCondition(pc);
		
		Action aStartTask = new Action();
		aStartTask.setName("StartTask_" + dlInfo.getName());
		aStartTask.setType(START_TASK);
		// The dependency is by name, so this string must match the precondition name set above.
		aStartTask.setDependantPreCondition("PC1_" + dlInfo.getName());

		aStartTask.setProperty(TASK_NAME, dlInfo.getTargetTask(), null);
	
		ComponentDetails[] compDetails = dlInfo.getTargetComponentDetails();
		// Only the first target component is kept, encoded as its name plus /DATAFILE, e.g. Comp
		// becomes Comp/DATAFILE; with no components the property is simply not written.
		if (compDetails != null && compDetails.length > 0) {
			String targetCompDetails = compDetails[0].getName() + "/DATAFILE";
			 aStartTask.setProperty(COMPONENT_DETAILS, targetCompDetails, null);
		}
		
		job.setAction(aStartTask);
		
		Action aProcessFile = new Action();
		aProcessFile.setName("ProcessFile_" + dlInfo.getName());
		aProcessFile.setType("Process File");
		// Process File runs after Start Task by naming it as its dependency.
		aProcessFile.setDependantActions(new String[] {"StartTask_" + dlInfo.getName()});
		
		DirectoryListenerPostAction pa = dlInfo.getPostAction();
		// With no post action no ACTION property is written, yet reading the job back still
		// creates a post action of 0 (delete) because the Process File action is present.
		if (pa != null) {
			// 1 = move, anything else = delete
			if (pa.getPostAction() == 1) {
				aProcessFile.setProperty(ACTION, MOVE, null);
				
				// Only the move case writes CREATE_FOLDERS, in lower case, together with both
				// destination folders.
				aProcessFile.setProperty(CREATE_FOLDERS, "true", null);
				aProcessFile.setProperty(COMPLETED_FOLDER, pa.getSuccessLocation(), null);
				aProcessFile.setProperty(ABORTED_FOLDER, pa.getAbortLocation(), null);
			} else {
				aProcessFile.setProperty(ACTION, DELETE, null);
			}
		}
		
		job.setAction(aProcessFile);
		
		return job;
	}

	@Override
	public Object[] convertFromJobDefinitions(JobDefinition[] jobs) {
		if (jobs == null) {
			return null;
		}
		// Slot n is reused after a null result, so a skipped job is overwritten by the next one;
		// e.g. three jobs with the middle one of another kind give n = 2 and a two-element copy.
		DirectoryListenerInfo[] dlInfos = new DirectoryListenerInfo[jobs.length];
		int n = 0;
		for (int i = 0; i < jobs.length; i++) {
			dlInfos[n] = (DirectoryListenerInfo) convertFromJobDefinition(jobs[i]);
			// a job of another kind (a task chain listener) converts to null and is left out
			if (dlInfos[n] != null) {
				n++;
			}
		}
		return java.util.Arrays.copyOf(dlInfos, n);
	}

	@Override
	public Object convertFromJobDefinition(JobDefinition job) {
		if (job == null) {
			return null;
		}

		// Jobs without TASK_NAME map to null, which convertFromJobDefinitions relies on to filter
		// them out.
		if (!job.hasProperty(TASK_NAME)) {
			return null;
		}
		
		DirectoryListenerInfo dlInfo = new DirectoryListenerInfo();
		dlInfo.setName(job.getName());
		dlInfo.setState(job.getState());
	
		// Only the first precondition is read, so the array must hold at least one element;
		// Integer.parseInt throws NumberFormatException if TIME_TO_WAIT is missing or not numeric.
		PreCondition[] pc = job.getPreConditions();
		dlInfo.setFileNamePattern(pc[0].getProperty(FILE_PATTERN));
		dlInfo.setFolderName(pc[0].getProperty(DIRECTORY));
		dlInfo.setWatchInterval(Integer.parseInt(pc[0].getProperty(TIME_TO_WAIT)));	
		
		Action[] actions = job.getActions();
		for (int i = 0; i < actions.length; i ++) {
			// get target task
			if (START_TASK.equals(actions[i].getType())) {
				dlInfo.setTargetTask(actions[i].getProperty(TASK_NAME));
				String componentDetails  =  actions[i].getProperty(COMPONENT_DETAILS);		
				// component/DATAFILE
				if (componentDetails != null) {
					// Strips the /DATAFILE suffix written by convertToJobDefinition, so
					// Comp/DATAFILE gives Comp; a value without that suffix makes indexOf return
					// -1 and substring throw.
					String compName = componentDetails.substring(0, componentDetails.indexOf("/DATAFILE"));
					ComponentDetails compDetails = new ComponentDetails();
					compDetails.setName(compName);
					dlInfo.setTargetComponentDetails(new ComponentDetails[]{compDetails});
				}
			}
			else if ("Process File".equals(actions[i].getType())) {
				DirectoryListenerPostAction dlpa = new DirectoryListenerPostAction();
				// Any ACTION other than MOVE, including none at all, reads back as post action 0.
				if (MOVE.equals(actions[i].getProperty(ACTION))) {
					dlpa.setPostAction(1);
					dlpa.setSuccessLocation(actions[i].getProperty(COMPLETED_FOLDER));
					dlpa.setAbortLocation(actions[i].getProperty(ABORTED_FOLDER));
				}else {
					dlpa.setPostAction(0);
				}
				dlInfo.setPostAction(dlpa);
			}
		}

		return dlInfo;
	}
}
