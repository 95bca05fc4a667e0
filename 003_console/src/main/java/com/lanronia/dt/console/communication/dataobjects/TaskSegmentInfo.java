package com.lanronia.dt.console.communication.dataobjects;

/**
 * Describes one task segment: its id, whether a task uses it, whether its .dt files are available,
 * and its version.
 */
public class TaskSegmentInfo {
    
	/**
	 * Name of the task segment to identify it uniquely in DT Database.
	 */
	private String taskSegmentId = null;
	
	/**
	 * Flag to indicate if task segment is in use by a task.
	 */
	private boolean isReferenced = false;
	
	/**
	 * Flag to indicate if .dt files for this task segment are available.
	 * default value = false.
	 */
	private boolean isDT1Available = false;
	
    /** version of the task segment.
     * default value = 0.
     */
    private int version;
	
	/**
	 * CTOR.
	 * @param id the task segment id.
	 */
	public TaskSegmentInfo(String id) {
		// A segment made this way counts as not referenced until setIsReferenced says otherwise.
		this(id, false);
	}

	/**
	 * CTOR.
	 * @param id the name of the task segment.
	 * @param isReferenced flat to indicate is this task segment is in use
	 * by a task.
	 */
	public TaskSegmentInfo(String id, boolean isReferenced) {
		this.taskSegmentId = id;
		this.isReferenced = isReferenced;
	}
	
	/** Getter method to get the name of the task segment id.
	 * 
	 * @return the name of the task segment. 
	 */
	public String getTaskId() {
		return this.taskSegmentId;
	}
	
	/**
	 * Getter method to check if the segment is in use by
	 *  any task.
	 * @return true if segment is in use else false.
	 */
	public boolean isReferenced(){
		return this.isReferenced;
	}
	
	/**
	 * Setter method to indicate if the taks segment is in use by
	 * the task.
	 * @param isReferenced the flag to indicate if segment is in use.
	 */
	public void setIsReferenced(boolean isReferenced){
		this.isReferenced = isReferenced;
	}

    /**
     * @return the isDT1Available
     */
    public boolean isDT1Available() {
        return isDT1Available;
    }

    /**
     * @param isDT1Available the isDT1Available to set
     */
    public void setDT1Available(boolean isDT1Available) {
        this.isDT1Available = isDT1Available;
    }
    
	/** Getter method to return the version.
	 * @return the version
	 */
	public int getVersion(){
		return this.version;
	}
	
	/** Setter method to set the version.
	 * 
	 * @param version
	 */
	public void setVersion(int version){
		this.version = version;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder(" Task segment Id: ").append(this.taskSegmentId).toString());
		sb.append(new StringBuilder("\n IsReferenced: ").append(this.isReferenced).toString());
		sb.append(new StringBuilder("\n Version: ").append(this.version).toString());
        sb.append(new StringBuilder("\n IsDT1Available: ").append(isDT1Available).toString());
		sb.append("\n");
		
		return sb.toString();
	}
}
