/*
 * Serializable holder describing a filter: a command string, the columns and rows it applies to,
 * and an exclusion flag that is false unless set.
 */
package com.lanronia.dt.console.communication.util;

import java.io.Serializable;

public class FilterValue implements Serializable
{
    private String command;
    private String[] rowsToBeFiltered;
    private String[] colsToBeFiltered;
    private boolean toBeExcluded = false;

    /**
     * Package-private, so only classes in this package create instances. Rows start as null until
     * setRowsToBeFiltered is called.
     */
    FilterValue(String command, String[] colsToBeFiltered) {
	this.command = command;
	this.colsToBeFiltered = colsToBeFiltered;
    }

    public String getCommand()
    {
	return command;
    }

    public void setCommand( String command )
    {
	this.command = command;
    }

    public String[] getColsToBeFiltered()
    {
	return colsToBeFiltered;
    }

    public String[] getRowsToBeFiltered()
    {
	return rowsToBeFiltered;
    }

    public void setRowsToBeFiltered( String[] rowsToBeFiltered )
    {
	this.rowsToBeFiltered = rowsToBeFiltered;
    }

    public boolean toBeExcluded()
    {
	return toBeExcluded;
    }

    public void setToBeExcluded(boolean toBeExcluded)
    {
	this.toBeExcluded = toBeExcluded;
    }


}
