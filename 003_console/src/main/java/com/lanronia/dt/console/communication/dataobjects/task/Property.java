package com.lanronia.dt.console.communication.dataobjects.task;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <CODE>Property</CODE> class is used to store name value pair.
 *
 */
public class Property implements Serializable {

	private String name;

	private String value;
	/*Constructor of class <classname >Property</CLASSNAME>
	 *<R> Creates an empty property.</R>
	 */
	public Property() {}

	/**Constructor of class <classname >Property</CLASSNAME>
	 *<R> Creates a property with the given name and value.</R>
	 * @param sName name of property to set
	 * @param sValue Value for the given property to set
	 */
	public Property(String sName, String sValue) throws PropertyException {
		setName(sName);
		setValue(sValue);

	}

	/**Get the value of name
	 *<R> This method should be called  if we want to get the value of name.</R>
	 * @return returns the value of name
	 */
	public String getName() {
		return name;
	}

	/**set the value of name
	 *<R> This method should be called  to set the value of name.</R>
	 * @param newName name for this property, must be non-null and non-empty
	 */
	public void setName(String newName) throws PropertyException {
		// The name must be non-null and non-empty; the value may be null.
		if (newName != null && newName.length() > 0){
			this.name = newName;
		}	else {
			throw new PropertyException("Null or zero-length name passed");
		}
	}


	/**set the value of Value.
	 *<R> This method should be called to set the value of value.</R>
	 * @param newValue value for this property
	 */
	public void setValue(String newValue)
			throws PropertyException
			{
		value = newValue;
			}

	/**Get the  value of Value.
	 *<R> This method should be called to  get the value of value.</R>
	 * @return returns the value of value
	 */
	public String getValue() {
		return value;
	}

	public String toString() {
		String s = "(" + name + ", " + value + ")";
		return s;
	}

	/**
	 * Check for object equality
	 * If all properties and values match then it is
	 * considered equal as long as the incoming parameter
	 * is non null and is a property instance.
	 * @param oValue the property to compare to
	 * @return true if instance member variables match, false otherwise
	 */
	public boolean equals(Object oValue){
		Property pProp = null;
		// instanceof is already false for null.
		boolean equal = ((oValue != null) && (oValue instanceof Property));
		String newName = null;
		String newValue = null;

		if(equal){
			pProp = (Property) oValue;
			newName = pProp.getName();
			newValue = pProp.getValue();
			// The reference check first covers the same strings and both values being null.
			equal = (newName == name) && (newValue == value);
			if(! equal){
				if(newName != null){
					equal = newName.equals(name);
				}	else {
					equal = false;
				}
				// Check the value.
				if(equal){
					// Two null values count as equal.
					equal = (newValue != null) ? newValue.equals(value) : (value == null);
				}
			}
		}
		return equal;
	}

	void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
	}

	void readObject(ObjectInputStream ois) throws ClassNotFoundException, java.io.IOException {
		ois.defaultReadObject();
	}

}
