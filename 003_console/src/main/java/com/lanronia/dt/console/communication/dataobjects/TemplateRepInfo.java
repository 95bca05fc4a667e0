/*
 * Mutable holder for three strings, a server, a driver and a URL, which the constructor sets
 * together and the setters can later replace one at a time.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class TemplateRepInfo
{
    private String server;
    private String driver;
    private String url;
    
    /**
     * No argument is checked, so any of the three may be null and is returned as given.
     */
    public TemplateRepInfo( String server, String driver, String url ) 
    {
       this.server = server;
       this.driver = driver;
       this.url = url;
    }

    public void setServer( String server )
    {
        this.server = server;
    }

    public String getServer()
    {
        return this.server;
    }

    public void setDriver( String driver )
    {
        this.driver = driver;
    }

    public String getDriver()
    {
        return this.driver;
    }
    
    public void setURL( String url )
    {
        this.url = url;
    }

    public String getURL()
    {
        return this.url;
    }
}
