/*
 * Reads a transformer capability XML file into a TransformerCapabilityInfo during construction.
 * The file is checked and parsed to a DOM, then walked for the class name and root doc comment,
 * the constructors and methods with their parameters and doc tags, and a PropertyGroups block that
 * is handed to PropertyDefinitionParser. The DOM and the info object are per-instance fields
 * filled before the constructor returns, so getTransformerInfo gives a finished result and each
 * parser serves one file. The main method runs this over every registered transformer and prints
 * the sorted category names.
 */
package com.lanronia.dt.shared.parser.capability;

import com.lanronia.dt.shared.parser.PropertyDefinitionParser;
import com.lanronia.dt.shared.parser.PropertyGroup;
import com.lanronia.dt.shared.parser.config.TransformerRegistry;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description: This class parses the given capability file and returns the INFO of the parsed file.
 *
 */


public class CapabilityParser {

      private static final String ATTR_NAME = "name";
      private static final String ATTR_ACCESS = "access";
      private static final String ATTR_NATIVE = "native";
      private static final String ATTR_STATIC = "static";
      private static final String ATTR_SYNCHRONIZED = "synchronized";
      private static final String ATTR_FINAL = "final";
      private static final String ATTR_DIMENSION = "dimension";
      private static final String NODE_DOC = "doc";
      private static final String NODE_THROWS = "throws";
      private static final String NODE_PARAMETER = "parameter";
      private static final String NODE_RETURNS = "returns";

      /**
       * Parsed DOM of the capability file, set once by initFile and then read by the class,
       * constructor and method scans.
       */
      private Document transCapabilityDoc;
      /**
       * Created fresh in parseDocument and filled by the parse steps that follow it.
       */
      private TransformerCapabilityInfo transformerInfo;

      public CapabilityParser(String filename)  {
            initFile(new File(filename));
      }

      /**
       * Resolves the file inside a capability folder under dtHome, using the platform separator.
       */
      public CapabilityParser(String dtHome , String transformerCapabilityFile)  {
            initFile(new File(dtHome + File.separator +"capability"+File.separator +transformerCapabilityFile));
      }

