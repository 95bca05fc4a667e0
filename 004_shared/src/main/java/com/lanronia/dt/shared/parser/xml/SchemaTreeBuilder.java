/*
 * Reads an XML Schema with Castor and, for each global element declaration, builds a tree of
 * Element and Attribute objects that mirrors the nested declarations, then prints it through
 * XMLTree. loopElementDecl, loopComplexType, loopParticle and loopGroup call one another
 * recursively and share three cursor fields: root is the tree under construction, current the
 * element receiving children and attributes, and previous its parent. A name already present on
 * the path from current up to root is added once as a leaf and marks that path recursive instead
 * of being expanded, which ends the descent.
 */
package com.lanronia.dt.shared.parser.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;

import org.exolab.castor.xml.schema.AttributeDecl;
import org.exolab.castor.xml.schema.AttributeGroup;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ContentType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SimpleContent;
import org.exolab.castor.xml.schema.reader.SchemaReader;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SchemaTreeBuilder implements ErrorHandler {

  /**
   * previous being null is what tells loopElementDecl to start a new root.
   */
  Element previous=null,root=null,current=null;
  
  /**
   * Reads the schema and prints a tree for each global element
   */
  public void buildSchemaTree(File schemaFile) throws FileNotFoundException, IOException {
    // FileReader decodes the schema file with the platform default charset.
    SchemaReader schemaReader = new SchemaReader(new InputSource(new FileReader(schemaFile)));
    schemaReader.setErrorHandler(this);
    schemaReader.setValidation(true);
    // Schema problems reach the handlers below, which only print and do not throw.
    Schema schema = schemaReader.read();
    
    Enumeration enumeration;
    enumeration = schema.getElementDecls();

    //each global element represents for us a possible root element
    while (enumeration.hasMoreElements()) {
      ElementDecl element= (ElementDecl)enumeration.nextElement();
      loopElementDecl(element);
 
      XMLTree xmlTree = new XMLTree(root);
      xmlTree.printTree(System.out);
      // Clearing all three cursors makes the next global element start a tree of its own.
      root=null;previous=null;current=null;
      
    }
  }

  private void loopElementDecl(ElementDecl element) {
      if(previous == null) {
        root        = new Element(element.getName());
        root.setParentElement(null);
        previous    = current = root;
      } else {
          // Expanding a name already on the path to root would never end, so it is added as a leaf
          // and the path is marked recursive; the early return leaves the cursors where they were,
          // since nothing was entered.
          if(!current.canAddChildElement(element.getName())) {
            Element recursiveChild = new Element(element.getName());
            current.addChildElement(recursiveChild);
            recursiveChild.setParentElement(current);
            current.makeRecursive();
            return;
          } else {
            previous = current; 
            current  = new Element(element.getName());
            current.setParentElement(previous);
            previous.addChildElement(current);
          }
      }
      
      if( element.hasChildren() ) {
        if(element.getType() instanceof ComplexType) {
          ComplexType complexType = (ComplexType)element.getType();
          loopComplexType(complexType);
        }
      }

      //if previous is not null, we are dealing with a child element, and we must go one level up
      //when we have exhausted the chains of ancestor, then we need to go back to the top of the tree
      if(previous != null && previous.getParentElement()!=null) {
        // Moves the cursors up one level: with root R, child A and grandchild B, finishing B
        // leaves current A and previous R; finishing A, whose previous R has no parent, resets
        // both to root.
        Element temp = previous.getParentElement();
        current = previous;
        previous = temp;
      }else if(previous != null && previous.getParentElement()==null) {
        current = previous = root;
      }
  }

  /**
   * Attributes and the content flag go onto current, which at this point is the element whose
   * declared type this is.
   */
  private void loopComplexType(ComplexType complexType) {
    ContentType contentType = complexType.getContentType();
    
    // simple content or content type 1 allows character data
    if(contentType != null && (contentType instanceof SimpleContent || contentType.getType() == 1))
      current.setContentAllowed(true);
    
    loopAttributeDecl(complexType.getAttributeDecls());
    loopAttributeGroups(complexType.getAttributeGroupReferences());
    
    // Particles are visited in declaration order, so children keep their schema order.
    Enumeration particleEnumeration = complexType.enumerate();
    while(particleEnumeration.hasMoreElements()) {
      Particle particle = (Particle)particleEnumeration.nextElement();
      loopParticle(particle);
    }
  }

  /**
   * Only element declarations and groups are followed; any other particle kind adds nothing to the
   * tree.
   */
  private void loopParticle(Particle particle) {
    if(particle instanceof ElementDecl)
      loopElementDecl((ElementDecl)particle);
    if(particle instanceof Group)
      loopGroup((Group)particle);
    
  }

  private void loopGroup(Group group) {
    Enumeration particleEnumeration;
    
    // Group members attach straight to current, so sequences and choices leave no node of their
    // own.
    particleEnumeration = group.enumerate();
    while (particleEnumeration.hasMoreElements()) {
      Particle particle = (Particle)particleEnumeration.nextElement();
      loopParticle(particle);
    }
    
    
  }

  private void loopAttributeGroups(Enumeration attributeGroups) {
    AttributeGroup attGroup;
    
    // Attributes brought in through attribute group references are flattened onto current
    // alongside the directly declared ones.
    while (attributeGroups.hasMoreElements()) {
      attGroup = (AttributeGroup)attributeGroups.nextElement();
      loopAttributeDecl(attGroup.getAttributes());
    }
  }

  private void loopAttributeDecl(Enumeration attributeDecls) {
    AttributeDecl attribute;
    
    while (attributeDecls.hasMoreElements()) {
      attribute = (AttributeDecl)attributeDecls.nextElement();
      // Element keys attributes by name, so a repeated name replaces the earlier entry; Attribute
      // rejects a null or empty name.
      current.addAttribute(new Attribute(attribute.getName()) );
    }
    
  }
  
  /**
   * Builds and prints the tree for one fixed schema file; command-line arguments are ignored.
   */
  public static void main(String args[]) throws FileNotFoundException, IOException {
    SchemaTreeBuilder builder = new SchemaTreeBuilder();
    builder.buildSchemaTree(new File("D:\\sampleprograms\\castor\\XMLDataSchema.xsd"));
  }

  /* (non-Javadoc)
   * @see ErrorHandler#error(SAXParseException)
   */
  @Override
  public void error(SAXParseException exception) throws SAXException {
    // Printing without rethrowing means this handler never stops the read.
    exception.printStackTrace(System.out);
  }

  /* (non-Javadoc)
   * @see ErrorHandler#fatalError(SAXParseException)
   */
  @Override
  public void fatalError(SAXParseException exception) throws SAXException {
    exception.printStackTrace(System.out);
  }

  /* (non-Javadoc)
   * @see ErrorHandler#warning(SAXParseException)
   */
  @Override
  public void warning(SAXParseException exception) throws SAXException {
    exception.printStackTrace(System.out);
  }
}
