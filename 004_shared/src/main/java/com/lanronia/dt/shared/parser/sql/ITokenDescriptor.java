package com.lanronia.dt.shared.parser.sql;

import antlr.Token;

/**
 * Interface used to access token metadata
 */
public interface ITokenDescriptor
{
	/**
	 * Obtain line number
	 *
	 * @return Integer containing line number
	 */
	public int getLine();

	/**
	 * Obtain column number
	 *
	 * @return Integer containing column number
	 */
	public int getColumn();

	/**
	 * Obtain indexed position in token stream
	 *
	 * @return Integer containing position in token stream
	 */
	public int getPosition();

	/**
	 * Obtain length of token
	 *
	 * @return Integer containing length of token
	 */
	public int getLength();

	/**
	 * Obtain token type code
	 *
	 * @return Integer containing type code
	 */
	public int getType();

	/**
	 * Obtain the token value
	 *
	 * @return String containing value of the token
	 */
	public String getValue();
	
	/**
	 * Obtain the token 
	 *
	 * @return Token token
	 */
	public Token getToken();
}
