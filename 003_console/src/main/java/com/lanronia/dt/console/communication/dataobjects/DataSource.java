package com.lanronia.dt.console.communication.dataobjects;

import java.util.HashMap;

 /**
  * Describes a source or target component of a task. The properties map stays null until
  * setProperties is called.
  */
 public class DataSource
 {
 	
 	private String compId;
 	private String compType;
 	private HashMap props;
 	
 	/**
 	* Returns the component id of the data source.
 	*/
 	 public String getComponentId()
 	 {
 	 	return compId;
 	 }

 	/**
 	* sets the component id of the data source.
 	*/ 	
 	 public void setComponentId(String compId)
 	 {
 	 	this.compId=compId;
 	 }

 	/**
 	* Returns the component type of the data source.
 	*/
 	 public String getComponentType()
 	 {
 	 	return compType;
 	 }

 	/**
 	* sets the component type of the data source.
 	*/
 	 public void setComponentType(String compType)
 	 {
 	 	this.compType=compType;
 	 }
 	
 	 /**
 	 * Returns the Properties of the data source.
 	 */
 	public HashMap getProperties()
 	{
 		// Returns the stored map itself, so a caller's changes affect this object.
 		return props;
 	}
 	/**
 	 * sets the Properties of the data source.
 	 */
 	public void setProperties(HashMap props)
 	{
 		this.props=props;
 	}
 	
 	/**
 	 * Writes to standard output; the map is printed with HashMap.toString.
 	 */
 	public void testPrint()
 	{
 		System.out.println("Component id : "+compId);
		System.out.println("Component Type : "+compType);
		System.out.println("Properties : "+props);
 	}
 }
