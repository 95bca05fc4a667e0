/*
 * Resolves message keys against one resource bundle loaded at class initialization, optionally
 * filling placeholders with MessageFormat; the single-value form wraps its value in a one-element
 * array.
 */
package com.lanronia.dt.shared.parser.property.validation;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class to resolve message key to message.
 *
 */
public class MessageUtil {
		
	private static ResourceBundle msgBundle;
	static{
			msgBundle=ResourceBundle.getBundle("com.lanronia.dt.shared.i18n.SharedMessageBundle");								
	}
	
	private MessageUtil(){
		
	}
	
	public static String getMessage(String key){
		try{
			return msgBundle.getString(key);
		}catch(MissingResourceException e){
			// A missing key returns placeholder text instead of throwing, and the array overload
			// then formats that text.
			return "[Internal Error]: Message key ["+key+"] not found.";
		}
	}
	
	public static String getMessage(String key,Object obj){		
		return getMessage(key, new Object[]{obj});
	}
	
	public static String getMessage(String key,Object[] obj){
		return MessageFormat.format(getMessage(key), obj);		
	}	
}
