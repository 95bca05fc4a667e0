/*
 * Holds the outcome of one task execution: status, last error text, counts of records read,
 * written, updated and failed, start and end timestamps, and a list of per-transformer summaries.
 * Callers fill it through the setters and read it back through the getters. Elapsed time is
 * derived from the two timestamps when both are present, and that derived value is what the table
 * view shows. Two text dumps and a one-row Table give three views of the same state, each showing
 * a different subset of fields.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.util.ColumnMetadata;
import com.lanronia.dt.console.communication.util.Table;
import com.lanronia.dt.console.communication.util.Util;

import java.sql.Timestamp;
import java.util.List;

public class TaskExecutionSummary {

    /**
     * Appears only in toString; neither testPrint nor getTable shows it.
     */
    private String scheduleName;
	/** Unique ID of the task in repository	 */
	private String taskId;
	
	/** the id assigned to the task execution */
	private int execId;
	
	/**
	 * Free-form status text, passed through unchanged to toString and to the "Status" table
	 * column.
	 */
	private String status;

	/** Message with the details of last error message */
	private String lastErrorMsg;

	/** Total number of Records read from input files/databases */
	private long recordsRead;

	/** Total number of records written into output files/databases */
	private long recordsWritten;
	
	/** Total number of records updated into output files/databases */
	private long recordsUpdated;

	/** Total number of records that had any issue with processing. Breakdown of 
	 * count of records per transformers is available in transformerStatusInfo 
	 */
	private long recordsFailed;

	/** Task start date */
	private Timestamp startTime;

	/** Task end date */
	private Timestamp endTime;
	
	/** Total time taken by task execution */
	private long timeTaken;
	
	/** List of transformers involved in the task and their summary of processing */
	private List transformersSummary;
		
	
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
	public String getTaskId() {
		return taskId;
	}
		
	/**
	 * The stored value is returned only while at least one timestamp is null; once both are set,
	 * getTimeTaken ignores it.
	 */
	public void setTimeTaken(long timeTaken) {
		this.timeTaken = timeTaken;
	}
	
	/**
	 * Returns the end minus start in milliseconds from Timestamp.getTime. For example, a start of
	 * 1000 ms and an end of 4500 ms give 3500. If either timestamp is null, it falls back to the
	 * value given to setTimeTaken, which defaults to 0.
	 */
	public long getTimeTaken() {
		
		// Both timestamps are needed, because dereferencing a null one would throw a
		// NullPointerException.
		if (endTime != null && startTime != null) {
			return (getEndTime().getTime() - getStartTime().getTime());
		} else {
			return timeTaken;
		}
		
	}
	
	/**
	 * The setter and getter are named ExecutionId while the field is execId; both text dumps print
	 * it under "ExecutionId".
	 */
	public void setExecutionId(int execId) {
		this.execId = execId;
	}
	
	public int getExecutionId() {
		return execId;
	}
	
	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	
	public void setStatus(String status) {
	    this.status = status;
	}

	public String getStatus() {
	    return status;
	}

	public void setLastErrorMsg(String lastErrorMsg) {
		this.lastErrorMsg = lastErrorMsg;
	}

	public String getLastErrorMsg() {
		return lastErrorMsg;
	}

	public void setRecordsRead(long recordsRead) {
		this.recordsRead = recordsRead;
	}

	public long getRecordsRead() {
		return recordsRead;
	}

	public void setRecordsWritten(long recordsWritten) {
		this.recordsWritten = recordsWritten;
	}

	public long getRecordsWritten() {
		return recordsWritten;
	}
	
	public long getRecordsUpdated() {
		return recordsUpdated;
	}
	
	public void setRecordsUpdated(long recordsUpdated) {
		this.recordsUpdated = recordsUpdated;
	}

	public void setRecordsFailed(long recordsFailed) {
		this.recordsFailed = recordsFailed;
	}

	public long getRecordsFailed() {
		return recordsFailed;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	/**
	 * Raw List with unchecked element type; toString appends it through the list's own toString.
	 */
	public void setTransformersSummary(List transformersSummary) {
		this.transformersSummary = transformersSummary;
	}

	public List getTransformersSummary() {
		return transformersSummary;
	}

	/**
	 * Shorter dump than toString: it leaves out status, schedule name and the transformer list.
	 * Null fields print as the text "null".
	 */
	public String testPrint() {
		return new StringBuilder(""
				+ "Task Execution Summary :\nExecutionId : ")
			   .append(execId)
			   .append("\nrecordsRead : ")
			   .append(recordsRead)
			   .append("\nrecordsWritten : ")
			   .append(recordsWritten)
			   .append("\nrecordsFailed : ")
			   .append(recordsFailed)
			   .append("\nlastErrorMsg : ")
			   .append(lastErrorMsg)
			   .append("\nStart Time : ")
			   .append(startTime)
			   .append("\nEnd time : ")
			   .append(endTime)
			   .toString();
	}
	
	/**
	 * Neither dump includes recordsUpdated or timeTaken. The transformer list is printed last,
	 * after a newline.
	 */
	public String toString() {
		return new StringBuilder(""
				+ "Task Execution Summary :\nExecutionId : ")
		   .append(execId)
		   .append("\nStatus : ")
		   .append(status)
		   .append("\nrecordsRead : ")
		   .append(recordsRead)
		   .append("\nrecordsWritten : ")
		   .append(recordsWritten)
		   .append("\nrecordsFailed : ")
		   .append(recordsFailed)
		   .append("\nlastErrorMsg : ")
		   .append(lastErrorMsg)
		   .append("\nStart Time : ")
		   .append(startTime)
		   .append("\nScheduleName:")
		   .append(scheduleName)
		   .append("\nEnd time : ")
		   .append(endTime)
		   .append("\n")
		   .append(transformersSummary)
		   .toString();
	}

	/**
	 * Builds a single-row table. Each value is added under the same header string used when its
	 * column was declared, so renaming a column means changing both lines. The "Name" column shows
	 * the task id, not the schedule name.
	 */
	public Table getTable() {
		Table table = new Table();
		TaskExecutionSummary taskExecSummary = this;
		
		table.addColumn(new ColumnMetadata("Name"));
		table.addColumn(new ColumnMetadata("Exec ID"));
		table.addColumn(new ColumnMetadata("Status"));
		table.addColumn(new ColumnMetadata("Start Date Time"));
		table.addColumn(new ColumnMetadata("End Date Time"));
		table.addColumn(new ColumnMetadata("Time Taken"));
		
		table.addColumnValue("Name", taskExecSummary.getTaskId());
		// Concatenating with "" turns the int id into text, e.g. 7 becomes "7".
		table.addColumnValue("Exec ID", taskExecSummary.getExecutionId()+"");
		table.addColumnValue("Status", taskExecSummary.getStatus());
		// In the date pattern, the quoted 'at' is literal text placed between the date and the
		// time.
		table.addColumnValue("Start Date Time", 
				Util.formatDate(taskExecSummary.getStartTime(), "yyyy/MM/dd 'at' HH:mm:ss"));
		table.addColumnValue("End Date Time", 
				Util.formatDate(taskExecSummary.getEndTime(), "yyyy/MM/dd 'at' HH:mm:ss"));
		// Goes through getTimeTaken, so the duration derived from the timestamps takes precedence
		// over any stored value.
		table.addColumnValue("Time Taken", Util.getElapsedTimeAsFormattedString(taskExecSummary.getTimeTaken()));
		
		return table;
	}
}
