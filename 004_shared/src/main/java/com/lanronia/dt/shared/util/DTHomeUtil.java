package com.lanronia.dt.shared.util;

import java.io.File;
import java.util.StringTokenizer;

/**
 * All state is static and shared by every caller in the JVM. Paths are rooted at the DT_HOME
 * system property.
 */
public final class DTHomeUtil {
	
	private static String DTHome = null;
	
	private static String [] translatedDirs = null;

	// DT_HOME directory

	/**
	 * Obtain path to the DT_HOME system variable
	 * 
	 * @return path to DT_HOME
	 */
	public static String getDTHome() {
		// return null if the system variable is not specified
		
		DTHome = System.getProperty("DT_HOME");
		if (DTHome != null) {
			if (DTHome.trim().equals("")){
			}
		}
		// The property is re-read on every call and overwrites the cached DTHome. A blank value is
		// returned as is; only an absent property gives null.
		return DTHome;
	}

	/*
	 * 
	 * @param componentName
	 * 
	 * @return path of jardir/componentname
	 */
	public static String getComponentJarPath(String componentName) {
		return getDTDirPath("jars") + File.separator + componentName + ".jar";
	}

	/*
	 * 
	 * @param chainName
	 * 
	 * @return path of the task chain file in the storage dir
	 */
	public static String getTaskchainFilepath(String chainName) {
		// The property is consulted only while nothing is cached yet.
		if (DTHome == null && getDTHome() == null) {
			return null;
		}

		String filePath = DTHome + File.separator + "storage" + File.separator + chainName + ".xml";
		return filePath;
	}

	public static String getTaskchainFilepathInsideDir(String chainName) {
		if (DTHome == null && getDTHome() == null) {
			return null;
		}

		String filePath = DTHome + File.separator + "storage" + File.separator + chainName + File.separator + chainName + ".xml";
		return filePath;
	}

	/*
	 * Create a new Attic directory
	 */
	public static String createDTAtticDir(String name) {
		if (DTHome == null && getDTHome() == null) {
			return null;
		}

		String newPath = DTHomeUtil.getDTAtticDir() + File.separator + name;

		File newTaskDir = new File(newPath);
		// The path is returned whether or not the directories could be created.
		newTaskDir.mkdirs();

		return newPath;
	}

	/**
	 * 
	 * @param fileName
	 *            a string
	 * @return a string representing the filepath of the file passed as argument
	 */
	public static String getDTAtticFilepath(String fileName) {
		if (DTHome == null && getDTHome() == null) {
			return null;
		}
		return DTHomeUtil.getDTAtticDir() + File.separator + fileName;
	}

	// ------------------------------------- generic getters (public) ------------------

	/**
	 * 
	 * @param dirType
	 *            a string
	 * @return a string representing the directory path
	 */
	public static String getDTDirPath(String dirType) {
		return getDTDirPath(dirType, null, true);
	}

	/**
	 * 
	 * @param dirType
	 *            a string
	 * @param fileName
	 *            a string
	 * @return a string representing the file path
	 */
	public static String getDTDirPath(String dirType, String fileName) {
		return getDTDirPath(dirType, fileName, true);
	}
	
	/**
	 * 
	 * @param dirType
	 *            a string
	 * @param fileName (null if directory)
	 * @return a string representing the file path
	 */
	public static String getDTDirPath(String dirType, String fileName, boolean translate) {
		// For a translated dirType in command-line mode, the job directory is inserted before the
		// dirType. Example: /dt/CommandLineEngine/<job>/temp/f.txt.
		if (DTHome == null && getDTHome() == null) {
			return null;
		}
		String dirPath = DTHome;
		
		// As needed -- use a temp dir for client translation dir
		if(isCommandLineEngine() && translate){
			// for now all the files in <DThome>/CommandLineEngine/<jobName>/
			if (isDTTranslatedDir(dirType))
				dirPath = dirPath + File.separator + "CommandLineEngine" + File.separator + getCommandLineJobName();
		}

		// A dirType outside the known list returns only the base path; fileName is dropped too.
		if (isDTHomeDir(dirType)) {
			dirPath += File.separator + dirType;
			if (fileName != null) {
				dirPath += File.separator + fileName;
			}
		}
		return dirPath;
	}
	
