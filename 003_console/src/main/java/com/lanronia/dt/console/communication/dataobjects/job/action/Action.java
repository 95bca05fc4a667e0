/*
 * Holds one job-node action: its name, its type, properties kept in a DTProperties and grouped by
 * property type, and two comma-joined dependency lists (actions and preconditions). Every
 * dependency added through any dependency setter is also appended to condsList, and getCondition
 * builds an "&&" expression from that list and caches it. The property store is created on the
 * first property write, so property reads return null until a setter has run. Once a condition is
 * cached or set, later dependency additions no longer change it.
 */
package com.lanronia.dt.console.communication.dataobjects.job.action;

import com.lanronia.dt.console.communication.util.DTProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Action of a job node with its type, name, properties and dependencies.
 */
public class Action {

  /**
   * Used both to join and to split dependency names, so a name that contains a comma would come
   * back as several entries.
   */
  private static final String DELIM = ",";

  private String name = null, type = null;

  /**
   * Created by the first property setter; while it is null every property getter returns null and
   * both has-methods return false.
   */
  private DTProperties properties = null;

  /** Action or composite dependency list. */
  private StringBuffer dependantPreConditions = null, dependantActions = null;

  private boolean actionCompleted = false;

  /**
   * Cached condition expression; getCondition rebuilds it only while it is null.
   */
  private String condition = null;

  /**
   * Every dependency name in the order it was added, actions and preconditions mixed and
   * duplicates kept; the unset methods do not clear it.
   */
  private List condsList;

  /**
   * Action name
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
   * get action type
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
   * @param propertyType - Design or Runtime property.
   */
  public void setProperty(String propertyName, String propertyValue, String propertyType) {
    if (properties == null) properties = new DTProperties();
    properties.setProperty(propertyName, propertyValue, propertyType);
  }

  /**
   * get property
   * 
   * @param propertyName - Name String
   * @return Value String
   */
  public String getProperty(String propertyName) {
    return getProperty(propertyName, null);
  }

  /**
   * get property
   * 
   * @param propertyName - Name String
   * @param propertyType - Design or Runtime property.
   * @return Value String
   */
  public String getProperty(String propertyName, String propertyType) {
    // The single-argument overload passes null as the type, and DTProperties decides what a null
    // type selects.
    return properties == null ? null : properties.getProperty(propertyName, propertyType);
  }

  public Properties getProperties(String propertyType) {
    return properties == null ? null : properties.getProperties(propertyType);
  }

  /**
   * set properties
   * 
   * @param properties - all properties
   */
  public void setProperties(Properties properties) {
    if (this.properties == null) this.properties = new DTProperties();
    this.properties.setProperties(properties);
  }

  /**
   * get properties
   * 
   * @return properties
   */
  public Properties getProperties() {
    return properties == null ? null : properties.getProperties(null);
  }

  public void setRuntimeProperties(Hashtable properties) {
    if (this.properties == null) this.properties = new DTProperties();
    this.properties.setRuntimeProperties(properties);
  }

  public Hashtable getRuntimeProperties() {
    return properties == null ? null : properties.getRuntimeProperties();
  }

  /**
   * get dependant actions
   * 
   * @return dependants
   */
  public String getDependantActions() {
    // An empty buffer is treated the same as no dependencies, so callers get null rather than "".
    return dependantActions == null || dependantActions.length() <= 0 ? null : dependantActions
        .toString();
  }

  /**
   * getDependantActionsAsArray
   * 
   * @return array dependant actions
   */
  public String[] getDependantActionsAsArray() {
    ArrayList depActions = null;
    if (dependantActions != null) {
      // StringTokenizer skips empty tokens, so "a,,b" gives two entries and a string of only
      // commas gives none.
      StringTokenizer st = new StringTokenizer(dependantActions.toString(), DELIM);
      int count = st.countTokens();
      if (count > 0) {
        depActions = new ArrayList();
        while (st.hasMoreTokens())
          depActions.add(st.nextToken());
      }
    }

    // Never returns null; an empty array stands for no dependencies.
    return depActions != null ? (String[]) depActions.toArray(new String[0]) : new String[0];
  }

  /**
   * Set dependant actions
   * 
   * @param depActions comma separated action names
   */
  public void setDependantActions(String depActions) {
    // Splits on commas, e.g. "a,b" becomes {"a","b"}, then delegates so both overloads share the
    // append logic.
    StringTokenizer stDepActions = new StringTokenizer(depActions, DELIM);
    String[] actions = new String[stDepActions.countTokens()];
    for (int i = 0; stDepActions.hasMoreTokens(); i++)
      actions[i] = stDepActions.nextToken();
    setDependantActions(actions);
  }

  /**
   * Set dependant actions
   * 
   * @param depActions
   */
  public void setDependantActions(String[] depActions) {
    // Appends rather than replaces: {"a"} followed by {"b"} leaves "a,b", and each name also goes
    // into condsList.
    if (dependantActions == null) dependantActions = new StringBuffer();
    for (int i = 0; i < depActions.length; i++) {
      // The separator goes only between entries, so the joined string has no leading comma.
      if (dependantActions.length() > 0) dependantActions.append(DELIM);
      dependantActions.append(depActions[i]);
      addToCondsList(depActions[i]);
    }
  }

  /**
   * get dependant preconditions
   * 
   * @return dependants
   */
  public String getDependantPreConditions() {
    // As with actions, an empty buffer yields null, not "".
    return dependantPreConditions == null || dependantPreConditions.length() <= 0 ? null
        : dependantPreConditions.toString();
  }

