/*
 * Extends TransformerInfo with a qualified class name and an external libraries string for a
 * custom transformer.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class CustomTransformerInfo extends TransformerInfo
{
    private String qualifiedName;

    private String extLibs;

    /**
     * Name and capabilityFile go to the superclass constructor; the other two values are kept
     * here.
     */
    public CustomTransformerInfo(String name, String qualifiedName, String extLibs, String capabilityFile)
    {
        super(name, capabilityFile);
        this.qualifiedName = qualifiedName;
        this.extLibs = extLibs;
    }

    /**
     * Passes only the name to the superclass and leaves extLibs null until setExtLibs is called.
     */
    public CustomTransformerInfo(String name, String qualifiedName)
    {
        super(name);
        this.qualifiedName = qualifiedName;
    }

    public String getQualifiedName() {
        return qualifiedName;
    }
    public void setQualifiedName(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public String getExtLibs() {
        return extLibs;
    }

    public void setExtLibs(String extLibs) {
        this.extLibs=extLibs;
    }
}
