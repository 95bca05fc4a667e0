/*
 * Describes one declared parameter: its name, its type, an array dimension suffix, a final flag,
 * an optional documentation tag and a mutable value string.
 */
package com.lanronia.dt.shared.parser.capability;

public class ParameterInfo {

	private ParamTag docParamTag;
	public String name;
	public String classRef;
	public String dimension;
	public boolean isFinal;
	private String value = "";

	public ParameterInfo(String pName, String classRef, String pDim, boolean isFinal) {
		this.name = pName;
		// A null type or dimension becomes an empty string, so toString and the signature builders
		// never print null for them.
		this.classRef = (classRef == null) ? "" : classRef;
		this.dimension = (pDim == null) ? "" : pDim;
		this.isFinal = isFinal;
	}

	public String toString() {
		// Gives, for example, final int[] counts, or String name when the parameter is not final
		// and has no dimension.
		return (isFinal ? "final " : "") + classRef + dimension + " " + name;
	}

	public String getClassRef() {
		return classRef;
	}

	public String getDimension() {
		return dimension;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public String getName() {
		return name;
	}

	public ParamTag getDocParamTag() {
		return docParamTag;
	}

	public void setDocParamTag(ParamTag docParamTag) {
		this.docParamTag = docParamTag;
	}

	/**
	 * Returns null when no documentation tag is attached.
	 */
	public String getParamTagComment() {
		if (docParamTag != null) {
			return docParamTag.paramTagComment;
		}
		return null;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
