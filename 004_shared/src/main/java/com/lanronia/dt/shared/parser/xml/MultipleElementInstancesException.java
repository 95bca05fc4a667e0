package com.lanronia.dt.shared.parser.xml;

/**
 * This exception denotes that there are multiple instances of the element you tried to
 * find, while using a path string to search for it.
 */

class MultipleElementInstancesException extends RuntimeException {

  private String ePath;
  private Element parentElement;
    
  /**
   * elementPath is the path at the level where duplicates were found. parentElement is the element
   * holding those duplicates.
   */
  public MultipleElementInstancesException(String m, String elementPath, Element parentElement) {
    super(m);
    this.ePath = elementPath;
    this.parentElement = parentElement;
  }

  public String getElementPath() { return ePath; }  
  public Element getParentElement() { return parentElement; }

}
