/*
 * Interactive console driver that connects to one log server, logs in when the engine reports
 * secure mode, and then loops on a menu that either lists task chain logs or purges them through
 * one shared LogAccessor. main stores the server handle in a static field before any menu action
 * runs, and every helper reads that field, so the helpers depend on main having finished setup.
 * Each menu action reads its parameters line by line from standard input through small parsing
 * helpers, then calls the accessor overload picked by the chosen case. Listing results go to a
 * file named getLogList in the working directory rather than to the console, and purge calls print
 * nothing on success. Any exception escaping the menu loop ends the program after its message is
 * printed.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfo;
import com.lanronia.dt.console.communication.dataobjects.LogInfoWrapper;
import com.lanronia.dt.console.communication.dataobjects.MessageTypeFilter;
import com.lanronia.dt.console.communication.dataobjects.PurgeFilter;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.Date;
import java.util.StringTokenizer;

public class UnitTestChainLogAccessor {

    /**
     * Set once in main from ServerContextManager; every accessor call in the menu handlers passes
     * this handle, so it must be assigned before the menu loop starts.
     */
    private static ServerHandle handle = null;

    /**
     * One accessor instance serves both the listing and the purge handlers.
     */
    private static LogAccessor acc = new LogAccessor();

    public static void main(String[] args) {

        try {

            // The CONSOLE_HOME check runs first, so a missing or blank property exits with status
            // 1 before the arguments are looked at.
            if (System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0) {
                System.out.println("Please define CONSOLE_HOME system property");
                System.exit(1);
            }
            // usage always calls System.exit, so execution only continues past here with at least
            // a server and a port argument.
            if (args.length < 2) {
                usage(false); // Not Secured
            }
            int port = 8080;
            // A non-numeric port falls back to 8080 with a message rather than aborting; for
            // example "abc" prints the warning and connects on 8080.
            try {
                port = Integer.parseInt(args[1]);
            } catch (Exception e) {
                System.out.println("Invalid port. Using 8080.");
                port = 8080;
                
            }
            handle = ServerContextManager.getInstance().addServer(args[0], port);
        
            //Test code for Getting Engine Status and logg in to server, if engine is running in secure mode.
            
            EngineControlAccessor contAcc = new EngineControlAccessor();
            // The engine status is fetched before any login, because its security mode decides
            // whether credentials are needed.
            EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
            
            // The mode comparison ignores case; in secure mode exactly four arguments are
            // required, the third and fourth going to loginUser as user name and password before
            // the menu appears.
            if(engStatInfo.getSecurityMode().equalsIgnoreCase("secure")){
                if (args.length != 4) {
                    usage(true); // Secured
                }
                SessionAccessor sessAcc = new SessionAccessor();
                sessAcc.loginUser(handle,args[2],args[3]);
                
            }
            
            // The loop ends only through option 3 or an exception; the catch sits outside the
            // loop, so one failing action, such as an unparseable number, ends the whole session.
            while (true) {
                System.out.println("\nSelect one of the following :");
                System.out.println("1. Get log list.");
                System.out.println("2. Purge log.");
                System.out.println("3. Exit.");
                System.out.print("Enter your choice(1,2,3) : ");
                // getInt throws NumberFormatException on non-numeric input, which reaches the
                // outer catch instead of the default branch.
                int choice = getInt();
                switch (choice) {
                case 1:
                    getLogList();
                    break;
                case 2:
                    purgeLog();
                    break;
                case 3:
                    System.exit(1);
                default:
                    System.out.println(new StringBuilder("Invalid choice...").append(
                            choice).toString());
                }
            }
        } catch (Exception e) {
            System.out.println(new StringBuilder("Exception : ").append(e.getMessage()).toString());
            // DTConsoleException carries a second, detailed message that is printed in addition to
            // the plain one.
            if (e instanceof DTConsoleException) {
                System.out.println(new StringBuilder("Det Error : ").append(((DTConsoleException) e)
                        .getDetailedMessage()).toString());
            }
        }
    }

    /**
     * Prompt order is fixed: query type, detail flag, chain name, then whatever the chosen case
     * needs; the detail flag and chain name are asked even when the choice turns out invalid.
     */
    private static void getLogList() throws Exception {

        // FileWriter opens in overwrite mode, so each listing replaces the previous contents of
        // the getLogList file in the working directory.
        FileWriter pw = new FileWriter("getLogList");

        System.out.println("\n\n\nSelect one of the following: \n");
        System.out.println("1. get logs for Chain");
        System.out.println("2. get logs for chain with filter");
        System.out.println("3. get logs for executiuon id(s)");
        System.out.println("4. get logs for execution id(s) with filter");
        System.out.println("5. get partial logs for executiuon id(s)");
        System.out.println("6. get partial logs for execution id(s) with filter");
        System.out.println("7. get logs for schedule id(s)");
        System.out.println("8. get logs for schedule id(s) with filter");

        System.out.print("\n\n Enter Choice : ");


        int choice = getInt();
        LogInfoWrapper logs = null;
        boolean detailDesc = isDetailDesc();
        // Only the first space-separated name is used; an empty line yields a zero-length array,
        // and this index then throws ArrayIndexOutOfBoundsException.
        String chainName = getTaskNames()[0];

        int exec[] = null;
        String schName[] = null;
        MessageTypeFilter filter = null;
        boolean sortType = true;
        int count = 0;
        int offset = 0;

        switch (choice) {
        case 1:
            logs = acc.getLogListForChain(handle, chainName, detailDesc);
            break;

        case 2:
            filter = getMsgTypeFilter();
            logs = acc.getLogListForChain(handle, chainName, filter, detailDesc);
            break;

        case 3:
            exec = getExecutionIds();
            logs = acc.getLogListForChain(handle, chainName, exec, detailDesc);
            break;

        case 4:
            exec = getExecutionIds();
            filter = getMsgTypeFilter();
            logs = acc.getLogListForChain(handle, chainName, exec, filter, detailDesc);
            break;

        // Partial retrieval takes a single execution, so only the first id entered is passed even
        // if several are typed; count and offset are forwarded as entered, without range checks.
        case 5:
            exec = getExecutionIds();
            System.out.print("Enter Number of logs records to retrieve : ");
            count = getInt();

            System.out
                    .print("Enter the record offset from where log records to retrieve : ");
            offset = getInt();

            System.out.print("If log records to be retieved from begining (Y/N): ");
            // Y in any case gives true, meaning retrieval from the beginning; any other answer
            // gives false.
            sortType = getBoolean();

            logs = acc.getLogListForChain(handle, chainName, exec[0], count, offset, sortType,
                    detailDesc);
            break;

        case 6:
            exec = getExecutionIds();
            filter = getMsgTypeFilter();
            System.out.print("Enter Number of logs records to retrieve : ");
            count = getInt();

            System.out
                    .print("Enter the record offset from where log records to retrieve : ");
            offset = getInt();

            System.out.print("If log records to be retieved from begining (Y/N): ");
            sortType = getBoolean();

            logs = acc.getLogListForChain(handle, chainName, exec[0], filter, count, offset,
                    sortType, detailDesc);
            break;

        case 7:
            schName = getScheduleNames();
            logs = acc.getLogListForChain(handle, chainName, schName, detailDesc);
            break;

        case 8:
            schName = getScheduleNames();
            filter = getMsgTypeFilter();
            logs = acc.getLogListForChain(handle, chainName, schName, filter, detailDesc);
            break;

        default:
            System.out.println(new StringBuilder("Invalid choice...").append(
                    choice).toString());
            // The writer is closed before the early return, leaving the output file empty for an
            // invalid choice.
            pw.close();
            return;
        }

        // Every valid case assigns logs, so here it holds the accessor's result; the wrapper's
        // available record count is written before the individual entries.
        pw.write("\n\n\n\n****************Getting Logs for given parameters**************\n");
        pw.write(new StringBuilder("Total records available are :").append(logs
                .getAvailableRecordCount()).toString());
        printLogs(pw, logs.getLogInfo());

        pw.flush();
        pw.close();

    }

    /**
     * Writes one line per log entry with all of its fields, separated by blank lines; an empty
     * array writes only the header.
     */
    private static void printLogs(FileWriter pw, LogInfo logs[]) throws Exception {

        pw.write("The Log Details are :\n");

        for (int i = 0; i < logs.length; i++) {
            pw.write(new StringBuilder("chianId : ").append(logs[i].getChainName()).append(
                    "  ExecutionId : ").append(logs[i].getExecutionId()).append(
                    "  ScheduleId : ").append(logs[i].getScheduleId()).append(
                    "  CreationTime : ").append(logs[i].getCreationTime()).append(
                    "  ComponentId : ").append(logs[i].getComponentId()).append("  Type : ")
                    .append(logs[i].getType()).append("  Message : ").append(
                            logs[i].getMessage()).append("  Details : ").append(
                            logs[i].getDetails()).append("  Cause : ").append(
                            logs[i].getCause()).append("  Action : ").append(
                            logs[i].getAction()).append("\n\n").toString());
        }
    }

    /**
     * Only an answer of Y or y selects detailed descriptions; at end of input readLine returns
     * null and this comparison throws NullPointerException.
     */
    private static boolean isDetailDesc() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("Do you want to retrieve detail decription of logs (Y/N):");
        String details = reader.readLine();
        return details.equalsIgnoreCase("Y");
    }

    /**
     * StringTokenizer skips runs of spaces, so no empty names are produced; "a  b" gives two
     * names.
     */
    private static String[] getTaskNames() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("Enter ' ' separated TaskChain Name(s):");
        StringTokenizer token = new StringTokenizer(reader.readLine(), " ");
        String[] tasks = new String[token.countTokens()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = token.nextToken();
        }
        return tasks;
    }

    /**
     * Same tokenizing as getTaskNames; the resulting strings are passed to the accessor as
     * schedule identifiers.
     */
    private static String[] getScheduleNames() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("Enter ' ' separated Schedule Name(s):");
        StringTokenizer token = new StringTokenizer(reader.readLine(), " ");
        String[] sch = new String[token.countTokens()];
        for (int i = 0; i < sch.length; i++) {
            sch[i] = token.nextToken();
        }
        return sch;
    }

    /**
     * Expects day, month and year separated by slashes; fewer than three numbers makes the exec[2]
     * access throw, and a non-numeric part throws NumberFormatException.
     */
    private static Date getDate() throws Exception {

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("Enter \"dd/mm/yyyy\" date : ");
        StringTokenizer token = new StringTokenizer(reader.readLine(), "/");
        int[] exec = new int[token.countTokens()];
        for (int i = 0; i < exec.length; i++) {
            exec[i] = Integer.parseInt(token.nextToken());
        }
        // The java.sql.Date(int, int, int) constructor takes years since 1900 and a zero-based
        // month, hence the offsets: a typed year of 1900+n becomes n, and month m becomes m-1.
        return new Date(exec[2] - 1900, exec[1] - 1, exec[0]);
    }

    /**
     * Reads one whole line and parses it; surrounding spaces or an empty line throw
     * NumberFormatException.
     */
    private static int getInt() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String token = reader.readLine();
        return Integer.parseInt(token);
    }

    /**
     * Y in any case is true, and everything else, including an empty line, is false.
     */
    private static boolean getBoolean() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        return reader.readLine().equalsIgnoreCase("Y");
    }

    /**
     * Although the prompt says names, each token must be an integer execution id; "3 7" gives {3,
     * 7}.
     */
    private static int[] getExecutionIds() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("Enter ' ' separated Execution Name(s):");
        StringTokenizer token = new StringTokenizer(reader.readLine(), " ");
        int[] exec = new int[token.countTokens()];
        for (int i = 0; i < exec.length; i++) {
            exec[i] = Integer.parseInt(token.nextToken());
        }
        return exec;
    }

    private static MessageTypeFilter getMsgTypeFilter() throws Exception {

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("Enter ' ' separated MessageType Filters:");
        StringTokenizer token = new StringTokenizer(reader.readLine(), " ");

        // All five message types start disabled, so an empty line yields a filter with nothing
        // enabled.
        MessageTypeFilter mtf = new MessageTypeFilter(false, false, false, false, false);

        String tkn = "";
        int n = token.countTokens();

        // Tokens match case-insensitively; unknown words are skipped and repeated words re-enable
        // the same type, so "ERROR info bogus error" enables error and info only.
        for (int i = 0; i < n; i++) {
            tkn = token.nextToken();
            if (tkn.equalsIgnoreCase("critical")) {
                mtf.enableCritical(true);
            } else if (tkn.equalsIgnoreCase("error")) {
                mtf.enableError(true);
            } else if (tkn.equalsIgnoreCase("warning")) {
                mtf.enableWarning(true);
            } else if (tkn.equalsIgnoreCase("info")) {
                mtf.enableInfo(true);
            } else if (tkn.equalsIgnoreCase("tip")) {
                mtf.enableTip(true);
            }

        }

        return mtf;
    }

    /**
     * Follows the same prompt-then-dispatch pattern as getLogList, but each case asks only for
     * what its accessor overload needs.
     */
    private static void purgeLog() throws Exception {

        FileWriter pw = new FileWriter("purgeLog");

        System.out.println("\n\n\nSelect one of the following: \n");
        System.out.println("1. Purge All Logs Upto last N Run");
        System.out.println("2. Purge All Logs Created Before");
        System.out.println("3. Purge All Logs Older Then Days");
        System.out.println("4. Purge task chain Logs Upto Last N run");
        System.out.println("5. Purge task chain Logs specifying schedule id");
        System.out.println("6. Purge task chain Logs specifying schedule id and created before date");
        System.out.println("7. Purge task chain Logs specifying schedule id and older than days");
        System.out.println("8. Purge task chain Logs specifying execution id");
        System.out.println("9. Purge task chain Logs specifying execution id and created before date");
        System.out.println("10. Purge task chain Logs specifying execution id and older than days");
        System.out.println("11. Purge task chain Logs created before");
        System.out.println("12. Purge task chain Logs older than days");
        System.out.println("13. Purge multiple task chain Logs older than days");

        System.out.print("\n\n Enter Choice : ");

        int choice = getInt();

        String taskName = "";
        int[] exec = null;
        String[] schName = null;

        PurgeFilter filter[] = null;

        switch (choice) {
        // Options 1 to 3 cover every chain; 1 passes the number as a run count to
        // purgeAllChainLogsUptoLastNRun, while 3 passes it as days to the int overload of
        // purgeAllChainLogs.
        case 1:
            System.out.print("Enter number of runs : ");
            acc.purgeAllChainLogsUptoLastNRun(handle, getInt());
            break;

        // getDate runs as the call's argument, so its own date prompt is the only one shown for
        // this option.
        case 2:
            acc.purgeAllChainLogs(handle, getDate());
            break;

        case 3:
            System.out.print("Enter days : ");
            acc.purgeAllChainLogs(handle, getInt());
            break;

        // Cases 4 to 12 act on the first chain name entered; the overload is chosen by argument
        // types: schedule names as String[], execution ids as int[], a Date, or an int day count.
        case 4:
            taskName = getTaskNames()[0];
            System.out.print("Enter number of runs : ");
            acc.purgeChainLogUptoLastNRun(handle, taskName, getInt());
            break;

        case 5:
            taskName = getTaskNames()[0];
            schName = getScheduleNames();
            acc.purgeChainLog(handle, taskName, schName);
            break;

        case 6:
            taskName = getTaskNames()[0];
            schName = getScheduleNames();
            acc.purgeChainLog(handle, taskName, schName, getDate());
            break;

        case 7:
            taskName = getTaskNames()[0];
            schName = getScheduleNames();
            System.out.print("Enter Number of days : ");
            acc.purgeChainLog(handle, taskName, schName, getInt());
            break;

        case 8:
            taskName = getTaskNames()[0];
            exec = getExecutionIds();
            acc.purgeChainLog(handle, taskName, exec);
            break;

        case 9:
            taskName = getTaskNames()[0];
            exec = getExecutionIds();
            acc.purgeChainLog(handle, taskName, exec, getDate());
            break;

        case 10:
            taskName = getTaskNames()[0];
            exec = getExecutionIds();
            System.out.print("Enter Number of days : ");
            acc.purgeChainLog(handle, taskName, exec, getInt());
            break;

        case 11:
            taskName = getTaskNames()[0];
            acc.purgeChainLog(handle, taskName, getDate());
            break;

        case 12:
            taskName = getTaskNames()[0];
            System.out.print("Enter days : ");
            acc.purgeChainLog(handle, taskName, getInt());
            break;

        // Only this case uses every chain name entered: one PurgeFilter is built per name and all
        // share the single day count, so names "a b" with 30 give two filters purged with 30 days.
        case 13:
            String[] taskNames = getTaskNames();
            System.out.print("Enter days : ");
            int days = getInt();
            filter = new PurgeFilter[taskNames.length];
            for (int i = 0; i < filter.length; i++) {
                filter[i] = new PurgeFilter(taskNames[i]);
            }
            acc.purgeChainLog(handle, filter, days);
            break;

        // An unknown choice returns without any message.
        default:
        }
    }
    
    /**
     * Prints the usage text, adding the secure-mode note when credentials were missing, and
     * terminates the JVM with status 1, so callers never continue after it.
     */
    private static void usage(boolean secure){
        if(secure){
            System.out.println("Engine is running in secure mode, username and password is compulsory");
        }
        System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestLogAccessor "
                + "server port");
        System.exit(1);
    }

}
