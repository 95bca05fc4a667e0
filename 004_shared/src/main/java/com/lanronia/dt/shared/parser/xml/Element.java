package com.lanronia.dt.shared.parser.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * A node of a schema tree. Children keep insertion order and may repeat names. Attributes are
 * keyed by name.
 */
class Element {

  //represents the name of the tag
  private String name;
  //if the element is recursive the instance in the tree that represents the Element
  //will be marked as recursive
  private boolean recursive;  
  //if the element has some content that can be parsed
  //could be a #PCDATA or a CDATA
  private boolean contentAllowed;
  private boolean caseSensitive = true;
  
  private Element parent;

  //child elements in insertion order
  private LinkedList children;
  //This will map the name of the attribute to the Attribute object
  private HashMap attributes;

  /**
   * An empty name is accepted here. Null is not.
   */
  public Element(String name) {
    if(name == null)
      throw new IllegalArgumentException("Name can not be null");
    children = new LinkedList();
    attributes = new HashMap();
    this.name = name;
    this.parent = null;
  }

  /**
   * this is used mainly to mark the previous Element as recursive, it is used by the tree
   * builder and it is of little use to anyone else
   */
  public void makeRecursive() {
    // Marks this element and every ancestor up to the root. A nameless ancestor stops the walk.
    Element element = this;
    while(element != null && element.getName()!=null) {
      element.setRecursive(true);
      element = element.getParentElement();
    }
  }
  
  /**
   * This is used internally by the tree builder to set the parent Element in case we need
   * to mark the parents of an element as recursive.
   */
  protected void setParentElement(Element parent) { this.parent = parent; }

  /**
   * Get the parent Element of this Element.
   * @return the parent Element
   */
  protected Element getParentElement() { return parent; }  

  /**
   * Add a child Element is in paired XML form a tag, between a tag.
   * @param e a child Element
   */
  public synchronized void addChildElement(Element e) {
    // Null or nameless children are dropped silently. Duplicate names are kept.
    if(e != null && e.getName()!=null)
      children.add(e);
  }

  /**
   * Checks whether a child Element with the given name can be added without recursion
   * @param name a tag name, i.e. &lt;myTagName&gt; 
   * @return false if this Element or one of its ancestors has the same name, otherwise true
   */
  public synchronized boolean canAddChildElement(String name) {

    // A null name is always reported as addable.
    if(name != null) {
      boolean recursive = checkRecursive(name);
      if(recursive)
        return false;
    }
    return true;
  }
  
  /**
   * Check if an element has the same name, before you add it as a child, this is
   * used internally by the schema tree builder.
   * @param name the name of the element
   */
  private boolean checkRecursive(String name) {
    Element element = this;
    while(element != null && element.getName()!=null) {
      // This compares exactly, whatever the case-sensitivity setting is.
      if(name.equals(element.getName()))
        return true;
      element = element.getParentElement();
    }
    return false;
  }
  
    
  /**
   * Add an attribute to an element
   * @param a an Attribute instance
   */
  public synchronized void addAttribute(Attribute a)
  {
    // An attribute with an existing name replaces the earlier one.
    if(a != null && a.getName()!=null)
      attributes.put(a.getName(), a);
  }
    
    
  /**
   * Get the array of Element children of this Element
   * @return array of Element children objects
   */
  public synchronized Element[] getChildren() {
    // This returns a new array, so later additions do not show up in it.
    return (Element[])children.toArray(new Element[children.size()]);
  }

  /**
   * This returns the live map, not a copy. Changes made through it bypass the lock.
   */
  public synchronized HashMap getAttributes() { return attributes; }

  /**
   * Returns the element name(tag name).
   * @return an element name
   */
  public String getName() { return name; }

  /**
   * Returns true if the element has child Elements, otherwise false
   * @return true if child Element exists otherwise false
   */
  public boolean hasChildren() { return children.size()!=0;}

  /**
   * A helper method, returns true if and only there is at least one attribute, otherwise false 
   * @return true if an Attribute exists otherwise false
   */
  public boolean hasAttributes() { return attributes.size()!=0;}

  /**
   * This is included for debugging purposes, the name of this element and all its attributes
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Element name: "+this.name+"\n");
    if(hasAttributes()) buffer.append("Attributes: \n");

    HashMap attributeMap = getAttributes();
    Set keys = attributeMap.keySet();
    // Attribute order follows HashMap iteration and is unspecified.
    Iterator iterator = keys.iterator();
    while(iterator.hasNext()) 
      buffer.append(attributeMap.get(iterator.next())+"\n");
     
    return buffer.toString();
  }
  
 /**
  * Returns a child Element based on the path string
  * @param path a path string
  * @return an Element object
  * @throws IllegalArgumentException If path is null or zero length
  * @throws MultipleElementInstancesException if there are multiple instances of the element you are searching for
  * @see MultipleElementInstancesException
  */
  public synchronized Element getElementByPath(String path) throws MultipleElementInstancesException {
    Element[] children = getElementsByPath(path);

    // Several matches raise the exception, carrying the parent of the first match.
    if(children.length == 1)
      return children[0];
    else
      throw new MultipleElementInstancesException("There are multiple instances of the element you are searching for, "+path, path, children[0].getParentElement());

  }

