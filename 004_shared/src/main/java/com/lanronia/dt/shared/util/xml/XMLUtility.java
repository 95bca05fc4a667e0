/*
 * Static helpers that create Xerces SAX and DOM parsers wired to DTEntityResolver, build and
 * serialize DOM documents, and rewrite XML or DTD text as plain strings. The parser-returning
 * methods chain: the boolean overloads start from the default parser and then switch features, and
 * getDocument(InputSource) parses through the default DOM parser. Methods that cast to Xerces
 * DocumentImpl need documents from that implementation. The class keeps no state, so calls need no
 * order. Most library failures are rewrapped as XMLException.
 */
package com.lanronia.dt.shared.util.xml;

import com.lanronia.dt.shared.common.FileLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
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

public class XMLUtility {
    public XMLUtility() {
    }

    /**
     * Creates a SAX parser with default settings, e.g., not validating with DTD.
     */
    public static XMLReader getSAXParser() throws XMLException {
        // Parser class comes from XMLConstants.SAX_PARSER, and external entities go through
        // DTEntityResolver; a creation failure is wrapped in XMLException.
        XMLReader saxParser= null;

        try {
            // Create the SAX parser
            saxParser = XMLReaderFactory.createXMLReader(XMLConstants.SAX_PARSER);

            // Resolver
            saxParser.setEntityResolver(new DTEntityResolver());
        }
        catch (SAXException se) {
            throw new XMLException(se);
        }

        return saxParser;
    }

    /**
     * Creates a SAX parser w/ or w/o validating with DTD.
     */
    public static XMLReader getSAXParser(boolean isValidate)throws XMLException {
        XMLReader saxParser= getSAXParser();

        try {
            // Validating
            saxParser.setFeature("http://xml.org/sax/features/validation", isValidate);
            // Both DTD validation and Xerces schema validation follow the same flag, so false also
            // turns schema checking off.
            saxParser.setFeature("http://apache.org/xml/features/validation/schema", isValidate);
        }
        catch (SAXException ex) {
            throw new XMLException(ex);
        }

        return saxParser;
    }

    /**
     * Creates a DOMParser with default settings.
     */
    public static DOMParser getDOMParser() throws XMLException {
        DOMParser domParser = null;

        try {
            domParser = new DOMParser();
            // Any constructor or resolver failure is caught as a generic Exception and wrapped.
            domParser.setEntityResolver(new DTEntityResolver());
        }
        catch (Exception se) {
            throw new XMLException(se);
        }

        return domParser;
    }

    /**
     * Creates a DOMParser and specify to validate with DTD.
     */
    public static DOMParser getDOMParser(boolean dtdValidate)throws XMLException {
        DOMParser domParser = getDOMParser();

        try {
            domParser.setEntityResolver(new DTEntityResolver());
            domParser.setFeature("http://xml.org/sax/features/validation", dtdValidate);

            // Schema validation is only switched on here, never off, so false leaves the parser's
            // default schema setting.
            if( dtdValidate) {
                domParser.setFeature("http://apache.org/xml/features/validation/schema", true);
            }
        }
        catch (Exception ex) {
            throw new XMLException(ex);
        }

        return domParser;
    }

    /**
     * Creates an empty document by using a DOM factory.
     */
    public static Document getDocument() throws XMLException {
        Document document= null;

        try {
            // Reflective instantiation of XMLConstants.DOM_IMPLEMENTER needs a public no-argument
            // constructor; any reflection or cast failure becomes XMLException.
            document= (Document)Class.forName(
                        XMLConstants.DOM_IMPLEMENTER).newInstance();
        }
        catch (Exception ex) {
            throw new XMLException(ex);
        }

        return document;
    }

