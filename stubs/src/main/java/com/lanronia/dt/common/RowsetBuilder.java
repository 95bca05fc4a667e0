package com.lanronia.dt.common;

import com.lanronia.dt.profiler.TaskAutoTuner;
import com.lanronia.dt.shared.util.TypeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Stand-in for the DT engine's flat file parser (com.lanronia.dt.common.RowsetBuilder): reads delimited or fixed length
 * records into rowsets of chunk size rows. Format properties: ROWTERMINATOR, COLTERMINATOR, DATASOURCE (FIXEDLENGTH) or
 * FF_IS_FIXED_LEN, FIELDn_LENGTH, PADDING_CHARACTER, STRING_DELIMITER, SKIP_ROWS, METADATA_IN_FILE (a header row),
 * STOP_PROCESSING, ERROR_THRESHOLD_VALUE, NULL_VALUE, COLn_FORMAT and CUSTOM_FORMATTER (see DataFormatter).
 * A record that does not parse is counted as failed and written to the error stream.
 */
public class RowsetBuilder {

	private ColumnInfo[] colInfo;
	private int chunkSize;
	private Reader in;
	private Properties fmt;
	private Writer errOut;
	private DataFormatter formatter;
	private String rowTerm;
	private String colTerm;
	private String quote;
	private int[] fieldLengths;
	private int recordLength;
	private int threshold = -1;
	private int stopAt = -1;
	private int rowsRead = 0;
	private int failed = 0;
	private boolean started = false;
	private String pending = null;

	public RowsetBuilder() {
	}

	public RowsetBuilder(ColumnInfo[] colInfo, int chunkSize, Reader in, Properties fmt, Writer errOut) {
		this.colInfo = colInfo;
		this.chunkSize = chunkSize;
		this.in = (in instanceof BufferedReader) ? in : new BufferedReader(in);
		this.fmt = fmt;
		this.errOut = errOut;
		rowTerm = fmt.getProperty("ROWTERMINATOR");
		colTerm = fmt.getProperty("COLTERMINATOR", ",");
		if ("FIXEDLENGTH".equalsIgnoreCase(fmt.getProperty("DATASOURCE")) || Boolean.valueOf(fmt.getProperty("FF_IS_FIXED_LEN")).booleanValue()) {
			fieldLengths = new int[colInfo.length];
			for (int i = 0; i < colInfo.length; i++) {
				fieldLengths[i] = Integer.parseInt(fmt.getProperty("FIELD" + (i + 1) + "_LENGTH").trim());
				recordLength += fieldLengths[i];
			}
		} else {
			quote = fmt.getProperty("STRING_DELIMITER");
			if (quote != null && quote.equals("")) {
				quote = null;
			}
		}
		threshold = intProperty(fmt, "ERROR_THRESHOLD_VALUE", -1);
		stopAt = intProperty(fmt, "STOP_PROCESSING", -1);
	}

	public RowsetBuilder(ColumnInfo[] colInfo, int chunkSize, Reader in, Properties fmt, Writer errOut, String encoding) {
		this(colInfo, chunkSize, in, fmt, errOut);
	}

	/** The columns that COLn_NAME, COLn_TYPE, COLn_SIZE, COLn_PRECISION and COLn_SCALE describe (NOOFCOLS of them). */
	public DTRowsetMetaData getDTRowsetMetaData(Properties colProps, String suppDatabase) {
		int colNum = Integer.parseInt(colProps.getProperty("NOOFCOLS").trim());
		ColumnInfo[] columns = new ColumnInfo[colNum];
		for (int i = 1; i <= colNum; i++) {
			String typeName = colProps.getProperty("COL" + i + "_TYPE", "VARCHAR").trim();
			columns[i - 1] = new ColumnInfo(colProps.getProperty("COL" + i + "_NAME"), TypeUtil.valueOf(typeName), typeName,
					intProperty(colProps, "COL" + i + "_SIZE", -1), intProperty(colProps, "COL" + i + "_PRECISION", -1),
					intProperty(colProps, "COL" + i + "_SCALE", -1));
		}
		return new DTRowsetMetaData(columns);
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = TaskAutoTuner.validateChunkSize(chunkSize);
	}