      private void initFile(File capabilityFilename)  {
            if(capabilityFilename == null) {
                  throw new IllegalArgumentException("Missing file name");
            }

            // A missing file and an unparsable file both surface as IllegalArgumentException
            // carrying the absolute path, so the constructors throw nothing checked.
            if(!capabilityFilename.exists()) {
                  throw new IllegalArgumentException("No such file: " + capabilityFilename.getAbsolutePath());
            }
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities or external DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                transCapabilityDoc = factory.
                            newDocumentBuilder().parse(capabilityFilename);
            }catch(Exception e) {
                 throw new IllegalArgumentException("Invalid capability file: " + capabilityFilename.getAbsolutePath());
            }
          // Content parsing runs inside construction, only after the DOM is ready.
          parseDocument();
      }

      /**
       * Searches all descendants, not just direct children, and returns the first match in
       * document order or null.
       */
      private Element getFirstNamedElement(Element parentElement, String elementName) {
        NodeList list = parentElement.getElementsByTagName(elementName);
        if (list != null && list.getLength() > 0)
              return (Element)list.item(0);
        return null;
      }

      private void parseDocument()	{
        Element docElement = transCapabilityDoc.getDocumentElement();
        transformerInfo = new TransformerCapabilityInfo();

        // A missing class or PropertyGroups element is skipped, leaving that part of the info
        // unset.
        Element classElement = getFirstNamedElement(docElement, "class");
        if (classElement != null)
          parseClass(classElement);

        Element pgElement = getFirstNamedElement(docElement, "PropertyGroups");
        if (pgElement != null)
          parsePropertyGroup(pgElement);
      }

      private void parsePropertyGroup(Element pgElement) {
        try {
          // Create parser instance
          PropertyDefinitionParser pdParser= new PropertyDefinitionParser(pgElement);
          // Get the root PropertyGroup object
          PropertyGroup rootPropertyGroup = pdParser.getRootPropertyGroup();
          transformerInfo.setPropertyGroup(rootPropertyGroup);
        } catch ( Exception e ) {
          // Any failure while building the property groups is printed and swallowed, so the info
          // has no property group and construction still succeeds.
          e.printStackTrace();
        }
      }

      private void parseClass(Element node) {
        // The class element must carry a name attribute, because getNamedItem returns null for an
        // absent one and reading its value then fails.
        String transformerName = node.getAttributes().getNamedItem(ATTR_NAME).getNodeValue();

        transformerInfo.setName(transformerName);
        parseRootComment(node);

        // Constructors and methods are found across the whole document, not only under this class
        // element.
        parseConstructors();
        parseMethods();
      }

      private void parseRootComment(Node parent) {
            // A doc element counts only when it is the very first child node, so a whitespace text
            // node before it leaves the comment empty.
            Node node = parent.getChildNodes().item(0);
            String docComment = "";

            if( node.getNodeName().equals(NODE_DOC)  ) {
                  // Only the doc element's first child is used, and only when it is text;
                  // otherwise the comment stays empty.
                  Node childNode =  node.getChildNodes().item(0);
                  if(childNode == null) {
                        transformerInfo.setComment(docComment);
                        return;
                  }
                  if( childNode.getNodeType() == Node.TEXT_NODE ) {
                        docComment = childNode.getNodeValue();
                  }
            }
            transformerInfo.setComment(docComment);
      }

      public TransformerCapabilityInfo getTransformerInfo() {
        return transformerInfo;
      }

      private void parseConstructors() {
            NodeList constructorList = transCapabilityDoc.getElementsByTagName( "constructor" );

            int constructorsLen = constructorList.getLength();
            List<ConstructorInfo> constructors = new ArrayList<ConstructorInfo>(constructorsLen);

            for(int i = 0; i < constructorsLen; i++) {
                  Node constructor = constructorList.item( i );

                  NamedNodeMap mAttr = constructor.getAttributes();
                  // The name and access attributes must both be present here, because they are
                  // read directly rather than through XMLUtility as parseMethods does.
                  String mName = mAttr.getNamedItem( ATTR_NAME ).getNodeValue();
                  String mAccess = mAttr.getNamedItem( ATTR_ACCESS ).getNodeValue();

                  ConstructorInfo constructorInfo = new ConstructorInfo(mName, mAccess);

                   // A constructor element with no child nodes is left out of the list, while one
                   // holding only whitespace text still counts.
                   if(constructor.hasChildNodes()) {
                        appendConstructorInfo(constructor.getChildNodes(), constructorInfo);
                        constructors.add(constructorInfo);
                  }
            }
            transformerInfo.setConstructors(constructors);
      }

      private void parseMethods() {

            NodeList methodList = transCapabilityDoc.getElementsByTagName( "method" );

            int methodsLen = methodList.getLength();
            List<MethodInfo> methods = new ArrayList<MethodInfo>(methodsLen);

            for(int i = 0; i < methodsLen; i++) {
                  Node method = methodList.item( i );

                  String mName = XMLUtility.getAttributeValue(method, ATTR_NAME);
                  String mAccess = XMLUtility.getAttributeValue(method, ATTR_ACCESS);
                  // Absent flags read as false, because Boolean.parseBoolean returns false for
                  // anything but a case-insensitive true, including null.
                  boolean isNative = Boolean.parseBoolean(XMLUtility.getAttributeValue(method, ATTR_NATIVE));
                  boolean isStatic = Boolean.parseBoolean(XMLUtility.getAttributeValue(method, ATTR_STATIC));
                  boolean isSynchronized = Boolean.parseBoolean(XMLUtility.getAttributeValue(method, ATTR_SYNCHRONIZED));

                  MethodInfo methodInfo = new MethodInfo(mName, mAccess, isNative, isStatic, isSynchronized);
                  // As with constructors, a method element without child nodes is left out of the
                  // list.
                  if(method.hasChildNodes()) {
                        appendMethodInfo(method.getChildNodes(), methodInfo);
                        methods.add(methodInfo);
                  }
            }
            transformerInfo.setMethods(methods);
      }

      private void appendMethodInfo(NodeList nl, MethodInfo methodInfo) {

            // Children are handled in document order, and the doc, returns and parameter branches
            // each update methodInfo as they are met.
            for( int i = 0; i < nl.getLength(); i++ ) {
                  Node node = nl.item( i );
                  if(node.getNodeName().equals( NODE_DOC )) {
                        includeComments(node, methodInfo);
                  }
                  else if(node.getNodeName().equals( NODE_RETURNS )) {

                        String classRef = null;
                        String dimension = XMLUtility.getAttributeValue(node, ATTR_DIMENSION);
                        if (node.hasChildNodes()) {
                              // The return type comes from a classref only when it is the first
                              // child; for example, classref name String with dimension [] gives
                              // String[], and any other layout gives an empty string.
                              if(node.getChildNodes().item(0).getNodeName().equals( "classref" ) ) {
                                    classRef = XMLUtility.getAttributeValue(node.getChildNodes().item(0), "name");
                              }
                        }
                        methodInfo.setReturnType(
                                    (classRef != null) ? (classRef + dimension) : "");
                  }
                  else if(node.getNodeName().equals( NODE_PARAMETER )) {
                        String pName = XMLUtility.getAttributeValue(node, ATTR_NAME);
                        String pDim = XMLUtility.getAttributeValue(node, ATTR_DIMENSION);
                        boolean isFinal = Boolean.parseBoolean(XMLUtility.getAttributeValue(node, ATTR_FINAL));
                        String classRef = null;
                        if(node.hasChildNodes() && node.getChildNodes().item(0).getNodeName().equals( "classref" ) ) {
                              classRef = XMLUtility.getAttributeValue(node.getChildNodes().item(0), "name");
                        }
                        ParameterInfo param = new ParameterInfo(pName, classRef, pDim, isFinal);
                        methodInfo.addParameter(param);

                        // Links the parameter to a tag from a doc element seen earlier;
                        // includeComments links the reverse case, so a method parameter gets its
                        // tag whichever element comes first.
                        CommentInfo commentInfo = methodInfo.getCommentInfo();
                        ParamTag paramTag = commentInfo.getParamTag(pName);
                        if( paramTag != null) {
                              param.setDocParamTag(paramTag);
                        }
                  }
                  else if(node.getNodeName().equals( NODE_THROWS )) {
                        /* do nothing for now */
                  }
            }
      }

      private void appendConstructorInfo(NodeList nl, ConstructorInfo constructorInfo) {

            for( int i = 0; i < nl.getLength(); i++ ) {
                  Node node = nl.item( i );
                  if( node.getNodeName().equals( NODE_DOC ) ) {
                        includeComments(node, constructorInfo);
                  }
                  else if( node.getNodeName().equals( NODE_PARAMETER ) ) {
                        String pName = XMLUtility.getAttributeValue( node, ATTR_NAME );
                        String pDim = XMLUtility.getAttributeValue( node, ATTR_DIMENSION );
                        boolean isFinal = Boolean.parseBoolean(XMLUtility.getAttributeValue( node, ATTR_FINAL ));
                        String classRef = null;
                        if( node.hasChildNodes() && node.getChildNodes().item( 0 ).getNodeName().equals( "classref" ) ) {
                              classRef = XMLUtility.getAttributeValue( node.getChildNodes().item( 0 ), "name" );
                        }
                        ParameterInfo param = new ParameterInfo( pName, classRef, pDim, isFinal );
                        constructorInfo.addParameter( param );

                        CommentInfo commentInfo = constructorInfo.getCommentInfo();
                        // Constructors get only this direction, because the constructor variant of
                        // includeComments does not look up parameters, so a doc placed after the
                        // parameters leaves them without tags.
                        ParamTag paramTag = commentInfo.getParamTag( pName );
                        if( paramTag != null ) {
                              param.setDocParamTag( paramTag );
                        }
                  }
                  else if( node.getNodeName().equals( NODE_THROWS ) ) {
                        /* do nothing for now */
                  }
            }
      }

      private void includeComments(Node node, ConstructorInfo constructorInfo) {
            // Each doc element builds a new CommentInfo that replaces any earlier one on the
            // target.
            CommentInfo commentInfo = new CommentInfo();
            NodeList nl = node.getChildNodes();
            for( int i = 0; i < nl.getLength(); i++ ) {
                  Node childNode = nl.item( i );

                  if( childNode.getNodeType() == Node.TEXT_NODE ) {
                        // If the doc holds several text nodes, the last one wins.
                        commentInfo.textComment = childNode.getNodeValue();
                  }
                  else if( childNode.getNodeName().equals( "paramtag" ) ) {
                        String paramName = childNode.getAttributes().getNamedItem( ATTR_NAME ).getNodeValue();
                        // A paramtag without content gets an empty comment, but its name attribute
                        // must be present.
                        String paramComment = childNode.getFirstChild() == null ? "" : childNode.getFirstChild().getNodeValue();
                        commentInfo.addParamTag( new ParamTag( paramName, paramComment ) );
                  }
                  else if( childNode.getNodeName().equals( "defaulttag" ) ) {
                        // Only the tag's presence is recorded: the literal text defaulttag is
                        // stored, not the element's content.
                        commentInfo.setDefaultTagComment( "defaulttag" );
                  }
            }
            constructorInfo.setCommentInfo( commentInfo );
      }

      private void includeComments(Node node, MethodInfo methodInfo) {
            CommentInfo commentInfo = new CommentInfo();
            NodeList nl = node.getChildNodes();
            for( int i = 0; i < nl.getLength(); i++ ) {
                  Node childNode = nl.item( i );

                  if( childNode.getNodeType() == Node.TEXT_NODE ) {
                        commentInfo.textComment = childNode.getNodeValue();
                  }
                  else if(childNode.getNodeName().equals( "paramtag" )) {
                        String paramName = childNode.getAttributes().getNamedItem( ATTR_NAME ).getNodeValue();
                        String paramComment = childNode.getFirstChild() == null ? "" : childNode.getFirstChild().getNodeValue();
                        ParamTag paramTag = new ParamTag(paramName, paramComment);
                          commentInfo.addParamTag(paramTag);
                        // Back-links the new tag to a parameter that was already parsed, using
                        // MethodInfo's lookup by name.
                        ParameterInfo refParamInfo = methodInfo.getParameter(paramName);
                        if( refParamInfo != null) {
                              refParamInfo.setDocParamTag(paramTag);
                        }
                  }
                  else if( childNode.getNodeName().equals( "categorytag" ) ) {
                        // The category is stored on the method itself rather than in the comment,
                        // and main later gathers categories through the info's getCategories.
                        methodInfo.setCategory( childNode.getAttributes().getNamedItem( ATTR_NAME ).getNodeValue() );

                  }
                  else if(childNode.getNodeName().equals( "returntag" )) {
                        // Unlike paramtag, an empty returntag yields null rather than an empty
                        // string; the two tags below behave the same way.
                        commentInfo.returnComment = childNode.getFirstChild() == null ? null : childNode.getFirstChild().getNodeValue();
                  }
                  else if(childNode.getNodeName().equals( "datatypeconversiontag" )) {
                        commentInfo.setDatatypeConversionTagComment(childNode.getFirstChild() == null ? null : childNode.getFirstChild().getNodeValue());
                  }

                  else if(childNode.getNodeName().equals( "controlflowtag" )) {
                        commentInfo.setControlFlowTagComment(childNode.getFirstChild() == null ? null : childNode.getFirstChild().getNodeValue());
                  }
            }
            methodInfo.setCommentInfo(commentInfo);
      }

      /**
       * Expects the home directory as the first argument, and parses each registered transformer's
       * capability file from the capability folder under it.
       */
      public static void main(String[] arg) {

            long startTime = System.currentTimeMillis();
            long totalMemoryStart = Runtime.getRuntime().freeMemory();
            Map<String,TransformerInfo> transformersMap = TransformerRegistry.getInstance().getTransformersList();
            //Category set to store unique Categories
            Set<String> categoriesList = new TreeSet<String>();
            // Keyed by transformer name, so a later file with the same class name replaces an
            // earlier entry.
            Map<String, TransformerCapabilityInfo> capabilityParserMap = new HashMap<String, TransformerCapabilityInfo>();
            Iterator<TransformerInfo>  ite  = transformersMap.values().iterator();

            while(ite.hasNext()) {

                  String categoryFile = ite.next().getCapabilityFileName();

                  // A missing or invalid file throws IllegalArgumentException and ends the run.
                  CapabilityParser parser = new CapabilityParser( arg[0], categoryFile);

                  TransformerCapabilityInfo info = parser.getTransformerInfo();
                  capabilityParserMap.put(info.getName(), info);
                  // The TreeSet keeps the categories unique and sorted for the printout.
                  categoriesList.addAll(info.getCategories());
            }

            Iterator<String> categoriesIte = categoriesList.iterator();
            while(categoriesIte.hasNext()) {
                  System.out.println(categoriesIte.next());
            }
            long total = System.currentTimeMillis() - startTime;
            // The memory figure is the difference between two free-heap readings taken before and
            // after, shown in kilobytes by integer division by 1024.
            long totalMemoryUsed = Runtime.getRuntime().freeMemory() - totalMemoryStart;
            System.out.println("Total Time: " + total/1000.0 + " seconds");
            System.out.println("Total Memory: " + totalMemoryUsed/1024 + " Kbytes");

      }
}
