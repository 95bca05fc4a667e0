/*
 * Holds descriptive fields for a transformer: the name and capability file are private and set
 * only by constructors, while the remaining fields are public and can be written directly.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class TransformerInfo
{
	private String transformerName;
	private String capabilityFile;
	public String FullName = null;
	public String TransformerType = null;
	/**
	 * Stored as text and defaulting to the string false rather than to null, unlike the other
	 * public fields.
	 */
	public String MultipleInstances = "false";
	public String Custom = null;
	public String capabilityFileContent = null;
	
    public TransformerInfo( String transformerName, String capabilityFile )
    {
       this.transformerName = transformerName;
       this.capabilityFile = capabilityFile;
    }

    public TransformerInfo( String transformerName )
    {
    	this.transformerName = transformerName;
	}
    
    public TransformerInfo() 
    {
    }

	public String getTransformerName() {
		return transformerName;
	}

	public String getCapabilityFile() {
		return capabilityFile;
	}

	/**
	 * Reads the same public TransformerType field that other code may also assign directly.
	 */
	public String getTransformerType()
	{
		return TransformerType;
	}
	public void setTransformerType( String transformertype )
	{
		TransformerType = transformertype;
	}
}
