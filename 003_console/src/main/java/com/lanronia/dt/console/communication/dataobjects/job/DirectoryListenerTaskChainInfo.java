package com.lanronia.dt.console.communication.dataobjects.job;

import com.lanronia.dt.console.communication.dataobjects.constants.DirectoryListenerState;

/**
 * Listener settings for a task chain. It holds chain-level values plus, per task, a
 * DirectoryListenerInfo in dlInfo and a TaskDetails in targetTasksDetails. startNow and stopFirst
 * default to true.
 */
public class DirectoryListenerTaskChainInfo {
	private String name;
	private int state;
	private int watchInterval;
	private String targetTaskChain;
	private DirectoryListenerPostAction postAction;
	private boolean startNow = true;
	private boolean stopFirst = true;
	private String condition = null;
	private boolean ignoreErrors;
	private DirectoryListenerInfo[] dlInfo;
	private TaskDetails[] targetTasksDetails;

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param startNow the startNow to set
	 */
	public void setStartNow(boolean startNow) {
		this.startNow = startNow;
	}

	/**
	 * @return the startNow
	 */
	public boolean isStartNow() {
		return startNow;
	}

	/**
	 * @param stopFirst the stopFirst to set
	 */
	public void setStopFirst(boolean stopFirst) {
		this.stopFirst = stopFirst;
	}

	/**
	 * @return the stopFirst
	 */
	public boolean isStopFirst() {
		return stopFirst;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param watchInterval the watchInterval to set
	 */
	public void setWatchInterval(int watchInterval) {
		this.watchInterval = watchInterval;
	}

	/**
	 * @return the watchInterval
	 */
	public int getWatchInterval() {
		return watchInterval;
	}

	/**
	 * @param postAction the postAction to set
	 */
	public void setPostAction(DirectoryListenerPostAction postAction) {
		this.postAction = postAction;
	}

	/**
	 * @return the postAction
	 */
	public DirectoryListenerPostAction getPostAction() {
		return postAction;
	}
	
	/**
	 * @param condition the condition to set, this can be null
	 */
	public void setCondition(String condition) {
		// Null or whitespace-only input is ignored rather than clearing the field, so an earlier
		// condition is kept. Non-blank text is stored untrimmed, for example "  x " stays "  x ".
		if (condition != null)
		{
			if (!condition.trim().equals(""))
			{
				this.condition = condition;
				
			}
		}
		
	}

	/**
	 * @return the condition
	 */
	public String getCondition() {
		return condition;
	}


	/**
	 * Support for Task Chain Execution
	 */
	
	/**
	 * @param taskChainName the Task Chain name to set
	 */
	public void setTargetTaskChain(String taskChainName) {
		targetTaskChain = taskChainName;
	}

	/**
	 * @return the target Task Chain name
	 */
	public String getTargetTaskChain() {
		return targetTaskChain;
	}

	/**
	 * @return the component details for all tasks under a Task Chain
	 */
	public TaskDetails[] getTargetTaskDetails() {
		return targetTasksDetails;
	}

	/**
	 * @param targetTasksDetails to set
	 */
	public void setTargetTaskDetails(TaskDetails[] targetTasksDetails) {
		this.targetTasksDetails = targetTasksDetails;
	}

	/**
	 * @param dlInfo for all the tasks in a Task Chain
	 */
	public void setDirectoryListenerLInfo(DirectoryListenerInfo[] dlInfo) {
		this.dlInfo = dlInfo;
	}

	/**
	 * @return the dlInfo
	 */
	public DirectoryListenerInfo[] getDirectoryListenerInfo() {
		 return dlInfo;
	}

	/**
	 * @return the dlInfo for a given Task
	 */
	public DirectoryListenerInfo getDirectoryListenerInfo(String taskName) {
		// The match is case-insensitive on each entry's target task, and the first match wins. The
		// result is null when dlInfo is null or nothing matches. Every entry must have a non-null
		// target task, because equalsIgnoreCase is called on it.
		if (dlInfo != null)
		{
			for (int i = 0; i < dlInfo.length; i++) 
			{
				if (dlInfo[i].getTargetTask().equalsIgnoreCase(taskName)) 
				{
					return dlInfo[i];
				}
			}
		}
		else
		{
			return null;
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// For example, task T1 with components A and B plus task T2 with C gives "[name] is
		// configured for task(s) [T1 for [A, B] components, T2 for [C] components] ".
		buffer.append("[").append(name).append("]");
		if (targetTasksDetails != null && targetTasksDetails.length > 0) {
			buffer.append(" is configured for task(s) [");
			for (int i = 0; i < targetTasksDetails.length; i++) {
				buffer.append(targetTasksDetails[i].getName()).append(" for [");
				// TaskDetails returns an empty array when it has no components, so such a task
				// prints as "for [] components".
				ComponentDetails[] compDetails = targetTasksDetails[i]
						.getComponentDetails();
				for (int j = 0; j < compDetails.length; j++) {
					buffer.append(compDetails[j].getName());
					if (j != (compDetails.length - 1)) {
						buffer.append(", ");
					}
				}
				buffer.append("] components");
				if (i != (targetTasksDetails.length - 1)) {
					buffer.append(", ");
				}
			}
			buffer.append("] ");
		}
		buffer.append(". The watch interval is set to [").append(watchInterval)
				.append(" seconds] ");
		if (postAction != null) {
			buffer.append("and ").append(postAction.toString());
		}
		buffer.append(".");
		buffer.append("The current State of the DL is ").append(
				DirectoryListenerState.getStateAsString(state));
		buffer.append(".");

		return buffer.toString();
	}
}
