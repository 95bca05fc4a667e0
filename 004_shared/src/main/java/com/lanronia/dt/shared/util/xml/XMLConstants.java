package com.lanronia.dt.shared.util.xml;

/**
 * This class contains the constants used in the XML parsers used
 * within the engine framework.Please try to add new Constants in the
 * appropriate place within this class.
 */
public class XMLConstants
{	
	/**********************************************************************************
	 * Constants for configuration
	 **********************************************************************************/
	
	/**
	 * The SAX parser implementation class name
	 */
	public static String SAX_PARSER					=	"org.apache.xerces.parsers.SAXParser";
	
	/**
	 * The DOM document implementation class name
	 */
	public static String DOM_IMPLEMENTER		=		"org.apache.xerces.dom.DocumentImpl";
		
	/**********************************************************************************
	 * Common XML constants
	 **********************************************************************************/
	/**
	 * The String " "
	 */
	public static final String SINGLE_SPACE							=		" ";
	
	/**
	 * The String "<"
	 */
	public static final String TAG_OPEN								=		"<";

	/**
	 * The String ">"
	 */
	public static final String TAG_CLOSE							=		">";
	
	/**
	 * The String "\\"
	 */
	public static final String BACK_SLASH							=		"\\";
	
	/**
	 * The String "/"
	 */
	public static final String FWD_SLASH							=		"/";
	
	
	/**
	 * The String "\""
	 */
	public static final String SINGLE_QUOTE							=		"\"";
	
	/**
	 * The String "\""
	 */
	public static final String QUOTE								=		"\"";
	
	/**
	 * The String "]"
	 */
	public static final String SQ_BRACKET_CLOSE						=		"]";
	
	/**
	 * The String "["
	 */
	public static final String SQ_BRACKET_OPEN						=		"[";
	
	/**
	 * The String "<?"
	 */
	public static final String PI_START								=		"<?";
	
	/**
	 * The String "?>"
	 */
	public static final String PI_END								=		"?>";
	
	/**
	 * The String "PUBLIC"
	 */
	public static final String PUBLIC								=		"PUBLIC";
	
	/**
	 * The String "SYSTEM"
	 */
	public static final String SYSTEM								=		"SYSTEM";
	
	/**
	 * The String "!DOCTYPE"
	 */
	public static final String DOCTYPE_DEFINITION					=		"!DOCTYPE";
	
	/**
	 * The String "&lt;!ENTITY"
	 */
	public static final String ENTITY_START							=		"<!ENTITY";
	
	/**
	 * The String "file:///"
	 */
	public static final String FILE_PROTOCOL						=		"file:///";
	
	/**
	 * The String "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	 */
	public static final String PI									=		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	/**
	 * The string UTF-8
	 */
	public static final String XML_ENCODING							=		"UTF-8";
	
	/**
	 * The String "noNamespaceSchemaLocation"
	 */
	public static final String NO_NAMESPACE_SCHEMALOCATION_DEFINITION	=		"noNamespaceSchemaLocation";
	
	/**********************************************************************************
	 * Constants for Base and Custom DTD and DTComponent definition files
	 **********************************************************************************/
	
	/**
	 * The String "DTDInfo"
	 */
	public static final String DTD_INFO										=		"DTDInfo";
	
	/**
	 * The String "CommandInfo"
	 */
	public static final String COMMAND_INFO_FOR_REGISTRY					=		"CommandInfo";
	
	/**
	 * The String "MapInfo"
	 */
	public static final String MAP_INFO_FOR_REGISTRY						=		"MapInfo";
		
	/**
	 * The String "CommandName"
	 */
	public static final String COMMAND_NAME_FOR_REGISTRY					=		"CommandName";	

	
	/**
	 * The String "CommandType"
	 */
	public static final String COMMAND_TYPE_FOR_REGISTRY					=		"CommandType";	

	
	/**
	 * The String "FileName"
	 */
	public static final String DTD_FILE_NAME_FOR_REGISTRY					=		"FileName";	

	/**
	 * The String "BaseDTDInfo"
	 */
	public static final String BASE_DTD_INFO								=		"BaseDTDInfo";
	
	/**
	 * The String "ClientDTDHome"
	 */
	public static final String CLIENT_DTD_HOME								=		"ClientDTDHome";
	
	/**
	 * The String "ServerDTDHome"
	 */
	public static final String SERVER_DTD_HOME								=		"ServerDTDHome";
	
	
	
	/**
	 * The String "Transformer"
	 */
	public static final String TRANSFORMER									=		"Transformer";
	
	/**
	 * The String "Name"
	 */
	public static final String TRANS_NAME									=		"Name";
	
		
	/**
	 * The String "ClientID"
	 */
	public static final String CLIENT_ID									=		"ClientID";

	/**
	 * The String "ClientType"
	 */
	public static final String CLIENT_TYPE									=		"ClientType";
	
	/**
	 * The String "DTComponentCapability"
	 */
	public static final String DT_COMP_CAPABILITY_DEFINITION				=		"DTComponentCapability";	
	
	/**
	 * The String "TransformerAPI"
	 */
	public static final String TRANS_API_FILE								=		"TransformerAPI";
	
	/**
	 * The String "DTComponentInfo"
	 */
	public static final String DTCOMP_INFO									=		"DTComponentInfo";
	
	/**
	 * The String "Name"
	 */
	public static final String DTCOMP_INFO_NAME								=		"Name";
	
	/**
	 * The String "CapabilityFile"
	 */
	public static final String DTCOMP_INFO_CAPABILITY_FILE					=		"CapabilityFile";	
	
