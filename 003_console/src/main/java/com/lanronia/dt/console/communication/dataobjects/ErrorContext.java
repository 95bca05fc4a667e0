/*
 * Adds an error message string to the debug data it extends, with plain accessors.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class ErrorContext extends DebugData
{
    String errorMessage;    

    public String getErrorMessage()
    {
        return errorMessage;
    }
    
    public void setErrorMessage( String msg )
    {
        this.errorMessage = msg;
    }
    
}
