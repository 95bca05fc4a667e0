/*
 * Javadoc doclet that writes one handler class source file per public, non-abstract class it is
 * given, building each file from that class's methods and their javadoc tags. start reads the
 * command-line options into static fields, then calls generateDoc for each class. generateDoc
 * writes, in order, a header, imports, fields, method-number constants, a constructor, one
 * forwarding method per selected method and an execute switch. A method is selected if it is
 * public, or non-public with an @generate tag, and it has no @nogenerate tag. The four loops that
 * apply this rule must stay identical, because each numbers the selected methods with its own
 * counter and the METHOD_n values must line up across them.
 */
package com.lanronia.dt.console.communication.util;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.ThrowsTag;
import com.sun.javadoc.Type;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Entry points optionLength and start are static because javadoc calls doclets that way; all
 * configuration is kept in static fields shared by every class processed in one run.
 */
public class HandlerGenerator {
	private static Properties props = null;
	private static String categoryFile = null;
	private static String sourcePath = null;
	/**
	 * Output directory from the -d option; generateDoc puts it in front of every generated file
	 * path.
	 */
	private static String destPath = null;
	private static boolean defaultTagFound = false;

	/**
	 * Tells javadoc how many tokens each custom option spans: 2 means the flag plus one value, as
	 * in -category file or -d dir; 0 means the option does not belong to this doclet.
	 */
	public static int optionLength(String option) {
		if (option.equalsIgnoreCase("-category") || option.equalsIgnoreCase("-d"))
			return 2;
		return 0;
	}
	/**
	 * An exception while reading options ends the JVM through System.exit(0). An exception while
	 * generating stops the loop, prints the trace and returns false, so classes after the failing
	 * one get no file.
	 */
	public static boolean start(RootDoc root) {
		boolean status = true;
		try {
			init();
			initCategories(root.options());
		} catch (Exception e) {
			System.out.println("Exception while Inilization:" + e.toString());
			System.exit(0);
		}
		try {
			ClassDoc[] clsList = root.classes();
			for (int j = 0; j < clsList.length; j++) {
				if(clsList[j].isPublic())
					generateDoc(clsList[j]);
			} // for all classes available in DT Accessors
		} catch (Exception ex) {
			status = false;
			ex.printStackTrace();
		}
		return status;
	}

