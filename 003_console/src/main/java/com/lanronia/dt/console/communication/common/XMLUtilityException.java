/*
 * Holds its own message and returns it from getMessage instead of the inherited one: empty by
 * default, the given text, or, when wrapping another exception, text built from that exception's
 * class name, message and stack trace.
 */
package com.lanronia.dt.console.communication.common;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class XMLUtilityException extends Exception
{
    //Holds the message contains error message
    private String message = "";

    /**
     *Default Constructor
     */
    public XMLUtilityException()
    {
        super();
    }

    /**
     *Constructor takes one argument a string
     *@param  String message
     */
    public XMLUtilityException(String message)
    {
        super();
        this.message =  message;
    }

    public XMLUtilityException(Exception e)
    {
        // A null exception skips the build, so the message stays the empty string from the field
        // initializer.
        initMessage(e);
    }

    private void initMessage(Exception e)
    {
        if(e != null)
        {
            StringBuffer sb = new StringBuffer(e.getClass().getName());
            CharArrayWriter cw = new CharArrayWriter();
           PrintWriter pw = new PrintWriter(cw);
            sb.append(" occured \n");
            String temp = null;
            sb.append("Message : ");
            temp = e.getMessage();
            sb.append(((temp != null)?temp:""));
            sb.append("\nStackTrace :");
            // The trace goes through pw into cw and is appended last, so the text reads class
            // name, message, then trace.
            e.printStackTrace(pw);
            sb.append(cw.toString());
            this.message        = sb.toString();

            cw.reset();
        }
    }

    public String getMessage()
    {
        return this.message;
    }
}
