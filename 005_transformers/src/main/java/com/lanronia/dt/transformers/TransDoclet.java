package com.lanronia.dt.transformers;

import com.lanronia.dt.transformers.string.Replace;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;
import com.sun.javadoc.Type;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Properties;

/**
 * Transformations Doclet
 */
public class TransDoclet {
	private static File xmlGeneratorFile = null;

	private static Replace replaceUtil = null;

	private static String qualifiedClassName = null;

	private static File categoryFile = null;

	private static String categoryName = null;

	private static String dt_home = null;

	private static Properties propertyFile = null;

	private static File transPropDefFile = null;

	private static boolean defaultTagFound = false;

	private static boolean isMultiInstance = false;

	private static String transformerType = null;

	private static HashSet packageSet;

	private static Exception docletException = null;

	/**
	 * Entry point called by the javadoc tool. This method parses the transformer
	 * class file to generate the corresponding transformer XML defination. The
	 * generated XML defination is stored under DT_HOME/capability folder. The
	 * public methods of the transformer are written as entries to the category
	 * file.
	 * 
	 * @param root - javadoc root document
	 * @return true on success; otherwise the exception is available through
	 *         getLastDocletException()
	 */
	public static boolean start(RootDoc root) {
		boolean status = true;
		XMLGenerator generator = null;
		// Reset so that cleanup never touches the XML file of an earlier run in the same JVM.
		xmlGeneratorFile = null;
		try {
			ClassDoc[] classes = root.classes();
			// Only the first class of the run is documented; any further classes are ignored.
			if (classes.length == 0) {
				throw new Exception("The specified source does not contain a valid Java class file.");
			}
			// replace() uses replaceUtil, so it has to be set before any text is escaped.
			replaceUtil = new Replace();
			if (!initOptions(root.options())) {
				throw new Exception("Insufficient options specified.");
			}
			// All checks run before getXMLGeneratorForPackage, so invalid input leaves the
			// existing XML file where it is.
			if (!isValidTransformationFile(classes[0])) {
				throw new Exception("The specified source is not a valid "
						+ "Transformation file. Should extend com.lanronia.dt.transformers.AbsTransformer.");
			}
			qualifiedClassName = classes[0].qualifiedName();
			generator = getXMLGeneratorForPackage(qualifiedClassName, dt_home);
			generateDoc(classes[0], generator);
		} catch (Exception e) {
			// On any failure the previous XML file is restored. The category file may already have
			// been changed by then.
			status = false;
			docletException = e;
			cleanup(generator);
		}
		return status;
	}

	/**
	 * Used by the javadoc API, don't remove it.
	 * 
	 * @param option -
	 *          Values of this javadoc option.
	 * @return Number of tokens to be used for this option from the token list.
	 */
	public static int optionLength(String option) {
		// Every option, known or not, takes exactly one value, so initOptions can always read
		// options[i][1].
		return 2;
	}

	private static boolean isValidTransformationFile(ClassDoc c) {
		ClassDoc expectedBaseClass = c
				.findClass("com.lanronia.dt.transformers.AbsTransformer");

		// A null from findClass means the base class could not be found, and the source is
		// rejected.
		if ((expectedBaseClass != null) && c.subclassOf(expectedBaseClass)) {
			return true;
		}
		return false;
	}

	private static void cleanup(XMLGenerator generator) {
		if (generator != null) {
			generator.close();
		}
		// xmlGeneratorFile is set only after the old file was moved to .bak. This deletes the
		// partial output and moves the backup back; with no backup the file is simply gone.
		if (xmlGeneratorFile != null && xmlGeneratorFile.exists()) {
			xmlGeneratorFile.delete();
			new File(xmlGeneratorFile.getPath() + ".bak").renameTo(xmlGeneratorFile);
		}
	}

	public static String getQualifiedClassName() {
		return qualifiedClassName;
	}

	public static Exception getLastDocletException() {
		return docletException;
	}

	/**
	 * Load category related properties into a perticular buffer. This information
	 * is used to check whether a transformer method is already categorized.
	 * 
	 * @param categoryFile
	 * @throws IOException
	 */
	public static Properties loadProperties(File categoryFile) throws IOException {
		Properties p = new Properties();
		BufferedReader reader = new BufferedReader(new FileReader(categoryFile));
		// packageSet is rebuilt on every load.
		packageSet = new HashSet();
		String line = null;
		while ((line = reader.readLine()) != null) {
			// The last '=' splits key and value, so a key may contain '='. The key is trimmed and
			// the value is not. Lines starting with #, empty lines and lines without '=' are
			// skipped.
			int separatorIndex = line.lastIndexOf("=");
			if (!line.startsWith("#") && line.length() != 0 && separatorIndex != -1) {
				p.put(line.substring(0, separatorIndex).trim(), line
						.substring(separatorIndex + 1));
				String s = getPackageName(line);
				packageSet.add(s);
			}
		}
		reader.close();
		return p;
	}

