/*
 * Holds one schedule: job name, owner, runtime property group, start and end dates, a recurring
 * flag, and a table of extra named properties. It also holds an interval type that decides which
 * of the separate minute, hour, day and month counts apply. Both constructors start every count at
 * 0, with HOUR_MIN as the interval type. toHelpString prints the schedule to standard output and
 * reads only the counts that match the interval type.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class ScheduleData {
	
	/**
	 * Interval types: HOUR_MIN uses the hour and minute counts together, and MONTHS uses the month
	 * count. toHelpString and ScheduledJob treat any other value as DAYS.
	 */
	public static final int HOUR_MIN = 1;
	public static final int DAYS = 2;
	public static final int MONTHS = 3;
	
	private String jobName;
	private String ownerName;
	private String runtimePropertyGroup;
	private Date startDate;
	private Date endDate;
	private boolean isRecurring;
	
	private int intervalType ;
	private int minIntervalValue;
	private int hourIntervalValue;
	private int daysIntervalValue;
	private int monthIntervalValue ;
	
	/**
	 * Extra properties keyed by name. As a Hashtable it throws NullPointerException on a null key
	 * or value, and addProperty with an existing key replaces the old value.
	 */
	private Hashtable table = null;
	
	public ScheduleData() {
		minIntervalValue = 0; 
		hourIntervalValue = 0;
		daysIntervalValue = 0;
		monthIntervalValue = 0;
		//Default Interval type is HOUR_MIN
		intervalType = HOUR_MIN; 
		table = new Hashtable();
	}
	
	public ScheduleData(String jobName) {
		this.jobName = jobName;
		table = new Hashtable();
		minIntervalValue = 0; 
		hourIntervalValue = 0;
		daysIntervalValue = 0;
		monthIntervalValue = 0;
		 
		intervalType = HOUR_MIN; //Default Interval type is HOUR_MIN.
	}
	
    public String getJobName() {
    	return jobName;
    }
    
    public Date getStartDate() {
    	return startDate;
    }
    
    public Date getEndDate(){
    	return endDate;
    }
    
    public boolean isRecurring() {
    	return isRecurring;
    }
    
    public int getIntervalType() {
    	return intervalType;
    }
    
    public int getMinutes(){
    	return minIntervalValue;
    }
    
    public int getHours(){
    	return hourIntervalValue;
    }
    
    public int getDays() {
    	return daysIntervalValue;
    }
    
    public int getMonths() {
    	return monthIntervalValue;
    }
    

    /**
     * Returns null, not an empty enumeration, when no properties were added, so callers must check
     * before iterating.
     */
    public Enumeration getKeys(){
    	if( (table.size()) == 0 ){
    		return null;
    	}
    	else{
    		return table.keys();
    	}
    }
    
    /**
     * Returns null when the key was never added.
     */
    public Object getValue(String sKey)  {
  
    	return table.get(sKey);
    }


    public void setJobName(String value)  {

    	jobName = value;
    }

    public void setStartDate(Date value)  {

    	startDate = value;
    }

    public void setEndDate(Date value)  {

    	endDate = value;
    }

    public void setRecurringValue(boolean value)  {

    	isRecurring = value;
    }

    public void setIntervalType(int value)  {

    	intervalType = value;
    }
    
    public void setMinutes(int value){
    	
    	minIntervalValue = value;
    }
    
    public void setHours(int value){
    	
    	hourIntervalValue = value;
    }

    public void setDays(int value) {
    	daysIntervalValue = value;
    }

    public void setMonths(int value) {
    	monthIntervalValue = value;
    }

	public void addProperty(String key, Object value) {
		table.put(key, value);
	}

	
	public String getOwnerName() {
	    return ownerName;
	}
	
	
	public void setOwnerName(String ownerName) {
	    this.ownerName = ownerName;
	}
	
	/**
	 * A non-recurring schedule prints only its start date. A recurring one adds its end date, or
	 * "Never to stop." when none is set, followed by its interval.
	 */
	public void toHelpString() {
		System.out.println("\tScheduleName : " + getJobName());
		
		if(!isRecurring()) {
			System.out.println("\t\tTo be started at : " + getStartDate() + "only.");
		} else {
			System.out.println("\t\tTo be started at : " + getStartDate());
			if(getEndDate() != null)
				System.out.println("\t\tRun till  : " + getEndDate());
			else
				System.out.println("\t\tNever to stop.");
			//Now the interval.
			if(getIntervalType() == HOUR_MIN){
				// Hours and minutes are printed side by side without zero padding, so 2 hours and
				// 5 minutes prints as [2:5] hours.
				System.out.println("\t\tEvery  : [" + getHours() + ":" + getMinutes() +"] hours.");
				
			} else if ( getIntervalType() == MONTHS){
				System.out.println("\t\tEvery  : [" + getMonths() +"] months");
			} else {
				//DAYS
				System.out.println("\t\tEvery  : [" + getDays() +"] days");
			}
		}
	}

    public String getRuntimePropertyGroup() {
        return runtimePropertyGroup;
    }

    public void setRuntimePropertyGroup(String string) {
        runtimePropertyGroup = string;
    }
}
