package com.lanronia.dt.shared.parser.property.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Properties that are stored as plain key=value lines and read back
 * with keys and values trimmed.
 */

public class DTProperties extends Properties
{

    /**
     * Writes the properties as key=value lines.
     * @param out the OutputStream to write to
     * @param header  an optional comment for the Properties list, can be null
     */

    public void store(OutputStream out, String header) {
        // Lines are written without the escaping that Properties.store applies, and are meant to
        // be read back by load() in this class. A key containing '=' splits at its first '=' when
        // reloaded.
        PrintStream p = null;
        String key = null;
        try
        {
            // The stream is flushed in finally but never closed; the caller owns it.
            p = new PrintStream(out);//by defult automatic flushing is OFF !!
            if(header != null) {
                p.println("# "+header);//$NON-NLS-1$
            }


            for(Enumeration e=propertyNames(); e.hasMoreElements();) {
                key = (String) e.nextElement();
                //strip whitespaces
                key = key.trim();
                p.println(key+"="+getProperty(key));//$NON-NLS-1$
            }
        }
        catch (Exception e)
        {

            // Errors are printed and swallowed, so the caller cannot tell that output was only
            // partly written.
            e.printStackTrace();
        }

        finally{
            try {
                p.flush();
            }catch(Exception e){}
        }
    }

    /**
     * reads properties from inStream
     * @param inStream the InputStream to read from
     */

    public void load(InputStream inStream)
    {
        InputStreamReader reader = null;
        LineNumberReader lr = null;
        String s = null;
        String key = null;
        String value = null;
        int index = -1;
        try
        {
            // Uses the platform default charset. The reader is not closed, so the caller still
            // owns inStream.
            reader = new InputStreamReader(inStream);
            lr = new LineNumberReader(reader);
            StringBuffer sb = new StringBuffer();

            while ((s = lr.readLine()) != null)
            {
                sb.delete(0, sb.length());
                // Lines without '=' are skipped before the comment test. Only a '#' in the first
                // column marks a comment. The line splits at the first '=', so " a = b=c " gives
                // key "a" and value "b=c".
                index = s.indexOf("=");//$NON-NLS-1$
                if(index == -1) {
                    //ignore line
                    continue;
                }
                //ignore comments
                if(s.startsWith("#")){
                    // An indented "#x=y" is not skipped here and loads as key "#x".
                    continue;
                }
                key = s.substring(0, index);
                //strip whitespaces
                key = key.trim();
                value = s.substring(index+1);
                //strip whitespaces
                value = value.trim();
                put(key, value);
            } //while
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

    }

    public DTProperties()
    {
        super();
    }

    /**
     * clones the <code>Properties object to this object</code>.
     * <code>Properties sourceProp</code>
     */
    public DTProperties(Properties props)
    {
        super();

        String key = null;
        Object value = null;
        try
        {
            // propertyNames() includes the defaults of props. Keys are trimmed before the lookup,
            // so an entry whose trimmed key finds no value is skipped. A non-String key ends the
            // copy through the catch below.
            Enumeration e = props.propertyNames();
            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                key = key.trim();
                value = props.getProperty(key);

                if (value != null) {
                    put(key, value);
                }
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }


    public static void main(String[] args){
    }
}
