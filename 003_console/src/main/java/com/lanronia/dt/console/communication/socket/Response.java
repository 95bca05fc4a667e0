package com.lanronia.dt.console.communication.socket;

/**
 * Base class for all the response classes.
 *  
 */
public class Response {

	/** 
	 * Sets the CDATA value for the socket response in each response classes. 
	 */
	public void setData(String data) {
		this.data = data;
	}

	/** 
	 * Gets the CDATA value for the socket response in each response classes. 
	 */
	public String getData() {
		return data;
	}

	/** 
	 * Sets the version for the socket response in each response classes. 
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/** 
	 * Gets the version for the socket response in each response classes. 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the dataType value of the socket response for each response classes.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Gets the dataType value of the socket response for each response classes.
	 */
	public String getDataType() {
		return dataType;
	}

	/** 
	 * Sets the command ID value of the socket response
	 * for each response classes. 
	 */
	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
	}

	/**
	 * Gets the command ID value of the socket response 
	 * for each response classes.
	 */
	public String getCmdID() {
		return cmdID;
	}

	/**
	 * Sets the message ID value of the socket response
	 * for each response classes.
	 */
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	/** 
	 * Gets the message ID value of the socket response
	 * for each response classes.
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * Sets the command name of the response.
	 */
	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}

	/**
	 * Gets the command name of the response.
	 */
	public String getCmdName() {
		return cmdName;
	}

	/**
	 * Sets the response command type. 
	 */
	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	/**
	 * Gets the response command type. 
	 */
	public String getCmdType() {
		return cmdType;
	}

	/**
	 * Sets the response as an acknowledgement for a particular command.
	 */
	public void setIsAck(boolean isAck) {
		this.isAck = isAck;
	}

	/**
	 * Determines whether it is an acknowledgement for a particular command.
	 */
	public boolean getIsAck() {
		return isAck;
	}

	/**
 	 * Sets whether a broadcast or command queue response
 	 * contains an error.
 	 */
 	public void setIsError(boolean isError) {
 		this.isError = isError;
 	}

	/**
 	 * Determines whether a response message contains a error.
 	 */
 	public boolean isError() {
 		return isError;
 	}
 	
 	/**
 	 * Sets the command error for the command in a response message.
 	 */
 	public void setCmdError(boolean isCmdError) {
 		this.isCmdError = isCmdError;
 	}
	 	
 	/** 
 	 * Determines whether the command in the request message is executed
 	 * successfully in the engine.
 	 * If the command is not executed successfully in the engine, then the
 	 * method returns true else false. 
 	 */
 	public boolean isCmdError() {
 		return isCmdError;
 	}
 	
 	/**
 	 * Sets the corresponding error message to the error numbers
 	 * received in Broadcast and Exception responses.
 	 */
 	public void setErrorMessage(String errorMessage) {
 		this.errorMessage = errorMessage;
 	}
 	
 	/**
 	 * Gets an error message to the corresponding error numbers
 	 * received in Broadcast and Exception responses.
 	 */
 	public String getErrorMessage() {
 		return this.errorMessage;
 	}
 	
 	/**
 	 * Sets a detailed message of the occurred 
 	 * exception message.
 	 */
 	public void setDetailedErrorMessage(String detailedMsg) {
 		this.detailedErrorMessage = detailedMsg;
 	}
 	
 	/**
 	 * Gets an detailed message for an occurred exception. 
 	 */
 	public String getDetailedErrorMessage() {
 		return this.detailedErrorMessage;
 	}
 	 
	// Data members to hold the command result's data
	protected String dataType;

	protected String data;

	// Data members common for all the response classes
	protected String version;

	protected String cmdID;
	
	protected String messageID;
	
	/**
	 * Defaults to "Response", so a subclass that never calls setCmdType still reports this command
	 * type.
	 */
	protected String cmdType = "Response";
	
	// Data members common only to function 
	// and basic queries   response   messages
	protected String cmdName;
	
	/**
	 * Every flag starts false, so a response counts as a plain non-ack, error-free reply until a
	 * parser sets one.
	 */
	protected boolean isAck = false;
	
	 /**
	  * Independent of isCmdError: neither setter touches the other, so a response can carry either
	  * flag, both or neither.
	  */
	 protected boolean isError = false;
	 
 	/**
 	 * True when the engine failed to execute the requested command, as opposed to isError for
 	 * broadcast and command queue errors.
 	 */
 	protected boolean isCmdError = false;
 	
 	/**
 	 * Both messages start as empty strings rather than null, so callers can append or print them
 	 * before any error is set.
 	 */
 	protected String errorMessage = "";
 	
 	protected String detailedErrorMessage = "";
 	
	// A flag to indicate if the response is for a "NoValueChangeRequest" command
	protected boolean isNoValueChangeResponse = false;
	
	/**
	 * Set through setIsInternal; nothing in this class reads it besides its own getter.
	 */
	protected boolean isInternal = false;
	
	// The command for which this NoValueChangeRequest is create
	protected String noValueChangeRequestCommand = null;
	
	/**
	 * Tells whether this response answers a "NoValueChangeRequest"; the originating command is
	 * kept separately in noValueChangeRequestCommand, which stays null until set.
	 */
	public boolean isNoValueChangeResponse() {
		return isNoValueChangeResponse;
	}
	
	public void setNoValueChangeResponse(boolean isNoValueChangeResponse) {
		this.isNoValueChangeResponse = isNoValueChangeResponse;
	}

	public String getNoValueChangeRequestCommand() {
		return noValueChangeRequestCommand;
	}
	
	public void setNoValueChangeRequestCommand(String noValueChangeRequestCommand) {
		this.noValueChangeRequestCommand = noValueChangeRequestCommand;
	}

	public void setIsInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}
		
	public boolean isInternal () {
		return isInternal;
	}
}
