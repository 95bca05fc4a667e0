/*
 * Holds the settings read for one language: class names for each port and each facility, keyed by
 * name, and a Properties set per facility.
 */
package com.lanronia.dt.shared.parser.sql;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * ParsingConfiguration represents the output of a parsed configuration file record.
 */
public class ParsingConfiguration {

	String languageType;
	/**
	 * Hashtable rejects null keys and values, so each setter throws NullPointerException on a null
	 * name, directive or options.
	 */
	Hashtable portsInstantiationDirective = new Hashtable();
	Hashtable facilityInstantiationDirective = new Hashtable();
	Hashtable facilityOptions = new Hashtable();

	public ParsingConfiguration() {
	}

	public void setLanguageType(String langType){
		this.languageType = langType;
	}
	public String getLanguageType(){
		return this.languageType;
	}

	public void setPortInstantiationDirective(String portName, String instDirective){
		portsInstantiationDirective.put(portName, instDirective);
	}

	public String getPortInstantiationDirective(String portName){
		return (String) portsInstantiationDirective.get(portName);
	}

	/**
	 * Ports come back in hashtable order, not the order they were set.
	 */
	public Enumeration getPortNames(){
		return portsInstantiationDirective.keys();
	}

	public boolean isPortRegistered(String portName){
		return portsInstantiationDirective.containsKey(portName);
	}

	public void setFacilityInstantiationDirective(String facilityName, String instDirective){
		facilityInstantiationDirective.put(facilityName, instDirective);
	}

	public String getFacilityInstantiationDirective(String facilityName){
		return (String) facilityInstantiationDirective.get(facilityName);
	}

	public Enumeration getFacilityNames(){
		return facilityInstantiationDirective.keys();
	}

	/**
	 * Stores the given object itself, so later changes to it are seen by getFacilityOptions.
	 */
	public void setFacilityOptions(String facilityName, Properties options){
		this.facilityOptions.put(facilityName, options);
	}

	/**
	 * Returns null for a facility with no options set.
	 */
	public Properties getFacilityOptions(String facilityName){
		return (Properties) this.facilityOptions.get(facilityName);
	}
}
