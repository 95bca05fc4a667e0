/*
 * Describes a database driver by class name, classpath and URL format, plus a growing list of
 * supported database names.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

public class DriverInfo
{
	private String driverClass;
	private String driverClasspath;
	private String urlFormat;
	private ArrayList supportedDBList;
		
	public DriverInfo(String driverClass, String driverClasspath, String urlFormat)
	{
		this.driverClass = driverClass;
		this.driverClasspath = driverClasspath;
		this.urlFormat = urlFormat;
		this.supportedDBList = new ArrayList();		
	}
	
	public DriverInfo()
	{
		 this.supportedDBList = new ArrayList();
	}

	public String getDriverClass()
	{
		return driverClass;
	}
	
	public void setDriverClass(String driverClass)
	{
		this.driverClass = driverClass;
	}
	
	public String getDriverClasspath()
	{
		return driverClasspath;
	}
	
	public void setDriverClasspath(String driverClasspath)
	{
		this.driverClasspath = driverClasspath;
	}
		
	public String getURLFormat()
	{
		return urlFormat;
	}
	
	public void setURLFormat(String urlFormat)
	{
		this.urlFormat = urlFormat;
	}
	
	/**
	 * Returns a new String array built from the list, or null rather than an empty array when no
	 * names have been added.
	 */
	public String[] getSupportedDB()
	{
	    if((supportedDBList!=null) && (supportedDBList.size())>0)
		    return (String[])supportedDBList.toArray(new String[0]); 
		else
		 return null;
	}
	
	/**
	 * Appends each name through addSupportedDB instead of replacing the list, so two calls
	 * accumulate and duplicates are kept; a null array is ignored.
	 */
	public void setSupportedDB(String[] suppDB)
	{
	    if(suppDB!=null)
	    {
	    	for(int i=0; i<suppDB.length; i++)
	    	{
			  addSupportedDB(suppDB[i]);
	    	}    
	    }    
	}
	
	public void addSupportedDB(String dbName)
	{
		supportedDBList.add(dbName);	
	}
}
