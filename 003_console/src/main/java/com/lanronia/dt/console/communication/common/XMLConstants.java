/*
 * Collects string constants for XML: element names grouped by area, and markup fragments including
 * an XML declaration built from the JVM's file encoding. Several constants share one text value,
 * so code that compares by text cannot tell them apart.
 */
package com.lanronia.dt.console.communication.common;

public class XMLConstants {
	
	/**
	 * Holds the same text as ERROR_CODE, so either constant matches the same name.
	 */
	public final static String PACKET_ERROR_CODE = "ErrorCode";	
	
	public final static String STATUS					= "Status";
	public final static String ERROR_CODE				= "ErrorCode";
	public final static String DATA						= "Data";	
	public final static String INTERNAL_SOCKET			= "InternalSocket";
	
	public final static String METADATA					= "MetaData";
	public final static String NO_VALUE_CHANGE			= "NoValueChange";
	
	public final static String REQUEST_COMMAND	= "RequestCommand";
	/**
	 * Shares the text Type with COMMAND_TYPE.
	 */
	public final static String DATA_TYPE 	= "Type";
	public final static String ERROR 		= "Error";

	public final static String DTCOMP_INFO 					= "DTComponentInfo";
	/**
	 * Name is also the value of TRANS_NAME and COMMAND_NAME.
	 */
	public final static String DTCOMP_INFO_NAME				= "Name";
	public final static String DTCOMP_INFO_CAPABILITY_FILE	= "CapabilityFile";

	public final static String ERROR_INFO 	= "ErrorInfo";
	
	public final static String TRANSFORMER  = "Transformer";
	public final static String TRANS_NAME	= "Name";
	public final static String TRANS_API_FILE = "TransformerAPI";
	
	public final static String COMMAND_INFO_FOR_REGISTRY				= "CommandInfo";
	public final static String MAP_INFO_FOR_REGISTRY					= "MapInfo";
	public final static String COMMAND_NAME_FOR_REGISTRY 				= "CommandName";
	public final static String COMMAND_TYPE_FOR_REGISTRY				= "CommandType";
	public final static String DTD_FILE_NAME_FOR_REGISTRY				= "FileName";
	
	//Bootstrap Constants
	public final static String BOOTSTRAP				= "Bootstrap";
	/**
	 * Part of the bootstrap group together with BOOTSTRAP above.
	 */
	public final static String BOOTSTRAP_INFO			= "BootstrapInfo";
	public final static String SERVER_DTD_HOME			= "ServerDTDHome";
	public final static String DTD_INFO					= "DTDInfo";
	public final static String BASE_DTD_INFO			= "BaseDTDInfo";
	
	//XML markup constants
	public static final String PI_START = "<?";
	public static final String PI_END = "?>";
	/**
	 * enc and defaultEnc must stay above PI, which reads them when the class is initialised.
	 */
	private static String defaultEnc = "ISO-8859-1"; 
	private static String enc = System.getProperty("file.encoding");   
	/**
	 * Same rule as UtilConstants.PI: UTF-8 in any case is copied as written, while anything else,
	 * or no file.encoding at all, gives ISO-8859-1. For example, 'UTF8' without a hyphen also
	 * falls back to ISO-8859-1.
	 */
	public static final String PI = PI_START + "xml version=\"1.0\" encoding=\"" + ((enc != null && enc.equalsIgnoreCase("UTF-8")) ? enc : defaultEnc) + "\"" + PI_END ;	
	public static final String TAG_OPEN = "<";
	public static final String TAG_CLOSE = ">";
	public static final String DOCTYPE_DEFINITION = "!DOCTYPE";
	public static final String SQ_BRACKET_OPEN = "[";
	public static final String SQ_BRACKET_CLOSE = "]";
	/**
	 * ErrorMessage is distinct from ERROR_INFO and ERROR, which hold ErrorInfo and Error.
	 */
	public static final String ERROR_MESSAGE = "ErrorMessage";
	public static final String SINGLE_QUOTE = "\"";

	public final static String COMMAND_LIST 									= "CommandList";
	
	public final static String MESSAGE_ID										= "MessageID";
	
	public final static String COMMAND_LIST_HEADER 								= "CommandListHeader";
	
	public final static String SERVER_NAME										= "ServerName";
	
	public final static String CLIENT_TYPE										= "ClientType";
	
	public final static String CLIENT_DTD_HOME									= "ClientDTDHome";
	
	public final static String CLIENT_ID										= "ClientID";

	public final static String COMMAND				 							= "Command";
	
	public final static String COMMAND_HEADER 									= "Header";
	
	public final static String COMMAND_VERSION 									= "Version";
	
	public final static String COMMAND_TYPE 									= "Type";
	
	/**
	 * ID is in capitals, unlike MESSAGE_ID and CLIENT_ID, which hold MessageID and ClientID.
	 */
	public final static String COMMAND_ID 										= "ID";
	
	public final static String COMMAND_NAME 									= "Name";
	
	public final static String ACK 												= "Ack";
	
	/**
	 * Status is also the value of STATUS.
	 */
	public final static String ACK_STATUS 										= "Status";
	
	public final static String CONTROL_COMMAND 									= "ControlCommand";
}
