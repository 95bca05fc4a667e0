/*
 * Maps task chain state names to the four integer state codes defined below, for callers that
 * receive states as text.
 */
package com.lanronia.dt.console.communication.dataobjects.constants;

public class TaskChainState {

	public static final int STATE_RUNNING = 1;
	public static final int STATE_ABORTED = 2;
	public static final int STATE_COMPLETED = 3;
	public static final int STATE_NOTSTARTED = 4;	
	
	/**
	 * Returns the state in integer form
	 * State String     Returned
	 * Running			1
	 * Completed		3
	 * Aborted			2
	 * NotStarted		4
	 * null				4
	 */
	public static int getStateAsInt(String state){
	    if ("Running".equals(state))
	        return STATE_RUNNING;
	    if ("Completed".equals(state))
	        return STATE_COMPLETED;
	    if ("Aborted".equals(state))
	        return STATE_ABORTED;
	    if ("NotStarted".equals(state))
	        return STATE_NOTSTARTED;
	    // Matching is case-sensitive, so any other value, such as null or "running", falls back to
	    // 4, the same code as NotStarted.
	    return STATE_NOTSTARTED;
	}
	
}
