/*
 * Maps encoding names onto the JDK's charsets, with UNICODE taken as UTF-16, and wraps streams in
 * readers and writers of an encoding.
 */
package com.lanronia.dt.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Stand-in for the DT engine's code page support (com.lanronia.dt.common.CharsetSupporter): the JDK's charsets, and
 * UNICODE for UTF-16.
 */
public class CharsetSupporter {

	public static boolean isUnicodeEncoding(String encoding) {
		String name = encoding.toUpperCase();
		return name.startsWith("UTF") || name.equals("UNICODE");
	}

	public static boolean isCharsetSupported(String encoding, int state) {
		try {
			return encoding != null && (encoding.equalsIgnoreCase("UNICODE") || Charset.isSupported(encoding));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public static String getCharsetCode(String encoding, int state) {
		return encoding.equalsIgnoreCase("UNICODE") ? "UTF-16" : Charset.forName(encoding).name();
	}

	public static Writer getCharsetWriter(OutputStream out, String encoding) throws UnsupportedEncodingException {
		return new OutputStreamWriter(out, encoding);
	}

	public static InputStreamReader getCharsetReader(InputStream in, String encoding) throws UnsupportedEncodingException {
		return new InputStreamReader(in, encoding);
	}
}