	/**
	 * Turns a dotted name into a relative path, e.g. "a.b.C" becomes "a/b/C" where the separator
	 * is '/'.
	 */
	private static String getPath(String name) {
		return name.replace('.', File.separatorChar);
	}
	private static void init() {
	}
	/**
	 * Each row of options holds a flag followed by its values. Flags are matched ignoring case,
	 * and a flag given twice keeps its last value.
	 */
	private static void initCategories(String[][] options) {
		// options [ ][-category,file/-d/-sourcepath/..]
		for (int i = 0; i < options.length; i++) {
			if (options[i][0].equalsIgnoreCase("-category"))
				categoryFile = options[i][1];
			else if (options[i][0].equalsIgnoreCase("-sourcepath"))
				sourcePath = options[i][1];
			else if (options[i][0].equalsIgnoreCase("-d"))
				destPath = options[i][1];
		}
	}
	/**
	 * Classes that are not public or are abstract produce no file, so start's public check is
	 * repeated here for direct callers.
	 */
	private static void generateDoc(ClassDoc classDoc) throws Exception {
		if(!classDoc.isPublic())
			return;
		if(classDoc.isAbstract())
			return;
		
		// For "UserAccessor", handlerName is "UserHandler" and baseName is "User". baseName is the
		// text before the first "Accessor"; a name without it makes indexOf return -1, substring
		// throws, and start reports the failure.
		String handlerName = classDoc.name().replaceAll("Accessor", "Handler");
		String baseName = classDoc.name().substring(0,classDoc.name().indexOf("Accessor"));
		// The file is named after handlerName inside destPath, and any existing file of that name
		// is overwritten.
		PrintWriter pw = new PrintWriter(new BufferedWriter(
						new FileWriter(destPath + "/" + handlerName + ".java")));
		pw.println("/*");
		pw.println(" * Project  : Data Transit");
		pw.println(" * File     : "+handlerName+".java");
		pw.println(" * version  : 1.0");
		pw.println(" * Date     : "
				+ new SimpleDateFormat("MMM dd, yyyy").format(new Date()));
		pw.println(" * Author   : ");
		pw.println(" *");
		pw.println(" * Copyright(c) 2002-2005 Sample Vendor, Inc.");
		pw.println(" * All Rights Reserved.");
		pw.println(" *");
		pw.println(" * Revision History");
		pw.println(" * Date         Who             Description");
		pw.println(" *");
		pw.println(" */");
		pw.println();
		// Package and import statements
		pw.println("package com.lanronia.dt.console.communication.handler.generatedhandlers;");

		// The accessor's own imports come first, followed by the fixed imports the generated code
		// relies on.
		generateImportStatements(pw,classDoc,handlerName);

		pw.println("import com.lanronia.dt.console.communication.socket.CommandRequest;");
		pw.println("import com.lanronia.dt.console.communication.accessor.AbstractAccessor;");
		pw.println("import com.lanronia.dt.console.communication.socket.Response;");
		pw.println("import com.lanronia.dt.console.communication.common.ResponseException;");
		pw.println("import com.lanronia.dt.console.communication.handler.*;");
		
		pw.println("/**");
		pw.println(" *");
		pw.println(" */");
		pw.println("public class "+handlerName+" extends BaseHandler {");
		pw.println();
		// The field type is baseName plus "XMLHandler", e.g. UserXMLHandler, and the generated
		// constructor creates it.
		pw.println("\tprivate "+baseName+"XMLHandler"+" xmlHandler = null;");
		
		classDoc.commentText();
		MethodDoc[] methods = classDoc.methods();
		// Sorting by name fixes the order of methods, so the constants, the handler methods and
		// the execute cases, which all walk this same array, give each method the same number. The
		// sort is stable, so overloads keep their relative order.
		Arrays.sort(methods,new Comparator() {
			public int compare(Object obj1,Object obj2) {
				return ((MethodDoc)obj1).name().compareTo(((MethodDoc)obj2).name());
			}
		});
		
		// Checks every method, including ones that are not selected, for an @DTHandler tag; one
		// tag is enough to add the second handler field and its construction.
		boolean anotherHandlerRequired = checkAnotherHandlerRequired(methods);
		if(anotherHandlerRequired) {
			pw.println("\tprivate DT"+baseName+"XMLHandler"+" dtxmlHandler = null;");
		}
		pw.println();
		generateMembers(pw,methods);
		
		generateMethodConstants(pw,methods);
		
		pw.println("\tpublic "+handlerName+"(ServerHandle handle, AbstractAccessor accessor) throws DTConsoleException {");
		pw.println("\t\tsuper(handle, accessor);");
		pw.println("\t\txmlHandler = new "+baseName+"XMLHandler"+"(handle, this);");
		if(anotherHandlerRequired) 
			pw.println("\t\tdtxmlHandler = new DT"+baseName+"XMLHandler"+"(handle, this);");		
		pw.println("\t}");
		pw.println();
		
		int cnt = 0;
		// Same selection rule as generateMethodConstants and generateExecuteMethod; cnt grows only
		// for selected methods, so the third selected method calls addRequest with METHOD_3.
		for (int j = 0;  j < methods.length; j++) {
			if (!methods[j].isPublic()) {
				if (methods[j].tags("@generate").length<1) 
					continue; // for PRIVATE and DEFAULT methods also
			}
			if (methods[j].tags("@nogenerate").length>0) 
				continue; // for PRIVATE and DEFAULT methods also
			cnt++;
			generateHandlerMethod(pw,methods[j],cnt);
		}
		
		generateExecuteMethod(pw,methods,anotherHandlerRequired);
		
		pw.println("}");
		pw.close();
	}
	
