/*
 * ParserException that also keeps the exception it wraps; getParentException returns null when the
 * one-argument constructor was used.
 */
package com.lanronia.dt.shared.parser.sql;

public class SQLParserException extends ParserException
{
	Exception parentException;

	public SQLParserException(String msg)
	{
		super(msg);
	}//end

	public SQLParserException(String msg, Exception parentEx)
	{
		super(msg);
		this.parentException = parentEx;
	}//end

	public Exception getParentException()
	{
		return parentException;
	}//end

}//end
