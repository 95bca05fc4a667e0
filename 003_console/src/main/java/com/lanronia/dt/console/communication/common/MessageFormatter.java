package com.lanronia.dt.console.communication.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Utility class for formatting Messages.
 * Property based messages use placeHolders ({}) for passing parameters.
 * 
 */
public class MessageFormatter {
	private static final String MESSAGE_BUNDLE = "com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle";
	
	/**
	 * The bundle loads once, when the class is initialized.
	 */
	private static ResourceBundle messageBundle = ResourceBundle.getBundle(MESSAGE_BUNDLE);

	/*
	 * Format Message with arguments
	 */
	public static String getMessage(String msg, Object[] args)
	{
		String pattern = null;
		try {
			pattern = messageBundle.getString(msg);
		}
		catch (Exception e) {
			return msg;
		}
		return MessageFormat.format(pattern, args);
	}
	
	public static String getMessage(String msg) {
		try {
			return messageBundle.getString(msg);
		}
		catch (Exception e) {
			return msg;
		}
	}
}
