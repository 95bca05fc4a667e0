package com.lanronia.dt.shared.parser.config;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Singleton holding the driver registry as a DOM document, loaded on first use from <engine
 * dir>/capability/DriverRegistry.xml. Every change rewrites the whole file. The instance is also
 * the SAX error handler for its own parse, so any parse warning, error or fatal error marks the
 * load as failed.
 */
public class DriverRegistry extends DefaultHandler {
	private static DriverRegistry driverRegistry; 
	private static final ResourceBundle messageBundle = ResourceBundle.getBundle(
			"com.lanronia.dt.shared.i18n.ConfigurationMessageBundle"); 
	private DocumentImpl registryDoc;
	private Element documentRoot;
	private static final String CAPABILITY = "capability";
	private static final String DTD_DIR = "dtd";
	private static final String DRIVER_CLASS_DIR = "jdbcdrivers";
	private static final String REGISTRY_XML = "DriverRegistry.xml";
	private static final String REGISTRY_DTD = "Registry.dtd";
	/**
	 * Set by a parse exception or by the ErrorHandler callbacks below, and read only in
	 * loadRegistry.
	 */
	private boolean isError;
	private StringBuffer errorBuffer = new StringBuffer();
	
	/**
	 * Driver, SupportedDB, Defaults and Port are element names. DriverClass, DriverClasspath,
	 * URLFormat, DBName, Bundled and Certified are attribute names.
	 */
	private static final String TAG_REGISTERED_DRIVERS = "RegisteredDrivers";
	private static final String TAG_DRIVER = "Driver";
	private static final String TAG_DRIVER_CLASS = "DriverClass";
	private static final String TAG_SUPPORTED_DB = "SupportedDB";
	private static final String TAG_DRIVER_CLASSPATH = "DriverClasspath";
	private static final String TAG_URL_FORMAT = "URLFormat";
	private static final String TAG_DB_NAME = "DBName";
	private static final String TAG_DEFAULT = "Defaults";
	private static final String TAG_DB_PORT = "Port";
	private static final String TAG_DRIVER_BUNDLED = "Bundled";
	private static final String TAG_DRIVER_CERTIFIED = "Certified";

	/**
	 * Default private constructor
	 */
	private DriverRegistry() {
	}

	/**
	 * Static method to return the Singleton instance returned
	 * from DriverRegistry class
	 * 
	 * @return DriverRegistry
	 */
	public static DriverRegistry getInstance() {
		// The unlocked check skips locking once the instance exists. The second check inside the
		// lock stops two racing first callers from creating two instances.
		if (driverRegistry == null) {
			synchronized (DriverRegistry.class) {
				if (driverRegistry == null) {
					driverRegistry = new DriverRegistry();
				}
			}
		}
		return driverRegistry;
	}

	/**
	 * Method that adds the given driver details into the registry.
	 * Throws DriverRegistryException if the driver is already present in the
	 * registry or if it fails to load the driver from the given classpath.
	 * 
	 * @param driver
	 * @return void
	 * @throws DriverRegistryException
	 */
	public synchronized void addDriver(DriverInfo driver) throws DriverRegistryException {

		// Loading only builds the document in memory. If the file is missing, an empty registry is
		// created, and nothing is written until storeRegistry runs.
		if (registryDoc == null) {
			loadRegistry();
		}

		// check for given driver's presence in registry
		// if it is present then throw an exception
		if (getRequestedDriver(driver) != null) {
			// Entries are unique by driver class name, compared exactly and case-sensitively.
			// Classpath and URL format play no part in the match.
			throw new DriverRegistryException(messageBundle
					.getString("DRIVER_ALREADY_REGISTERED"));
		}

		// validate the driver and then add it
		validate(driver);

		// Create a new <Driver> entry
		Element driverElement = registryDoc.createElement(TAG_DRIVER);
		// Validation runs before any DOM change, so a rejected driver leaves the document
		// untouched.
		driverElement.setAttribute(TAG_DRIVER_CLASS, driver.getDriverClass());
		driverElement.setAttribute(TAG_DRIVER_CLASSPATH, driver
				.getDriverClasspath());
		driverElement.setAttribute(TAG_URL_FORMAT, driver.getURLFormat());
		// getSupportedDB must not return null. An empty array gives a Driver element with no
		// SupportedDB children.
		String[] suppDB = driver.getSupportedDB();

		// add all the supported databases
		for (int i = 0; i < suppDB.length; i++) {
			Element dbElement = registryDoc.createElement(TAG_SUPPORTED_DB);
			dbElement.setAttribute(TAG_DB_NAME, suppDB[i]);
			driverElement.appendChild(dbElement);
		}
		// add Default attributes if they exist
		if (driver.hasDefaults()) {
			// If hasDefaults is true but the port is null, an empty Defaults element is still
			// written.
			Element defElement = registryDoc.createElement(TAG_DEFAULT);
			String port = driver.getPort();
			if (port != null) {
				Element portElement = registryDoc.createElement(TAG_DB_PORT);
				portElement.appendChild(registryDoc.createTextNode(port));
				defElement.appendChild(portElement);
			}
			driverElement.appendChild(defElement);
		}
		// add the newly created <Driver> element to the document's root
		documentRoot.appendChild(driverElement);
		// The DOM change comes first. If storing fails, the in-memory document already holds the
		// new entry.
		storeRegistry();
	}

