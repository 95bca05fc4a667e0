// Stand-in for com.librados.eics.repository.RepositoryException of the Librados integration component server:
// an EIS, function or business method the stand-in repository (eics-repository.xml) does not hold or cannot read.
package com.librados.eics.repository;

import com.librados.eics.exception.EICSException;

public class RepositoryException extends EICSException {

	public RepositoryException(String message) {
		super(message);
	}

	public RepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
