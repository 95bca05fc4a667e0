package com.lanronia.dt.console.communication.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of a table's columns. Index i here matches index i of the column data held by
 * Table.
 */
public class TableMetadata {
	private char padChar=' ';
	private char colDel=' ';
	List colMetadataList = new ArrayList();
	
	/**
	 * @param colMetadata ColumnMetadata object. 
	 * @return true, if the column is added to the internal representation of 
	 * 								the Table.
	 * 		   false,if the column is not added to the internal representation 
	 * 			    of the Table, Meaning thereby, the column name is already 
	 * 			    present in the internal representation of the Table. 
	 */
	public boolean addColumnMetadata(ColumnMetadata colMetadata) {
		// Duplicates are detected through ColumnMetadata.equals, so a column equal to one already
		// present is rejected.
		if(!colMetadataList.contains(colMetadata)) {
			colMetadataList.add(colMetadata);
			return true;
		}
			return false;
	}

	/**
	 * @param colName The column name that has to be verified for existence in Table.
	 * @return true, if the column is present in the table.
	 * 		   false,if the column is not present.
	 */
	public boolean isColumnExists(String colName) {
		// Looks up a probe built from the name alone, using ColumnMetadata.equals.
		ColumnMetadata colMetadata = new ColumnMetadata(colName);
		return colMetadataList.contains(colMetadata);
	}
	/**
	 * @param index The column index whose metadata has to be returned.
	 * @return ColumnMetadata of the specified Column index.
	 */
	public ColumnMetadata getColumnMetadata(int index) {
		return (ColumnMetadata)colMetadataList.get(index);
	}
	
	/**
	 * @return The number of columns in the Table.
	 */
	public int getNumberOfColumns() {
		return this.colMetadataList.size();
	}
	/**
	 * @return A String array of column names.
	 */
	public String[] getHeader() {
		String[] header = new String[colMetadataList.size()];
		for(int i=0; i < header.length; i++) {
			header[i] = getColumnMetadata(i).getColName();
		}
		return header;
	}
	/**
	 * @param colName The name of the column whose index has to be returned.
	 * @return -1 if the column not found.
	 * 		   The the index of specified column name.
	 */
	public int getColumnIndex(String colName) {
		// Returns -1 when no column equals the probe. Table checks isColumnExists before it uses
		// the index.
		ColumnMetadata colMetadata = new ColumnMetadata(colName);
		return colMetadataList.indexOf(colMetadata);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object arg0) {
		// Equal only when both lists hold equal columns in the same order; ["A","B"] and ["B","A"]
		// are not equal.
		if(arg0 instanceof TableMetadata) {
			TableMetadata other = (TableMetadata)arg0; 
			if(other.colMetadataList.size() == this.colMetadataList.size()) {
				for(int i=0; i < colMetadataList.size(); i++) {
						ColumnMetadata otherColName = (ColumnMetadata) other.colMetadataList.get(i); 
						ColumnMetadata colName = (ColumnMetadata) this.colMetadataList.get(i); 
						if(!colName.equals(otherColName))
							return false;
				}
				return true;
			}
		}
		return false;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public char getColDel() {
		return colDel;
	}

	public char getPadChar() {
		return padChar;
	}

	public void setColDel(char c) {
		colDel = c;
	}

	public void setPadChar(char c) {
		padChar = c;
	}

	/**
	 * @param columnIndex
	 */
	public void remove(int columnIndex) {
		colMetadataList.remove(columnIndex);
	}

}
