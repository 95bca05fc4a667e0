package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.dataobjects.ScheduleData;
import com.lanronia.dt.console.communication.dataobjects.ScheduledJob;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helpers of the console script's schedule commands. Dates are given as MM/dd/yyyy, times as HH:mm.
 */
public class ScheduleHelper {

	private static final String DATE_FORMAT = "MM/dd/yyyy";
	private static final String TIME_FORMAT = "HH:mm";

	/**
	 * Sets the start of the schedule; a new schedule without date and time starts now, an edited one
	 * keeps the part (date or time) not given.
	 */
	public static void setStartDateForSchedule(ScheduleData schedule, String date, String time, boolean isNew) {
		if (date == null && time == null) {
			if (isNew) {
				schedule.setStartDate(new Date());
			}
			return;
		}
		schedule.setStartDate(getDate(schedule.getStartDate(), date, time));
	}

	/**
	 * Sets the end of the schedule; without date and time a new schedule never ends, an edited one
	 * keeps its end.
	 */
	public static void setEndDateForSchedule(ScheduleData schedule, String date, String time, boolean isNew) {
		if (date == null && time == null) {
			if (isNew) {
				schedule.setEndDate(null);
			}
			return;
		}
		schedule.setEndDate(getDate(schedule.getEndDate(), date, time));
	}

	private static Date getDate(Date current, String date, String time) {
		Date base = (current != null) ? current : new Date();
		if (date == null) {
			date = new SimpleDateFormat(DATE_FORMAT).format(base);
		}
		if (time == null) {
			time = new SimpleDateFormat(TIME_FORMAT).format(base);
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT);
		format.setLenient(false);
		try {
			return format.parse(date.trim() + " " + time.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Date Format Error: " + date + " " + time
					+ " (expected " + DATE_FORMAT + " " + TIME_FORMAT + ")");
		}
	}

	/**
	 * @return the jobs whose target (task or task chain) has the given name, all jobs for a null name.
	 */
	public static ScheduledJob[] getAllSchedulesForTask(ScheduledJob[] jobs, String name) {
		List list = new ArrayList();
		for (int i = 0; jobs != null && i < jobs.length; i++) {
			if (name == null || name.equalsIgnoreCase(jobs[i].getTargetId())) {
				list.add(jobs[i]);
			}
		}
		return (ScheduledJob[]) list.toArray(new ScheduledJob[0]);
	}

	public static void printScheduleArray(ScheduledJob[] jobs) {
		if (jobs == null || jobs.length == 0) {
			System.out.println("No schedules found.");
			return;
		}
		TablePool tablePool = new TablePool();
		for (int i = 0; i < jobs.length; i++) {
			tablePool.addTable(jobs[i].getTable());
		}
		tablePool.printTables();
	}
}
