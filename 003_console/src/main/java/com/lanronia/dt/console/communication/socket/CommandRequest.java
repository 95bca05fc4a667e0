package com.lanronia.dt.console.communication.socket;

import java.io.Serializable;

/**
 * Represents the input command which can be submitted to the Server
 */
public class CommandRequest implements Serializable
{
	/**
	 * cmdID is not set by any constructor and stays null until setCmdID is called.
	 */
	protected String version;
	protected String cmdID;
	protected String dataType;
	protected String data;
	
	
	public CommandRequest()
	{
	}
	
	/**
	 * Creates a Command Request with specific version and data type
	 * @param cmdName	Name of the command
	 * @param version	Version of the command supported by the end point
	 * @param dataType	The format of specifying the data
	 */
	public CommandRequest(String cmdName, String version, String dataType) 
	{
		// cmdType keeps its "Request" default, because field initialisers run before this body
		// wherever they are declared.
		this.cmdName = cmdName;
		this.version = version;
		this.dataType = dataType;
	}
	
	/**
	 * Creates a Command Request with specific version, data type and specific data associated with the command.
	 * @param cmdName	Name of the command
	 * @param version	Version of the command supported by the end point
	 * @param data		The data to be stored about the object
	 * @param dataType	The format of specifying the data
	 */
	public CommandRequest(String cmdName, String version, String data, String dataType) 
	{
		// Here data is the third argument and dataType the fourth. In the three-argument form the
		// third string is dataType, so the two are easy to swap.
		this.cmdName = cmdName;
		this.version = version;
		this.data = data;
		this.dataType = dataType;
	}
	
	/**
	 * Sets the data associated with the command request
	 * @param data Data associated with the command
	 */
	public void setData(String data)
	{
		this.data = data;		
	}
	
	/**
	 * Returns the data associated with the command request
	 * @return Data associated with the command
	 */
	public String getData()
	{
		return data;
	}
	
	/**
	 * Sets the version of the command.
	 * @param version of the command
	 */
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	/**
	 * Gets the version of the command.
	 * @return version of the command
	 */
	public String getVersion()
	{
		return this.version;
	}
	
	/**
	 * Sets the data type of the object
	 * @param dataType of the object
	 */
	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}
	
	/**
	 * Returns the data type of the object
	 * @return data type of object
	 */
	public String getDataType()
	{
		return this.dataType;
	}

	/**
	 * Sets the command ID
	 * @param cmdID
	 */
	public void setCmdID(String cmdID)
	{
		this.cmdID = cmdID;
	}
	
	/**
	 * Returns the Command ID
	 * @return Command ID
	 */
	public String getCmdID()
	{
		return this.cmdID;
	}
	
	/**
	 * Sets the Command Name
	 * @param cmdName
	 */
	public void setCmdName(String cmdName)
	{
		this.cmdName = cmdName;
	}
	
	/**
	 * Returns the Command Name
	 * @return Command Name
	 */
	public String getCmdName()
	{
		return this.cmdName;
	}
	
	/**
	 * Sets the Command Type
	 * @param cmdType
	 */
	public void setCmdType(String cmdType)
	{
		this.cmdType = cmdType;
	}
	
	/**
	 * Returns the Command Type
	 * @return Command Type
	 */
	public String getCmdType()
	{
		return this.cmdType;
	}
	protected String cmdType = "Request";
	/**
	 * RequestManager reads this field directly within the package, not only through getCmdName.
	 */
	protected String cmdName;   
}
