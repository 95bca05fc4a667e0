/*
 * Checked exception raised by the path parser; the two-argument form keeps the underlying cause.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser;

public class XPathParserException extends Exception
{
	public XPathParserException()
	{
		super();
	}

	public XPathParserException(String message)
	{
		super(message);
	}

	public XPathParserException(String mesg, Exception e)
	{
		super(mesg, e);
	}
}
