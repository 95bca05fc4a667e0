package com.lanronia.dt.shared.parser.sql;

import antlr.Token;

import java.util.Properties;

/**
 * FacilityFactory returns facilities through this type and casts them to IFormatFacility or
 * IValidationFacility according to the requested facility type.
 */
public interface IParseFacility
{

	/**
	 * Execute parser using specified script as input, generate streamed XML in
	 * <tokens/> form.
	 *
	 * @param filename Name of the SQL script file to be parsed.
	 * @return String containing the generated streamed tokens
	 */
	String processStreamFromFile(String filename) throws SQLParserException ;
	/**
	 * Execute parser using specified input, generate streamed XML in
	 * <tokens/> form.
	 *
	 * @param sql SQL text to be parsed.
	 * @return String containing the generated streamed tokens
	 */
	String processStream(String sql) throws ParserException;
	/**
	 * Obtain language name of concrete facility.
	 *
	 * @return String containing language name of concrete facility. For example,
	 * "SQL" if the concrete object is SQLFormatFacility
	 */
	String getLanguageName();
	/**
	 * Configure facility for specified language name.
	 *
	 * @param languageName String containing language name of facility
	 */
	void setLanguageName(String languageName);
	/**
	 * Obtain facility type
	 *
	 * @return String containing facility type, e.g. "SyntaxHighlighter"
	 */
	String getType();
	/**
	 * Set facility type to specified string.
	 *
	 * @param type String containing facility type, e.g. "SyntaxHighlighter"
	 */
	void setType(String type);
	/**
	 * Obtain current lexer/parser options.
	 *
	 * @return Properties object containing lexer/parser options
	 */
	Properties getOptions();
	/**
	 * Configure lexer/parser with specified options.
	 *
	 * @param options Properties object containing lexer/parser options
	 */
	void setOptions(Properties options);
	/**
	 * Send a lexed token to the facility.
	 *
	 * @param token Token object delivered by the Lexer
	 */
	void putToken(Token token);
	/**
	 * Send a parsed statement to the facility
	 *
	 * @param event SQLEvent object generated to represent the statement
	 */
	void putStatement(SQLEvent event);
	/**
	 * Has the same signature as IPort.setParsingBootstrap, though this interface does not extend
	 * IPort.
	 */
	void setParsingBootstrap(ParsingBootstrap pb);
	void setErrorStatement(String errorStatement,String errorMessage);
}
