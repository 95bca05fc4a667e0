package com.lanronia.dt.shared.common;

/**
 * This contains static constants related to message keys used for localizing
 * engine messages on the console side
 */
public class DTMessageConstants {
	/**
	 * Base name of the resource bundle that holds the texts for the keys below. Each key's value
	 * equals its constant name, so a changed value must still match an entry in that bundle.
	 */
	public final static String CLIENT_MANAGER_MSG_BUNDLE = "com.lanronia.dt.shared.i18n.ConfigurationMessageBundle";   //NON-NLS
	
	public final static String CLASSPATH_ERROR = "CLASSPATH_ERROR"; //NON-NLS
	
	public final static String DRIVER_ALREADY_REGISTERED = "DRIVER_ALREADY_REGISTERED"; //NON-NLS
	public final static String DRIVER_NOT_FOUND_IN_REGISTRY = "DRIVER_NOT_FOUND_IN_REGISTRY"; //NON-NLS
	public final static String DRIVER_CLASS_NOT_FOUND = "DRIVER_CLASS_NOT_FOUND"; //NON-NLS
	public final static String UNABLE_TO_DELETE_DRIVER_INFO = "UNABLE_TO_DELETE_DRIVER_INFO"; //NON-NLS
	public final static String ERROR_IN_LOADING_REGISTRY = "ERROR_IN_LOADING_REGISTRY"; //NON-NLS
	public final static String ERROR_IN_STORING_REGISTRY = "ERROR_IN_STORING_REGISTRY"; //NON-NLS
	
	public final static String  BOM_HANDLING_ERROR = "BOM_HANDLING_ERROR";
	
}