	/**
	 * Checks if the name passed is a from the list of known DT directories to translate
	 * 
	 * @param dirType which is a string representing the directory name
	 * @return true if it is reserved, false otherwise
	 */
	public static boolean isDTTranslatedDir(String dirType) {
		// A null dirType throws NullPointerException. Null entries in the list simply never match.
		if (translatedDirs == null || translatedDirs.length == 0)
			return false;
		
		for (int i = 0; i < translatedDirs.length; i++) {
			if (dirType.equalsIgnoreCase(translatedDirs[i])) {
				return true;
			}
			
		}
		return false;
	}	
	
	/**
	 * Checks if the name passed is a from the list of known DT directories
	 * 
	 * @param dirType which is a string representing the directory name
	 * @return true if it is reserved, false otherwise
	 */
	public static boolean isDTHomeDir(String dirType) {
		// check the list of core dirs
		if (   	dirType.equalsIgnoreCase("bin")
			|| 	dirType.equalsIgnoreCase("attic")   
			|| 	dirType.equalsIgnoreCase("capability")
			|| 	dirType.equalsIgnoreCase("config")
			|| 	dirType.equalsIgnoreCase("datacache")
			|| 	dirType.equalsIgnoreCase("dtd")
			|| 	dirType.equalsIgnoreCase("jars")
			|| 	dirType.equalsIgnoreCase("jdbcdrivers")
			|| 	dirType.equalsIgnoreCase("lib")
			|| 	dirType.equalsIgnoreCase("logs")
			|| 	dirType.equalsIgnoreCase("repositories")
			||	dirType.equalsIgnoreCase("storage")  
			|| 	dirType.equalsIgnoreCase("tools")
			|| 	dirType.equalsIgnoreCase("temp")    
			||  dirType.equalsIgnoreCase("src")
			||	dirType.equalsIgnoreCase("CommandLineEngine")
			|| 	dirType.equalsIgnoreCase("actionhandlers"))
			return true;
		else
			return false;	
	}
	
	/**
	 * Translates the path to the DT directory path if it ends with one of the translated dirs
	 * 
	 * @param filePath which is a string representing the path
	 * @return the translated directory path, or the path passed in if it is not translated
	 */
	public static String translatePath(String filePath)
	{
 		String newPath = filePath;
 		boolean translate = false;
 		String dirType = null;
 		
 		if(translatedDirs == null)
 			return newPath;
 		
 		for(int i=0; i<translatedDirs.length; i++){
 			// entries are null for dirs that were not accepted
 			if(translatedDirs[i] != null && filePath.endsWith(translatedDirs[i])){
 				dirType = translatedDirs[i];
 				translate = true;
 				break;
 			}
 		}
 		 
 		if(!translate)
 			return newPath;
  	
 		// The result is rebuilt from DT_HOME and no longer depends on filePath.
 		newPath = getDTDirPath(dirType);
 		
 		return newPath;
	}
	
	// ------------------ special getters for columnmap transformers ------------------------------
	
	public static String getDTTransDirPath() {
		if (DTHome == null && getDTHome()==null){
			return null;
		}
		String transDir = DTHome + File.separator + "columnmaptrans";
		return transDir;
	}

	public static File getDTTransDir() {
		if (getDTTransDirPath() != null) {
			File transStorageDir = new File(getDTTransDirPath());
			if (!transStorageDir.exists()) {
				// mkdir creates only the last level, so DT_HOME itself must already exist.
				transStorageDir.mkdir();
			}
			return transStorageDir;
		} else {
			return null;
		}
	}

	public static String getDTTransformerFilePath(String transformerName) {
		String transDir = getDTTransDirPath();
		String columnMapTransFileName = new String(transDir + File.separator
				+ transformerName + ".js");
		return columnMapTransFileName;
	}

	// --------------------------- special getters for core directories ---------------------------
	
	public static String getDTCapabilityDir() {
		return getDTDirPath("capability");
	}

	public static String getDTConfigDir() {
		return getDTDirPath("config");
	}

	public static String getDTBinDir() {
		return getDTDirPath("bin");
	}

	public static String getDTStorageDir() {
		return getDTDirPath("storage");
	}

	public static String getDTAtticDir() {
		return getDTDirPath("attic");
	}

	// other also in <DT_HOME>/lib, but this is <DT_HOME>/jars
	public static String getDTJarDir() {
		return getDTDirPath("jars");
	}

	public static String getDTJDBCDriverDir() {
		return getDTDirPath("jdbcdrivers");
	}

	public static String getDTDatacacheDir() {
		return getDTDirPath("datacache");
	}

	public static String getDTDTDDir() {
		return getDTDirPath("dtd");
	}

	public static String getDTSrcDir() {
		return getDTDirPath("src");
	}

	public static String getDTRepoDir() {
		return getDTDirPath("repositories");
	}

