/*
 * Pairs a target, given by type and id, with an array of ScheduleData and presents them as printed
 * text or as a Table with one row per schedule. getTable fills seven columns from each schedule
 * and uses the helpers below to turn dates and intervals into display strings. The schedule array
 * must be set before toHelpString or getTable, because both read its length.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.util.ColumnMetadata;
import com.lanronia.dt.console.communication.util.Table;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduledJob {
	
	/**
	 * An object that represents a Task/Group of Tasks to be schedule.
	 * 
	 */
	
	
	private String targetId;
	private String targetType;
	/**
	 * Set whole by setScheduleData, which stores the given array itself.
	 */
	private ScheduleData[] schData;
	
	public ScheduledJob() {
		//Default constructor.
	}
	
	public ScheduledJob(String targetType, String targetId ){
		this.targetType = targetType;
		this.targetId = targetId;
	}
	
	public String getTargetId() {
		return targetId;
	}
	
	public String getTargetType() {
		return targetType;
	}
	
	public ScheduleData[] getScheduleData() {
		return schData;
	}
	
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
	
	public void setScheduleData(ScheduleData[] schData){
		this.schData = schData;
	}
	
	/**
	 * Prints the target, then hands each schedule to ScheduleData.toHelpString in array order.
	 */
	public void toHelpString(){
		//lets print to console
		System.out.println("\tTargetType : " + getTargetType());
		System.out.println("\tTargetId : " + getTargetId());
		ScheduleData[] sArray =	getScheduleData();
		System.out.println("\tNo. of Schedules : " + sArray.length);
		for(int i = 0 ; i < sArray.length; i++){
			sArray[i].toHelpString();
		}
	}

    public Table getTable()
    {
        Table table = new Table();
        table.addColumn( new ColumnMetadata("Schedule Name" ) );
        // The second column's header is the target type itself. Every row's cell under it holds
        // this job's target id, since all the schedules share one target.
        table.addColumn( new ColumnMetadata(getTargetType() ) );
        table.addColumn( new ColumnMetadata("Start Date") );
        table.addColumn( new ColumnMetadata("End Date") );
        table.addColumn( new ColumnMetadata("Interval") );
        table.addColumn( new ColumnMetadata("Owner") );
        table.addColumn( new ColumnMetadata("Runtime PG") );

        ScheduleData[] schedules = getScheduleData();

        for( int index = 0; index < schedules.length; index++ )
        {
            table.addColumnValue( "Schedule Name", schedules[index].getJobName() );
            table.addColumnValue( getTargetType(), getTargetId() );
            table.addColumnValue( "Start Date", getDateString( schedules[index], "START" ) );
            table.addColumnValue( "End Date", getDateString( schedules[index], "END" ) );
            table.addColumnValue( "Interval", getIntervalString( schedules[index] ) );
            table.addColumnValue( "Owner", schedules[index].getOwnerName() );
            // A missing runtime property group shows as a single space instead of null.
            table.addColumnValue( "Runtime PG",
                schedules[index].getRuntimePropertyGroup() == null ? " " : schedules[index].getRuntimePropertyGroup() );
        }

        return table;
    }
    
    /**
     * HOUR_MIN with both counts at 0 gives a blank, and 1 hour with 15 minutes gives "Every 1
     * hour(s) and 15 min(s)". MONTHS uses the month count, and every other type falls through to
     * the day count.
     */
    private String getIntervalString( ScheduleData schedule )
    {
        if( schedule.getIntervalType() == com.lanronia.dt.console.communication.dataobjects.ScheduleData.HOUR_MIN )
        {
            if( schedule.getHours() == 0 && schedule.getMinutes() == 0 )
            {
                return " ";
            }
            else
            {
                return ( "Every " + schedule.getHours() + " hour(s) and " + schedule.getMinutes() + " min(s)" );
            }
        }
        else if( schedule.getIntervalType() == com.lanronia.dt.console.communication.dataobjects.ScheduleData.MONTHS )
        {
            return ( "Every " + schedule.getMonths() + " months" );
        }
        else
        {
            return ( "Every " + schedule.getDays() + " days" );
        }
    }

    /**
     * dateName selects the end date only when it is exactly "END". Any other string, "START"
     * included, reads the start date.
     */
    private String getDateString( ScheduleData schedule, String dateName )
    {
        Date returnDate;

        if( dateName.equals( "END" ) )
        {
            returnDate = schedule.getEndDate();
        }
        else
        {
            returnDate = schedule.getStartDate();
        }

        if( returnDate != null )
        {
            // The pattern is month, day, four-digit year, then 24-hour time, in the JVM's default
            // time zone. A new formatter is built on each call.
            SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy HH:mm" );
            return sdf.format( returnDate );
        }
        else
        {
            // A missing end date on a recurring schedule reads "No end date.". A missing start
            // date, or a missing end date on a one-off schedule, shows as a single space.
            if( dateName.equals( "END" ) && schedule.isRecurring() )
            {
                return "No end date.";
            }
            else
            {
                return " ";
            }
        }
    }
}
