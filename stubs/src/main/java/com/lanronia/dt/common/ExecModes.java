package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's execution modes (com.lanronia.dt.common.ExecModes); mode 3 is the test mode.
 */
public class ExecModes {

	private int mode;

	public ExecModes(int mode) {
		this.mode = mode;
	}

	public boolean isModeApplicable(int testedMode) {
		return mode == testedMode;
	}
}
