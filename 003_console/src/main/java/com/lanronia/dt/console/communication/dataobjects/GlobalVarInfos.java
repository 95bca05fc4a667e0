/*
 * Groups several GlobalVarInfo entries under one shared action string; getList returns a new array
 * on each call, in insertion order.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

public class GlobalVarInfos
{
	private ArrayList list = new ArrayList();
	private String action;
	
	public void addVar (GlobalVarInfo info )
	{
		this.list.add(info);
	}
	
	public String getAction ()
	{
		return this.action;
	}
	
	public void setAction ( String string)
	{
		this.action = string;
	}
	
	
	public GlobalVarInfo [] getList()
	{
		return(GlobalVarInfo[])this.list.toArray(new GlobalVarInfo[0]);
	}

}
