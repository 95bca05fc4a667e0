package com.lanronia.dt.console.communication.dataobjects;

import java.util.Enumeration;

/**
 *  Class to encapsulate the BreakPoint Object Structure.
 *  The user has to invoke the methods of this class <br>
 *  1. setComponentName , setLocation , setCondition , setAction  <br>
 *  OR <br> 2. update<br>
 *  OR <br>3. getter & setter methods for all above parameters.<br>
 *  It also holds the debug data and trace record data of the breakpoint.
 */
public class BreakPoint {
	
	/**
	 * These are the action codes kept in actions. toString prints UNDEFINED for any other value,
	 * -1 included.
	 */
	public final static int SUSPEND = 0;
	public final static int UNDEFINED = -1;
	public final static int TRACE = 1;
	public final static int TRACEROW = 2;
	public final static int STOPATERROR = 3;

	private boolean enabled = true;
	private String componentName;
	private String componentType;
	private String description;
	private int identifier;
	private boolean executionBroken = false;//used to notify the component which is waiting

	private int[] actions =  null;
	private BreakPointCondition condition;
	private BreakPointLocation location;
	private String sourceComponent;
	private String targetComponent;
	private DebugData debugData;
	private TraceRecordData traceRecordData;
	

	public BreakPoint()
	{
		// Both constructors create debugData, so getDebugData never returns null. traceRecordData
		// stays null until setTraceRecordData is called.
		debugData = new DebugData();
	}
	
	public BreakPoint(String compId,int id)
	{
		componentName=compId;
		identifier = id;
		// Unlike the no-arg constructor, a breakpoint built from a component and id starts
		// disabled.
		enabled = false;
		debugData = new DebugData();
	}


	/**
	 * Sets the status, the condition (when not null) and adds the given action.
	 * User should use respective set methods.
	 */
	public void update(boolean status,BreakPointCondition condition,int action)
	{
		enabled = status;
		if(condition != null)
		this.condition = condition;
		// The action is always appended, so repeated update calls pile up entries, duplicates
		// included. A null condition keeps the current one.
		addAction(action);
	}
	/**
	 * Sets the componentName in this object.
	 */
	public void setComponentName(String value)
	{
		 this.componentName = value;
	}

	/**
	 * Returns the componentName.
	 */
	public String getComponentName()
	{
		return this.componentName;
	}

	/**
	 * Sets the componetType in this object.
	 */
	public void setComponentType(String value)
	{
		componentType = value;
	}

	/**
	 * Returns the componentType.
	 */
	public String getComponentType()
	{
		return this.componentType;
	} 

	/**
	 * Returns the source Component name of this breakpoint.
	 */
	public String getSourceComponentName()
	{
		return this.sourceComponent;
	}
	/**
	 * Sets the sourceComponent to this object.
	 */
	public void setSourceComponentName(String sourceComp)
	{
		this.sourceComponent = sourceComp;
	}

	/**
	 * Returns the target Component name of this breakpoint.
	 */
	public String getTargetComponentName()
	{
		return this.targetComponent;
	}

	/**
	 * Sets the targetComponent to this object.
	 */
	public void setTargetComponentName(String targetComp)
	{
		this.targetComponent = targetComp;
	}

	/**
	 * Sets the description in this object.
	 */
	public void setDescription(String value)
	{
		this.description = value;
	}

	/**
	 * Returns the description.
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Sets the breakpoint id.
	 */
	public void setBreakPointId(int value)
	{
		identifier = value;
	}

	/**
	 * Returns the breakPointId.
	 */
	public int getBreakPointId()
	{
		return identifier;
	}

	/**
	 * Returns the location of this breakpoint.
	 */
	public BreakPointLocation getLocation()
	{
		return location;
	}

	/**
	 * Sets the location of this breakpoint.
	 */
	public void setLocation(BreakPointLocation location)
	{
		this.location = location;
	}

	/**
	 * Sets the status of this object.
	 */
	public void setStatus(boolean status)
	{
		enabled=status;
	}

	/**
	 * Gets the status of this object.
	 */
	public boolean getStatus()
	{
		return enabled;
	}

