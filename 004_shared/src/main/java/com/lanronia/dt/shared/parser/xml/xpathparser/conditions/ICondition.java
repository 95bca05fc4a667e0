/*
 * Common contract for one predicate: clear evaluation state, report its value as text, and print
 * itself.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.conditions;

public interface ICondition
{
	public void resetCondition();
	public String getValue();
	public void printDetails();
}
