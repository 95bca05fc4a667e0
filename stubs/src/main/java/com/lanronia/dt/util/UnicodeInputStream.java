package com.lanronia.dt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Stand-in for the DT engine's Unicode input stream (com.lanronia.dt.util.UnicodeInputStream): init() skips the byte
 * order mark, if there is one.
 */
public class UnicodeInputStream extends InputStream {

	private PushbackInputStream in;

	public UnicodeInputStream(InputStream in, String encoding) {
		this.in = new PushbackInputStream(in, 3);
	}

	public void init() throws IOException {
		byte[] bom = new byte[3];
		int n = in.read(bom, 0, 3);
		int skip = 0;
		if (n == 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF) {
			skip = 3;
		} else if (n >= 2 && ((bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF || (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE)) {
			skip = 2;
		}
		if (n > skip) {
			in.unread(bom, skip, n - skip);
		}
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	public void close() throws IOException {
		in.close();
	}
}
