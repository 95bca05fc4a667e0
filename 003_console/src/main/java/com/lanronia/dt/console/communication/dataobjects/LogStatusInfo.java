/*
 * Reports a count of log records together with the name of their log type, and maps type names to
 * the LOGTYPE codes.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class LogStatusInfo
{

	private int numberOfRecords;
	private String type;
	
	public static final int LOGTYPE_EXECUTION = 1;
	public static final int LOGTYPE_BULK = 2;
	public static final int LOGTYPE_ERRORRECORDS = 3;

	public int getNumberOfRecords()
	{
		return numberOfRecords;
	}
	
	public void setNumberOfRecords(int i)
	{
		numberOfRecords = i;
	}
	
	
	public String getType()
	{
		return type;
	}
	
	public int getType(String type)
	{
		
		// Exact, case-sensitive match; an unknown name such as "bulk" falls back to
		// LOGTYPE_EXECUTION, and a null name throws NullPointerException.
		if(type.equals("Execution"))
		{
			return LOGTYPE_EXECUTION;
		}
		else if(type.equals("Bulk"))
		{
			return LOGTYPE_BULK;
		}
		else if(type.equals("ErrorRecords"))
		{
			return LOGTYPE_ERRORRECORDS;
		}
		else
			return LOGTYPE_EXECUTION;
	}

	public void setType(String string)
	{
		type = string;
	}

	public String toString()
	{
		System.getProperty("line.separator");
		// Produces text such as " Number of records :5 -- Log Type :Bulk".
		StringBuffer buffer = new StringBuffer();

		buffer.append(" Number of records :");
		buffer.append(getNumberOfRecords() );
		buffer.append(" -- Log Type :");
		buffer.append(getType() );
		return buffer.toString();
	}	
}
