/*
 * Gathers parser error messages into one buffer, each ending in a newline, and returns the whole
 * batch, clearing the buffer after each read.
 */
package com.lanronia.dt.shared.parser.sql;

public class ErrorListenerImpl implements IErrorListener
{

	StringBuffer errorMessages   = new StringBuffer();
	ErrorListenerImpl()
	{
	}
	ErrorListenerImpl(ParsingBootstrap pb)
	{
		parsingBootstrap=pb;
	}
	ParsingBootstrap parsingBootstrap;
	public void setParsingBootstrap(ParsingBootstrap pb) {
			parsingBootstrap=pb;
	}
	public boolean onError(String errorMessage)
	{
		errorMessages.append(errorMessage);
		errorMessages.append("\n");
		return true;
	}

	public String getErrorMessages()
	{
		String temp = errorMessages.toString();
		// Returns null when nothing was reported since the last read.
		if (temp.length()>0)
		{
			errorMessages.delete(0, errorMessages.length());
			return temp;
		}
		else return null;

	}
}
