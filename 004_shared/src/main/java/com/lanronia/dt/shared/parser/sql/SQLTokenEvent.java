/*
 * Holds a single ANTLR token so it can be passed along as an event.
 */
package com.lanronia.dt.shared.parser.sql;

import antlr.Token;

public class SQLTokenEvent
{
	Token token = null;
	
	public SQLTokenEvent(Token t)
	{
		token = t;
	}//end
	
	public Token getToken()
	{
		return token;
	}//end
	
}//end SQLTokenEvent
