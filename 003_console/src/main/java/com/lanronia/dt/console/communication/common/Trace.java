/*
 * Prints to standard output only when the system property DEBUG was Y, in any case, at class load.
 */
package com.lanronia.dt.console.communication.common;

public class Trace {
	private static boolean debug = true;
	
	static {
		if (System.getProperty("DEBUG") == null || !System.getProperty("DEBUG").equalsIgnoreCase("Y")) {
			debug = false;
		}
	}
	
	public static void log(String msg) {
		if (debug) {
			System.out.println(msg);
		}
	}
}
