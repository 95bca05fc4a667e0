/*
 * Checks the Bulk component's properties and returns every problem found as an array of messages,
 * empty when all checks pass. The names list is checked first, and whether it parsed decides how
 * the values list is judged: the two counts must match when names exist, and any values without
 * names are an error. If a pre- or post-script property is present, DRIVER, URL and USER must all
 * be non-empty. Message texts come from a resource bundle loaded once for the class.
 */
package com.lanronia.dt.component.bulk;

import com.lanronia.dt.agent.propvalidator.CustomValidator;
import com.lanronia.dt.agent.propvalidator.Message;
import com.lanronia.dt.util.Tokenizer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class contains the logic for validating the Bulk component parameters 
 */



public class BulkCustomValidator implements CustomValidator {

	
	/**
	 * Loaded once when the class initialises, so a missing bundle makes the class itself fail to
	 * load.
	 */
	private static ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.i18n.BulkMessageBundle"); 
	private static final String ADDL_BULK_PARAM_NAMES = "ADDL_BULK_PARAM_NAMES";
	private static final String ADDL_BULK_PARAM_VALUES = "ADDL_BULK_PARAM_VALUES";
	
	
	
	/* (non-Javadoc)
	 * @see com.lanronia.dt.agent.propvalidator.CustomValidator#validate(java.util.Properties, java.util.Properties)
	 */
	public Message[] validate(Properties props, Properties runtimeProps) {
		// Collects messages in the order the checks run; it is turned into an array at the end.
		ArrayList errMessages = new ArrayList();
		
		String[] addlBulkParamNames = null;
		String[] addlBulkParamValues = null;
		
		//validate the ADDL_BULK_PARAM_NAMES property
		String value = props.getProperty(ADDL_BULK_PARAM_NAMES);
		// A missing or empty names property skips this block and leaves addlBulkParamNames null,
		// which sends the values check to the else branch.
		if(validateProp(value)){
			boolean invalid = false;
			Tokenizer tokenizer = new Tokenizer(value, ",", '\\');
			addlBulkParamNames = tokenizer.getTokens();
			for(int i=0;i<addlBulkParamNames.length;i++) {
				// Whitespace-only tokens count as blank, so "a, ,b" fails on its second token;
				// only one message is added however many blanks there are.
				if(addlBulkParamNames[i].trim().length() == 0) {
					invalid = true;
					break;
				}
			}
			if(invalid) {
				String  tempErrMsg = messageBundle.getString("NULL_ADDL_PARAM_NAMES");
				Message msg = new Message(4, tempErrMsg);
				if(errMessages != null)
					errMessages.add(msg);
			}
		}
		
		//validate the ADDL_BULK_PARAM_VALUES property
		value = props.getProperty(ADDL_BULK_PARAM_VALUES);
		// Names were parsed here, even if some were blank, so the values list must have the same
		// number of tokens.
		if(addlBulkParamNames != null) {
			Tokenizer tokenizer = new Tokenizer(value, ",", '\\');
			String[] tempStr = tokenizer.getTokens();
			if(tempStr.length != addlBulkParamNames.length) {
				// The expected count becomes the message argument; three names give "3".
				String[] addlParamNamesLen = {addlBulkParamNames.length + ""};
				String tempErrMsg = MessageFormat.format(messageBundle.getString("INVALID_ADDL_PARAM_NAMES"),addlParamNamesLen);
				Message msg = new Message(4, tempErrMsg);
				errMessages.add(msg);
			}
		}else if(validateProp(value)) {
				Tokenizer tokenizer = new Tokenizer(value, ",", '\\');
				addlBulkParamValues = tokenizer.getTokens();
				String[] addlParamValuesLen = {addlBulkParamValues.length + ""};
				String tempErrMsg = MessageFormat.format(messageBundle.getString("INVALID_ADDL_PARAM_VALUES"),addlParamValuesLen);
				Message msg = new Message(4, tempErrMsg);
				errMessages.add(msg);
			}
		
		//assuming that we have a pre script/post script,let us check if the other attributes are set 
		String preScript = props.getProperty("PRE_COMPONENT_EXEC");
		String postScript = props.getProperty("POST_COMPONENT_EXEC");
		// Either script triggers the check, and an empty string counts as present because only
		// null is tested.
		if(preScript!= null || postScript !=null){
			String driver = props.getProperty("DRIVER");
			String Url = props.getProperty("URL");
			String user = props.getProperty("USER");
			String pwd = props.getProperty("PASSWORD");
			
			// All three must be non-empty; one message covers any failure.
			if(!(validateProp(driver) && validateProp(Url) && validateProp(user))){
				String  tempErrMsg = messageBundle.getString("INVALID_BULK_PARAMS");
				Message msg = new Message(4, tempErrMsg);
				errMessages.add(msg);
				
			}
		}
		
		Message[] retVal = (Message[])errMessages.toArray(new Message[0]);
		return retVal;
	}
	/**
	 * A utility method to check for null and empty parameters 
	 * @param prop
	 * @return
	 */
	private boolean validateProp(String prop){
		// Whitespace-only strings pass this check.
		if(prop == null || prop.equals("")){
			return false;
		}
		return true;
	}
}
