/*
 * Holds one log message type and three output flags for console, file and database. The type is
 * stored as one of the SUPPORTED_TYPES names, set either by an index from 0 to 6 matching the int
 * constants or by a name matched ignoring case. Any other index or name throws DTConsoleException
 * with the INVALID_MESSAGE_TYPE message. Two instances are equal when their types match.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;

public class LogSettingsInfo
{
    public static final int CRITICAL = 0; 
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int BASIC_DEBUG = 4;
    public static final int ADVANCED_DEBUG = 5;
    public static final int SECURITY_AUDIT = 6;
    
    public String getType() 
    {
        return type;
    }
    
    public String getTypeAsString(int type)
    {
    	// Looks the index up in SUPPORTED_TYPES, so 4 gives "BasicDebug"; an index outside 0 to 6
    	// throws ArrayIndexOutOfBoundsException.
    	return SUPPORTED_TYPES[type];
    }
    
    public void setType(int type) throws DTConsoleException
    {
        if (type < CRITICAL || type > SECURITY_AUDIT)
        {
            throw new DTConsoleException(MessageFormatter.getMessage("INVALID_MESSAGE_TYPE"));
        }
        // The index maps straight into SUPPORTED_TYPES, so WARNING (2) stores "Warning".
        this.type=SUPPORTED_TYPES[type];
    }
    
    public void setType(String type) throws DTConsoleException
    {
    	boolean supported=false;
        for(int i=0;i<SUPPORTED_TYPES.length;i++)
    	{
    		// A null argument throws NullPointerException here.
    		if(type.equalsIgnoreCase(SUPPORTED_TYPES[i]))
    			{
    			    supported = true;
    			    // Swaps in the array's own string, so "info" is stored as "Info" and equals
    			    // can compare types by reference.
    			    type = SUPPORTED_TYPES[i];
    			    break;
    			}
    	}
        
        if ( supported )
        {
            this.type = type;
        }
        else 
        {
            throw new DTConsoleException(MessageFormatter.getMessage("INVALID_MESSAGE_TYPE"));
        }

    }
    
    public boolean getConsole()
    {
        return console;
    }
    
    public void setConsole(boolean console) 
    {
        this.console=console;
    }
    
    public boolean getFile() 
    {
        return file;
    }
    
    public void setFile(boolean file) 
    {
        this.file=file;
    }
    
    public boolean getDatabase() 
    {
        return database;
    }
    
    public void setDatabase(boolean database) 
    {
        this.database=database;
    }

    public boolean equals(Object anObject) 
    {
        if (anObject == this)
		{

			return true;
		}
        if (anObject instanceof LogSettingsInfo )
		{
            LogSettingsInfo anotherObject = (LogSettingsInfo) anObject;
			// Both setters store an element of SUPPORTED_TYPES, so reference comparison matches
			// equal names; the output flags are not compared.
			if (anotherObject.type == this.type)
				return true;
			else
				return false;
		}
        else 
		{
			return false;
		}

    }
    
    /**
     * The order must match the int constants, because setType(int) and getTypeAsString index into
     * this array.
     */
    public static final String[] SUPPORTED_TYPES={"Critical","Error","Warning","Info","BasicDebug", "AdvanceDebug","SecurityAudit"};
    private String type;
    private boolean console;
    private boolean file;
    private boolean database;
}
