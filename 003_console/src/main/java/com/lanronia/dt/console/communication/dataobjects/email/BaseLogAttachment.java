package com.lanronia.dt.console.communication.dataobjects.email;

import com.lanronia.dt.console.communication.util.Util;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.StringTokenizer;

/*
 * Base Attachment details, which will be used throuh out
 */
public class BaseLogAttachment {

	/*
	 * No of logs to attach
	 */
	private int noOfLogs = -1;
	
	/**
	 * Log Levels which need to be attached
	 */
	private BitSet logLevel = new BitSet();
	
	/**
	 * Level ids are used directly as BitSet bit indexes, so a negative id makes BitSet throw
	 * IndexOutOfBoundsException.
	 */
	public final static int CRITICAL = 1;
	public final static int ERROR = 2;
	public final static int WARNING = 3;
	public final static int INFO = 4;
	/**
	 * Maximum log level
	 */
	private static final int MAX_LOG_LEVEL = 4;
	
	/**
	 * Specifies the first n Logs needs to attched
	 */
	public static final int FIRST = 1;
	/**
	 * Specifies the last n Logs needs to attched
	 */
	public static final int LAST = 2;
	
	/**
	 * Log Order ; Default order is LAST
	 */
	private int logOrder = LAST;
	
	/**
	 * Gets the no of logs to attach
	 */
	public int getNoOfLogs() {
		return noOfLogs;
	}
	/**
	 * Sets the no of logs to attach
	 */
	public void setNoOfLogs(int noOfLogs) {
		this.noOfLogs = noOfLogs;
	}
	
	/**
	 * Returns the log order
	 */
	public int getLogOrder(){
		return this.logOrder;
	}
	
	/**
	 * Sets the log order to FIRST for "first", otherwise LAST. Convinance Method
	 */
	public void setLogOrder(String logOrder){
		// Null or any text other than "first", in any case, selects LAST.
		if("first".equalsIgnoreCase(logOrder))
			this.logOrder = FIRST;
		else
			this.logOrder = LAST;
	}
	
	/**
	 * Any int is stored as given; getLogOrderAsString shows everything other than FIRST as "last".
	 */
	public void setLogOrder(int logOrder){
		this.logOrder = logOrder;
	}
	
	/**
	 * Adds the log Level to Attach
	 */
	public void addLogLevel(int logLevel){
		this.logLevel.set(logLevel);
	}
	
	/**
	 * Removes the Log Level. It will not attach this report
	 */
	public void removeLogLevel(int logLevel){
		this.logLevel.clear(logLevel);
	}
	
	/**
	 * Gets the log levels which need to be attached
	 */
	public int[] getLogLevels(){
		ArrayList list = new ArrayList();
		// Only bits 1 to MAX_LOG_LEVEL are reported, in ascending order. Other bits set through
		// addLogLevel are kept but not listed.
		for(int i=1;i<=MAX_LOG_LEVEL;i++){
			if(this.logLevel.get(i))
				list.add(new Integer(i));
		}
		return Util.getIntArray(list);
	}
	
	/**
	 * Returns LogLevels in String form
	 */
	private String getLogLevelsAsString(){
		int[] val = getLogLevels();
		// With no level selected this prints "ALL". For example, levels 2 and 4 give "[ERROR,
		// INFO]".
		if(val.length < 1)
			return "ALL";
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for(int i=0;i<val.length;i++){
			switch(val[i]){
				case CRITICAL :
					buffer.append("CRITICAL");
					break;
				case ERROR :
					buffer.append("ERROR");
					break;
				case WARNING :
					buffer.append("WARNING");
					break;
				case INFO :
					buffer.append("INFO");
					break;
			}
			if(i!=(val.length-1))
				buffer.append(", ");
		}
		buffer.append("]");
		return buffer.toString();
	}
	
	/**
	 * Adds the log levels given as a bracketed, comma separated list
	 */
	public void setLogLevels(String logLevels){
		if(logLevels == null)
			return;
		// The first and last characters are dropped unchecked, so input must be bracketed. For
		// example, "[1, 3]" adds levels 1 and 3 and keeps those already set. An empty string
		// throws, and a non-numeric entry makes parseInt throw NumberFormatException.
		logLevels = logLevels.substring(1,logLevels.length()-1);
		StringTokenizer st = new StringTokenizer(logLevels,",");
		
		while(st.hasMoreTokens()){
			String logLevel = st.nextToken();
			addLogLevel(Integer.parseInt(logLevel.trim()));
		}
	}
	
	/**
	 * Returns if the given log is enabled to be attached or Not
	 */
	public boolean isLogLevelEnabled(int levelId){
		return this.logLevel.get(levelId);
	}
	
	/**
	 * Returns the Log order in String form
	 */
	
	public String getLogOrderAsString(){
		return getLogOrder()== FIRST ? "first" : "last";
	}
	
	/**
	 * ToString Method
	 */
	public String toString(){
			
		StringBuffer sf = new StringBuffer();
		sf.append("\nOrder of logs           :" + (getLogOrder()==FIRST ? "first" : "last"));
		// -1, the default, prints as "All".
		sf.append("\nNo of Logs              :" + (getNoOfLogs()==-1 ? "All" : getNoOfLogs()+""));
		sf.append("\nLog levels              :" + getLogLevelsAsString());
		return sf.toString();
	}
	
}
