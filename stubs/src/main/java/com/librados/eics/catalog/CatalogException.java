// Stand-in for com.librados.eics.catalog.CatalogException of the Librados integration component server:
// a catalog or category the stand-in repository (eics-repository.xml) does not hold.
package com.librados.eics.catalog;

import com.librados.eics.exception.EICSException;

public class CatalogException extends EICSException {

	public CatalogException(String message) {
		super(message);
	}
}
