/*
 * Holds the constraints parsed for one property: a numeric type code, an optional minimum and
 * maximum, a de-duplicated list of allowed values, a default and a pattern key. Allowed values
 * added together with a PropertyGroup also record that group under the upper-cased value. Callers
 * can then ask, case-insensitively, which groups a chosen value brings in.
 */
package com.lanronia.dt.shared.parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores information from property definition for a single property.
 */
public class Restriction {

  // Type code as returned by TypeConverter.getJavaType (1 boolean, 2 integer, 3 decimal, 4 string)
  private int dataType;
  /**
   * NaN marks an unset bound, which hasMinValue and hasMaxValue test for, so setting NaN clears a
   * bound.
   */
  private double minValue = Double.NaN;
  private double maxValue = Double.NaN;

  private List allowedValues = new LinkedList();
  private String defaultValue;
  private String patternKey;

  // Intentionally nonfinal, only non-null if required
  private HashMap includeGroups;
  /**
   * Initialize the data type for this restriction (property)
   */
  public void setDataType(int type) {
    this.dataType = type;
  }

  public int getDataType() {
    return this.dataType;
  }

  public String getDataTypeAsString() {
    // These are upper-case names for the codes TypeConverter maps; any other code, including the
    // -1 it returns for unknown types, gives UNSPECIFIED.
    switch( dataType ) {
    case 1:
      return "BOOLEAN";
    case 2:
      return "INTEGER";
    case 3:
      return "DECIMAL";
    case 4:
      return "STRING";
    default:
      return "UNSPECIFIED";
    }
    
  }
  public void setMinValue(double min) {
    this.minValue = min;
  }

  public double getMinValue() {
    return this.minValue;
  }

  public boolean hasMinValue() {
    return !( new Double(minValue)).isNaN();
  }

  public void setMaxValue(double max) {
    this.maxValue = max;
  }

  public double getMaxValue() {
    return this.maxValue;
  }

  public boolean hasMaxValue() {
    return !( new Double(maxValue)).isNaN();
  }

  public void addAllowedValue(String value) {
    // Duplicates are dropped by a linear contains check, so the order of first occurrences is
    // kept.
    if( !this.allowedValues.contains(value) ) {
      this.allowedValues.add(value);
    }
  }

  public void addAllowedValue(String value, PropertyGroup pg) {
    // The value is upper-cased before it is stored, so values added this way appear upper-case in
    // the allowed list, while the plain overload keeps the caller's case.
    value = value.toUpperCase();
    addAllowedValue(value);
    if (includeGroups == null)
      includeGroups = new HashMap();
    
    ArrayList list = (ArrayList)includeGroups.get(value);
    if (list == null) {
      list = new ArrayList();
      includeGroups.put(value, list);
    }
    // The same group can be appended more than once for one value, since no duplicate check is
    // made here.
    list.add(pg);
  }
  
  public List getAllowedValues() {
    // Returns the internal list itself, so changes made by the caller affect this restriction.
    return this.allowedValues;
  }

  public boolean hasAllowedValues() {
    if( this.allowedValues.size() > 0 ) {
      return true;
    }
    return false;
  }

  public void setDefaultValue(String defVal) {
    this.defaultValue = defVal;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public void setPatternKey(String patternKey) {
    this.patternKey = patternKey;
  }

  public String getPatternKey() {
    return this.patternKey;
  }

  public boolean hasPattern() {
    return this.patternKey != null;
  }

  /**
   * Returns null when the value has no groups, whereas getAllIncludedPropertyGroups returns an
   * empty array in that case.
   */
  public PropertyGroup[] getIncludedPropertyGroup(String value) {
    if (hasIncludedPropertyGroup(value)) {
      value = value.toUpperCase();
      
      ArrayList list = (ArrayList)includeGroups.get(value);
      int size = list.size();
      PropertyGroup[] pgList = new PropertyGroup[size];
      for (int i = 0; i < size; i ++)
        pgList[i] = (PropertyGroup)list.get(i);
      
      return pgList;
    } else
      return null;
    
  }
  
  /**
   * Flattens the group lists of every value in HashMap order, so a group registered under two
   * values appears twice.
   */
  public PropertyGroup[] getAllIncludedPropertyGroups() {
    if (includeGroups == null)
      return new PropertyGroup[0];
    
    Collection col = includeGroups.values();
    Iterator iter = col.iterator();
    ArrayList pgList = new ArrayList();
    
    while (iter.hasNext()) {
      ArrayList pgArray = (ArrayList)iter.next();
      for (int i = 0; i < pgArray.size(); i ++)
        pgList.add(pgArray.get(i));
    }

    return (PropertyGroup[])pgList.toArray(new PropertyGroup[0]);
  }
  
  public boolean hasIncludedPropertyGroup(String value) {
    if (includeGroups != null) {
      value = value.toUpperCase();
      return includeGroups.containsKey(value);
    } else
      return false;
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer("Data type: ");
    sb.append( TypeConverter.getTypeString( dataType ) );

    if( defaultValue != null )
      sb.append(", DefaultValue: ").append(defaultValue);

    sb.append(", Min-Max Values : ");
    // With min 1 and no max this prints 1.0-none; with both unset it prints none-none.
    sb.append(hasMinValue() ? String.valueOf(minValue) + "-" : "none-");
    sb.append(hasMaxValue() ? "" + maxValue : "none");

    sb.append("\nAllowed values  : ");
    if( hasAllowedValues() ) {
      Object[] vals = allowedValues.toArray();
      sb.append(vals[0]);
      for( int i = 1; i < vals.length; ++i ) {
        sb.append(",").append(vals[i]);
      }
      sb.append("\n");
    }
    else sb.append("none.\n");
    return sb.toString();
  }
}
