package com.lanronia.dt.shared.parser.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class representing JDBC Driver information
 */
public final class DriverInfo
{
    /**
     * url format pattern
     */
    private static final Pattern urlParamPattern = Pattern.compile("<\\w+>"); //$NON-NLS-1$

    /**
     * Action types for the driver
     */
    public static final int UNKNOWN_ACTION = 0;
    public static final int REGISTER_DRIVER = 1;
    public static final int DELETE_DRIVER = 2;
    public static final int EDIT_DRIVER = 3;
    public static final int GET_DRIVER = 4;
    
    /**
     * The action code for this driver.
     */
    private int action;
    
    /**
     * For example:
     * 
     * oracle.jdbc.driver.OracleDriver
     * com.ibm.db2.jcc.DB2Driver
     * com.microsoft.jdbc.sqlserver.SQLServerDriver
     * com.sybase.jdbc3.jdbc.SybDriver
     */
    private String driverClass;
    
    /**
     * The list of db suported by the driver 
     */
    private ArrayList supportedDB = new ArrayList();
    
    /**
     * The full path of the driver jar files separated by ";"
     */
    private String driverClasspath;
    
    /**
     * The format of the URL, for example, "jdbc:oracle:thin:@<HOST>:<PORT>:<SID>"
     */
    private String urlFormat;
    
    /**
     * The default driver port number, or null.
     */
    private String port;
    
    /**
     * The flag indicating whether this driver is bundled or not.
     */
    private boolean isBundled;
    
    /**
     * true if DT supports this driver.
     */
    private boolean isCertified;
    
    /**
     * Sets the Driver Action. 
     * 
     * @param actionType the action code   
     */
    public void setAction( int actionType ) 
    {
        this.action = actionType;
    }

    /**
     * Sets the JDBC Driver class name
     * 
     * @param driverName The class name for the JDBC Driver.
     */
    public void setDriverClass( String driverName ) 
    {
       this.driverClass = driverName;
    }

    /**
     * Sets the JDBC Driver jar file list
     * 
     * @param classpath a list (;) of jar file names that makes up the driver.
     */
    public void setDriverClasspath( String classpath ) 
    {
        this.driverClasspath = classpath;
    }

    /**
     * Sets the URL format for this JDBC Driver
     * <p>
     * Examples:
     * <ul>
     * <li>For DB2 UDB:   jdbc:db2://<HOST>:<PORT>/<DATABASE>
     * <li>For Oracle OCI:   jdbc:oracle:oci8:@<SID>
     * <li>For Oracle Thin driver:  jdbc:oracle:thin:@<HOST>:<PORT>:<SID>
     * </ul>
     * 
     * @param url the URL format
     */
    public void setURLFormat( String url ) 
    {
        this.urlFormat = url;
    }

    /**
     * Sets the list of supported DB's for this driver.  This list is essentially a list
     * of Engine types this driver may be used for.
     * 
     * @param suppDB an array of String objects
     */
    public void setSupportedDB( String[] suppDB ) 
    {
        // A null array is ignored. Entries are appended, not replaced, so repeated calls
        // accumulate, and duplicates and null entries are kept.
        if ( suppDB != null ) 
        {
            for ( int i = 0; i < suppDB.length; i++ ) 
            {
                this.addSupportedDB( suppDB[i] );
            }
        }
    }
    
    /**
     * Add a supported DB Engine type that this driver may be used for
     * 
     * @param dbName a DB Engine type
     */
    public void addSupportedDB(String dbName) 
    {
        this.supportedDB.add( dbName );
    }
    
    /**
     * Returns a list of the supported DB Engine types for this driver
     * 
     * @return an array of String objects, or null if there are none
     */
    public String[] getSupportedDB() 
    {
        // Returns a new array on each call. When nothing was added, the result is null rather than
        // an empty array.
        if( this.supportedDB != null && this.supportedDB.size() > 0) 
        {
            return (String[]) this.supportedDB.toArray(new String[0]);
        } 
        return null;
    }
    
    /**
     * Returns the format with '<' and '>' for this JDBC Driver 
     * 
     * @return The unformatted URL Format string
     */
    public String getURLFormat() 
    {
        return this.urlFormat;
    }

