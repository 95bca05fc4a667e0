package com.lanronia.dt.console.communication.socket;

/**
 * One entry of a bootstrap answer: the DTD file of a command for a command type
 * ("Request" or "Response").
 */
public class MapInfo {

	private String commandName;
	private String commandType;
	private String fileName;

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
