package com.lanronia.dt.console.communication.dataobjects;

/**
 * This class represents the "History Report" of the task , also includes  
 * "Task Execution History"'s.
 *
 */
public class HistoryReport extends AbstractReport 
{
	/**
	 * Execution counts are set separately from the summary array; nothing here keeps the two in
	 * step.
	 */
	private int failedExec;
	private int successfulExec;

	private int runningExec;
 
	private TaskExecutionSummary[] summary;

	/**
	 * @param taskExecutionSummary The taskExecutionSummary to set.
	 */
	public void setSummary(TaskExecutionSummary[] taskExecutionSummary) 
	{
		this.summary = taskExecutionSummary;
	}

	/**
	 * @return Returns the summary.
	 */
	public TaskExecutionSummary[] getSummary() 
	{
		return summary;
	}

	/**
	 * @param failedExecutions The failedExecutions to set.
	 */
	public void setFailedExecutions(int failedExecutions) 
	{
		this.failedExec = failedExecutions;
	}

	/**
	 * @return Returns the failedExecutions.
	 */
	public int getFailedExecutions() 
	{
		return failedExec;
	}

	/**
	 * @param successfulExecutions The successfulExecutions to set.
	 */
	public void setSuccessfulExecutions(int successfulExecutions) 
	{
		this.successfulExec = successfulExecutions;
	}

	/**
	 * @return Returns the successfulExecutions.
	 */
	public int getSuccessfulExecutions() 
	{
		return successfulExec;
	}

	public void setRunningExecutions(int runningExecutions)
	{
		this.runningExec = runningExecutions;
	}

	public int getRunningExecutions()
	{
		return runningExec;
	}

	/**
	 * Debug output to standard output. The summary must be set first; a null array stops the loop
	 * with a NullPointerException.
	 */
	public void testPrint()
	{
		System.out.println("\nHistory Report : ");
		System.out.println("Failed Executions : "+failedExec);
		System.out.println("Running Executions : "+runningExec);
		System.out.println("Successful Executions : "+successfulExec);
		
		for(int index=0; index<summary.length; index++)
		{
			summary[index].testPrint();
		}
	}


}
