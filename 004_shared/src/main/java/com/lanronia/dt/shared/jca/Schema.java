/*
 * Reads an XML Schema document into lookup tables, then walks a chosen top-level definition and
 * reports each element, attribute and complex type it meets to a SchemaHandler. Construction
 * parses the file at once. Top-level named definitions go into rootElements, and named complexType
 * and simpleType definitions at any depth go into types. An element carrying schemaLocation causes
 * a nested Schema to be built for that file and kept in includedSchemas, unless that file is
 * already being read on this thread. Type and root lookups try this schema first and then each
 * included schema, recursively. handle(String) drives the handle overloads, which resolve ref,
 * type and base-type links, track an xpath and a depth, and fetch instance values when a values
 * document was given.
 */
package com.lanronia.dt.shared.jca;

import com.librados.xml.NodeUtil;
import com.librados.xml.SchemaHandler;
import com.librados.xml.XMLUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses an XML Schema file and reports its elements and attributes to a SchemaHandler.
 */
public class Schema
{
	/**
	 * Parsed schema document; if XMLUtil.getDocument returns null or throws, nothing is parsed and
	 * the tables below stay empty.
	 */
	private Document doc    = null;

    private Map includedSchemas = new HashMap(); // Map<Schema,String> keyed Schemas with schemaLocation absolute file path
	private Map rootElements = new HashMap(); // Map <String,Element> holds the definitions of all root level names
	private Map types        = new HashMap(); // Map<String,Element> xsd:complexType and xsd:simpleType indexed by name
	/**
	 * Set by getXMLNS from the root element, e.g. xmlns:xsd bound to the schema namespace gives
	 * "xsd:". Every tag and type test below concatenates it, so under a default namespace
	 * declaration it stays empty and unprefixed tags match.
	 */
	private String xsdns     = ""; // prefix of the xml schema namespace used in this xml document
	private File schemaFile  = null;
	private SchemaHandler handler = null;
	/**
	 * Optional instance document; when set, each leaf reported by handle carries the value found
	 * at its xpath.
	 */
	private org.jdom.Document valuesInstance = null;
	private static boolean debug = false;
	private com.librados.schema.Schema schema = null;
	private Logger logger = Logger.getLogger("com.librados.xml.Schema");
	/**
	 * Keyed by normalized absolute file, so one file reached by different relative paths counts
	 * once; because init removes its file in finally, the set only holds files whose construction
	 * is still on the call stack.
	 */
	private static final ThreadLocal<Set<File>> reading = ThreadLocal.withInitial(HashSet::new); // schema files being read on this thread
    
	public Schema(File schemaFile, SchemaHandler handler)
	{
	    init(schemaFile, handler, null);
	}

	public Schema(File schemaFile,
				  	  SchemaHandler handler,
				  	  org.jdom.Document valuesInstance)
	{
		init(schemaFile, handler, valuesInstance);
	}
	
	/**
	 * Shared by both constructors. Exceptions from reading or parsing are printed and swallowed,
	 * so a non-null file always yields an instance, possibly with empty or partly filled tables.
	 */
	private void init(File schemaFile,
		  	  	    	  SchemaHandler handler,
		  	  	    	  org.jdom.Document valuesInstance)
	{
		if (schemaFile == null)
		{
			throw new NullPointerException("Schema file not found.");
		}

		// Normalized so that, for example, dir/../a.xsd and a.xsd give the same key; parse applies
		// the same normalization when it checks an include.
		File file = schemaFile.getAbsoluteFile().toPath().normalize().toFile();
		// Added before parsing because parse builds included schemas synchronously on this thread;
		// an include that leads back to this file finds it here and is skipped.
		reading.get().add(file);
		try
		{
			this.schemaFile     = schemaFile;
			this.handler        = handler;
			this.valuesInstance = valuesInstance;
			doc                 = null;

			logln("schema from file:" + schemaFile);
			logln("-----------------------");
			doc 	= XMLUtil.getDocument(schemaFile); // parses the schema file
			long start = System.currentTimeMillis();
			if (doc != null) parse(doc);
			long finish = System.currentTimeMillis();
			logln("schema parse time:" + (finish-start));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Removed even on failure, so a later, separate read of the same file on this thread
			// is not mistaken for a cycle.
			reading.get().remove(file);
		}
	}

