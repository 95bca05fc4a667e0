/*
 * Collects one component instance's run statistics and renders them as text, either as a one-line
 * summary or as table rows matched to fixed column headers. Counters start at -1, which the
 * printValue helpers render as "N/A", while the two time fields start at 0 and are printed raw.
 * getProcessRate derives a rows-per-hour figure from the elapsed time and a record count chosen by
 * component type. setRowsetCount also routes its value into the input or output rowset count,
 * depending on which of the source and target components is already set.
 */
package com.lanronia.dt.console.communication.dataobjects;

/*
 * This contains execution info of a Component.
 */
public class ComponentExecutionInfo
{
	/**
	 * Activity codes held in currentActivity; any other value, including -1, reads as "Unknown" in
	 * getActivityAsString.
	 */
	public final static int COMPONENT_ACTIVITY_UNKNOWN = -1;
	public final static int COMPONENT_INITIALIZED = 0;
	public final static int COMPONENT_RUNNING = 1;
	public final static int COMPONENT_IDLE = 2;
	public final static int COMPONENT_COMPLETED = 3;

	/**
	 * -1 marks a count as not reported; the int and long printValue overloads turn it into "N/A".
	 */
	private int recordsRead = -1;
	private int recordsWritten = -1;
	private int recordsUpdated = -1;
	private int recordsIgnored = -1;
	private int recordsFailed = -1;
	/**
	 * Left at the int default of 0 until set, which equals COMPONENT_INITIALIZED, so a fresh
	 * object reports "Initialized".
	 */
	private int currentActivity;
	private String compInstanceName;
    private String compName;
	private String compType;    // type of Component
	private String stateDescription;
	private int inputRecords = -1;
	private int outputRecords = -1;
	private int rowsetCount = -1;
    private int inputRowsetCount = -1; 
    private int outputRowsetCount = -1;
	/**
	 * Unlike the counters these default to 0 and are written with String.valueOf rather than
	 * printValue; a timeTaken of 0 makes getProcessRate return -1.
	 */
	private long timeTaken = 0; // timeTaken is in MilliSeconds
    private long idleTime = 0;
	private String rowsetSourceComponent;
	private String rowsetTargetComponent;
    private int liveRowsetCount = -1;
    private int maxQueueSize = -1;
    private int chunkSize = -1;

	private static final String[] componentStates = { "UNKNOWN", "READER", "READER-WRITER", "WRITER" };

	

	public ComponentExecutionInfo(String instanceName, String name, String type)
	{
		compInstanceName = instanceName;
        compName = name;
        this.compType= type;
	}

	public void setCurrentActivity(int activity)
	{
		currentActivity = activity;
	}

	public int getCurrentActivity()
	{
		return currentActivity;
	}

	public String getActivityAsString()
	{
		String activityString = "Unknown";
		
		if (currentActivity == COMPONENT_INITIALIZED)
		{
			activityString = "Initialized";
		}
		else if (currentActivity == COMPONENT_RUNNING)
		{
			activityString = "Running";
		}
		else if (currentActivity == COMPONENT_IDLE)
		{
			activityString = "Idle";
		}
		else if (currentActivity == COMPONENT_COMPLETED)
		{
			activityString = "Completed";
		}
		return activityString;
	}
	
	public String getComponentType()
	{
		return compType;
	}	
	
	public String getComponentName()
	{
		return this.compName;
	}

	public void setStateDescription(String s)
	{
		stateDescription = s;
	}

	public String getStateDescription()
	{
		return stateDescription;
	}

	public int getRecordsFailed()
	{
		return recordsFailed;
	}

	public int getRecordsIgnored()
	{
		return recordsIgnored;
	}

	public int getRecordsRead()
	{
		return recordsRead;
	}

	public int getRecordsWritten()
	{
		return recordsWritten;
	}

	public void setRecordsFailed(int recordsFailed)
	{
		this.recordsFailed = recordsFailed;
	}

	public void setRecordsIgnored(int recordsIgnored)
	{
		this.recordsIgnored = recordsIgnored;
	}

	public void setRecordsRead(int recordsRead)
	{
		this.recordsRead = recordsRead;
	}

	public void setRecordsWritten(int recordsWritten)
	{
		this.recordsWritten = recordsWritten;
	}

	public int getRecordsUpdated()
	{
		return recordsUpdated;
	}