	private static String getPackageName(String s) {
		// For example, "com.x.T.m(int a)=Cat" gives "com.x.T": the last '.' before '(' ends the
		// class name. Without '(', the last '.' of the whole line is used.
		int idx = s.indexOf("(");
		return s.substring(0, s.lastIndexOf(".", idx == -1 ? s.length() : idx));
	}

	/**
	 * Loads the document options specified for javadoc.
	 * 
	 * @param options -
	 *          Documentation options
	 * @return - boolean indicating the status of processing
	 * @throws Exception -
	 *           Throws a general exception if there is any issue in reading the
	 *           documentation option parameters
	 */
	private static boolean initOptions(String[][] options) throws Exception {
		// Static state is reset so values from an earlier run do not carry over.
		categoryName = dt_home = transformerType = null;
		categoryFile = transPropDefFile = null;
		propertyFile = null;
		isMultiInstance = false;
		// Option names are case-insensitive, and a repeated option overrides the earlier one.
		for (int i = 0; i < options.length; i++) {
			if (options[i][0].equalsIgnoreCase("-categoryName")) {
				categoryName = options[i][1];
			}
			else if (options[i][0].equalsIgnoreCase("-categoryFile")) {
				categoryFile = new File(options[i][1]);
				// A missing category file is allowed. propertyFile then stays null and every
				// method counts as new.
				if (categoryFile.exists()) {
					try {
						propertyFile = loadProperties(categoryFile);
					} catch (IOException ioe) {
						throw new Exception("Error loading category file, as properties.");
					}
				}
			}
			else if (options[i][0].equalsIgnoreCase("-dt_home")) {
				dt_home = options[i][1];
			}
			else if (options[i][0].equalsIgnoreCase("-propsFile")) {
				String transPropDef = options[i][1];
				// An empty value means there is no properties file; a named file must exist.
				if (transPropDef.length() > 0) {
					transPropDefFile = new File(transPropDef);
					if (!transPropDefFile.exists()) {
						throw new FileNotFoundException(transPropDef);
					}
				}
				else {
					transPropDefFile = null;
				}
			}
			else if (options[i][0].equalsIgnoreCase("-isMultiInstance")) {
				// Anything but "true", in any case, gives false.
				isMultiInstance = Boolean.valueOf(options[i][1]).booleanValue();
			}
			else if (options[i][0].equalsIgnoreCase("-transformerType")) {
				transformerType = options[i][1];
			}
		}
		// -categoryName, -categoryFile and -dt_home are mandatory; the other options have
		// defaults.
		if (categoryName != null && categoryFile != null && dt_home != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the instance of the XMLGenerator that writes the capability XML
	 * file of the class under DT_HOME/capability. An existing file is kept as
	 * a .bak backup.
	 * 
	 * @param name -
	 *          Qualified name of the class
	 * @param dtHome -
	 *          Value of DT_HOME
	 * @return XMLGenerator -
	 * @throws Exception -
	 *           General exception thrown in case an error with file is
	 *           encountered
	 */
	private static XMLGenerator getXMLGeneratorForPackage(
			String name, String dtHome)
			throws Exception {
		PrintWriter out = null;
		// For example, home H and class com.x.T give H/capability/com.x.T.xml, backed up as
		// com.x.T.xml.bak.
		StringBuffer xmlFilePath = new StringBuffer(dtHome);
		xmlFilePath.append(File.separator);
		xmlFilePath.append("capability");
		xmlFilePath.append(File.separator);
		xmlFilePath.append(name + ".xml");
		File newFile = new File(xmlFilePath.toString());
		File tempFile = new File(xmlFilePath.toString() + ".bak");
		// An older .bak is deleted first because renameTo onto an existing file can fail.
		if (newFile.exists()) {
			if (tempFile.exists()) {
				tempFile.delete();
			}
			newFile.renameTo(tempFile);
		}
		// From here on, cleanup deletes this file on failure. The capability folder is not created
		// here, so FileWriter fails if it is missing.
		xmlGeneratorFile = newFile;
		out = new PrintWriter(new FileWriter(xmlGeneratorFile));
		return new XMLGenerator(out, dtHome);
	}

	/**
	 * Writes the XML capability document of the class and updates the category
	 * file with its public methods.
	 * 
	 * @param classes -
	 *          ClassDoc
	 * @param generator -
	 *          XMLGenerator
	 * @throws Exception -
	 */
	private static void generateDoc(ClassDoc classes,
			XMLGenerator generator) throws Exception {
		generator.startDocument();
		generator.putDocTypeStatement();
		generator.startElement("javadoc");
		generator.closeTag();
		generator.startElement("class");
		generator.addAttribute("name", classes.qualifiedName());
		if (classes.isPublic()) {
			generator.addAttribute("access", "public");
		}
		else {
			generator.addAttribute("access", "package");
		}
		generator.closeTag();
		/*
		 * Put the classTags defination
		 */
		generator.startElement("doc");
		generator.closeTag();
		String classComment = classes.commentText();
		classComment = replace(classComment);
		generator.addPCData(classComment);
		generator.endElement("doc");
		/*
		 * Fetch the constructor for the transform
		 */
		ConstructorDoc[] constructors = classes.constructors();
		if (constructors.length == 0) {
			throw new Exception("No constructor found.");
		}
		defaultTagFound = false;
		/*
		 * First loop, detect the default tag, could appear anywhere
		 */
		for (int j = 0; j < constructors.length; j++) {
			Tag[] tags = constructors[j].tags("@defaulttag");
			if (tags.length > 0) {
				defaultTagFound = true;
				break;
			}
		}
		// Only a public no-argument constructor counts. It is required only for PROPERTYFUNCTION.
		boolean emptyConstructorFound = false;
		for (int i = 0; i < constructors.length; i++) {
			if (constructors[i].isPublic()) {
				Parameter[] p = constructors[i].parameters();
				if (p.length == 0) {
					emptyConstructorFound = true;
				}
			}
		}
		if (!emptyConstructorFound) {
			if ("PROPERTYFUNCTION".equalsIgnoreCase(transformerType)) {
				throw new Exception("Expecting an empty constructor: public "
						+ constructors[0].name() + "()"
						+ ". It is required for a transformer of type: "
						+ "PROPERTYFUNCTION");
			}
		}
		for (int j = 0; j < constructors.length; j++) {
			if (constructors[j].isPublic()) {
				generator.startElement("constructor");
				generator.addAttribute("name", constructors[j].name());
				generator.addAttribute("access", "public");
				generator.closeTag();
				generator.startElement("doc");
				generator.closeTag();
				String methodComment = constructors[j].commentText();
				methodComment = replace(methodComment);
				generator.addPCData(methodComment);
				putJavaDocParamTag(constructors[j], generator);
				putJavaDocThrowsTag(constructors[j], generator);
				// Once a default tag is known, only constructors that carry @defaulttag emit it.
				// Otherwise insertDefaultTag may set defaultTagFound, and later constructors then
				// emit none.
				if (defaultTagFound) {
					Tag[] tags = constructors[j].tags("@defaulttag");
					if (tags.length > 0) {
						putSingleElement(tags[0].text(), generator, "defaulttag");
					}
				}
				else {
					insertDefaultTag(constructors[j], generator);
				}
				generator.endElement("doc");
				putParameters(constructors[j], generator);
				putThrowsException(constructors[j], generator);
				generator.endElement("constructor");
			}
		}
		// No public constructor matched the expected signature. The message names the signature
		// that the -propsFile and -isMultiInstance options require; PROPERTYFUNCTION types are
		// exempt.
		if (!defaultTagFound) {
			if (!"PROPERTYFUNCTION".equalsIgnoreCase(transformerType)) {
				if (transPropDefFile != null) {
					if (isMultiInstance) {
						throw new Exception("Expecting a constructor: public "
								+ constructors[0].name() + "(" +
								"com.lanronia.dt.common.DTRowset p1, " +
								"com.lanronia.dt.common.DTComponent p2, " +
								"java.lang.String p3)");
					}
					else {
						throw new Exception("Expecting a constructor: public "
								+ constructors[0].name() + "(" +
								"com.lanronia.dt.common.DTRowset p1, " +
								"com.lanronia.dt.common.DTComponent p2)");
					}
				}
				else {
					throw new Exception("Expecting a constructor: public "
							+ constructors[0].name() + "(" +
							"com.lanronia.dt.common.DTRowset p1)");
				}
			}
		}
		/* Get methods defined by Javadoc for this class */
		MethodDoc[] methods = classes.methods();
		// This counts all returned methods, but only the public ones are written below.
		if (methods.length == 0) {
			throw new Exception("No public method found. Execution will not proceed.");
		}
		/* Sort the methods based on the method names */
		Arrays.sort(methods, new Comparator() {
			public int compare(Object obj1, Object obj2) {
				return (((MethodDoc) obj1).name())
						.compareTo(((MethodDoc) obj2).name());
			}
		});
		String qMethod = null;
		/*
		 * Temporary file to write category and method information. The same can be
		 * used to automatically update the category file.
		 */
		File tempFile = File.createTempFile("transUpdate", ".tmp", categoryFile.getAbsoluteFile().getParentFile());
		// Created beside the category file so it can later be renamed into place.
		BufferedWriter filewriter = new BufferedWriter(new FileWriter(tempFile));
		/*
		 * Do I have to update/append this class to the category file?
		 */
		boolean updateAction = false;
		/*
		 * Escape the category name to be made compatible with the XML we generate
		 */
		String htmlCategoryName = replace(categoryName);
		int j = methods.length;
		while (--j >= 0) {
			if (methods[j].isPublic()) {
				qMethod = constructQualifiedMethod(methods[j],
						qualifiedClassName);
				// One existing entry is enough to remove all entries of the class before the new
				// ones are appended.
				if (!updateAction && methodAlreadyExists(qMethod)) {
					updateAction = true;
				}
				// The key format must match the keys loaded by loadProperties, since
				// methodAlreadyExists looks them up.
				filewriter.write(qMethod + "=" + categoryName);
				filewriter.newLine();
				generator.startElement("method");
				generator.addAttribute("name", methods[j].name());
				generator.addAttribute("access", "public");
				generator.closeTag();
				/*
				 * Java doc info
				 */
				generator.startElement("doc");
				generator.closeTag();
				String methodComment = methods[j].commentText();
				methodComment = replace(methodComment);
				generator.addPCData(methodComment);
				putJavaDocParamTag(methods[j], generator);
				/*
				 * Fill the category name in for each method Category name will remain
				 * the same for all method belonging to a file
				 */
				generator.startElement("categorytag");
				generator.addAttribute("name", htmlCategoryName);
				generator.closeTag();
				generator.endElement("categorytag");
				putJavaDocThrowsTag(methods[j], generator);
				putCustomTags(methods[j].tags("@return"), generator, "returntag");
				putCustomTags(methods[j].tags("@datatypeconversion"), generator,
						"datatypeconversiontag");
				putCustomTags(methods[j].tags("@controlflow"), generator,
						"controlflowtag");
				putCustomTags(methods[j].tags("@tailfunction"), generator,
						"tailfunctiontag");
				generator.endElement("doc");
				Type retType = methods[j].returnType();
				generator.startElement("returns");
				generator.addAttribute("dimension", retType.dimension());
				generator.closeTag();
				generator.startElement("classref");
				generator.addAttribute("name", retType.qualifiedTypeName());
				generator.closeTag();
				generator.endElement("classref");
				generator.endElement("returns");
				putParameters(methods[j], generator);
				putThrowsException(methods[j], generator);
				generator.endElement("method");
			}
		}
		filewriter.close();
		// The category file is changed before the XML is finished. A later failure restores the
		// XML but not the category file.
		updateCategoryFile(tempFile, updateAction);
		generator.endElement("class");
		generator.endElement("javadoc");
		// The props document goes after </javadoc>, inside the root element.
		if (transPropDefFile != null) {
			/* Insert properties information */
			insertPropsDoc(transPropDefFile, generator);
		}
		generator.endElement("TransformerCapability");
		generator.closeDocument();
	}

	private static void insertPropsDoc (File propsFile, XMLGenerator generator)
	throws Exception
	{
		BufferedReader reader = new BufferedReader(new FileReader(propsFile));
		String line = null;
		while ((line = reader.readLine()) != null) {
			// Drops the XML declaration so the embedded document does not add a second one in
			// mid-file.
			if (line.startsWith("<?")) {
				/* Remove the first header statement */
				int index = line.indexOf("?>");
				if (index != -1) {
					line = line.substring(index + 2);
				}
			}
			generator.append(line);
		}
		reader.close();
	}

	/**
	 * Constructs a qualified Method info.
	 * 
	 * @param method -
	 *          MethodDoc
	 * @param className -
	 *          ClassName
	 * @return String -
	 */
	private static String constructQualifiedMethod (MethodDoc method, String className) {
		Parameter[] params = method.parameters();
		StringBuffer sb = new StringBuffer();
		sb.append(className);
		sb.append(".");
		sb.append(method.name());
		sb.append("(");
		for (int i = 0; i < params.length; i++) {
			// Yields keys such as com.x.T.m(A a,B b): type, a space and the name, with commas and
			// no spaces. Because parameter names are part of the key, renaming a parameter makes
			// the method count as new.
			sb.append(params[i].type() + " ");
			sb.append(params[i].name());
			if (i < params.length - 1) {
				sb.append(",");
			}
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Check whether the value already exists in the category properties.
	 * 
	 * @param value
	 * @return boolean
	 */
	private static boolean methodAlreadyExists (String value) {
		// Only an exact key match counts.
		if (propertyFile != null) {
			String v = (String) propertyFile.getProperty(value);
			boolean flag = (v != null);
			return flag;
		}
		return false;
	}

	/**
	 * Moves the new entries into the category file, replacing the existing
	 * entries of this class when needed.
	 * 
	 * @param tempFile
	 * @param updateAction
	 * @throws IOException
	 */
	private static void updateCategoryFile (File tempFile, boolean updateAction) throws IOException {
		// For a new category file, the temp file simply becomes the category file.
		if (!categoryFile.exists()) {
			tempFile.renameTo(categoryFile);
			return;
		}
		// Without this deletion, re-running on a class whose methods are already listed would
		// append duplicate keys.
		if (updateAction) {
			CategoryFileHandler.deleteTransformerEntries(categoryFile, qualifiedClassName);
		}
		CategoryFileHandler.appendTransformerEntries(categoryFile, tempFile);
		tempFile.delete();
	}

	/**
	 * Put a known custom tag in the XML document. This is currently used for
	 * the tags: @return @datatypeconversion @controlflow @tailfunction
	 * 
	 * @param tags -
	 *          Tag that needs to be added
	 * @param generator -
	 *          XMLGenerator
	 * @param constant -
	 *          String constant
	 * @throws Exception -
	 */
	private static void putCustomTags(Tag[] tags, XMLGenerator generator, String constant)
	throws Exception {
		for (int l = 0; l < tags.length; l++) {
			putSingleElement(tags[l].text(), generator, constant);
		}
	}

	/**
	 * Put a single element to the XML document.
	 * 
	 * @param text -
	 *          Text of the element
	 * @param generator -
	 *          XMLGenerator
	 * @param constant -
	 *          String constant
	 * @throws Exception -
	 */
	private static void putSingleElement(String text, XMLGenerator generator, String constant)
	throws Exception {
		generator.startElement(constant);
		generator.closeTag();
		String comment = text;
		comment = replace(comment);
		generator.addPCData(comment);
		generator.endElement(constant);
	}

	/**
	 * For local transformations @defaulttag is not mandatory, it will be
	 * auto-generated when the constructor has the expected signature.
	 * 
	 * @param constructor -
	 *          ConstructorDoc
	 * @param generator -
	 *          XMLGenerator
	 * @throws Exception -
	 */
	private static void insertDefaultTag (ConstructorDoc constructor,
			XMLGenerator generator) throws Exception {
		if (defaultTagFound) {
			return;
		}
		Parameter[] parameter = constructor.parameters();
		// The expected signature is (DTRowset) without a props file and (DTRowset, DTComponent)
		// with one, plus a String third parameter when multi-instance. None of the parameters may
		// be an array.
		if (transPropDefFile != null) {
			if (isMultiInstance) {
				if (parameter.length == 3) {
					if (parameter[0].type().qualifiedTypeName().equals("com.lanronia.dt.common.DTRowset") &&
							parameter[0].type().dimension().length() == 0) {
						if (parameter[1].type().qualifiedTypeName().equals("com.lanronia.dt.common.DTComponent") &&
								parameter[1].type().dimension().length() == 0) {
							if (parameter[2].type().qualifiedTypeName().equals("java.lang.String") &&
									parameter[2].type().dimension().length() == 0) {
								defaultTagFound = true;
							}
						}
					}
				}
			}
			else {
				if (parameter.length == 2) {
					if (parameter[0].type().qualifiedTypeName().equals("com.lanronia.dt.common.DTRowset") &&
							parameter[0].type().dimension().length() == 0) {
						if (parameter[1].type().qualifiedTypeName().equals("com.lanronia.dt.common.DTComponent") &&
								parameter[1].type().dimension().length() == 0) {
							defaultTagFound = true;
						}
					}
				}
			}
		}
		else {
			if (parameter.length == 1) {
				if (parameter[0].type().qualifiedTypeName().equals("com.lanronia.dt.common.DTRowset") &&
						parameter[0].type().dimension().length() == 0) {
					defaultTagFound = true;
				}
			}
		}
		// A no-argument constructor qualifies only for PROPERTYFUNCTION.
		if (parameter.length == 0) {
			if ("PROPERTYFUNCTION".equalsIgnoreCase(transformerType)) {
				defaultTagFound = true;
			}
		}
		if (defaultTagFound) {
			putSingleElement("auto-generated default tag", generator, "defaulttag");
		}
	}

	/**
	 * @param member -
	 *          ExecutableMember
	 * @param generator -
	 *          XMLGenerator
	 * @throws Exception -
	 */
	private static void putJavaDocThrowsTag(ExecutableMemberDoc member,
			XMLGenerator generator) throws Exception {
		ThrowsTag[] throwsTags = member.throwsTags();
		for (int l = 0; l < throwsTags.length; l++) {
			generator.startElement("throwstag");
			generator.closeTag();
			generator.startElement("classref");
			generator.addAttribute("name", throwsTags[l].exceptionName());
			generator.closeTag();
			generator.endElement("classref");
			String throwsTagComment = throwsTags[l].exceptionComment();
			throwsTagComment = replace(throwsTagComment);
			generator.addPCData(throwsTagComment);
			generator.endElement("throwstag");
		}
	}

	/**
	 * @param member -
	 *          ExecutableMember
	 * @param generator -
	 *          XMLGenerator
	 * @throws Exception -
	 */
	private static void putJavaDocParamTag(ExecutableMemberDoc member,
			XMLGenerator generator) throws Exception {
		ParamTag[] paramTags = member.paramTags();
		for (int l = 0; l < paramTags.length; l++) {
			generator.startElement("paramtag");
			generator.addAttribute("name", paramTags[l].parameterName());
			generator.closeTag();
			String paramTagComment = paramTags[l].parameterComment();
			paramTagComment = replace(paramTagComment);
			generator.addPCData(paramTagComment);
			generator.endElement("paramtag");
		}
	}

	/**
	 * @param member -
	 *          ExecutableMember
	 * @param generator -
	 *          XMLGenerator
	 * @throws Exception -
	 */
	private static void putParameters(ExecutableMemberDoc member,
			XMLGenerator generator) throws Exception {
		Parameter[] parameters = member.parameters();
		for (int k = 0; k < parameters.length; k++) {
			generator.startElement("parameter");
			generator.addAttribute("name", parameters[k].name());
			Type type = parameters[k].type();
			generator.addAttribute("dimension", type.dimension());
			generator.closeTag();
			generator.startElement("classref");
			generator.addAttribute("name", type.qualifiedTypeName());
			generator.closeTag();
			generator.endElement("classref");
			generator.endElement("parameter");
		}
	}

	/**
	 * @param member -
	 *          ExecutableMember
	 * @param generator -
	 *          XMLGenerator
	 * @throws Exception -
	 */
	private static void putThrowsException(ExecutableMemberDoc member,
			XMLGenerator generator) throws Exception {
		// The throws list comes from @throws tags, not from the signature.
		ThrowsTag[] throwsTags = member.throwsTags();
		for (int l = 0; l < throwsTags.length; l++) {
			generator.startElement("throws");
			generator.closeTag();
			generator.startElement("classref");
			generator.addAttribute("name", throwsTags[l].exceptionName());
			generator.closeTag();
			generator.endElement("classref");
			generator.endElement("throws");
		}
	}

	/**
	 * Escapes the XML special characters of the text.
	 * 
	 * @param str -
	 *          String
	 * @return String
	 * @throws Exception -
	 */
	private static String replace(String str) throws Exception {
		// & is replaced first so the ampersands of entities added by the later calls are not
		// escaped again.
		str = replaceUtil.replace("&", "&amp;", str, 0);
		str = replaceUtil.replace("<", "&lt;", str, 0);
		str = replaceUtil.replace(">", "&gt;", str, 0);
		str = replaceUtil.replace("\"", "&quot;", str, 0);
		str = replaceUtil.replace("'", "&apos;", str, 0);
		return str;
	}

}
