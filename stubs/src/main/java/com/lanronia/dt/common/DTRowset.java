package com.lanronia.dt.common;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Stand-in for the DT engine's rowset (com.lanronia.dt.common.DTRowset): a chunk of rows with their column descriptions,
 * handed from component to component; moreData is false on the last chunk.
 */
public class DTRowset implements Serializable {

	public boolean moreData = true;
	public int colCount;
	public int rowCount;
	public int[] types;

	private ColumnInfo[] colInfo;
	private ArrayList rows = new ArrayList();

	public DTRowset() {
		colInfo = new ColumnInfo[0];
		types = new int[0];
	}

	public DTRowset(ColumnInfo[] colInfo) throws DTRowsetException {
		if (colInfo == null) {
			throw new DTRowsetException("no column information");
		}
		this.colInfo = colInfo;
		colCount = colInfo.length;
		types = new int[colCount];
		for (int i = 0; i < colCount; i++) {
			types[i] = colInfo[i].getColumnDataType();
		}
	}

	void addRow(DTRow row) {
		rows.add(row);
		rowCount++;
	}

	public DTRow getRow(int index) {
		return (DTRow) rows.get(index);
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getErrorRowCount() {
		int count = 0;
		for (int i = 0; i < rowCount; i++) {
			if (getRow(i).erroneous) {
				count++;
			}
		}
		return count;
	}

	public ColumnInfo[] getColumnInfo() {
		return colInfo;
	}

	public DTRowsetMetaData getMetaData() {
		return new DTRowsetMetaData(colInfo);
	}

	/**
	 * Writes the rows as the data file of a bulk loader: each value formatted by its COLn_FORMAT, the values joined by
	 * colTerm, each row ended by rowTerm. A row holding a terminator in a value can't be loaded as it is: it is marked
	 * erroneous, and left out when ignoreErroneous (else the loader will reject it).
	 * @return the number of rows written
	 */
	public int writeToStream(Writer out, String suppDatabase, Properties columnFormat, String rowTerm, String colTerm,
			boolean ignoreErroneous) throws IOException {
		int written = 0;
		for (int r = 0; r < rowCount; r++) {
			DTRow row = getRow(r);
			StringBuffer line = new StringBuffer();
			for (int c = 0; c < colCount; c++) {
				String text = DataFormatter.format(row.values[c], types[c], columnFormat.getProperty("COL" + (c + 1) + "_FORMAT"), null);
				if (text.indexOf(colTerm) != -1 || text.indexOf(rowTerm) != -1) {
					row.erroneous = true;
				}
				line.append(c == 0 ? "" : colTerm).append(text);
			}
			if (row.erroneous && ignoreErroneous) {
				continue;
			}
			out.write(line.append(rowTerm).toString());
			written++;
		}
		return written;
	}
}
