/*
 * Translates between the console's task-chain directory listener, which watches several folders
 * and starts one task chain, and the generic job definition. It also fetches such jobs and their
 * target tasks by task chain name. Each folder becomes its own numbered Directory Listener
 * precondition, and a single Start TaskChain action depends on all of them through an &&
 * condition. That action also records, in a PreCondition property group, which task and component
 * each precondition feeds, and a Process File action follows it. convertFromJobDefinition rebuilds
 * the listeners from that group, so the task/component key format and the precondition names must
 * agree in both directions.
 */
package com.lanronia.dt.console.communication.handler.job;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.job.ComponentDetails;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerPostAction;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerTaskChainInfo;
import com.lanronia.dt.console.communication.dataobjects.job.JobDefinition;
import com.lanronia.dt.console.communication.dataobjects.job.TaskDetails;
import com.lanronia.dt.console.communication.dataobjects.job.action.Action;
import com.lanronia.dt.console.communication.dataobjects.job.precondition.PreCondition;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Enumeration;
import java.util.Properties;

public class DirectoryListenerTCHandler extends JobHandler {
			
	private static final String GETTARGET_TASKS = "GetTargetTasks";
	private static final String ATTR_TASKCHAINNAME = "TaskChainName";
	
	/**
	 * START_TASKCHAIN is compared with action types on read-back, and TASKCHAIN_NAME both carries
	 * the target chain and marks a job as a task chain listener in convertFromJobDefinition.
	 */
	private static final String START_TASKCHAIN = "Start TaskChain";
	private static final String TASKCHAIN_NAME = "TASKCHAIN_NAME";
	
	private static final String FILE_PATTERN = "FILE_PATTERN";
	private static final String DIRECTORY = "DIRECTORY";
	private static final String TIME_TO_WAIT = "TIME_TO_WAIT";

	private static final String ACTION = "ACTION";
	private static final String MOVE = "MOVE";
	private static final String DELETE = "DELETE";
	
	private static final String COMPLETED_FOLDER = "COMPLETED_FOLDER";
	private static final String ABORTED_FOLDER = "ABORTED_FOLDER";
	private static final String CREATE_FOLDERS = "CREATE_FOLDERS";
	