  /**
   * Returns Element children based on the path string
   * @param path a path string
   * @return an array of element objects
   * @throws IllegalArgumentException If path is null or zero length
   * @throws MultipleElementInstancesException if there are multiple instances of an element
   * in the middle of the path
   * @see MultipleElementInstancesException
   */
  public synchronized Element[] getElementsByPath(String path) throws MultipleElementInstancesException {

    if(path == null || path.length() == 0) 
      throw new IllegalArgumentException("The path argument can not be null and can not be zero length");

    StringTokenizer tokenizer = new StringTokenizer(path,"/");
    tokenizer.countTokens();
    // The count and the token are discarded. The only effect is that a path of slashes alone
    // throws NoSuchElementException here.
    tokenizer.nextToken();

    return getElements(path);

  }

  /**
   * Resolves the path against the children, checking to see 
   * if there are multiple instances of the wanted element in the tree
   */
  protected Element[] getElements(String path) {

    // Resolves one segment per call. For "a/b/c", a unique child "a" is found and "b/c" is
    // resolved inside it. Multiple matches are allowed only for the last segment.
    Element[] elements = null;
    StringTokenizer tokenizer = new StringTokenizer(path,"/");

    while(tokenizer.hasMoreElements()) {
      String tName = tokenizer.nextToken();
      Element[] kids = findChildElements(tName);

      if(kids.length == 0)
        throw new UnknownElementException("There is no such child element '"+tName+"', check you code.");
      else if(kids.length > 1 && tokenizer.hasMoreElements())
        throw new MultipleElementInstancesException("There are multpile instances of this Element: "+tName+" in the subpath "+path, path, kids[0].getParentElement());
      else if(kids.length>=1 && !tokenizer.hasMoreElements())
        return kids;
      else if(kids.length == 1 && tokenizer.hasMoreElements()){
        if(kids[0] != null) {
          String newPath = path.substring(path.indexOf("/")+1);
          return(kids[0].getElementsByPath(newPath));
        }
      }
    }
    // Reached only when the path yields no tokens.
    elements = new Element[ 0 ];
    return elements;
  }

  /**
   * Returns this Element children
   * @param name 
   * @return an array of Element children, may be empty if there is no such Elements
   */
  private synchronized Element[] findChildElements(String name) {
    LinkedList list = new LinkedList();
    for(int i=0;i<children.size();i++) {
      Element child = (Element)children.get(i);
      if( isNameTheSame(child.getName(), name) )
        list.add(child);
    }
    if(list.size() == 0) return new Element[ 0 ];
    Element[] result = new Element[ list.size() ];
    
    return (Element[])list.toArray(result);
  }

  /**
   * This method compares the two Strings, if this Element is case-insensitive
   * it will lower-case both Strings and then compare, otherwise it will leave them
   * alone. The comparison is then made.
   */
  private boolean isNameTheSame(String name1, String name2) {
    String newName1, newName2;
    
    if(!this.isCaseSensitive()) {
      // toLowerCase uses the default locale.
      newName1 = name1.toLowerCase();
      newName2 = name2.toLowerCase();
    } else {
      newName1 = name1;
      newName2 = name2;
    }
    return newName1.equals(newName2);
  }
  
  /**
   * If this Element is case-sensitive or not.
   */
  public boolean isCaseSensitive() { return caseSensitive; }
  
  /**
   * Set the case-sensitivity for this Element. This will apply to all 
   * subchildren also.
   */
  protected void setCaseSensitive(boolean caseSensitive) {
    // Applies to all current descendants. Children added afterwards keep their own setting, which
    // defaults to true.
    this.caseSensitive = caseSensitive;
    if(hasChildren()) {
      Element[] kids = getChildren();
      for(int i=0;i<kids.length;i++){
        Element e = kids[i];
        e.setCaseSensitive(caseSensitive);
      }
    }
  }

    /**
     * Returns the Attribute object based on the name of the attribute
     * @param name the attribute name.
     * @throws UnknownAttributeException If name is null or there is no such attribute.
     * 
     */
    public Attribute getAttribute(String name)
	{
		// A null name throws rather than returning null.
		if(name == null)
			throw new UnknownAttributeException("Attribute '"+name+"' does not exist in the Element: '"+this.name+"'");
		
		if( attributes.containsKey(name) )
			return (Attribute)attributes.get(name);
		else
			throw new UnknownAttributeException("Attribute '"+name+"' does not exist in the Element: '"+this.name+"'");
		
	}
    
    
	/**
	 * Whether this Element has an Attribute based on its name
	 * @param name this Element may have
	 * @return true If the Element has the Attribute specified by the name parameter
	 */
	public boolean hasAttribute(String name)
	{
		if(name == null)
			return false;
		return attributes.containsKey(name);
	}



	/**
	 * Returns true if this element conatin recursive elements 
	 * internally
	 * @return recursive
	 */
	public boolean isRecursive() {
		return recursive;
	}

	/**
	 * Sets recursive to true if this element conatin recursive elements 
	 * internally
	 * @param recursive to set
	 */
	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * Returns true if this element can contain #PCDATA or CDATA
	 * @return contentAllowed
	 */
	public boolean isContentAllowed() {
		return contentAllowed;
	}

	/**
	 * If set to true this element can contain #PCDATA or CDATA
	 * @param contentAllowed The contentAllowed to set
	 */
	public void setContentAllowed(boolean contentAllowed) {
		this.contentAllowed = contentAllowed;
	}
}
