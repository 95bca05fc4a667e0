/*
 * Describes one event bound to a task: its name, type, condition, enable status and an ordered
 * list of ActionInfo actions. The status is kept as a string but can also be set from a boolean,
 * which maps to the ENABLE or DISABLE constant, and isEnabled reads it back. toHelpString prints
 * these fields to standard output and then has each action print itself.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

/*
 * Event Information which maintains details like 
 * 1. Event Name , 
 * 2. Event Type , 
 * 3. Task Name , 
 * 4. Event condition, 
 * 5. Event State , 
 * 6. Action...
 */


public class EventInfo
{
    private String eventName;
    /**
     * Holds the task name passed to setTaskName and returned by getTaskName.
     */
    private String taskID;
    private String eventType;
    /**
     * Default condition until setEventCondition overrides it.
     */
    private String eventCondition ="CompleteOrAbort";
    private String eventStatus;
    /**
     * Starts empty so addAction works without setActions; every element must be an ActionInfo for
     * getActions to copy it into an ActionInfo array.
     */
    private ArrayList actionList = new ArrayList();
    public static final String ENABLE = "Enable";
    public static final String DISABLE ="Disable";

    public EventInfo() {

    }

    public EventInfo (String eventName)
    {
        this.eventName = eventName;
    }


    public String getEventName()
    {
        return this.eventName;
    }

    public String getTaskName()
    {
        return this.taskID;
    }

    public String getEventType()
    {
        return this.eventType;
    }

    public String getEventStatus()
    {
        return this.eventStatus;
    }

    public boolean isEnabled()
    {
        // The comparison ignores case, so "enable" also counts; a null or any other status gives
        // false.
        return ENABLE.equalsIgnoreCase(this.eventStatus);
    }

    public String getEventCondition()
    {
        return this.eventCondition;
    }

    public ActionInfo[] getActions()
    {
        // Builds a new array on each call, so changing the array leaves the stored list untouched.
        return (ActionInfo[])this.actionList.toArray(new ActionInfo[0]);
    }


    public void setEventName(String eventName)
    {
        this.eventName = eventName;
    }

    public void setTaskName(String taskName)
    {
        this.taskID = taskName;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    public void setEventStatus ( String status)
    {
        this.eventStatus = status;
    }

    public void setEventStatus ( boolean status )
    {
        if ( status ) { this.eventStatus = EventInfo.ENABLE; }
        else { this.eventStatus = EventInfo.DISABLE; }
    }

    public void setEventCondition(String eventCondition )
    {
        this.eventCondition = eventCondition;
    }

    /**
     * Stores the given list by reference; passing null makes a later addAction throw
     * NullPointerException.
     */
    public void setActions(ArrayList values)
    {
        this.actionList = values;
    }

    public void addAction (ActionInfo action )
    {
        this.actionList.add(action);
    }

    /**
     * Writes to standard output rather than returning a string.
     */
    public void toHelpString()
    {
        System.out.println("\n Event Name \t:  "+ this.eventName);
        System.out.println(" Event Type \t:  " +this.eventType);
        System.out.println(" Event condition \t:  "+this.eventCondition);
        System.out.println(" Event Status \t:  "+this.eventStatus);

        ActionInfo[] acInfo = getActions();
        if ( acInfo != null )
        {
        System.out.println(" Actions for the event are : \n ===========================");
            for(int i=0; i<acInfo.length ; i++)
            {
                acInfo[i].toHelpString();
            } // end of for loop

        }// end of if

    }

}
