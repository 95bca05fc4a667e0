package com.lanronia.dt.console.communication.common;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Static helpers over Xerces and JAXP. Several methods cast to the Xerces DocumentImpl, so they
 * work only on documents built by that implementation.
 */
public class XMLUtility
{
    /**
     * Returns a SAX parser
     * @return XMLReader
     */
    public static XMLReader getSAXParser() throws XMLException
    {
        XMLReader saxParser = null;
        try
        {
            // The reader class comes from UtilConstants.SAX_PARSER. A SAXException here, such as
            // for a class that cannot be loaded, is rewrapped as XMLException.
            saxParser = XMLReaderFactory.createXMLReader(UtilConstants.SAX_PARSER);
        }
        catch(SAXException se)
        {
            throw new XMLException(se);
        }
        return saxParser;
    }

    /**
     * Returns a SAX parser. In case the given boolean parameter is true a XML Schema-complaint parser is returned.
     *
     * @param isValidate A boolean that determines if a XML Schema-complaint parser has to be returned
     * @return XMLReader SAX parser
     * @throws XMLException When there is a problem in creating the SAX Parser
     */
    public static XMLReader getSAXParser(boolean isValidate) throws XMLException
    {
        XMLReader saxParser = getSAXParser();
        try
        {
            // Both features follow the flag, so passing false also switches XML Schema validation
            // off rather than leaving it at the parser default.
            saxParser.setFeature("http://xml.org/sax/features/validation", isValidate);
            saxParser.setFeature("http://apache.org/xml/features/validation/schema", isValidate);
        }
        catch(SAXException ex)
        {
            throw new XMLException(ex);
        }

        return saxParser;
    }

    /**
     * returns a DOM Parser
     * @return DOMParser
     */
    public static DOMParser getDOMParser() throws XMLException
    {
        DOMParser domParser = null;
        try
        {
            domParser = new DOMParser();
        }
        catch(Exception se)
        {
            throw new XMLException(se);
        }
        return domParser;
    }

    /**
     * Returns a DOM Parser. In case the given boolean parameter is true a DTD-complaint parser is returned.
     *
     * @param dtdValidate A boolean that determines if a DTD-complaint parser has to be returned
     * @return DOMParser a DOM parser instance
     * @throws XMLException when any exception occurs in creating the DOM parser
     */
    public static DOMParser getDOMParser(boolean dtdValidate) throws XMLException
    {
        DOMParser domParser = getDOMParser();
        try
        {
            // Unlike the SAX variant, schema validation is only ever switched on here. With false
            // it is left at whatever the new parser defaults to.
            domParser.setFeature("http://xml.org/sax/features/validation", dtdValidate);
            if(dtdValidate)
            {
                domParser.setFeature("http://apache.org/xml/features/validation/schema", true);
            }
        }
        catch(Exception ex)
        {
            throw new XMLException(ex);
        }

        return domParser;
    }

    /**
     * returns a Document
     * @return Document
     */
    public static Document getDocument() throws XMLException
    {
        Document document = null;
        try
        {
            // The class named by DOM_IMPLEMENTER needs a public no-arg constructor and must
            // implement Document. getDocument(String, String) also casts it to DocumentImpl and
            // fails with ClassCastException otherwise.
            document = (Document) Class.forName(UtilConstants.DOM_IMPLEMENTER).newInstance();
        }
        catch(Exception ex)
        {
            throw new XMLException(ex);
        }
        return document;
    }

    /**
     * Returns an empty XML document containing the Document type element
     * @param qualifiedName Fully qualified name of the root element
     * @param dtdPath Fully qualified dtd path (physical location of dtd)
     * @return the document containing the doctype information
     */
    public static Document getDocument(String qualifiedName,String dtdPath) throws XMLException
    {
        // dtdPath must not be null, since the slash replacement below dereferences it.
        DocumentImpl document = (DocumentImpl)getDocument();

        //On Windows, any file system path needs to be converted to use forward slashes
        //in the URL form
        //For example, a simple path name like c:\temp could be represented as
        //file:/c:/temp (Note the direction of forward slas)
        dtdPath = dtdPath.replace('\\','/');

        // The public id is null, so the DOCTYPE carries only a system id. For example,
        // "c:\dtd\a.dtd" is stored as "c:/dtd/a.dtd".
        DocumentType dtd = document.createDocumentType(qualifiedName, null,dtdPath);

        document.appendChild(dtd);
        return document;
    }

