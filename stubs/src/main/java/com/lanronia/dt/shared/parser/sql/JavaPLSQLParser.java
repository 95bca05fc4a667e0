// Stand-in for the antlr 2 generated PL/SQL parser (no grammar ships with DT). It walks a script statement by
// statement: blanks between statements pass as they are, a comment or a "/" line is a statement of its own, and
// every other statement is read by JavaSQLParser, which selects the lexer.
// Each token goes to the token filter (or, without one, the token processor) wrapped in an ITokenDescriptor,
// framed by the events the facilities wait for: -100 statement start, -101 statement end, -102/-103 around a
// parameter list, and 0 when the script is done; the state filter and listener hear each statement's type, the
// error listener (or else System.err) each syntax error.
package com.lanronia.dt.shared.parser.sql;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamSelector;

public class JavaPLSQLParser implements JavaPLSQLLexerVocabTokenTypes
{
	private TokenStream input;
	private boolean switchLexers;
	private Token consumedToken;
	private int position;
	private String stateName;
	private boolean stateHeard;

	private ITokenFilter tokenFilter;
	private ITokenProcessor tokenProcessor;
	private IStateFilter stateFilter;
	private IStateListener stateListener;
	private IErrorListener errorListener;

	/**
	 * @param input        the token stream; with switchLexers a TokenStreamSelector holding "javaSQLLexer" and
	 *                     "javaPLSQLLexer" over one input
	 * @param switchLexers whether to select the lexer for each statement
	 */
	public JavaPLSQLParser(TokenStream input, boolean switchLexers)
	{
		this.input = input;
		this.switchLexers = switchLexers;
	}

	public void start() throws TokenStreamException
	{
		Token token = nextToken();
		while (token.getType() != Token.EOF_TYPE)
		{
			int type = token.getType();
			Token next = null;
			if (type == WS)
				emit(token);
			else if (type == SINGLE_LINE_COMMENT || type == MULTI_LINE_COMMENT || type == FORWARD_SLASH)
			{
				beginStatement(type == SINGLE_LINE_COMMENT ? EventManager.SINGLE_LINE_COMMENT_STMT_TYPE
					: type == MULTI_LINE_COMMENT ? EventManager.MULTI_LINE_COMMENT_STMT_TYPE : EventManager.UNKNOWN_STMT_TYPE);
				emit(token);
				endStatement();
			}
			else
			{
				next = new JavaSQLParser(input, this).statement(token);
				select("javaPLSQLLexer");
			}
			token = next != null ? next : nextToken();
		}
		setStatementType(EventManager.PARSER_COMPLETED_TOKEN_TYPE);
		event(EventManager.PARSER_COMPLETED_TOKEN_TYPE);
	}

	public Token getConsumedToken()
	{
		return consumedToken;
	}

	public void putTokenFilter(ITokenFilter tokenFilter)
	{
		this.tokenFilter = tokenFilter;
	}

	public void putTokenProcessor(ITokenProcessor tokenProcessor)
	{
		this.tokenProcessor = tokenProcessor;
	}

	public void putStateFilter(IStateFilter stateFilter)
	{
		this.stateFilter = stateFilter;
	}

	public void putStateListener(IStateListener stateListener)
	{
		this.stateListener = stateListener;
	}

	public void putErrorListener(IErrorListener errorListener)
	{
		this.errorListener = errorListener;
	}

	private Token nextToken() throws TokenStreamException
	{
		consumedToken = input.nextToken();
		return consumedToken;
	}

	void select(String lexer)
	{
		if (switchLexers)
			((TokenStreamSelector) input).select(lexer);
	}

	private void setStatementType(int type)
	{
		if (tokenFilter instanceof TokenFilterImpl)
			((TokenFilterImpl) tokenFilter).setStatementType(type);
	}

	void beginStatement(int type)
	{
		setStatementType(type);
		event(EventManager.STATEMENT_PARSE_START_TOKEN_TYPE);
		stateName = EventManager.getStatementType(type);
		stateHeard = stateListener != null && (stateFilter == null || stateFilter.processState(type));
		if (stateHeard)
			stateListener.onBeginState(stateName, new StatePayloadImpl());
	}

	void endStatement()
	{
		event(EventManager.STATEMENT_PARSE_END_TOKEN_TYPE);
		if (stateHeard)
			stateListener.onEndState(stateName);
	}

	/** Passes a synthetic token of the given type, placed at the last token read. */
	void event(int type)
	{
		CommonToken token = new CommonToken(type, "");
		token.setLine(consumedToken.getLine());
		token.setColumn(consumedToken.getColumn());
		emit(token);
	}

	void emit(Token token)
	{
		ITokenDescriptor descriptor = new TokenDescriptor(token, position++);
		if (tokenFilter != null)
			tokenFilter.addToken(descriptor);
		else if (tokenProcessor != null)
			tokenProcessor.addToken(descriptor);
	}

	void reportError(Token token, String message)
	{
		message = "line " + token.getLine() + ":" + token.getColumn() + ": " + message;
		if (errorListener != null)
			errorListener.onError(message);
		else
			System.err.println(message);
	}

	/** The ITokenDescriptor handed to the ports. */
	static class TokenDescriptor implements ITokenDescriptor
	{
		private Token token;
		private int position;

		TokenDescriptor(Token token, int position)
		{
			this.token = token;
			this.position = position;
		}

		public int getLine()
		{
			return token.getLine();
		}

		public int getColumn()
		{
			return token.getColumn();
		}

		public int getPosition()
		{
			return position;
		}

		public int getLength()
		{
			return token.getText().length();
		}

		public int getType()
		{
			return token.getType();
		}

		public String getValue()
		{
			return token.getText();
		}

		public Token getToken()
		{
			return token;
		}
	}
}
