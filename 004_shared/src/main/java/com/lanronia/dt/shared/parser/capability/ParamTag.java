/*
 * Pairs a parameter name with the comment text that documents it.
 */
package com.lanronia.dt.shared.parser.capability;

public class ParamTag {
	public String paramTagName;
	public String paramTagComment;

	public ParamTag(String tagName, String tagComment) {
		paramTagName = tagName;
		paramTagComment = tagComment;
	}
}
