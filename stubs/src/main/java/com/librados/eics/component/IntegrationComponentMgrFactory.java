// Stand-in for com.librados.eics.component.IntegrationComponentMgrFactory of the Librados integration component
// server (cannot be had): hands out the one IntegrationComponentMgr of this JVM.
package com.librados.eics.component;

public class IntegrationComponentMgrFactory {

	private static IntegrationComponentMgr instance;

	public static synchronized IntegrationComponentMgr getInstance() {
		if (instance == null) {
			instance = new IntegrationComponentMgr();
		}
		return instance;
	}
}