	/**
	 * The String "CustomComponent"
	 */
	public static final String DTCOMP_INFO_CUSTOM_COMPONENT					=		"CustomComponent";
	
	/**
	 * The String "DisplayString"
	 */
	public static final String DTCOMP_INFO_DISPLAY_NAME						=		"DisplayString";
	
	/**
	 * The String "BootstrapInfo"
	 */
	public static final String BOOTSTRAP_INFO								=		"BootstrapInfo";	
	
	/**********************************************************************************
	 * Common constants used in Input to Engine Server
	 **********************************************************************************/
	
	/**
	 * The String "ServerName"
	 */
	public static final String SERVER_NAME									=		"ServerName";		
	
	/**********************************************************************************
	 * Common constants used in input and output 
	 **********************************************************************************/
	
	/**
	 * The String "MetaData"
	 */
	public static final String METADATA								=		"MetaData";
	
	/**
	 * The String "Command"
	 */
	public static final String COMMAND								=		"Command";
								
	/**
	 * The String "Name"
	 */
	public static final String COMMAND_NAME							=		"Name";
	
	/**
	 * The String "Type"
	 */
	public static final String COMMAND_TYPE							=		"Type";
	
	/**
	 * The String "Version"
	 */
	public static final String COMMAND_VERSION						=		"Version";
	 
	/**
	 * The String "Header"
	 */
	public static final String COMMAND_HEADER						=		"Header";	
	
	/**
	 * The String "MessageID"
	 */
	public static final String MESSAGE_ID							=		"MessageID";
	
	/**********************************************************************************
	 * Common constants used in output from Engine Server
	 **********************************************************************************/
	
	/**
	 * The String "Ack"
	 */
	public static final String ACK									=		"Ack";
	
	/**
	 * The String "Status"
	 */
	public static final String ACK_STATUS							=		"Status";
	
	/**
	 * Status
	 */
	public static final String STATUS								=		"Status";
	
	/**
	 * The String "Error"
	 */
	public static final String ERROR								=		"Error";
		
	/**
	 * The String "ErrorCode"
	 */
	public static final String ERROR_CODE							=		"ErrorCode";	
	
	/**
	 * The String "ErrorMessage"
	 */
	public static final String ERROR_MESSAGE						=		"ErrorMessage";
	
	/**
	 * The String "ErrorInfo"
	 */
	public static final String ERROR_INFO							=		"ErrorInfo";	

	/**********************************************************************************
	 * Constants pertaining to the boot strap source
	 **********************************************************************************/
	
	/**
	 * The String "Bootstrap"
	 */
	public static final String BOOTSTRAP							=		"Bootstrap";
	


	
	/**********************************************************************************
	 * Constants pertaining to the Transformer Registry
	 **********************************************************************************/
	
	
	/**
	 * The string SCHEMA_VALIDATION_FEATURE constant.
	 */
	public static final String SCHEMA_VALIDATION_FEATURE	 =		"http://apache.org/xml/features/validation/schema";
	
	/**
	 * The string VALIDATION_FEATURE constant.
	 */
	public static final String VALIDATION_FEATURE	 =		"http://xml.org/sax/features/validation";
	
	
	/**
	 * The string NO_VALUE_CHANGE 
	 */
	public static final String NO_VALUE_CHANGE	 =		"NoValueChange";
	
	
	/**********************************************************************************
	 * Constants used with command IDs
	 **********************************************************************************/
	
		
	/**
	 * The String "ID"
	 */
	public static final String COMMAND_ID							=		"ID";	
		
	/**********************************************************************************
	 * Common constants used in Command List to Engine Server
	 **********************************************************************************/

	/**
	 * The constant string "CommandList"
	 */
	public static final String COMMAND_LIST							=		"CommandList";		
	
	/**
	 * The constant string "CommandListHeader"
	 */
	public static final String COMMAND_LIST_HEADER					=		"CommandListHeader";
		
	
	/**
	 * The String "ControlCommand"
	 */
	public static final String CONTROL_COMMAND						=		"ControlCommand";	


	/**
	 * The String "MSEC"
	 */
	public static final String MSEC									=		"MSEC";	

	/**
	 * The String "SECONDS"
	 */
	public static final String SECONDS								=		"SECONDS";		

	/**
	 * The String "MINUTES"
	 */
	public static final String MINUTES								=		"MINUTES";	
	
	/**
	 * The string to denote attachment
	 */
	public static final String ATTACH_NAME_SEPARATOR				=		"_$$";		
	
	/**
	 * The string ">"
	 */
	public static final String	GT															=		">";	
	
	/**
	 * The value equals the constant's own name.
	 */
	public static final String NULL_INPUT_STRING				=		"NULL_INPUT_STRING";
	
	/**
	 * The String "/"
	 */
	public static final String THREAD_SEPARATOR							=		"/";	
	
	/**********************************************************************************
	 * Command Names for Server Commands
	 **********************************************************************************/
	public static final String DATA								=		"Data";
	/**********************************************************************************
	 * Command Names to Server
	 **********************************************************************************/
	/**
	 * The constant string "RequestCommand"
	 */
	public static final String REQUEST_COMMAND							=		"RequestCommand";
	
	/**
	 * Same text as COMMAND_TYPE; changing one does not change the other.
	 */
	public static final String DATA_TYPE								=		"Type";
	
	/**
	 * Same text as ERROR_CODE; changing one does not change the other.
	 */
	public static final String PACKET_ERROR_CODE					=		"ErrorCode";

}
