package com.lanronia.dt.shared.parser.xml;

import com.lanronia.dt.shared.util.xml.DTEntityResolver;
import com.lanronia.dt.shared.util.xml.XMLException;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Generates XMLDataSchemas from the given xml input document string. 
 */
public class XMLDataSchemaGenerator
	extends DefaultHandler
{
	/**
	 * Holds one object for each recognised element that is still open. endElement pops the child
	 * and attaches it to the object now on top. The XMLDataSchemas root is never popped, so it
	 * stays here after a parse.
	 */
	private Stack stack = new Stack();
	private XMLDataSchema xMLDataSchema = null;
	private XMLColumn column = null;
	private XMLMap map = null;
	private FormatInfo formatInfo = null;
	private XMLDataSchemas xmlDataSchemas = null;
	private RecursiveElement recursiveElement = null;
	
	private final static String XML_DATA_SCHEMA = "XMLDataSchema";
	private final static String COLUMN = "Column";
	private final static String MAP = "Map";
	private final static String FORMAT_INFO = "FormatInfo";
	private final static String XML_DATA_SCHEMAS = "XMLDataSchemas";
	private final static String RECURSIVE_ELEMENT = "RecursiveElement";

	/**
	 * Matches on the local name argument, not qName. Unrecognised elements are not pushed and
	 * leave the stack untouched.
	 */
	public void startElement(String uri, String name, String qName, Attributes attributes) 
		throws SAXException
	{
		if (name.equals(XML_DATA_SCHEMA)) 
		{
			xMLDataSchema = new XMLDataSchema();
			xMLDataSchema.setSchemaID(attributes.getValue("SchemaID"));
			xMLDataSchema.setRecordBaseMap(attributes.getValue("RecordBaseMap"));
			stack.push(xMLDataSchema);
		}
		else if (name.equals(COLUMN))
		{
			column = parseColumn(attributes);
			stack.push(column);
		}
		else if (name.equals(MAP))
		{
			map = new XMLMap();
			try 
			{
				// setExpr parses the expression now. Its XMLException is wrapped so that the SAX
				// parse aborts and parse() reports the message.
				map.setExpr(attributes.getValue("Expr"));
			}
			catch (XMLException e) 
			{
				throw new SAXException(e);
			}
			stack.push(map);
		}
		else if (name.equals(FORMAT_INFO))
		{
			formatInfo = new FormatInfo();
			formatInfo.setName(attributes.getValue("Name"));
			formatInfo.setvalue(attributes.getValue("value"));
			stack.push(formatInfo);
		}
		else if (name.equals(XML_DATA_SCHEMAS))
		{
			xmlDataSchemas = new XMLDataSchemas();
			stack.push(xmlDataSchemas);
		}
		else if (name.equals(RECURSIVE_ELEMENT))
		{
			recursiveElement = new RecursiveElement();
			recursiveElement.setExpr(attributes.getValue("Expr"));
			recursiveElement.setNumberOfOccurrence(attributes.getValue("NumberOfOccurrence"));
			stack.push(recursiveElement);
		}
	}
	
	/**
	 * Parse Column attributes. The Type attribute may carry width and scale
	 * in the form type(width,scale) or type(width).
	 */
	private XMLColumn parseColumn(Attributes attributes)
	{
		XMLColumn column = new XMLColumn();

		column.setName(attributes.getValue("Name"));

		String formattedType = attributes.getValue("Type");
		
		String type = formattedType;
		String width = "";
		String scale = "";
		
		// The Type attribute must be present, or indexOf throws NullPointerException. "DECIMAL(10,
		// 2)" gives type "DECIMAL", width "10", scale "2". "CHAR(5)" gives width "5" and scale "".
		// "INT" leaves both empty. Only the first '(' and first ')' are used, and the type before
		// '(' is not trimmed.
		int startIndex	= formattedType.indexOf("(");
		int endIndex	= formattedType.indexOf(")");

		if	((startIndex != -1) &&
			 (endIndex != -1))
		{
			String inner = formattedType.substring(startIndex + 1, endIndex);

			int sepIndex = inner.indexOf(",");
			if (sepIndex != -1)
			{
				width = inner.substring(0, sepIndex).trim();
				scale = inner.substring(sepIndex + 1).trim();
			}
			else
				width = inner.trim();

			type = formattedType.substring(0, startIndex);
		}

		column.setType(type);
		column.setWidth(width);
		column.setScale(scale);
		
		return column;
	}

	public void characters(char ch[], int start, int length) throws SAXException
	{
		String data = new String(ch, start, length);
		if (stack.peek() instanceof StringBuffer)	// nothing here takes text: whitespace between elements is dropped
			((StringBuffer)stack.peek()).append(data);
	}

	/**
	 * Each branch pops the element's own object and casts the new top to its expected parent.
	 * Nesting other than the DTD's (Column under XMLDataSchema, Map under Column and so on) throws
	 * ClassCastException.
	 */
	public void endElement(String uri, String name, String qName) throws SAXException 
	{
		if (name.equals(XML_DATA_SCHEMA))
		{
			Object topElement = stack.pop();
			Object parent	  = stack.peek();
			((XMLDataSchemas)parent).addXMLDataSchema((XMLDataSchema)topElement);
		}
		else if (name.equals(COLUMN))
		{
			Object topElement = stack.pop();
			Object parent	  = stack.peek();
			((XMLDataSchema)parent).addColumn((XMLColumn)topElement);
		}
		else if (name.equals(MAP))
		{
			Object topElement = stack.pop();
			Object parent	  = stack.peek();
			((XMLColumn)parent).addMap((XMLMap)topElement);
		}
		else if (name.equals(FORMAT_INFO))
		{
			Object topElement = stack.pop();
			Object parent	  = stack.peek();
			formatInfo = (FormatInfo)topElement;
			
			// A FormatInfo under any parent other than a Map or the root is built and then
			// dropped.
			if (parent instanceof XMLMap)
				((XMLMap)parent).addFormatInfo(formatInfo);
			else if (parent instanceof XMLDataSchemas)
				((XMLDataSchemas)parent).addFormatInfo(formatInfo);
		}
		else if (name.equals(RECURSIVE_ELEMENT))
		{
			// RecursiveElement is only accepted inside a Map.
			Object topElement = stack.pop();
			Object parent	  = stack.peek();
			((XMLMap)parent).addRecursiveElement((RecursiveElement)topElement);
		}
	}
		
	/**
	 * Generate XML content for the given list of XMLDataSchemas.
	 * @param xmlDataSchemas The XMLDataSchemas value object to generate XML from.
	 * @throws XMLException Thrown if an XML related error occurs.
	 * @see XMLDataSchemas
	 */
	public static String generateXMLDataSchemas(XMLDataSchemas xmlDataSchemas) 
		throws XMLException
	{
		Document doc = XMLUtility.getDocument();
		
		// The root element holds all schemas followed by all FormatInfo entries.
		doc.appendChild(xmlDataSchemas.getXMLDataSchemasElement(doc));
		
		String data = null;
		try 
		{
			data = XMLUtility.prettyPrintXML(doc);
		}
		catch (Exception e) 
		{
			throw new XMLException(e);
		}
		// The DTD text is read from XMLDataSchema.dtd and placed ahead of the document, naming
		// XMLDataSchemas as the root.
		return XMLUtility.prependDTD(data,XMLUtility.readDTDFromFile("XMLDataSchema.dtd"),XML_DATA_SCHEMAS);		
	}
	
	/**
	 * @return XMLDataSchemas constructed from the input data passed into the call
	 * to parse.
	 */
	public XMLDataSchemas getXMLDataSchemas() {
		// Null until a parse has met an XMLDataSchemas element.
		return xmlDataSchemas;
	}

	/**
	 * Parse the given input string as XML and convert it to XMLDataSchemas.
	 * This method sets the content and error handler for this class before
	 * parsing the document.
	 * @param inputRequest XML content to be parsed into XMLDataSchemas.
	 * @param validationFeature True indicates that the XML passed in shall be validated before parsing it.
	 * @throws XMLException Thrown if any error occurs.
	 */
	public void parse(String inputRequest, boolean validationFeature) 
		throws XMLException 
	{
		XMLReader cmdReader = null;
		boolean isError = false;
		StringBuffer errorBuffer = new StringBuffer();	

		try 
		{
			//Create the SAXParser
			if(validationFeature)
			{
				cmdReader = XMLUtility.getSAXParser(true);
			}
			else
			{
				cmdReader = XMLUtility.getSAXParser(false);
			}
		}
		catch (XMLException xe) 
		{
			isError = true;
			errorBuffer.append(xe.getMessage());
		}

		cmdReader.setContentHandler(this);
		// DefaultHandler ignores recoverable errors such as validity errors and rethrows fatal
		// ones. Only fatal errors reach the SAXException catch below, even with validation on.
		cmdReader.setErrorHandler(this);	
		cmdReader.setEntityResolver(new DTEntityResolver());

		InputSource inputXML = new InputSource(new StringReader(inputRequest));
	
		//Parse input request XML string
		try 
		{
			cmdReader.parse(inputXML);
		}
		catch(IOException ioe) 
		{
			isError = true;
			errorBuffer.append(ioe.getMessage());
		}
		catch(SAXException se) 
		{
			isError = true;
			errorBuffer.append(se.getMessage());
		}
		
		// IO and SAX failures are reduced to their messages and thrown as one XMLException,
		// without the original cause.
		if( isError )
		{
			throw new XMLException( errorBuffer.toString());
		}
	}
}
