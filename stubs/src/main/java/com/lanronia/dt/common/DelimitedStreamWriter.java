package com.lanronia.dt.common;

import java.io.Writer;
import java.util.Properties;

/**
 * Stand-in for the DT engine's delimited text writer (com.lanronia.dt.common.DelimitedStreamWriter): fields joined by
 * COLTERMINATOR; a field holding a terminator is enclosed in STRING_DELIMITER (doubled inside), and can't be written
 * without one.
 */
public class DelimitedStreamWriter extends DTRowsetWriter {

	private String colTerm;
	private String quote;

	public DelimitedStreamWriter(Writer out, Properties fmt, ColumnInfo[] colInfo, int[] targetColIndex) {
		super(out, fmt, colInfo, targetColIndex);
		colTerm = fmt.getProperty("COLTERMINATOR", ",");
		quote = fmt.getProperty("STRING_DELIMITER", "");
	}

	protected String formatRow(String[] fields) {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			if (field.indexOf(colTerm) != -1 || (rowTerm.length() > 0 && field.indexOf(rowTerm) != -1)
					|| (quote.length() > 0 && field.indexOf(quote) != -1)) {
				if (quote.length() == 0) {
					return null;
				}
				field = quote + field.replace(quote, quote + quote) + quote;
			}
			line.append(i == 0 ? "" : colTerm).append(field);
		}
		return line.append(rowTerm).toString();
	}
}
