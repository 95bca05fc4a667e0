package com.lanronia.dt.shared.parser.sql;

/**
 * Interface to parsing infrastructure, implemented for each language-specific
 * parser.
 */
public interface ILanguageParser
{
	/**
	 * Ascii string for SQL language.
	 */
	public static final String SQL_LANGUAGE = "SQL";

	/**
	 * Parse specified file.
	 *
	 * @param filename Name of source file
	 */
	void parseFile(String filename) throws ParserException;
	/**
	 * Parse sql statement.
	 *
	 * @param sql
	 * @throws ParserException
	 */
	void parseStream(String sql) throws ParserException;
	/**
	 * Obtain the token filter port.
	 *
	 * @return ITokenFilter interface to token filter, implemented by parsing
	 * facility, or null if no filter is defined
	 */
	ITokenFilter getTokenFilter();
	/**
	 * Send tokens to the token filter port prior to generating the parse tree.
	 *
	 * @param tokenFilter ITokenFilter interface, implemented by parsing client,
	 * to which tokens are sent prior to generating parse tree
	 */
	void putTokenFilter(ITokenFilter tokenFilter);
	/**
	 * Obtain the token processor port.
	 *
	 * @return ITokenProcessor interface to token processor, implemented by
	 * parsing client, or null if no processor is defined. Token processing
	 * occurs after parse tree generation
	 */
	ITokenProcessor getTokenProcessor();
	/**
	 * Send tokens to the token processor port.
	 *
	 * @param tokenProcessor ITokenProcessor interface, implemented by facility,
	 * to which tokens are sent after parse tree is generated
	 */
	void putTokenProcessor(ITokenProcessor tokenProcessor);
	/**
	 * Obtain the state filter port.
	 *
	 * @return IStateFilter interface to state filter, implemented by parsing
	 * client, or null if no filter is defined
	 */
	IStateFilter getStateFilter();
	/**
	 * Send tokens to the state filter port prior to syntax analysis.
	 *
	 * @param stateFilter IStateFilter interface, implemented by parsing
	 * client, to which tokens are sent, or null
	 */
	void putStateFilter(IStateFilter stateFilter);
	/**
	 * Obtain the state listener port.
	 *
	 * @return IStateListener interface to state listener, implemented by
	 * parsing client, or null if no listener is defined
	 */
	IStateListener getStateListener();
	/**
	 * Send tokens to the state listener port.
	 *
	 * @param stateListener IStateListener interface, implemented by parsing
	 * client, to which states are sent, or null
	 */
	void putStateListener(IStateListener stateListener);
	/**
	 * Obtain the error listener port.
	 *
	 * @return IErrorListener interface to error listener, implemented by
	 * parsing client, or null if no listener is defined
	 */
	IErrorListener getErrorListener();
	/**
	 * Send tokens to error listener port.
	 *
	 * @param errorListener IErrorListener interface, implemented by parsing
	 * client, to which errors are sent, or null
	 */
	void putErrorListener(IErrorListener errorListener);
}
