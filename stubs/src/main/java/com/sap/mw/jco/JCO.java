// Stand-in for com.sap.mw.jco.JCO, the SAP Java Connector (proprietary, cannot be had). The SAP functions the jca
// code asks for are served by the Librados stand-in from eics-repository.xml, so no SAP system is reached.
package com.sap.mw.jco;

public class JCO {

	/**
	 * A fixed text here; the real JCO reports the installed connector's version.
	 */
	public static String getVersion() {
		return "stand-in";
	}
}
