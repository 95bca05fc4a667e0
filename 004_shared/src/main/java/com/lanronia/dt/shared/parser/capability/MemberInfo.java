/*
 * Shared base for parsed constructors and methods. It holds the name, the access modifier, the
 * attached CommentInfo and an ordered parameter list that subclasses read directly. addParameter
 * appends parameters in declaration order, and getParameter finds them by name. format builds a
 * call expression from argument values, matching each value to a parameter by its position.
 */
package com.lanronia.dt.shared.parser.capability;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MemberInfo {

	protected String name;
	protected String access;
	protected CommentInfo commentInfo;
	/**
	 * Starts as an empty list, so counts and loops see zero parameters before any are added.
	 */
	protected List<ParameterInfo> paramInfo = new ArrayList<ParameterInfo>();
	private String[] throwsExceptions;

	public MemberInfo(String name, String access) {
		this.name = name;
		this.access = access;
	}

	public void addParameter(ParameterInfo param) {
		if (paramInfo == null) {
			paramInfo = new ArrayList<ParameterInfo>();
		}
		paramInfo.add(param);
	}

	public ParameterInfo getParameter(String paramName) {
		if (paramInfo != null && paramInfo.size() > 0) {
			for (ParameterInfo info : paramInfo) {
				// The match ignores case, so if two names differ only in case, the one declared
				// first wins.
				if (info.getName().equalsIgnoreCase(paramName)) {
					return info;
				}
			}
		}
		return null;
	}

	public List getParameters() {
		return paramInfo;
	}

	public void setCommentInfo(CommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}

	public CommentInfo getCommentInfo() {
		return commentInfo;
	}

	public String getAccess() {
		return access;
	}

	public String getName() {
		return name;
	}

	public int getParametersCount() {
		return (paramInfo == null ? 0 : paramInfo.size());
	}

	public String format(String[] args) {
		// The argument count must equal the parameter count. A non-null value for a parameter
		// whose classRef is java.lang.String gets double quotes: args {"x", "3"} against (String
		// s, int n) gives name("x", 3).
		if (paramInfo != null && paramInfo.size() != args.length) {
			throw new IllegalArgumentException();
		}

		StringBuffer signature = new StringBuffer(getName() + "(");
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] != null
						&& paramInfo.get(i).getClassRef().equals(
								String.class.getName())) {
					signature.append("\"" + args[i] + "\"");
				} else {
					signature.append(args[i]);
				}

				if (i < args.length - 1) {
					signature.append(", ");
				}
			}
		}
		signature.append(")");

		return signature.toString();
	}
}
