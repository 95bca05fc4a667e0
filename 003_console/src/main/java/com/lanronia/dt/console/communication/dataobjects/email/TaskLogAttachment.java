/*
 * Extends the base log attachment options with a set of component ids whose logs should be
 * attached. These ids are printed after the inherited order, count and level lines.
 */
package com.lanronia.dt.console.communication.dataobjects.email;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TaskLogAttachment extends BaseLogAttachment{

	/**
	 * A HashSet makes duplicate ids collapse into one. setComponents replaces this reference with
	 * the caller's set as given.
	 */
	private Set componentIds = new HashSet();
	
	public void addComponent(String componentId){
		componentIds.add(componentId);
	}
	
	/**
	 * Sets Component Ids as Set
	 * @param componentsList
	 */
	public void setComponents(Set componentsList) {
		this.componentIds =componentsList;
		
	}
	
	/**
	 * @return Set
	 */
	public Set getComponents(){
		return componentIds;
	}

	public void removeComponent(String componentId){
		componentIds.remove(componentId);
	}
	
	private String getComponentsAsString(){

		StringBuffer buffer = new StringBuffer();
		if(componentIds.size() != 0){
			Iterator components = componentIds.iterator();
			while(components.hasNext()){
				buffer.append((String)components.next()+" ");
			}
		}
		else
		{
			buffer.append("ALL");
		}
		return buffer.toString();
	}
	
	public String toString(){
		StringBuffer sf = new StringBuffer();
		sf.append(super.toString());
		// The component line is written only when the set is non-empty. With no ids, the output
		// ends after the inherited log settings.
		if(componentIds.size() > 0)		
			sf.append("\nAttach Records For      :"+getComponentsAsString());
		return sf.toString();
	}
}