	/**
	 * Method to delete the given driver from the registry
	 * Will delete all the objects associated with the given
	 * driver from the registry.
	 * Throws DriverRegistryException if the driver is not found
	 * in the registry.
	 * 
	 * @param driver
	 * @return void
	 * @throws DriverRegistryException
	 */
	public synchronized void deleteDriver(DriverInfo driver)
			throws DriverRegistryException {

		if (registryDoc == null) {
			loadRegistry();
		}
		Node driverToBeRemoved = getRequestedDriver(driver);
		if (driverToBeRemoved == null) {
			throw new DriverRegistryException(messageBundle
					.getString("DRIVER_NOT_FOUND_IN_REGISTRY"));
		}

		driverToBeRemoved.getAttributes();
		// try to remove the driver. If something goes wrong
		// then throw DriverRegistryException with message.
		try {
			// removeChild only accepts a direct child of the root. A DOMException here is reported
			// as UNABLE_TO_DELETE_DRIVER_INFO.
			documentRoot.removeChild(driverToBeRemoved);
		} catch (Exception e) {
			throw new DriverRegistryException(messageBundle
					.getString("UNABLE_TO_DELETE_DRIVER_INFO"));
		}

		storeRegistry();
	}

	/**
	 *  Updates the DriverRegistry for the entry matching the
	 *  given driver fully qualified class name. Throws DriverRegistryException
	 *  if the driver is not found in the registry or if any other error happens
	 *  during the operation.
	 * 
	 * @param driver
	 * @throws DriverRegistryException
	 */
	public synchronized void updateDriver(DriverInfo driver)
			throws DriverRegistryException {

		if (registryDoc == null) {
			loadRegistry();
		}
		// The driver class is the lookup key and is never changed. Only classpath, URL format,
		// databases and defaults are updated.
		Element driverToBeUpdated = (Element) getRequestedDriver(driver);

		if (driverToBeUpdated == null) {
			throw new DriverRegistryException(messageBundle
					.getString("DRIVER_NOT_FOUND_IN_REGISTRY"));
		}

		validate(driver);

		// The existing entry must already carry DriverClasspath and URLFormat attributes, because
		// their values are changed in place.
		NamedNodeMap attributes = driverToBeUpdated.getAttributes();

		// update the <Driver> attributes
		attributes.getNamedItem(TAG_DRIVER_CLASSPATH).setNodeValue(driver.getDriverClasspath());
		attributes.getNamedItem(TAG_URL_FORMAT).setNodeValue(driver.getURLFormat());

		// update the supported database names; if they are not equal in number,
		// add the extra ones if the number of supported databases increased
		// and delete the extra ones if the number of supported databases
		// decreased

		NodeList dbList = driverToBeUpdated.getElementsByTagName(TAG_SUPPORTED_DB);
		// Existing SupportedDB elements are renamed in order. Example: existing [a, b, c] and new
		// [x] gives a renamed to x, then b and c removed. Existing [a] and new [x, y] gives a
		// renamed to x, then y appended.
		int noOfDbs = dbList.getLength();
		String[] suppDB = driver.getSupportedDB();
		if (noOfDbs == suppDB.length) {
			for (int i = 0; i < noOfDbs; i++) {
				dbList.item(i).getAttributes().getNamedItem(TAG_DB_NAME)
						.setNodeValue(suppDB[i]);
			}
		} else if (noOfDbs > suppDB.length) {
			// The list is live. Each removal of item(suppDB.length) drops the first surplus
			// element. With 3 existing and 1 new, i=1 removes b and i=2 removes the element that
			// was c.
			for (int i = 0; i < noOfDbs; i++) {
				if (i < suppDB.length) {
					dbList.item(i).getAttributes().getNamedItem(TAG_DB_NAME)
							.setNodeValue(suppDB[i]);
				} else {
					// more number of databases than supported. So remove
					// the rest of the databases; the node list is live and
					// shrinks with each removal
					driverToBeUpdated.removeChild(dbList.item(suppDB.length));
				}
			}
		} else if (noOfDbs < suppDB.length) {
			for (int i = 0; i < suppDB.length; i++) {
				if (i < noOfDbs) {
					dbList.item(i).getAttributes().getNamedItem(TAG_DB_NAME)
							.setNodeValue(suppDB[i]);
				} else {
					// create a new node in the registry with the new supported
					// database
					Element dbElement = registryDoc
							.createElement(TAG_SUPPORTED_DB);
					dbElement.setAttribute(TAG_DB_NAME, suppDB[i]);
					driverToBeUpdated.appendChild(dbElement);
				}
			}
		}
		// add/remove the default tag based on the Driver's requirements
		Element defaults = getNamedNodeInElem(driverToBeUpdated,
				TAG_DEFAULT);

		if (driver.hasDefaults()) {
			if (defaults == null) {
				defaults = registryDoc.createElement(TAG_DEFAULT);
				driverToBeUpdated.appendChild(defaults);
			}

			// A null port keeps any existing Port element unchanged.
			String port = driver.getPort();
			if (port != null) {
				Element oldPortElem = getNamedNodeInElem(defaults,
						TAG_DB_PORT);
				// A fresh element replaces the old one, so Port ends up with exactly one text
				// child.
				Element newPortElem = registryDoc.createElement(TAG_DB_PORT);
				newPortElem.appendChild(registryDoc.createTextNode(port));
				if (oldPortElem == null) {
					defaults.appendChild(newPortElem);
				} else {
					defaults.replaceChild(newPortElem, oldPortElem);
				}
			}
		} else {
			// Without defaults, the whole Defaults element, including its Port, is dropped.
			if (defaults != null) {
				driverToBeUpdated.removeChild(defaults);
			}
		}
		storeRegistry();
	}