	public DirectoryListenerTCHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}

		/**
		 * Sends GetTargetTasks with the chain name under TaskChainName and returns task details
		 * from job info once parseResponse has handled the reply.
		 */
		public TaskDetails[] getTargetTaskDetails(String taskChainName) throws RequestException, ResponseException {
			Response response = RequestManager.getInstance().sendRequest(serverCtx, super.getRequestHeader(), super.generateRequest(GETTARGET_TASKS, ATTR_TASKCHAINNAME, taskChainName));
			super.parseResponse(response);
			return super.getJobInfo().getTaskDetails();
		}
		
		/**
		 * Uses GetAll with the chain name, then drops jobs that are not chain listeners through
		 * convertFromJobDefinitions.
		 */
		public Object[] getAllJobsForATaskChain(String taskChainName) throws RequestException, ResponseException {
			Response response = RequestManager.getInstance().sendRequest(serverCtx, super.getRequestHeader(), super.generateRequest("GetAll", ATTR_TASKCHAINNAME, taskChainName));
			super.parseResponse(response);
			return convertFromJobDefinitions(super.getJobInfo().getJobDefinitions());
		}
		
		@Override
		public JobDefinition convertToJobDefinition(Object jobObject) {
			if (jobObject == null) {
				return null;
			}

			// Throws ClassCastException for anything but a DirectoryListenerTaskChainInfo; its
			// listener array is dereferenced at once, so it must not be null.
			DirectoryListenerTaskChainInfo dlTaskChainInfo = (DirectoryListenerTaskChainInfo)jobObject;
			JobDefinition job = new JobDefinition();
			job.setName(dlTaskChainInfo.getName());
			job.setRecursive(true);
			job.setStartOnReboot(true);
			
			DirectoryListenerInfo[] dlInfo = dlTaskChainInfo.getDirectoryListenerInfo();
			
			// preConditions keeps each generated precondition name at its listener's index, so the
			// target-task properties below can pair listener i with its own precondition.
			String[] preConditions = new String[dlInfo.length];
			StringBuffer startCondition = new StringBuffer();
			
			// Directory Listeners and Preconditions
			for (int i = 0; i < dlInfo.length; i++) {
				PreCondition pc = new PreCondition();
				// Names are numbered from 1, e.g. chain Nightly with two folders gives PC1_Nightly
				// and PC2_Nightly. The watch interval comes from the chain, so every precondition
				// gets the same TIME_TO_WAIT.
				String pcName = "PC" + (i + 1) + "_" + dlTaskChainInfo.getName();
				pc.setName(pcName);
				pc.setType("Directory Listener");
				pc.setProperty(DIRECTORY, dlInfo[i].getFolderName());
				pc.setProperty(FILE_PATTERN, dlInfo[i].getFileNamePattern());
				pc.setProperty(TIME_TO_WAIT, Integer.toString(dlTaskChainInfo.getWatchInterval()));
				job.setPreCondition(pc);
				
				preConditions[i] = pcName;
	
				// Joins the names with &&, so the example yields PC1_Nightly && PC2_Nightly, and
				// the chain starts only when every folder condition holds.
				if (startCondition.length() > 0) {
					startCondition.append(" && ");
				}
				startCondition.append(pcName);
				
			}
			
			// Start TaskChain Action
			Action aStartTaskChain = new Action();
			aStartTaskChain.setName("StartTaskChain_" + dlTaskChainInfo.getName());
			aStartTaskChain.setType(START_TASKCHAIN);
			aStartTaskChain.setDependantPreConditions(preConditions);
			
			aStartTaskChain.setCondition(startCondition.toString());
			aStartTaskChain.setProperty(TASKCHAIN_NAME, dlTaskChainInfo.getTargetTaskChain(), null);

	
			// Each listener with a non-empty target task adds a PreCondition-group property
			// mapping task/firstComponent to its precondition name, e.g. TaskA/CompX to
			// PC1_Nightly; such a listener must have at least one target component. Listeners
			// without a target task get no entry.
			for (int i = 0; i < dlInfo.length; i++) {
				if(dlInfo[i].getTargetTask() != null && (dlInfo[i].getTargetTask().length() > 0)) {
					aStartTaskChain.setProperty(dlInfo[i].getTargetTask() + "/" + dlInfo[i].getTargetComponentDetails()[0].getName(), preConditions[i], "PreCondition");
				}
			}
			
			job.setAction(aStartTaskChain);
			
			// Process File Action
			Action aProcessFile = new Action();
			aProcessFile.setName("ProcessFile_" + dlTaskChainInfo.getName());
			aProcessFile.setType("Process File");
			// Process File both depends on and is conditioned by the start action's name, so it
			// runs after the chain has been started.
			aProcessFile.setDependantActions(aStartTaskChain.getName());
			aProcessFile.setCondition(aStartTaskChain.getName());
			
			DirectoryListenerPostAction pa = dlTaskChainInfo.getPostAction();
			// With no post action no ACTION property is written; read-back then still yields post
			// action 0, because the Process File action exists.
			if (pa != null) {
				// 1 = move, anything else = delete
				if (pa.getPostAction() == 1) {
					aProcessFile.setProperty(ACTION, MOVE, null);
					
					// Unlike the single-task handler, CREATE_FOLDERS is written here in upper
					// case.
					aProcessFile.setProperty(CREATE_FOLDERS, "TRUE", null);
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
		public Object convertFromJobDefinition(JobDefinition job) {
			if (job == null) {
				return null;
			}
			
			// not a directory listener job
			if (!job.hasProperty(TASKCHAIN_NAME)) {
				return null;
			}

			DirectoryListenerTaskChainInfo dlTCInfo = new DirectoryListenerTaskChainInfo();
			// Both arrays stay null unless a Start TaskChain action is found, and tasksDetails is
			// filled only when the PreCondition group has entries.
			DirectoryListenerInfo[] dlInfos = null;
			TaskDetails[] tasksDetails = null;
			
			dlTCInfo.setName(job.getName());
			dlTCInfo.setState(job.getState());
					
			PreCondition[] pc = job.getPreConditions();
			
			// The single chain interval is read from the first precondition only; parseInt throws
			// NumberFormatException if that value is missing or not a number.
			if(pc != null && pc.length > 0) {
				dlTCInfo.setWatchInterval(Integer.parseInt(pc[0].getProperty(TIME_TO_WAIT)));
			}
			
			Action[] actions = job.getActions();
			for (int i = 0; i < actions.length; i ++) {
				// get target task chain
				if (START_TASKCHAIN.equals(actions[i].getType())) {
					dlTCInfo.setTargetTaskChain(actions[i].getProperty(TASKCHAIN_NAME));
					
					// keys are "task/component", values are precondition names
					Properties props = actions[i].getProperties("PreCondition");

					// The enumeration order of Properties is not defined, so the rebuilt listeners
					// need not come back in PC1, PC2 order; dlInfos and tasksDetails share index j
					// and stay aligned with each other.
					if(props != null && props.size() > 0) {
						tasksDetails = new TaskDetails[props.size()];
						dlInfos = new DirectoryListenerInfo[props.size()];
						Enumeration en = props.propertyNames();
						int j = 0;
						while(en.hasMoreElements()) {
							String taskCompDetail =  (String)en.nextElement();
							String preCondName = props.getProperty(taskCompDetail);
							// Splits at the first slash, so TaskA/CompX gives task TaskA and
							// component CompX; a key without a slash gives index -1 and substring
							// throws.
							int index = taskCompDetail.indexOf("/");
							String taskName = taskCompDetail.substring(0,index);
							String compName = taskCompDetail.substring(index+1, taskCompDetail.length());
							ComponentDetails compDetail = new ComponentDetails();
							compDetail.setName(compName);
							DirectoryListenerInfo dlInfo = new DirectoryListenerInfo();
							dlInfo.setTargetTask(taskName);
							dlInfo.setTargetComponentDetails(new ComponentDetails[]{compDetail});
							
							// Folder and pattern are looked up by the stored precondition name; if
							// no precondition has that name, they stay unset.
							PreCondition preCond = job.getPreCondition(preCondName);
							if(preCond != null) {
								dlInfo.setFileNamePattern(preCond.getProperty(FILE_PATTERN));
								dlInfo.setFolderName(preCond.getProperty(DIRECTORY));
							}
							
							dlInfos[j] = dlInfo;
							
							TaskDetails taskDetail = new TaskDetails(taskName);
							// Each TaskDetails holds just the one component parsed from its key.
							taskDetail.addComponentDetails(dlInfos[j].getTargetComponentDetails()[0]);
							tasksDetails[j] = taskDetail;
							j++;
						}
						
					} else {
						// Without target-task entries, one listener is built from the first
						// precondition's folder and pattern alone, and tasksDetails stays null.
						dlInfos = new DirectoryListenerInfo[1];
						dlInfos[0] = new DirectoryListenerInfo();
											
						if (pc != null && pc.length > 0) {
							dlInfos[0].setFileNamePattern(pc[0].getProperty(FILE_PATTERN));
							dlInfos[0].setFolderName(pc[0].getProperty(DIRECTORY));
						}
					}
				}
				else if ("Process File".equals(actions[i].getType())) {
					DirectoryListenerPostAction dlpa = new DirectoryListenerPostAction();
					// Anything other than MOVE, including a missing ACTION, reads back as post
					// action 0.
					if (MOVE.equals(actions[i].getProperty(ACTION))) {
						dlpa.setPostAction(1);
						dlpa.setSuccessLocation(actions[i].getProperty(COMPLETED_FOLDER));
						dlpa.setAbortLocation(actions[i].getProperty(ABORTED_FOLDER));
					}else {
						dlpa.setPostAction(0);
					}
					dlTCInfo.setPostAction(dlpa);
				}
			}
			
			// Both arrays are set even when null, which happens when the job has no Start
			// TaskChain action.
			dlTCInfo.setDirectoryListenerLInfo(dlInfos);
			dlTCInfo.setTargetTaskDetails(tasksDetails);
			return dlTCInfo;
		}

		@Override
		public Object[] convertFromJobDefinitions(JobDefinition[] jobs) {
			if (jobs == null) {
				return null;
			}
			// Compacts non-null results in place: slot n is reused after a null, and copyOf trims
			// the array to the n chain listeners found.
			DirectoryListenerTaskChainInfo[] dlTCInfos = new DirectoryListenerTaskChainInfo[jobs.length];
			int n = 0;
			for (int i = 0; i < jobs.length; i++) {
				dlTCInfos[n] = (DirectoryListenerTaskChainInfo) convertFromJobDefinition(jobs[i]);
				// a job of another kind (a task listener) converts to null and is left out
				if (dlTCInfos[n] != null) {
					n++;
				}
			}
			return java.util.Arrays.copyOf(dlTCInfos, n);
		}

}
