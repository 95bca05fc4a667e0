/*
 * Holds one validation message text with a numeric severity and an optional component name; the
 * key-based constructors resolve the text through MessageUtil, and toString prefixes the severity
 * label.
 */
package com.lanronia.dt.shared.parser.property.validation;

/**
 * Class uses to wrap information about  Message's ,type and more Message Specific data 
 *
 */
public class Message {

	public static final int INFO=1;
	public static final int DEBUG=2;
	public static final int WARNING=3;
	public static final int ERROR=4;
	
	private String msg;
	private int type;
	private String componentName=null;
	
	public Message(String key, int type){
		this.msg = MessageUtil.getMessage(key);	
		this.type=type;
	}
	
	/**
	 * Takes the text as given with no bundle lookup, and the argument order is reversed from the
	 * key constructors.
	 */
	public Message(int type, String message){
		this.msg = message;	
		this.type=type;
	}
	
	public Message(String key, Object param,int type){
		this.msg = MessageUtil.getMessage(key, param);	
		this.type=type;
	}
	public Message(String key, Object[] param,int type){
		this.msg = MessageUtil.getMessage(key, param);	
		this.type=type;
	}
	
	public String getMessage(){
		return msg;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * Any type outside 1 to 4, such as 0 or 5, gives INVALID_TYPE rather than an exception.
	 */
	private static String getTypeString(int type){
		switch(type){			
		case 1:
			return "INFO";
		case 2:
			return "DEBUG";
		case 3:
			return "WARNING";
		case 4:
			return "ERROR";
		default:
			return "INVALID_TYPE";
		
		}
		
	}
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	@Override
	public String toString() {
		return getTypeString(type)+": "+msg;
	}
	
}