    /**
     * Returns a List of String objects that represent the URL Format parameters, for
     * example, from the above URL formats, etc would be the List with elements
     * {@code <PORT>,<HOST> }
     *  
     * @return a List of String objects that represent the URL Format parameters.
     *     The String objects will by in the format of '<param>' 
     */
    public List<String> getURLParameters() 
    {
        List<String> param = new ArrayList<String>();
    
        // urlFormat must be set before this call; Pattern.matcher throws NullPointerException on
        // null. Only letters, digits and '_' count between the brackets.
        // "jdbc:oracle:thin:@<HOST>:<PORT>:<SID>" gives [<HOST>, <PORT>, <SID>] in order of
        // appearance, and a repeated parameter is listed again.
        final Matcher matcher = urlParamPattern.matcher( this.urlFormat );
        while ( matcher.find() ) 
        {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            // The brackets are part of the match, so each entry keeps its '<' and '>'.
            param.add( this.urlFormat.substring( startIndex, endIndex ) );
        }
        return param;
    }
    
    /**
     * Returns a formated URL String 
     * 
     * @param props the Properties object containing the actual connection information
     * @return the formated URL String 
     */
    public String formatURL( Properties props )
    {
    	// Replacements work on a copy, so the stored format is unchanged and each call starts from
    	// it.
    	String myFormat = this.urlFormat;
        Iterator ite = props.keySet().iterator();
        while ( ite.hasNext() )
        {
        	// Each key is used as a regular expression, so keys should be the bracketed parameters
        	// such as "<HOST>". A key with characters like '.' matches more than itself. All keys
        	// must be Strings, or the cast throws ClassCastException. For example, {<HOST>=db1,
        	// <PORT>=1521} on "jdbc:oracle:thin:@<HOST>:<PORT>:<SID>" gives
        	// "jdbc:oracle:thin:@db1:1521:<SID>", because parameters without a key stay as they
        	// are. Key order from Properties is unspecified, so a value that contains another key
        	// may or may not be replaced.
        	String key = (String) ite.next();
        	// values are inserted literally, so '$' or '\' in them are kept as they are
        	myFormat = myFormat.replaceAll( key, Matcher.quoteReplacement( props.getProperty( key ) ) );
        }
    	return myFormat;
    }

    /**
     * Returns the JDBC Driver Classpath
     * 
     * @return The Driver Classpath
     */
    public String getDriverClasspath() 
    {
        return this.driverClasspath;    
    }
        
    /**
     * Returns the Connection Class name
     * 
     * @return The Driver Class name
     */
    public String getDriverClass() 
    {
        return this.driverClass;
    }
    
    /**
     * Returns the action
     * 
     * @return the action
     */
    public int getAction() 
    {
        // Returns 0, which is UNKNOWN_ACTION, until setAction is called. setAction accepts any
        // int, not only the defined codes.
        return this.action;
    }
    
    /**
     * Sets the port number that is used by this JDBC Driver
     * 
     * @param port The default port number
     */
    public void setPort( String port ) 
    {
        this.port = port;
    }
    
    /**
     * Returns the default port number that is used by this JDBC Driver
     * @return The default port number
     */
    public String getPort() 
    {
        return this.port;
    }
    
    /**
     * Returns whether or not this driver has default connection parameters specified
     * @return true if default parameters are specified
     */
    public boolean hasDefaults() 
    {
        // Only the port is considered a default; no other field affects the result.
        if (this.port != null) 
        {
            return true;
        } 
        return false;
    }
    
    /**
     * Returns whether this driver is one of the bundled drivers.
     * 
     * @return true if this driver is bundled; otherwise, false
     */
    public boolean isBundled() 
    {
        return this.isBundled;
    }    
    
    /**
     * Sets whether this driver is one of the bundled drivers.
     * 
     * @param isBundled true if this driver is bundled; otherwise, false
     */
    public void setBundled(boolean isBundled) 
    {
        this.isBundled = isBundled;
    }    
    
    /**
     * @return true if this driver is certified
     */
    public boolean isCertified() 
    {
    	return this.isCertified;
    }

    /**
     * Marks whether this driver is certified
     * @param isCertified true if this driver is certified
     */
    public void setCertified(boolean isCertified) 
    {
    	this.isCertified = isCertified;
    }    
}
