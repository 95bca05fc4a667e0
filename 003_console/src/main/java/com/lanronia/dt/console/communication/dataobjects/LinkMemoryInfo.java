/*
 * Pairs a link's target component name with a memory size held as a long; the accessors named
 * LinkMemorySize read and write the linkMemory field.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class LinkMemoryInfo 
{
	private String linkTargetComponent;
	private long linkMemory;
	
	public long getLinkMemorySize() 
	{
		return linkMemory;
	}

	public void setLinkMemorySize(long linkMemorySize)
	{
		this.linkMemory=linkMemorySize;
	}

	public String getLinkTargetComponent()
	{
		return linkTargetComponent;
	}
	
	public void setLinkTargetComponent(String linkTargetComponent) 
	{
		this.linkTargetComponent=linkTargetComponent;
	}

}
