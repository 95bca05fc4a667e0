package com.lanronia.dt.common;

/**
 * Stand-in for the DT engine's binary data helper (com.lanronia.dt.common.BinaryDataUtil).
 */
public class BinaryDataUtil {

	/** Turns a string holding one byte per character into its hexadecimal text. */
	public static String binStrToHexStr(String binStr) {
		StringBuffer hex = new StringBuffer(binStr.length() * 2);
		for (int i = 0; i < binStr.length(); i++) {
			int b = binStr.charAt(i) & 0xFF;
			hex.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return hex.toString().toUpperCase();
	}
}
