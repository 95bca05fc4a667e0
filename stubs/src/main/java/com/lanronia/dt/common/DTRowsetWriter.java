package com.lanronia.dt.common;

import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

/**
 * Stand-in for the DT engine's rowset text writer (com.lanronia.dt.common.DTRowsetWriter): writes the target columns of
 * each row, in the target order, after a header row of their names when METADATA_IN_FILE is TRUE. A row that can't be
 * written is marked erroneous and left out, or fails the write when IGNORE_ERRONEOUS_RECORDS is FALSE.
 */
public abstract class DTRowsetWriter {

	protected Properties fmt;
	protected String rowTerm;
	private Writer out;
	private ColumnInfo[] colInfo;
	private int[] targetColIndex;
	private DTComponent source;
	private boolean headerWritten = false;

	public DTRowsetWriter(Writer out, Properties fmt, ColumnInfo[] colInfo, int[] targetColIndex) {
		this.out = out;
		this.fmt = fmt;
		this.colInfo = colInfo;
		this.targetColIndex = targetColIndex;
		rowTerm = fmt.getProperty("ROWTERMINATOR", "");
	}

	public void setSource(DTComponent source) {
		this.source = source;
	}

	/** @return the number of rows written */
	public int writeToStream(DTRowset rowset) throws IOException {
		String[] fields = new String[targetColIndex.length];
		if (!headerWritten && Boolean.valueOf(fmt.getProperty("METADATA_IN_FILE")).booleanValue()) {
			for (int i = 0; i < fields.length; i++) {
				fields[i] = colInfo[targetColIndex[i]].columnName;
			}
			String header = formatRow(fields);
			if (header == null) {
				throw new IOException("the column names don't fit in the header row");
			}
			out.write(header);
		}
		headerWritten = true;
		boolean ignoreErroneous = !"FALSE".equalsIgnoreCase(fmt.getProperty("IGNORE_ERRONEOUS_RECORDS"));
		int written = 0;
		for (int r = 0; r < rowset.rowCount; r++) {
			DTRow row = rowset.getRow(r);
			for (int i = 0; i < fields.length; i++) {
				int c = targetColIndex[i];
				fields[i] = DataFormatter.format(row.values[c], rowset.types[c], fmt.getProperty("COL" + (i + 1) + "_FORMAT"),
						fmt.getProperty("NULL_VALUE"));
			}
			String line = formatRow(fields);
			if (line == null) {
				row.erroneous = true;
				if (!ignoreErroneous) {
					throw new IOException("row " + (r + 1) + " can't be written in this format");
				}
				continue;
			}
			out.write(line);
			written++;
		}
		return written;
	}

	/** The text of one row, ended by the row terminator; null when a field can't be written in this format. */
	protected abstract String formatRow(String[] fields);
}
