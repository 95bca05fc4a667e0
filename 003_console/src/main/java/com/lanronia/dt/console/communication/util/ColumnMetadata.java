/*
 * Describes one table column by its name, pad character and delimiter, both of which default to a
 * space; equals and hashCode ignore case and surrounding whitespace, so they agree when used as
 * hash keys.
 */
package com.lanronia.dt.console.communication.util;

public class ColumnMetadata implements Comparable {
    private String colName;

    private char padChar = ' ';

    private char colDel = ' ';

    public ColumnMetadata(String colName) {
        this.colName = colName;
    }

    public void setPadChar(char padChar) {
        this.padChar = padChar;
    }

    public void setColDel(char colDel) {
        this.colDel = colDel;
    }

    public boolean equals(Object arg0) {
        if (arg0 instanceof ColumnMetadata) {
            ColumnMetadata other = (ColumnMetadata) arg0;
            return other.colName.trim().equalsIgnoreCase(colName.trim());
        }
        return false;
    }

    public int hashCode() {
        // consistent with equals: trimmed and case insensitive
        return colName.trim().toLowerCase().hashCode();
    }

    /**
     * ColumnData appends this after every padded cell and the header.
     */
    public char getColDel() {
        return colDel;
    }

    public String getColName() {
        return colName;
    }

    public char getPadChar() {
        return padChar;
    }

    public void setColName(String string) {
        colName = string;
    }

    public int compareTo(Object temp) {
        ColumnMetadata other = (ColumnMetadata) temp;
        // The argument is compared against this object, so sorting puts names in descending order,
        // ignoring case but without trimming as equals does.
        return other.colName.compareToIgnoreCase(colName);
    }
}
