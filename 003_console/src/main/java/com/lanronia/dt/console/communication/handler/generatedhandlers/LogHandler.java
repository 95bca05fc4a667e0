/*
 * Sends log commands to a server through a ServerHandle: listing logs, reading and writing log
 * settings, and many variants of purging logs and chain logs. A LogXMLHandler builds each
 * CommandRequest and parses each reply. Every public command method copies its arguments into
 * fields, builds the request and then branches on handle.isBatchMode(). In batch mode it queues
 * the request with addRequest under a private command index and returns no result. Otherwise it
 * sends the request at once and parses the reply. execute later maps a queued command index and
 * its Response back to the same parse call, using the stored fields.
 */
package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.LogListParam;
import com.lanronia.dt.console.communication.dataobjects.LogSettingsInfo;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.handler.LogXMLHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Date;

public class LogHandler extends BaseHandler {

    /**
     * This one instance builds every request and parses every reply, and it holds the current
     * response between setResponse and the parse call. Each command and each execute call
     * overwrites that response, so a parse must follow its own setResponse directly.
     */
    private LogXMLHandler xmlHandler = null;

    // Arguments of the last call, kept so that a batched response can be parsed later in execute()
    private ServerHandle handle;
    /**
     * Shared by getLogSettings and setLogSettings, so whichever of the two ran last decides the
     * value that execute passes to the parser.
     */
    private String taskId;
    /**
     * Written by every Date overload of the purge methods and read only by the *_BEFORE_DATE cases
     * in execute.
     */
    private Date beforeDate;
    /**
     * Written by every int "olderThan" overload. It stays 0 until one of them runs, and the Date
     * overloads leave it unchanged.
     */
    private int olderThan;
    /**
     * Set by all purgeChainLog and purgeLog variants. The array reference is stored as given, so
     * the caller's array is what execute later hands to the parser.
     */
    private PurgeFilter[] purgeFilter;
    private LogListParam logListParam;
    /**
     * Read only by the *_UPTO_LAST_N_RUN cases in execute. It is written by the four methods that
     * purge up to the last N runs.
     */
    private int nRun;
    private LogSettingsInfo [] logSettingsInfo;

    /**
     * Passes the handle and accessor to BaseHandler and then creates the shared LogXMLHandler,
     * giving it this handler as its second argument.
     */
    public LogHandler(ServerHandle handle, AbstractAccessor accessor) throws DTConsoleException {
        super(handle, accessor);

        xmlHandler = new LogXMLHandler(handle, this);
    }

