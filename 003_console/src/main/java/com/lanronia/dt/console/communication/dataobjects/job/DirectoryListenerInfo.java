/*
 * Holds one directory listener's settings: its name, integer state code, watched folder, file name
 * pattern, watch interval, target task and components, and what to do with files afterwards.
 * Setters and getters store and return the values unchanged. toString assembles a one-sentence
 * description, taking the post-action phrase from DirectoryListenerPostAction.toString and the
 * state label from DirectoryListenerState.getStateAsString.
 */
package com.lanronia.dt.console.communication.dataobjects.job;

import com.lanronia.dt.console.communication.dataobjects.constants.DirectoryListenerState;

public class DirectoryListenerInfo
{
	private String name;
	/**
	 * Integer code that toString turns into text through DirectoryListenerState.getStateAsString.
	 */
	private int state;
	private String folderName;
	private String fileNamePattern;
	/**
	 * toString reports this value in seconds.
	 */
	private int watchInterval;
	private String targetTask;
	/**
	 * The setter keeps the caller's array reference and the getter returns that same reference, so
	 * element changes are visible to both sides.
	 */
	private ComponentDetails[] targetComponentDetails;
	private DirectoryListenerPostAction postAction;
	/**
	 * startNow and stopFirst are true until explicitly set to false.
	 */
	private boolean startNow = true;
	private boolean stopFirst = true;
	
    public String getFileNamePattern()
    {
        return fileNamePattern;
    }

    public String getFolderName()
    {
       return folderName;
    }

    public String getName()
    {
    	return name;
    }
    
    public DirectoryListenerPostAction getPostAction()
    {
        return postAction;
    }

    public ComponentDetails[] getTargetComponentDetails()
    {
        return targetComponentDetails;
    }

    public String getTargetTask()
    {
        return targetTask;
    }

    public int getWatchInterval() {
		return watchInterval;
	}

    public void setFileNamePattern(String pattern)
    {
    	fileNamePattern = pattern;
    }
    
    public void setFolderName(String folderName)
    {
    	this.folderName = folderName;
    }
    
    public void setName(String name)
    {
    	this.name = name;
    }
    
    public void setTargetTask(String taskName)
    {
    	targetTask = taskName;
    }
    
    public void setWatchInterval(int interval) {
		this.watchInterval = interval;
	}

	public void setPostAction(DirectoryListenerPostAction postAction)
    {
    	this.postAction = postAction;
    }

    public void setTargetComponentDetails(ComponentDetails[] targetComponentDetails)
    {
        this.targetComponentDetails = targetComponentDetails;
    }
    
    public boolean isStartNow()
    {
		return startNow;
	}

	public void setStartNow(boolean startNow)
	{
		this.startNow = startNow;
	}

	public boolean isStopFirst()
	{
		return stopFirst;
	}

	public void setStopFirst(boolean stopFirst)
	{
		this.stopFirst = stopFirst;
	}

	public int getState()
    {
        return state;
    }
	
	public void setState(int state)
	{
		this.state = state;
	}

	@Override
	public String toString()
	{
		// Example: name "dl1", components A and B, task "T1", interval 30, no post action gives
		// "[dl1] is configured for component(s) [A, B] in Task [T1]. The watch interval is set to
		// [30 seconds] .The current State of the DL is " plus the state label and ".".
		StringBuffer buffer = new StringBuffer();
		buffer.append("[").append(name).append("] ");
		// The component clause is skipped for a null or empty array; a null name or task prints as
		// "null".
		if (targetComponentDetails != null && targetComponentDetails.length > 0)
		{
			buffer.append("is configured for component(s) [");
			for (int i = 0; i < targetComponentDetails.length; i++)
			{
				buffer.append(targetComponentDetails[i].getName());
				// Adds a separator after every name except the last one.
				if (i != (targetComponentDetails.length -1))
				{
					buffer.append(", ");
				}
			}
			buffer.append("] ");
		}
		buffer.append("in Task [").append(targetTask).append("]. ");
		buffer.append("The watch interval is set to [").append(watchInterval).append(" seconds] ");
		// The post-action clause appears only when a post action has been set.
		if (postAction != null)
		{
			buffer.append("and ").append(postAction.toString());
		}
		buffer.append(".");
		buffer.append("The current State of the DL is ").append(DirectoryListenerState.getStateAsString(state));
		buffer.append(".");

		return buffer.toString();
	}
}
