/*
 * Redirects each DTD that the XML parser asks for to a local file. The file sits under the console
 * home, in a folder named after the server name and service port. Only the last path segment of
 * the requested system id is kept.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.socket.ServerContext;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves DTDs to the local copies kept under the console home, per server name and port.
 */
public class DTEntityResolver implements EntityResolver {

    private ServerContext serverCtx = null;
    /**
     * Holds the file name from the latest resolveEntity call and is overwritten on every call.
     */
    private String dtdFileName = null;

    public DTEntityResolver(ServerContext serverCtx) {
        this.serverCtx = serverCtx;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId) {
        InputSource is = null;
        dtdFileName = getDTDFileName(systemId);
        is = new InputSource(new StringBuilder("file:///").append(Constants.CONSOLE_HOME).append("/").append("dtd").append("/").append(serverCtx.getServerName()).append(".").append(serverCtx.getServicePortNumber()).append("/").append(dtdFileName).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        return is;
    }
    
    /**
     * Tries a forward slash first and falls back to a backslash only when none is found. "a/b.dtd"
     * and "C:\d\b.dtd" both give "b.dtd", and a bare "b.dtd" is returned unchanged.
     */
    private String getDTDFileName(String systemId){
    	int index = systemId.lastIndexOf('/');
    	if (index < 0)
    		index = systemId.lastIndexOf('\\');
    	
    	if (index < 0)
    		return systemId;
    	
    	return systemId.substring(index + 1);
    }
}
