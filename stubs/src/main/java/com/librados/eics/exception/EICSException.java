// Stand-in for com.librados.eics.exception.EICSException, the base exception of the Librados integration
// component server (EICS), which cannot be had.
package com.librados.eics.exception;

public class EICSException extends Exception {

	public EICSException(String message) {
		super(message);
	}

	public EICSException(String message, Throwable cause) {
		super(message, cause);
	}
}
