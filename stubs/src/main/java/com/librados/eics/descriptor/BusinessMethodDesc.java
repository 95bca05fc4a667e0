// Stand-in for com.librados.eics.descriptor.BusinessMethodDesc of the Librados integration component server: an
// EIS function (EIS element and Function of eics-repository.xml) with its connection and interaction.
package com.librados.eics.descriptor;

public class BusinessMethodDesc extends CatalogDesc {

	private ConnectionDesc connectionDesc = new ConnectionDesc();
	private InteractionDesc interactionDesc = new InteractionDesc();

	public ConnectionDesc getConnectionDescriptor() {
		return connectionDesc;
	}

	public InteractionDesc getInteractionDescriptor() {
		return interactionDesc;
	}

	// the function's metadata comes from the repository, reached over the same connection
	public boolean requiresRepositoryDescriptor() {
		return true;
	}

	public boolean isIdentical() {
		return true;
	}

	public String getFunctionName() {
		return ((InteractionDesc.FunctionSpec) interactionDesc.getInteractionSpec()).getFunctionName();
	}
}
