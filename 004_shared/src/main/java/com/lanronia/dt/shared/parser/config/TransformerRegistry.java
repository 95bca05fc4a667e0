package com.lanronia.dt.shared.parser.config;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.capability.TransformerInfo;
import com.lanronia.dt.shared.util.xml.XMLException;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Singleton SAX handler that reads capability/TransformerRegistry.xml under the default engine
 * directory into a map keyed by each Transformer's Name attribute. The instance is also its own
 * content handler, so the parse callbacks fill this same map.
 */
public final class TransformerRegistry extends DefaultHandler
{
	public static final String TAG_TRANSFORMER = "Transformer";
	public static final String ATTR_NAME = "Name";
	public static final String ATTR_TRANSFORMERAPI = "TransformerAPI";
	public static final String ATTR_FULLNAME = "FullName";
	public static final String ATTR_MULTIPLE_INSTANCES = "MultipleInstances";
	public static final String ATTR_EXT_LIBS = "ExternalLibs";
	public static final String ATTR_CUSTOM = "Custom";
	public static final String ATTR_TRANSFORMERTYPE="TransformerType";
	private static final ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.shared.i18n.ConfigurationMessageBundle"); //$NON-NLS-1$
	private Map<String, TransformerInfo> transformersList ;
	private static TransformerRegistry transformerRegistry;
	/**
	 * The constructor for the class is private, thereby restricting access to outside world
	 * and it can be instantiated only through getInstance method.
	 */
	private  TransformerRegistry()
	{

	}
	/**
	 * This method creates singleton object of the <code> TransformerRegistry </code>
	 * The synchronized block ensures that unnecessary synchronization is avoided.
	 * @return Returns singleton instance of the <code> TransformerRegistry </code> object
	 */
	public static TransformerRegistry getInstance()
	{
		if( transformerRegistry==null)
		{
			synchronized(TransformerRegistry.class)
			{
				if(transformerRegistry==null)
				{
					transformerRegistry = new TransformerRegistry();
				}

			}
		}
		return transformerRegistry;
	}
	/**
	 * The method provides access to rhe Map containing the transformers list from the TransformerRegistry.xml file.
	 * @return returns the Map containing the transformers list
	 */
	public Map<String, TransformerInfo> getTransformersList()
	{
		// Once the map is non-null it is returned without reading the file again. If loading fails
		// or the file has no Transformer element, the map stays null. Each later call then tries
		// the load again and returns a new empty Hashtable, so anything a caller puts into that
		// table is lost.
		if(transformersList!=null)
		{
			return transformersList;
		}
		loadFile();
		if(transformersList==null)
		{
			return new Hashtable<String, TransformerInfo>();
		}
		return transformersList;
	}
	/**
	 * This method provides the transformer information for a given transformer name.
	 * @param transformerName - A transformer name
	 * @return Returns a <code> TransformerInfo </code> instance for a given transformer name
	 */
	public TransformerInfo getTransformerInfo(String transformerName)
	{
		return getTransformersList().get(transformerName);
	}
	/**
	 * This method tells whether a transformer name exists in the current registry.
	 * @param name - Functions takes the transformer name as name
	 * @return Returns "true" if the transformer name exists in the list otherwise returns
	 * "false" if the transformer name doesn't exist in the list.
	 */
	public boolean containsTransformer(String name)
	{
		// Matches on FullName, not on the map key, so a short Name is not found here. Every
		// registered entry must carry a FullName attribute, or this throws NullPointerException.
		Iterator<TransformerInfo> ite = getTransformersList().values().iterator();

		while(ite.hasNext())
		{
			TransformerInfo info = ite.next();
			if(info.getFullName().equals(name))
				return true;
		}

		return false;
	}
	/**
	 * This method provides the transformer information for a fully-qualified name of the transformer.
	 * @param qualifiedName - Functions takes a fully qualified transformer name as input
	 * @return Returns transformerInfo if a fully qualified name for the transformer exists in the list.
	 * returns "null" if a fully qualified name for the transformer doesn't exist in the list.
	 */

	public TransformerInfo getTransformerInfoForFullName(String qualifiedName)
	{
		// This is a linear scan on FullName. The first match in Hashtable iteration order wins if
		// two entries share a FullName.
		Iterator<TransformerInfo> ite = getTransformersList().values().iterator();

		while(ite.hasNext())
		{
			TransformerInfo info = ite.next();
			if(info.getFullName().equals(qualifiedName))
			{
				return info;
			}
		}

		return null;
	}

	/**
	 * This method loads the TransformerRegistry.xml file form the defaultEngineDir/capability folder
	 */
	private void loadFile()
	{
		XMLReader cmdReader = null;
		InputSource inputXML = null;
		try
		{
			cmdReader = XMLUtility.getSAXParser();
		}
		catch(XMLException e)
		{
			// Returns with the map still null, so the next getTransformersList call tries again.
			return;
		}
		// The singleton field and this object are the same instance, because the constructor is
		// private and loadFile is only reached through getInstance().
		cmdReader.setContentHandler(transformerRegistry); //The content handler to register

		//create the input where the TransformerRegistry.xml file is located
		try
		{
			inputXML = new InputSource(new FileInputStream(SharedConstants.getDefaultEngineDir()+File.separator+
					"capability"+File.separator+"TransformerRegistry.xml")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch(FileNotFoundException e)
		{
			return;
		}
		try
		{
			cmdReader.parse(inputXML);
		}
		catch(IOException e)//Unable to perform associated tasks
		{
			// Drops any entries collected before the error, so a partly parsed file never becomes
			// the cached list.
			transformersList=null;
			return;
		}
		catch(SAXException e)//Unable to read the SAXXML for any reason
		{
			transformersList=null;
			return;
		}
	}
	/**Callback methods inherited from DefaultHandler. sax reader will call the startElement methods during the parsing.
	 *
	 */
	public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException
	{
		if(name.equals(TAG_TRANSFORMER))
		{
			if(transformersList ==null)
				transformersList = new Hashtable<String,TransformerInfo>();
			String transformerName =attributes.getValue(ATTR_NAME);
			TransformerInfo trInfo = new TransformerInfo(transformerName);
			trInfo.setFullName(attributes.getValue(ATTR_FULLNAME));
			trInfo.setCapabilityFileName(attributes.getValue(ATTR_TRANSFORMERAPI));
			trInfo.setExternalLibs(attributes.getValue(ATTR_EXT_LIBS));
			trInfo.setType(attributes.getValue(ATTR_TRANSFORMERTYPE));
			// Boolean.parseBoolean gives false for a missing attribute or any value other than
			// "true" (ignoring case).
			trInfo.setCustom(Boolean.parseBoolean(attributes.getValue(ATTR_CUSTOM)));
			trInfo.setMultiInstance(Boolean.parseBoolean(attributes.getValue(ATTR_MULTIPLE_INSTANCES)));

			// A later element with the same Name replaces the earlier one. Hashtable rejects null
			// keys and values, so a Transformer without a Name attribute throws
			// NullPointerException, which neither catch in loadFile handles.
			transformersList.put(transformerName,trInfo);

		}
	}
}
