/*
 * Value object for one data schema: an ID, an optional record base map and an ordered list of
 * XMLColumn entries, written out as an XMLDataSchema DOM element.
 */
package com.lanronia.dt.shared.parser.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class XMLDataSchema 
{
	private String schemaID = null;
	private String recordBaseMap = null;
	private List column = new ArrayList();

	public void setSchemaID(String schemaID) 
	{
		this.schemaID = schemaID;
	}

	public String getSchemaID() 
	{
		return schemaID;
	}

	public void setRecordBaseMap(String recordBaseMap) 
	{
		this.recordBaseMap = recordBaseMap;
	}

	public String getRecordBaseMap() 
	{
		return recordBaseMap;
	}
	
	public void setColumn(List column)
	{
		this.column = column;	
	}
	
	public List getColumn()
	{
		return column;	
	}
	
	public void addColumn(XMLColumn column)
	{
		this.column.add(column);	
	}
	
	/**
	 * SchemaID is always set, while RecordBaseMap is written only when it is non-null. Columns
	 * follow as children in list order, and any entry that is not an XMLColumn fails the cast.
	 */
	public org.w3c.dom.Element getXMLDataSchemaElement(Document doc)
	{
		org.w3c.dom.Element xmlDataSchema =  doc.createElement("XMLDataSchema");
		xmlDataSchema.setAttribute("SchemaID",schemaID);
		if (recordBaseMap != null) xmlDataSchema.setAttribute("RecordBaseMap",recordBaseMap);
		
		List columnList = getColumn();
		
		for (int i = 0; i<columnList.size(); i++) {
			XMLColumn column = (XMLColumn)columnList.get(i);
			xmlDataSchema.appendChild(column.getColumnElement(doc)); 
		}
		return xmlDataSchema;
	}
}
