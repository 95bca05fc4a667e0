package com.lanronia.dt.shared.parser.property.validation;

import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * validator for SegmentInstance (Task Properties are validated through this
 * validator)
 *
 *
 */

public class SegmentInstanceValidator {

	/** Resource bundle */
	private static ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.shared.i18n.SharedMessageBundle");

	public static final String MAP_COLUMNS =  "MAP_COLUMNS";
	public static final String MAP_COLUMNS_MAPPING =  "MAP_COLUMNS_MAPPING";

	/**
	 * Constructor for SegmentInstanceValidator
	 */
	SegmentInstanceValidator() {
	}

	/*
	 * Task segment validation is not supported in the Designer; always
	 * reports a single non-fatal message.
	 *
	 */
	
	public Message[] validate(String name, Properties prop, Properties runtimeProp) {
		ArrayList errMsgsList = new ArrayList();
	    Message msg = null;
	    // Every call returns exactly one message, whatever name and properties are passed, so
	    // callers never get an empty array. The 4 is passed to Message as it stands.
	    msg=new Message(4,"Task Segment Validation not supported in Designer.");
	    errMsgsList.add(msg);
		return (Message [])errMsgsList.toArray(new Message[errMsgsList.size()]);
	}

}
