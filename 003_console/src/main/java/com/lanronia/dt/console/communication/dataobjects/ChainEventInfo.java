/*
 * Carries one chain event's name, condition, source task, action id and an enabled flag, filled
 * through setters and printed to standard output by toHelpString.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class ChainEventInfo
{
    private String actionId;
    private String eventName;
    private String sourceTaskID;
	private String eventCondition;
	/**
	 * Starts enabled, so an event built by either constructor counts as enabled until
	 * setEventStatus(false) is called.
	 */
	private boolean eventStatus=true;  //Event status can be true-- for enabled, and false-- for disabled

    public ChainEventInfo()
    {}

    public ChainEventInfo(String eventName)
    {
        this.eventName = eventName;
    }

    public String getActionId()
    {
        return actionId;
    }
    
    public String getEventName()
    {
        return eventName;
    }

    /**
     * Reads the value stored by setSourceTaskName.
     */
    public String getSourceTaskName()
    {
        return sourceTaskID;
    }
	
	public boolean isEnabled()
	{
		return eventStatus;
	}
	
	public String getEventCondition()
	{
		return eventCondition;
	}
    public void setActionId(String actionId)
    {
        this.actionId = actionId;
    }
	
    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public void setSourceTaskName(String taskName)
    {
        this.sourceTaskID = taskName;
    }
	
    public void setEventStatus(boolean status){
		this.eventStatus = status;
    }

    public void setEventCondition(String eventCondition){
		this.eventCondition = eventCondition;
    }

	/**
	 * Prints name, condition, status and source task on separate lines to standard output and
	 * returns nothing; any field never set prints as "null".
	 */
	public void toHelpString(){
		System.out.println("\n Event Name \t:  "+ eventName);
		System.out.println(" Event condition \t:  "+eventCondition);
		if(eventStatus)
			System.out.println(" Event Status \t:  Enabled");
		else
			System.out.println(" Event Status \t:  Disabled");
			
		System.out.println(" Source task name "+sourceTaskID);
	}
}
