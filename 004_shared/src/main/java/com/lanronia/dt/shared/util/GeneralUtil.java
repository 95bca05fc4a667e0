package com.lanronia.dt.shared.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class GeneralUtil {
	
    /**
     * compare two properties for equal keys and values.
     * 
     * @param p1
     * @param p2
     * @return true if p1 is equal to p2, false if either is null
     */
    public static boolean compareProperties(Properties p1, Properties p2) {
        // Two nulls also compare as unequal.
        if (p1 == null || p2 == null) {
            return false;
        }
           
        // Equal size plus every p1 key present in p2 with an equal value implies the key sets are
        // identical. Defaults are not counted in size or keys.
        if (p1.size() != p2.size()) { 
            return false;
        }          
     
        Enumeration keys = p1.keys();
        while (keys.hasMoreElements()) {
        		// Assumes String keys; any other key type throws ClassCastException.
        		String key1 = (String) keys.nextElement();
        		if (!p2.containsKey(key1)) {
        			return false;
        		}
        		 
        		String value1 = p1.getProperty(key1);
        		String value2 = p2.getProperty(key1);
        
            if (GeneralUtil.compareValues(value1, value2) == false) {
                return false;
            }
        }
        
        return true;    
    }

    /**
     * compare two string values for property, element and attribute difference calculation.
     * 
     * @param value1
     * @param value2
     * @return true if value1 is equal to value2
     */
    public static boolean compareValues(String value1, String value2) {
        if (value1 == null && value2 == null) {
            return true;
        } else if ((value1 == null && value2 != null) || (value1 != null && value2 == null)) {
            return false;
        } else if (!(value1.equals(value2))) {
            return false;
        }  
        return true;
    }   
    
    /**
     * merge two properties
     * 
     * @param fromProperties
     * @param toProperties
     */
    public static void mergeProperties(Properties fromProperties, Properties toProperties) {
    	   // Defaults of fromProperties are not copied. Existing keys in toProperties are
    	   // overwritten. A value that is not a String reads as null and makes setProperty throw.
    	   Iterator ite = fromProperties.keySet().iterator();
    	   while (ite.hasNext()) { 
    		   String key = (String) ite.next();    		   
    		   toProperties.setProperty(key, fromProperties.getProperty(key));    		   
    	   }   	
    }
    
    /**
     * Convert an array of objects into a List
     * 
     * @param cols array of objects
     * @return List
     */
    public static List toList(Object[] cols) {
    		List colList = new ArrayList();
    		// A null array throws NullPointerException; null elements are kept.
    		for (int i=0; i<cols.length; i++) {
    			colList.add(cols[i]);
    		}
    		return colList;
    }
}
