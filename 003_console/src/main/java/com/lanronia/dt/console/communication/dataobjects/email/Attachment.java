package com.lanronia.dt.console.communication.dataobjects.email;

/*
 * Attachment Class contains all the parameters required to attach 
 * Tasks and Task chain logs/errors
 */
public abstract class Attachment {

	/**
	 * Max attchment Size
	 */
	protected double maxAttachmentSize = -1;
	
	/**
	 * Gets the attchment size
	 */
	public double getMaxAttachmentSize() {
		return maxAttachmentSize;
	}
	/**
	 * Sets the Attchment Size
	 * 
	 * @param attachmentSize the max attachment size
	 */
	public void setMaxAttachmentSize(double attachmentSize) {
		// Any value is stored unchecked, including negatives. -1 is the default until this is
		// called.
		this.maxAttachmentSize = attachmentSize;
	}
	
	public String toString(){
		String text = "Max Attchment Size is   :" + maxAttachmentSize;
		return text;
	}
	
}
