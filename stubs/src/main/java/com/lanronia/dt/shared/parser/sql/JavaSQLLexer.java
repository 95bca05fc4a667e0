// Stand-in for the antlr 2 generated SQL lexer: the tokens of JavaPLSQLLexer, with the words that the JavaSQL
// vocabulary (JavaSQLLexerTokenTypes) has as literals typed by it. It reads the input; the PL/SQL lexer shares its input state.
package com.lanronia.dt.shared.parser.sql;

import antlr.LexerSharedInputState;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;

public class JavaSQLLexer extends JavaPLSQLLexer implements JavaSQLLexerTokenTypes
{
	public JavaSQLLexer(Reader in)
	{
		this(new LexerSharedInputState(in));
	}

	public JavaSQLLexer(InputStream in)
	{
		this(new LexerSharedInputState(in));
	}

	private JavaSQLLexer(LexerSharedInputState state)
	{
		super(state);
		for (Field field : JavaSQLLexerTokenTypes.class.getDeclaredFields())
			putLiteral(field, field.getName().substring("LITERAL_".length()), 0, Integer.MAX_VALUE);
	}
}
