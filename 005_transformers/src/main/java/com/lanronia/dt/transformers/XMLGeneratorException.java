package com.lanronia.dt.transformers;

/**
 * Exception class for the XMLGenerator.
 * 
 */
public class XMLGeneratorException extends Exception {

	/**
	 * @param message -
	 *          String
	 */
	public XMLGeneratorException(String message) {
		// Only the message is kept; the cause of a wrapped exception is lost.
		super(message);
	}
}
