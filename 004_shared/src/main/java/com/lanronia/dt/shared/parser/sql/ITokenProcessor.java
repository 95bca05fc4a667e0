package com.lanronia.dt.shared.parser.sql;

/**
 * Tokens arrive either one at a time through addToken, or as a whole collection in a single
 * processTokens call.
 */
public interface ITokenProcessor extends IPort
{
	/**
	 * Receive each from lexical analyser token. If called repeatedly, only one
	 * token at-a-time is sent, so no collection of tokens is required as such.
	 *
	 * @param lexToken ITokenDescriptor object representing lexed text
	 */
	public void addToken(ITokenDescriptor lexToken);
	/**
	 * Process a collection of tokens. If this function is used, it is only
	 * called once, and the entire collection of tokens is passed in.
	 *
	 * @param tokens TokenCollection of tokens returned by the Lexer/Parser.
	 */
	public void processTokens(TokenCollection tokens);
}
