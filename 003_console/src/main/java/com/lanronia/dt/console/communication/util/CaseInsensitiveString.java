package com.lanronia.dt.console.communication.util;

import java.io.Serializable;

/**
 * This class represents string which will be considered case insensetive
 *      
 */
public class CaseInsensitiveString implements Serializable {
    private String str;
    
    /**
     * Constructor
     * 
     * @param str String value
     */
    public CaseInsensitiveString(String str) {
        this.str = str;
    }
    
    /**
     * Returns the value of this string
     */
    public String getString() {
        return str;
    }

    /**
     * Compares the receiver with the argument objet for case insensetive equality.
     * 
     * @return true if the string values are equal ignoring case
     */
    public boolean equals(Object obj) {
        if(obj instanceof CaseInsensitiveString) {
            CaseInsensitiveString other = (CaseInsensitiveString) obj;
            // Compares the argument's value against this one, ignoring case.
            return other.getString().equalsIgnoreCase(str);
        }
        return false;
    }
    
    /**
     * Returns the hashcode value of the receiver string
     */
    public int hashCode() {
        // Hashes the lower-cased value so strings that are equal ignoring case hash alike, e.g.
        // "Abc" and "ABC" both hash as "abc".
        return str.toLowerCase().hashCode();
    }
    
    /**
     * Returns the string value
     */
    public String toString() {
        return str;
    }
}