	/**
	 * Writes one constant per selected method, valued by its position: three selected methods give
	 * METHOD_1 = 1 through METHOD_3 = 3.
	 */
	private static void generateMethodConstants(PrintWriter pw,
			MethodDoc[] methods) {
		int cnt = 0;
		for (int i = 0; i < methods.length; i++) {
			if (!methods[i].isPublic()) {
				if (methods[i].tags("@generate").length<1) 
					continue; // for PRIVATE and DEFAULT methods also
			}
			if (methods[i].tags("@nogenerate").length>0) 
				continue; // for PRIVATE and DEFAULT methods also
			cnt++;
			pw.println("\tprivate static final int METHOD_"+cnt+" = "+cnt+";");
		}
		pw.println();
	}
	
	
	/**
	 * The generated method copies its arguments into same-named fields and asks the XML handler
	 * for a request. In batch mode it queues the request under its METHOD_n number and returns a
	 * placeholder; otherwise it sends the request and returns the parsed response.
	 */
	private static void generateHandlerMethod(PrintWriter pw, MethodDoc doc,int methodNumber) {
		pw.println("\t/**");
		printMethodComment(pw,doc);
		pw.println("\t */");
		Type type = doc.returnType();

		String methodName = doc.name();
		pw.println("\tpublic "+ type.typeName()+type.dimension() + " "+methodName+"("+getParamString(doc)+") throws DTConsoleException {");
		
		generateAssignValues(pw,doc);
		
		String handler = "xmlHandler";
		if(doc.tags("@DTHandler").length > 0)
			handler = "dtxmlHandler";
		
		// The method name is capitalised into the request builder name: getUser(id) becomes
		// xmlHandler.generateGetUserRequest(id), or dtxmlHandler when the method carries
		// @DTHandler.
		pw.println("\t\tCommandRequest cr = "+handler+".generate"+
				Character.toUpperCase(doc.name().charAt(0))+
				doc.name().substring(1,doc.name().length())+ "Request"+
				"("+ getParamNameString(doc) +");");
		pw.println("\t\tif(handle.isBatchMode()) {");
		pw.println("\t\t\tsuper.addRequest(cr, METHOD_"+methodNumber+");");
		
		// statement stays "return " for methods with a result. For void it is emptied so that,
		// further down, the parse call becomes a plain statement.
		String statement = "return ";
		String returnString = statement;
		
		// The array test comes before the int, long and boolean tests, so int[] gives "return
		// null;" rather than "return -1;". Void gives a bare "return;".
		if (type.typeName().equalsIgnoreCase("void")) {
			returnString = returnString+";";
			statement = "";
		} else if (type.dimension().length() > 0) {
			returnString = returnString + "null;";
		} else if (type.typeName().equalsIgnoreCase("int")) {
			returnString = returnString + (-1)+";";
		} else if (type.typeName().equalsIgnoreCase("long")) {
			returnString = returnString + (-1)+";";
		} else if (type.typeName().equalsIgnoreCase("boolean")) {
			returnString = returnString + "false;";
		}	else {
			returnString = returnString + "null;";
		}
		pw.println("\t\t\t"+returnString);
		
		// Resets to "return " or "" so the placeholder chosen above does not carry into the
		// non-batch branch.
		returnString = statement;
		pw.println("\t\t}else {");
		pw.println("\t\t\t"+handler+".setResponse(super.sendRequest(cr));");
		
		returnString = returnString+handler+".parse"+
		Character.toUpperCase(doc.name().charAt(0))+
		doc.name().substring(1,doc.name().length())+ "Response"+
		"("+ getParamNameString(doc) +");";
		pw.println("\t\t\t"+returnString);
		pw.println("\t\t}");
				

		pw.println("\t}");
		pw.println();
	}

