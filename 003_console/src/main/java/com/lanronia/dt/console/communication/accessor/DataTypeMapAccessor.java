/*
 * Asks a new DataTypeMapHandler on each call which data types are valid between a source and a
 * target mapping.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.handler.DataTypeMapHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.shared.objects.DataTypeMapInfo;

public class DataTypeMapAccessor
{    
    public DataTypeMapInfo[] getValidDataTypes(ServerHandle handle, DataTypeMapInfo src, DataTypeMapInfo tgt) throws DTConsoleException
    {
        // Unlike ClusterAccessor, no accessor is passed to the handler and the handle is not
        // repeated in the query.
        DataTypeMapHandler datatypeMapHandler = new DataTypeMapHandler(handle);
        return datatypeMapHandler.getValidDataTypes(src, tgt);
    }
}
