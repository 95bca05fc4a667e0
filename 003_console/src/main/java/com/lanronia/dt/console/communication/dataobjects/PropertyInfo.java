package com.lanronia.dt.console.communication.dataobjects;

/**
 * This class holds the name of a Property Group property.
 */
public class PropertyInfo {
	
	/**
	 * Property Name.
	 */
	private String propertyName;

	/**
	 * This method sets the Property Name for the object.
	 * @param propName
	 */
	public void setPropertyName(String propName) {
		this.propertyName = propName;
	}
	
	/**
	 * This method returns the PropertyName for the object.
	 * @return
	 */
	public String getPropertyName() {
		// Null until setPropertyName is called, because no initializer sets it.
		return this.propertyName;
	}
}
