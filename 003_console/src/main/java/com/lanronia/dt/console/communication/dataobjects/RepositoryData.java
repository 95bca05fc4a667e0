/*
 * Holds the current repository's RepInfo along with per-server template records, and looks up a
 * server's driver or URL template by exact server name.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

public class RepositoryData {

	private RepInfo repInfo = null;
	private TemplateRepInfo tempRepInfo [] = null;
	
	/**
	 * The list must hold only TemplateRepInfo objects, or toArray throws ArrayStoreException. A
	 * null or empty list leaves the array null, and every lookup below treats that as having no
	 * templates.
	 */
	public RepositoryData(RepInfo repInfo, ArrayList tempList) {
		this.repInfo = repInfo;
		if((tempList != null) && (tempList.size() > 0)){
			tempRepInfo = (TemplateRepInfo[])tempList.toArray(new TemplateRepInfo[0]);
		}
	}
	
	public RepInfo getCurrentRepository() {
		return repInfo;
	}
	
	/**
	 * Returns null, not an empty array, when no templates were given. Otherwise it returns one
	 * server name per template, in list order.
	 */
	public String[] getSupportedServers() {
		String servers [] = null;
		if(tempRepInfo != null) {
			servers = new String[tempRepInfo.length];
			for(int i =0; i < tempRepInfo.length; i++) {
				servers[i] = tempRepInfo[i].getServer();
			}
			return servers;
		} else {
			return servers;
		}
	}
	
	/**
	 * Searches in list order and returns the first template whose server equals the name, so later
	 * entries with the same server name are never reached. The comparison is case-sensitive.
	 */
	public String getDriverTemplate(String serverName){
		if(serverName == null ) {
			return null;
		}
		if(tempRepInfo != null) {
			for(int i =0; i < tempRepInfo.length; i++) {
			 if(serverName.equals(tempRepInfo[i].getServer())){
				 // Found the matching server.
				 return tempRepInfo[i].getDriver();
			 }
			}
			//No Templates for the given server was found.
			return null;
		} else {
			//No templates...
			return null;
		}
	}
	
/**
 * Uses the same first-match search as getDriverTemplate but returns the URL part.
 */
public String getURLTemplate(String serverName){
		if(serverName == null ) {
			return null;
		}
		if(tempRepInfo != null) {
			for(int i =0; i < tempRepInfo.length; i++) {
			 if(serverName.equals(tempRepInfo[i].getServer())){
				 // Found the matching server.
				 return tempRepInfo[i].getURL();
			 }
			}
			//No Templates for the given server was found.
			return null;
		} else {
			//No templates...
			return null;
		}
	}

}
