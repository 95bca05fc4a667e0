/*
 * Holds a named table of string columns, one list per column, filled by addList or addElement and
 * read back by column or as a random row. Row counts come from column 0, so getSize and
 * getRandomElement expect every column to hold at least as many entries as the first.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;

public class SelectionList {

    private int numCols = 1;
    private ArrayList<String> list[] = null;
    private String listName;
    private String colNames[] = null;
    private int listType[] = null;

    public SelectionList(String listName, int numCols) {
        this.listName = listName;
        this.numCols = numCols;
        listType = new int[this.numCols];
        colNames = new String[this.numCols];
        list = new ArrayList[this.numCols];
        for (int i = 0; i < this.numCols; i++) {
            list[i] = new ArrayList<String>();
        }
    }

    /**
     * Sets the header and type of column colIndex, which must lie in 0..numCols-1, then appends
     * each element of List cast to String; a null List sets only the header and type.
     */
    public void addList(String colName, int listType, int colIndex, Object[] List) {

        this.colNames[colIndex] = colName;
        this.listType[colIndex] = listType;

        if (List != null) {
            for (int i = 0; i < List.length; i++) {
                this.list[colIndex].add((String) List[i]);
            }
        }
    }

    public void addElement(String colName, int colIndex, String element) {
        this.list[colIndex].add(element);
    }

    public int getType(int colIndex) {
        return this.listType[colIndex];
    }

    public String getName() {
        return this.listName;
    }

    public int getNumColumns() {
        return this.numCols;
    }

    public void setName(String thisListName) {
        this.listName = thisListName;
    }

    public int getSize() {
        return list[0].size();
    }
    private static int MAX_NUM = Integer.MAX_VALUE;
    private static int multiplier = 16807;
    private static double modulus = MAX_NUM;
    int increment = 0;
    /**
     * Static, so every instance advances one shared sequence.
     */
    private static long seed = System.currentTimeMillis();

    /**
     * Picks a row using a linear congruential generator and returns the value of every column in it.
     */
    public String[] getRandomElement() {
        if (list[0].size() <= 0) {
            return null;
        }
        // Example: with seed 1 and increment 0 the next seed is 1 * 16807 % 2147483647 = 16807.
        seed = (int) ((seed * multiplier + increment) % modulus);

        // With 7 rows, a seed of 16807 picks row 16807 % 7 = 0.
        int index = (int) (seed) % list[0].size();
        String retValue[] = new String[this.numCols];
        for (int i = 0; i < this.numCols; i++) {
            retValue[i] = list[i].get(index);
        }
        return retValue;
    }

    public String[] getList(int colIndex) {
        return list[colIndex].toArray(new String[0]);
    }
}
