/*
 * Uploads to an ftp: URL through the JDK's URL connection, with idleTimeout in seconds for both
 * timeouts.
 */
package com.lanronia.dt.common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the DT engine's FTP client (com.lanronia.dt.common.DTFtpClient): uploads through the JDK's ftp: URL
 * connection; closeServer() ends the upload.
 */
public class DTFtpClient {

	private URL url;
	private int idleTimeout;
	private URLConnection connection;
	private OutputStream out;

	public DTFtpClient(URL url, int idleTimeout) {
		this.url = url;
		this.idleTimeout = idleTimeout;
	}

	public void openServer() throws IOException {
		connection = url.openConnection();
		connection.setConnectTimeout(idleTimeout * 1000);
		connection.setReadTimeout(idleTimeout * 1000);
		connection.setDoOutput(true);
	}

	public OutputStream getOutputStream(boolean append) throws IOException {
		if (append) {
			throw new IOException("appending to " + url + " is not supported");
		}
		out = connection.getOutputStream();
		return out;
	}

	public void closeServer() throws IOException {
		if (out != null) {
			out.close();
			out = null;
		}
	}
}
