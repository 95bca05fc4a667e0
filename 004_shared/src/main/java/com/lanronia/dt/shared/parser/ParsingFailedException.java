package com.lanronia.dt.shared.parser;

/**
 * 
 * The <code>ParsingFailedException</code> is a checked exception that is thrown when a parsing of an XML document fails.
 * 
 * 
 */
public class ParsingFailedException extends Exception {

	/**
	 * Constructs an <code>ParsingFailedException</code>, saving a reference to the error message.
	 * <P>
	 * 
	 * @param s
	 *            the error message
	 */
	public ParsingFailedException(String s) {
		// Only the message is kept; no cause is chained to this exception.
		super(s);
	}
}
