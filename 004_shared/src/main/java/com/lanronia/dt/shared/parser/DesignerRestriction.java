package com.lanronia.dt.shared.parser;

import java.util.Properties;

/**
 * 
 * It has the designer specific information
 * 
 * 
 */
public class DesignerRestriction {
	/* List of designer related hints */
	public static final String HINT_DESCRIPTION = "Description";
	/**
	 * The key values must match the hint names exactly as they are passed to setDesignerHint,
	 * spelling included, or lookups return null.
	 */
	public static final String HINT_ADD_COLUMN_BUTTONS = "AddColumnButtons";
	public static final String HINT_EXPRESSION_EDITOR = "ExpressionEditior";
	public static final String HINT_SHOW_JAVASCRIPT = "ShowJavaScript";
	public static final String HINT_TRANSFORMERS = "Transformers";
	public static final String HINT_INVOCATIONSCRIPT = "InvocationScript1";

	/**
	 * Only a case-insensitive match of "enable" turns a flag on; any other value, or a missing
	 * hint, reads as off.
	 */
	private static final String ENABLE = "enable";
	private static final String DISABLE = "disable";

	/* Stores all the designer specific hints */
	private Properties properties;

	/**
	 * <code>DesignerRestriction</code> constructor which initialises <code>properties</code>.
	 */
	public DesignerRestriction() {
		super();
		properties = new Properties();
	}

	/**
	 * Returns the name of the XML file (file path relative to DTengine deployment) that describes the transformation for the Transformer
	 * source code.
	 * 
	 * @return capablity file
	 */
	public String getCapabilityFile() {
		// Returns null when no Transformers hint has been set.
		return properties.getProperty(HINT_TRANSFORMERS);
	}

    public String getDescription() {
    	return properties.getProperty(HINT_DESCRIPTION);
    }

	/**
	 * Returns the name of the file containing the script used for invocation. The form of invocation is typically executable, executable with
	 * arguments or DLL function.
	 * 
	 * @return name of script file
	 */
	public String getInvocationScript() {
		return properties.getProperty(HINT_INVOCATIONSCRIPT);
	}

	/**
	 * Returns true if add column buttons must be enabled in the task segment preview page.
	 * 
	 * @return <code>true</code> when enabled.
	 */
	public boolean isEnableAddColumnButton() {
		return optionValue(HINT_ADD_COLUMN_BUTTONS);
	}

	/**
	 * Returns true if expression editor must be enabled. This is used in Field mapping page to build user defined fields.
	 * 
	 * @return <code>true</code> when enabled.
	 */
	public boolean isEnableExpressionEditor() {
		return optionValue(HINT_EXPRESSION_EDITOR);
	}

	/**
	 * Returns true if JavaScript view in JavaScript features page is enabled.
	 * 
	 * @return <code>true</code> when enabled.
	 */
	public boolean isEnableJavaScriptView() {
		return optionValue(HINT_SHOW_JAVASCRIPT);
	}

	/**
	 * Sets value for a particular designer hint specified by <code>key</code> into the <code>properties</code> with <code>value</code>
	 * 
	 * @param key
	 *            key of the designer hint
	 * @param value
	 *            value of the designer hint
	 */
	public void setDesignerHint(String key, String value) {
		// Properties is a Hashtable, so a null key or value throws NullPointerException here. A
		// repeated key replaces the earlier value.
		properties.setProperty(key, value);
	}

	/**
	 * 
	 * Returns value of a designer hint from the properties. If a designer hint is not present will return null.
	 * 
	 * @param hintName
	 *            Name of the designer hint
	 * @return value of the designer hint if present. <code>null</code> if not present.
	 */
	public String getValue(String hintName) {
		return properties.getProperty(hintName);
	}

	/**
	 * Method <code>optionValue</code> is used for deciding whether a flag (specified by <code>key</code>) is enabled or disabled. If value is
	 * enabled it will return true and if disabled it will return false. The string value for enabled is enable and disable for disabled.
	 * 
	 * @param key
	 *            key of the flag
	 * @return <code>true</code> if enabled and <code>false</code> when disabled.
	 */
	private boolean optionValue(String key) {
		String str = properties.getProperty(key);
		if (str != null) {
			return (str.equalsIgnoreCase(ENABLE));
		} else {
			return false;
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The order of hints in this text follows the Hashtable and is not defined.
		return properties.toString();
	}
}
