package com.lanronia.dt.console.communication.dataobjects;

import java.io.File;
import java.util.StringTokenizer;

/**Information object for Transformation API registration
 * 
 *
 */
public class TransformationAPIInfo {
	public static final String LIB_PATH_SEPARATOR=";";
	
	private File sourceFile;
	private File propertyFile;
	private String category;
	private String[] extlibs;
	private boolean keepSource = false;
	private boolean attachFiles = false;
	/**
	 * Defaults to true, so a component allows multiple instances unless told otherwise.
	 */
	private boolean multipleInstances = true;
	private String transformerType = null;
	private File javadocFile = null;
	
	private  int regType = 1;
	
	public TransformationAPIInfo(){
		// Starts as an empty array, not null, so callers can iterate over getExternalLibraries
		// without a null check.
		extlibs = new String[0];
	}
	
	public File getSourceFile(){
		return sourceFile;
	}
	
	public File getPropertyFile(){
		return propertyFile;
	}
	
	public String getCategory(){
		return category;
	}
	
	/**
	 * Returns the internal array itself, so changes made by a caller are seen by this object.
	 */
	public String[] getExternalLibraries(){
		return extlibs;
	}
	
	public boolean keepSource(){
		return keepSource;
	}
	
	public void setSourceFile(File file){
		this.sourceFile = file;
	}
	
	public void setPropertyFile(File file){
		this.propertyFile = file;
	}
	
	public void setCategory(String category){
		this.category = category;
	}
	
	/**Sets the libraries specified as string array in 
	 * a String formatted with specified path seperator
	 * @param extlibs
	 */
	public void setExternalLibraries(String extlibs){
		// A null argument clears the list to an empty array rather than leaving the old value.
		if(extlibs == null) {
			this.extlibs = new String[0];
			return;
		}
		
		// StringTokenizer skips empty tokens, so "a.jar;;b.jar;" gives two entries; whitespace
		// around names is kept.
		StringTokenizer tokens = new StringTokenizer(extlibs,LIB_PATH_SEPARATOR);
		// countTokens sizes the array exactly, so the loop below never runs past its end.
		this.extlibs = new String[tokens.countTokens()];
		int count = 0;
		
		while (tokens.hasMoreTokens()){
			this.extlibs[count++] = tokens.nextToken();
		}
	}
	
	public void setKeepSource(boolean value){
		keepSource = value;
	}
	
	/**returns a boolean value indicating if files 
	 * needs to be attached with the transformation.
	 */
	public boolean attachFiles(){
		return attachFiles;
	}
	
	/**
	 *  Sets wheather no not the files needs to be attached with 
	 * the transformation.
	 * @param value
	 */
	public void setAttachFiles(boolean value){
		attachFiles = value;
	}
	
	/**Sets the flag to allow the component to 
	 * create multiple instances
	 * @param value
	 */
	public void setMultiInstance(boolean value){
		multipleInstances = value;
	}
	
	/**Returns a boolean falg which indicates if the component supports
	 * creation of multiple instances
	 * @return
	 */
	public boolean isMultiInstance(){
		return multipleInstances;
	}
	
	/**Returns the transformer type string passed
	 * @return
	 */
	public String getTransformerType(){
		return transformerType;
	}
	
	public void setTransformerType(String val){
		transformerType = val;
	}
	
	public void setJavadocFile(File file){
		this.javadocFile = file;
	}
	
	public File getJavadocFile(){
		return this.javadocFile;
	}
	
	public int getRegType() {
		return regType;
	}

	public void setRegType(int i) {
		regType = i;
	}
}
