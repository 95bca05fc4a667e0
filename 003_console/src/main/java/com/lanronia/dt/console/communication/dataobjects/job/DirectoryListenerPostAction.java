/*
 * Describes what happens to a data file after its task runs: either delete it, or move it to one
 * location on success and another on abort. The action code defaults to delete, and toString
 * builds the phrase that DirectoryListenerInfo appends to its description.
 */
package com.lanronia.dt.console.communication.dataobjects.job;

public class DirectoryListenerPostAction {
	public static final int DELETE_FILE = 0, MOVE_FILE = 1;
	private int postAction = DELETE_FILE;
	private String abortLocation = null;
	private String successLocation = null;

	public int getPostAction() {
		return postAction;
	}

	/**
	 * Returns an empty string for any code other than the two constants.
	 */
	public String getPostActionAsString() {
		String actionString = "";
		if (postAction == MOVE_FILE) {
			actionString = "MOVE";
		} else if (postAction == DELETE_FILE) {
			actionString = "DELETE";
		}
		return actionString;

	}

	public void setPostAction(int postAction) {
		this.postAction = postAction;
	}

	public String getAbortLocation() {
		return abortLocation;
	}

	public void setAbortLocation(String abortLocation) {
		this.abortLocation = abortLocation;
	}

	public String getSuccessLocation() {
		return successLocation;
	}

	public void setSuccessLocation(String successLocation) {
		this.successLocation = successLocation;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Any code other than DELETE_FILE is described as a move; unset locations print as "null".
		if (postAction == DELETE_FILE) {
			buffer.append("data files will be deleted when task completes execution");
		} else {
			buffer.append("data files will be moved to [").append(
					successLocation).append("] on Success and to [").append(
					abortLocation).append("] on Abort");
		}
		return buffer.toString();
	}
}
