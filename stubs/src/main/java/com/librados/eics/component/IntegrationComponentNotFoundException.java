// Stand-in for com.librados.eics.component.IntegrationComponentNotFoundException of the Librados integration
// component server: no integration component of that name in the stand-in repository (eics-repository.xml).
package com.librados.eics.component;

import com.librados.eics.exception.EICSException;

public class IntegrationComponentNotFoundException extends EICSException {

	public IntegrationComponentNotFoundException(String message) {
		super(message);
	}
}
