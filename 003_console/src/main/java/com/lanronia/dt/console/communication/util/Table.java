package com.lanronia.dt.console.communication.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class which defines Table's metadata and Table's data. It also allows to
 * add rows/columns, merge tables, filter and print tables.
 * 
 */
public class Table {

	TableMetadata tableMetadata = new TableMetadata();
	/**
	 * Holds one ColumnData per column, at the same index as its metadata in tableMetadata.
	 * addColumn and removeColumn change both lists together to keep them in step.
	 */
	List colDataList = new ArrayList();
	private boolean toBeExcluded = false;

	public TableMetadata getTableMetadata() {
		return tableMetadata;
	}

	public ColumnMetadata getColumnMetadata(int index) {
		return tableMetadata.getColumnMetadata(index);
	}

	public void addColumn(ColumnMetadata colMetadata) {
		// A column whose metadata is already present is ignored, so no second ColumnData is
		// created for it.
		boolean added = tableMetadata.addColumnMetadata(colMetadata);
		if (added) {
			colDataList.add(new ColumnData(colMetadata));
		}
	}

	/**
	 * A method to add column value to the internal representation of column. A
	 * column has to be first added to the Table object before its values can be
	 * added.
	 * 
	 * @param colName
	 * @param colValue
	 */
	public void addColumnValue(String colName, String colValue) {
		if (!this.tableMetadata.isColumnExists(colName))
			throw new IllegalArgumentException(
					"First add the column name to the table");
		// Values are appended to one column at a time. Callers add one value to every column for
		// each row, because rows are read by the same index across all columns.
		int colIndex = getColumnIndex(colName);
		ColumnData columnData = (ColumnData) colDataList.get(colIndex);
		// A null value is stored as an empty string.
		colValue = (colValue == null) ? "" : colValue;
		columnData.add(colValue);
	}

	/**
	 * @return The total number of Rows in the table.
	 */
	public int size() {
		// The row count is taken from the first column. It is -1 when there are no columns and 0
		// when there are columns but no rows.
		if (colDataList.size() > 0) {
			ColumnData colData = (ColumnData) colDataList.get(0);
			return colData.getNumberOfRows();
		}
		return -1;
	}

	/**
	 * A method to remove specified rowIndex from the Table.
	 */
	public void removeRow(int rowIndex) {
		for (int i = 0; i < colDataList.size(); i++) {
			ColumnData columnData = (ColumnData) colDataList.get(i);
			columnData.remove(rowIndex);
		}
	}

	/**
	 * A method to remove the given column from the table.
	 * 
	 * @param columnIndex
	 */
	public void removeColumn(int columnIndex) {
		tableMetadata.remove(columnIndex);
		colDataList.remove(columnIndex);
	}

	/**
	 * Using this method can be populated with same values for entire column.
	 * Note that the column has to be added to the table before it can be
	 * populated with values.
	 */
	public void fill(String colName, String colValue) {
		if (!this.tableMetadata.isColumnExists(colName))
			throw new IllegalArgumentException(
					"First add the column name to the table");
		int colIndex = getColumnIndex(colName);
		ColumnData columnData = (ColumnData) colDataList.get(colIndex);
		new ColumnMetadata(colName);
		columnData.addAll(colValue, size());
	}

	private int getColumnIndex(String colName) {
		return tableMetadata.getColumnIndex(colName);
	}

	/**
	 * @param rowId
	 * @return A row of values present in the table object.
	 */
	public String[] getRow(int rowId) {
		int noOfColumns = tableMetadata.getNumberOfColumns();
		String[] row = new String[noOfColumns];
		for (int i = 0; i < row.length; i++) {
			row[i] = ((ColumnData) colDataList.get(i)).getColumnValue(rowId);
		}
		return row;
	}

	private void addRow(String[] colData) {
		int noOfColumns = tableMetadata.getNumberOfColumns();
		String[] row = new String[noOfColumns];
		for (int i = 0; i < row.length; i++) {
			((ColumnData) colDataList.get(i)).add(colData[i]);
		}
	}

	/**
	 * A method to merge the rows of current table and the passed table.
	 * 
	 * @param table
	 * @return true if both tables have the same columns and the rows were merged.
	 */
	public boolean merge(Table table) {
		// Columns must match in the same order, so tables with the same names in another order are
		// not merged. Rows of the argument are appended here; the argument itself is not changed.
		if (tableMetadata.equals(table.tableMetadata)) {
			int size = table.size();
			for (int i = 0; i < size; i++)
				addRow(table.getRow(i));
			return true;
		} else
			return false;
	}