	/**
	 * Storing arguments in fields lets execute, which runs later with only a command index and
	 * response, pass the same values to the parse method.
	 */
	private static void generateAssignValues(PrintWriter pw, MethodDoc doc) {
		Parameter[] paramArray = doc.parameters();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < paramArray.length; i++) {
			String name = paramArray[i].name();
			pw.println("\t\tthis."+name+" = "+name+";");
		}
	}

	/**
	 * Writes the method that resolves a queued request: it gives the response to the handler or
	 * handlers, then a switch on the command index calls the matching parse method. Non-array int
	 * and boolean results are boxed, void cases return null, and an unknown index returns null.
	 */
	private static void generateExecuteMethod(PrintWriter pw,MethodDoc[] methods, boolean anotherHandler) {
		pw.println("\tpublic Object execute(int commandIndex,Response response) throws ResponseException {");
		pw.println("\t\txmlHandler.setResponse(response);");
		if(anotherHandler)
			pw.println("\t\tdtxmlHandler.setResponse(response);");
		pw.println("\t\tswitch(commandIndex) {");
		int cnt = 0;
		for(int i =0;i<methods.length;i++) {
			MethodDoc doc = methods[i];
			if (!doc.isPublic()) {
				if (doc.tags("@generate").length<1) 
					continue; // for PRIVATE and DEFAULT methods also
			}
			if (doc.tags("@nogenerate").length>0) 
				continue; // for PRIVATE and DEFAULT methods also
			cnt++;
			// cnt here must count exactly as in generateMethodConstants so that case METHOD_n
			// reaches the method that queued METHOD_n.
			String caseString = "case METHOD_"+cnt+": "; 
			String handler = "xmlHandler";
			if(doc.tags("@DTHandler").length > 0)
				handler = "dtxmlHandler";
			
			String callString = handler+".parse"+
			Character.toUpperCase(doc.name().charAt(0))+
			doc.name().substring(1,doc.name().length())+ "Response"+
			"("+ getParamNameString(doc) +")";
			
			if (doc.returnType().typeName().equalsIgnoreCase("void")) {
				pw.println("\t\t\t"+caseString+callString+";");
				pw.println("\t\t\t\treturn null;");
			} else if (doc.returnType().typeName().equalsIgnoreCase("int")) {
				if(doc.returnType().dimension().length() > 0)
					pw.println("\t\t\t"+
							caseString+"return "+callString+";");
				else
					pw.println("\t\t\t"+caseString+"return new Integer("+callString+");");
			} else if (doc.returnType().typeName().equalsIgnoreCase("boolean")) {
				if(doc.returnType().dimension().length() > 0)
					pw.println("\t\t\t"+
							caseString+"return "+callString+";");
				else
					pw.println("\t\t\t"+caseString+"return new Boolean("+callString+");");
			}	else {
				pw.println("\t\t\t"+caseString+"return "+callString+";");
			}
		}
		
		pw.println("\t\t\tdefault : return null;");
		pw.println("\t\t}");
		pw.println("\t}");
	}
	/**
	 * Writes one private field per distinct parameter name across the selected methods. HashMap
	 * order is unspecified, so the order of the fields can change between runs.
	 */
	private static void generateMembers(PrintWriter pw,MethodDoc[] methods) {
		HashMap members = getParams(methods);
		Set keys = members.keySet();
		Iterator iter = keys.iterator();
		while(iter.hasNext()) {
			String name = (String)iter.next();
			String type = (String)members.get(name);
			pw.println("\tprivate "+type+" "+name+";");
		}
	}
	
	/**
	 * Writes only the signature and closing brace of a generateX method that takes the given
	 * method's parameters.
	 */
	private static void generateRequestMethod(PrintWriter pw, MethodDoc doc) {
		pw.println("\tpublic CommandRequest generate"+
			Character.toUpperCase(doc.name().charAt(0))+
			doc.name().substring(1,doc.name().length())+ "(" +
			getParamString(doc) +") throws DTConsoleException {");
		pw.println("\t}");
		pw.println();
	}

	/**
	 * Writes a parseX(Response response) method that passes the response to super.parseResponse,
	 * with the return type copied from the given method.
	 */
	private static void generateParseMethod(PrintWriter pw, MethodDoc doc) {
		pw.println("\tpublic "+ doc.returnType().typeName()+doc.returnType().dimension() + 
				" parse"+
					Character.toUpperCase(doc.name().charAt(0))+
					doc.name().substring(1,doc.name().length())+ "(Response response)" +
					" throws DTConsoleException {");
					pw.println("\t\tsuper.parseResponse(response);");
		if (doc.returnType() != null) {
			pw.println("\t\treturn ;");
		}
		pw.println("\t}");
		pw.println();
	}

	/**
	 * Variant without batch handling: it builds the request through the handler class's own
	 * generateX, sends it, then calls parseX with the original arguments.
	 */
	private static void generateHandlerMethod(PrintWriter pw, MethodDoc doc) {
		pw.println("\t/**");
		printMethodComment(pw,doc);
		pw.println("\t */");
		pw.println("\tpublic " + doc.returnType().typeName()+doc.returnType().dimension() 
				+ " " + doc.name() + "(" + getParamString(doc) + ") throws DTConsoleException {");
		pw.println("\t\tCommandRequest cr = generate"+
			Character.toUpperCase(doc.name().charAt(0))+
			doc.name().substring(1,doc.name().length())+ "(" +
			getParamNameString(doc) +");");
		pw.println("\t\tsuper.sendRequest(cr);");
		pw.println("\t\t"+(doc.returnType() != null ? "return " : "")
			+ "parse"+
					Character.toUpperCase(doc.name().charAt(0))+
					doc.name().substring(1,doc.name().length())+ "(" +
					getParamNameString(doc) +");");
		pw.println("\t}");
		pw.println();
	}

	/**
	 * Splits the raw comment at CR and LF characters and writes each line behind " *".
	 * StringTokenizer skips empty tokens, so blank comment lines are dropped.
	 */
	private static void printMethodComment(PrintWriter pw, MethodDoc doc) {
		String text = doc.getRawCommentText();
		StringTokenizer st = new StringTokenizer(text,"\r\n");
		while(st.hasMoreTokens()) {
			pw.println("\t *"+st.nextToken());
		}
	}

	/**
	 * Joins parameter names with commas and no spaces, e.g. "id,count"; gives "" for a method with
	 * no parameters.
	 */
	private static String getParamNameString(MethodDoc doc) {
		Parameter[] paramArray = doc.parameters();
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<paramArray.length;i++) {
			sb.append(paramArray[i].name());
			if(i<(paramArray.length-1))
				sb.append(",");
		}
		return sb.toString();
	}

	/**
	 * Maps each parameter name of the selected methods to its type name. Repeats with the same
	 * type merge, so get(String id) and delete(String id) share one id field. A repeat with a
	 * different type, ignoring case, throws a RuntimeException that stops generation for the
	 * class.
	 */
	private static HashMap getParams(MethodDoc[] methods) {
		HashMap paramNameTypes = new HashMap();
		for (int i = 0; i < methods.length; i++) {
			MethodDoc doc = methods[i];
			if (!doc.isPublic()) {
				if (doc.tags("@generate").length<1) 
					continue; // for PRIVATE and DEFAULT methods also
			}
			if (doc.tags("@nogenerate").length>0) 
				continue; // for PRIVATE and DEFAULT methods also
			Parameter[] paramArray = doc.parameters();
			for (int j = 0; j < paramArray.length; j++) {
				Parameter pm = paramArray[j];
				String name = pm.name();
				String typeName = pm.typeName();
				if (paramNameTypes.containsKey(name)) {
					String existingtype = (String)paramNameTypes.get(name);
					if (!existingtype.equalsIgnoreCase(typeName)){
						throw new RuntimeException("two different types has same name"+name+
								"in"+
								doc.toString());
					}
				} else {
					paramNameTypes.put(name,typeName);
				}
			}
		}
		return paramNameTypes;

	}
	/**
	 * Parameter.toString gives type and name, so two parameters become "String id, int count".
	 */
	private static String getParamString(MethodDoc doc) {
		Parameter[] paramArray = doc.parameters();
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<paramArray.length;i++) {
			sb.append(paramArray[i].toString());
			if(i<(paramArray.length-1))
				sb.append(", ");
		}
		return sb.toString();
	}
	/**
	 * Removes every space and tab, not only those at the ends: " a b\t" becomes "ab".
	 */
	private static String trim(String value) {
		StringTokenizer st = new StringTokenizer(value, " \t");
		int count = st.countTokens();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++)
			sb.append(st.nextToken());
		return sb.toString();
	}
	private static void putJavaDocThrowsTag(ExecutableMemberDoc member)
			throws Exception {
		ThrowsTag[] throwsTags = member.throwsTags();
		for (int l = 0; l < throwsTags.length; l++) {
			throwsTags[l].exceptionName();
			throwsTags[l].exceptionComment();
		}
	}
	private static void putJavaDocParamTag(ExecutableMemberDoc member)
			throws Exception {
		ParamTag[] paramTags = member.paramTags();
		for (int l = 0; l < paramTags.length; l++) {
			paramTags[l].parameterName();
			paramTags[l].parameterComment();
		}
	}
	private static void putParameters(ExecutableMemberDoc member)
			throws Exception {
		Parameter[] parameters = member.parameters();
		for (int k = 0; k < parameters.length; k++) {
			parameters[k].name();
			parameters[k].type();
		}
	}
	private static void putThrowsException(ExecutableMemberDoc member)
			throws Exception {
		ThrowsTag[] throwsTags = member.throwsTags();
		for (int l = 0; l < throwsTags.length; l++) {
			throwsTags[l].exceptionName();
		}
	}

	/**
	 * Writes empty generateXRequest and parseXResponse shells that both take the method's
	 * parameters, with closing braces at column zero.
	 */
	private static void blankMethods(PrintWriter pw, MethodDoc doc) {
		Type type = doc.returnType();
		String method = "\tpublic CommandRequest generate"+
			Character.toUpperCase(doc.name().charAt(0))+
			doc.name().substring(1,doc.name().length())+ "Request" +
			"(" + getParamString(doc)+")" + "throws RequestException {";

		pw.println(method);
		pw.println("}");
		pw.println();

		method = "\tpublic "+
			type.typeName()+
			type.dimension()+
			" "+
			"parse"+
			Character.toUpperCase(doc.name().charAt(0))+
			doc.name().substring(1,doc.name().length())+
			"Response" +
			"(" + getParamString(doc) + ")" + "throws ResponseException {";
		pw.println(method);

		pw.println("}");
	}

	/**
	 * Skips any import whose qualified name contains the handler name after its first character,
	 * e.g. a.b.UserHandler while generating UserHandler, so the generated class does not import a
	 * class with its own name.
	 */
	private static void generateImportStatements(PrintWriter pw, ClassDoc doc,String className) {
		ClassDoc[] classdocs = doc.importedClasses();
		for (int i = 0 ; i < classdocs.length ; i++) {
			String name = classdocs[i].qualifiedName();
			if(name.indexOf(className)>0)
				continue;
			pw.println("import "+classdocs[i].qualifiedName()+";");
		}
	}
	
	private static boolean checkAnotherHandlerRequired(MethodDoc[] methods) {		
		for(int i=0;i<methods.length;i++) {
			MethodDoc doc = methods[i];
			if(doc.tags("@DTHandler").length > 0)
				return true;
		}
		return false;
	}
}
