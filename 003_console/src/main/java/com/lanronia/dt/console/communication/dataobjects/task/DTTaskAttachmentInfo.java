/*
 * Carries one task attachment with plain accessors. Content is a String, and isCompressed only
 * records whether that content is compressed; nothing here compresses or expands it.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

/**
 * An attachment of a task definition (TDF): name, type, content and whether the content is compressed.
 */
public class DTTaskAttachmentInfo {

	private String attachmentName;
	private String attachmentType;
	private String content;
	/**
	 * Defaults to false, so an attachment whose flag is never set counts as uncompressed.
	 */
	private boolean isCompressed;

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCompressed() {
		return isCompressed;
	}

	public void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}
}
