/*
 * Unchecked exception thrown by Element.getAttribute for a null or unknown name.
 */
package com.lanronia.dt.shared.parser.xml;

class UnknownAttributeException extends RuntimeException {

	public UnknownAttributeException(String message) {
		super(message);
	}
}