    /**
     * Creates an document with a DOCTYPE node inserted.
     */
    public static Document getDocument(String qualifiedName, String dtdPath)
                                                            throws XMLException {
        // The cast requires DOM_IMPLEMENTER to be a DocumentImpl, or a ClassCastException escapes.
        DocumentImpl document = (DocumentImpl) getDocument();
        // Backslashes become forward slashes so a Windows path such as dir\a.dtd becomes the
        // system id dir/a.dtd; the public id is left null.
        dtdPath = dtdPath.replace('\\','/');
        DocumentType dtd =
            document.createDocumentType(
                    qualifiedName, null, dtdPath);
        document.appendChild(dtd);
        return document;
    }

    /**
     * Creates a document from a InputSource object.
     */
    public static Document getDocument(InputSource inputXML) throws XMLException{
        // Uses the non-validating default parser, so the document is built through
        // DTEntityResolver without DTD validation.
        DOMParser parser = XMLUtility.getDOMParser();

        try {
            parser.parse(inputXML);
        }
        catch( IOException ioe) {
            throw new XMLException(ioe);
        }
        catch( SAXException se) {
            throw new XMLException(se);
        }

        return parser.getDocument();
    }

    /**
     * Converts a DOM document into a XML text.
     */
    public static String documentToString(Document document) throws XMLException {
      if( document == null) throw new XMLException("The document to serialize is null");
      StringWriter writer= new StringWriter();
      OutputFormat of = new OutputFormat();
      of.setIndenting(true);
      of.setPreserveSpace(true);
      // Indented output that keeps whitespace, with the XML declaration included, unlike
      // elementToString.
      XMLSerializer xmlser= new XMLSerializer(writer,  of);
      try {
        xmlser.serialize(document);
      }
      catch (IOException io) {
        throw new XMLException(io);
      }
      return writer.toString();
    }

    public static String prettyPrintXML(Document doc) throws Exception{
      StringWriter writer = new StringWriter();
      TransformerFactory tfactory = TransformerFactory.newInstance();
      // The indent width of 4 is a factory attribute set before the try, so a factory rejecting it
      // throws from this method.
      tfactory.setAttribute("indent-number", new Integer(4));
      try{
        Transformer serializer = tfactory.newTransformer();
        serializer.setOutputProperty(OutputKeys.INDENT,"yes");
        serializer.transform(new DOMSource(doc), new StreamResult(writer));
      }  catch (TransformerException e){
      }
      return writer.toString();
    }

        /**
     * Converts a DOM element into a XML text.
     */
    public static String elementToString(Element element) throws XMLException {
      if( element == null) throw new XMLException("The element to serialize is null");
      StringWriter writer= new StringWriter();
      OutputFormat of = new OutputFormat();
      of.setIndenting(true);
      of.setPreserveSpace(true);
      // Omitting the declaration lets the returned fragment be embedded in other XML text.
      of.setOmitXMLDeclaration(true);
      XMLSerializer xmlser= new XMLSerializer(writer,  of);
      try {
        xmlser.serialize(element);
      }
      catch (IOException io) {
        throw new XMLException(io);
      }
      return writer.toString();
    }

       /**
     * Changes the owner of a node.
     */
    public static Node  changeNodeOwner(Node sourceNode, Document targetDocument) throws XMLException  {
        if( sourceNode == null || targetDocument == null) throw new XMLException("The source node or the targer document is null in changing the node owner");
        DocumentImpl docImpl = (DocumentImpl)targetDocument;
        // The target must be a DocumentImpl; per DOM adoptNode the node leaves its old parent, and
        // the same object is returned rather than a copy.
        docImpl.adoptNode(sourceNode);
        return sourceNode;
    }

   private static String removeProcessingInstruction(String xml) {
        //to remove processing instruction start tag
        int startIndex = -2, endIndex = -2;
        // Only a declaration at the very start counts; input with leading whitespace or no "<?"
        // comes back unchanged.
        if (xml.startsWith("<?")) {
            startIndex = 0;
            // Adding 2 makes the deletion include the closing "?>".
            endIndex = xml.indexOf("?>") + 2;//to get 2 char length
        }

        StringBuffer responseBuffer = new StringBuffer(xml);
        if (startIndex != -2 && endIndex != -2) {
            responseBuffer.delete(startIndex, endIndex);
        }

        return responseBuffer.toString();
    }

