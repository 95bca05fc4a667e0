/*
 * Requests a preview of SQL queries from the server by passing the request object to a fresh
 * SQLPreviewHandler built on the handle, and returns its string array as is.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.SQLQueryPreviewRequestObject;
import com.lanronia.dt.console.communication.handler.SQLPreviewHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;

public class SQLQueryPreviewAccessor {
	public String[] getPreviewSQLQuery(ServerHandle handle, SQLQueryPreviewRequestObject queryRequestObject)
			throws DTConsoleException {
		SQLPreviewHandler handler = new SQLPreviewHandler(handle);
		return handler.getPreviewSQLQuery(queryRequestObject);
	}

}
