package com.lanronia.dt.common;

import java.io.Writer;
import java.util.Properties;

/**
 * Stand-in for the DT engine's fixed length text writer (com.lanronia.dt.common.FixedLengthStreamWriter): field n is
 * padded to FIELDn_LENGTH with PADDING_CHARACTER (a space by default); a longer field is cut when TRUNCATE_DATA is TRUE,
 * else it can't be written.
 */
public class FixedLengthStreamWriter extends DTRowsetWriter {

	public FixedLengthStreamWriter(Writer out, Properties fmt, ColumnInfo[] colInfo, int[] targetColIndex) {
		super(out, fmt, colInfo, targetColIndex);
	}

	protected String formatRow(String[] fields) {
		String pad = fmt.getProperty("PADDING_CHARACTER", " ");
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			int length = Integer.parseInt(fmt.getProperty("FIELD" + (i + 1) + "_LENGTH").trim());
			String field = fields[i];
			if (field.length() > length) {
				if (!Boolean.valueOf(fmt.getProperty("TRUNCATE_DATA")).booleanValue()) {
					return null;
				}
				field = field.substring(0, length);
			}
			line.append(field);
			for (int n = field.length(); n < length; n++) {
				line.append(pad);
			}
		}
		return line.append(rowTerm).toString();
	}
}
