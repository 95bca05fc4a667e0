package com.lanronia.dt.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the DT engine's downloader (com.lanronia.dt.util.URLDownloader): copies what a URL serves into a file.
 */
public class URLDownloader {

	public static void download(URL url, File file) throws IOException {
		InputStream in = url.openStream();
		try {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}
}
