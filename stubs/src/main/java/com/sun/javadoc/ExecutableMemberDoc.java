// Stand-in for com.sun.javadoc.ExecutableMemberDoc of the old javadoc doclet API (removed in JDK 13): the members the DT doclets call,
// served by DocletBridge.
package com.sun.javadoc;

public interface ExecutableMemberDoc {
	String name();

	boolean isPublic();

	String commentText();

	String getRawCommentText();

	Tag[] tags(String tagname);

	Parameter[] parameters();

	ParamTag[] paramTags();

	ThrowsTag[] throwsTags();
}