	/**
	 * Returns a document formed by parsing the given input xml
	 * @param inputXML XML to be parsed
	 * @return Document Document object
	 * @throws XMLException When an exception is encountered while parsing XML
	 */
    public static Document getDocument(InputSource inputXML) throws XMLException
    {
        // A new parser is created for each call, so no state is shared between calls. Parse errors
        // and I/O errors both surface as XMLException.
        DOMParser parser = getDOMParser();
        try
        {
            parser.parse(inputXML);
        }
        catch(IOException ioe)
        {
            throw new XMLException(ioe);
        }
        catch(SAXException se)
        {
            throw new XMLException(se);
        }
        return parser.getDocument();
    }

    /**
     *Returns a XML string from the given document
     *@param document A XML Document
     *@return XML A XML formed by XMLSerializer
     *@throws XMLException if document is null or when an io exception
     *encountered in serializing
     */
    public static String documentToString(Document document) throws XMLException
    {
        if(document == null)
        {
            throw new XMLException("The document to serialize is null");
        }
        StringWriter writer =  new StringWriter();
        OutputFormat of =new OutputFormat();

        of.setIndenting(true);
                String enc = System.getProperty("file.encoding");
        // Output is UTF-8 only when the JVM's file.encoding is UTF-8, in any letter case. Any
        // other platform encoding, or none, gives ISO-8859-1.
        enc = (enc != null && enc.equalsIgnoreCase("UTF-8"))?enc:"ISO-8859-1";

        of.setEncoding(enc);
        of.setPreserveSpace(true);

        XMLSerializer xmlser = new XMLSerializer(writer,of);
        try
        {
            xmlser.serialize(document);
        }
        catch(IOException io)
        {
            throw new XMLException(io);
        }

        return writer.toString();
    }

    /**
     * Serializes the given element instance and returns the corresponding XML String
     * @param element XML Element to be serialized
     * @return String XML String (excluding the XML declaration)
     * @throws XMLException When the element is null or when any exception related to serialization occurs
     */
    public static String elementToString (Element element) throws XMLException
    {
        if(element == null)
        {
            throw new XMLException("The element to serialize is null");
        }

        StringWriter writer = new StringWriter();
        OutputFormat of = new OutputFormat();
        of.setIndenting(true);
        of.setPreserveSpace(true);
        // Leaving out the declaration lets the result be embedded inside another document.
        of.setOmitXMLDeclaration(true);

        XMLSerializer xmlser = new XMLSerializer(writer,of);
        try
        {
            xmlser.serialize(element);
        }
        catch(IOException io)
        {
            throw new XMLException(io);
        }

        return writer.toString();
    }

    /**
    * Changes the owner document of the source node to the given target document
    * @param sourceNode Node whose owner need to be changed
    * @param targetDocument DOMImplementation
    * @throws XMLException when the source node or the target document is null
    */
    public static Node changeNodeOwner(Node sourceNode,Document targetDocument)
    throws XMLException
    {
        if(sourceNode == null || targetDocument == null)
        {
            throw new XMLException("The source node or the targer document is null in changing the node owner");
        }

        DocumentImpl docImpl = (DocumentImpl)targetDocument;
        // adoptNode detaches the node from its old parent, if it has one, and moves it with its
        // subtree into this document. The same node object is returned, not a copy.
        docImpl.adoptNode(sourceNode); // To get a node into this DocumentImpl

        return sourceNode;
    }

