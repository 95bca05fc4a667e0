package com.lanronia.dt.console.communication.dataobjects;

/**
 * One page of log records and the number of records the server holds in all.
 */
public class LogInfoWrapper {

	private LogInfo[] logInfo;
	private int availableRecordCount;

	public LogInfo[] getLogInfo() {
		return logInfo;
	}

	public void setLogInfo(LogInfo[] logInfo) {
		this.logInfo = logInfo;
	}

	public int getAvailableRecordCount() {
		return availableRecordCount;
	}

	public void setAvailableRecordCount(int availableRecordCount) {
		this.availableRecordCount = availableRecordCount;
	}
}