	public void setRecordsUpdated(int recordsUpdated)
	{
		this.recordsUpdated = recordsUpdated;
	}
	/**
	 * Builds one table row whose 15 entries line up index by index with getColumnHeaders, so
	 * adding or reordering a value here needs the same change there. The activity cell appends the
	 * state description in parentheses when set, for example "Running (waiting)".
	 */
	public String[] getValues()
	{
		String[] values =
			{
				compInstanceName,
				printValue(getActivityAsString()) + (stateDescription != null ? (" (" + stateDescription + ")") : ""),
				printValue(recordsRead),
				printValue(recordsWritten),
				printValue(inputRecords),
				printValue(outputRecords),
				printValue(rowsetCount),
				printValue(rowsetSourceComponent),
				printValue(rowsetTargetComponent),
				String.valueOf(timeTaken),
                String.valueOf(idleTime),
                printValue(liveRowsetCount),
                printValue(maxQueueSize),
                printValue(chunkSize),
                printValue(getProcessRate()) };

		return values;
	}


	/**
	 * Same layout as getValues but with 14 entries matched to getCompressedColumnHeaders; the
	 * single rowset count, source and target are replaced by the input and output rowset counts.
	 */
	public String[] getCompressedValues()
	{
		String[] values =
			{
				compInstanceName,
				printValue(getActivityAsString()) + (stateDescription != null ? (" (" + stateDescription + ")") : ""),
				printValue(recordsRead),
				printValue(recordsWritten),
				printValue(inputRecords),
				printValue(outputRecords),
                printValue(inputRowsetCount),
				printValue(outputRowsetCount),
				String.valueOf(timeTaken),
                String.valueOf(idleTime),
                printValue(liveRowsetCount),
                printValue(maxQueueSize),
                printValue(chunkSize),
                printValue(getProcessRate()) };
		return values;
	}

	/**
	 * Headers for getValues; their order and count of 15 must stay in step with that array.
	 */
	public static String[] getColumnHeaders()
	{
		String[] values =
			{
				"Instance",
				"Activity",
				"Read",
				"Written",
				"Input",
				"Output",
				"Rowsets",
				"Source",
				"Target",
				"Duration (in ms)",
                "IdleTime",
                "LiveRowsetCount",
                "QueueSize",
                "ChunkSize",
                "RowsProcessed/hr"};

		return values;
	}

	/**
	 * Headers for getCompressedValues, 14 entries in the same order.
	 */
	public static String[] getCompressedColumnHeaders()
	{
		String[] values =
			{
				"Instance",
				"Activity",
				"Read",
				"Written",
				"Input",
				"Output",
				"Input Rowsets",
				"Output Rowsets",
				"Duration (in ms)",
                "IdleTime",
                "LiveRowsetCount",
                "QueueSize",
                "ChunkSize",
                "RowsProcessed/hr"	};

		return values;
	}
	/**
	 * Joins every field into one comma-separated line, using printValue so unset counters and a
	 * null type or description appear as "N/A"; the instance and component names are appended as
	 * they are.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Instance Name: " + compInstanceName);
        buffer.append(", Component Name: " + compName);
		buffer.append(", Type: " + printValue(getComponentType()));
		buffer.append(", Activity: " + printValue(getActivityAsString()));
		buffer.append(", Description: " + printValue(stateDescription));
		buffer.append(", Records Read: " + printValue(recordsRead));
		buffer.append(", Records Written: " + printValue(recordsWritten));
		buffer.append(", Input Records: " + printValue(inputRecords));
		buffer.append(", Output Records: " + printValue(outputRecords));
		buffer.append(", No. of Rowsets: " + printValue(rowsetCount));
		buffer.append(", Source component: " + printValue(rowsetSourceComponent));
		buffer.append(", Target component: " + printValue(rowsetTargetComponent));
		buffer.append(", Time taken (in ms): " + timeTaken);
        buffer.append(", Idle Time (in ms): " + idleTime);
        buffer.append(", Live Rowset Count:" + printValue(liveRowsetCount));
        buffer.append(", Queue Size:" + printValue(maxQueueSize));
        buffer.append(", Chunk Size:" + printValue(chunkSize));
        buffer.append(", RowsProcessed/hr:" + printValue(getProcessRate()));
		return buffer.toString();
	}

	/**
	 * Returns "N/A" for the -1 sentinel and the decimal text otherwise, so a real count of 0 still
	 * prints "0".
	 */
	private String printValue(int value)
	{
		String stringValue;

		if (value == -1)
		{
			stringValue = "N/A";
		}
		else
		{
			stringValue = String.valueOf(value);
		}
		return stringValue;

	}

