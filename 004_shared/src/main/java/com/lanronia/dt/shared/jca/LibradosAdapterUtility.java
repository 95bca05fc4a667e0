/*
 * Supplies JCA metadata (request and response schemas, catalogs, categories) and runs business
 * methods by turning connection and interaction parameter maps into EICS descriptors and passing
 * them to an integration component. Most public methods get the manager, build a fresh component
 * bean named DUMMY, build a descriptor with getBusinessMethod or getCatalogDesc, call the
 * component, turn any returned jdom Document into text with outputString, and hand the bean back
 * through releaseIntegrationComponent. The two-argument getRequestResponseSchema instead looks up
 * an existing named component from the manager. Library exceptions are rethrown as
 * LibradosException. A static block runs once at class load: it probes for JCo, copies
 * eics.properties into system properties, then loads java.util.logging settings.
 */
package com.lanronia.dt.shared.jca;

import com.lanronia.dt.shared.util.xml.XMLException;
import com.lanronia.dt.shared.util.xml.XMLUtility;
import com.librados.eics.catalog.CatalogException;
import com.librados.eics.component.IntegrationComponent;
import com.librados.eics.component.IntegrationComponentBean;
import com.librados.eics.component.IntegrationComponentMgr;
import com.librados.eics.component.IntegrationComponentMgrFactory;
import com.librados.eics.component.IntegrationComponentNotFoundException;
import com.librados.eics.descriptor.BusinessMethodDesc;
import com.librados.eics.descriptor.CatalogDesc;
import com.librados.eics.descriptor.ConnectionDesc;
import com.librados.eics.descriptor.IntegrationComponentDesc;
import com.librados.eics.descriptor.InteractionDesc;
import com.librados.eics.descriptor.RepositoryDesc;
import com.librados.eics.exception.EICSException;
import com.librados.eics.repository.RepositoryException;
import com.librados.util.ObjectFiller;
import com.sap.mw.jco.JCO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.LogManager;

import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;

public class LibradosAdapterUtility implements IJCAMetaDataProvider {

	/**
	 * Used both as the encoding XMLOutputter declares and as the charset for decoding the output
	 * bytes in outputString. It is public and non-final, so a change affects all later output.
	 */
	public static String CONTENT_ENCODING = "UTF-8";

	/**
	 * Every bean built by getIntegrationComponent gets this as both its name and its descriptor
	 * name; it is never looked up in the manager.
	 */
	private static final String DUMMY_IC_NAME = "DUMMY";
	private static final String CONFIG_DIR = "config";

