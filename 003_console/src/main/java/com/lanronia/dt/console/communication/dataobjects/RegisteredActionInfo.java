/*
 * Holds an action type and a set of name/value properties, and prints them to standard output as
 * help text, one line per property key.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.Enumeration;
import java.util.Properties;

public class RegisteredActionInfo {
	
	private String actionType = null;
	private Properties props= null;
	public RegisteredActionInfo()
	{
		props = new Properties();
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	public String getActionType()
	{
		return actionType;
	}
	
	public void setActionProperties(String name, String value)
	{
		props.setProperty(name,value);
	}
	
	public Properties getActionProperties()
	{
		return props;
	}
	
	public void toHelpString() {
		System.out.println(" Action Type :  " + getActionType());		
		System.out.println(" ActionProperties " + "\t" + ":  ");		
		// Keys come from the Hashtable behind Properties, so lines print in no set order, and a
		// name passed twice to setActionProperties shows only its last value.
		Enumeration en  = props.keys();
		if(en!=null)
		{
			while(en.hasMoreElements())
			{
				String key = (String)en.nextElement();
				System.out.println(" Key  :  " + key + "\t Sample Value : " + props.get(key));
			}
		}
	}
}
