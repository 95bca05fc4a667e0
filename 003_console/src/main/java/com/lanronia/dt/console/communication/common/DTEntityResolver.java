/*
 * Resolves every external entity to a file URL under the console home's dtd folder, keeping only
 * the last path segment of the system id.
 */
package com.lanronia.dt.console.communication.common;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Entity resolver that maps DTD references to the console's local dtd directory.
 *
 */
public class DTEntityResolver implements EntityResolver 
{
	public InputSource resolveEntity(String publicId, String systemId) { 
		String DT_HOME = Constants.CONSOLE_HOME;
		String DTHOME = new String(DT_HOME.replace('\\', '/'));
		
		return new InputSource("file:///"+DTHOME+"/"+"dtd"+"/"+getDTDFileName(systemId));
	}
	
	private String getDTDFileName(String systemId) {
		int index = systemId.lastIndexOf("/");
		// Backslash is tried only when there is no '/': 'a/b.dtd' and 'a\b.dtd' both give 'b.dtd',
		// and 'b.dtd' stays whole.
		if (index < 0) {
			index = systemId.lastIndexOf("\\");
		}
		
		return ((index < 0) ? systemId : systemId.substring(index+1));
	}
}