    /**
     * Replaces the existing XML declaration of the given response XML with the
     * processing instruction followed by a DOCTYPE holding the given DTD information
     * @param responseXML Response XML
     * @param dtdInfo DTD information that has to be added to the response XML document
     * @param rootElement Root element name under which to add the DTD tags
     * @return the Response XML with DTD information
     */
    public static String prependDTD(String responseXML , String dtdInfo, String rootElement)
    {
        //intStartQIndex - Start index of the '<?' tag
        //intEndQIndex - End index of the '?>' tag
        int intStartQIndex = -2, intEndQIndex = -2;

        // Only a declaration at the very first character is removed. Leading whitespace leaves it
        // in place.
        if(responseXML.startsWith("<?") == true)
        {
            intStartQIndex = 0;
            // The +2 moves past "?>", so the delete removes the whole declaration. For example,
            // "<?xml version="1.0"?><a/>" leaves "<a/>".
            intEndQIndex = responseXML.indexOf("?>") + 2;
        }

        StringBuffer responseBuffer = new StringBuffer(responseXML);

       //Remove the existing XML declaration
       if((intEndQIndex != -2) && (intStartQIndex != -2))
       {
           responseBuffer.delete(intStartQIndex, intEndQIndex);
       }

       //Create the new DTD information.
       StringBuffer dtd = new StringBuffer();
       // The result is UtilConstants.PI, then "<!DOCTYPE root [ dtdInfo]>", then the remaining
       // XML. dtdInfo is inserted as given, so it must already be valid internal subset markup.
       dtd.append(UtilConstants.PI);
       dtd.append("<");
       dtd.append("!DOCTYPE");
       //Prepend a space
       dtd.append(" ");
       dtd.append(rootElement);

       //Prepend a space
       dtd.append(" ");
       dtd.append("[");

        //Prepend a space
       dtd.append(" ");
       dtd.append(dtdInfo);

       dtd.append("]");
       dtd.append(">");

       //Insert the DTD information at the start of the XML
       responseBuffer.insert(0, dtd.toString());

       return responseBuffer.toString();
    }

    /**
    * Points the system identifier of the first entity declaration in the grammar
    * content at a local file under the given prefix, turning a PUBLIC declaration
    * into a SYSTEM one.
    * @param grammarContent the grammar content
    * @param storeFilePrefix path prefix to put in front of the entity file name
    * @return the localized grammar content
    */
    public static String localizeGrammarContent(String grammarContent, String storeFilePrefix)
    {
          String content = grammarContent;
          // "SYSTEM" and "PUBLIC" have the same length, so swapping one for the other keeps
          // entityEndIndex and firstQuote valid.
          int length = "SYSTEM".length();
          int entityStartIndex = content.indexOf("<!ENTITY");

          if(entityStartIndex != -1)
          {
              StringBuffer sb = new StringBuffer(content);
              int entityEndIndex = content.indexOf(">",entityStartIndex+1);
              int firstQuote =  content.indexOf("\"",entityStartIndex + 1);
			  // Requiring the keyword before the first quote stops a match inside a quoted literal
			  // or a later declaration from counting.
			  int index =  content.indexOf("SYSTEM",entityStartIndex + 1);
			  if(index == -1) //replace PUBLIC with SYSTEM
			  {
				  index =  content.indexOf("PUBLIC",entityStartIndex + 1);
				  if((index != -1) && (index < firstQuote))
				  {
						sb.replace(index,index+length,"SYSTEM");
						content = sb.toString();
				  }
			  }
              if((index != -1) && (index < firstQuote))
              {

                  //get the last index of either / or \
                  int fslashLocation  = content.lastIndexOf("/",entityEndIndex);
                  int bslashLocation  = content.lastIndexOf("\\",entityEndIndex);

                  int tillWhere = 0;
                  if((fslashLocation != -1) || (bslashLocation != -1))
                  {
                      tillWhere = (fslashLocation > bslashLocation) ? fslashLocation : bslashLocation;
                  }

                  // A slash before the opening quote lies outside the literal and is not stripped.
                  if(tillWhere > firstQuote)
                  {
                      //drop the existing directory part of the path
                      sb.delete(firstQuote + 1,tillWhere + 1);
                  }
                  sb.insert(firstQuote + 1,"file:///"+storeFilePrefix);
                  content = sb.toString();
              }
          }
          return content;
    }

