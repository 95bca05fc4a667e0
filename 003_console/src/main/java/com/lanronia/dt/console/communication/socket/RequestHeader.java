package com.lanronia.dt.console.communication.socket;

/**
 * 
 * Used to store header information in the generated XMLs.
 */
public class RequestHeader
{
	//	 message id number from response
	    private String messageID;
	 //clients dtd directory
    private String clientDTDHome;
    private String clientType;
    private String clientID;
    //ServerName
    private String serverName;
    //DTDFilePath
    private String dtdFilePath;
    
    /**
     * Leaves every field null until the setters are called.
     */
    public RequestHeader()
    {}
    
    /**
     * serverName and dtdFilePath are not set here and stay null until their setters are called.
     */
    public RequestHeader(String messageID, String clientDTDHome, String clientType, String clientID)
    {
    	this.messageID = messageID;
    	this.clientDTDHome = clientDTDHome;
    	this.clientType = clientType;	
    	this.clientID = clientID;
    }
    
    /**
     * Sets the message ID. 
     * Generally comes from the response to a previous command request
     * @param messageID
     */
    public void setMessageID(String messageID)
    {
    	// RequestManager.sendRequest overwrites this with the server context's session id whenever
    	// one exists. A value set here survives only when there is no session.
    	this.messageID = messageID;
    }
    
    /**
     * Returns message ID.
     * Generally comes from the response to a previous command request
     * @return messageID
     */
    public String getMessageID()
    {
    	return this.messageID;
    }
    
    /**
     * Sets the client dtd home directory
     * @param DTD home
     */
    public void setClientDTDHome(String home)
    {
    	clientDTDHome = home;
    }
    /**
     * Gets the client dtd directory
     * @return DTD home
     */
    public String getClientDTDHome()
    	{
		return clientDTDHome;
		}
    
    /**
     * Sets the client type
     * @param type
     */
    public void setClientType(String type)
    {
    	clientType = type;
    }
    
    /**
     * Gets the client type
     * @return type
     */
    public String getClientType()
    	{
		return clientType;
		}
    
    /**
     * Sets the client ID
     * @param id
     */
    public void setClientID(String id)
    {
    	clientID = id;
    }
    
    /**
     * Gets the Client ID
     * @return id
     */
    public String getClientID()
    {
    	return clientID;
    }
    
    
    /**
     * Sets the server name
     * @param serverName
     */
    public void setServerName(String serverName)
    {
    	this.serverName = serverName;
    }
    
    /**
     * Gets the Server Name
     * @return serverName
     */
    public String getServerName()
    {
    	return serverName;
    }
    
    /**
     * Sets the DTDFilePath
     * @param dtdFilePath
     */
    public void setDTDFilePath(String dtdFilePath)
    {
    	this.dtdFilePath = dtdFilePath;
    }
    
    /**
     * Gets the DTDFilePath
     * @return dtdfilepath
     */
    public String getDTDFilePath()
    {
    		return dtdFilePath;
    }

}
