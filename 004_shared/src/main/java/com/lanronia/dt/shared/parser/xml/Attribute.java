package com.lanronia.dt.shared.parser.xml;

/**
 * Holds a name that is never null or empty, because the only public constructor rejects both.
 */
class Attribute {

  private String name;
  
  /**
   * No arg constructor is not allowed
   */
  private  Attribute() { }

  /**
   * Construct an object with the attribute name
   */
  public Attribute(String name) {
    // The empty string is refused as well as null.
    if (name==null || name.length()<1) 
      throw new IllegalArgumentException("The name field can not be null, or empty");
    this.name = name;
  }

  /**
   * Returns the attribute name
   */
  public String getName() { return name; }

  /**
   * This is included for debugging purposes, it may output a bit ugly, but it gets the job done
   * @return the attribute name
   */
  @Override
  public String toString() {
    return "Attribute name: "+name;
  }
}
