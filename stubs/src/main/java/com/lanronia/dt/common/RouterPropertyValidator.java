package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's router property checks (com.lanronia.dt.common.RouterPropertyValidator).
 */
public class RouterPropertyValidator {

	public static boolean setRunParallel(String value) {
		return Boolean.valueOf(value).booleanValue();
	}

	public static int setParallelExecNum(String value) {
		return (value == null || value.trim().equals("")) ? 1 : Integer.parseInt(value.trim());
	}
}
