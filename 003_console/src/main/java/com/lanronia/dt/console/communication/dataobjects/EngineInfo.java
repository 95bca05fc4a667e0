/*
 * Holds engine and host details as plain strings, plus an optional list of named extra properties
 * stored as PropertyEntry objects. The list is created on the first addAdditionalInfo call, can be
 * read back by index or by a name lookup that ignores case, and may be replaced as a whole through
 * setAdditionalInfoList. toString renders a multi-line summary, and getProductShortName falls back
 * to a default name when none is set.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

public class EngineInfo
{
	private String engineVersion;
	private String enginePort;
    private String buildNumber;
	private String engineHome;
	private String engineUpdates;
	private String securityVersion;
	private String osVersion;
	private String osName;
	private String osArch;
	private String fileSeparator;
	private String lineSeparator;
	private String pathSeparator;
	private String engineName;
	private String vendorName;
	private String productShortName;
	/**
	 * Raw list whose elements must all be PropertyEntry, because getAdditionalInfoAt and
	 * getAdditionalPropertyValue cast each one and any other type throws ClassCastException there;
	 * it stays null until a list is set or an entry is added.
	 */
	private ArrayList additionalInfoList;

	
	public void setEngineVersion(String value)
	{
		this.engineVersion=value;
	}
	
	public void setEngineHome(String value)
	{
		this.engineHome=value;
	}
	
	public void setEngineUpdates(String value)
	{
		this.engineUpdates=value;
	}
	
	public void setOSName(String value)
	{
		this.osName=value;
	}
	
	public void setOSVersion(String value)
	{
		this.osVersion=value;
	}
	
	public void setOSArch(String value)
	{
		this.osArch=value;
	}
	
	public void setFileSeparator(String value)
	{
		this.fileSeparator=value;
	}
	
	public void setLineSeparator(String value)
	{
		this.lineSeparator=value;
	}
	
	public void setPathSeparator(String value)
	{
		this.pathSeparator=value;
	}
	
	public void setEnginePort(String value)
	{
		this.enginePort=value;
	}

    public void setBuildNumber(String value)
    {
        this.buildNumber=value ; 
    }
    
	public void setSecurityVersion(String value)
	{
		this.securityVersion = value;
	}
    
	/**
	 * Stores the caller's list by reference, so later addAdditionalInfo calls append to that same
	 * list.
	 */
	public void setAdditionalInfoList(ArrayList info)
	{
		this.additionalInfoList = info; 
	}

	public void addAdditionalInfo(EngineInfo.PropertyEntry info)
	{
		// Created lazily, so an object with no extra properties keeps a null list.
		if( this.additionalInfoList == null)
		{
			this.additionalInfoList = new ArrayList();
		}
		this.additionalInfoList.add(info);
	}

	public EngineInfo.PropertyEntry getAdditionalInfoAt(int index)
	{
		// Returns null when no list exists; when a list exists, an index outside 0 to size-1
		// throws IndexOutOfBoundsException from ArrayList.get.
		if( this.additionalInfoList != null )
		{
			return (EngineInfo.PropertyEntry) this.additionalInfoList.get(index);
		}
		return null;
	}
	
    public String getBuildNumber()
    {
        return buildNumber; 
    }
    
	public String getEngineVersion()
	{
		return engineVersion;
	}
	
	public String getEngineUpdates()
	{
		return engineUpdates;
	}
	
	public String getEngineHome()
	{
		return engineHome;
	}
	
	public String getOSName()
	{
		return osName;
	}
	
	public String getOSVersion()
	{
		return osVersion;
	}
	
	public String getOSArch()
	{
		return osArch;
	}
	
	public String getFileSeparator()
	{
		return fileSeparator;
	}
	
	public String getPathSeparator()
	{
		return pathSeparator;
	}
	
	public String getLineSeparator()
	{
		return lineSeparator;
	}
	
	public String getEnginePort()
	{
		return enginePort;
	}
	
	/**
	 * Returns the internal list itself, or null if none was ever set or added to.
	 */
	public ArrayList getAdditionalInfo()
	{
		return additionalInfoList;
	}
	
	public String getAdditionalPropertyValue(String inputName)
	{
		// Linear scan that returns the value of the first entry whose name matches ignoring case;
		// with entries "Mode"->"A" then "MODE"->"B", input "mode" gives "A". It returns null when
		// the list is absent or nothing matches, and an entry with a null name throws
		// NullPointerException.
		for(int i = 0 ;( additionalInfoList != null  &&  i < additionalInfoList.size() ); i++ )
		{
			PropertyEntry propentry = (PropertyEntry) additionalInfoList.get(i);
			String name = propentry.getName();
			if( name.equalsIgnoreCase(inputName ))
			{
				return propentry.getValue(); 
			}
		}
		return null;
	}
	
	public String getSecurityVersion()
	{
		return securityVersion;
	}

	/**
	 * Lists version, home, port, build number, updates, OS name and version and the three
	 * separators, one per line; a null field prints as "null".
	 */
	public String toString() {

		return new StringBuffer()
	    .append("Engine Version:"+engineVersion)
	    .append("\nEngine Home:"+engineHome)
	    .append("\nEngine Port:"+enginePort)
	    .append("\nBuild Number:"+buildNumber)
	    .append("\nBuild Updates:"+engineUpdates)
	    .append("\nOS Name:"+osName)
	    .append("\nOS Version:"+osVersion)
	    .append("\nFile Separator:"+fileSeparator)
	    .append("\nLine Separator:"+lineSeparator)
	    .append("\nPath Separator:"+pathSeparator)
	    .toString();

	}

	/**
	 * Name/value pair used for the extra properties, with both values fixed at construction;
	 * toString gives "name: value".
	 */
	public static class PropertyEntry 
	{ 
		private String name;
		private String value;
			
		public PropertyEntry(String name, String value)
	    { 
			this.name = name;
			this.value = value;
		}
		
		public String getName()
	    { 
			return this.name; 
		}
		
		public String getValue() 
		{ 
			return this.value; 
		}
		
		public String toString() 
		{
	    	return "" + name + ": " + value; 
		} 
    }
    
    public EngineInfo()
    {
    }

	public String getEngineName()
	{
		return engineName;
	}

	public void setEngineName(String engineName)
	{
		this.engineName = engineName;
	}

	public String getVendorName()
	{
		return vendorName;
	}

	public void setVendorName(String vendorName)
	{
		this.vendorName = vendorName;
	}

	public String getProductShortName()
	{
		// A null, empty or whitespace-only name is replaced by "DTEngine" and stored, so the
		// default is kept for later calls until setProductShortName changes it.
		if(productShortName == null || productShortName.trim().length() == 0)
		{
			productShortName = "DTEngine";
		}
		return productShortName;
	}

	public void setProductShortName(String ProdShortName)
	{
		this.productShortName  = ProdShortName;
	}    
}
