/*
 * Collects a column's name, type, width, scale and maps through setters, then builds a DOM Column
 * element from them, with the maps as children in the order they were added.
 */
package com.lanronia.dt.shared.parser.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A column of an XMLDataSchema with the maps that fill it.
 */
public class XMLColumn 
{
	private String name = null;
	private String type = null;
	private String width = "";
	private String scale = "";
	private List map = new ArrayList();
	
	public void setName(String name) 
	{
		this.name = name;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public void setWidth(String width) 
	{
		this.width = width;
	}

	public void setScale(String scale) 
	{
		this.scale = scale;
	}

	public void addMap(XMLMap map)
	{
		this.map.add(map);	
	}
	
	/**
	 * Writes the Type attribute as type(width,scale) or type(width), as XMLDataSchemaGenerator reads it.
	 */
	public org.w3c.dom.Element getColumnElement(Document doc)
	{
		org.w3c.dom.Element column =  doc.createElement("Column");
		column.setAttribute("Name",name);
		
		// Example: type NUMBER with width 10 and scale 2 gives NUMBER(10,2). Width 10 with no
		// scale gives NUMBER(10). An empty width drops the parentheses, and the scale too.
		String formattedType = type;
		if (width.length() != 0)
			formattedType += "(" + width + (scale.length() != 0 ? "," + scale : "") + ")";
		column.setAttribute("Type",formattedType);
		
		for (int i = 0; i<map.size(); i++) {
			column.appendChild(((XMLMap)map.get(i)).getMapElement(doc)); 
		}
		return column;
	}
}
