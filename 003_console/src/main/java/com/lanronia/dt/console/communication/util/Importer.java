/*
 * Command-line entry point that resolves a host and port to a ServerHandle, logs in when the
 * engine reports security enabled, then hands an export file to ImportHandler. The file is parsed
 * once to list the task and chain names to be imported, then opened again and passed to the
 * handler for the full parse and deployment. Any import error triggers the handler's rollback, and
 * main ends every path with System.exit using 0 or 1.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.accessor.EngineControlAccessor;
import com.lanronia.dt.console.communication.accessor.SessionAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Importer {
    private String serverName = null;

    private int port = 0;

    private String hostName = null;

    private String fileName = null;

    private String portNum = null;

    private ServerHandle handle = null;

    private ImportHandler importHandler = null;

    private boolean ignore;

    /**
     * <p>
     * Status code: in case the import is success
     * </p>
     */
    public static final int EXIT_CODE_SUCCESSFUL = 0;

    /**
     * <p>
     * Status code: in case the import is not success
     * </p>
     */
    public static final int EXIT_CODE_FAILED = 1;

    public static final int DEFAULT_PORT = 4028;

    /**
     * initialize must run before the ImportHandler is built, because the handler keeps the handle
     * that initialize creates.
     */
    public Importer(String hostName, String fName, String portNum) throws DTConsoleException {
        this.hostName = hostName;
        this.fileName = fName;
        this.portNum = portNum;
        initialize();
        importHandler = new ImportHandler(handle);
    }

    /**
     * ignore is only read in importData, so setting it after the chained constructor does not
     * affect initialization.
     */
    public Importer(String hostName, String fName, String portNum, boolean ignore) throws DTConsoleException {
        this(hostName, fName, portNum);
        this.ignore = ignore;
    }

    /**
     * Only an exact case-insensitive "localhost", tested before trimming, is replaced by the local
     * machine's name; other names are used trimmed. The port string must parse as an int, so null
     * or "abc" fails with ERROR_INVALID_PORT_NUMBER. CONSOLE_HOME falls back to the user's home
     * directory when unset or blank.
     */
    private void initialize() throws DTConsoleException {

        serverName = hostName.trim();
        port = DEFAULT_PORT;
        if (hostName.equalsIgnoreCase("localhost")) {
            try {
                serverName = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                Object[] obj = { serverName };
                throw new DTConsoleException(MessageFormatter.getMessage("ERROR_UNKNOWN_HOST", obj));
            }
        }
        try {
            port = Integer.parseInt(portNum);
        } catch (NumberFormatException e) {
            Object[] obj = { portNum };
            throw new DTConsoleException(MessageFormatter.getMessage("ERROR_INVALID_PORT_NUMBER", obj));
        }
        if ((System.getProperty("CONSOLE_HOME") == null) || (System.getProperty("CONSOLE_HOME").trim().length() == 0)) {
            System.setProperty("CONSOLE_HOME", System.getProperty("user.home"));
        }
        try {
            // Registers the server with the shared context manager; the returned handle is used by
            // every later accessor call.
            handle = ServerContextManager.getInstance().addServer(serverName, port);               
        } catch (UnknownHostException e) {
            Object[] obj = { serverName };
            throw new DTConsoleException(MessageFormatter.getMessage("ERROR_UNKNOWN_HOST", obj));
        }
    }

    private void importData() throws DTConsoleException {
        try {
        // This first parse only fills the handler's tables for the preview; importData parses the
        // file again, and since the tables are keyed by name the second pass overwrites the same
        // entries.
        importHandler.loadFile(new FileInputStream(fileName));
        String[] taskList = importHandler.getImportTaskList();
        String[] taskChainList = importHandler.getImportTaskChainList();
        
        if (taskList.length > 0) {
            System.out.println("Following tasks will be imported :");
            System.out.println("----------------------------------");

            for (int i = 0; i < taskList.length; i++) {
                System.out.println("    " + taskList[i]);
            }
        }

        if (taskChainList.length > 0) {
            System.out.println("Following task-chains will be imported :");
            System.out.println("----------------------------------------");

            for (int i = 0; i < taskChainList.length; i++) {
                System.out.println("    " + taskChainList[i]);
            }
        }


            // A fresh stream is needed because the preview parse has consumed the first one.
            FileInputStream fio = new FileInputStream(fileName);

            importHandler.importData(fio, ignore);
        } catch (FileNotFoundException e) {
            System.out.println("Import Failed ......");
            System.out.println("Import Data file not found");
            System.exit(EXIT_CODE_FAILED);
        } catch (DTConsoleException dtce) {
            System.out.println("Import Failed ......");
            System.out.println("Error Occured :  " + dtce.getMessage());
            // Deletes whatever was deployed before the failure; if a delete fails, doRollback
            // throws and main reports that error instead of reaching this exit.
            importHandler.doRollback();
            System.exit(EXIT_CODE_FAILED);

        }

    }

    private static void usage(boolean secure) {
        if (secure) {
            System.out.println("Engine is running in Secure mode, username and password are compulsory.");
        }
        System.out.println();
        System.out.println("Usage: \n Import <hostname> <portno> <filename> -ignore -l <userName> <password>\n");
        System.out.println();

    }

    /**
     * Arguments are positional: host, port, file, then an optional -ignore recognised only in
     * fourth place, and -l user password anywhere. Fewer than three arguments prints usage and
     * exits with the success code.
     */
    public static void main(String[] args) {

        boolean ignore = false;
        if (args.length < 3) {
            usage(false);
            System.exit(EXIT_CODE_SUCCESSFUL);
        }

        if (args[0].equalsIgnoreCase("-help")) {
            usage(false);
            System.exit(EXIT_CODE_SUCCESSFUL);
        }

        if (args.length > 3 && args[3] != null && args[3].equalsIgnoreCase("-ignore")) {
            ignore = true;
        }

        String hostname = args[0];
        String storageFile = args[2];
        String prtNum = args[1];

        // check if import file exists
        File file = new File(storageFile);
        // Checked here so a missing file fails before any server connection is made.
        if (!file.exists()) {
            System.out.println("The import file " + storageFile + " does not exist. Please verify the inputs.");
            usage(false);
            System.exit(EXIT_CODE_FAILED);
        }

        try {
            Importer importer = new Importer(hostname, storageFile, prtNum, ignore);
            importer.loginHandler(args);
            importer.importData();
            System.exit(EXIT_CODE_SUCCESSFUL);
        } catch (DTConsoleException dtce) {
            System.out.println("Error Occured : " + dtce.getMessage());
            System.exit(EXIT_CODE_FAILED);
        } catch (Exception e) {
            System.out.println("Exception occured : " + e.getMessage());
            System.exit(EXIT_CODE_FAILED);
        }
    }

    

    /**
     * Skips login when the engine reports security disabled; otherwise -l credentials are required
     * and their absence ends the process.
     */
    private void loginHandler(String[] args) throws Exception {
        EngineControlAccessor engineControlAcc = new EngineControlAccessor();
        EngineStatusInfo engStatus = engineControlAcc.getEngineStatus(handle);
        if (!engStatus.isSecurityEnabled())
            return;
        String[] options = getLoginOption(args);
        if (options == null) {
            usage(true);
            System
                    .exit(com.lanronia.dt.console.communication.util.Importer.EXIT_CODE_FAILED);
        }
        SessionAccessor sessionAcc = new SessionAccessor();
        String userName = options[0];
        String password = options[1];
        sessionAcc.loginUser(handle, userName, password);
    }

    private String[] getLoginOption(String[] args) {
        String[] options = new String[2];
        for (int i = 0; i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-l")) {
                // Ensures two values follow -l; with seven arguments and -l at index 4, 7 >= 7
                // holds, so indexes 5 and 6 exist.
                if (args.length >= i + 3) {
                    if (args[i + 1] != null) {
                        options[0] = args[i + 1];
                        if (args[i + 2] != null) {
                            options[1] = args[i + 2];
                            return options;
                        }
                    }
                }
            }
        }
        return null;
    }
}
