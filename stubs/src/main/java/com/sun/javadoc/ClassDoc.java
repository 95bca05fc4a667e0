// Stand-in for com.sun.javadoc.ClassDoc of the old javadoc doclet API (removed in JDK 13): the members the DT doclets call,
// served by DocletBridge.
package com.sun.javadoc;

public interface ClassDoc {
	String name();

	String qualifiedName();

	boolean isPublic();

	boolean isAbstract();

	String commentText();

	ConstructorDoc[] constructors();

	MethodDoc[] methods();

	ClassDoc[] importedClasses();

	ClassDoc findClass(String className);

	boolean subclassOf(ClassDoc cd);
}