	/**
	 * Method returns the named node, child of the parent node
	 * specified. 
	 * 
	 * @param tagElem
	 * @param innerTagElemName
	 * @return
	 */
	private Element getNamedNodeInElem(Element tagElem, String innerTagElemName) {
		// getElementsByTagName searches all descendants in document order. The first match at any
		// depth is returned, or null if there is none.
		NodeList list = tagElem.getElementsByTagName(innerTagElemName);
		Node node = null;
		Element retElem = null;
		int totNodes = list.getLength();
		for (int idx = 0; idx < totNodes; idx++) {
			node = list.item(idx);
			if (node.getNodeName().equals(innerTagElemName)) {
				retElem = (Element)node;
				break;					
			}
		}
		return retElem;
	}
	
	/**
	 * Method to return all the distinct database names in the 
	 * Driver Registry
	 * 
	 * @return Set
	 * @throws DriverRegistryException
	 */
	public Set getSupportedDatabases() throws DriverRegistryException {

		if (registryDoc == null) {
			loadRegistry();
		}
		// The set removes exact duplicates only. Names that differ only in case are kept apart
		// here, although getRegisteredDrivers matches them case-insensitively.
		Set supportedDBSet = new HashSet();
		// get all the <SupportedDB> tags from the registry
		NodeList dbList = registryDoc.getElementsByTagName(TAG_SUPPORTED_DB);
		int noOfDbs = dbList.getLength();
		for (int j = 0; j < noOfDbs; j++) {
			String dbName = dbList.item(j).getAttributes().getNamedItem(
					TAG_DB_NAME).getNodeValue();
			supportedDBSet.add(dbName);
		}

		return supportedDBSet;
	}

