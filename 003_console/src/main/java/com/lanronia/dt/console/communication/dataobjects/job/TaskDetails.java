package com.lanronia.dt.console.communication.dataobjects.job;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class TaskDetails. 
 * 
 * It contains a list of ComponentDetails Object and a Name
 */
public class TaskDetails 
{
private String name;
/**
 * Null until the first component is added or set. getComponentDetails returns an empty array in
 * that case.
 */
private ArrayList compDetails;

	/**
 * Instantiates a new task details.
 */
public TaskDetails() {
		
	}
	
	/**
	 * Instantiates a new task details.
	 * 
	 * @param taskName the task name
	 */
	public TaskDetails(String taskName) 
	{
		name = taskName;
	}
	
	/**
	 * Sets the name.
	 * 
	 * @param taskName the task name
	 */
	public void setName(String taskName) {
		name = taskName;
	}

	/**
	 * Returns the task name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Adds the component details.
	 * 
	 * @param compDets the comp dets
	 */
	public void addComponentDetails(ComponentDetails compDets)
	{
		// The list is created on first use, so a task with no components keeps no list.
		if (compDetails == null)
		{
			compDetails = new ArrayList();
		}
		compDetails.add(compDets);
	}
	
	/**
	 * Returns the component details.
	 * 
	 * @return component details
	 */
	public ComponentDetails[] getComponentDetails()
	{
		if (compDetails == null)
		{
			return new ComponentDetails[0];
		}
		return (ComponentDetails[])compDetails.toArray(new ComponentDetails[0]);
	}
	
	/**
	 * Sets the component details.
	 * 
	 * @param compDets the ComponentDetails
	 */
	public void setComponentDetails(List compDets)
	{
		// Copies the entries into this object's own list rather than keeping the caller's list. A
		// null argument throws NullPointerException from addAll after the old entries are already
		// cleared.
		if (compDetails != null)
		{
			compDetails.clear();
		}
		else
		{
			compDetails = new ArrayList();
		}
		compDetails.addAll(compDets);
	}
}