	public static String getDTLogsDir() {
		return getDTDirPath("logs");
	}

	public static String getDTTempDir() {
		return getDTDirPath("temp");
	}

	public static String getDTExternalDir() {
		if (DTHome == null && getDTHome() == null) {
			return null;
		}
		String path = getDTDirPath("lib") + File.separator + "ext";
		return path;
	}

	// --------------------------- special getters for files inside core dirs ----------------------------
	
	public static String getDTCapabilityDir(String fileName) {
		return getDTDirPath("capability",fileName);
	}

	public static String getDTConfigDir(String fileName) {
		return getDTDirPath("config",fileName);
	}

	public static String getDTBinDir(String fileName) {
		return getDTDirPath("bin",fileName);
	}

	public static String getDTStorageDir(String fileName) {
		return getDTDirPath("storage",fileName);
	}

	public static String getDTAtticDir(String fileName) {
		return getDTDirPath("attic",fileName);
	}

	// other also in <DT_HOME>/lib, but this is <DT_HOME>/jars
	public static String getDTJarDir(String fileName) {
		return getDTDirPath("jars",fileName);
	}

	public static String getDTJDBCDriverDir(String fileName) {
		return getDTDirPath("jdbcdrivers",fileName);
	}

	public static String getDTDatacacheDir(String fileName) {
		return getDTDirPath("datacache",fileName);
	}

	public static String getDTDTDDir(String fileName) {
		return getDTDirPath("dtd",fileName);
	}

	public static String getDTSrcDir(String fileName) {
		return getDTDirPath("src",fileName);
	}

	public static String getDTRepoDir(String fileName) {
		return getDTDirPath("repositories",fileName);
	}

	public static String getDTLogsDir(String fileName) {
		return getDTDirPath("logs",fileName);
	}

	public static String getDTTempDir(String fileName) {
		return getDTDirPath("temp",fileName);
	}

	public static String getDTExternalDir(String fileName) {
		if (DTHome == null && getDTHome() == null) {
			return null;
		}
		String path = getDTDirPath("lib") + File.separator + "ext"  + File.separator + fileName;
		return path;
	}
	

	// ---------------------------------- commandline --------------------------
	
	private static boolean CommandLineEngine = false;
	
	private static String CommandLineJobName = null;
	
	/**
	 * Define whether a temp directory is necessary to hold translation files.
	 * Allow a list of comma separated known DT dirs to be translated for CLIs
	 */
	public static void setCommandLineEngine(String jobName){
		setCommandLineEngine(jobName, null);
	}
	
	public static void setCommandLineEngine(String jobName, String translateDirs){
		// Obtain name and create all the necessary directories
		if(jobName != null){
			CommandLineEngine = true;
			// The log timestamp makes each call produce a new job directory. Colons become dots so
			// the name is usable as a directory on every platform.
			CommandLineJobName = jobName + Timer.getTimeStampForLog().trim().replace(":",".");
					
			// 1. Check if CommandLine Directories exists, if not, create it
			
			String newDir = getDTDirPath("CommandLineEngine");
			File newTaskDir = new File(newDir);	
			if (!newTaskDir.exists()){
				newTaskDir.mkdirs();
			}
			
			// 2. Check if job directory exists, if not, create it
			newDir += File.separator + CommandLineJobName;
			
			File newJobDir = new File(newDir);	
			if (!newJobDir.exists()){
				newJobDir.mkdirs();
			}
		}
		
		// A null or empty list keeps whatever translation list was set before.
		if(translateDirs != null && translateDirs.length() > 0){
			setTranslatedDTDirs(translateDirs);
		}
		
	}
	
	public static String getCommandLineJobName(){
		return CommandLineJobName;
	}
	
	public static boolean isCommandLineEngine(){
		return CommandLineEngine;
	}

	// Input is a string of comma delimited potential dir list
	public static void setTranslatedDTDirs(String dirs){
		StringTokenizer dirTokens = new StringTokenizer(dirs,",");
		int i = 0;
		if (dirTokens.countTokens() > 0) {
			// Sized by token count, so rejected names leave trailing null entries that
			// translatePath skips. Example: "temp,foo,logs" gives [temp, logs, null].
			translatedDirs = new String[dirTokens.countTokens()];
			while(dirTokens.hasMoreTokens()){
				String dir = dirTokens.nextToken().trim();
				if(isDTHomeDir(dir)){
					translatedDirs[i++] = dir;
				}
			}
		}
		else
			return;
	}
	
	
	
}