    public static String transformXMLtoHTML(String xmlFile,String xslFile)
    throws IOException, TransformerException, TransformerConfigurationException
    {
        /* Use the static TransformerFactory.newInstance() method to instantiate
         * a TransformerFactory. The javax.xml.transform.TransformerFactory
         * system property setting determines the actual class to instantiate.
         */
        TransformerFactory factory = TransformerFactory.newInstance();
        // Both strings are taken as system ids, meaning URIs or file paths the transformer reads.
        // They are not XML text.
        StreamSource strSrc = new StreamSource(xslFile);
        Transformer transformer = factory.newTransformer(strSrc);

        //Prepare the transformation source.
        StreamSource transSource = new StreamSource(xmlFile);
        StringWriter strWrt = new StringWriter();
        StreamResult transResult = new StreamResult(strWrt);
        transformer.transform(transSource,transResult);
        return strWrt.toString();
    }

    /**
     * Disables the output escaping done by serializer.
     * 1. Converts the following character strings to ampersand,
     *    less than,greater than,double quotes and single quotes respectively
     *    '&amp;'
     *    '&lt;'
     *    '&gt;'
     *    '&quot;'
     *    '&apos;'
     **/
    public static String disableOutputEscaping(String str) {

   	 if(str==null)
   		 return null;

   	 StringBuffer tmp1  = new StringBuffer(str);

   	 int index=0;
   	 // The four named entities are decoded first and &amp; last. That way "&amp;lt;" ends up as
   	 // the literal "&lt;" rather than "<".
   	 while((index=tmp1.indexOf("&lt;")) != -1)
   	 {
   		 tmp1.replace(index,index+4,"<");
   	 }

   	 while((index=tmp1.indexOf("&gt;")) != -1)
   	 {
   		 tmp1.replace(index,index+4,">");
   	 }

   	 while((index=tmp1.indexOf("&quot;")) != -1)
   	 {
   		 tmp1.replace(index,index+6,"\"");
   	 }

   	 while((index=tmp1.indexOf("&apos;")) != -1)
   	 {
   		 tmp1.replace(index,index+6,"'");
   	 }

   	 index=0;
   	 while((index=tmp1.indexOf("&amp;", index)) != -1)
   	 {
   		 tmp1.replace(index,index+5,"&");
   		 // Stepping past the inserted '&' decodes only one level, so "&amp;amp;" becomes "&amp;",
   		 // not "&".
   		 index++;
   	 }

   	 return tmp1.toString();

   	}

   	/**
   	 *Returns a org.w3c.dom.Document from the given input xml
   	 *@param String xmlString
   	 *@return Document
	 *@throws XMLException if parsing fails
   	 */
   	public static Document buildDocument(String xmlString) throws XMLException
   	{
		// Null, empty and whitespace-only input are all rejected before any parser is built.
		if(null == xmlString || xmlString.trim().length() <=0)
		{
			throw new XMLException("NULL_INPUT_STRING");
		}
   		// The default factory is not namespace-aware, so elements parsed here carry no namespace
   		// URIs.
   		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
   		DocumentBuilder builder = null;
		Document doc = null;
		try
		{
			builder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			throw new XMLException(e);
		}
   		if(builder ==null)
   			return null;

   		InputSource is = new InputSource(new StringReader(xmlString));
   		try
   		{
			doc = builder.parse(is);
   		}
		catch(SAXException se)
   		{
				throw new XMLException(se);
   		}
   		catch(IOException ioe)
   		{
				throw new XMLException(ioe);
   		}
   		return doc;
   	}

   	/**
   	 *
   	 * Does the pretty printing for the incoming Document
   	 *@return String
   	 *@param Document
   	 */
   	public static String prettyPrintXML(Document doc) throws Exception {
   		StringWriter writer = new StringWriter();
   		// "indent-number" is an implementation-specific attribute. A factory that does not support
   		// it throws IllegalArgumentException, which the catch below does not cover.
   		TransformerFactory tfactory = TransformerFactory.newInstance();
   		// set the number of spaces to use for indentation
   		tfactory.setAttribute("indent-number", new Integer(4));
   		// Create an instance of Transformer
   		try {
   			Transformer serializer = tfactory.newTransformer();
   			// request indenting
   			serializer.setOutputProperty("indent", "yes");
   			serializer.transform(new DOMSource(doc), new StreamResult(writer));
   		} catch (TransformerException e) {
   		}
   		return writer.toString();
   	}
}