  /**
   * getDependantPreConditionsAsArray
   * 
   * @return array dependant preconditions
   */
  public String[] getDependantPreConditionsAsArray() {
    ArrayList depPreConditions = null;
    if (dependantPreConditions != null) {
      StringTokenizer st = new StringTokenizer(dependantPreConditions.toString(), DELIM);
      int count = st.countTokens();
      if (count > 0) {
        depPreConditions = new ArrayList();
        while (st.hasMoreTokens())
          depPreConditions.add(st.nextToken());
      }
    }

    // Never returns null; an empty array stands for no preconditions.
    return depPreConditions != null ? (String[]) depPreConditions.toArray(new String[0])
        : new String[0];
  }

  public boolean hasPropertyValue(String propVal) {
    boolean flag = false;
    if (properties == null) return flag;
    // Checks the same property set that getProperties() returns, comparing values without regard
    // to case; a null value in that set would fail the String cast.
    Properties props = properties.getProperties(null);
    Enumeration enm = props.elements();
    while (enm.hasMoreElements()) {
      if (((String) enm.nextElement()).equalsIgnoreCase(propVal)) {
        flag = true;
        break;
      }
    }

    return flag;
  }

  public boolean hasProperty(String prop) {
    boolean flag = false;
    if (properties == null) return flag;
    Properties props = properties.getProperties(null);
    // Matches property names without regard to case, unlike Properties.getProperty, which is
    // case-sensitive.
    Enumeration enm = props.propertyNames();
    while (enm.hasMoreElements()) {
      if (((String) enm.nextElement()).equalsIgnoreCase(prop)) {
        flag = true;
        break;
      }
    }

    return flag;
  }

  /**
   * Set dependent preconditions
   * 
   * @param depPreConditions
   */
  public void setDependantPreConditions(String depPreConditions) {
    // Same comma split as setDependantActions(String); the names are appended to any preconditions
    // already held.
    StringTokenizer stDepPCs = new StringTokenizer(depPreConditions, DELIM);
    String[] pcs = new String[stDepPCs.countTokens()];
    for (int i = 0; stDepPCs.hasMoreTokens(); i++)
      pcs[i] = stDepPCs.nextToken();
    setDependantPreConditions(pcs);
  }

  /**
   * Set dependent preconditions
   * 
   * @param depPreConditions
   */
  public void setDependantPreConditions(String[] depPreConditions) {
    if (dependantPreConditions == null) dependantPreConditions = new StringBuffer();
    for (int i = 0; i < depPreConditions.length; i++) {
      if (dependantPreConditions.length() > 0) dependantPreConditions.append(DELIM);
      dependantPreConditions.append(depPreConditions[i]);
      addToCondsList(depPreConditions[i]);
    }
  }

  /**
   * Set single dependent precondition
   * 
   * @param depPreCondition
   */
  public void setDependantPreCondition(String depPreCondition) {
    // Single-name form with the same append and condsList behaviour as the array form.
    if (dependantPreConditions == null) dependantPreConditions = new StringBuffer();
    if (dependantPreConditions.length() > 0) dependantPreConditions.append(DELIM);
    dependantPreConditions.append(depPreCondition);
    addToCondsList(depPreCondition);
  }

  /**
   * String representation
   * 
   * @return String
   */
  public String toString() {
    StringBuffer sb = new StringBuffer("Action{");
    sb.append("Name=").append(name).append(",");
    sb.append("Type=").append(type);
    // A section is printed whenever its buffer exists, even when it is empty.
    if (dependantPreConditions != null)
      sb.append(",Dependant PreConditions={").append(dependantPreConditions).append("}");
    if (dependantActions != null)
      sb.append(",Dependant Actions={").append(dependantActions).append("}");
    sb.append("Properties=").append(properties).append("}");
    return sb.toString();
  }

  public void setActionCompleted(boolean flag) {
    actionCompleted = flag;
  }

  public boolean isActionCompleted() {
    return actionCompleted;
  }

  /**
   * Adding a name here changes the built condition but not the joined dependency strings.
   */
  public void addToCondsList(String dep) {
    if (condsList == null) condsList = new ArrayList();
    condsList.add(dep);
  }

  public String getCondition() {
    // Builds once from condsList, e.g. ["a","b"] gives "a && b". The result is cached, so later
    // additions are not reflected unless setCondition(null) clears the cache.
    if (condition == null) {
      StringBuffer cond = null;
      if ((condsList != null) && (condsList.size() > 0)) {
        cond = new StringBuffer();
        String dependentName = null;
        for (Iterator iter = condsList.iterator(); iter.hasNext();) {
          dependentName = (String) iter.next();
          if (cond.length() > 0) cond.append(" && ");
          cond.append(dependentName);
        }
      }
      // With no names collected, condition stays null and the next call tries again.
      condition = cond != null ? cond.toString() : null;
    }
    return condition;
  }

  public boolean isConditionSpecified() {
    // Does not build the condition: this is true only after getCondition produced a non-null value
    // or setCondition set one.
    if (condition != null) return true;
    return false;
  }

  /**
   * Overrides or clears the cache; passing null makes the next getCondition rebuild from
   * condsList.
   */
  public void setCondition(String cond) {
    condition = cond;
  }

  public List getCondsList() {
    return condsList;
  }

  /**
   * Only the joined string is dropped; the names stay in condsList and remain in any condition
   * built later.
   */
  public void unsetDependantPreConditions() {
    dependantPreConditions = null;
  }

  /**
   * As with preconditions, condsList still holds these names.
   */
  public void unsetDependantActions() {
    dependantActions = null;
  }
}
