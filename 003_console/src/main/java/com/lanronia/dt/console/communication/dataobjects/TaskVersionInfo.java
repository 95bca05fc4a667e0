/*
 * Collects the version history of one task. addVersionData appends VersionData entries to a raw
 * list, and getVersionData returns that same list, so callers see and can change the stored
 * entries. isVersioningEnabled is a Boolean and stays null until set.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * The versions of a task.
 */
public class TaskVersionInfo {

	private String taskId;
	private Boolean isVersioningEnabled;
	private ArrayList versionData = new ArrayList();

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Boolean getIsVersioningEnabled() {
		return isVersioningEnabled;
	}

	public void setIsVersioningEnabled(Boolean isVersioningEnabled) {
		this.isVersioningEnabled = isVersioningEnabled;
	}

	/**
	 * Duplicates are not checked: adding the same version twice lists it twice.
	 */
	public void addVersionData(VersionData data) {
		versionData.add(data);
	}

	/**
	 * @return the VersionData objects, in the order received.
	 */
	public ArrayList getVersionData() {
		return versionData;
	}

	/**
	 * One version of the task.
	 */
	public static class VersionData {

		private int version;
		private boolean isActive;
		private String description;
		private String status;
		private Timestamp creationTime;
		private Timestamp updatedTime;

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public boolean isActive() {
			return isActive;
		}

		/**
		 * Unboxes the argument, so it needs a non-null Boolean; a null throws
		 * NullPointerException. isActive stays false until this is called.
		 */
		public void setIsActive(Boolean isActive) {
			this.isActive = isActive.booleanValue();
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public Timestamp getCreationTime() {
			return creationTime;
		}

		public void setCreationTime(Timestamp creationTime) {
			this.creationTime = creationTime;
		}

		public Timestamp getUpdatedTime() {
			return updatedTime;
		}

		public void setUpdatedTime(Timestamp updatedTime) {
			this.updatedTime = updatedTime;
		}
	}
}
