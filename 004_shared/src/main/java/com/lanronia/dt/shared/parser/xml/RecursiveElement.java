/*
 * Holds an expression and an occurrence count, both as strings, and writes them out as a DOM
 * RecursiveElement element.
 */
package com.lanronia.dt.shared.parser.xml;

import org.w3c.dom.Document;

/**
 * Internal Use Only. No Javadoc needed.
 */
public class RecursiveElement {

	private String expr=null;
	/**
	 * Defaults to "0" until a count is set.
	 */
	private String numberOfOccurrence="0";

	public void setExpr(String expr)
	{
		this.expr=expr;
	}
	
	public String getExpr()
	{
		return this.expr;
	}

	public void setNumberOfOccurrence(String numberOfOccurrence)
	{
		this.numberOfOccurrence=numberOfOccurrence;
	}
	
	public String getNumberOfOccurrence()
	{
		return this.numberOfOccurrence;
	}

	public org.w3c.dom.Element getRecursiveElementElement(Document doc)
	{
		// The element is created in doc but not inserted; the caller appends it.
		org.w3c.dom.Element recursiveElement=doc.createElement("RecursiveElement");
		recursiveElement.setAttribute("Expr",expr);
		recursiveElement.setAttribute("NumberOfOccurrence",numberOfOccurrence);

		return recursiveElement;
	}
}