	/**
	 * Return a list of DriverInfo objects, which are initialized from the 
	 * driver information stored in the registry file for the given database.
	 * 
	 * @param supportedDatabase
	 * @return List - List of DriverInfo objects 
	 * @throws DriverRegistryException
	 */
	public List getRegisteredDrivers(String supportedDatabase)
			throws DriverRegistryException {

		if (registryDoc == null) {
			loadRegistry();
		}
		NodeList drivers = registryDoc.getElementsByTagName(TAG_DRIVER);
		int noOfDrivers = drivers.getLength();
		Element driverNode = null;
		NamedNodeMap attributes = null;
		DriverInfo driverInfo = null;
		List driverInfoList = new LinkedList();
		Node bundledNode;
		Node certifiedNode;
		for (int i = 0; i < noOfDrivers; i++) {
			// A null database name matches nothing, which gives an empty list.
			boolean includeDriver = false;
			driverNode = (Element) drivers.item(i);
			attributes = driverNode.getAttributes();
			driverInfo = new DriverInfo();
			NodeList dbList = driverNode.getElementsByTagName(
					TAG_SUPPORTED_DB);
			int noOfDbs = dbList.getLength();

			// All of a driver's databases are collected before inclusion is decided. A returned
			// DriverInfo therefore lists every database of the driver, not just the one matched.
			for (int j = 0; j < noOfDbs; j++) {
				String dbName = dbList.item(j).getAttributes().getNamedItem(
						TAG_DB_NAME).getNodeValue();
				// if the <Driver> entry contains the given supported database
				// then include this driver into the returned list of
				// DriverInfo objects.
				if (supportedDatabase != null
						&& supportedDatabase.equalsIgnoreCase(dbName)) {
					includeDriver = true;
				}
				driverInfo.addSupportedDB(dbName);
			}

			if (includeDriver) {
				driverInfo.setDriverClass(attributes.getNamedItem(
						TAG_DRIVER_CLASS).getNodeValue());
				driverInfo.setDriverClasspath(attributes.getNamedItem(
						TAG_DRIVER_CLASSPATH).getNodeValue());
				driverInfo.setURLFormat(attributes.getNamedItem(TAG_URL_FORMAT)
						.getNodeValue());
				bundledNode = attributes.getNamedItem(TAG_DRIVER_BUNDLED);
				// Bundled and Certified are optional attributes. Only the value "true", in any
				// case, sets the flag; an absent attribute or any other value means false.
				if(bundledNode != null && bundledNode.getNodeValue().equalsIgnoreCase("true")) {
					driverInfo.setBundled(true);
				} else {
					driverInfo.setBundled(false);
				}
				certifiedNode = attributes.getNamedItem(TAG_DRIVER_CERTIFIED);
				if(certifiedNode != null && certifiedNode.getNodeValue().equalsIgnoreCase("true")) {
					driverInfo.setCertified(true);
				} else {
					driverInfo.setCertified(false);
				}
				Element defaults = getNamedNodeInElem(driverNode,TAG_DEFAULT);
				if (defaults != null) {
					Element portElem = getNamedNodeInElem(defaults,TAG_DB_PORT);
					String port = ((Text) portElem.getFirstChild()).getData();
					if (port != null) {
						// then add port to the DriverInfo object
						driverInfo.setPort(port);
					}
				}
				driverInfoList.add(driverInfo);
			}
		} //for
		return driverInfoList;
	}

