package com.lanronia.dt.console.communication.dataobjects.job.precondition;

import java.util.Properties;

/**
 * Precondition of a job node with its type, name and properties.
 */
public class PreCondition {

  private String name = null, type = null;

  /**
   * Created on the first setProperty call; setProperties stores the caller's object itself, so
   * later changes made through either reference are shared.
   */
  private Properties preConditionProperties = null;

  /**
   * get name
   * 
   * @return Name String
   */
  public String getName() {
    return name;
  }

  /**
   * set name
   * 
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * get precondition type
   * 
   * @return Type String
   */
  public String getType() {
    return type;
  }

  /**
   * set type
   * 
   * @param type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * set property
   * 
   * @param propertyName - Name String
   * @param propertyValue - Value String
   */
  public void setProperty(String propertyName, String propertyValue) {
    if (preConditionProperties == null) preConditionProperties = new Properties();
    preConditionProperties.setProperty(propertyName, propertyValue);
  }

  /**
   * get property
   * 
   * @param propertyName - Name String
   * @return Value String
   */
  public String getProperty(String propertyName) {
    // Null until a property has been set, or after setProperties(null).
    if (preConditionProperties == null)
      return null;
    else
      return preConditionProperties.getProperty(propertyName);
  }

  /**
   * set properties
   * 
   * @param preConditionProperties - all properties
   */
  public void setProperties(Properties preConditionProperties) {
    this.preConditionProperties = preConditionProperties;
  }

  /**
   * get properties
   * 
   * @return properties
   */
  public Properties getProperties() {
    // Returns the stored object itself, or null if none was set; changes made to it alter this
    // precondition.
    return preConditionProperties;
  }

  /**
   * string representation
   * 
   * @return String
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("PreCondition{");
    sb.append("Name=").append(name).append(",");
    sb.append("Type=").append(type);
    sb.append(",Properties=").append(preConditionProperties);
    sb.append("}");
    return sb.toString();
  }
}
