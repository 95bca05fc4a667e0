/*
 * Checked exception whose message is either supplied directly or built from a wrapped exception's
 * class name, message and full stack trace, returned by its overridden getMessage.
 */
package com.lanronia.dt.shared.util.xml;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class XMLUtilityException extends Exception {
    /**
     * Starts empty, so the no-argument constructor reports "" rather than null.
     */
    private String message = "";

    public XMLUtilityException() {
    }

    public XMLUtilityException(String message) {
      this.message = message;
    }

    public XMLUtilityException(Exception e) {
        initMessage(e);
    }

    private void initMessage(Exception e) {
        if ( e != null) {
            StringBuffer sb = new StringBuffer(e.getClass().getName());

            CharArrayWriter cw = new CharArrayWriter();

            PrintWriter pw = new PrintWriter(cw);

            sb.append(" occured \n");

            String temp = null;
            sb.append("Message : ");
            temp = e.getMessage();
            sb.append((temp != null) ? temp : "");
            sb.append("\nStackTrace :");
            // The stack trace is printed into the character buffer and appended after the
            // "StackTrace :" label.
            e.printStackTrace(pw);
            sb.append(cw.toString());
            message = sb.toString();
            cw.reset();
        }

    }

     /**
      * Returns the stored text instead of Throwable's own message.
      */
     public String getMessage() {
        return message;
    }
}
