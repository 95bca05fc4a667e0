/*
 * Reports the status of one task execution: state text, message, mode, task id, execution id, and
 * lists of log and transformer status entries. The lists are stored raw and handed out as typed
 * arrays, with an empty array when unset, so the array getters never return null. toString renders
 * everything as multi-line text and skips absent optional parts.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.dataobjects.constants.TaskState;

import java.util.List;

public class TaskStatusInfo {
	/**
	 * Elements must be TransformerStatusInfo; any other type makes the typed toArray call throw an
	 * ArrayStoreException.
	 */
	private List transformerStatusInfoList; //com.lanronia.dt.console.communication.dataobjects.TransformerStatusInfo
	private List logStatusInfoList; //com.lanronia.dt.console.communication.dataobjects.LogStatusInfo
	/**
	 * Kept as text even though int state constants exist; getState(String) converts text to an int
	 * through TaskState.
	 */
	private String state;
	private String message;
	private String taskId;
	private String mode;
	private int taskExecId;
		
	
	/**
	 * Powers of two with the same values as the matching constants in TaskInfo, for example 8 for
	 * completed.
	 */
	public  final static int STATE_PENDING = 2;
	
	public  final static int STATE_RUNNING = 4;
	
	public  final static int STATE_COMPLETED = 8;

	public  final static int STATE_ABORTED = 16;

	public  final static int STATE_UNKNOWN = 0;
	
	
	public TaskStatusInfo() {
		super();
	}
	
	/**
	 * Each call builds a new array, so changing the returned array leaves the stored list
	 * unchanged.
	 */
	public LogStatusInfo[] getLogStatusInfoList() {
		if (logStatusInfoList == null)
			return new LogStatusInfo[0];
		
		return  (LogStatusInfo[])logStatusInfoList.toArray(new LogStatusInfo[0]);
	}

	public TransformerStatusInfo[] getTransformerStatusInfoList() {
		if (transformerStatusInfoList == null)
			return new TransformerStatusInfo[0];
		
		return  (TransformerStatusInfo[])transformerStatusInfoList.toArray(new TransformerStatusInfo[0]);
	}
	
	public String getMessage() {
		return message;
	}

	public String getState() {
		return state;
	}

	public void setLogStatusInfoList(List list) {
		logStatusInfoList = list;
	}

	public void setTransformerStatusInfoList(List list) {
		transformerStatusInfoList = list;
	}

	public void setMessage(String string) {
		message = string;
	}

	public void setState(String string) {
		state = string;
	}
	
	/**
	 * Converts the argument, not the state field; pass getState() to convert the stored state.
	 */
	public int getState(String state) {
		return TaskState.getStateAsInt(state);
	}

	
	public String getTaskId() {
		return taskId;
	}

	/**
	 * @param string
	 */
	public void setTaskId(String string) {
		taskId = string;
	}

	/**
	 * @return Returns the mode.
	 */
	public String getMode() {
		return mode;
	}
	/**
	 * @param mode The mode to set.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public int getTaskExecId() {
		return taskExecId;
	}

	/**
	 * @param taskExecId The taskExecId to set.
	 */
	public void setTaskExecId(int taskExecId) {
		this.taskExecId = taskExecId;
	}
	
	public String toString() {
		// Line breaks follow the platform separator, so output differs between operating systems.
		String NEW_LINE = System.getProperty("line.separator");
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuilder("Task name :").append(getTaskId()).toString());
		buffer.append(NEW_LINE).append(new StringBuilder("Task Execution Id :").append(getTaskExecId()).toString());
		// Mode and message lines are printed only when non-null; the task id and state lines print
		// "null" when unset.
		if (getMode() !=null ) 
			buffer.append(NEW_LINE).append(new StringBuilder("Mode :").append(getMode()).toString());
		buffer.append(NEW_LINE).append(new StringBuilder("State :").append(getState()).toString());
		if (getMessage() != null)
			buffer.append(NEW_LINE).append(new StringBuilder("Info. message :").append(getMessage()).toString());
		// The log section, header included, appears only when at least one entry exists, and it
		// ends with an extra line break.
		if (getLogStatusInfoList() != null && getLogStatusInfoList().length != 0) {
			LogStatusInfo [] list = getLogStatusInfoList();
			int size = list.length;
			buffer.append(NEW_LINE).append("TaskLogInfo :");
			for (int i = 0; i < size; i++) {
				LogStatusInfo logStatusInfo = list[i]; 
				buffer.append(NEW_LINE).append(logStatusInfo);
			}
			buffer.append(NEW_LINE);
		}
		// Each transformer entry is framed between dashed lines, and no line break follows the
		// last dashed line.
		if (getTransformerStatusInfoList() != null && getTransformerStatusInfoList().length != 0) {
			TransformerStatusInfo [] list = getTransformerStatusInfoList();
			int size = list.length;			
			buffer.append(NEW_LINE).append("Info about transformers invovled in the task :");
			for (int i = 0; i < size; i++) {
				TransformerStatusInfo transformerStatusInfo = list[i]; 
				buffer.append(NEW_LINE);
				buffer.append("---------------------------------------------");
				buffer.append(NEW_LINE).append(transformerStatusInfo);
				buffer.append(NEW_LINE);
				buffer.append("---------------------------------------------");				
			}
		}
		
		return buffer.toString();
	}
}
