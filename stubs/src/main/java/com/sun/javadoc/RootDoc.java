// Stand-in for com.sun.javadoc.RootDoc of the old javadoc doclet API (removed in JDK 13): the members the DT doclets call,
// served by DocletBridge.
package com.sun.javadoc;

public interface RootDoc {
	ClassDoc[] classes();

	String[][] options();
}