	/**
	 * Null becomes "N/A"; an empty string is returned unchanged.
	 */
	private String printValue(String value)
	{
		String stringValue;

		if (value == null)
		{
			stringValue = "N/A";
		}
		else
		{
			stringValue = value;
		}
		return stringValue;

	}

    private String printValue(long value)
    {
        String stringValue;

        if (value == -1)
        {
            stringValue = "N/A";
        }
        else
        {
            stringValue = String.valueOf(value);
        }
        return stringValue;

    }

	public int getInputRecords()
	{
		return inputRecords;
	}

	public int getOutputRecords()
	{
		return outputRecords;
	}

	public void setInputRecords(int inputRecords)
	{
		this.inputRecords = inputRecords;
	}

	public void setOutputRecords(int outputRecords)
	{
		this.outputRecords = outputRecords;
	}

	public String getComponentInstanceName()
	{
		return compInstanceName;
	}

	public long getTimeTaken()
	{
		return timeTaken;
	}

	public void setTimeTaken(long timeTaken)
	{
		this.timeTaken = timeTaken;
	}

    public long getIdleTime()
    {
        return idleTime;
    }

    public void setIdleTime(long idleTime)
    {
        this.idleTime = idleTime;
    }
    
	public int getRowsetCount()
	{
		return rowsetCount;
	}

	/**
	 * Stores the total and copies it into inputRowsetCount when a source component is set, or else
	 * into outputRowsetCount when only a target is set; with neither set only rowsetCount changes.
	 * So setSourceComponent or setTargetComponent must be called first, and a later call to them
	 * does not move an earlier count.
	 */
	public void setRowsetCount(int rowsetCount)
	{
		this.rowsetCount = rowsetCount;
		
		
		if(rowsetSourceComponent!=null){
			inputRowsetCount = rowsetCount;
		}
		else if(rowsetTargetComponent!=null){
			outputRowsetCount = rowsetCount;
		}		
	}

	public String getSourceComponent()
	{
		return rowsetSourceComponent;
	}

	public void setSourceComponent(String rowsetSrcComponent)
	{
		this.rowsetSourceComponent = rowsetSrcComponent;
	}

	public String getTargetComponent()
	{
		return rowsetTargetComponent;
	}

	public void setTargetComponent(String rowsetTargetComponent)
	{
		this.rowsetTargetComponent = rowsetTargetComponent;
	}

    public void setLiveRowsetCount(int liveRowsetCount) {
        this.liveRowsetCount = liveRowsetCount;
    }

    public int getLiveRowsetCount() {
        return liveRowsetCount;
    }
    
    public void setQueueSize(int maxsize) {
        this.maxQueueSize = maxsize;
    }

    public int getQueueSize() {
        return maxQueueSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    //Rows processed per hour, -1 if unknown
    public long getProcessRate()
    {    
            long processRate = -1;
            int records = 0;
            double timeInSecs = 0;

            // A zero duration gives -1 rather than a division by zero; otherwise the milliseconds
            // are converted to seconds as a double.
            if(timeTaken !=0)
            {
                timeInSecs =timeTaken/1000.0;  

                // Type names are compared ignoring case: a READER uses recordsRead, a WRITER or
                // READER_WRITER uses inputRecords, and any other type leaves records at 0, which
                // yields -1. compType must be non-null whenever timeTaken is non-zero.
                if(compType.equalsIgnoreCase("READER"))
                {
                    records = recordsRead;
                }
                else if(compType.equalsIgnoreCase("WRITER"))
                {
                    records = inputRecords;
                }
                else if(compType.equalsIgnoreCase("READER_WRITER"))
                {
                    records = inputRecords;
                }

                // Both 0 and the -1 sentinel count as no data. Example: timeTaken 2000 ms and 500
                // records read by a READER give 3600 * 500 = 1,800,000 divided by 2.0 seconds,
                // rounded to 900,000 rows per hour.
                if(records !=0 && records != -1 )
			    {
  			       // The long literal keeps 3600 * records from overflowing int for large record
  			       // counts.
  			       long temp = 3600L * records; //Per hour
		            processRate =  Math.round(temp/timeInSecs);
			    }
            }
			
            return processRate;
   }  

   public int getInputRowsetCount()
   {
       return inputRowsetCount;  
   }
   
   public int getOutputRowsetCount()
   {
       return outputRowsetCount;  
   }
   
   public void setInputRowsetCount(int inRowset)
   {
       inputRowsetCount=inRowset;  
   }
   
   public void setOutputRowsetCount(int outRowset)
   {
       outputRowsetCount = outRowset;  
   }
}
