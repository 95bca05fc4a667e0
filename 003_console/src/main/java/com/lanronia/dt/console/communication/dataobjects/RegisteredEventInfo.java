/*
 * Collects an event type, a list of condition strings and a list of status strings, plus a
 * condition value and a flag, and prints the type, conditions and statuses to standard output.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.Vector;

public class RegisteredEventInfo {

	private String type = null;
	private Vector conditions = null;
	private Vector status = null;
	private String conditionValue = null;
	private boolean valueFlag = false;

	public RegisteredEventInfo() {
		conditions = new Vector();
		status = new Vector();
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Each call appends rather than replaces, so repeated calls keep every condition, duplicates
	 * included; setStatus works the same way.
	 */
	public void setConditions(String condition) {
		conditions.add(condition);
	}

	public Vector getConditions() {
		return conditions;
	}

	public void setStatus(String stat) {
		status.add(stat);
	}

	public Vector getStatus() {
		return status;
	}

	public void setValueFlag(boolean valueFlag) {
		this.valueFlag = valueFlag;
	}

	public boolean getValueFlag() {
		return valueFlag;
	}

	public void setConditionValue(String conditionValue) {
		this.conditionValue = conditionValue;
	}

	public String getConditionValue() {
		return conditionValue;
	}

	public void toHelpString() {
		System.out.println(" Event Type :  " + getType());
		System.out.println(" Event condition " + "\t" + ":  ");
		for (int i = 0; i < conditions.size(); i++) {
			// The 1-based index is joined to the text with no separator, so a first condition "A"
			// prints as a tab, a space and "1A".
			System.out.println("\t " + (i + 1) + conditions.get(i));
		}
		System.out.println(" Event Status " + "\t" + ":  ");
		for (int i = 0; i < status.size(); i++) {
			System.out.println("\t " + (i + 1) + status.get(i));
		}
	}
}
