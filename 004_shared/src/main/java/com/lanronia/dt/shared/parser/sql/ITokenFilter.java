package com.lanronia.dt.shared.parser.sql;

/**
 * Sees tokens before the parse tree is built. ITokenProcessor sees them after it is built.
 * isTokenValid decides from the type name and value alone.
 */
public interface ITokenFilter extends IPort
{
	/**
	 * Receive each from lexical analyser token. If called repeatedly, only one
	 * token at-a-time is sent, so no collection of tokens is required as such.
	 *
	 * @param lexToken ITokenDescriptor object representing lexed text
	 */
	public void addToken(ITokenDescriptor lexToken);
	/**
	 * Receive each from lexical analyser token. If called repeatedly, only one
	 * token at-a-time is sent, so no collection of tokens is required as such.
	 *
	 * @param tokenType String representing token type
	 * @param value String containing value of token
	 * @return true if token should be sent to the next stage; false otherwise
	 */
	public boolean isTokenValid(String tokenType, String value);
}
