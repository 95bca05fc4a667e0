package com.lanronia.dt.shared.parser.config;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.util.xml.XMLException;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class representing component information from the DTComponentRegistry.xml file.
 * It is being used to lookup capability file names for components.
 */
public final class ComponentRegistry extends DefaultHandler 
{
    /**
     * Class to represent a single ComponentRegistry Info
     * Info will consist of component name, capability file name, custom component flag
     * and display name
     */
    public static class ComponentRegistryInfo 
    {
        /**
         * component name from the component registry file
         */
        private String name;
        
        /**
         * capability file name for the component
         */
        private String capabilityFile;
        
        /**
         * flag represents that component is custom component or not
         */
        private boolean isCustomComponent = false;
        
        /**
         * The NLS tokenized display name
         */
        private String displayName;
        
        /**
         * Constructor
         * 
         * @param name - component name
         */
        public ComponentRegistryInfo(String name) 
        {
            this.name = name;
        }
        
        /**
         * Default Constructor
         */
        public ComponentRegistryInfo() 
        {
            
        }
        
        /**
         * Get the Component File 
         * 
         * @return the name of the capability file for the component
         */
        public String getCapabilityFile() 
        {
            return capabilityFile;
        }
        
        /**
         * Sets the capability file name
         * 
         * @param file the capabilityFile to set
         */
        public void setCapabilityFile(String file) 
        {
            capabilityFile = file;
        }

        
        
        /**
         * Get the NLS tokenized display name
         * 
         * @return NLS tokenized display name, or the component name if none is set
         */
        public String getDisplayName() 
        {
            return (this.displayName == null)?name:this.displayName;
        }
        
        /**
         * Sets the NLS tokenized display name
         * 
         * @param displayName NLS tokenized display name
         */
        public void setDisplayName(String displayName) 
        {
            this.displayName=displayName;
        }

        
        
        
        /**
         * flag represents that component is custom component or not
         * 
         * @return boolean indicating if component is custom or not
         */
        public boolean isCustomComponent() 
        {
            return isCustomComponent;
        }
        
        /**
         * sets flag represents that component is custom component or not
         * if true then it is a custom component
         * 
         * @param customComponent
         */
        public void setCustomComponent(boolean customComponent) 
        {
            isCustomComponent = customComponent;
        }


      
       /**
        * get component name
        * 
        * @return component name
        */
       public String getName() 
       {
           return name;
       }       
               
       /**
         * set component name
         * 
         * @param name
         */
        public void setName(String name) 
        {
            this.name = name;
        }
        
        /** 
         * {@inheritDoc}
         */
        @Override
        public String toString() 
        {
            // A component without a capability file prints as "[name:null]".
            StringBuilder str = new StringBuilder("["); //$NON-NLS-1$
            str.append(this.name);
            str.append(":"); //$NON-NLS-1$
            str.append(this.capabilityFile);
            str.append("]"); //$NON-NLS-1$
            
            return str.toString(); 
        }
    }
    
    /**
     * List of components and their corresponding info.
     */
    private Hashtable componentsList;
    
    /**
     * Static Instance of Component registry.
     */
    private static ComponentRegistry componentRegistry;
    
    /**
     * Private default Constructor
     */
    private ComponentRegistry() 
    {
    }
    
    /**
     * Creates and returns the static instance of this Class.
     * 
     * @return {@link ComponentRegistry}
     */
    public static ComponentRegistry getInstance() 
    {
        // The outer check skips locking once the instance exists. The inner check, made while
        // holding the class lock, keeps two threads that both saw null from each creating an
        // instance.
        if (componentRegistry == null) 
        {
            synchronized (ComponentRegistry.class) 
            {
                if (componentRegistry == null) 
                {
                    componentRegistry = new ComponentRegistry();
                }
            }
        }
        return componentRegistry;
    }
    
    /**
     * Returns the {@link Hashtable} containing all the Components. If not already loaded then loads it.
     * 
     * @return {@link Hashtable} containing all the Components
     */
    public Hashtable getComponentsList() 
    {
        if (componentsList != null) 
        {
            return componentsList;
        }
        
        // The file is parsed at most once per instance after a component element has been seen. A
        // parse that fails partway leaves componentsList non-null with the entries read so far, so
        // no later call reloads it.
        loadFile();
        
        // When nothing was loaded, the returned empty table is not stored. Entries a caller adds
        // to it are lost, and every later call tries to load the file again.
        return (componentsList != null) ? componentsList : new Hashtable();
    }    

