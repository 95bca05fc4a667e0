package com.lanronia.dt.shared.parser.xml;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * A XMLTree class represents a data structure that global interpreters require in order to 
 * make adjustments in the data that is being interpreted.
 * This class represents an in-memory XML tree with the following features:
 *
 * No CDATA support
 * Attributes are not accessible to parsers, however attributes can be accessed
 * through the XMLTree structure
 * Can handle elements, attributes and content
 */

class XMLTree
{
	//This variable holds a list of search terms.
	private Stack searchTerms; 
	//This variable references the main root element of the tree.
	private Element rootElement; 
	//This variable determines whether string searching is case sensetive or not.
	private boolean caseSensitive;
	
	
	/**
	 * Default constructor
	 */
	private XMLTree(){
		
	}
	
	/**
	 * Constructor that accepts a root element.
	 */
	public XMLTree(Element root){
		
		if(root==null)
			throw new MissingRootElementException("Root element was null");
		
		//set the root
		this.rootElement = root;
		
		//default it to true.
		caseSensitive= true;
		
	}
	
	/**
	 * return the root Element
	 * @return Element
	 */
	public Element getRootElement(){
		
		return rootElement;
		
	}
	
	/**
	 * Prints the XMLTree to the OutputStream provided
	 * 
	 * @param o
	 */
	public void printTree(OutputStream o){
		
		//check the arguments.
		if(o==null)
			throw new IllegalArgumentException("Output stream can not be null");
		
			PrintStream printer = new PrintStream(o);
			StringBuffer xml = new StringBuffer();
		
			xml.append("<" + rootElement.getName());
		
			if(rootElement.hasAttributes())
				printAttributes(xml,rootElement);
		
		
			xml.append(">");
		
			//check if is allow content
			if(rootElement.isContentAllowed())
				xml.append("(C) ");
		
			//check if recursive element
			if(rootElement.isRecursive())
				xml.append("(R)");
		
			//add all the children to this tree structure
			printChildren(xml,rootElement,1);
		
			//Atach the string to the stream.
			printer.println(xml.toString());
		
	}

	private void printAttributes(StringBuffer xml, Element el){
		
		//this implementation uses a StringBuffer to capture a stringified
		//version of the attributes.
		if(el==null)
			return;
		if(xml==null)
			return;
		
			HashMap at = el.getAttributes();
			int size = at.size();
			Set keys = at.keySet();
			Iterator it = keys.iterator();	
			xml.append("[ ");
		
			//loop over the attributes.
			int counter = 0;
			while(it.hasNext())
			{
				//get the attribute.
				Attribute attribute = (Attribute)at.get(it.next());
			
				xml.append(attribute.getName());
			
				//check the size and append to the buffer.
				if((++counter) < size)
					xml.append(", ");
			
			}
		
			xml.append("]");
		
	}
	
	private void printChildren(StringBuffer xml, Element el, int level){
		//this implementation uses a StringBuffer to capture a stringified
		//version of the children
		if(xml==null || el == null)
			return;
		
			if(!el.hasChildren())
				return;
			else
			{
				Element kids[] = el.getChildren();
			
				for(int i=0;i<kids.length;i++)
				{
					xml.append("\n" + printTabs(level) + "< ");
					xml.append(kids[i].getName());
					if(kids[i].hasAttributes())
						printAttributes(xml,kids[i]);
					xml.append(" >");
					//check if is allow content
					if(kids[i].isContentAllowed())
						xml.append("(C) ");
					//check if recursive element
					if(kids[i].isRecursive())
						xml.append("(R)");
				
					printChildren(xml,kids[i],level+1);
				}	
			}
		
	}
	
	private String printTabs(int howMany){
		String tabs = "";
		//if less than 0 make it 0

		if(howMany < 0)
			howMany = 0;
		for (int i=0;i<howMany;i++)
			tabs += "\t";
		return tabs;
	}
	
	/**
	 * Returns whether string searching is case sensitive
	 * @return boolean
	 */
	public boolean isCaseSensitive(){
	    
		return caseSensitive;
		
	}
	
	public void setCaseSensitive(boolean caseSensitive){
		this.caseSensitive = caseSensitive;
		if(rootElement.hasChildren())
		{
			Element kids[] = rootElement.getChildren();
			
			for(int i=0 ; i<kids.length ; i++)
				kids[i].setCaseSensitive(caseSensitive);
		
		}
		
	}
	
	/**
	 * Returns the Tree back to it's Xml form
	 * @return String
	 */
	public String toXML(){
		//this implementation uses a StringBuffer to capture a stringified
		//version of the tree
		StringBuffer xml = new StringBuffer();
		//add the decl
		xml.append("<?xml version='1.0' ?>\n");
		//generate the xml for the children
		generateXMLChildren(xml,rootElement);
		
		return xml.toString();
	}
	
	private void generateXMLChildren(StringBuffer xml, Element el){
		if(xml==null || el == null)
			return;
		
			if(!el.hasChildren())
			{
				xml.append("<" + el.getName());
				if(el.hasAttributes())
					generateXMLAttributes(xml,el);
				xml.append("></" + el.getName() + ">");
				return;
			}
			else
			{
				xml.append("<" + el.getName());
				if(el.hasAttributes())
					generateXMLAttributes(xml,el);
				xml.append(">");
			
				Element kids[] = el.getChildren();
			
				for(int i=0;i<kids.length;i++)
					generateXMLChildren(xml,kids[i]);
			
				xml.append("</" + el.getName() + ">");
			}		
	}
	
	private void generateXMLAttributes(StringBuffer xml, Element el){
		
		//this implementation uses a StringBuffer to capture a stringified
		//version of the attributes.
		if(el==null)
			return;
		if(xml==null)
			return;
		
			HashMap at = el.getAttributes();
			Set keys = at.keySet();
			Iterator it = keys.iterator();	
		
			//loop over the attributes.
			while(it.hasNext())
			{
				Object key = it.next();
				//get the attribute.
				Attribute attribute = (Attribute)at.get(key);
				xml.append(" ");
				xml.append(attribute.getName() + "=\"\"");
			}
		
	}
		
	
	public String toString(){
		return toXML();
	}
}
