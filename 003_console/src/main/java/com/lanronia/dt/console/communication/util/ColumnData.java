/*
 * Collects one column's values for a text table and tracks the widest of the header and all added
 * values, so each cell and the header can be right-padded to one width and followed by the
 * delimiter; add or remove rows before aligning, since the list then becomes a fixed-size array
 * view.
 */
package com.lanronia.dt.console.communication.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnData {
    ColumnMetadata metadata;

    List list = new ArrayList();

    int maxColumnLength;

    public int getNumberOfRows() {
        return list.size();
    }

    public ColumnData(ColumnMetadata metadata) {
        this.metadata = metadata;
        // The header width sets the starting maximum, so a column of short values is still as wide
        // as its name.
        maxColumnLength = Math.max(metadata.getColName().length(),
                maxColumnLength);
    }

    public void add(String value) {
        this.maxColumnLength = Math.max(value.length(), maxColumnLength);
        list.add(value);
    }

    /**
     * maxColumnLength is not reduced here, so the removed value's width still counts.
     */
    public void remove(int rowIndex) {
        list.remove(rowIndex);
    }

    public void alineColumnValues() {
        String[] colArray = (String[]) list.toArray(new String[0]);
        rpadFixed(colArray, maxColumnLength, metadata.getPadChar());
        list = Arrays.asList(colArray);

    }

    public String getColumnValue(int rowId) {
        return (String) list.get(rowId);
    }

    public String getColumnHeader() {
        String temp = rpadFixed(metadata.getColName(), maxColumnLength,
                metadata.getPadChar());
        return temp;

    }

    private void rpadFixed(String[] s, int padLength, char padChar) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            s[i] = rpadFixed(s[i], padLength, padChar);
        }
    }

    /**
     * For example, "ab" with width 4, pad '.' and delimiter '|' gives "ab..|"; a value already at
     * the width gets only the delimiter.
     */
    private String rpadFixed(String s, int padLength, char padChar) {
        StringBuffer sb = new StringBuffer();
        sb.append(s);
        if (s.length() < padLength) {
            int remaining = padLength - s.length();
            while (--remaining >= 0) {
                sb.append(padChar);
            }
        }
        sb.append(metadata.getColDel());
        return sb.toString();
    }

    public void addAll(String value, int size) {
        for (int i = 0; i < size; i++) {
            add(value);
        }
        
    }
}