	/**
	 * Sets the actions for the debug break point.
	 */
	public void setAction(int[] actions)
	{
		// Stores the caller's array itself, and getAction returns that same array, so changes made
		// through either reference show here.
		this.actions = actions;
	}

	/**
	 * Returns the break point action.
	 */
	public int[] getAction()
	{
		return actions;
	}

	/**
	 * Sets the condition to this object.
	 */
	public void setCondition(BreakPointCondition bpCondition)
	{
		this.condition = bpCondition;
	}

	/**
	 * Returns the break point condition object.
	 */
	public BreakPointCondition getCondition()
	{
		return condition;
	}

	/**
	 * Checks for two breakpoint objects,returns true if breakpoint ids are
	 * same otherwise false is returned.
	 */
	public boolean equals(BreakPoint breakpoint)
	{
		// This overloads equals(Object) rather than overriding it, so collections and
		// equals(Object) calls still compare by identity. A null argument throws
		// NullPointerException.
		if( identifier == breakpoint.getBreakPointId())
			return true;
		else
			return false;
	}

	/**
	 * Returns the debug data of this breakpoint.
	 *
	 * @return DebugData the debug data.
	 */
	public DebugData getDebugData()
	{
		return debugData;
	}

	/**
	 * Returns the string representation of this object.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Breakpoint ID       : ").append(identifier)
		   .append("\nTransformer         : ").append(componentName)
		   .append("\nTransformer Type    : ").append(componentType)
		   .append("\nSource Transformer  : ").append(sourceComponent)
		   .append("\nTarget Transformer  : ").append(targetComponent)
		   .append("\nLocation            - ").append(location)
		   .append("\nDescription         : ").append(description)
		   .append("\nTransformer waiting : ");
		   
		if(executionBroken)
			buf.append("YES");
		else
			buf.append("NO");

		buf.append("\nStatus              : ");
		if(enabled)
			buf.append("ENABLED");
		else
			buf.append("DISABLED");
   
		buf.append("\nActions             : ");
   
    	// When actions is null, no action lines are printed.
    	for(int i = 0; actions!= null && i < actions.length ; i++)
    	{
    		if(actions[i] == SUSPEND)
    			buf.append("\n                     SUSPEND");
    		else if(actions[i] == TRACE)
    			buf.append("\n                      TRACE");
    		else if(actions[i] == TRACEROW)
    			buf.append("\n                      TRACEROW");
    		else if(actions[i] == STOPATERROR)
    			buf.append("\n                      STOPATERROR");
    		else
    			buf.append("\n                      UNDEFINED");
    	}
    
		if(condition !=null)
		{
			buf.append("\nCondition       : ").append(condition.getType());
			Enumeration types=condition.getConditionTypes();
			String type = null;
			// A null enumeration of condition types is skipped.
			if(types !=null)
			while(types.hasMoreElements())
			{
				type=(String)types.nextElement();
				buf.append("\n    ").append(type).append(": ").append(condition.getValue(type));
			}
		}  
		
		buf.append("\n");
   
		return buf.toString();
	}
	
	
	/**
	 * Grows the array by one on each call, copying the old entries and keeping their order. For
	 * example, [0, 1] plus 3 gives [0, 1, 3].
	 */
	public void addAction(int action)
	{
		if(actions == null)
		{
			actions = new int[1];
			actions[0] = action;
		}
		else
		{
			int[] newActions = new int[actions.length+1];
			System.arraycopy(actions,0,newActions,0,actions.length);
			newActions[actions.length] = action;
			actions  = newActions;
		}
	}
	
	public TraceRecordData getTraceRecordData()
	{
		return traceRecordData;
	}
	
	public void setTraceRecordData(TraceRecordData data)
	{
		traceRecordData = data;
	} 

	public void setComponentWaitingStatus(boolean status)
	{
		// Setting this only records the state for toString and isComponentWaiting. This class does
		// no waiting or notifying itself.
		this.executionBroken = status;
	}

	public boolean isComponentWaiting()
	{
		return executionBroken;
	}
	
}
