// Stand-in for the antlr 2 generated PL/SQL lexer (no grammar ships with DT): splits the input into tokens typed
// with the numbers of JavaPLSQLLexerVocabTokenTypes. Every blank, tab and line end is a WS token of its own;
// an unterminated string, quoted name or comment, and any other unknown character, is an INVALID_CHARACTER token.
package com.lanronia.dt.shared.parser.sql;

import antlr.ANTLRHashString;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.LexerSharedInputState;
import antlr.Token;
import antlr.TokenStreamException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class JavaPLSQLLexer extends CharScanner implements JavaPLSQLLexerVocabTokenTypes
{
	private static final String OPERATORS = ";.%(),:+-=<>*/~[]?|\\!^{}";
	private static final int[] OPERATOR_TYPES = { SEMICOLON, DOT, PERCENT_CHAR, LPAREN, RPAREN, COMMA, COLON,
		PLUS, SUBTRACT, ASSIGN, LESSTHAN, GT, STAR, FORWARD_SLASH, TILDE, LBRACKET, RBRACKET, HOOK, V_BAR,
		BACKWARD_SLASH, EXCLAMATION, CARET, LEFT_CURLY, RIGHT_CURLY };
	private static final List PAIRS = Arrays.asList(new String[] { ":=", "=>", "||", "**", "<=", ">=", "!=", "<>", "^=", ".." });
	private static final int[] PAIR_TYPES = { COLON_EQUAL, ASSOCIATION_OP, CONCAT_OP, EXP_OP, LE, GE, NE, NE, NE, DOT_DOT };

	public JavaPLSQLLexer(LexerSharedInputState state)
	{
		super(state);
		caseSensitiveLiterals = false;
		literals = new Hashtable();
		// the keywords of the vocabulary, ALL to ZONE
		for (Field field : JavaPLSQLLexerVocabTokenTypes.class.getFields())
			putLiteral(field, field.getName(), ALL, ZONE);
	}

	/** Enters the word as the keyword of the field's type if that lies within min..max. */
	void putLiteral(Field field, String word, int min, int max)
	{
		try
		{
			int type = field.getInt(null);
			if (type >= min && type <= max)
				literals.put(new ANTLRHashString(word, this), Integer.valueOf(type));
		}
		catch (IllegalAccessException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public Token nextToken() throws TokenStreamException
	{
		try
		{
			resetText();
			char c = LA(1);
			int type;
			if (c == EOF_CHAR)
				type = Token.EOF_TYPE;
			else if (c == '\r' || c == '\n')
			{
				consume();
				if (c == '\r' && LA(1) == '\n')
					consume();
				newline();
				type = WS;
			}
			else if (Character.isWhitespace(c))
			{
				consume();
				type = WS;
			}
			else if (Character.isLetter(c))
			{
				while (Character.isLetterOrDigit(LA(1)) || LA(1) == '_' || LA(1) == '$' || LA(1) == '#')
					consume();
				type = testLiteralsTable(IDENTIFIER);
			}
			else if (Character.isDigit(c) || c == '.' && Character.isDigit(LA(2)))
			{
				number();
				type = NUMBER_VALUE;
			}
			else if (c == '\'' || c == '"')
				type = quoted(c, c == '\'' ? SINGLE_QUOTED_LITERAL : DOUBLE_QUOTED_LITERAL);
			else if (c == '-' && LA(2) == '-')
			{
				while (LA(1) != '\r' && LA(1) != '\n' && LA(1) != EOF_CHAR)
					consume();
				type = SINGLE_LINE_COMMENT;
			}
			else if (c == '/' && LA(2) == '*')
			{
				consume();
				consume();
				while (LA(1) != EOF_CHAR && !(LA(1) == '*' && LA(2) == '/'))
					consumeChar();
				type = INVALID_CHARACTER;
				if (LA(1) != EOF_CHAR)
				{
					consume();
					consume();
					type = MULTI_LINE_COMMENT;
				}
			}
			else
			{
				int pair = PAIRS.indexOf("" + c + LA(2));
				int single = OPERATORS.indexOf(c);
				consume();
				if (pair >= 0)
					consume();
				type = pair >= 0 ? PAIR_TYPES[pair] : single >= 0 ? OPERATOR_TYPES[single] : INVALID_CHARACTER;
			}
			Token token = makeToken(type);
			token.setText(new String(text.getBuffer(), 0, text.length()));
			return token;
		}
		catch (CharStreamException ex)
		{
			throw new TokenStreamException(ex.getMessage(), ex);
		}
	}

	/** digits [. digits] [E [+-] digits]; the dot is left alone when it starts a "..". */
	private void number() throws CharStreamException
	{
		while (Character.isDigit(LA(1)) || LA(1) == '.' && LA(2) != '.')
			consume();
		if ((LA(1) == 'e' || LA(1) == 'E') && (Character.isDigit(LA(2)) || (LA(2) == '+' || LA(2) == '-') && Character.isDigit(LA(3))))
		{
			consume();
			consume();
			while (Character.isDigit(LA(1)))
				consume();
		}
	}

	/** A literal in quote characters, a doubled quote standing for one; INVALID_CHARACTER when the input ends first. */
	private int quoted(char quote, int type) throws CharStreamException
	{
		consume();
		while (true)
		{
			if (LA(1) == EOF_CHAR)
				return INVALID_CHARACTER;
			if (LA(1) == quote && LA(2) != quote)
			{
				consume();
				return type;
			}
			if (LA(1) == quote)
				consume();
			consumeChar();
		}
	}

	/** consume() that keeps the line count inside literals and comments. */
	private void consumeChar() throws CharStreamException
	{
		char c = LA(1);
		consume();
		if (c == '\n' || c == '\r' && LA(1) != '\n')
			newline();
	}
}
