/*
 * Wraps the ANTLR token stream selector so a parser can be handed one already-consumed token back.
 * setFlag arms a one-shot pushback and records the switch direction. The next nextToken call then
 * pushes the lexer named for that direction, asks the matching parser for its consumed token, pops
 * back to the previous stream and returns that token. Otherwise nextToken reads from the currently
 * selected stream. The parser references must be set through the package-private setters before a
 * pushback can yield a token.
 */
package com.lanronia.dt.shared.parser.sql;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.TokenStreamRetryException;
import antlr.TokenStreamSelector;

/**
 * This class is necessary to support switching between SQL and SQL*Plus. It
 * allows for pushing and popping multiple token streams.
 */    

public class PushBackTokenStreamSelector extends TokenStreamSelector
{
	/**
	 * One-shot pushback request, set by setFlag and cleared in nextToken only after a non-null
	 * consumed token has been returned.
	 */
	private boolean flag = false;
	/**
	 * Direction of the pending pushback, one of the two constants below; while it is still -1, a
	 * pushback falls into the default branch and yields null.
	 */
	int switching = -1;
	public static final int PLSQL_TO_SQL_SWITCH = 0;
	public static final int SQL_TO_PLSQL_SWITCH = 1;
	private JavaPLSQLParser javaPLSQLParser = null;
	private JavaSQLParser javaSQLParser = null;

	void setJavaPLSQLParser(JavaPLSQLParser plsqlParser)
	{
		this.javaPLSQLParser = plsqlParser;
	}
	void setJavaSQLParser(JavaSQLParser sqlParser)
	{
		this.javaSQLParser = sqlParser;
	}
	/**
	 * Overrides the existing nextToken and augments it with
	 * token pushback ability.
	 *
	 */
	public Token nextToken() throws TokenStreamException {

		// Pushback path: it returns the parser's consumed token instead of reading new input.
		if(flag)
		{
			CommonToken token = null;

			switch(switching)
			{
				case PLSQL_TO_SQL_SWITCH:
					// push saves the current input and selects the named lexer, so the instanceof
					// test below checks that lexer; pop afterwards restores the stream that was
					// active before.
					push("javaPLSQLLexer");
					if(input instanceof JavaPLSQLLexer && this.javaPLSQLParser!=null)
                        token = (CommonToken)this.javaPLSQLParser.getConsumedToken();
						break;

				case SQL_TO_PLSQL_SWITCH:
					push("javaSQLLexer");
					if(input instanceof JavaSQLLexer && this.javaSQLParser!=null)
						token =(CommonToken) JavaSQLParser.getConsumedToken();
						break;
				default:
					System.out.println(" Error in getting consumed token..");
						break;
			}
			pop();
			// When no token was found the flag stays set, so this call returns null and the next
			// call tries the pushback again.
			if(token != null)
				flag = false;
			else
				System.out.println(" Consumed token is null");

			return (Token)token;
		}
		// Normal path: a TokenStreamRetryException from the lexer is swallowed and the read is
		// repeated until a token is returned or another exception escapes.
		for (;;) {
			try {
				Token t = input.nextToken();
                return t;
			}
			catch (TokenStreamRetryException r) {
			}
		}
	}
	public void setFlag(boolean value, int switching)
	{
		flag = true;
		this.switching = switching;
	}

	/**
	 * Sets the input directly from the registered streams by name and leaves the push stack as it
	 * is.
	 */
	public void select(String sname) throws IllegalArgumentException
	{
		input = getStream(sname);
	}
}
