// Stand-in for com.sun.javadoc.MethodDoc of the old javadoc doclet API (removed in JDK 13): the members the DT doclets call,
// served by DocletBridge.
package com.sun.javadoc;

public interface MethodDoc extends ExecutableMemberDoc {
	Type returnType();
}