    /**
     * Insert DTD into an xml document with a specified root element
     **/
    public static String prependDTD(String xmlDocument, String dtdInfo,
                                    String rootElement) {

        //to remove processing instruction start tag
       String newXmlDoc = removeProcessingInstruction(xmlDocument);
       // Any leading declaration is stripped from both parts so only the single new one stays at
       // the top.
       StringBuffer responseBuffer = new StringBuffer(newXmlDoc);
        //to remove processing instruction from the DTD content
        dtdInfo = removeProcessingInstruction(dtdInfo);

        StringBuffer dtd = new StringBuffer();
        // Builds an internal subset, e.g. root "order" and dtdInfo "<!ELEMENT order ANY>" give
        // <?xml version="1.0" encoding="UTF-8"?><!DOCTYPE order [ <!ELEMENT order ANY>]> followed
        // by the body; the declared encoding is always UTF-8.
        dtd.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        dtd.append("<");
        dtd.append("!DOCTYPE");
        dtd.append(" ");
        dtd.append(rootElement);
        dtd.append(" ");
        dtd.append("[");
        dtd.append(" ");
        dtd.append(dtdInfo);
        dtd.append("]");
        dtd.append(">");

           responseBuffer.insert(0, dtd.toString());
        return responseBuffer.toString();
    }
        /*
    * This method was created to localize an entity path
    * which may be relative.
    */
     public static String localizeGrammarContent(String grammarContent, String storeFilePrefix) {

      // Only the first <!ENTITY in the content is rewritten; later entities are returned
      // untouched.
      String content = grammarContent;
      int length = "SYSTEM".length();
      int entityStartIndex = content.indexOf("<!ENTITY");

     if( entityStartIndex == -1) return content;

      StringBuffer sb = new StringBuffer(content);
      // The end index bounds the slash search and the first quote marks where the system literal
      // starts; both look after the entity start.
      int entityEndIndex = content.indexOf(">",entityStartIndex + 1);
      int firstQuote = content.indexOf("\"",entityStartIndex + 1);
      int index = content.indexOf("SYSTEM",entityStartIndex + 1);
      if (index == -1) {
    index = content.indexOf("PUBLIC",entityStartIndex + 1);
    // PUBLIC is replaced with SYSTEM only when it precedes the first quote, so a keyword inside
    // the literal is not touched; both words are six characters, so offsets stay valid.
    if (index != -1 && index < firstQuote) {
      sb.replace(index,index + length,"SYSTEM");
      content = sb.toString();
    }
      }

      //content should be of the form <!ENTITY  %binding.dtd SYSTEM "../Entities/binding.dtd">
      if (index != -1 && index < firstQuote) {
    int fslashLocation = content.lastIndexOf("/",entityEndIndex);
    int bslashLocation = content.lastIndexOf("\\",entityEndIndex);
    int tillWhere = 0;

    if (fslashLocation != -1 || bslashLocation != -1) {
      tillWhere = (fslashLocation > bslashLocation) ? fslashLocation : bslashLocation;
    }

    // A slash found before the opening quote is ignored, so only the path inside the literal is
    // cut back to its file name.
    if (tillWhere > firstQuote) {
      sb.delete(firstQuote + 1,tillWhere + 1);
    }

    // The prefix is inserted even when the literal had no directory part.
    sb.insert(firstQuote + 1,"file:///" + storeFilePrefix);
    content = sb.toString();
      }

      return content;
     }

