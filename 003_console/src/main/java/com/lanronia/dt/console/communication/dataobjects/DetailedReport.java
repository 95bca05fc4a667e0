/*
 * Gathers a task's execution summary, its source and target data-source descriptions and its
 * transformer count into one report, with testPrint dumping them to standard output.
 */
package com.lanronia.dt.console.communication.dataobjects;

/*
 * This class represents the detailed report returned for a Task.
 */
 
public class DetailedReport extends AbstractReport
{
	private TaskExecutionSummary summary;
	private DataSource[] sourcesDetails;
	private DataSource[] targetsDetails;
	private int numberOfTransformers;
	
	/**
	* Sets summary
	*/
	public void setSummary(TaskExecutionSummary summary)
	{
		this.summary=summary;
	}
	
	/**
	* Returns summary
	*/
	public TaskExecutionSummary getSummary()
	{
		return summary;
	}
	
	/**
	* Sets sourcesDetails
	*/
	public void setSourcesDetails(DataSource[] sourcesDetails)
	{
		this.sourcesDetails=sourcesDetails;
	}
	
	/**
	* Returns sourcesDetails
	*/
	public DataSource[] getSourcesDetails()
	{
		return sourcesDetails;
	}
	
	/**
	* Sets targetsDetails
	*/
	public void setTargetsDetails(DataSource[] targetsDetails)
	{
		this.targetsDetails=targetsDetails;
	}
	
	/**
	* Returns targetsDetails
	*/
	public DataSource[] getTargetsDetails()
	{
		return targetsDetails;
	}
	
	/**
	* Sets numberOfTransformers.
	*/
	public void setNumberOfTransformers(int numberOfTransformers)
	{
		this.numberOfTransformers=numberOfTransformers;
	}
	
	/**
	* Returns numberOfTransformers.
	*/
	public int getNumberOfTransformers()
	{
		return numberOfTransformers;
	}

	/**
	 * Prints the transformer count, then the summary, then each source and each target through
	 * DataSource.testPrint; summary and both arrays must have been set first, since a null in any
	 * of them throws NullPointerException. An empty array prints only its heading.
	 */
	public void testPrint()
	{
		System.out.println("Detailed Report : ");
		System.out.println("Number of Transformers in Task : "+numberOfTransformers);
		summary.testPrint();
		System.out.println("Source Details:");
		for(int i=0;i<sourcesDetails.length;i++)
		{
			sourcesDetails[i].testPrint();
		}
		System.out.println("Target Details:");
		for(int i=0;i<targetsDetails.length;i++)
		{
			targetsDetails[i].testPrint();
		}
	}
}