    /**
     * Returns the parsed LogInfoWrapper only in immediate mode. In batch mode the caller gets
     * null, and the result comes from execute(GET_LOG_LIST, response) instead.
     */
    public LogInfoWrapper getLogList(ServerHandle handle, LogListParam logListParam) throws DTConsoleException {
        // The fields must be set before the request is queued, because in batch mode execute reads
        // them back when the reply arrives.
        this.handle = handle;
        this.logListParam = logListParam;

        CommandRequest cr = xmlHandler.generateGetLogListRequest(handle, logListParam);
        // The batch flag is read from the handle passed to this call, so one handler can serve
        // both modes.
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_LOG_LIST);
            return null;

        } else {
            // The parse methods take no Response argument, so the reply stored here is what they
            // read; swapping these two steps would parse a stale or missing response.
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetLogListResponse(handle, logListParam);
        }
    }
    
    /**
     * Returns the parsed settings array in immediate mode and null in batch mode, where
     * execute(GET_LOG_SETTINGS, ...) later returns the array.
     */
    public LogSettingsInfo[] getLogSettings(ServerHandle handle, String taskId) throws DTConsoleException {
        this.handle = handle;
        this.taskId = taskId;

        CommandRequest cr = xmlHandler.generateGetLogSettingsRequest(handle, taskId);
        if (handle.isBatchMode()) {
            super.addRequest(cr, GET_LOG_SETTINGS);
            return null;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            return xmlHandler.parseGetLogSettingsResponse(handle, taskId);
        }
    }

    /**
     * The Date and int overloads queue under different indices (3 and 4), so execute can call the
     * parser overload whose argument type matches.
     */
    public void purgeAllChainLogs(ServerHandle handle, Date beforeDate) throws DTConsoleException {
        this.handle = handle;
        this.beforeDate = beforeDate;

        CommandRequest cr = xmlHandler.generatePurgeAllChainLogsRequest(handle, beforeDate);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_ALL_CHAIN_LOGS_BEFORE_DATE);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeAllChainLogsResponse(handle, beforeDate);
        }
    }

    /**
     * Example: purgeAllChainLogs(h, 30) in batch mode stores olderThan = 30 and queues index 4;
     * execute(4, r) then calls parsePurgeAllChainLogsResponse(h, 30).
     */
    public void purgeAllChainLogs(ServerHandle handle, int olderThan) throws DTConsoleException {
        this.handle = handle;
        this.olderThan = olderThan;

        CommandRequest cr = xmlHandler.generatePurgeAllChainLogsRequest(handle, olderThan);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_ALL_CHAIN_LOGS_OLDER_THAN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeAllChainLogsResponse(handle, olderThan);
        }
    }

    /**
     * Stores nRun for execute case 5, which passes it to
     * parsePurgeAllChainLogsUptoLastNRunResponse.
     */
    public void purgeAllChainLogsUptoLastNRun(ServerHandle handle, int nRun) throws DTConsoleException {
        this.handle = handle;
        this.nRun = nRun;

        CommandRequest cr = xmlHandler.generatePurgeAllChainLogsUptoLastNRunRequest(handle, nRun);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_ALL_CHAIN_LOGS_UPTO_LAST_N_RUN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeAllChainLogsUptoLastNRunResponse(handle, nRun);
        }
    }

    /**
     * Works the same way as the chain variant, but it uses its own generate/parse pair and index
     * 6, so the two kinds of purge stay distinct in execute.
     */
    public void purgeAllLogs(ServerHandle handle, Date beforeDate) throws DTConsoleException {
        this.handle = handle;
        this.beforeDate = beforeDate;

        CommandRequest cr = xmlHandler.generatePurgeAllLogsRequest(handle, beforeDate);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_ALL_LOGS_BEFORE_DATE);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeAllLogsResponse(handle, beforeDate);
        }
    }

    /**
     * Example: purgeAllLogs(h, 7) in batch mode queues index 7 with olderThan = 7; execute(7, r)
     * parses it with parsePurgeAllLogsResponse(h, 7).
     */
    public void purgeAllLogs(ServerHandle handle, int olderThan) throws DTConsoleException {
        this.handle = handle;
        this.olderThan = olderThan;

        CommandRequest cr = xmlHandler.generatePurgeAllLogsRequest(handle, olderThan);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_ALL_LOGS_OLDER_THAN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeAllLogsResponse(handle, olderThan);
        }
    }

    public void purgeAllLogsUptoLastNRun(ServerHandle handle, int nRun) throws DTConsoleException {
        this.handle = handle;
        this.nRun = nRun;

        CommandRequest cr = xmlHandler.generatePurgeAllLogsUptoLastNRunRequest(handle, nRun);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_ALL_LOGS_UPTO_LAST_N_RUN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeAllLogsUptoLastNRunResponse(handle, nRun);
        }
    }

    /**
     * The purgeChainLog overloads differ by their trailing argument (none, int, Date). Each queues
     * its own index (9, 10, 11) so that execute picks the matching parse signature.
     */
    public void purgeChainLog(ServerHandle handle, PurgeFilter[] purgeFilter) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;

        CommandRequest cr = xmlHandler.generatePurgeChainLogRequest(handle, purgeFilter);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_CHAIN_LOG);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeChainLogResponse(handle, purgeFilter);
        }
    }

    /**
     * Writes both purgeFilter and olderThan. beforeDate keeps whatever an earlier call left, which
     * case 10 in execute does not read.
     */
    public void purgeChainLog(ServerHandle handle, PurgeFilter[] purgeFilter, int olderThan) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;
        this.olderThan = olderThan;

        CommandRequest cr = xmlHandler.generatePurgeChainLogRequest(handle, purgeFilter, olderThan);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_CHAIN_LOG_OLDER_THAN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeChainLogResponse(handle, purgeFilter, olderThan);
        }
    }

    public void purgeChainLog(ServerHandle handle, PurgeFilter[] purgeFilter, Date beforeDate) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;
        this.beforeDate = beforeDate;

        CommandRequest cr = xmlHandler.generatePurgeChainLogRequest(handle, purgeFilter, beforeDate);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_CHAIN_LOG_BEFORE_DATE);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeChainLogResponse(handle, purgeFilter, beforeDate);
        }
    }

    /**
     * Queues index 12, whose case in execute reads purgeFilter and nRun together, so both are
     * stored before the request is built.
     */
    public void purgeChainLogUptoLastNRun(ServerHandle handle, PurgeFilter[] purgeFilter, int nRun) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;
        this.nRun = nRun;

        CommandRequest cr = xmlHandler.generatePurgeChainLogUptoLastNRunRequest(handle, purgeFilter, nRun);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_CHAIN_LOG_UPTO_LAST_N_RUN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeChainLogUptoLastNRunResponse(handle, purgeFilter, nRun);
        }
    }

    /**
     * Mirrors purgeChainLog but calls the non-chain generate/parse methods and uses indices 13 to
     * 16 for its four variants.
     */
    public void purgeLog(ServerHandle handle, PurgeFilter[] purgeFilter) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;

        CommandRequest cr = xmlHandler.generatePurgeLogRequest(handle, purgeFilter);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_LOG);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeLogResponse(handle, purgeFilter);
        }
    }

    public void purgeLog(ServerHandle handle, PurgeFilter[] purgeFilter, int olderThan) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;
        this.olderThan = olderThan;

        CommandRequest cr = xmlHandler.generatePurgeLogRequest(handle, purgeFilter, olderThan);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_LOG_OLDER_THAN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeLogResponse(handle, purgeFilter, olderThan);
        }
    }

    public void purgeLog(ServerHandle handle, PurgeFilter[] purgeFilter, Date beforeDate) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;
        this.beforeDate = beforeDate;

        CommandRequest cr = xmlHandler.generatePurgeLogRequest(handle, purgeFilter, beforeDate);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_LOG_BEFORE_DATE);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeLogResponse(handle, purgeFilter, beforeDate);
        }
    }

    /**
     * Stores purgeFilter and nRun for execute case 16.
     */
    public void purgeLogUptoLastNRun(ServerHandle handle, PurgeFilter[] purgeFilter, int nRun) throws DTConsoleException {
        this.handle = handle;
        this.purgeFilter = purgeFilter;
        this.nRun = nRun;

        CommandRequest cr = xmlHandler.generatePurgeLogUptoLastNRunRequest(handle, purgeFilter, nRun);
        if (handle.isBatchMode()) {
            super.addRequest(cr, PURGE_LOG_UPTO_LAST_N_RUN);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parsePurgeLogUptoLastNRunResponse(handle, purgeFilter, nRun);
        }
    }
    
    /**
     * The settings array and taskId are stored for case 17. Storing taskId here also changes the
     * value that a pending GET_LOG_SETTINGS reply would be parsed with.
     */
    public void setLogSettings(ServerHandle handle, LogSettingsInfo[] logSettingsInfo, String taskId) throws DTConsoleException {
        this.handle = handle;
        this.logSettingsInfo = logSettingsInfo;
        this.taskId = taskId;

        CommandRequest cr = xmlHandler.generateSetLogSettingsRequest(handle, logSettingsInfo, taskId);
        if (handle.isBatchMode()) {
            super.addRequest(cr, SET_LOG_SETTINGS);
            return;

        } else {
            xmlHandler.setResponse(super.sendRequest(cr));
            xmlHandler.parseSetLogSettingsResponse(handle, logSettingsInfo, taskId);
        }
    }
    
    /**
     * Called with a command index queued by one of the methods above and the matching Response. It
     * sets the response and dispatches to the parse overload that method would have used in
     * immediate mode.
     */
    @Override
    public Object execute(int commandIndex, Response response) throws ResponseException {
        xmlHandler.setResponse(response);
        // An index with no matching case falls through to return null without parsing the
        // response.
        switch (commandIndex) {
            case GET_LOG_LIST:
                // Only the two read commands return a parsed value; every purge case and
                // SET_LOG_SETTINGS breaks, so the method then returns null.
                return xmlHandler.parseGetLogListResponse(handle, logListParam);
            case GET_LOG_SETTINGS:
            	return xmlHandler.parseGetLogSettingsResponse(handle, taskId);
            // Each case reads the stored fields, so it parses with the values from the most recent
            // call that set them.
            case PURGE_ALL_CHAIN_LOGS_BEFORE_DATE:
                xmlHandler.parsePurgeAllChainLogsResponse(handle, beforeDate);
                break;

            case PURGE_ALL_CHAIN_LOGS_OLDER_THAN:
                xmlHandler.parsePurgeAllChainLogsResponse(handle, olderThan);
                break;

            case PURGE_ALL_CHAIN_LOGS_UPTO_LAST_N_RUN:
                xmlHandler.parsePurgeAllChainLogsUptoLastNRunResponse(handle, nRun);
                break;

            case PURGE_ALL_LOGS_BEFORE_DATE:
                xmlHandler.parsePurgeAllLogsResponse(handle, beforeDate);
                break;

            case PURGE_ALL_LOGS_OLDER_THAN:
                xmlHandler.parsePurgeAllLogsResponse(handle, olderThan);
                break;

            case PURGE_ALL_LOGS_UPTO_LAST_N_RUN:
                xmlHandler.parsePurgeAllLogsUptoLastNRunResponse(handle, nRun);
                break;

            case PURGE_CHAIN_LOG:
                xmlHandler.parsePurgeChainLogResponse(handle, purgeFilter);
                break;

            case PURGE_CHAIN_LOG_OLDER_THAN:
                xmlHandler.parsePurgeChainLogResponse(handle, purgeFilter, olderThan);
                break;

            case PURGE_CHAIN_LOG_BEFORE_DATE:
                xmlHandler.parsePurgeChainLogResponse(handle, purgeFilter, beforeDate);
                break;

            case PURGE_CHAIN_LOG_UPTO_LAST_N_RUN:
                xmlHandler.parsePurgeChainLogUptoLastNRunResponse(handle, purgeFilter, nRun);
                break;

            case PURGE_LOG:
                xmlHandler.parsePurgeLogResponse(handle, purgeFilter);
                break;

            case PURGE_LOG_OLDER_THAN:
                xmlHandler.parsePurgeLogResponse(handle, purgeFilter, olderThan);
                break;

            case PURGE_LOG_BEFORE_DATE:
                xmlHandler.parsePurgeLogResponse(handle, purgeFilter, beforeDate);
                break;

            case PURGE_LOG_UPTO_LAST_N_RUN:
                xmlHandler.parsePurgeLogUptoLastNRunResponse(handle, purgeFilter, nRun);
                break;
            case SET_LOG_SETTINGS:
            	xmlHandler.parseSetLogSettingsResponse(handle, logSettingsInfo, taskId);
            	break;
        }
        // Reached after any purge, after SET_LOG_SETTINGS, and for an unknown index.
        return null;
    }

    /**
     * Command indices 1 to 17 are each unique in this class. Each public method queues under its
     * own index, and execute must switch on the same constant, so adding a command needs a new
     * value here, a new addRequest call and a new case.
     */
    private static final int GET_LOG_LIST = 1;
    
    private static final int GET_LOG_SETTINGS = 2;

    private static final int PURGE_ALL_CHAIN_LOGS_BEFORE_DATE = 3;

    private static final int PURGE_ALL_CHAIN_LOGS_OLDER_THAN = 4;

    private static final int PURGE_ALL_CHAIN_LOGS_UPTO_LAST_N_RUN = 5;

    private static final int PURGE_ALL_LOGS_BEFORE_DATE = 6;

    private static final int PURGE_ALL_LOGS_OLDER_THAN = 7;

    private static final int PURGE_ALL_LOGS_UPTO_LAST_N_RUN = 8;

    private static final int PURGE_CHAIN_LOG = 9;

    private static final int PURGE_CHAIN_LOG_OLDER_THAN = 10;

    private static final int PURGE_CHAIN_LOG_BEFORE_DATE = 11;

    private static final int PURGE_CHAIN_LOG_UPTO_LAST_N_RUN = 12;

    private static final int PURGE_LOG = 13;

    private static final int PURGE_LOG_OLDER_THAN = 14;

    private static final int PURGE_LOG_BEFORE_DATE = 15;

    private static final int PURGE_LOG_UPTO_LAST_N_RUN = 16;
    
    private static final int SET_LOG_SETTINGS = 17;

}
