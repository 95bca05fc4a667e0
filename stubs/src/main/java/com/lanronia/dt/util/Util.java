package com.lanronia.dt.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the DT engine's helpers (com.lanronia.dt.util.Util).
 */
public class Util {

	public static String replace(String text, String pattern, String replacement) {
		return text.replace(pattern, replacement);
	}

	/** The encoding named by a file's byte order mark; UTF-8 when there is none. */
	public static String getFileEncoding(String fileName) throws IOException {
		byte[] bom = new byte[3];
		InputStream in = new FileInputStream(fileName);
		int n;
		try {
			n = in.read(bom);
		} finally {
			in.close();
		}
		if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}
		if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}
		return "UTF-8";
	}

	/** The data file's name as it may be logged: the password of a URL's user information is hidden. */
	public static String getDataFileToLog(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceFirst("^(\\w+://[^/:@]+:)[^/@]*@", "$1*****@");
	}
}
