/*
 * Holds a component instance's names, type and memory figure together with a list of per-link
 * memory entries, all filled through setters.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;
import java.util.List;

public class ComponentMemoryInfo
{
    /**
     * Starts as an empty list, so getLinkMemoryInfo returns a non-null list until
     * setLinkMemoryInfo replaces it.
     */
    private List linkMemoryInfo = new ArrayList();
    private String compInstanceName;
    private String compName;
    private String compType;
    private long compMemory;

    public String getCompInstanceName()
    {
        return compInstanceName;
    }

    public void setCompInstanceName(String compInstanceName)
    {
        this.compInstanceName = compInstanceName;
    }

    public long getCompMemory()
    {
        return compMemory;
    }

    public void setCompMemory(long compMemory)
    {
        this.compMemory = compMemory;
    }

    public String getCompName()
    {
        return compName;
    }

    public void setCompName(String compName)
    {
        this.compName = compName;
    }

    public String getCompType()
    {
        return compType;
    }

    public void setCompType(String compType)
    {
        this.compType = compType;
    }


    /**
     * Returns the held list itself, so entries a caller adds appear in this object.
     */
    public List getLinkMemoryInfo()
    {
        return linkMemoryInfo;
    }



    public void setLinkMemoryInfo(List linkMemoryInfo)
    {
        this.linkMemoryInfo = linkMemoryInfo;
    }

}
