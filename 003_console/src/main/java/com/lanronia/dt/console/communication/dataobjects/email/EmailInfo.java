package com.lanronia.dt.console.communication.dataobjects.email;

/**
 * The e-mail an action sends: subject, body and the attachment of the object (type 1: a task) it reports on.
 */
public class EmailInfo {

	private int objectType;
	private String objectId;
	private String subject;
	private String body;
	private Attachment attachment;

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}
}
