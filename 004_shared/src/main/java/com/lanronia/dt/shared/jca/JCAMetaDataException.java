/*
 * A checked exception for the JCA metadata queries, with constructors for a message, a cause, or
 * both.
 */
package com.lanronia.dt.shared.jca;

public class JCAMetaDataException extends Exception {

	public JCAMetaDataException() {
		super();
	}

	public JCAMetaDataException(String message) {
		super(message);
	}

	public JCAMetaDataException(String message, Exception e) {
		super(message, e);
	}

	public JCAMetaDataException(Exception e) {
		super(e);
	}

}
