/*
 * Serializable pair of a Properties object and a component instance name; both start null, and the
 * getter hands back the very Properties object that was set.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;
import java.util.Properties;

public class TransformerRuntimeProperties implements Serializable {

	
	public void setRuntimeProperties(Properties dtresults){
		runtimeProperties = dtresults;
	}
	
	public Properties getRuntimeProperties(){
		return runtimeProperties;
	}
	
	public void setComponentInstanceName(String compInstanceName){
		this.compInstanceName = compInstanceName;
	}
	
	public String getComponentInstanceName(){
		return compInstanceName;
	}
	
	private Properties runtimeProperties = null;
	private String compInstanceName = null;
	
}
