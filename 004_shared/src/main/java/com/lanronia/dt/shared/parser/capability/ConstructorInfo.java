/*
 * Describes a parsed constructor. It reuses MemberInfo's name, access, parameters and comment, and
 * it can report whether that comment carries a default tag.
 */
package com.lanronia.dt.shared.parser.capability;

public class ConstructorInfo extends MemberInfo {

	public ConstructorInfo(String name, String access) {
		super(name, access);
	}

	public boolean containsDefaultTag() {
		if (commentInfo != null
				&& commentInfo.getDefaultTagComment() != null) {
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		// Renders a signature such as public Foo(int a,String b), with each parameter in
		// ParameterInfo's toString form and a bare comma between them.
		buffer.append(getAccess() + " " + getName() + "(");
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
}
