/*
 * Root value object holding every parsed schema plus the format infos found directly under the
 * root. XMLDataSchemaGenerator fills it through the add methods while parsing, and
 * generateXMLDataSchemas writes it out through getXMLDataSchemasElement.
 */
package com.lanronia.dt.shared.parser.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Provides accessor methods for XMLDataSchemas
 */
public class XMLDataSchemas 
{
	private List formatInfo = new ArrayList();
	private List xmlDataSchema = new ArrayList();
	
	public void setFormatInfo(List formatInfo)
	{
		this.formatInfo = formatInfo;	
	}
	
	public List getFormatInfo() 
	{
		return formatInfo;	
	}
	
	public void addFormatInfo(FormatInfo formatInfo)
	{
		this.formatInfo.add(formatInfo);	
	}
	
	public void setXMLDataSchema(List xmlDataSchema)
	{
		this.xmlDataSchema = xmlDataSchema;	
	}
	
	public List getXMLDataSchema() 
	{
		return xmlDataSchema;	
	}
	
	public void addXMLDataSchema(XMLDataSchema xmlDataSchema)
	{
		this.xmlDataSchema.add(xmlDataSchema);	
	}
	
	/**
	 * Writes all schemas first and then all format infos, so the output never keeps any
	 * interleaving of the two from the input. Both lists are read live, so whatever the setters
	 * put in place appears here.
	 */
	public org.w3c.dom.Element getXMLDataSchemasElement(Document doc)
	{
		org.w3c.dom.Element xmlDataSchemas =  doc.createElement("XMLDataSchemas");
		
		List xmlDataSchemaList = getXMLDataSchema();
		
		for (int i = 0; i < xmlDataSchemaList.size(); i++) {
			XMLDataSchema xmlDataSchema = (XMLDataSchema)xmlDataSchemaList.get(i);
			xmlDataSchemas.appendChild(xmlDataSchema.getXMLDataSchemaElement(doc)); 
		}
		
		List formatInfoList = getFormatInfo();
		
		for (int i = 0; i < formatInfoList.size(); i++) {
			FormatInfo formatInfo = (FormatInfo)formatInfoList.get(i);
			xmlDataSchemas.appendChild(formatInfo.getFormatInfoElement(doc)); 
		}
		
		return xmlDataSchemas;
	}
}
