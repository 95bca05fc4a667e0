/*
 * Holds the component ids whose error records should be attached and renders them as one line of
 * text for display. An empty set is shown as ALL.
 */
package com.lanronia.dt.console.communication.dataobjects.email;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ErrorRecordsAttachment {

	/**
	 * A HashSet keeps the ids unique, so adding a duplicate changes nothing, and the printed order
	 * is not fixed.
	 */
	private Set componentIds = new HashSet();

	/**
	 * @param componentId
	 */
	public void addComponent(String componentId) {
		componentIds.add(componentId);
	}

	/**
	 * @param componentId
	 */
	public boolean removeComponent(String componentId) {
		return componentIds.remove(componentId);
	}

	/**
	 * Sets Component Ids as Set
	 * @param componentList
	 */
	public void setComponents(Set componentList) {
		// Stores the given set reference itself, so later changes the caller makes to that set
		// show up here.
		this.componentIds = componentList;
	}

	/**
	 * @return java.util.Set
	 */
	public Set getComponents() {
		return componentIds;
	}
	
	public String toString() {
	
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nAttachErrorRecords For  :"+getComponentsAsString());
		return buffer.toString();
	}

	private String getComponentsAsString(){
		StringBuffer buffer = new StringBuffer();
		if(componentIds.size() != 0){
			Iterator components = componentIds.iterator();
			while(components.hasNext()){
				// Each id is followed by a space, including the last one.
				buffer.append((String)components.next()+" ");
			}
		}
		else
		{
			// An empty set prints as ALL rather than as a blank list.
			buffer.append("ALL");
		}
		return buffer.toString();
	}


}