	private static final String EICS_LOGGING_FILE = "librados_logging.properties";
	/**
	 * Set only by the static block, and left false when the JCo classes cannot be linked.
	 */
	private static boolean isSAPSupported = false;
	static {
		try {
			// Calling into JCO forces its class to load; if the JCo jar is missing, a LinkageError
			// such as NoClassDefFoundError is thrown and the flag stays false.
			JCO.getVersion();
			isSAPSupported = true;
		} catch (LinkageError le) {
			// thrown by JCO.getVersion() 
		} catch (Exception e) {
			// thrown by JCO.getVersion() 
		}
		// The two loads run in this order because loadLoggingProperties reads DT_HOME from the
		// system properties, which eics.properties may have just set. Any failure is only printed,
		// so class initialisation still succeeds.
		try {
			Thread thread = Thread.currentThread();
			 ClassLoader cl = thread.getContextClassLoader();
			 loadEICSProperties(cl);
			 loadLoggingProperties();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	public static boolean isSAPSupported() {
		return isSAPSupported;
	}
	/**
	 * Finds eics.properties through the given class loader and copies each entry into the JVM-wide
	 * system properties, overwriting any existing values.
	 */
	private static void loadEICSProperties(ClassLoader cl) {
		try {

			String eicsPropertyFile = "eics.properties";
			InputStream in = cl.getResourceAsStream(eicsPropertyFile);
			// If the resource is absent, getResourceAsStream returns null and nothing is set.
			if (in != null) {
				Properties prop = new Properties();
				prop.load(in);
				Enumeration en = prop.propertyNames();
				// load eics.properties into system properties
				 while (en.hasMoreElements()) {
	                    String propertyName = (String) en.nextElement();
	                    String propertyValue = prop.getProperty(propertyName);
	                    // Keys with this prefix are inverted: display.property.foo=bar sets system
	                    // property "bar" to "foo", taking the text after the key's last dot as the
	                    // value.
	                    if (propertyName.startsWith("display.property.")) {
	                        int index = propertyName.lastIndexOf(".");
	                        if (index >= 0) {
	                            String temp = (String) propertyName.subSequence(index + 1, propertyName.length());
	                            System.setProperty(propertyValue, temp);
	                        }
	                    } else {
	                        System.setProperty(propertyName, propertyValue);
	                    }
				 }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the java.util.logging configuration with DT_HOME/config/librados_logging.properties
	 * when that file exists; otherwise the current logging setup is left unchanged.
	 */
	private static void loadLoggingProperties() {
		InputStream in = null;
		
		// If DT_HOME is unset, StringBuffer appends the text "null", giving the relative path
		// null/config/librados_logging.properties.
		StringBuffer logFileName = new StringBuffer()
			.append(System.getProperty("DT_HOME")).append(File.separator)
			.append(CONFIG_DIR).append(File.separator)
			.append(EICS_LOGGING_FILE);
		boolean fromFile = false;
		File loggingFile = new File(logFileName.toString());
		// A missing file or a directory leaves in null, so the reset below is skipped.
		if (loggingFile.exists() && !loggingFile.isDirectory()) {			
			try {
				in = new FileInputStream(loggingFile);
				fromFile = true;
			} catch (IOException e) {
				
			}
		} 
		
		if (in != null) {

			try {
				LogManager mgr = LogManager.getLogManager();
				// reset removes all current handlers and levels before the file is read, so only
				// the file's settings take effect.
				mgr.reset();
				mgr.readConfiguration(in);
			} catch (IOException ioee) {
				ioee.printStackTrace();
			}

		} 
	}

	private static void writeAgentMessage(String msg, int msgType, boolean logToConsole) {
	}
	
	/******************************************************************
	*
	* Get the REQUEST and RESPONSE schemas for the business method
	*
	* @return	String[] - request schema and response schema
	*
	* @exception	LibradosException
	*
	*/
	@Override
	public String[] getRequestResponseSchema(String eisSource, HashMap connParams, 
			HashMap interactionParams) throws LibradosException {

		// The manager is used only to release the bean at the end; the component itself is the
		// freshly built DUMMY bean.
		IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
		IntegrationComponent ic = this.getIntegrationComponent(DUMMY_IC_NAME);
		BusinessMethodDesc bmd = getBusinessMethod(eisSource, connParams, interactionParams);
		// Index 0 holds the request schema and index 1 the response schema, each as indented XML
		// text.
		String [] schemas = new String[2];
		
		try {
			schemas[0] = outputString(ic.getRequestSchema(bmd));
			schemas[1] = outputString(ic.getResponseSchema(bmd));
			
		} catch (EICSException ee) {
			throw new LibradosException(ee);
		} catch (RemoteException re) {
			throw new LibradosException(re);
		}
		icm.releaseIntegrationComponent(ic);
		return schemas;
	}

    @Override
    public String[] getRequestResponseSchema(String icName, String bmdName) throws LibradosException {
        // This overload asks the manager for an existing component by name and fetches the schemas
        // by method name, so no descriptor is built from parameter maps.
        IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
        IntegrationComponent ic = null;
        try {
            ic = icm.getIntegrationComponent(icName);
        } catch (IntegrationComponentNotFoundException infe) {
            throw new LibradosException("Unable to get Integration Component", infe);
        } catch (EICSException ee) {
            throw new LibradosException("Error in executing Adapter", ee);
        } catch (RemoteException re) {
            throw new LibradosException("Error in executing Adapter", re);
        }
        String[] schemas = new String[2];

        try {
            // XMLUtility is used here instead of outputString, so its XMLException is wrapped as
            // well.
            schemas[0] = XMLUtility.documentToString(ic.getRequestSchema(bmdName));
            schemas[1] = XMLUtility.documentToString(ic.getResponseSchema(bmdName));
        } catch (RepositoryException re) {
            throw new LibradosException(re);
        } catch (RemoteException re) {
            throw new LibradosException(re);
        } catch (XMLException dce) {
            throw new LibradosException(dce);
        }
        icm.releaseIntegrationComponent(ic);
        return schemas;
    }

	
	/******************************************************************
	*
	* Get the catalog for the given EIS source
	*
	* @return	String - catalog document
	*
	* @exception	JCAMetaDataException
	*
	*/
	@Override
	public String getCatalog(String eisSource, HashMap connParams, 
			HashMap interactionParams) throws JCAMetaDataException {
		IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
		IntegrationComponent ic = this.getIntegrationComponent(DUMMY_IC_NAME);
		// Only the repository connection is filled for a catalog; see getCatalogDesc.
		CatalogDesc desc = getCatalogDesc(eisSource, connParams, interactionParams);
		String catalog = "";
		try {
			catalog = outputString(ic.getCatalog(desc));
		} catch (CatalogException ee) {
			throw new LibradosException(ee);
		} catch (RemoteException re) {
			throw new LibradosException(re);
		} catch (Exception e) {
			e.printStackTrace();
		}
		icm.releaseIntegrationComponent(ic);
		return catalog;
	}

	
	/******************************************************************
	*
	* Returns the named category of the catalog
	*
	* @return	String - category document
	*
	* @exception	JCAMetaDataException
	*
	*/	
	@Override
	public String getCategory(String eisSource, HashMap connParams, 
			HashMap interactionParams, String categoryName) throws JCAMetaDataException {
		IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
		IntegrationComponent ic = this.getIntegrationComponent(DUMMY_IC_NAME);
		CatalogDesc desc = getCatalogDesc(eisSource, connParams, interactionParams);
		String category = "";
		try {
			if (ic == null) {
				throw new LibradosException("Integration component not initializd");
			}
			// The category is taken from the catalog described by the same repository settings as
			// getCatalog, filtered by categoryName.
			category = outputString(ic.getCategory(desc, categoryName));
		} catch (CatalogException ee) {
			throw new LibradosException(ee);
		} catch (RemoteException re) {
			throw new LibradosException(re);
		}
		icm.releaseIntegrationComponent(ic);
		return category;
	}
	
    /******************************************************************
	*
	* Get the response schema for a particular BAPI
	*
	* @return	String - response schema
	*
	* @exception	LibradosException
	*
	*/
	public static String getResponseSchema(String eisSource, HashMap connParams, 
			HashMap interactionParams) throws LibradosException {

		// Static form that returns only the response schema as text; the wrapped exception keeps
		// the original message.
		IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
		IntegrationComponent ic = getIntegrationComponent(DUMMY_IC_NAME); 
		BusinessMethodDesc bmd = getBusinessMethod(eisSource, connParams, interactionParams);

	    String schema = null;
		try {
			schema = outputString(ic.getResponseSchema(bmd));
		} catch (EICSException ee) {
			throw new LibradosException(ee.getMessage(), ee);
		} catch (RemoteException re) {
			throw new LibradosException(re.getMessage(), re);
		}
		icm.releaseIntegrationComponent(ic);
		return schema;
	}
	
	/**
	 * Returns the jdom Document as is, without turning it into text, for callers that already hold
	 * a descriptor.
	 */
	public static Document getRequestSchema(BusinessMethodDesc bmd) throws LibradosException {

		IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
		IntegrationComponent ic = getIntegrationComponent(DUMMY_IC_NAME);  
		Document doc = null;
		try {
			doc = ic.getRequestSchema(bmd);
		} catch (EICSException ee) {
			throw new LibradosException(ee);
		} catch (RemoteException re) {
			throw new LibradosException(re);
		}
		icm.releaseIntegrationComponent(ic);
		return doc;
	}
    
	public static Document getResponseSchema(BusinessMethodDesc bmd) throws LibradosException {

		IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
		IntegrationComponent ic = getIntegrationComponent(DUMMY_IC_NAME);  
		Document doc = null;
		
		try {
			doc = ic.getResponseSchema(bmd);
		} catch (EICSException ee) {
			throw new LibradosException(ee);
		} catch (RemoteException re) {
			throw new LibradosException(re);
		}
		icm.releaseIntegrationComponent(ic);
		return doc;
	}
	
    /**
     * Any failure from the component, checked or unchecked, is wrapped in LibradosException.
     */
    public static Record executeBusinessMethod(BusinessMethodDesc bmd, Record inputRecord) throws LibradosException {
        Record outputRecord = null;
        IntegrationComponentMgr icm = IntegrationComponentMgrFactory.getInstance();
        IntegrationComponent ic = getIntegrationComponent(DUMMY_IC_NAME);
        try {
            outputRecord = ic.executeBusinessMethod(bmd, inputRecord);
        } catch (Exception e) {
            throw new LibradosException(e);
        }
        icm.releaseIntegrationComponent(ic);
        return outputRecord;
    }
    
    
    /******************************************************************
	*
	* Create a BusinessMethodDesc for a particular BAPI
	*
	* @return	BusinessMethodDesc object
	*
	* @exception	LibradosException
	*
	*/
	public static BusinessMethodDesc getBusinessMethod(String eisSource, HashMap connParams, 
			HashMap interactionParams) throws LibradosException {
		// The adapter name and the EIS name are both set to eisSource, so one identifier selects
		// both.
		BusinessMethodDesc bmd = new BusinessMethodDesc();
		bmd.setAdapterName(eisSource);
		bmd.setEisName(eisSource);
		ConnectionDesc connDesc;
		RepositoryDesc repDesc;
	    InteractionSpec iSpec;

		try {
			connDesc = bmd.getConnectionDescriptor();
			// connParams fills the connection object through ObjectFiller, which takes a map of
			// field names to values.
			fillCProps(connDesc, connParams);
			if (bmd.requiresRepositoryDescriptor()) {
				repDesc = bmd.getRepositoryDescriptor();
				// The repository connection is filled from the same connParams only when the
				// descriptor reports isIdentical; otherwise it keeps whatever the descriptor
				// supplied.
				if (bmd.isIdentical()) {

					fillRProps(repDesc, connParams);
				}
			}
			InteractionDesc id = bmd.getInteractionDescriptor();
			iSpec = id.getInteractionSpec();
			// interactionParams fills the InteractionSpec in the same way. The object returned by
			// getPopulatedObject is stored back on the interaction descriptor, so the descriptor
			// holds whatever the filler produced.
			ObjectFiller filler = new ObjectFiller(iSpec);
			filler.setFieldValueMap(interactionParams);
			iSpec = (InteractionSpec) filler.getPopulatedObject();
			id.setInteractionSpec(iSpec);
		} catch (Exception e) {
			throw new LibradosException(e);
		}
		return bmd;
	}
	    
	public static CatalogDesc getCatalogDesc(String eisSource, HashMap connParams, 
			HashMap interactionParams) throws LibradosException {
		// A catalog descriptor needs only a repository connection, so only connParams is applied.
		CatalogDesc desc = new CatalogDesc();
		desc.setAdapterName(eisSource);
		desc.setEisName(eisSource);
		RepositoryDesc repDesc;
		try {
			repDesc = desc.getRepositoryDescriptor();
			fillRProps(repDesc, connParams);
			return desc;
		} catch (Exception e) {
			throw new LibradosException(e);
		}
	}

	    
	
    /**
     *
     * Fill in the repository connection object (if any) with values from the list of connection properties
     * This assumes that there is only one repository descriptor
     */
    private static void fillRProps(RepositoryDesc rd, HashMap rofvm) throws Exception {
        // Reads the descriptor's repository connection object, fills it from the map, and sets the
        // result back on the descriptor.
        Object ro = rd.getConnectionObject();
        ObjectFiller of = new ObjectFiller(ro);
        of.setFieldValueMap(rofvm);
        ro = of.getPopulatedObject();
        rd.setConnectionObject(ro);

    }
	    
	/**
	 * Does the same as fillRProps for the main connection object of a business method.
	 */
	private static void fillCProps(ConnectionDesc cd, HashMap cofvm) throws Exception {
		Object co = cd.getConnectionObject();
		ObjectFiller of = new ObjectFiller(co);
		of.setFieldValueMap(cofvm);
		co = of.getPopulatedObject();
		cd.setConnectionObject(co);
	}

	private static IntegrationComponent getIntegrationComponent(String name) throws LibradosException {
		IntegrationComponent ic;
		
		// Each call creates a new bean from a descriptor that uses the name twice; the manager is
		// not consulted.
		IntegrationComponentDesc icd = new IntegrationComponentDesc(name, name);
		
		ic = new IntegrationComponentBean(icd);
		return ic;
	}

	/**
	 * Writes the document with newlines and two-space indentation as UTF-8 bytes, then decodes
	 * them with the same encoding. Any failure is printed and yields an empty string.
	 */
	private static String outputString(Document doc) {

		 try {
		 XMLOutputter outputter = new XMLOutputter();
		 outputter.setNewlines(true);
		 outputter.setIndent("  "); // use two space indent
			outputter.setEncoding(CONTENT_ENCODING);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			outputter.output(doc, baos);
			
			return baos.toString(CONTENT_ENCODING);
		 } catch (Exception e) {
		 e.printStackTrace();
		 return "";
		 }
		 }
	
}
