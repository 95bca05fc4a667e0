package com.lanronia.dt.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the DT engine's file helper (com.lanronia.dt.util.FileUtil).
 */
public class FileUtil {

	public static String readFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
