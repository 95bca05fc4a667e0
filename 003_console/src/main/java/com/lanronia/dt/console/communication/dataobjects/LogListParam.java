/*
 * Serializable set of criteria for listing log records. It names one target, either a task or a
 * chain, with optional schedule, execution and transformer id filters, message codes and a message
 * type filter. It also sets paging by count and offset, sort direction and a detail flag. The task
 * and chain setters share one id field and record which kind it holds in targetType.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;

public class LogListParam  implements Serializable 
{
    /**
     * Sets the kind directly without touching targetId, so the kind can disagree with the id set
     * earlier.
     */
    public void setTargetType(int targetType)
    {
        this.targetType = targetType;
    }
    public int getTargetType()
    {
        return targetType;
    }
    public void setDetailDesc(boolean detailDesc)
    {
        this.detailDesc = detailDesc;
    }
    public boolean isDetailDesc()
    {
        return detailDesc;
    }
    public void setTaskId(String taskId)
    {
        // Type 0 marks the id as a task id.
        targetType = 0;
        targetId = taskId;
    }
    public String getTaskId()
    {
        // Returns targetId whatever its kind, so a chain name set last also comes back here; check
        // getTargetType to tell the two apart.
        return targetId;
    }
    public void setChainName(String chainName)
    {
        // Type 1 marks the id as a chain name, overwriting any task id set before.
        targetType = 1;
        targetId = chainName;
    }
    public String getChainName()
    {
        return targetId;
    }
    public void setScheduleId(String[] scheduleId) 
    {
        this.scheduleId = scheduleId;
    }
    public String[] getScheduleId() 
    {
        return scheduleId;
    }
    public void setExecutionId(int[] executionId)
    {
        this.executionId = executionId;
    }
    public int[] getExecutionId() 
    {
        return executionId;
    }
    public void setMessageTypeFilter(MessageTypeFilter messageTypeFilter)
    {
        this.messageTypeFilter = messageTypeFilter;
    }
    public MessageTypeFilter getMessageTypeFilter() 
    {
        return messageTypeFilter;
    }
    /**
     * @return Returns the count.
     */
    public int getCount() 
    {
        return count;
    }
    /**
     * @param count The count to set.
     */
    public void setCount(int count)
    {
        this.count = count;
    }
    /**
     * @param offset The offset to set.
     */
    public void setOffset(int offset) 
    {
        this.offset = offset;
    }
    /**
     * @return Returns the offset.
     */
    public int getOffset() 
    {
        return offset;
    }
    /**
     * @return Returns the isAscending.
     */
    public boolean isAscending() 
    {
        return isAscending;
    }
    /**
     * @param isAscending The isAscending to set.
     */
    public void setAscending(boolean isAscending) 
    {
        this.isAscending = isAscending;
    }
    public void setTransformerId(String[] transformerId)
    {
        this.transformerId = transformerId;
    }
    public String[] getTransformerId()
    {
        return transformerId;
    }
	public void setMsgCodes(String[] msgCodes) {
		MsgCodes = msgCodes;
	}
	public String[] getMsgCodes() {
		return MsgCodes;
	}
	
	private String[]  MsgCodes = null;
    /**
     * Count and offset start at -1 until set, and ascending order starts as true.
     */
    private int count = -1;
    private int offset = -1;
    private boolean isAscending = true;
    private boolean detailDesc;
    private String targetId;
    /**
     * Defaults to 0, the task kind, when neither setTaskId nor setChainName has run.
     */
    private int targetType;
    private String[] scheduleId;
    private int[] executionId;
    private String[] transformerId;
    private MessageTypeFilter messageTypeFilter;
}