	public File getFile() { return schemaFile; }
	/**
	 * given a rootElement node in the type's schema generate a handler event for each node
	 * @param rootName
	 */
	public void handle(String rootName) throws java.lang.IllegalArgumentException
	{
			logln("ÄÄÄÄÄÄÄÄÄÄÄÄÄÄÄÄÄ");
			logln("   making HTML   ");
			logln("ÄÄÄÄÄÄÄÄÄÄÄÄÄÄÄÄÄ");
			logln("xsdns:" + xsdns);
			// Looked up here and then in included schemas; foundRootElement is sent before any
			// other event, and the walk starts with an empty xpath at depth 0 and a fresh
			// renderedTypes stack.
			Element root      = getRootElement(rootName);
			Vector renderedTypes = new Vector();
			if (root != null)
			{
				handler.foundRootElement(rootName);
				handle(root, "", 0, renderedTypes);
			}
			else
			{
				throw new IllegalArgumentException("No root element found named: '" + rootName + "'");
			}
	}
	
	/**
	 * renderedTypes holds the type names on the current recursion path; each add is paired with a
	 * remove after the recursive call, so a type counts as repeated only when it would recurse
	 * into itself. Example: a complexType Node with an element child of type Node is expanded
	 * once, and the inner one is reported as "child*".
	 */
	public void handle(Element e, String xpath, int depth, Vector renderedTypes)
	{
			String tagName = e.getTagName();
			String name    = e.getAttribute("name");  // name identifies a complexType
			String type    = e.getAttribute("type");  // name of the type of this definition
			String ref     = e.getAttribute("ref");   // ref names a root element
			boolean isAttribute = false;
	
			if (tagName.equals(xsdns + "annotation") || tagName.equals(xsdns + "documentation"))
			{
				logln("skipping element: " + tagName);
			}
			else
			{
				// Named element and complexType definitions add "/name"; a named attribute adds
				// "@name" with no slash, so attribute id under "/order" gives "/order@id".
				if (notEmpty(name))
				{
					if ((xsdns + "element").equals(tagName) || (xsdns + "complexType").equals(tagName))
					{
						xpath = xpath + "/" + name;
					}
					if ((xsdns + "attribute").equals(tagName))
					{
						isAttribute = true;
						xpath = xpath + "@" + name;
					}
				}
				
				logln("ÄÄÄ>");
				logln("1. tag   : '" + tagName + "'"); 
				logln("   name  : '" + name    + "'");
				logln("   type  : '" + type    + "'");
				logln("   xpath : "  + xpath);
				
				// DOM getAttribute returns an empty string for an absent attribute; mapping it to
				// null lets the notEmpty tests treat both alike.
				if ("".equals(type)) type = null;
	
				if (notEmpty(ref))
				{
					logln("   looking up ref:" + ref);
					Element re = getRootElement(ref);
					if (re == null)
					{
						logln("----- error, ref not found as root element:" + ref);
					}
					else
					{
						// The referenced root definition replaces e, so its attributes, base type
						// and children are used from here on; if the ref is not found, e is kept.
						e       = re;
						tagName = e.getTagName();
						name    = e.getAttribute("name");
						type    = e.getAttribute("type");
					}
					// Appends the referenced name, e.g. ref="item" under "/order" gives
					// "/order/item".
					if (tagName != null) xpath = xpath + "/" + name;
					logln("   ref tag  : '" + tagName + "'");
					logln("   ref name : '" + name    + "'");
					logln("   ref type : '" + type    + "'");
				}
	
				// A base type found inside e, such as an inline simpleType restricting a schema
				// type, overrides the type attribute, so such an element is reported as a leaf.
				String base = getBaseType(e);
				if (notEmpty(base))
				{
					logln("   reassigning type to base type:" + base);
					type = base;
				}
	
				if (notEmpty(name))
				{
					// xsd typed element i.e. simpleType
					if (notEmpty(type) && type.startsWith(xsdns) && !type.startsWith("this:"))
					{
						// Types in the schema namespace are leaves: depth grows by one and a
						// single foundAttribute or foundElement event is sent, carrying the
						// instance value when a values document is present.
						logln("2. rendering type:" + type);
						depth++;
				
						String value = null;
						if (valuesInstance != null) value = XMLUtil.getXPathValue(xpath, valuesInstance);
						
						if (isAttribute)
						{
							handler.foundAttribute(depth, name, value, xpath);
						}
						else
						{
							handler.foundElement(depth, name, value, xpath);
						}
					}
					else if (notEmpty(type))
					{
						depth++;
						logln("2. getting type:" + type);
						
						// Strips the local prefix, so "this:Address" becomes "Address"; a bare
						// "this:" is left as is.
						if (type.startsWith("this:") && type.length()>5) type = type.substring(5);
						// Looked up locally, then in included schemas; an unresolved name is only
						// logged and the walk still continues into e's own children below.
						Element te = getTypeElement(type);
						if (te == null)
						{
							logln("   ----- no type found named:" + type);
						}
						else
						{
							logln("   te tag  : " + te.getTagName());
							logln("   te name : " + te.getAttribute("name"));
							logln("   te type : " + te.getAttribute("type"));
	
							// The type is already being expanded higher up this path, so it is
							// reported with a trailing "*" instead of expanded again, which stops
							// endless recursion on recursive types.
							if (renderedTypes.contains(type))
							{
								logln("3. type already rendered:" + type);
								handler.foundComplexType(depth, name + "*", xpath);
							}
							else
							{
								base = getBaseType(te);
								Element extensionType = getExtensionType(te);
								NodeList teNodes = null;
								logln("-----------------");
								logln("   extensionType:" + extensionType);
								logln("-----------------");
								
								
								// A named type that reduces to a base type is reported as a leaf
								// like a schema-typed one; otherwise it is reported as a complex
								// type and its definition's children are walked with the type
								// pushed on renderedTypes.
								if (notEmpty(base) && notEmpty(name))
								{
									// xsd typed complexType
									logln("3. base type found:" + base);

									String value = null;
									if (valuesInstance != null) value = XMLUtil.getXPathValue(xpath, valuesInstance);
									
									if (isAttribute)
									{
										handler.foundAttribute(depth, name, value, xpath);
									}
									else
									{
										handler.foundElement(depth, name, value, xpath);
									}
								}
								else
								{
									// xsd typed complexType
									handler.foundComplexType(depth, name, xpath);
														
									logln("4. calling handle for children of element:" + te.getTagName() +
											   " name:" + te.getAttribute("name") +
											   " type:" + te.getAttribute("type"));
									teNodes = te.getChildNodes();
									renderedTypes.add(type);
									handle(teNodes, xpath, depth, renderedTypes);
									renderedTypes.remove(type);
								}							
								
								// handle extension
								if (extensionType != null)
								{
									// Children of an extension that has a base are walked under
									// the same xpath and depth, with the type pushed while they
									// are walked.
									teNodes = extensionType.getChildNodes();
									renderedTypes.add(type);
									handle(teNodes, xpath, depth, renderedTypes);
									renderedTypes.remove(type);
								}
								
							}
						}
					}
					else
					{
						// xsd typed complexType
						depth++;
						// if the element does not have a type this might mean it contains ComplexType in the form of sequence
						// e.g. <complexType = "SequenceType"><sequence>...</sequence></complexType>
						logln("2. should render empty line");
						// A named definition with neither type nor base is reported as a complex
						// type; its inline content is reached through the child walk below.
						handler.foundComplexType(depth, name, xpath);
					}
				}	
		
				logln("5. calling handle for children of element:" + tagName + " name:" + name);
				// Every element that is not skipped recurses into its own children, named or not,
				// so sequence, choice and inline complexType wrappers are walked through; unnamed
				// wrappers add no depth or path step.
				renderedTypes.add(type);
				NodeList nodes = e.getChildNodes();
				handle(nodes, xpath, depth, renderedTypes);
				renderedTypes.remove(type);
				logln("<ÄÄÄ");
			}
	}

