package com.lanronia.dt.console.communication.dataobjects.job;

/**
 * Represents the JobExecutionDetails data object.
 *
 */
public class JobExecutionDetails
{
	// Job States
	public static final String STATE_UNKNOWN = "Unknown";
	public static final String STATE_DEPLOYED = "Deployed";
	public static final String STATE_RUNNING = "Running";
	public static final String STATE_STOPPED = "Stopped";
	public static final String STATE_ABORTED = "Aborted";
	public static final String STATE_COMPLETED = "Completed";
	public static final String STATE_STARTED = "Started";
	
	// Job State to int conversion table
	public static final int I_STATE_UNKNOWN = 0;
	public static final int I_STATE_DEPLOYED = 1;
	public static final int I_STATE_RUNNING = 2;
	public static final int I_STATE_STOPPED = 3;
	public static final int I_STATE_ABORTED = 4;
	public static final int I_STATE_COMPLETED = 5;
	public static final int I_STATE_STARTED = 6;
	
	/**
	 * Returns state as an int.
	 * 
	 * @param state String
	 * 
	 * return int
	 */
	public static int getStateAsInt(String state)
	{
		// Matching is exact and case-sensitive. Null or unknown text, such as "running", gives
		// I_STATE_UNKNOWN (0).
		if(STATE_UNKNOWN.equals(state))
		{
			return I_STATE_UNKNOWN;
		}
		else if(STATE_DEPLOYED.equals(state))
		{
			return I_STATE_DEPLOYED;
		}
		else if(STATE_RUNNING.equals(state))
		{
			return I_STATE_RUNNING;
		}
		else if(STATE_STOPPED.equals(state))
		{
			return I_STATE_STOPPED;
		}
		else if(STATE_ABORTED.equals(state))
		{
			return I_STATE_ABORTED;
		}
		else if(STATE_COMPLETED.equals(state))
		{
			return I_STATE_COMPLETED;
		}
		else if(STATE_STARTED.equals(state))
		{
			return I_STATE_STARTED;
		}
		else
		{
			return I_STATE_UNKNOWN;
		}
	} 
	
	/**
	 * Returns state as a String.
	 * 
	 * @param state int
	 * 
	 * return String
	 */
	public static String getStateAsString(int state)
	{
		String ret = null;
		
		// Codes outside 0 to 6, such as -1 or 7, give "Unknown", so the result is never null.
		switch(state)
		{
			case I_STATE_UNKNOWN:
				ret = STATE_UNKNOWN;
				break;
			case I_STATE_DEPLOYED:
				ret = STATE_DEPLOYED;
				break;
			case I_STATE_RUNNING:
				ret = STATE_RUNNING;
				break;
			case I_STATE_STOPPED:
				ret = STATE_STOPPED;
				break;
			case I_STATE_ABORTED:
				ret = STATE_ABORTED;
				break;
			case I_STATE_COMPLETED:
				ret = STATE_COMPLETED;
				break;
			case I_STATE_STARTED:
				ret = STATE_STARTED;
				break;
			default:
				ret = STATE_UNKNOWN;
				break;
		}
		
		return ret;
	}    	
    
    /**
     * Holds the String form of the state, not the int code, and is null until set.
     */
    private String state = null;
    private String logs = null;
    
    /**
     * JobExecutionDetails Constructor. Creates a new JobExecutionDetails object.
     */
    public JobExecutionDetails()
    {
        super();
    }
    
    /**
     * Returns the execution state.
     * 
     * @return String The current state as a string
     */
    public String getState()
    {
        return this.state;
    }
    
    /**
     * Sets the current job execution state.
     * 
     * @param state The current state.
     */
    public void setState(String state)
    {
        this.state = state;
    }
    
    /**
     * Returns the Job log.
     * 
     * @return String The job log.
     */
    public String getLogs()
    {
        return this.logs;
    }
    
    /**
     * Sets the Job log.
     * 
     * @param logs The job log.
     */
    public void setLogs(String logs)
    {
        this.logs = logs;
    }

}
