/*
 * Collects shared strings for building XML text: parser and DOM class names, feature identifiers,
 * markup pieces, separators and time unit labels.
 */
package com.lanronia.dt.console.communication.common;

public class UtilConstants {
	/**
	 * Xerces class names. Unlike the other entries these two are not final, so they can be
	 * reassigned at run time.
	 */
	public static String SAX_PARSER = "org.apache.xerces.parsers.SAXParser";
	public static String DOM_IMPLEMENTER = "org.apache.xerces.dom.DocumentImpl";
	public static final String VALIDATION_FEATURE = "http://xml.org/sax/features/validation";
	public static final String SCHEMA_VALIDATION_FEATURE = "http://apache.org/xml/features/validation/schema";
	
	public static final String PI_START = "<?";
	public static final String PI_END = "?>";
	private static String defaultEnc = "ISO-8859-1"; 
	/**
	 * Both must stay declared above PI, which reads them during class initialisation.
	 */
	private static String enc = System.getProperty("file.encoding");
	/**
	 * The encoding is the JVM's file.encoding only when that equals UTF-8 ignoring case, kept in
	 * its own spelling, so 'utf-8' yields encoding="utf-8". Any other or missing value yields
	 * ISO-8859-1.
	 */
	public static final String PI = PI_START + "xml version=\"1.0\" encoding=\"" + ((enc != null && enc.equalsIgnoreCase("UTF-8")) ? enc : defaultEnc) + "\"" + PI_END ;
	
	public static final String TAG_OPEN = "<";
	public static final String TAG_CLOSE = ">";
	
	public static final String FILE_PROTOCOL = "file:///";
	public static final String DOCTYPE_DEFINITION = "!DOCTYPE";
	public static final String DT_COMP_CAPABILITY_DEFINITION = "DTComponentCapability";
	public static final String NO_NAMESPACE_SCHEMALOCATION_DEFINITION = "noNamespaceSchemaLocation";
	public static final String SQ_BRACKET_OPEN = "[";
	public static final String SQ_BRACKET_CLOSE = "]";
	public static final String SINGLE_SPACE = " ";
	public static final String PUBLIC = "PUBLIC";
	public static final String SYSTEM = "SYSTEM";
	public static final String ATTACH_NAME_SEPARATOR = "_$$";
	public static final String ENTITY_START = "<!ENTITY";
	public static final String QUOTE = "\"";
	public static final String GT = ">";
	public static final String FWD_SLASH = "/";
	public static final String BACK_SLASH = "\\";
	public static final String XML_ENCODING = "UTF-8";
	
	public static final String MINUTES = "MINUTES";
	public static final String SECONDS = "SECONDS";
	public static final String MSEC = "MSEC";
	
	public static final String THREAD_SEPARATOR = "/";
}
