/*
 * Holds the fixed values the parser classes share: integer codes for property type conversion,
 * status codes for property validation results, the names the parser looks for in definition
 * documents, and directory and file names for engine configuration. Every member is a static final
 * constant and the class cannot be instantiated, so members are reached only through the class
 * name. Each constant is a compile-time constant, so the Java compiler copies its value into the
 * classes that use it, and a changed value reaches those classes only when they are recompiled as
 * well.
 */
package com.lanronia.dt.shared.parser;

/**
 * 
 * Constants class holds various constants used by the parser related classes, interfaces.
 * 
 * 
 */
public class Constants {
	/* Used for property type conversion */
	public static final int BOOLEAN = 1;
	/**
	 * The four type codes run from 1 to 4 and are distinct, so an int left at its default of 0
	 * matches none of them.
	 */
	public static final int INTEGER = 2;
	public static final int DECIMAL = 3;
	public static final int STRING = 4;

	/**
	 * These prefixes stay private and are only joined onto the codes below, so each public code
	 * carries its severity as text at its start.
	 */
	private static final String INFO = "INFO_";
	private static final String WARNING = "WARNING_";
	private static final String ERROR = "ERROR_";

	/* General status codes */
	public static final String CONSTR_FILE_MISSING = ERROR + "PVF001";
	/**
	 * Each code is the severity prefix followed by the code text, so ERROR + "PVF001" above gives
	 * "ERROR_PVF001" and INFO + "PVF004" gives "INFO_PVF004".
	 */
	public static final String CONSTR_PARSING_FAILED = ERROR + "PVF002";
	public static final String DEFAULT_VALUE_SET = INFO + "PVF004";
	public static final String NO_DEFAULT_VALUE_SET = INFO + "PVF005";
	public static final String NOT_OPTIONAL_PROP = ERROR + "PVF006";
	public static final String INVALID_DATATYPE = ERROR + "PVF007";
	public static final String NOT_IN_ALLOWED_SET = ERROR + "PVF008";
	public static final String MIN_CHECK_FAILED = ERROR + "PVF009";
	public static final String MAX_CHECK_FAILED = ERROR + "PVF010";
	public static final String PROPERTY_VALIDATED = INFO + "PVF013";
	public static final String VALIDATOR_CREATION_FAILED = ERROR + "PVF014";
	public static final String NOT_PROPER_VALIDATOR = ERROR + "PVF015";
	public static final String VALIDATOR_NOT_FOUND = ERROR + "PVF016";
	public static final String PATTERN_CHECK_FAILED = ERROR + "PVF017";
	public static final String PATTERN_NOT_SPECIFIED = ERROR + "PVF018";
	public static final String PATTERN_FILE_READ_ERR = ERROR + "PVF019";
	public static final String NOT_RUNTIME_PROP = ERROR + "PVF020";
	public static final String RUNTIME_PROPS = INFO + "PVF021";
	public static final String EXPR_EVAL_WARNING = WARNING + "PVF022";
	public static final String CUSTOM_VALIDATOR_FAILURE = ERROR + "PVF023";
	public static final String PROPERTY_NOT_ENCRYPTED = WARNING + "PVF024";



	/**
	 * This is a fully qualified class name held as a plain string, so renaming or moving that
	 * class is not checked by the compiler here.
	 */
	public static final String CUSTOM_VALIDATOR_CLASS = "com.lanronia.dt.agent.propvalidator.CustomValidator";

	/**
	 * The names below are spelled exactly as they stand, upper and lower case included, so
	 * changing one changes the text that the parser code compares against.
	 */
	public static final String DTCOMPONENT = "DTComponentCapability";
	public static final String CUSTOM_VALIDATOR = "CustomValidator";
	public static final String NAME = "name";
	public static final String ROOT_PROP_GROUP = "RootPropertyGroup";
	public static final String PROP_GROUP = "PropertyGroup";
	public static final String REQUIRED = "required";
	public static final String ENCRYPTION_REQUIRED = "encryptionRequired";
	public static final String INTERNAL = "internal";
	public static final String RUNTIME = "runtime";
	public static final String PRE_PROCESS = "preprocess";
	public static final String IMPACT_ANALYSIS = "impAnalysisQualifier";
	public static final String TRIM = "trim";
	public static final String BASE = "base";
	public static final String DEFAULT = "default";
	public static final String PROPERTY = "Property";
	public static final String INCLUDE_GROUP = "IncludeGroup";
	public static final String RESTRICTION = "Restriction";
	public static final String DISPLAY_STRING = "DisplayString";
	public static final String HIDE_DISPLAY = "hideDisplay";
	public static final String MIN = "Min";
	public static final String MAX = "Max";
	public static final String OPTION = "Option";
	public static final String VALUE = "value";
	public static final String COMPNAME = "ComponentName";
    public static final String COMPCLASS = "ComponentClass";
    public static final String COMPJARFILE = "ComponentJarFile";
	public static final String DESCRIPTION = "Description";
	public static final String MAXINPUT = "MaxInput";
	public static final String MININPUT = "MinInput";
	public static final String MAXOUTPUT = "MaxOutput";
	public static final String MINOUTPUT = "MinOutput";
	public static final String CUSTOM_COMPONENT = "CustomComponent";
	public static final String PRE_PROCESS_PROPERTY = "$PRE_PROCESS_PROPERTY";
	public static final String PATTERN = "Pattern";
	public static final String PROP_LIKE = "PropertyLike";
	public static final String XVALUES = "x-values";
	public static final String YVALUES = "y-values";
	/**
	 * These two strings open and close a column reference, so a name such as x becomes "[x]" when
	 * the two are joined around it.
	 */
	public static final String COLUMN_LEFT_ESC = "[";
	public static final String COLUMN_RIGHT_ESC = "]";

    /**
     * PDDManager builds its capability path from its own "capability" literal rather than from
     * this constant, so changing this value does not move that path.
     */
    public static final String DT_CAPABILITY_DIR = "capability";  
    public static final String DT_DTD_DIR = "dtd";
    public static final String DT_CONFIG_DIR = "config";
    public static final String DT_COMPONENT_REGISTRY_FILE = "DTComponentRegistry.xml";
    public static final String DT_TRANSFORMER_REGISTRY_FILE = "TransformerRegistry.xml";
    /**
     * DTD_DIR and DT_DTD_DIR hold the same text but are separate constants, so changing one leaves
     * the other as it is.
     */
    public static final String DTD_DIR = "dtd";   
    public static final String DT_ENGINE_PROPERTIES_FILE = "DTEngine.properties";

	/**
	 * The private constructor stops the class from being instantiated, so its members are used
	 * only as static constants.
	 */
	private Constants() {

	}

}
