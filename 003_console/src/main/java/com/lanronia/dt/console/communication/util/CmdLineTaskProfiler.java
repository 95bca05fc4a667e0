package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.accessor.EngineControlAccessor;
import com.lanronia.dt.console.communication.accessor.SessionAccessor;
import com.lanronia.dt.console.communication.accessor.TaskAccessor;
import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * This class serves as the Client UI access point for the Task profiling hence
 * providing the following functions to profile a task
 * <ul>
 * <li> Enable a task for profiling
 * <li> Disable a already registered profiled task
 * <li> Execute a task
 * </ul>
 * 
 */
public class CmdLineTaskProfiler {
    /**
     * Set from the server registration and replaced by the session handle after login in secure
     * mode; every command uses it.
     */
    private static ServerHandle handle = null;

    private static BufferedReader userInput = null;

    /**
     * Kept across commands, so UnSet and Run without an argument reuse the last task named by Set,
     * UnSet or Run.
     */
    private static String curTaskId = null;

    private static TaskAccessor taskAcc = new TaskAccessor();

    public final static String PROFILE_PROMPT = "DTProfile>";

    public static final String SET = "Set";

    public static final String UNSET = "UnSet";

    public static final String RUN = "Run";

    public static final String HELP = "Help";

    public static final String EXIT = "Exit";

    public static final String QUIT = "Quit";

    public static final String INVALID_CMD = "  Invalid Command.";

    public static final String ARG_MISMATCH = "  Command Argument Mismatch.";

    public final static int EXIT_CODE_SUCCESSFUL = 0;

    public final static int EXIT_CODE_FAILED = 1;

