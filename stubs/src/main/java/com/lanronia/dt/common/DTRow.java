package com.lanronia.dt.common;

import java.io.Serializable;

/**
 * Stand-in for a row of the DT engine's rowset (com.lanronia.dt.common.DTRow): one value per column, and whether the row
 * is erroneous.
 */
public class DTRow implements Serializable {

	Object[] values;
	boolean erroneous;

	DTRow(int colCount) {
		values = new Object[colCount];
	}

	public Object getValue(int colIndex) {
		return values[colIndex];
	}

	public void setValue(int colIndex, Object value) {
		values[colIndex] = value;
	}

	/** Sets a binary column (0-based index) from hexadecimal text. */
	public void setBinaryData(int colIndex, String hex) throws DTRowsetException {
		if (hex.length() % 2 != 0) {
			throw new DTRowsetException("binary data of column " + (colIndex + 1) + " is not hexadecimal: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new DTRowsetException("binary data of column " + (colIndex + 1) + " is not hexadecimal: " + hex);
			}
			bytes[i] = (byte) (hi * 16 + lo);
		}
		values[colIndex] = bytes;
	}
}
