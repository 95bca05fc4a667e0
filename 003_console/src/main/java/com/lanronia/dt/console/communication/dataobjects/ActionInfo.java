package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.dataobjects.email.EmailInfo;
import com.lanronia.dt.console.communication.util.Util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class to encapsulate the Action objects and utility methods to access the Action properties.
 */
public class ActionInfo
{
	private String actionName;
	private String actionType;
	/**
	 * This is a Hashtable, so a null key or value throws NullPointerException in addProperty and
	 * decryptProperty.
	 */
	private Hashtable propTable;
	private EmailInfo emailInfo = null;

	public static final String MAIL_SERVER = "MailServer";
	public static final String FROM = "From";
	public static final String TO = "To";
	public static final String SUBJECT = "Subject";
	public static final String CONTENT = "Content";
	public static final String EMAIL_TYPE = "EMail";
	public static final String COMPLETED="Completed";
	public static final String ABORTED="Aborted";
	public static final String COMPLETEORABORT="CompleteOrAbort";

	public static final String USER_NAME = "UserName";
	public static final String PASSWORD = "Password";

	/**
	 * Contructs the object with out giving any info about the Action.
	 */
	public ActionInfo()
	{
		propTable=new Hashtable();
	}

	/**
	 * Contructs the object giving the action name
	 *
	 * @param   sActionName     action name.
	 */
	public ActionInfo(String sActionName)
	{
		actionName=sActionName;
		propTable=new Hashtable();
	}



	/**
	 * Returns the action name for the current Action
	 *
	 * @return   action name.
	 */
	public String getActionName()
	{
		return actionName;
	}

	/**
	 * Returns the action type for the current Action
	 *
	 * @return   action type.
	 */
	public String getActionType()
	{
		return actionType;
	}

	/**
	 * Returns the enumeration of the keys available for the current Action.
	 *
	 * @return   action enum.
	 */
	public Enumeration getKeys()
	{
		// Returns null rather than an empty enumeration when there are no properties, so callers
		// must check for null as toHelpString does.
		if(propTable.size()==0)
		{
			return null;
		}
		return propTable.keys();
	}

	/**
	 * Returns the value associated with the key.
	 *
	 * @param   sKey    key.
	 * @return  Object  Value.
	 */
	public Object getValue(String sKey)
	{
		return propTable.get(sKey);
	}

	/**
	 * Sets the Action Name for the current Action object.
	 *
	 * @param   name    action name.
	 */
	public void setActionName(String name)
	{
		actionName=name;
	}

	/**
	 * Sets the Action Type for the current Action object.
	 *
	 * @param   type    action type.
	 */
	public void setActionType(String type)
	{
		actionType=type;
	}

	/**
	 * Adds the new property to the current Action object.
	 *
	 * @param   key key.
	 * @param   value   value.
	 */
	public void addProperty(String key,Object value)
	{
		propTable.put(key,value);
	}

	/**
	 * Removes the property form the current Action Object.
	 *
	 * @param		 key		 key
	 */
	public void removeProperty(String key)
	{
		propTable.remove(key);
	}

	/**
	 * Prints the contents of Action(Used for debug purpose).
	 */
	public void toHelpString()
	{
		System.out.println("Action Name \t: "+ actionName);
		System.out.println("Action Type \t: "+ actionType);
		String key="";
		Enumeration en=getKeys();
		if(en == null)
		{
			return;
		}
		System.out.println(" Properties : \n ===========");
		while(en.hasMoreElements())
		{
			// The cast holds because keys only enter through methods that take String keys.
			key=(String)en.nextElement();
			System.out.println(" Key  :  "+key + "\t Value : "+propTable.get(key));
		}
	}

	/**
	 * Returns EmailInfo Object
	 * @return EmailInfo
	 */
	public EmailInfo getEmailInfo()
	{
		return emailInfo;
	}

	/**
	 * Sets EmailInfo Object
	 * @param emailInfo Email Information
	 */
	public void setEmailInfo(EmailInfo emailInfo)
	{
		this.emailInfo = emailInfo;
	}

	/**
	 *  Add Property to propertiesTable. If the key is password
	 *  then decrypt password and add to properties table.
	 *  @param keyName The name of key to be added to property.
	 *  @param keyValue The password of key. If keyName is password
	 *  then, keyValue is also considered as encrypted value.
	 */
	public void decryptProperty(String keyName, String keyValue)
	{
		// The key is matched case-insensitively but stored under the caller's spelling. A value
		// added as "password" is therefore not found by getValue(PASSWORD). Only the password goes
		// through Util.decryptPassword; other values are stored as given. A null keyName throws
		// NullPointerException.
		if(keyName.equalsIgnoreCase(ActionInfo.PASSWORD))
		{
			keyValue = Util.decryptPassword(keyValue);
		}
		propTable.put(keyName,keyValue);
	}
}
