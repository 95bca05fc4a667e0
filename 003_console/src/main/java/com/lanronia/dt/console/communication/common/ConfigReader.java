/*
 * Reads config/DTConsole.properties from the class path into a Properties table held by a lazily
 * built singleton. When reading fails, get and put switch to a small built-in default table
 * instead.
 */
package com.lanronia.dt.console.communication.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

/**
 * This class reads DTConsole.properties file and converts into properties.
 *
 */
public class ConfigReader 
{
	private static Properties defaultProps;
	private static ConfigReader configReader;
	private Properties props;

	private ConfigReader() {
		loadProperties();
	}	
	
	public static ConfigReader getInstance()
	{		
		if (configReader == null) {
			configReader = new ConfigReader();
		}	
		return (configReader);
	}

	public Properties getProperties() {
		return props;
	}
	
	private void loadProperties() {
		try {
			props = new Properties();
			ClassLoader cl = getClass().getClassLoader();
			URL url = cl.getResource("config/DTConsole.properties");
			// A missing resource gives a null URL. That fails inside load's own try, which
			// switches to the defaults there rather than in the catch below.
			load(url);
		} catch(Exception e){
			buildDefaultProps();
		}
	}
	
	private void buildDefaultProps() {
		defaultProps = new Properties();
		defaultProps.put("SOCKET_TIMEOUT", "180000");
		defaultProps.put("HOSTS_FILE", "server.list");
		defaultProps.put("DEFAULT_SERVER_PORT", String.valueOf(Constants.DEFAULT_PORT));
	}
	
	/**
	 * Reads from whichever table is active, and returns null for an unknown key.
	 */
	public String get(String key) {
		Object value = null;
		if (props != null) {
			value = props.get(key);
		} else {
			value = defaultProps.get(key);
		}
		return (String)value;
	}

	public void put(String key, Object value) {
		if (props != null) {
			props.put(key, value);
		} else {
			defaultProps.put(key, value);
		}
	}
	
	private void load(URL url)
	{
		BufferedReader reader = null;
		String s = null;
		String key = null;
		String value = null;
		int index = -1;
		try
		{
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			while( (s = reader.readLine() ) != null )
			{
				index = s.indexOf("=");
				// skip comment lines and lines without a key/value separator
				if(!(s.startsWith("#") || (index == -1 ))) {
						// Splits at the first '=' and trims both sides, so 'A = b=c' gives key 'A'
						// and value 'b=c'.
						key = s.substring(0, index);
						key = key.trim();
						value = s.substring(index+1);
						value = value.trim();
						props.put(key, value);
				}
			}
		}
		catch(Exception e)
		{
			Trace.log(e.getMessage());
			// A failure part way through also drops every entry already read, so all lookups then
			// go to the defaults.
			props = null;
			buildDefaultProps();
		}
	}
}
