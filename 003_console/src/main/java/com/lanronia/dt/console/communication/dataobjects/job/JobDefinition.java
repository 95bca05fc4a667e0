/*
 * Holds a job's name, state, recursive and start-on-reboot flags (both true by default), and lists
 * of preconditions and actions. The lists stay null until something is added or assigned, and
 * their getters copy them into typed arrays. The array setters append to a list, while the
 * ArrayList setters replace it. hasProperty and hasPropertyValue search the actions.
 */
package com.lanronia.dt.console.communication.dataobjects.job;

import com.lanronia.dt.console.communication.dataobjects.job.action.Action;
import com.lanronia.dt.console.communication.dataobjects.job.precondition.PreCondition;

import java.util.ArrayList;
import java.util.Iterator;

public class JobDefinition
{
	private String name = null;
	private boolean recursive = true;
	private boolean startOnReboot = true;
	private int state = 0;
	/**
	 * While null, getPreConditions and getActions return null, not an empty array.
	 */
	private ArrayList preConditions = null;
	private ArrayList actions = null;
	
	public Action[] getActions()
	{
		// Every element must be an Action, or toArray throws ArrayStoreException.
		return actions != null ? (Action[])actions.toArray(new Action[0]) : null;
	}
	
	/**
	 * Appends to any actions already present instead of replacing them. A null array is ignored,
	 * but null elements are added as they are.
	 */
	public void setActions(Action[] acts)
	{
		if(acts == null)
		{
			return;
		}
		
		if(actions == null)
		{
			actions = new ArrayList();
		}
		
		int count = acts.length;
		for(int i=0; i<count; i++)
		{
			actions.add(acts[i]);
		}
	}

	/**
	 * Keeps the caller's list itself, so later changes on either side affect this job.
	 */
	public void setActions(ArrayList actions)
	{
		this.actions = actions;
	}
	
	public void setAction(Action act)
	{
		if(act == null)
		{
			return;
		}
		
		if(actions == null)
		{
			actions = new ArrayList();
		}
		
		actions.add(act);
	}
	
	public PreCondition[] getPreConditions()
	{
		return preConditions != null ? (PreCondition[])preConditions.toArray(new PreCondition[0]) : null;
	}
	/**
	 * The first case-insensitive name match wins. A precondition whose name is null throws
	 * NullPointerException.
	 */
	public PreCondition getPreCondition(String pcName)
	{
		if(preConditions == null)
		{
			return null;
		}
			
		Iterator iterator = preConditions.iterator();
		
		while(iterator.hasNext())
		{
			PreCondition pc = (PreCondition)iterator.next();
			
			if(pc.getName().equalsIgnoreCase(pcName))
			{
				return pc;
			}
		}
		
		return null;
	}
	
	public void setPreConditions(PreCondition[] preConds)
	{
		if(preConds == null)
		{
			return;
		}
		
		if(preConditions == null)
		{
			preConditions = new ArrayList();
		}
		
		int count = preConds.length;
		for(int i=0; i<count; i++)
		{
			preConditions.add(preConds[i]);
		}		
	}
	
	public void setPreConditions(ArrayList preConditions)
	{
		this.preConditions = preConditions;
	}
	
	public void setPreCondition(PreCondition preCond)
	{
		if(preCond == null)
		{
			return;
		}
		
		if(preConditions == null)
		{
			preConditions = new ArrayList();
		}
		
		preConditions.add(preCond);
	}
	
	public int getState()
	{
		return state;
	}
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isRecursive()
	{
		return recursive;
	}

	public void setRecursive(boolean recursive)
	{
		this.recursive = recursive;
	}
	
	/**
	 * Only "false" (trimmed, any case) gives false. For example, " FALSE " gives false, while null
	 * or "no" gives true.
	 */
	public void setRecursive(String recursive)
	{
		this.recursive = recursive == null || !recursive.trim().equalsIgnoreCase("false");
	}
	
	public boolean isStartOnReboot()
	{
		return startOnReboot;
	}

	public void setStartOnReboot(boolean startOnReboot)
	{
		this.startOnReboot = startOnReboot;
	}
	
	/**
	 * Opposite default: only "true" (any case, not trimmed) gives true, so null, "yes" or " true"
	 * give false.
	 */
	public void setStartOnReboot(String startOnReboot)
	{
		this.startOnReboot = new Boolean(startOnReboot).booleanValue();
	}

	/**
	 * Returns true at the first action that holds the value, and false when there are no actions.
	 */
	public boolean hasPropertyValue(String value)
	{
		Action[] acts = getActions();
		
		if(acts == null)
		{
			return false;
		}
		
		for(int i=0; i<acts.length; i++)
		{
			if(acts[i].hasPropertyValue(value))
			{
				return true;
			}
		}
		
		return false;
	}

	public boolean hasProperty(String propName)
	{
		Action[] acts = getActions();
		
		if(acts == null)
		{
			return false;
		}
		
		for(int i=0; i<acts.length; i++)
		{
			if(acts[i].hasProperty(propName))
			{
				return true;
			}
		}		
		
		return false;
	}
	
	public String toString()
	{
		// Example: name "J" with default flags starts "Job [Name=J isRecursive=true
		// StartOnReboot=true ". The state is not included.
		StringBuffer sb = new StringBuffer("Job [Name=" + name + " isRecursive=" + recursive);
		sb.append(" StartOnReboot=" + startOnReboot + " ");
		
		Action[] acts = getActions();
		PreCondition[] pcs = getPreConditions();
		
		if(acts != null)
		{
			for(int i=0; i<acts.length; i++)
			{
				// Action and precondition strings are joined with no separator between them.
				sb.append(acts[i].toString());
			}
		}

		if(pcs != null)
		{
			for(int i=0; i<pcs.length; i++)
			{
				sb.append(pcs[i].toString());
			}
		}
		
		sb.append("]");
		
		return sb.toString();		
	}
	
}
