/*
 * Describes one run-task action: a target task id, a precondition string, an action id, and a
 * growing list of ChainEventInfo events. setEventInfo appends to that list and getEventInfos
 * copies it out.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

public class RunTaskActionInfo{
	
	private	String targetTaskId;
	private String preCondition;
	private String actionId;
	private ArrayList eventInfos;
	
	public RunTaskActionInfo(){
		eventInfos = new ArrayList();
	}
	
	
	/**
	 * Leaves actionId null until setActionId is called.
	 */
	public RunTaskActionInfo(String targetTaskId, String preCondition){
		
		this.targetTaskId = targetTaskId;
		this.preCondition = preCondition;
	
		this.eventInfos = new ArrayList();
	}
	
	public String getactionId(){
		
		return actionId;
	}
	
	public String getTargetTaskId(){
		
		return targetTaskId;
	}
	
	public String getPreCondition(){
		
		return preCondition;
	}
	
  
    
    
    public void setActionId(String actionId){
    	
    	this.actionId = actionId;
    }
    
    public void setTargetTaskId(String targetTaskId){
    	
    	this.targetTaskId = targetTaskId;
    }
    
    public void setPreCondition(String preCondition){
    	
    	this.preCondition = preCondition;
    }
    
    
	
		
	/**
	 * Returns a new array on each call, in the order the events were added. An empty list gives a
	 * zero-length array.
	 */
	public ChainEventInfo[] getEventInfos(){
		
		return (ChainEventInfo[])eventInfos.toArray(new ChainEventInfo[0]);
		
	}
	
	/**
	 * Appends rather than replaces, so calling it twice keeps both events.
	 */
	public void setEventInfo(ChainEventInfo chainEventInfo){
		 
		eventInfos.add(chainEventInfo);
	}
	

	
	/**
	 * Prints only the target id and the precondition to standard output. The action id and the
	 * events are not shown.
	 */
	public void toHelpString(){
		
		System.out.println("\n Target TaskId \t:  " + targetTaskId);
		System.out.println("   PreCondition \t:  " + preCondition);
		
	}
	
	

}