    /**
     * The arguments to the server can be as follows <br>
     * If security is turned off then tell the server name and port number
     * CmdLineTaskProfiler <running engine hostname> <port number> <br>
     * If security is turned on then tell the server name, port number and
     * credentials( user name and password)<br>
     * CmdLineTaskProfiler <running engine hostname> <port number>
     * <username> <password>
     * 
     * 
     * @param args
     */
    public static void main(String[] args) {

        // Host and port are always required; credentials are checked only once the engine reports
        // secure mode.
        if (args.length < 2) {
            usage(true);
            System.exit(EXIT_CODE_FAILED);
        }
        int port = Constants.DEFAULT_PORT;
        String serverName = args[0];
        try {
            port = Integer.parseInt(args[1]);
        } catch (Exception e) {
            // keep the default port if the value cannot be parsed
        }

        // validate if CONSOLE_HOME system property is set
        if (System.getProperty("CONSOLE_HOME") == null
                || System.getProperty("CONSOLE_HOME").trim().length() == 0) {
            System.out.println("Please define CONSOLE_HOME system property");
            System.exit(EXIT_CODE_FAILED);
        }

        // IF Security is on, the user name and password must be passed as well
        try {
            // The server is registered first so its status can be read; that status decides
            // whether credentials are needed.
            handle = ServerContextManager.getInstance().addServer(args[0],
                    port);
            EngineControlAccessor contAcc = new EngineControlAccessor();
            EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
            // The mode is compared ignoring case; secure mode needs exactly four arguments.
            if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure")) {
                if (args.length != 4) {
                    usage(true);
                    System.exit(EXIT_CODE_FAILED);
                }
                SessionAccessor sessAcc = new SessionAccessor();
                // loginUser returns the handle that all later commands use in place of the
                // unauthenticated one.
                handle = sessAcc.loginUser(handle, args[2], args[3]);
            }
            // Registers the same server again and creates the console reader that profile depends
            // on.
            init(serverName, port);
            profile();
        } catch (Exception e) {
            System.out.println("Exception : " + e.getMessage());
            if (e instanceof DTConsoleException)
                System.out.println("Det Error : "
                        + ((DTConsoleException) e).getDetailedMessage());
        }

    }

    /**
     * Registers the server and opens the console input reader
     */
    public static void init(String serverName, int port) {
        try {
            ServerContextManager.getInstance().addServer(serverName,
                    port);
            userInput = new BufferedReader(new InputStreamReader(System.in));
        } catch (Exception e) {
            System.out.println("Exception : " + e.getMessage());
            if (e instanceof DTConsoleException)
                System.out.println("Details : "
                        + ((DTConsoleException) e).getDetailedMessage());

            e.printStackTrace();
        }

    }

    /**
     * Reads commands from the console and processes them until exit
     */
    public static void profile() {
        String cmdToProcess = null;

        // display the listing command usage
        profileHeader();

        // The outer loop runs one command per pass; the inner loop skips blank lines and ends the
        // method when input ends.
        while (true) {
            try {
                while (true) {
                    cmdToProcess = userInput.readLine();
                    if (cmdToProcess == null) {
                        return; // end of input
                    }
                    if (cmdToProcess != null && !cmdToProcess.trim().equals("")) {
                        break;
                    }
                    // A blank line only redraws the prompt.
                    printResponse(null);
                }
            } catch (Exception e) {
            }
            // process the command and get the response for the same.
            String response = processCmd(cmdToProcess);
            printResponse(response);
        }
    }

    private static void profileHeader() {
        System.out.println("");
        System.out
                .println("*********************************************");
        System.out
                .println("*       Welcome To DT/Task Profiler 1.0     *");
        System.out
                .println("*********************************************\n");
        System.out.println(" Type Help To Print Supported Profile Commands.\n");

        // Printed without a newline so the first command is typed on the prompt line.
        System.out.print(PROFILE_PROMPT);
    }

    /**
     * Method to process a command typed in at the DTProfile prompt
     * 
     * @param cmd -
     *            the command to process
     * @return - the response for the same
     */
    public static String processCmd(String cmd) {
        int cnt;
        // Splits on whitespace; profile only passes non-blank lines, so there is at least one
        // token.
        StringTokenizer cmds = new StringTokenizer(cmd);
        String[] cmdTokens = new String[cmds.countTokens()];
        for (cnt = 0; cnt < cmdTokens.length; cnt++) {
            try {
                cmdTokens[cnt] = cmds.nextToken();
            } catch (Exception e) {

            }
        }
        return executeCmd(cmdTokens);
    }

    /**
     * Executes the tokenized command
     * 
     * @param cmdTokens
     * @return the response to print
     */
    private static String executeCmd(String[] cmdTokens) {
        String response = null;

        // Command names match ignoring case; arguments are passed on as typed.
        String profileCmd = cmdTokens[0];
        if (profileCmd.equalsIgnoreCase(SET)) {
            // Set needs a task id and a profile file name; further tokens are ignored.
            if (cmdTokens.length < 3)
                return ARG_MISMATCH;
            try {
                // The task id is stored before the call, so it stays current even if profiling
                // fails.
                curTaskId = cmdTokens[1];
                taskAcc.profileTask(handle, curTaskId, cmdTokens[2]);
                response = "  Profiling set to " + curTaskId + ".";
            } catch (Exception ex) {
                StringBuffer sb = new StringBuffer("Exception : ");
                sb.append(ex.getMessage());
                sb.append("\n");
                if (ex instanceof DTConsoleException) {
                    sb.append("Details : ").append(
                            ((DTConsoleException) ex).getDetailedMessage());
                }
                response = sb.append("\n").toString();
            }
            return response;
        }

        if (profileCmd.equalsIgnoreCase(UNSET)) {
            if (cmdTokens.length > 1) {
                curTaskId = cmdTokens[1];
            }
            try {
                // Same call as Set but with a null profile name; if no task was ever named,
                // curTaskId is null here.
                taskAcc.profileTask(handle, curTaskId, null);
                response = "  Profiling unset from " + curTaskId + ".";
            } catch (Exception ex) {
                StringBuffer sb = new StringBuffer("Exception : ");
                sb.append(ex.getMessage());
                sb.append("\n");
                if (ex instanceof DTConsoleException) {
                    sb.append("Details : ").append(
                            ((DTConsoleException) ex).getDetailedMessage());
                }
                response = sb.append("\n").toString();
            }
            return response;
        }
        if (profileCmd.equalsIgnoreCase(RUN)) {
            if (cmdTokens.length > 1) {
                curTaskId = cmdTokens[1];
            }
            try {
                // The task is started with a null third argument.
                taskAcc.executeTask(handle, curTaskId, null);
                response = "  Started Running the Task " + curTaskId + ".";
            } catch (Exception ex) {
                StringBuffer sb = new StringBuffer("Exception : ");
                sb.append(ex.getMessage());
                sb.append("\n");
                if (ex instanceof DTConsoleException) {
                    sb.append("Details : ").append(
                            ((DTConsoleException) ex).getDetailedMessage());
                }
                response = sb.append("\n").toString();
            }
            return response;
        }
        if (profileCmd.equalsIgnoreCase(EXIT)
                || profileCmd.equalsIgnoreCase(QUIT)) {
            // Ends the JVM at once; the return is only there for the compiler.
            System.exit(EXIT_CODE_SUCCESSFUL);
            return null;
        }
        if (profileCmd.equalsIgnoreCase(HELP)) {
            response = "\n  Set <TaskID> <ProfileFileName>\n";
            response += "  " + UNSET + " [<TaskId>] " + "\n";
            response += "  " + RUN + " [<TaskId>] " + "\n";
            response += "  " + EXIT + "\n";
            response += "  " + QUIT + "\n";
            response += "  " + HELP + "\n";
            return response;
        }

        return INVALID_CMD;
    }

    private static void usage(boolean secure) {
        System.out.print("\nUsage:\nprofile <servername> <portnumber>");
        if (secure)
            System.out.println("<username> <password>\n");
        else
            System.out.println("\n");
    }

    /**
     * Method prints the output from the previous executeCmd call
     * 
     * @param responseMsg -
     *            to be printed on screen
     */
    private static void printResponse(String responseMsg) {
        // A null response prints only the prompt.
        if (responseMsg != null) {
            System.out.println(responseMsg);
        }
        System.out.print(PROFILE_PROMPT);
    }
}
