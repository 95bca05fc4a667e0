/*
 * Collects one transformer's run statistics and renders them either as a text block or as a Table
 * with twelve named columns. Row counters start at -1, which both renderers print as N/A, so a
 * counter that was never set stays distinct from zero. The instance name and type are fixed by the
 * constructor; every other value is filled in afterwards through setters before rendering.
 * getTable also formats the idle time through Util and reports the processing rate.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.util.ColumnMetadata;
import com.lanronia.dt.console.communication.util.Table;
import com.lanronia.dt.console.communication.util.Util;

public class TransformerSummary
{
	/**
	 * -1 marks a counter that was never set; toString and getTable turn it into N/A.
	 */
	private int rowsRead = -1;
	private int rowsWritten = -1;
	private int rowsUpdated = -1;
	private int rowsFailed = -1;
	private int rowsIgnored = -1;
	private int inputRows = -1;
	private int outputRows = -1;
	private String type;
	private String transformerInstanceName;
	/**
	 * Stored as already formatted text; getTable passes it through unchanged, and toString leaves
	 * it out.
	 */
	private String executionTime;
	/**
	 * idleTime and processRate are longs that default to 0 rather than -1.
	 */
	private long idleTime;
	private long processRate;

	public TransformerSummary(String transInstancename,
			String type)
	{
		this.transformerInstanceName = transInstancename;
		this.type = type;
	}

	public String getTransformerType()
	{
		return type;
	}

	public String getTransformerInstanceName()
	{
		return transformerInstanceName;
	}

	public void setExecutionTime(String execTime)
	{
		executionTime = execTime;
	}

	public String getExecutionTime()
	{
		return executionTime;
	}

	public void setRowsRead(int value)
	{
		rowsRead = value;
	}

	public int getRowsRead()
	{
		return rowsRead;
	}

	public void setRowsWritten(int value)
	{
		rowsWritten = value;
	}

	public int getRowsWritten()
	{
		return rowsWritten;
	}

	public void setRowsFailed(int value)
	{
		rowsFailed = value;
	}

	public int getRowsFailed()
	{
		return rowsFailed;
	}

	public void setRowsIgnored(int value)
	{
		rowsIgnored = value;
	}

	public int getRowsIgnored()
	{
		return rowsIgnored;
	}

	public void setInputRows(int value)
	{
		inputRows = value;
	}

	public int getInputRows()
	{
		return inputRows;
	}

	public void setOutputRows(int value)
	{
		outputRows = value;
	}

	public int getOutputRows()
	{
		return outputRows;
	}

	/**
	 * Builds a fixed block between rule lines; rowsIgnored, execution time, idle time and process
	 * rate are not included. For example, rowsRead 120 with rowsUpdated unset prints RowsRead
	 * :120 and RowsUpdated:N/A.
	 */
	public String toString()
	{
		String rr = rowsRead == -1 ? "N/A" : rowsRead + "";
		String rw = rowsWritten == -1 ? "N/A" : rowsWritten + "";
		String ru = rowsUpdated == -1 ? "N/A" : rowsUpdated + "";
		String rf = rowsFailed == -1 ? "N/A" : rowsFailed + "";
		String ir = inputRows == -1 ? "N/A" : inputRows + "";
		String or = outputRows == -1 ? "N/A" : outputRows + "";
		StringBuffer buff = new StringBuffer();
		buff.append("\n=================================").append(
				"\nTransformerName:" + transformerInstanceName).append(
				"\nTransformerType:" + type).append("\nRowsRead   :" + rr)
				.append("\nRowsWritten:" + rw)
				.append("\nRowsUpdated:" + ru)
				.append("\nInputRows  :" + ir)
				.append("\nOutputRows :" + or)
				.append("\nFailedRows :" + rf).append(
						"\n=================================");
		return buff.toString();
	}

	public int getRowsUpdated()
	{
		return rowsUpdated;
	}

	public void setRowsUpdated(int rowsUpdated)
	{
		this.rowsUpdated = rowsUpdated;
	}

	public void setProcessRate(long proRate)
	{
		processRate = proRate;
	}

	public long getProcessRate()
	{
		return processRate;
	}

	/**
	 * @return Table
	 */
	public Table getTable()
	{
		Table compTable = new Table();
		// These local strings shadow the counter fields of the same names; the getters below still
		// read the fields.
		String rowsFailed = null;
		String rowsWritten = null;
		String rowsUpdated = null;
		String rowsIgnored = null;
		String rowsRead = null;
		String inputRows = null;
		String outputRows = null;
		String processRate = null;

		// Columns are declared before any value is added, and each addColumnValue call below
		// repeats one of these exact names.
		compTable.addColumn(new ColumnMetadata("ComponentId"));
		compTable.addColumn(new ColumnMetadata("ComponentType"));
		compTable.addColumn(new ColumnMetadata("RowsRead"));
		compTable.addColumn(new ColumnMetadata("RowsWritten"));
		compTable.addColumn(new ColumnMetadata("RowsUpdated"));
		compTable.addColumn(new ColumnMetadata("InputRows"));
		compTable.addColumn(new ColumnMetadata("OutputRows"));
		compTable.addColumn(new ColumnMetadata("RowsFailed"));
		compTable.addColumn(new ColumnMetadata("RowsIgnored"));
		compTable.addColumn(new ColumnMetadata("ExecutionTime"));
		compTable.addColumn(new ColumnMetadata("IdleTime"));
		compTable.addColumn(new ColumnMetadata("RowsProcessed/hr"));

		TransformerSummary tSummary = this;

		if (tSummary.getRowsFailed() == -1)
		{
			rowsFailed = "N/A";
		} else
		{
			rowsFailed = tSummary.getRowsFailed() + "";// NON-NLS
		}
		if (tSummary.getRowsIgnored() == -1)
		{
			rowsIgnored = "N/A";
		} else
		{
			rowsIgnored = tSummary.getRowsIgnored() + "";// NON-NLS
		}
		if (tSummary.getRowsRead() == -1)
		{
			rowsRead = "N/A";
		} else
		{
			rowsRead = tSummary.getRowsRead() + "";// NON-NLS
		}
		if (tSummary.getRowsWritten() == -1)
		{
			rowsWritten = "N/A";
		} else
		{
			rowsWritten = tSummary.getRowsWritten() + "";// NON-NLS
		}
		if (tSummary.getRowsUpdated() == -1)
		{
			rowsUpdated = "N/A";
		} else
		{
			rowsUpdated = tSummary.getRowsUpdated() + "";// NON-NLS
		}
		if (tSummary.getInputRows() == -1)
		{
			inputRows = "N/A";
		} else
		{
			inputRows = tSummary.getInputRows() + "";// NON-NLS
		}
		if (tSummary.getOutputRows() == -1)
		{
			outputRows = "N/A";
		} else
		{
			outputRows = tSummary.getOutputRows() + "";// NON-NLS
		}
		// processRate is -1 only if a caller set it that way; its default of 0 reaches the table
		// as the string 0, not N/A.
		if (tSummary.getProcessRate() == -1)
		{
			processRate = "N/A";
		} else
		{
			processRate = tSummary.getProcessRate() + "";// NON-NLS
		}

		// Name and type are added without conversion, so a null type is passed to the table as is.
		compTable.addColumnValue("ComponentId",
				tSummary.getTransformerInstanceName());// NON-NLS
		compTable.addColumnValue("ComponentType",
				tSummary.getTransformerType());// NON-NLS
		compTable.addColumnValue("RowsRead", rowsRead);// NON-NLS
		compTable.addColumnValue("RowsWritten",
				rowsWritten);// NON-NLS
		compTable.addColumnValue("RowsUpdated",
				rowsUpdated);// NON-NLS
		compTable.addColumnValue("InputRows", inputRows);// NON-NLS
		compTable.addColumnValue("OutputRows", outputRows);// NON-NLS
		compTable.addColumnValue("RowsFailed", rowsFailed);// NON-NLS
		compTable
				.addColumnValue("RowsIgnored", rowsIgnored);
		compTable.addColumnValue("ExecutionTime",
				tSummary.getExecutionTime());// NON-NLS
		// Idle time is the only value formatted through Util instead of printed as a raw number,
		// and it has no N/A case.
		compTable.addColumnValue("IdleTime", Util
				.getElapsedTimeAsFormattedString(tSummary.getIdleTime()));// NON-NLS
		compTable.addColumnValue("RowsProcessed/hr", processRate);
		return compTable;
	}// end of getTable()

	/**
	 * @return Returns the idleTime.
	 */
	public long getIdleTime()
	{
		return idleTime;
	}

	/**
	 * @param idleTime
	 *            The idleTime to set.
	 */
	public void setIdleTime(long idleTime)
	{
		this.idleTime = idleTime;
	}
}
