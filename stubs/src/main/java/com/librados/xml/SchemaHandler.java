// Stand-in for com.librados.xml.SchemaHandler (Librados, cannot be had): receives the events jca.Schema fires while
// it walks an XML schema from a root element.
package com.librados.xml;

public interface SchemaHandler {

	public void foundRootElement(String name);

	public void foundElement(int depth, String name, String value, String xpath);

	public void foundAttribute(int depth, String name, String value, String xpath);

	public void foundComplexType(int depth, String name, String xpath);
}
