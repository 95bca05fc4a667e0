/*
 * Mutable record for one parsed statement: its text, type id, nested-statement count, table and
 * column lists, syntax validity and error messages. The type and category strings are not stored
 * but are looked up from EventManager by the type id on each call. toString prints every field and
 * lists the errors only when the statement is marked invalid.
 */
package com.lanronia.dt.shared.parser.sql;

import java.util.Vector;

public class SQLEventData
{
	private int eventTypeId;
	private String sqlStmt;
	private int nestedStatementsCount;
	private java.util.Vector tableList;
	private java.util.Vector columnList;
	private boolean validSyntax;
	private String[] errorMessages;

	/**
	 * A new record starts out invalid with empty lists and a zero nested count; the statement text
	 * and error messages stay null and the type id stays 0 until they are set.
	 */
	public SQLEventData()
	{
		nestedStatementsCount = 0;
		tableList = new Vector();
		columnList = new Vector();
		validSyntax = false;
	}//end

	public int getEventTypeId()
	{
		return eventTypeId;
	}//end

	public void setEventTypeId(int eventTypeId)
	{
		this.eventTypeId = eventTypeId;
	}//end

	public String getStatementType()
	{
		return EventManager.getStatementType(eventTypeId);
	}

	public String getStatementCategory()
	{
		return EventManager.getStatementCategory(eventTypeId);
	}

	public String getStatement()
	{
		return sqlStmt;
	}//end

	public void setStatement(String sqlStmt)
	{
		this.sqlStmt = sqlStmt;
	}//end

	/**
	 * Any positive count gives true; zero or a negative count gives false.
	 */
	public boolean hasNestedStatements()
	{
		if(nestedStatementsCount > 0)
			return true;

		return false;
	}//end

	public int getNestedStatementsCount()
	{
		return nestedStatementsCount;
	}//end

	public void setNestedStatementsCount(int nestedStatementsCount)
	{
		this.nestedStatementsCount = nestedStatementsCount;
	}//end

	public java.util.Vector getTableList()
	{
		return tableList;
	}//end

	/**
	 * The given Vector is stored by reference, so later changes made by the caller are visible
	 * through getTableList.
	 */
	public void setTableList(java.util.Vector tableList)
	{
		this.tableList = tableList;
	}//end

	public java.util.Vector getColumnList()
	{
		return columnList;
	}//end

	public void setColumnList(java.util.Vector columnList)
	{
		this.columnList = columnList;
	}//end

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		String[] errMsgs = null;

		sb.append("Event Data:[\n");
		sb.append("StatementType: " + getStatementType() + "\n");
		sb.append("StatementCategory: " + getStatementCategory() + "\n");
		sb.append("Statement: " + getStatement() + "\n");
		sb.append("Nested statements: " + getNestedStatementsCount() + "\n");
		sb.append("Valid Syntax: " + isValidSyntax() + "\n");
		if (!isValidSyntax())
		{
			sb.append("Errors:\n");
			errMsgs = getErrorMessages();
			// The null check covers invalid data for which setErrorMessages was never called; in
			// that case only the "Errors:" header is printed.
			for(int k = 0; errMsgs != null && k < errMsgs.length; k++)
			{
				sb.append(errMsgs[k]);
				sb.append("\n");
			}
		}
		sb.append("]");
		return sb.toString();
	}//end
	
	public void setValidSyntax(boolean validSyntax)
	{
		this.validSyntax = validSyntax;
	}//end
	
	public boolean isValidSyntax()
	{
		return validSyntax;
	}//end

	public void setErrorMessages(String[] errMsgs)
	{
		this.errorMessages = errMsgs;
	}
	
	public String[] getErrorMessages()
	{
		return errorMessages;
	}
}