    /**
     * Retrieve a {@link ComponentRegistryInfo} object specific to the component name
     * passed in.
     * 
     * @param componentName The name of the component
     * @return the {@link ComponentRegistryInfo} object containing information about
     * the requested component
     */
    public ComponentRegistryInfo getComponent(String componentName) 
    {
        // Returns null for a name not in the registry. A null componentName throws
        // NullPointerException from Hashtable.
        return (ComponentRegistryInfo) getComponentsList().get(componentName);
    }    
    
    /**
     * does the component exists
     * 
     * @param componentName component name to check
     * @return boolean indicating if component name is exists or not
     */
    public boolean containsComponent(String componentName) 
    {
        return getComponentsList().containsKey(componentName);
    }    
    
    /**
     * Reload or refresh the component registry from the file.
     */
    public void refreshComponentRegistry()
    {
        // Clearing this table makes callers that still hold the old instance reload on their next
        // lookup. The new instance starts with no table and loads the file on its first lookup,
        // through getInstance.
        componentsList=null;
        componentRegistry = null;
        componentRegistry = new ComponentRegistry();
    }

    /**
     * Returns the path to the installed DTComponentRegistry.xml 
     *
     * @return The {@link File} object referencing it
     */
    private File componentRegistryFilePath() 
    {
        // The file is looked up at the engine directory under capability/DTComponentRegistry.xml.
        return new File(SharedConstants.getDefaultEngineDir() + File.separator + "capability" //$NON-NLS-1$
                        + File.separator + "DTComponentRegistry.xml"); //$NON-NLS-1$
    }    
    
    /**
     * Loads the DTComponentRegistry.xml file into a {@link Hashtable}
     */
    private void loadFile() 
    {
        //Load the file
        XMLReader cmdReader = null;
        InputSource inputXML = null;
        try 
        {
            cmdReader = XMLUtility.getSAXParser();
        } 
        catch (XMLException e) 
        {
            // nothing is loaded if the parser cannot be created
            return;
        }
        
        // The handler must be set before parsing, so that this instance's startElement fills
        // componentsList.
        cmdReader.setContentHandler(this);
        try 
        {
            inputXML = new InputSource(new FileInputStream(componentRegistryFilePath()));
        }
        catch (FileNotFoundException e) 
        {
            // a missing component registry file is ignored
            return;
        }
        
        try 
        {
            cmdReader.parse(inputXML);
        } 
        catch (IOException e) 
        {
            // read errors are ignored; the registry keeps whatever was parsed
            return;
        } 
        catch (SAXException e) 
        {
            // same as IOException    
            return; 
        }      
    }
    
    /** 
     * Start of an element in the file
     * 
     * @param uri the namespace URI
     * @param name the local name of the element
     * @param qName the qname value
     * @param attributes the list of attributes
     * @exception SAXException on error
     */
    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes)
            throws SAXException 
    {
        if (name.equals("DTComponentInfo"))  //$NON-NLS-1$
        {
            // The table is created only on the first component element. A file with no
            // DTComponentInfo elements leaves componentsList null.
            if (componentsList == null) 
            {
                componentsList = new Hashtable();
            } 
            // Get all the information associated with the component record
            String componentName = attributes.getValue("Name");      //$NON-NLS-1$
            String capabilityFile = attributes.getValue("CapabilityFile");      //$NON-NLS-1$
            String displayName = attributes.getValue("DisplayString"); //$NON-NLS-1$
            // Only "true", in any letter case, gives true. A missing or other value gives false.
            boolean isCustomComponent = Boolean.parseBoolean(attributes.getValue("CustomComponent")); //$NON-NLS-1$
            
            ComponentRegistryInfo crInfo = new ComponentRegistryInfo(componentName);
            crInfo.setCapabilityFile(capabilityFile);
            crInfo.setCustomComponent(isCustomComponent);
            // When DisplayString is absent, no display name is set and getDisplayName falls back
            // to the component name.
            if (displayName != null) 
            {
                crInfo.setDisplayName(displayName);
            }
            
            // A later element with the same Name replaces the earlier entry. Every element needs a
            // Name, because Hashtable throws NullPointerException on a null key.
            componentsList.put(componentName, crInfo);
        }
    }
}
