/*
 * A fixed static table maps upper-case parameter keys to the field names used in parameter maps.
 */
package com.lanronia.dt.shared.jca;

import java.util.HashMap;

public class ParamNames {
	
	private static HashMap defaultParamNames = null;
	static {
		defaultParamNames = new HashMap();
		defaultParamNames.put("USERNAME", "userName");
		defaultParamNames.put("PASSWORD", "password");
		defaultParamNames.put("SERVER", "server");
		defaultParamNames.put("SYSTEMNUMBER", "systemNumber");
		defaultParamNames.put("CLIENT", "client");
		defaultParamNames.put("LANGUAGE", "language");
		defaultParamNames.put("SAPBAPINAME", "functionName");
	}
	public static String getParamName(String name) {
		// Lookup ignores case: "server" becomes "SERVER" and yields "server". Unknown keys yield
		// null, and a null name throws NullPointerException.
		return (String)defaultParamNames.get(name.toUpperCase());
	}
}
