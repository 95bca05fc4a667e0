/*
 * Groups the attachment settings for one task: the inherited size limit, a task id, and three
 * optional parts for reports, logs and error records. toString prints the size limit first and
 * then appends each part only when it has been set. Parts left null are skipped, and the task id
 * is not printed.
 */
package com.lanronia.dt.console.communication.dataobjects.email;

public class TaskAttachment extends Attachment {

	private String	taskId = null;

	private SummaryAttachment summaryAttachment = null;
	
	private TaskLogAttachment taskLogAttachment = null;

	private ErrorRecordsAttachment errorRecordsAttachment = null;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String string) {
		taskId = string;
	}

	public String toString(){
		StringBuffer buffer = new StringBuffer();
		// Each appended part's own text begins with a newline, so every part starts on its own
		// line after the size-limit text.
		buffer.append(super.toString());
		if(summaryAttachment != null)
			buffer.append(summaryAttachment);
		if(taskLogAttachment != null)		
			buffer.append(taskLogAttachment);
	    if(errorRecordsAttachment != null)			
	        buffer.append(errorRecordsAttachment);
		
		return buffer.toString();
	}

	public ErrorRecordsAttachment getErrorRecordsAttachment() {
		return errorRecordsAttachment;
	}

	public void setErrorRecordsAttachment(ErrorRecordsAttachment attachment) {
		errorRecordsAttachment = attachment;
	}
	
	public SummaryAttachment getSummaryAttachment() {
		return summaryAttachment;
	}

	public void setSummaryAttachment(SummaryAttachment attachment) {
		summaryAttachment = attachment;
	}
	
	public TaskLogAttachment getTaskLogAttachment() {
		return taskLogAttachment;
	}

	public void setTaskLogAttachment(TaskLogAttachment attachment) {
		taskLogAttachment = attachment;
	}

}
