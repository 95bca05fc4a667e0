package com.lanronia.dt.transformers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CategoryFileHandler {
	/**
	 * This method deletes all the the entries in Category File, that
	 * are related to transformer "transName".
	 * 
	 * @param categoryFile - category file for the transformer
	 * @param transName - Name of the transformer
	 * @throws IOException - Throws an IO exception in case of any error while
	 *         reading/writing category file
	 */
	public static void deleteTransformerEntries (File categoryFile, String transName)
			throws IOException {
		/*
		 ** Preliminary step, create a temporary file to which we'll write all the
		 ** category lines that are kept.
		 */
		File tempFile = File.createTempFile("transDel", ".tmp", categoryFile.getAbsoluteFile().getParentFile());
		// The temp file sits in the category file's folder so the renames below stay on one file
		// system.
		BufferedReader reader = new BufferedReader(new FileReader(categoryFile));
		BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
		String line = null;
		while ((line = reader.readLine()) != null) {
			// Keys look like pkg.Class.method(...), so this prefix drops every entry of the class.
			// Comment lines, blank lines and other classes are kept.
			if (!line.startsWith(transName + ".")) {
				/*
				 * This is not a category to delete, write it to the new file
				 */
				writer.write(line);
				writer.newLine();
			}
		}
		// Both streams are closed before the renames, since open files can block renaming on some
		// platforms.
		writer.close();
		reader.close();
		/*
		 * Backup the category file, there might be errors while writing it and we
		 * don't want to lose the very precious information we already have
		 */
		File backupFile = new File(categoryFile.getAbsolutePath() + ".bak");
		// renameTo onto an existing file can fail, so the older backup is dropped and only the
		// latest copy is kept.
		if (backupFile.exists()) {
			backupFile.delete();
		}
		categoryFile.renameTo(backupFile);
		// If this rename fails, the previous content is still in the .bak file.
		if (!tempFile.renameTo(categoryFile)) {
			throw new IOException("Error while updating category file.");
		}
		tempFile.delete();
	}

	/**
	 * This utility more or less works as the DOS command ">>", it appends the
	 * content of the input file, fromFile into the destination category file,
	 * categoryFile.
	 * 
	 * @param categoryFile - category file for the transformer
	 * @param fromFile - temporary category file
	 * @throws IOException - Throws an IO exception in case of any error while
	 *         reading/writing category file
	 */
	static void appendTransformerEntries (File categoryFile, File fromFile)
			throws IOException {
		/* Open the category file in append mode */
		BufferedWriter appendFile = new BufferedWriter(new FileWriter(categoryFile, true));
		/*
		 * Read the input file line by line and append to the output target .cat
		 * file
		 */
		BufferedReader bufReader = new BufferedReader(new FileReader(fromFile));
		String line = null;
		// readLine drops line endings, so newLine writes the platform separator after each copied
		// line.
		while ((line = bufReader.readLine()) != null) {
			appendFile.write(line);
			appendFile.newLine();
		}
		/* Cleanup */
		bufReader.close();
		appendFile.close();
	}
}
