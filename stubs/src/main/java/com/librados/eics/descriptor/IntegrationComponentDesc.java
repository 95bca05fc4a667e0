// Stand-in for com.librados.eics.descriptor.IntegrationComponentDesc of the Librados integration component
// server: names an integration component of the stand-in repository (eics-repository.xml).
package com.librados.eics.descriptor;

public class IntegrationComponentDesc {

	private String name;

	public IntegrationComponentDesc(String name, String displayName) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
