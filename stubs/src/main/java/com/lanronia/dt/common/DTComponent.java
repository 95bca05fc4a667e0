package com.lanronia.dt.common;

import com.lanronia.dt.agent.DBPropManager;
import com.lanronia.dt.agent.client.handler.TaskValidationInfo;
import com.lanronia.dt.logging.AgentLogRecord;
import com.lanronia.dt.logging.Logger;
import com.lanronia.dt.logging.MessageLogRecord;
import com.lanronia.dt.util.ErrorLogHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Stand-in for the DT engine's component API (com.lanronia.dt.common.DTComponent): the base of the components the engine
 * loads. The engine constructs a component, gives it its task (setTaskInfo), calls setProperties,
 * validatePreceedingTaskComponent, prepare, then run and read (a reader) or write and run (a writer) per rowset, and
 * close (abort first on failure). validateTask is the prevalidation, a test run the engine makes on request, not before
 * every run. Here the task runs in the normal execution mode, not restarted.
 */
public abstract class DTComponent {

	protected int MAX_INDEXED_INPUT = 0;
	protected int MAX_INDEXED_OUTPUT = 0;
	protected int MIN_INDEXED_INPUT = 0;
	protected int MIN_INDEXED_OUTPUT = 0;
	protected boolean logErrorRecords = false;
	protected String errorLogFileName = null;
	protected int taskRestartMode = 0;
	protected DBPropManager propManager = DBPropManager.getInstance();
	protected static Hashtable holdPropAcrossTasksInstances = new Hashtable();

	private String taskId = null;
	private String originalTaskId = null;
	private int taskExecId = 0;
	private int componentId = 0;
	private String componentInstanceName = null;
	private int chunkSize = 0;

	/** Gives the component its place in a task execution. */
	public void setTaskInfo(String taskId, int taskExecId, int componentId, String componentInstanceName) {
		this.taskId = taskId;
		this.originalTaskId = taskId;
		this.taskExecId = taskExecId;
		this.componentId = componentId;
		this.componentInstanceName = componentInstanceName;
	}

	public abstract String getComponentName();

	public abstract void setProperties(Properties properties) throws DTComponentException;

	public abstract Properties getProperties() throws DTComponentException;

	public abstract void setProperty(String property, String value) throws DTComponentException;

	public abstract void prepare() throws DTComponentException;

	public abstract void run() throws DTComponentException;

	public abstract DTRowset read(int index) throws DTComponentException;

	public abstract boolean write(DTRowset rowset, int index) throws DTComponentException;

	public abstract void close() throws DTComponentException;

	public abstract void abort() throws DTComponentException;

	public abstract int getNumberOfRecordsprocessed();

	public abstract int getNumberOfRecordsWritten();

	public abstract int getNumberOfRecordsFailed();

	public abstract int getNumberOfRecordsIgnored();

	public TaskValidationInfo validateTask() throws DTComponentException {
		return new TaskValidationInfo();
	}

	/** Checks the component that feeds this one; any component may be fed by any other. */
	public void validatePreceedingTaskComponent(DTComponent prevComponent) throws DTComponentException {
	}

	public String getTaskId() {
		return taskId;
	}

	public String getOriginalTaskId() {
		return originalTaskId;
	}

	public int getTaskExecId() {
		return taskExecId;
	}

	public int getComponentId() {
		return componentId;
	}

	public String getComponentInstanceName() {
		return componentInstanceName;
	}

	public int getExecutionMode() {
		return 0;
	}

	public Properties getExecutionModeProperties() {
		return new Properties();
	}

	public void setChunkSize(int chunkSize) throws DTComponentException {
		this.chunkSize = chunkSize;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public void logDbgMsg(String className, String method, String message, int level) {
		if (level == 1 ? Logger.isBasicDebug() : Logger.isAdvanceDebug()) {
			Logger.getInstance().write("DEBUG: " + className + "." + method + ": " + message);
		}
	}

	public void logMessage(MessageLogRecord record) {
		Logger.getInstance().write(record.toString());
	}

	public void logMessage(AgentLogRecord record) {
		Logger.getInstance().writeLogRecord(record);
	}

	/** Starts the error record file with the column names and types. */
	public void writeSchema(ColumnInfo[] colInfo) {
		try {
			PrintWriter out = ErrorLogHelper.getWriter(taskId, taskExecId, componentInstanceName, false);
			out.println(new DTRowsetMetaData(colInfo));
			out.close();
		} catch (IOException e) {
			Logger.getInstance().write("ERROR: " + e);
		}
	}

	/** Appends the erroneous rows of a rowset to the error record file. */
	public void logInvalidRecords(DTRowset rowset) {
		if (rowset.getErrorRowCount() == 0) {
			return;
		}
		try {
			PrintWriter out = ErrorLogHelper.getWriter(taskId, taskExecId, componentInstanceName, true);
			for (int r = 0; r < rowset.rowCount; r++) {
				DTRow row = rowset.getRow(r);
				if (row.erroneous) {
					out.println(java.util.Arrays.toString(row.values));
				}
			}
			out.close();
		} catch (IOException e) {
			Logger.getInstance().write("ERROR: " + e);
		}
	}

	/** The engine adds row id columns for INSERT_COLUMN_ROWIDS when a task restarts; not done here. */
	public void initializeRowidColumns(String columns) {
	}

	/** The engine marks the restart point of a writer when a task restarts; not done here. */
	public void initializeRowMarker() {
	}
}
