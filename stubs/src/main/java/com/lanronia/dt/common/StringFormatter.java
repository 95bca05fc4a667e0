package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's string formatter constants (com.lanronia.dt.common.StringFormatter).
 */
public class StringFormatter {

	/** Column format: an empty string is written as one ASCII NUL character (bcp reads an empty field as NULL). */
	public static final String ASCII_NULL = "ASCII_NULL";
}
