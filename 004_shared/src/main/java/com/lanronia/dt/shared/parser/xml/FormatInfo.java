/*
 * Holds one named formatting setting as a name and value pair and writes it out as a DOM
 * FormatInfo element with Name and value attributes. The constants give setting names a caller can
 * use as the name.
 */
package com.lanronia.dt.shared.parser.xml;

import org.w3c.dom.Document;

public class FormatInfo {
	
	public static final String FORMAT_DECIMAL_SEPARATOR ="DECIMAL_SEPARATOR";
	public static final String FORMAT_THOUSAND_SEPARATOR ="THOUSAND_SEPARATOR";
	public static final String FORMAT_CURRENCY_SYMBOL ="CURRENCY_SYMBOL";
	public static final String FORMAT_DATETIME_FORMAT ="DATETIME_FORMAT";
	public static final String FORMAT_IS_EXPONENTIAL_FORMAT ="IS_EXPONENTIAL_FORMAT ";
	public static final String FORMAT_CUSTOM_FORMATTER ="CUSTOM_FORMATTER ";
	public static final String FORMAT_BINARY_FORMAT ="BINARY_FORMAT";

	private String name=null;

	private String value=null;

	public void setName(String name)
	{
		this.name=name;
	}

	public String getName()
	{
		return this.name;
	}

	public void setvalue(String value)
	{
		this.value=value;
	}

	public String getvalue()
	{
		return this.value;
	}

	public org.w3c.dom.Element getFormatInfoElement(Document doc)
	{
		// createElement gives a node owned by doc but not yet inserted, so the caller must append
		// the returned element itself.
		org.w3c.dom.Element formatInfo=doc.createElement("FormatInfo");
		formatInfo.setAttribute("Name",name);
		formatInfo.setAttribute("value",value);

		return formatInfo;
	}

}
