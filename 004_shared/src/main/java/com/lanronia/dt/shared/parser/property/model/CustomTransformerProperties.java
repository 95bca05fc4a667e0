package com.lanronia.dt.shared.parser.property.model;

import com.lanronia.dt.shared.parser.ParsingFailedException;
import com.lanronia.dt.shared.parser.PropertyGroup;
import com.lanronia.dt.shared.parser.capability.TransformerCapabilityInfo;
import com.lanronia.dt.shared.parser.capability.TransformerCapabilityLoader;

import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Properties;

/**
 * A <code>CustomTransformerProperties</code> represents each transformer and wrap
 * the transformer properties, Its name and corresponding PropertyGroup element in TransformerCapability file.
 *
 *
 */
public class CustomTransformerProperties
{
    /**
     * The name is both the lookup key for the capability definition and the start of every merged
     * key.
     */
    private String name; //The transformer name

    private String instanceId;
    /**
     * A <code> Properties</code> instance which contains the transformer properties.
     */
    private Properties properties;

    /**
     * Runtime properties live in a separate table. getProperty, containsKey, remove and
     * mergeProperties never touch it.
     */
    private Properties runtimeProperties;
    /**
     * A <code> PropertyGroup</code> instance which contains the transformer property group definition
     * from TransformerCapability file.
     */
    private PropertyGroup propGroupDef;

    /**
     * Overloaded constructor
     * Constructor for <code> CustomTransformerProperties</code>
     * @param name the name of the transformer.
     */
    public CustomTransformerProperties(String name)
    {
        this(name, null);
    }

    /**
     * Overloaded constructor
     * Constructor for <code> CustomTransformerProperties</code>
     * @param name the name of the transformer.
     * @param instanceId the id of this transformer instance, or null.
     */
    public CustomTransformerProperties(String name, String instanceId)
    {
        this.name = name;
        this.instanceId = instanceId;
        // Both tables start empty and non-null, so their getters never return null.
        properties = new Properties();
        runtimeProperties = new Properties();
    }

    /**
     * Functions that stores the transformer property.
     * @param name String representing the property name.
     * @param value String representing the property value.
     */
    public void putProperty(String name, String value)
    {
        // Properties is a Hashtable, so a null name or value throws NullPointerException.
        properties.put(name, value);
    }

    public void putRuntimeProperty(String name, String value)
    {
        runtimeProperties.put(name, value);
    }

    /**
     * Gets the property for a name passed.
     * @param name the name of the property whose value is required.
     * @return a <code> String </code> repesenting a property.
     */
    public String getProperty(String name)
    {
        // The cast assumes only String values were stored. A non-String value added through
        // getProperties() makes this throw ClassCastException.
        return (String) properties.get(name);
    }

    public String getRuntimeProperty(String name)
    {
        return (String) runtimeProperties.get(name);
    }

    /**
     * Gets list of all properties.
     * @return a <code> Properties </code> object containing the properties.
     */
    public Properties getProperties()
    {
        return properties;
    }

    public Properties getRuntimeProperties()
    {
        return runtimeProperties;
    }

    /**
     * Gets the name of the transformer.
     * @return a String representing the transformer name.
     */
    public String getName()
    {
        return name;
    }
    /**
     * Gets the prefix to be used for this transformer when computing keys. If the id is assigned then the name
     * plus id would be unique. If the id is absent then the name itself would be unique.
     * @return String - propertyPrefix
     */
    public String getPrefix()
    {
        // Example: name "Sorter" with instance id "2" gives "Sorter#2"; with no id it gives
        // "Sorter".
        String prefix = name;
        if(instanceId!=null){
            prefix+="#"+instanceId;
        }
        return prefix;
    }

    /**
     * This method, using the TransformerCapabilityLoader, retrieves the transformer property
     * definition.
     */
    public void loadPropertyDefinition()throws FileNotFoundException, ParsingFailedException
    {

        // propGroupDef stays null until this runs, so getPropertyDefinition() returns null before
        // it.
        TransformerCapabilityInfo info =
            TransformerCapabilityLoader.getInstance().getTransformerCapability(name);
        /*getting the PropertyGroup element for that particular transformer
         * from the TrasnformerCapability file*/
        propGroupDef = info.getPropertyGroup();
    }
    /**
     *
     * @param ctProps properties passed from the outside to merge/over ride the default properties from repository
     * @param compProps properties merged with all transformers
     */
    public void mergeProperties(Properties ctProps, Properties compProps)
    {
        // Over ride component level properties here.
        //overriding common properties
        Iterator ite= ctProps.keySet().iterator();
        // Example: prefix "Sorter#2" and ctProps key "order" write "Sorter#2#order" into
        // compProps. Existing entries with that key are overwritten. ctProps and this object's own
        // tables are left unchanged.
        while(ite.hasNext()){
            String key = (String) ite.next();
            compProps.put(getPrefix()+"#"+key, ctProps.get(key));
        }
    }

    /**
     * This method gets the PropertyGroup definition loaded from the transformer capability for the CustomTransformer.
     * @return PropertyGroup instance containing the PropertyGroup definition
     * for the custom tranformer.
     */
    public PropertyGroup getPropertyDefinition()
    {
        return propGroupDef;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    /**
     * This method is delegates to the Properties class, and checks if the given key is contained in the properties
     * @param key - Key to check
     * @return true if the key exists in the Collection, else false
     */
    public boolean containsKey(String key)
    {
        // Checks the main properties only, not the runtime ones.
        return properties.containsKey(key);
    }

    /**
     * This method removes the key from the collection.
     * @param key Key to be removed
     * @return the value of the key if found and null if not.
     */
    public Object remove(String key)
    {
        return properties.remove(key);
    }
}
