package com.lanronia.dt.shared.parser.property.model;

import com.lanronia.dt.shared.util.DESUtil;
import com.lanronia.dt.shared.util.Tokenizer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * This class holds information about user application.
 */
public class UserAppInfo
{
    /**
     * This constant value indicates that the user application executes
     * before the component execution.
     */
    public static final int PRIOR = 1;

    /**
     * This constant value indicates that the user application executes
     * after the component execution is finished.
     */
    public static final int AFTER = 2;

    /**
     * The application type property decscription.
     */
    public static final String APP_TYPE = "APP_TYPE"; //$NON-NLS-1$

    /**
     * The application type of Java runclass.
     */
    public static final String APP_TYPE_JAVA = "APP_JAVA"; //$NON-NLS-1$

    /**
     * The application type of native executable (.exe) file.
     */
    public static final String APP_TYPE_EXE = "APP_EXE"; //$NON-NLS-1$

    /**
     * The application type of script file.
     */
    public static final String APP_TYPE_SCRIPT = "APP_SCRIPT"; //$NON-NLS-1$

    /**
     * The application name of application to execute property description.
     */
    public static final String APP_NAME = "APP_NAME"; //$NON-NLS-1$

    /**
     * The separator for key-value pairs in property value.
     */
    private static final String PAIR_SEPARATOR = "|"; //$NON-NLS-1$

    /**
     * The application execution time in proccessing.
     * It can be <code>PRIOR</code> or <code>AFTER</code>.
     */
    private int timeOfExecution;

    /**
     * The application type.  It can be <code>APP_TYPE_JAVA</code>
     * or <code>APP_TYPE_EXE</code>.
     */
    private String appType;

    /**
     * The name of the application to execute.
     */
    private String appName;

    /**
     * The name of the component which invokes the application.
     */
    private String invokerName;


    /**
     * The hashtable that has property group definition.
     */
    private Hashtable userAppProp = null;

    /**
     * Constructor
     */
    public UserAppInfo(String type, String appName, Hashtable prop)
    {
        // timeOfExecution stays 0, which is neither PRIOR nor AFTER, and invokerName stays null
        // until set.
        this.appType = type;
        this.appName = appName;
        // Keeps the caller's table itself, so later changes to it show up in toPropertyValue.
        this.userAppProp = prop;
    }

    /**
     * Gets the moment of time in workflow to execute the application.
     *
     * @return the moment of time in workflow to execute the application;
     *         or zero if it is not defined.
     */
    public int getTimeOfExeceution()
    {
        return timeOfExecution;
    }

    /**
     * Gets the type of the application. It can be one of the following values:
     * <ul>
     * <li><code>UserAppInfo.APP_TYPE_JAVA</code></li>
     * <li><code>UserAppInfo.APP_TYPE_EXE</code></li>
     * </ul>
     *
     * @return the type of the application.
     */
    public String getAppType()
    {
        return appType;
    }

    /**
     * Gets the name of the application to execute.
     *
     * @return the name of the application to execute.
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * Gets the name of the component which invokes the application.
     * @return the name of the component which invokes the application.
     */
    public String getInvokerName()
    {
        return invokerName;
    }

    /**
     * Sets the moment of time in workflow to execute the application.
     * It can be one of the following values:
     * <ul>
     * <li><code>UserAppInfo.PRIOR</code></li>
     * <li><code>UserAppInfo.AFTER</code></li>
     * </ul>
     *
     * @param time the moment of time in workflow to execute the application.
     */
    public void setTimeOfExecution(int time)
    {
        this.timeOfExecution = time;
    }

    /**
     * Sets the type of the application. It can be one of the following values:
     * <ul>
     * <li><code>UserAppInfo.APP_TYPE_JAVA</code></li>
     * <li><code>UserAppInfo.APP_TYPE_EXE</code></li>
     * </ul>
     *
     * @param type the type of the application.
     */
    public void setAppType(String type)
    {
        this.appType = type;
    }

    /**
     * Sets the name of the application to execute
     *
     * @param name the name of the application to execute.
     */
    public void setAppName(String name)
    {
        this.appName = name;
    }

    /**
     * Sets the name of the component which invokes the application.
     * @param name the name of the component which invokes the application.
     */
    public void setInvokerName(String name)
    {
        this.invokerName = name;
    }

    /**
     * Gets hashtable that has property group definition
     *
     * @return the hashtable that has property group definition.
     */
    public Hashtable getProperties()
    {
        return this.userAppProp;
    }

    /**
     * Parses the value, creates an instance of this class and sets its properties.
     * Note that the value is encrypted by DES-algorithm. It will be decrypted
     * by default.
     * @param value the application property value.
     * @return instance of this class.
     * @throws IllegalArgumentException if the parsing fails for any reason.
     */
    public static UserAppInfo parse(String value)
    {
        // Assumes the value is encrypted and decrypts it first.
        return UserAppInfo.parse(value, true);
    }