        public static String transformXMLtoHTML (String xmlFile, String xslFile)
      throws IOException, TransformerException, TransformerConfigurationException {
        String htmlString = "";
      String styleSheetName = xslFile;
      String xmlName = xmlFile;
      // Both arguments are passed to StreamSource as system ids, so they are resolved as URIs or
      // paths, and the stylesheet is compiled on every call.
      TransformerFactory tFact = TransformerFactory.newInstance();
      StreamSource strSrc = new StreamSource(styleSheetName);
      Transformer transFormer = tFact.newTransformer(strSrc);
      StreamSource transSource = new StreamSource(xmlName);
      StringWriter strWrt = new StringWriter();
      StreamResult transResult = new StreamResult(strWrt);
      transFormer.transform(transSource,transResult);
      htmlString = strWrt.toString();
      return htmlString;
    }

  public static String disableOutputEscaping(String str) {
    if (str == null)
      return null;
    int index = 0;
    StringBuffer tmp1 = new StringBuffer(str);
  // Each loop rescans from the start, so every occurrence of that entity is replaced.
  while ((index = tmp1.indexOf("&lt;")) != -1) {
                tmp1.replace(index, index + 4, "<");
  }
  while ((index = tmp1.indexOf("&gt;")) != -1) {
                tmp1.replace(index, index + 4, ">");
  }
  while ((index = tmp1.indexOf("&quot;")) != -1) {
                tmp1.replace(index, index + 6, "\"");
  }
  while ((index = tmp1.indexOf("&apos;")) != -1) {
                tmp1.replace(index, index + 6, "'");
  }
  // &amp; is decoded last so "&amp;lt;" yields "&lt;" rather than "<".
  index = 0;
  while ((index = tmp1.indexOf("&amp;", index)) != -1) {
                tmp1.replace(index, index + 5, "&");
                // Stepping past the produced "&" stops "&amp;amp;" from collapsing twice; it
                // becomes "&amp;".
                index++;
  }
  return tmp1.toString();
 }

    public static Document buildDocument (String xmlString ) throws XMLException{
        // Null or whitespace-only input is rejected with the message NULL_INPUT_STRING before any
        // parser is made.
        if(xmlString != null && xmlString.trim().length() > 0){
            // Get the factory
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            // Use the factory to take create parsers
            DocumentBuilder builder = null;

            // Variable to hold the XML document
            Document doc = null;
            try{
                // This uses the JAXP default factory, not the Xerces parsers above, so
                // DTEntityResolver is not installed for this parse.
                builder = factory.newDocumentBuilder();
            }catch(ParserConfigurationException e){
                throw new XMLException(e);
            }

            if(builder == null) return null;

            InputSource is = new InputSource(new StringReader(xmlString));
            try{
                doc = builder.parse(is);
            }catch(SAXException se){
                throw new XMLException(se);
            }catch(IOException ioe){
                throw new XMLException(ioe);
            }

            return doc;
        }else{
           throw new XMLException("NULL_INPUT_STRING");
        }
    }

    public static String getAttributeValue(Node node, String attributeName){
        // Node must be an element; getAttributes() on other node types returns null, which throws
        // here. A missing attribute yields null.
        Node attrItem = node.getAttributes().getNamedItem(attributeName);

        if( attrItem != null) return attrItem.getNodeValue();
        return null;
    }

      public static String readDTDFromFile(String dtdFileName) {
          File file;
          FileInputStream iStream = null;
          int streamLength;
          byte streamData[]=null;

          try {
              // The file is looked up through FileLocator under the "dtd" key; every failure,
              // including a missing file, surfaces as an unchecked RuntimeException.
              file =  FileLocator.getDefaultEngineDirFile("dtd",dtdFileName) ;
              iStream = new FileInputStream (file);
              streamLength=-1;
              streamLength = iStream.available();
              streamData= new byte[streamLength];
              iStream.read(streamData);

          } catch (Exception e) {
              throw new RuntimeException(e);
          } finally {
              if (iStream != null) {
                  try {
                      iStream.close();
                  } catch (IOException e) {
                  }
              }
          }

          // Bytes are decoded with the platform default charset.
          return  (new String(streamData));
      }
}
