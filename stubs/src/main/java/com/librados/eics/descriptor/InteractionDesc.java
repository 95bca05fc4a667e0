// Stand-in for com.librados.eics.descriptor.InteractionDesc of the Librados integration component server: holds
// the interaction spec, whose functionName (jca.ParamNames SAPBAPINAME) names a Function of eics-repository.xml.
package com.librados.eics.descriptor;

import javax.resource.cci.InteractionSpec;

public class InteractionDesc {

	public static class FunctionSpec implements InteractionSpec {
		private String functionName;

		public String getFunctionName() {
			return functionName;
		}
	}

	private InteractionSpec interactionSpec = new FunctionSpec();

	public InteractionSpec getInteractionSpec() {
		return interactionSpec;
	}

	public void setInteractionSpec(InteractionSpec interactionSpec) {
		this.interactionSpec = interactionSpec;
	}
}