    /**
     * Converts properties to the property value, optionally encrypted by DES-algorithm.
     *
     * @param encrypt whether the property value is encrypted.
     * @return the property value.
     */
    public String toPropertyValue( boolean encrypt )
    {
        // Store the new application proeprty (UserAppInfo).
        StringBuffer buffer = new StringBuffer();

        // Write application type
        buffer.append(APP_TYPE+"="+this.getAppType());//$NON-NLS-1$
        // seperate by a |
        buffer.append(PAIR_SEPARATOR);
        // Write application name
        buffer.append(APP_NAME+"="+this.getAppName());//$NON-NLS-1$
        // Write application parameters/properties

        if(userAppProp != null)
        {
            // Pairs follow Hashtable order. A parsed instance also holds APP_TYPE and APP_NAME in
            // this table, so they are written again here. On parse, the last occurrence of a key
            // wins. Example before encryption: "APP_TYPE=APP_JAVA|APP_NAME=Tool|mode=fast".
            Iterator ite = userAppProp.entrySet().iterator();
            Map.Entry entry = null;
            String key = null;
            String value = null;

            while(ite.hasNext())
            {
                entry = (Map.Entry)ite.next();
                key = (String)entry.getKey();
                value = (String)entry.getValue();
                buffer.append(PAIR_SEPARATOR);

                // Keys and values are written as they are, so they must not contain '|', or parse
                // splits them into separate pairs.
                buffer.append( key+"="+value);
            }
        }

        String value = buffer.toString();
        if(encrypt)
        {
            // parse must decrypt with the same byte and int arguments; changing them here makes
            // stored values unreadable.
            value = DESUtil.encrypt((byte) 4, 19991011, value);
        }

        return value;
    }

    /**
     * Converts properties to the property value. Note that the value is
     * encrypted by DES-algorithm.
     *
     * @return the encrypted property value.
     */

    public String toPropertyValue()
    {
        //by default we encrypt
        return toPropertyValue( true );
    }

    /**
     * Parses the value, creates an instance of this class and sets its properties.
     * Note that the value is encrypted by DES-algorithm. It will be decrypted
     * by default.
     *
     * @param value the application property value.
     * @param isEncrypted if the property value is encrypted.
     *
     * @return instance of this class.
     * @throws IllegalArgumentException if the parsing fails for any reason.
     */
    public static UserAppInfo parse(String value, boolean isEncrypted)
    {
        Hashtable prop = new Hashtable();

        if(isEncrypted)
        {
            // Must use the same arguments as toPropertyValue.
            value = DESUtil.decrypt((byte) 4, 19991011, value);
        }
        Tokenizer strTkn = new Tokenizer(value, UserAppInfo.PAIR_SEPARATOR, '\\');
        String[] tokens = strTkn.getTokens();
        String key = null;
        String str = null;
        int index = -1;
        for(int i = 0; i < tokens.length; i++)
        {
            //strip out white spaces
            str = tokens[i];
            // Tokens without '=' are dropped. Key and value are trimmed, and the split is at the
            // first '=', so a value may contain '='. A repeated key overwrites the earlier one.
            str = str.trim();

            index = str.indexOf("="); //$NON-NLS-1$
            if(index != -1)
            {
                key = str.substring(0, index);
                value = str.substring(index+1);
                prop.put(key.trim(), value.trim());
            }
        }
        String val = null;
        val = (String)prop.get(UserAppInfo.APP_TYPE);
        if(val != null)
        {
            // Only APP_JAVA and APP_EXE are accepted, ignoring case. Any other type, including
            // APP_SCRIPT, throws below.
            if(val.equalsIgnoreCase(UserAppInfo.APP_TYPE_JAVA)
                    || val.equalsIgnoreCase(UserAppInfo.APP_TYPE_EXE))
            {
                //to validate we require APP_NAME also
                val = (String)prop.get(UserAppInfo.APP_NAME);
                if(val == null)
                {
                    // Thrown without a message.
                    throw new IllegalArgumentException();
                }
                //prop has all necessary props return here.
                UserAppInfo userAppInfo = new UserAppInfo((String)prop.get(UserAppInfo.APP_TYPE), (String)prop.get(UserAppInfo.APP_NAME),prop);

                // The stored text carries no execution time, so every parsed instance is PRIOR and
                // AFTER does not survive a round trip.
                userAppInfo.setTimeOfExecution(UserAppInfo.PRIOR);
                return userAppInfo;

            }
            else
            {
                throw new IllegalArgumentException("Invalid Application type: "+val); //$NON-NLS-1$
            }

        }
        //this is an invalid value for UserAppInfo
        throw new IllegalArgumentException("Missing Application type.");
    }

}
