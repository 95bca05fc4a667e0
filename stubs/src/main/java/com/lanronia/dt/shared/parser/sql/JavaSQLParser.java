// Stand-in for the antlr 2 generated SQL parser (no grammar ships with DT). It reads one statement and knows it by
// its leading keywords, the statement names of EventManager (CREATE OR REPLACE read as CREATE); it hands each token
// to JavaPLSQLParser and checks no more than this: the statement starts with a known keyword, parentheses match,
// strings, quoted names and comments are closed. A statement ends at ";", a PL/SQL unit (a DECLARE/BEGIN block,
// CREATE PROCEDURE, FUNCTION, PACKAGE, TRIGGER or TYPE) at a line starting with "/", as in SQL*Plus, or at the end.
package com.lanronia.dt.shared.parser.sql;

import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JavaSQLParser implements JavaSQLLexerTokenTypes
{
	private static final String UNITS = " PROCEDURE FUNCTION PACKAGE TRIGGER TYPE ";
	private static Token consumedToken;

	private TokenStream input;
	private JavaPLSQLParser owner;

	JavaSQLParser(TokenStream input, JavaPLSQLParser owner)
	{
		this.input = input;
		this.owner = owner;
	}

	/** The last token an SQL parser read. */
	public static Token getConsumedToken()
	{
		return consumedToken;
	}

	/**
	 * Reads the statement that starts with the given token.
	 *
	 * @return the token after the statement if it had to be read to find the end, else null
	 */
	Token statement(Token token) throws TokenStreamException
	{
		// the leading words give the statement type and the lexer: the PL/SQL lexer for a PL/SQL unit
		List<Token> head = new ArrayList<Token>();
		List<String> words = new ArrayList<String>();
		boolean unit = false;
		int wanted = 4; // the longest statement name; a block needs no more than its first word
		while (token.getType() == WS || words.size() < wanted && token.getType() != EOF && Character.isLetter(token.getText().charAt(0)))
		{
			String word = token.getText().toUpperCase();
			boolean create = words.size() == 1 && words.get(0).equals("CREATE");
			if (token.getType() != WS && !(create && (word.equals("OR") || word.equals("REPLACE"))))
			{
				words.add(word);
				if (words.size() == 1 && !word.equals("CREATE") || create)
				{
					unit = create ? UNITS.contains(" " + word + " ") : word.equals("DECLARE") || word.equals("BEGIN");
					owner.select(unit ? "javaPLSQLLexer" : "javaSQLLexer");
					wanted = unit && !create ? 1 : wanted;
				}
			}
			head.add(token);
			token = nextToken();
		}
		head.add(token);
		int type = EventManager.UNKNOWN_STMT_TYPE;
		int longest = 0;
		boolean known = unit;
		for (int id = EventManager.ALTER_TABLE_STMT_TYPE; id <= EventManager.TRUNCATE_STMT_TYPE && !words.isEmpty(); id++)
		{
			String[] name = EventManager.getStatementType(id).split(" ");
			known |= name[0].equals(words.get(0));
			boolean match = name.length <= words.size() && name.length > longest;
			for (int i = 0; match && i < name.length; i++)
				match = ("/" + name[i] + "/").contains("/" + words.get(i) + "/");
			if (match)
			{
				type = id;
				longest = name.length;
			}
		}

		owner.beginStatement(type);
		if (!known && head.get(0).getType() != INVALID_CHARACTER)
			owner.reportError(head.get(0), "unexpected token: " + head.get(0).getText());
		LinkedList<Boolean> parens = new LinkedList<Boolean>(); // per open parenthesis: is it a parameter list?
		int listState = 0; // 1 after TABLE, PROCEDURE or FUNCTION, 2 after the name that follows
		int lastLine = 0;
		int previous = 0; // the type of the last token other than WS
		int sqlDepth = -1; // in a unit, the parentheses open where an SQL statement read by the SQL lexer began
		for (int i = 0; ; i++)
		{
			token = i < head.size() ? head.get(i) : nextToken();
			int t = token.getType();
			boolean end = t == EOF || unit && t == FORWARD_SLASH && token.getLine() > lastLine;
			if (end || t == SEMICOLON && !unit)
			{
				if (!parens.isEmpty())
					owner.reportError(token, "expecting ')', found '" + (t == EOF ? "<EOF>" : token.getText()) + "'");
				if (!end)
					owner.emit(token);
				owner.endStatement();
				return end ? token : null;
			}
			if (t == INVALID_CHARACTER)
				owner.reportError(token, (token.getText().length() == 1 ? "unexpected char: " : token.getText().startsWith("/*")
					? "unterminated comment: " : "unterminated string: ") + token.getText().split("\r?\n")[0]);
			if (t == RPAREN && parens.isEmpty())
				owner.reportError(token, "unexpected token: )");
			owner.emit(token);
			if (t == LPAREN)
			{
				parens.push(Boolean.valueOf(listState == 2));
				if (listState == 2)
					owner.event(EventManager.PARAMETER_LIST_START_TOKEN_TYPE);
			}
			if (t == RPAREN && !parens.isEmpty() && parens.pop().booleanValue())
				owner.event(EventManager.PARAMETER_LIST_END_TOKEN_TYPE);
			if (unit && sqlDepth < 0 && (t == SELECT || (t == INSERT || t == UPDATE || t == DELETE)
				&& (previous == SEMICOLON || previous == BEGIN || previous == THEN || previous == ELSE || previous == LOOP)))
			{
				sqlDepth = parens.size();
				owner.select("javaSQLLexer");
			}
			else if (sqlDepth >= 0 && (t == SEMICOLON && parens.size() == sqlDepth || parens.size() < sqlDepth))
			{
				sqlDepth = -1;
				owner.select("javaPLSQLLexer");
			}
			if (t != WS)
			{
				previous = t;
				lastLine = token.getLine();
				listState = t == TABLE || t == PROCEDURE || t == FUNCTION ? 1
					: listState > 0 && (t == IDENTIFIER || t == DOUBLE_QUOTED_LITERAL || t == DOT) ? 2 : 0;
			}
		}
	}

	private Token nextToken() throws TokenStreamException
	{
		consumedToken = input.nextToken();
		return consumedToken;
	}
}
