package com.lanronia.dt.console.communication.util;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Holds untyped properties and properties grouped by usage type.
 */
public class DTProperties {

    // Properties grouped by usage type, referred during run time.
    private Hashtable typeProps;

    // Properties without a usage type.
    private Properties props;

    /**
     * The untyped table is created on the first write.
     */
    private void setProperty(String key, String value){
        if(props == null){
            props = new Properties();
        }
        props.setProperty(key, value);
    }

    /**
     * Returns null until some untyped property is set.
     */
    private String getProperty(String key){
        if(props == null){
            return null;
        }
        return props.getProperty(key);
    }

    /**
     * API to set property.
     * 
     * @param key
     * @param value
     * @param usageType
     */
    public void setProperty(String key, String value, String usageType){
        // A null usage type stores the property in the untyped table.
        if(usageType == null){
            setProperty(key, value);
        }else {
            if(typeProps == null){
                typeProps = new Hashtable();
            }

            Properties lProps = (Properties)typeProps.get(usageType);
            if(lProps == null){
                lProps = new Properties();
            }
            lProps.setProperty(key, value);
            // Storing the group back is what registers a newly created group. For an existing
            // group it replaces the entry with the same object.
            typeProps.put(usageType, lProps);
        }
    }

    /**
     * API to get property with usage type.
     * 
     * @param key
     * @param usageType
     * @return the property value, or null if not found
     */
    public String getProperty(String key, String usageType){
        if(usageType == null)
            return getProperty(key);
        
        if(typeProps != null) {
            Properties lProp = (Properties)typeProps.get(usageType);
            if(lProp!=null)
                return lProp.getProperty(key);
        }

        return null;
    }
    
    /**
     * API to get Properties with usage type.
     * 
     * @return the properties of the given type, or the untyped properties if tagName is null
     */
    public Properties getProperties(String tagName){
    	if(tagName == null)
    		return this.props;
    	if(typeProps != null)
    		return (Properties)typeProps.get(tagName);
    	return null;
    }
    
    /**
     * API to get all Properties grouped by usage type.
     * 
     * @return the table of usage type to Properties
     */
    public Hashtable getRuntimeProperties(){
    	// The live table of group name to Properties, or null if no typed property was ever set.
    	return typeProps;
    }
    
    /**
     * Later typed writes go into this table. Its values must be Properties, or the casts in the
     * getters fail.
     */
    public void setRuntimeProperties(Hashtable ht){
    	typeProps = ht;
    }

    /**
     * API to set the Properties.
     * 
     * @param props
     */
    public void setProperties(Properties props){
        // Passing null makes untyped lookups return null again.
        this.props = props;
    }
    
    @Override
	public String toString() {
		// Untyped properties come first, then the typed groups, with no separator.
		StringBuffer sb = new StringBuffer();
		if(this.props!=null)
			sb.append(this.props);
		if(this.typeProps!=null)
			sb.append(this.typeProps);
		return sb.toString();	
	}
}
