/*
 * Generates help text files by running Velocity templates with a set of placeholder values. main
 * parses the command-line arguments into subCommandMap, prints them, and then calls
 * generateHelpFiles. That method sets up Velocity to load templates from <-d>/i18n/help and fills
 * the shared context with default wording, or with alternative wording when the -v value matches a
 * particular vendor name. It then merges each template and writes the output under
 * <-d>/com/lanronia/dt/console/communication/util/help, using the template's own file name.
 */
package com.lanronia.dt.console.communication.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * This is a utility class to process the templates available in the sourceLocation/i18n/help folder and
 * generate help text for the engine and listener shells. 
 * 
 */

public class HelpFileGenerator {

	// Instance variable for velocity context
	private VelocityContext context=null;
	/**
	 * Holds the template most recently loaded by generateHelpFiles; writeHelpFiles reads it, so it
	 * must be assigned before each call to writeHelpFiles.
	 */
	private Template template =null;
	/**
	 * Maps each option token (such as "-d") to the list of values that followed it, or to null for
	 * a bare leading token; extractOptions fills it and getOption reads it.
	 */
	private HashMap subCommandMap = new HashMap();
	
    /**
     * 
     * Constructor
     */
	private HelpFileGenerator() throws Exception{
		// A single context is shared by all templates, so every help file is merged with the same
		// placeholder values.
		this.context = new VelocityContext();
	}
    /**
     * 
     * Process the template and generate specific help file
     */
	private void generateHelpFiles() throws Exception{
		// Fails early with an exception if -d is absent, before any directory is created or
		// Velocity is started.
		validateOptions();

		// get the source location from options
		String consoleHome = getOption("-d");
		String vmTemplateFile=consoleHome+File.separator+"i18n"+File.separator+"help";
		String[] fileList=null;
		File file = new File(vmTemplateFile);

		// The output directory is created up front so that writeHelpFiles can open files in it
		// without creating parent folders.
		File dir = new File(consoleHome + "/com/lanronia/dt/console/communication/util/help");
		if(!dir.exists())
			dir.mkdirs();

		// use a Properties object for the configuration keys
		Properties props = new Properties();

		// make the resource loader a file loader and specify
		// the path to start searching for templates
		props.setProperty("file.resource.loader.path", vmTemplateFile);

		// Set to used NullLogSystem
		props.setProperty("runtime.log.logsystem.class","org.apache.velocity.runtime.log.NullLogSystem");

		// initialize velocity with the configuration
		Velocity.init(props);

		// For a directory, only the names of .txt files are used as template names; they are
		// relative names, and the file loader resolves them against the configured path.
		if (file.isDirectory())  {
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".txt");
		         }
		    };
		    fileList = file.list(filter);
		} else {
			// If the help path is not a directory, its last name element is used as the single
			// template name, to be resolved against that same path by the loader.
			File tempFile = new File(vmTemplateFile);
			fileList=new String[1];
			fileList[0]=tempFile.getName();
		}
		String vendortName = getOption("-v");

		// Default placeholder values; the block below overrides most of them, and several become
		// empty strings so that the related options drop out of the rendered text.
		String PRODUCT="engine";
		String _PRODUCT="an engine";
		String C_PRODUCT="Engine";
		String USER_NAME="dtadmin";
		String PASSWORD="dtadmin123";
		String LISTENER="Listener";
		String _LISTENER="listener";
		String L_ISTENER="l(istener)";
		String DT_Engine="DT/Engine";
		String PATH="d:\\dtstudio\\DTEngine";
		String P_RIVILEGE="p(rivilege)";
		String PRIVILEGE="privilege";
		String C_PRIVILEGE="Privilege";
		String _C_PRIVILEGES="Privileges";
		String C_PRIVILEGES="PRIVILEGES";
		String PRIVILEGES="privileges";
		String OBJECT_NAME="object-name";
		String _OBJECT="an object";
		String OBJECT="object";
		String C_OBJECT = "OBJECT";
		String OBJECTS="OBJECTS";
		String MAIL_ID="admin1@company.example";
		String DTSTUDIO="DTStudio";
		String U_R="-u|-r";
		String _U="-u";
		String _W ="[-w]";
		String _C = "[-c]";
		String CASCADE = "-c";
		String UU_WW="-u: user, -r: role";
		String USERS_ROLES="users or roles";
		String C_USERS_ROLES="USERS OR ROLES";
		String USER_ROLE="user";
		String ROLE="";
		String HOME="DT_HOME";
		String USER_ONE="public";
		String USER_TWO="john";
		String VENDOR="EMBT";
		String COMMENT = "";
		String NODE_OPTION = "[-a <node_name>]";
		String CRA = "\n\t\t\t\t\t[-(c(ascade)|r(estrict))] [-a(bsolute)]";
		// The vendor comparison ignores case and is skipped when -v is absent, so a missing or
		// different -v keeps the defaults.
		if (vendortName!=null && vendortName.equalsIgnoreCase("TIBCO")) {
			_PRODUCT="a server";
			PRODUCT="server";
			C_PRODUCT="Server";
			LISTENER="Monitor";
			L_ISTENER="m(onitor)";
			_LISTENER="monitor";
			USER_NAME="dxadmin";
			PASSWORD="dxadmin123";
			DT_Engine="server";
			PATH="c:\\temp";
			P_RIVILEGE="p(ermission)";
			PRIVILEGE="permission";
			C_PRIVILEGE="Permission";
			PRIVILEGES="permissions";
			C_PRIVILEGES="PERMISSIONS";
			_C_PRIVILEGES="Permissions";
			OBJECT="task";
			OBJECTS="TASKS";
			C_OBJECT = "TASK";
			USERS_ROLES="roles";
			MAIL_ID="admin2@company.example";
			DTSTUDIO="";
			OBJECT_NAME="tasks";
			_OBJECT="a task";
			U_R="-r";
			_W = "";
			_C = "";
			CASCADE = "";
			_U="-r";
			UU_WW="-r: role";
			HOME="TIBCO_DX_HOME";
			USER_ONE="staff";
			USER_TWO="staff";
			VENDOR="TIBCO";
			COMMENT = "#";
			CRA = "[-a(bsolute)]";
			C_USERS_ROLES="ROLES";
			USER_ROLE="role";
			ROLE = "role ";
			NODE_OPTION = "";
		}

		// Each key matches a $-reference in the templates; a key that is not put here stays as
		// literal text in the output.
		context.put("C_USERS_ROLES", C_USERS_ROLES);
		context.put("ROLE", ROLE);
		context.put("CASCADE", CASCADE);
		context.put("CRA", CRA);
		context.put("COMMENT", COMMENT);
		context.put("VENDOR", VENDOR);
		context.put("LISTENER",LISTENER );
		context.put("_LISTENER",_LISTENER );
		context.put("L_ISTENER",L_ISTENER );
		
		context.put("USER_NAME",USER_NAME );
		context.put("PASSWORD",PASSWORD );
		context.put("PRODUCT", PRODUCT);
		context.put("_PRODUCT", _PRODUCT);
		
		
		context.put("DT_Engine", DT_Engine);
		context.put("PATH",PATH );
		context.put("P_RIVILEGE",P_RIVILEGE );
		context.put("PRIVILEGE",PRIVILEGE );
		context.put("C_PRIVILEGE",C_PRIVILEGE );
		context.put("PRIVILEGES",PRIVILEGES );
		context.put("C_PRIVILEGES",C_PRIVILEGES );
		
		context.put("_C_PRIVILEGES",_C_PRIVILEGES );
		
		context.put("USERS_ROLES",USERS_ROLES );
		context.put("OBJECT",OBJECT );
		context.put("OBJECTS",OBJECTS );
		context.put("C_OBJECT",C_OBJECT );
		context.put("_OBJECT",_OBJECT );
		context.put("OBJECT_NAME",OBJECT_NAME );
		context.put("C_PRODUCT",C_PRODUCT);
		context.put("MAIL_ID",MAIL_ID);
		context.put("DTSTUDIO",DTSTUDIO);
		context.put("U_R",U_R);
		context.put("_W",_W);
		context.put("_C", _C);
		
		context.put("_U",_U);
		context.put("UU_WW",UU_WW);
		context.put("USER_ROLE",USER_ROLE);
		context.put("HOME",HOME);
		context.put("USER_ONE",USER_ONE);
		context.put("USER_TWO",USER_TWO);
		context.put("NODE_OPTION",NODE_OPTION);
		
		// Loads each template into the shared field before the write, because writeHelpFiles
		// merges whatever the field holds.
		for(int i=0;i < fileList.length ; i++ )  {
			template = Velocity.getTemplate(fileList[i]);
			writeHelpFiles(fileList[i]);
		}
	}
	
	
    /**
     * Returns the option value from the commandline argument
     * 
     * @return String
     */
	private String getOption(String option){
		// Only the first value is returned, so for "-v A B" the result is "A"; a missing option or
		// an empty value list gives null.
		ArrayList optionList = (ArrayList)subCommandMap.get(option);
		if (optionList!= null && optionList.size()>0)	{
			return (String)optionList.get(0);
		}
		return null;
	}

	/**
	 * Validates the mandatory options
	 */
	private void validateOptions()throws Exception{
		// Check for the source directory
		checkMandatoryOption("-d");
	}
	
	/**
	 * Throws exception if the given option is not present
	 */
	private void checkMandatoryOption(String option)throws Exception{
		// Only the presence of the key is checked, so "-d" with no following value still passes.
		if(subCommandMap.containsKey(option))return;
		throw new Exception("Option "+option+" does not exist. Please check the help");
	}

    /**
     * 
     * Process the template and write the template to the console file location
     */
	private void writeHelpFiles(String fileName) throws Exception{

		String consoleHome = getOption("-d");
		
		// write help contents based on the template
		StringWriter strWriter= new StringWriter();
		if (template != null) {
			template.merge(context,strWriter);
		}
		// The output keeps the template's own name; for example, a template named x.txt is written
		// to <-d>/com/lanronia/dt/console/communication/util/help/x.txt.
		File file =new File(consoleHome + "/com/lanronia/dt/console/communication/util/help"+File.separatorChar+fileName);
		
		if(!file.exists()){
			file.createNewFile();
		}
		// Opening the stream replaces any existing content, and the writer encodes with the
		// platform default charset.
		FileOutputStream fos =new FileOutputStream(file);
		
		BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(fos));
		writer.write(strWriter.toString());
		writer.flush();
		writer.close();
		
	}

	/**
	* Main method 
    * 
	*/ 
	public static void main(String args[])throws Exception {
		HelpFileGenerator t = new HelpFileGenerator();
		// At least two arguments are needed, as in "-d src"; with fewer, only the usage text is
		// printed.
		if(args.length >=2) {
			t.extractOptions(args);
			t.printOptions();
			t.generateHelpFiles();
		}
		else {
			printHelp();
		}
	}
	private void printOptions(){
		System.out.println();
		System.out.println("Options are:");
		System.out.println();
		// HashMap iteration order is unspecified, so the options may print in any order.
		Iterator iter=subCommandMap.keySet().iterator();
		while(iter.hasNext()){
			Object key=iter.next();
			Object value=subCommandMap.get(key);
			System.out.println(key+" = "+value);
		}
		
	}
	private static void printHelp(){
		System.out.println("Help : java HelpFileGenerator options\n"
				+"Options are: -d <client source directory>"
				+ " -v <name of the vendor>");
	}
	
    /**
     * 
     * Extract the options
     */
	private void extractOptions(String[] options) {

		List subopts = null;
		String currentOption = null;
		subCommandMap.clear();

		for (int i=0; i<options.length; i++) {

			// A token starting with "-" begins an option, and every following token up to the next
			// "-" token is collected as its value, so "-d src -v X" gives {-d=[src], -v=[X]}.
			if (options[i].startsWith("-")) {
				// if its a new option start processing new entry
				currentOption = options[i];
				// A repeated option adds to its existing list, so "-d a -d b" gives {-d=[a, b]}.
				if (subCommandMap.containsKey(currentOption)) {
					subopts = (ArrayList)subCommandMap.get(currentOption);
				} else {
					subopts = new ArrayList();
				}
				i++;
				while(i<options.length) {
					if (!options[i].startsWith("-")) {
						subopts.add(options[i]);
					} else
						break;
					i++;
				}
				subCommandMap.put(currentOption,subopts);
				// Steps back one position so that the outer loop's increment lands on the "-"
				// token that ended the inner loop and does not skip it.
				i--;
			} else {
				// A value token can only arrive here when it is the first argument, because later
				// values are taken by the inner loop; it is stored as a key with a null value,
				// which getOption treats as missing.
				subCommandMap.put(options[i],null);
			}
		}
	}
}