	/**
	 * Two passes over the same list, so every attribute child is reported before any other child,
	 * whatever their order in the schema.
	 */
	public void handle(NodeList nodes, String xpath, int depth, Vector renderedTypes)
	{
		Node node = null;
		
		// first process xsd:attribute
		for (int i=0; i<nodes.getLength(); i++)
		{
			node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				String tagName = ((Element)node).getTagName();
				if ((xsdns + "attribute").equals(tagName))
				{
					handle(node, xpath, depth, renderedTypes);
				}
			}
		}
		
		// process all nodes except xsd:attribute
		for (int i=0; i<nodes.getLength(); i++)
		{
			node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{				
				String tagName = ((Element)node).getTagName();
				if ( ! (xsdns + "attribute").equals(tagName))
				{
					handle(node, xpath, depth, renderedTypes);
				}
			}
		}
	}
	
	/**
	 * Elements go to the Element overload, text and comments are dropped, and any other node type
	 * is only logged.
	 */
	public void handle(Node node, String xpath, int depth, Vector renderedTypes)
	{
		switch (node.getNodeType())
		{
			case Node.ELEMENT_NODE  : handle((Element)node, xpath, depth, renderedTypes);
									  break;
			case Node.TEXT_NODE     :
			case Node.COMMENT_NODE  : break;
			default					: logln("----- no handler for handle nodes of type: " + 
							   				NodeUtil.getNodeTypeName(node.getNodeType()));
		}
	}
	
	/**
	 * Searches each element child of e through NodeUtil.getElementsWithTagName for extension
	 * elements; the last one with a non-empty base wins, and null means none was found.
	 */
	public Element getExtensionType(Element e)
	{
		Element extensionElement = null;
		String name  = e.getAttribute("name");
		logln("   should be building extended type:" + name);
		
		NodeList nodes = e.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node!=null && node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element child = (Element) node;
				
				// simple content extension?
				Element [] extensions = NodeUtil.getElementsWithTagName(child, xsdns + "extension");		
				for (int j=0; j<extensions.length; j++)
				{
					Element extension = extensions[j];			
					String base       = extension.getAttribute("base");
					logln("   extension base:" + base);
					if (notEmpty(base))
					{
						extensionElement = extension;
					}					
				}				
			}		
		}
		logln("   extensionElement:" + extensionElement);
		return extensionElement;
	}
	
	/**
	 * Tries a fixed order and stops at the first kind that sets a type: e itself when it is a
	 * simpleType (then nothing else is tried), nested simpleTypes, simpleContent extensions, then
	 * complexContent extensions. Within one kind a later match overwrites an earlier one. A result
	 * outside the schema namespace is resolved through its named definition, recursively, so
	 * myCode restricting xsd:token gives xsd:token; if that definition yields nothing, the name
	 * itself is returned. Null means no base.
	 */
	public String getBaseType(Element e)
	{
		String type = null;
		String tagName  = e.getTagName();
		boolean hasType = false;
		
		if (tagName.equals(xsdns + "simpleType"))
		{
			type = getSimpleTypeBaseType(e);
			hasType = true;
		}

		if ( ! hasType)
		{
			// simple type
			Element [] simpleTypes = NodeUtil.getElementsWithTagName(e, xsdns + "simpleType");
			for (int i=0; i<simpleTypes.length; i++)
			{
				Element simpleType = simpleTypes[i];
				String base = getSimpleTypeBaseType(simpleType);
				if (base != null && base.length() > 0)
				{
					type       = base;
					hasType    = true;
				}
				else
				{
					logln("   ----- error, could not parse simple type:" + type);
				}	
			}
		}

		if ( ! hasType)
		{
			// simple content
			Element [] simpleContents = NodeUtil.getElementsWithTagName(e, xsdns + "simpleContent");			
			for (int i=0; i<simpleContents.length; i++)
			{
				Element simpleContent = simpleContents[i];			

				// simple content extension?
				Element [] extensions = NodeUtil.getElementsWithTagName(simpleContent, xsdns + "extension");		
				for (int j=0; j<extensions.length; j++)
				{
					Element extension = extensions[j];			
					String base       = extension.getAttribute("base");
					logln("   simpleContent extension base:" + base);
					if (base != null && base.length() > 0)
					{
						type    = base;
						hasType = true;
					}					
				}				
			}
		}

		if ( ! hasType)
		{
			// complex content extension?
			Element [] complexContents = NodeUtil.getElementsWithTagName(e, xsdns + "complexContent");			

			for (int i=0; i<complexContents.length; i++)
			{
				Element complexContent = complexContents[i];			
				Element [] extensions = NodeUtil.getElementsWithTagName(complexContent, xsdns + "extension");				
				for (int j=0; j<extensions.length; j++)
				{
					Element extension = extensions[j];			
					String base = extension.getAttribute("base");					
					logln("   complexContent extension base:" + base);
					if (base != null && base.length() > 0)
					{
						type    = base;
						hasType = true;
					}					
				}		
			}
		}
		
		// resolve a base type that is not an xsd type through its own definition
		if (hasType && type != null && ! type.startsWith(xsdns))
		{
			Element te = getTypeElement(type);
			if (te != null)
			{
				String base = getBaseType(te);
				if (base != null && base.length() > 0)
				{
					type    = base;
					hasType = true;
				}	
			}
		}

		return type;
	}

	/**
	 * Each restriction overwrites base, so the last restriction counts, even when its base is
	 * empty. A union with no restriction base maps to the string type under the current prefix,
	 * e.g. "xsd:string".
	 */
	private String getSimpleTypeBaseType(Element simpleType)
	{
		String base = null;
		Element [] restrictions = NodeUtil.getElementsWithTagName(simpleType, xsdns + "restriction");
		for (int j=0; j<restrictions.length; j++)
		{
			Element restriction = restrictions[j];
			base = restriction.getAttribute("base");
			if (base != null && base.length() > 0)
			{
				logln("   found simpleType restiction base:" + base);
			}	
		}
		
		// a union without a restriction base is treated as a string
		if (base == null || base.length() < 1 )
		{
			Element [] unions = NodeUtil.getElementsWithTagName(simpleType, xsdns + "union");
			if (unions != null && unions.length > 0)
			{
				logln("   found union definiton for simpleType:" + simpleType.getAttribute("name"));
				base = xsdns + "string";
			}			
		}
		
		return base;
	}
	
	/**
	 * Local types first; otherwise included schemas are asked one at a time, each searching its
	 * own includes in turn, until one returns a definition.
	 */
	public Element getTypeElement(String typeName)
	{
		Element te = (Element) types.get(typeName);
		if (te==null)
		{
			Schema foundIn = null;
			Iterator it = includedSchemas.keySet().iterator();
			
			while (it!=null && it.hasNext() && te == null)
			{
				Schema schema = (Schema) it.next();
				te = schema.getTypeElement(typeName);
				if (te != null) foundIn = schema;
			}
			if (te != null) logln("   found type:"+typeName + " in schema:" + foundIn);
		}
		return te;	
	}

	/**
	 * return map of the root level elements and types of this schema
	 */
	public Map getRootElements()
	{
		return rootElements;
	}
 
	/**
	 * Only this schema's own top-level names; names defined in included schemas are not listed.
	 */
	public String [] getRootElementNames()
	{
		String [] rens = new String[rootElements.size()];
		rens = (String [])rootElements.keySet().toArray(rens);
		return rens;
	}
	
	/**
	 * Same search as getTypeElement but over top-level names, returning the first included
	 * schema's match.
	 */
	public Element getRootElement(String name)
	{
		Element refElement = (Element) rootElements.get(name);
		
		if (refElement == null)
		{
			Element re = null;
			
			Iterator it = includedSchemas.keySet().iterator();
			while (it!=null && it.hasNext())
			{
				Schema schema = (Schema) it.next();
				logln("  looking in schema:" + schema);
				re = schema.getRootElement(name);
				if (re != null)
				{
					refElement = re;
					logln("   found rootElement:" + name + " in schema:" + schema);
					break;
				}
			}
		}
		
		return refElement;
	}
	
	public Node getNode(String xpath)
	{
		return null;
	}
	
	/**
	 * The schema prefix is read from the root element before its children are walked, since every
	 * tag test depends on xsdns; only the root's direct children are flagged as top level.
	 */
	private void parse(Document doc)
	{
		Element root        = doc.getDocumentElement();
		schema              = new com.librados.schema.Schema();
		
		getXMLNS(root);
		
		NodeList nodes      = root.getChildNodes();
		parse(nodes, "", true);
	}
	
	private void getXMLNS(Element e)
	{
		// find the prefix bound to the XML Schema namespace on the root element
		NamedNodeMap attributes = e.getAttributes();
		for (int i=0; i<attributes.getLength(); i++)
		{
			Attr attr = (Attr) attributes.item(i);
			// The length check drops a bare xmlns default declaration, and substring(6) strips
			// "xmlns:", so xmlns:xs gives "xs:". If several prefixes are bound to a schema
			// namespace, the last attribute wins.
			if (attr.getName().startsWith("xmlns") &&
					attr.getName().length() > 5 &&
					("http://www.w3.org/2001/XMLSchema".equals(attr.getValue()) ||
							"http://www.w3c.org/2001/XMLSchema".equals(attr.getValue()) ||
							"http://www.w3.org/2000/10/XMLSchema".equals(attr.getValue())))
			{
				xsdns = attr.getName().substring(6) + ":";
				logln("xsdns:" + xsdns);
			} 
		}		
	}
	
	private void parse(NodeList nodes, String xpath, boolean isRootNodeList)
	{
		for (int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			parse(node, xpath, isRootNodeList);
		}
	}

	private void parse(Node node, String xpath, boolean isRootNode)
	{
		switch (node.getNodeType())
		{
			case Node.ELEMENT_NODE  : parse((Element)node, xpath, isRootNode);
									  break;
			case Node.TEXT_NODE     :
			case Node.COMMENT_NODE  : break;
			default					: logln("----- no handler for parsing nodes of type: " + 
							   				NodeUtil.getNodeTypeName(node.getNodeType()));
		}
	}
	
	private void parse(Element e, String xpath, boolean isRootElement)
	{
		String tagName  = e.getTagName();
		String name = e.getAttribute("name");
		String schemaLocation = e.getAttribute("schemaLocation");
		// invoke schema for included/imported local schema
		if (schemaLocation!=null && schemaLocation.length()>0)
		{
			// schemaLocation on any element, such as include or import, is resolved against this
			// schema's directory.
			String parent = schemaFile.getParent();
			String absoluteLocation = parent + File.separator + schemaLocation;
			File includedSchemaFile = new File(absoluteLocation);
			// a schema that includes this one back is being read already: its definitions are looked up there
			if (!reading.get().contains(includedSchemaFile.getAbsoluteFile().toPath().normalize().toFile()))
			{
				// The nested constructor parses the included file right away on this thread with
				// the same handler and values document; the instance itself is the map key.
				Schema includedSchema = new Schema(includedSchemaFile, handler, valuesInstance);
				includedSchemas.put(includedSchema, absoluteLocation);
			}
		}
		
		if (name!=null && name.length()>0)
		{
			xpath = xpath + "/" + name;
		}
		
		if (isRootElement && notEmpty(name))
		{
			logln("rootElement(" + name + "," + e.getAttribute("type") + ")");
			// only accept element definitions if some other definition is not already in place
			// i.e. complexType, simpleType, etc.
			if (rootElements.containsKey(name))
			{
				if ((xsdns + "element").equals(tagName))
				{
					logln("----- not adding root element:" + name +
							   ", already defined by simple or complex type");
				}
				else if ((xsdns + "simpleType").equals(tagName) ||
						 (xsdns + "complexType").equals(tagName))
				{
					//put complex or simple type over previously defined element
					logln("----- overriding element definition:" + name +
							   " with element named:" + tagName);
					rootElements.put(name, e);
				}
			}
			else
			{
				rootElements.put(name, e);				
			}
		}

		// Named complexType and simpleType definitions are indexed at any depth, not only at the
		// top level; a repeated name is logged and the later definition replaces the earlier one.
		if (name!=null && name.length()>0)
		{
			if ((xsdns + "complexType").equals(tagName))
			{
				logln("adding complex type:" + name);
				if (types.containsKey(name))
				{
					logger.warning("Name clash adding complex text: '" + name + "'");
					logln("----- ERROR: type clash adding complex type:" + name);
				}
				types.put(name, e);
			}
			
			if ((xsdns + "simpleType").equals(tagName))
			{
				logln("adding simple type:" + name);
				if (types.containsKey(name))
				{
					logln("----- ERROR: type clash adding simple type:" + name);
				}
				types.put(name, e);
			}
		}
		
		NodeList nodes = e.getChildNodes();
		parse(nodes, xpath, false);
	}
			
	private boolean notEmpty(String s)
	{
		if (s != null && s.length()>0) return true;
		else return false;
	}

	/**
	 * Used in the lookup log messages to show which file a definition was found in.
	 */
	public String toString()
	{
		return schemaFile.toString();
	}
	
	private static void logln(String msg)
	{
		if (debug) System.out.println("[Schema] " + msg);
	}
}