	/** A method to print the Table to standard output. */
	public void printTable() {
		printTable(new PrintWriter(System.out));
	}
	
	/** A method to print the Table to the provided print writer. Supports filtering. */
	public void printTable(PrintWriter ps, CmdLineConsole cmdLineConsole) {
		FilterValue fv = cmdLineConsole.getCFilter();
		if(fv != null) {
			toBeExcluded = fv.toBeExcluded();
			printTable(ps, fv.getColsToBeFiltered(), fv.getRowsToBeFiltered());
		}
		else
			printTable(ps);
	}
	/**
	 * Removes rows using pairs in rowsArray: a column name at each even index and a regex at the
	 * next odd index. Each value is tested with matches(), so the regex must cover the whole
	 * trimmed value, ignoring case. Pairs naming a column not in the table, or with a null regex,
	 * are skipped.
	 */
	private void removeRows(String[] rowsArray) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		for(int j=0; j < rowsArray.length; j+=2) {
			if (this.tableMetadata.isColumnExists(rowsArray[j].trim())) {
				int colIndex = tableMetadata.getColumnIndex(rowsArray[j].trim());
				String optionValue = rowsArray[j+1];
				int noOfRows = ((ColumnData)colDataList.get(0)).getNumberOfRows();
				if(optionValue != null ) {
					p = Pattern.compile(optionValue, Pattern.CASE_INSENSITIVE);
					// Walks rows from last to first, so removing row k leaves the indices of rows
					// not yet visited unchanged.
					for(int k=noOfRows; --k>=0;) {
						ColumnData colData = (ColumnData) colDataList.get(colIndex);
						m = p.matcher( colData.getColumnValue(k).trim());
						b = m.matches();
						// Without exclusion only matching rows stay; with exclusion matching rows
						// are removed. For regex "a.*" and values "abc" and "xbc", the first mode
						// keeps "abc" and the second keeps "xbc".
						if (!this.toBeExcluded) {
							if(!b) {
								removeRow(k);
							}
						}
						else {
							if(b) 
								removeRow(k);
						}
					}
				}
	
			}
		}
		
	}
	
	private void printTable(PrintWriter ps, String[] colsToBeFiltered, String[] rowsToBeFiltered) {
		int noOfCols = this.tableMetadata.getNumberOfColumns();
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Rows are filtered before columns, so a row filter may name a column that the column
		// filter then drops.
		if(rowsToBeFiltered != null) 
			this.removeRows(rowsToBeFiltered);
		if(colsToBeFiltered != null) {
			// A TreeSet with no comparator uses natural ordering, so ColumnMetadata objects have
			// to be Comparable.
			TreeSet tempColMetadataList = new TreeSet();
			for(int i=0; i < colsToBeFiltered.length; i++) {
				String optionValue = colsToBeFiltered[i];
				for (int j = 0; j < noOfCols; j++) {
					// A column is kept only if its whole name matches one of the patterns,
					// ignoring case; for example "obj.*" keeps "ObjectId".
					p = Pattern.compile(optionValue, Pattern.CASE_INSENSITIVE);
					ColumnMetadata colMetadata = this.tableMetadata.getColumnMetadata(j);
					m = p.matcher(colMetadata.getColName());
					b = m.matches();
					if(b) {
						tempColMetadataList.add(colMetadata);
					}
				}
	
			}
			// Remove every column whose name matched none of the filters
			for(int i=noOfCols; --i>=0;) {
				// Indices run from the last column down, so removing column i leaves the indices
				// below it valid.
				String colName = tableMetadata.getColumnMetadata(i).getColName();
				boolean found = false;
				for (Iterator iter = tempColMetadataList.iterator(); iter.hasNext();) {
					ColumnMetadata tempColMetadata = (ColumnMetadata) iter.next();
					if(colName.equalsIgnoreCase(tempColMetadata.getColName())) {
						found = true;
						break;
					}
				}
				if(!found)
					this.removeColumn(i);
			}
		}
		printTable(ps);
	}

	/** A method to print the table to the supplied Printwriter*/
	public void printTable(PrintWriter ps) {
		// A null writer falls back to standard output. The writer is only flushed, never closed.
		ps = (ps != null) ? ps : new PrintWriter(System.out);

		// Nothing is printed when there are no columns or no rows.
		if (this.size() <= 0)
			return;

		ColumnData colData = null;

		int noOfRows = ((ColumnData) colDataList.get(0)).getNumberOfRows();
		int noOfCols = tableMetadata.getNumberOfColumns();
		String[] colHeader = new String[noOfCols];
		for (int i = 0; i < noOfCols; i++) {
			colData = (ColumnData) colDataList.get(i);
			colHeader[i] = colData.getColumnHeader();
			colHeader[i].length();
			colData.alineColumnValues();
		}

		ps.println();

		for (int j = 0; j < noOfCols; j++) {
			ps.print(colHeader[j]);
		}
		ps.println();
		printLine(ps, colHeader);

		for (int i = 0; i < noOfRows; i++) {
			for (int j = 0; j < noOfCols; j++) {
				colData = (ColumnData) colDataList.get(j);
				ps.print(colData.getColumnValue(i));
			}
			ps.println();
		}
		ps.println();
		ps.flush();

	}
	
	public void printTable(StringWriter ps) {
		ps = (ps != null) ? ps : new StringWriter();

		if (this.size() <= 0)
			return;

		ColumnData colData = null;
		int noOfRows = ((ColumnData) colDataList.get(0)).getNumberOfRows();
		int noOfCols = tableMetadata.getNumberOfColumns();
		String[] colHeader = new String[noOfCols];
		for (int i = 0; i < noOfCols; i++) {
			colData = (ColumnData) colDataList.get(i);
			colHeader[i] = colData.getColumnHeader();
			colHeader[i].length();
			colData.alineColumnValues();
		}
		ps.write(System.getProperty("line.separator"));
		for (int j = 0; j < noOfCols; j++) {
			ps.write(colHeader[j]);
		}
		ps.write(System.getProperty("line.separator"));
		writeLine(ps, colHeader);
		for (int i = 0; i < noOfRows; i++) {
			for (int j = 0; j < noOfCols; j++) {
				colData = (ColumnData) colDataList.get(j);
				ps.write(colData.getColumnValue(i));
			}
			ps.write(System.getProperty("line.separator"));
		}
		ps.write("\n");
		ps.flush();
	}
	
	

	/**
	 * Each column gets a rule as wide as its header: length minus one dashes, then '+'. A
	 * 9-character header gives "--------+".
	 */
	public void printLine(PrintWriter ps, String[] colHeader) {
		for (int i = 0; i < colHeader.length; i++) {
			int colLength = colHeader[i].length();
			for (int j = 0; j < colLength - 1; j++) {
				ps.print("-");
			}
			ps.print("+");
		}
		ps.println();
	}

	public void writeLine(StringWriter ps, String[] colHeader) {
		for (int i = 0; i < colHeader.length; i++) {
			int colLength = colHeader[i].length();
			for (int j = 0; j < colLength - 1; j++) {
				ps.write("-");
			}
			ps.write("+");
		}
		ps.write(System.getProperty("line.separator"));
	}

	/**
	 * Make all the column values to the same length which is determined from
	 * longest column value in that column.The column values are padded with '
	 * ' as default.
	 */
	public void alineCols() {
		int noOfCols = tableMetadata.getNumberOfColumns();
		for (int col = 0; col < noOfCols; col++) {
			ColumnData colData = (ColumnData) colDataList.get(col);
			colData.alineColumnValues();
		}
	}

	public static void main(String[] args) {
		Table table = new Table();
		table.addColumn(getColumnMetadata("Privilege"));
		table.addColumn(getColumnMetadata("ObjectId"));
		table.addColumn(getColumnMetadata("WithGrantOption"));

		for (int i = 0; i < 10; i++) {
			table.addColumnValue("Privilege", "test");
			table.addColumnValue("ObjectId", "1");
			table.addColumnValue("WithGrantOption", "true");
		}
		table.printTable();

	}

	public static ColumnMetadata getColumnMetadata(String colName) {
		ColumnMetadata metadata = new ColumnMetadata(colName);
		metadata.setPadChar(' ');
		metadata.setColDel('|');
		return metadata;
	}

}
