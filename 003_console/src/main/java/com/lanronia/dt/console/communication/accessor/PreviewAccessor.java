package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.PreviewRequestDataObject;
import com.lanronia.dt.console.communication.dataobjects.PreviewResponseDataObject;
import com.lanronia.dt.console.communication.handler.PreviewHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * API class for getPreviewData operation
 */
public class PreviewAccessor
{

	/**
	 * Method fetches the preview data for the filter condition
	 * @param serverHandle the handle of the server
	 * @param previewRequestObject 
	 * @return the preview data as <code>com.lanronia.dt.console.communication.dataobjects.PreviewResponseDataObject</code> object
	 * @throws DTConsoleException
	 */
	public PreviewResponseDataObject getPreviewData(ServerHandle serverHandle, PreviewRequestDataObject previewRequestObject) throws DTConsoleException 
	{
		// A new PreviewHandler is built on each call, so nothing is kept between previews. The
		// request object reaches the handler as passed in.
		PreviewHandler previewHandler = new PreviewHandler(serverHandle);
		return previewHandler.getPreviewData(previewRequestObject);
	}


}