	/**
	 * Return the Driver Info object of the driver whose class name is "className"
	 * @param className
	 * @return
	 */
	public DriverInfo getDriverInfo(String className) {
		try {
			// Matches the exact class name. A registry load error is printed and returns null, the
			// same result as an unknown class.
			final DriverInfo[] driverInfos = getAllRegisteredDrivers();
			
			for (int i = 0; i < driverInfos.length; i++) {
				if (driverInfos[i].getDriverClass().equals(className))
					return driverInfos[i];
			}
		} catch (DriverRegistryException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Return an array of DriverInfo object, which are initialized from the 
	 * driver information stored in the registry file for all supported
	 * databases.
	 * 
	 * @return
	 * @throws DriverRegistryException
	 */
	public DriverInfo[] getAllRegisteredDrivers()
			throws DriverRegistryException {
		
		if (registryDoc == null) {
			loadRegistry();
		}
		NodeList drivers = registryDoc.getElementsByTagName(TAG_DRIVER);
		int noOfDrivers = drivers.getLength();
		Element driverNode = null;
		NamedNodeMap attributes = null;
		// Array order follows the document order of the Driver elements.
		DriverInfo[] driverInfo = new DriverInfo[noOfDrivers];
		Node bundledNode;
		Node certifiedNode;

		for (int i = 0; i < noOfDrivers; i++) {
			driverNode = (Element) drivers.item(i);
			attributes = driverNode.getAttributes();
			driverInfo[i] = new DriverInfo();
			driverInfo[i].setDriverClass(attributes.getNamedItem(
					TAG_DRIVER_CLASS).getNodeValue());
			driverInfo[i].setDriverClasspath(attributes.getNamedItem(
					TAG_DRIVER_CLASSPATH).getNodeValue());
			driverInfo[i].setURLFormat(attributes.getNamedItem(TAG_URL_FORMAT)
					.getNodeValue());
			
			bundledNode = attributes.getNamedItem(TAG_DRIVER_BUNDLED);
			if(bundledNode != null && bundledNode.getNodeValue().equalsIgnoreCase("true")) {
				driverInfo[i].setBundled(true);
			} else {
				driverInfo[i].setBundled(false);
			}
			certifiedNode = attributes.getNamedItem(TAG_DRIVER_CERTIFIED);
			if(certifiedNode != null && certifiedNode.getNodeValue().equalsIgnoreCase("true")) {
				driverInfo[i].setCertified(true);
			} else {
				driverInfo[i].setCertified(false);
			}
			NodeList dbList = driverNode
					.getElementsByTagName(TAG_SUPPORTED_DB);
			int noOfDbs = dbList.getLength();

			// Add all DBs to driverInfo
			for (int j = 0; j < noOfDbs; j++) {
				driverInfo[i].addSupportedDB(dbList.item(j).getAttributes()
						.getNamedItem(TAG_DB_NAME).getNodeValue());
			}

			Element defaults = getNamedNodeInElem(driverNode, TAG_DEFAULT);
			if (defaults != null) {
				Element portElem = getNamedNodeInElem(defaults, TAG_DB_PORT);
				String port = ((Text) portElem.getFirstChild()).getData();
				if (port != null) {
					// then add port to the DriverInfo object
					driverInfo[i].setPort(port);
				}
			}

		}

		return driverInfo;
	}

	/**
	 * loads the registry if it is present in the location given,
	 * otherwise creates a new empty registry document.
	 * Throws exception if the registry cannot be parsed.
	 * Stores the root element into documentRoot
	 */
	private void loadRegistry() throws DriverRegistryException {

		// Once a document is held it is never re-read. Later edits to the file by others are not
		// seen.
		if (registryDoc != null) {
			// already loaded.
			return;
		}

		DOMParser parser = null;
		FileReader file = null;
		String dtdPath;

		DocumentType dtd;
		// Construct the absolute path of the file for creating a FileReader object
		try {
			// This is the same path storeRegistry writes.
			file = new FileReader(SharedConstants.getDefaultEngineDir()
					+ File.separator + CAPABILITY + File.separator + REGISTRY_XML);
		} catch (FileNotFoundException e) {
			registryDoc = new DocumentImpl();
			// create the dtd file path enclosed in the forward slashes
			// replace all '\' with '/' in the path
			dtdPath = "file:///" + SharedConstants.getDefaultEngineDir() + "/"
					+ DTD_DIR + "/" + REGISTRY_DTD;
			dtdPath = dtdPath.replace('\\', '/');
			// execute the following code, only when the file is not found
			// create a new empty registry document
			dtd = registryDoc.createDocumentType(TAG_REGISTERED_DRIVERS, null,
					dtdPath);
			// The DOCTYPE must be added before the root element so the stored file names the DTD
			// for the next load.
			registryDoc.appendChild(dtd);
			documentRoot = registryDoc
					.createElement(TAG_REGISTERED_DRIVERS);
			registryDoc.appendChild(documentRoot);
			return;

		}

		// initialise the input source for the parser
		InputSource input = new InputSource(file);
		try {
			parser = XMLUtility.getDOMParser(true);
			// Parse problems reach the singleton through error, fatalError and warning, and each
			// one sets isError.
			parser.setErrorHandler(driverRegistry);
			parser.parse(input);
		} catch (Exception ex) {
			isError = true;
			errorBuffer.append(ex.getMessage());
		}
		// Warnings also fail the load. The thrown message names only the file.
		if (isError) {
			// throw the exception
			String[] msgParams = { REGISTRY_XML };
			throw new DriverRegistryException(MessageFormat.format(messageBundle
					.getString("ERROR_IN_LOADING_REGISTRY"), msgParams));
		}
		// now copy the new document into registryDoc
		registryDoc = (DocumentImpl) parser.getDocument();
		// now set the documentRoot
		documentRoot = registryDoc.getDocumentElement();
	}

	/**
	 * Method that stores the registry into the file DriverRegistry.xml
	 * 
	 * @throws DriverRegistryException
	 */
	private void storeRegistry() throws DriverRegistryException {
		if (registryDoc == null) {
			String[] msgParams = { REGISTRY_XML };
			throw new DriverRegistryException(MessageFormat.format(messageBundle
					.getString("ERROR_IN_STORING_REGISTRY"), msgParams));
		}

		// Opening the writer truncates the file. The whole document is then serialized afresh.
		FileWriter writer = null;
		try {
			// we will get into catch block when the registry file cannot be
			// opened for writing, e.g. because of file permissions or if it
			// is in use by another process.
			writer = new FileWriter(SharedConstants.getDefaultEngineDir()
					+ File.separator + CAPABILITY + File.separator + REGISTRY_XML);
		} catch (IOException e) {
			String[] msgParams = { REGISTRY_XML };
			throw new DriverRegistryException(MessageFormat.format(messageBundle
							.getString("ERROR_IN_STORING_REGISTRY"), msgParams));
		}

		// initialize the OutputFormat before calling serialize
		OutputFormat of = new OutputFormat();
		// set the indenting
		of.setIndenting(true);
		XMLSerializer xmlser = new XMLSerializer(writer, of);

		try {
			xmlser.serialize(registryDoc);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			String[] msgParams = { REGISTRY_XML };
			throw new DriverRegistryException(MessageFormat.format(messageBundle
						.getString("ERROR_IN_STORING_REGISTRY"), msgParams));
		}
	}

	/**
	 * Method that validates the given driver classpath and the driver class
	 * during addition or updation of the driver. Throws DriverRegistryException
	 * if no such classpath found or the driver class is not found in the given
	 * classpath.
	 * 
	 * @param driver
	 *            throws DriverRegistryException
	 */
	private void validate(DriverInfo driver) throws DriverRegistryException {
		try {
			// Entries are split on ';' on every platform, and empty entries are skipped. Example:
			// "a.jar;/opt/b.jar" gives <engine>/jdbcdrivers/a.jar and /opt/b.jar.
			String pathSeparator = ";";
			StringTokenizer pathTokenizer = new StringTokenizer(driver
					.getDriverClasspath(), pathSeparator);
			int tot = pathTokenizer.countTokens();
			int index = 0;
			String[] classPath = new String[tot];
			URL[] urls = new URL[tot];			
			while (pathTokenizer.hasMoreTokens()) {
				classPath[index++] = getAbsDriverClassPath(pathTokenizer.nextToken());
			}
			index = 0;
			for (int i=0; i<tot; i++) {
				File file = new File(classPath[i]);
				// Every entry must exist on disk. This check runs before any class loading.
				if (!file.exists()) {
					throw new DriverRegistryException(messageBundle
							.getString("CLASSPATH_ERROR"));						
				}
				urls[index++] = file.toURL();
			}
			// The loader delegates to the system class loader first, so a class already on the
			// application classpath also passes. loadClass does not run static initializers. An
			// empty classpath leaves only the parent loader.
			URLClassLoader classLoader = new URLClassLoader(urls);
			Class driverClass = classLoader.loadClass(driver.getDriverClass());
			if (driverClass!=null) {
				// the driver class could be loaded from the given classpath
			}
		} catch (ClassNotFoundException e) {
			throw new DriverRegistryException(messageBundle
					.getString("DRIVER_CLASS_NOT_FOUND"));
		} catch (MalformedURLException e) {
			throw new DriverRegistryException(messageBundle
					.getString("CLASSPATH_ERROR"));
		}
	}

	/**
	 * returns the requested driver node from the registry document
	 * returns null if no such driver has been registered.
	 * 
	 * @param driver
	 * @return
	 */
	private Node getRequestedDriver(DriverInfo driver) {
		// Comparison is exact and case-sensitive, and the first match wins. Every Driver element
		// must carry a DriverClass attribute.
		NodeList drivers = registryDoc.getElementsByTagName(TAG_DRIVER);
		int noOfDrivers = drivers.getLength();
		Node driverNode = null;
		NamedNodeMap attributes = null;
		Node retDriver = null;
		for (int i = 0; i < noOfDrivers; i++) {
			driverNode = drivers.item(i);
			attributes = driverNode.getAttributes();
			if (attributes.getNamedItem(TAG_DRIVER_CLASS).getNodeValue()
					.equals(driver.getDriverClass())) {
				retDriver = driverNode;
				break;
			}
		}
		return retDriver;
	}

	/**
	 * Method that prefixes a relative driver class path with the
	 * jdbcdrivers directory under the engine directory to form an
	 * absolute path. Absolute paths are returned unchanged.
	 *  
	 * @param classPath
	 * @return
	 */
	private String getAbsDriverClassPath(String classPath) {
		// if it is a relative path then append the absolute registry dir of
		// the host
		String parent = SharedConstants.getDefaultEngineDir()
				+ File.separator + DRIVER_CLASS_DIR + File.separator;
		File driverClass = new File( classPath );

		// Relative entries are resolved against <engine dir>/jdbcdrivers. Absolute entries are
		// returned unchanged.
		if (!driverClass.isAbsolute()) {
			classPath = parent + classPath;
		}
		return classPath;
	}

	/**
	 * method that returns an array of strings with all the jdbc driver
	 * 	classpath
	 * @return - classPathArr String[]
	 * @throws DriverRegistryException
	 */
	public String[] getDriverClassPaths( ) throws DriverRegistryException {
		// Drivers come in document order and entries in classpath order. Duplicate paths across
		// drivers are kept.
		DriverInfo[] drivers = getAllRegisteredDrivers();
		int totDrivers = drivers.length;
		Vector classPathVect = new Vector();
		String pathSeparator = ";";
		String classPath = null;
		StringTokenizer pathTokenizer = null;
		
		for (int idx = 0; idx <totDrivers; idx++) {
			pathTokenizer = new StringTokenizer(drivers[idx].getDriverClasspath(), pathSeparator);
			while (pathTokenizer.hasMoreTokens()) {
				classPath = getAbsDriverClassPath(pathTokenizer.nextToken());
				classPathVect.addElement(classPath);
			}	
				
		}
		return (String[]) classPathVect.toArray(new String[0]);	
	}	
	
	/**
	 * overrides the ErrorHandler's method
	 */
	@Override
	public void error(SAXParseException se) {
		isError = true;
		errorBuffer.append(se.getMessage());
	}

	/**
	 * overrides the ErrorHandler's method
	 */
	@Override
	public void fatalError(SAXParseException se) {
		isError = true;
		errorBuffer.append(se.getMessage());
	}

	/**
	 * overrides the ErrorHandler's method
	 */
	@Override
	public void warning(SAXParseException se) {
		// A warning is treated the same as an error, so it fails the load.
		isError = true;
		errorBuffer.append(se.getMessage());
	}
}
