package com.lanronia.dt.console.communication.dataobjects.constants;

public class TaskState {

	/**
	 * State values are distinct powers of two, except STATE_UNKNOWN, which is 0.
	 */
	public static final int STATE_COMPILED = 1;
	public static final int STATE_INITIALIZING = 2;
	public static final int STATE_RUNNING = 4;
	public static final int STATE_COMPLETED = 8;
	public static final int STATE_ABORTED = 16;	
	public static final int STATE_SUSPENDED = 64;
	
	public static final int STATE_UNKNOWN = 0;

	public static final int STATE_INVALID = 32;

	/**
	 * This is for sequential concurrency
	 */
	public static final int EXCLUSIVE = 0;
	/**
	 * This is for instance concurrency or parallel concurrency 
	 */
	public static final int NON_EXCLUSIVE = 1;
	
	/**
	 * Returns the state in integer form
	   
		 * State String     Returned
		 * Compiled        1
		 * Initializing	   2
		 * Running         4
		 * Completed			8
		 * Aborted            16
		 * Suspended		64
		 * Invalid		32
		 * other		0
	 */
	public static final int getStateAsInt(String state){
	    // Matching is case-sensitive. Null or any other string returns 0, the same as
	    // STATE_UNKNOWN. The literals returned here must stay in step with the constants above.
	    if ("Compiled".equals(state))
	        return 1;
	    if ("Initializing".equals(state))
	        return 2;
	    if ("Running".equals(state))
	        return 4;
	    if ("Completed".equals(state))
	        return 8;
	    if ("Aborted".equals(state))
	        return 16;	    
	    if ("Suspended".equals(state))
	        return 64;
	    if ("Invalid".equals(state))
	        return 32;
	    return 0;
	}
}
