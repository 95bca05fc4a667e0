/*
 * Carries one global variable for a request: its scope level, owning task and component ids, key,
 * value, requested action, type name and a persist flag. The shorter constructors chain to the
 * five-argument one and leave the ids they omit null. Every setValue overload stores the value as
 * text. The constants name the actions, scopes and types the string fields are meant to hold,
 * though nothing here checks a field against them.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.sql.Timestamp;

public class GlobalVarInfo
{
	
	private String taskId = null;
	private String compId = null;
	private String key = null;
	private String value = null;
	private String scope = null;
	private String action = null;
	private String type = null;
	/**
	 * Defaults to true, so a variable is marked persistent unless setPersist(false) is called.
	 */
	private boolean persist = true;
	
	
	public static final String PUT_ACTION ="Put";
	public static final String DELETE_ACTION ="Delete";
	public static final String GET_ACTION = "Get";

	public static final String ALL_LEVEL = "all";
	public static final String ENGINE_LEVEL = "engine";
	public static final String TASK_LEVEL = "task";	
	public static final String COMPONENT_LEVEL = "component";

	public static final String STRING_TYPE  = "String";
	public static final String BOOLEAN_TYPE  = "Boolean";
	public static final String INTEGER_TYPE  = "Integer";
	public static final String LONG_TYPE  = "Long";
	public static final String NUMERIC_TYPE  = "Numeric";
	public static final String TIMESTAMP_TYPE  = "Timestamp";

	/**
	 * @param level - scope level
	 * @param key - name
	 * @param value - value of the global variable
	 */
	public GlobalVarInfo(String level, String taskId, String compId, String key, String value) 
	{
		this.scope = level;
		this.key = key;
		this.value = value;

		this.taskId = taskId;
		this.compId = compId;
	}

	/**
	 * @param level - scope level
	 * @param key - name
	 * @param value - value of the global variable
	 */
	public GlobalVarInfo(String level, String taskId, String key, String value) 
	{
		// Task-level form, where the component id stays null.
		this(level,taskId, null, key,value);
	}
	
	public GlobalVarInfo (String level, String key, String value)
	{
		// Form without ids, such as an engine-level variable, where both ids stay null.
		this(level,null,null,key,value);
	}

	/**
	 * Leaves every field at its default, to be filled in through the setters.
	 */
	public GlobalVarInfo() 
	{
	}
	
	
	public void setAction ( String action )
	{
		this.action = action;
	}

	public String getAction ()
	{
		return this.action;
	}
	
	public String getCompId()
	{
		return compId;
	}
	
	
	
	public String getKey()
	{
		return key;
	}	
	
	public String getScope()
	{
		return scope;
	}
	
	
	public String getTaskId()
	{
		return taskId;
	}
	
	public String getValue() 
	{
		return value;
	}

	
	public void setCompId(String string)
	{
		compId = string;
	}
	
	
	public void setKey(String string)
	{
		key = string;
	}
	
	
	public void setScope(String string) 
	{
		scope = string;
	}
	
	
	public void setTaskId(String string)
	{
		taskId = string;
	}
	
	public void setValue(String value)
	{
		
		this.value = value;
	}

	public void setValue(int value)
	{
		// Converted with String.valueOf, so 42 becomes "42"; the long and boolean overloads work
		// the same way, with true becoming "true".
		this.value = String.valueOf(value);
	}

	public void setValue(Timestamp value)
	{
		// A null Timestamp is stored as the four-letter string "null" rather than as null; the
		// Double overload behaves the same.
		this.value = String.valueOf(value);
	}

	public void setValue(long value)
	{
		this.value = String.valueOf(value);
	}

	public void setValue(Double value)
	{
		this.value = String.valueOf(value);
	}

	public void setValue(boolean value)
	{
		this.value = String.valueOf(value);
	}
	
	public boolean isPersist()
	{
		return persist;
	}
	
	public String getType() 
	{
		return type;
	}

	public void setPersist(boolean b) {
		persist= b;
	}

	public void setType(String string) {
		type = string;
	}
	

	}