	/** The next rowset; its moreData is false when the file has no more records. */
	public DTRowset getDTRowset() throws IOException, DTRowsetException, ReflectiveOperationException {
		if (!started) {
			formatter = DataFormatter.create(fmt);
			int skip = intProperty(fmt, "SKIP_ROWS", 0) + (Boolean.valueOf(fmt.getProperty("METADATA_IN_FILE")).booleanValue() ? 1 : 0);
			for (int i = 0; i < skip; i++) {
				nextRecord();
			}
			pending = nextRecord();
			started = true;
		}
		DTRowset rowset = new DTRowset(colInfo);
		while (pending != null && rowset.rowCount < chunkSize) {
			String record = pending;
			rowsRead++;
			pending = (stopAt > 0 && rowsRead >= stopAt) ? null : nextRecord();
			addRecord(rowset, record);
		}
		rowset.moreData = (pending != null);
		return rowset;
	}

	public int getTotalRecordsFailed() {
		return failed;
	}

	public void close() {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
	}

	private void addRecord(DTRowset rowset, String record) throws IOException, DTRowsetException {
		DTRow row = new DTRow(colInfo.length);
		try {
			String[] fields = (fieldLengths != null) ? cutFields(record) : splitFields(record);
			if (fields.length != colInfo.length) {
				throw new ParseException(fields.length + " fields where " + colInfo.length + " columns are expected", 0);
			}
			for (int i = 0; i < fields.length; i++) {
				formatter.parse(fields[i], i, colInfo[i].getColumnDataType(), row);
			}
			rowset.addRow(row);
		} catch (ParseException | DTRowsetException e) {
			failed++;
			if (errOut != null) {
				errOut.write(record + "\n");
			}
			if (threshold >= 0 && failed > threshold) {
				throw new DTRowsetException("record " + rowsRead + ": " + e.getMessage() + "; the error threshold " + threshold + " is exceeded");
			}
		}
	}

	private String nextRecord() throws IOException {
		if (rowTerm == null) {
			char[] buf = new char[recordLength];
			int n = 0, r;
			while (n < recordLength && (r = in.read(buf, n, recordLength - n)) != -1) {
				n += r;
			}
			return (n == 0) ? null : new String(buf, 0, n);
		}
		StringBuffer sb = new StringBuffer();
		boolean quoted = false;
		int c;
		while ((c = in.read()) != -1) {
			sb.append((char) c);
			if (quote != null && endsWith(sb, quote)) {
				quoted = !quoted;
			}
			if (!quoted && endsWith(sb, rowTerm)) {
				sb.setLength(sb.length() - rowTerm.length());
				return sb.toString();
			}
		}
		return (sb.length() == 0) ? null : sb.toString();
	}

	private String[] cutFields(String record) throws ParseException {
		if (record.length() != recordLength) {
			throw new ParseException("record of " + record.length() + " characters where " + recordLength + " are expected", 0);
		}
		String pad = fmt.getProperty("PADDING_CHARACTER", " ");
		String[] fields = new String[fieldLengths.length];
		for (int i = 0, start = 0; i < fieldLengths.length; start += fieldLengths[i++]) {
			String field = record.substring(start, start + fieldLengths[i]);
			while (field.startsWith(pad)) {
				field = field.substring(pad.length());
			}
			while (field.endsWith(pad)) {
				field = field.substring(0, field.length() - pad.length());
			}
			fields[i] = field;
		}
		return fields;
	}

	private String[] splitFields(String record) {
		ArrayList fields = new ArrayList();
		StringBuffer field = new StringBuffer();
		boolean quoted = false;
		int i = 0;
		while (i < record.length()) {
			if (quote != null && record.startsWith(quote, i)) {
				if (quoted && record.startsWith(quote, i + quote.length())) {
					field.append(quote);
					i += 2 * quote.length();
				} else {
					quoted = !quoted;
					i += quote.length();
				}
			} else if (!quoted && record.startsWith(colTerm, i)) {
				fields.add(field.toString());
				field.setLength(0);
				i += colTerm.length();
			} else {
				field.append(record.charAt(i++));
			}
		}
		fields.add(field.toString());
		return (String[]) fields.toArray(new String[fields.size()]);
	}

	private static boolean endsWith(StringBuffer sb, String s) {
		int start = sb.length() - s.length();
		return start >= 0 && sb.indexOf(s, start) == start;
	}

	private static int intProperty(Properties props, String key, int defaultValue) {
		String value = props.getProperty(key);
		return (value == null || value.trim().equals("")) ? defaultValue : Integer.parseInt(value.trim());
	}
}
