/*
 * Describes a parsed method by adding modifier flags, a return type and a category to the
 * MemberInfo base. It renders itself three ways: a short name-and-count form, a plain full
 * signature and an HTML-styled signature for display. It also exposes the control-flow and
 * datatype-conversion tags read from its CommentInfo. The nested comparator orders methods by name
 * and then by parameter count.
 */
package com.lanronia.dt.shared.parser.capability;

import java.util.Comparator;

public class MethodInfo extends MemberInfo {
	public boolean isNative;
	public boolean isStatic;
	public boolean isSynchronized;

	private String returnType;
	private String category;

	/**
	 * Orders by name with String.compareTo, and among methods sharing a name puts fewer parameters
	 * first; descending mode negates the result. Ascending example: foo(2) comes before foo(3),
	 * which comes before goo(0).
	 */
	public static class MethodComparator implements Comparator<MethodInfo> {

		private boolean ascending = true;

		public MethodComparator(boolean ascending) {
			this.ascending = ascending;
		}

		public int compare(MethodInfo o1, MethodInfo o2) {
			int compareResult = 0;
			if (o1.name.equals(o2.name)) {
				compareResult = o1.paramInfo.size() < o2.paramInfo.size() ? -1 : (o1.paramInfo.size() == o2.paramInfo.size() ? 0 : 1);
			} else {
				compareResult = o1.name.compareTo(o2.name);
			}
			return ascending ? compareResult : -compareResult;
		}
	}

	public MethodInfo(String name, String access) {
		this(name, access, false, false, false);
	}

	public MethodInfo(String name, String access, boolean isNative, boolean isStatic, boolean isSynchronized) {
		super(name, access);
		this.isNative = isNative;
		this.isStatic = isStatic;
		this.isSynchronized = isSynchronized;
	}

	public String toString() {
		// Short form that shows only the parameter count, for example convert(2).
		return name + "(" + paramInfo.size() + ")";
	}

	/**
	 * Plain signature such as public static int parse(String s,int radix), with modifiers always
	 * in the order static, native, synchronized.
	 */
	public String toCompleteString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(access + (isStatic ? " static" : ""));
		buffer.append(isNative ? " native" : "");
		buffer.append(isSynchronized ? " synchronized" : "");
		buffer.append(" " + getReturnType() + " " + name + "(");
		if (paramInfo != null && paramInfo.size() > 0) {
			for (int i = 0; i < paramInfo.size(); i++) {
				buffer.append(paramInfo.get(i).toString());
				if (i < paramInfo.size() - 1) {
					buffer.append(",");
				}
			}
		}
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Builds the same signature wrapped in HTML with inline styles: the return and parameter types
	 * in gray italics, the method name in blue and the parameter names in green.
	 */
	public String formattedText() {
		StringBuffer buffer = new StringBuffer("<html><font style=\"font-family:verdana;font-style:normal;font-size:11pt\">");
		buffer.append(access);
		buffer.append(isStatic ? " static" : "");
		buffer.append(isNative ? " native" : "");
		buffer.append(isSynchronized ? " synchronized" : "");
		buffer.append(" <font style=\"font-style:italic;color:gray\">" + getReturnType() + "</font> ");
		buffer.append("<font style=\"color:blue\">" + name + "</font>(");
		if (paramInfo != null && paramInfo.size() > 0) {
			for (int i = 0; i < paramInfo.size(); i++) {
				ParameterInfo pInfo = paramInfo.get(i);
				buffer.append(pInfo.isFinal ? "final " : "");
				// Reads the public fields directly, so classRef and dimension join with no space,
				// as in String[].
				buffer.append("<font style=\"font-style:italic; color:gray\">" + pInfo.classRef + pInfo.dimension + "</font> ");
				buffer.append("<font style=\"color:green\">" + pInfo.name + "</font>");
				if (i < paramInfo.size() - 1) {
					buffer.append(",");
				}
			}
		}
		buffer.append(")</font></html>");
		return buffer.toString();
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Sets each parameter's value back to the empty string, which is the value a new ParameterInfo
	 * starts with.
	 */
	public void cleanParameterValues() {
		for (ParameterInfo info : paramInfo) {
			info.setValue("");
		}
	}

	public boolean containsControlFlowTag() {
		if (commentInfo != null && commentInfo.getControlFlowTagComment() != null) {
			return true;
		}
		return false;
	}

	public String getControlFlow() {
		return (commentInfo != null ? commentInfo.getControlFlowTagComment() : null);
	}

	public boolean containsDatatypeConversionTag() {
		if (commentInfo != null && commentInfo.getDatatypeConversionTagComment() != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param returnType the returnType to set
	 */
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	/**
	 * @return the returnType
	 */
	public String getReturnType() {
		return returnType;
	}
}
