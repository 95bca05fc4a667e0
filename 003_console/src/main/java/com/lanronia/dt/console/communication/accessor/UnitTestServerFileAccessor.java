/*
 * Command-line driver that connects to one engine server and runs a single file command, named in
 * the arguments, against a ServerFileAccessor. main checks the arguments and CONSOLE_HOME and
 * registers the server. When the engine reports security enabled, it logs in with the two
 * arguments after the port and removes them, so the command sits at args[2] in both modes. The
 * command name, matched ignoring case, selects one accessor call, and the count of remaining
 * arguments picks which overload of the log-file calls is used. Results are printed, and any
 * exception, including one from a missing argument, is reported with its stack trace.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Arrays;

public class UnitTestServerFileAccessor {
    public static void main(String args[]) {
        try {
            if (args.length < 2) {
                usage(false);
            }
            // A non-numeric port is ignored without a message, and 4028 is used.
            int port = 4028;
            try {
                port = Integer.parseInt(args[1]);
            } catch (Exception ex) {
            }

            // Checked after the port but before any connection; a missing or blank CONSOLE_HOME
            // exits with status 1.
            if (System.getProperty("CONSOLE_HOME") == null || System.getProperty("CONSOLE_HOME").trim().length() == 0) {
                System.out.println("Please define CONSOLE_HOME system property");
                System.exit(1);
            }

            ServerContextManager.getInstance().addServer(args[0], port);
            ServerHandle handle = ServerContextManager.getInstance().getServerHandle(args[0]);
            
            EngineControlAccessor contAcc = new EngineControlAccessor();
            EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
            System.out.println("Security :" + engStatInfo.isSecurityEnabled());
            if (engStatInfo.isSecurityEnabled()) {
                // Secure mode needs server, port, user, password and a command, so fewer than five
                // arguments exit through usage.
                if (args.length < 5) {
                    usage(true);
                }
	            SessionAccessor sessAcc = new SessionAccessor();
	            sessAcc.loginUser(handle, args[2], args[3]);
                
	            // shift the command and its parameters over the credentials
	            for(int i = 2; i < args.length-2; i++) {
	            	args[i] = args[i+2];
	            	args[i+2] = null;
	            }
	            // copyOf drops the two trailing nulls left by the shift; for example, {srv, 4028,
	            // u, p, getFile, a.txt} becomes {srv, 4028, getFile, a.txt}, the same layout as an
	            // unsecured call.
	            args = Arrays.copyOf(args, args.length - 2);
            }
            
            ServerFileAccessor acc = new ServerFileAccessor();
            
            if (args[2].equalsIgnoreCase("getFile")) {
                System.out.println(acc.getFileSnapShot(handle, args[3], 100.0F, (byte) 1));
            } else if (args[2].equalsIgnoreCase("getTaskLogFile")) {
            	System.out.println("args.length::" + args.length);
            	// The argument count after any shift picks the overload. A count of 7 or 9 passes
            	// execId, start and count, with 9 leaving the last two unread. A count of 6 passes
            	// execId and start with -1 for the count. Any other count passes only the name and
            	// execId, as for {srv, port, getTaskLogFile, t1, 5}.
            	if (args.length == 7 || args.length == 9) {
            		System.out.println(acc.getTaskLogFile(handle, args[3], Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6])));
            	} else if (args.length == 6) {
            		System.out.println(acc.getTaskLogFile(handle, args[3], Integer.parseInt(args[4]), Integer.parseInt(args[5]), -1));
            	} else {
            		System.out.println(acc.getTaskLogFile(handle, args[3], Integer.parseInt(args[4])));
            	}
            } else if (args[2].equalsIgnoreCase("getTaskChainLogFile")) {
            	// Same overload choice as for task logs, applied to task chains.
            	if (args.length == 7 || args.length == 9) {
            		System.out.println(acc.getTaskChainLogFile(handle, args[3], Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6])));
            	} else if (args.length == 6) {
            		System.out.println(acc.getTaskChainLogFile(handle, args[3], Integer.parseInt(args[4]), Integer.parseInt(args[5]), -1));
            	} else {
            		System.out.println(acc.getTaskChainLogFile(handle, args[3], Integer.parseInt(args[4])));
            	}
            } else if (args[2].equalsIgnoreCase("getEngineLogFile")) {
            	// Engine logs take no name or execId, so the counts shift down: 5 or 7 pass start
            	// and count, 4 passes start with -1, and anything else calls the no-argument form.
            	if (args.length == 5 || args.length == 7) {
            		System.out.println(acc.getEngineLogFile(handle, Integer.parseInt(args[3]), Integer.parseInt(args[4])));
            	} else if (args.length == 4) {
            		System.out.println(acc.getEngineLogFile(handle, Integer.parseInt(args[3]), -1));
            	} else {
            		System.out.println(acc.getEngineLogFile(handle));
            	}
            } else if (args[2].equalsIgnoreCase("getDTXFile")) {
                System.out.println(acc.getDTXFile(handle, args[3]));
            } else if (args[2].equalsIgnoreCase("getDTDFile")) {
                System.out.println(acc.getDTDFile(handle, args[3]));
            } else if (args[2].equalsIgnoreCase("addFile")) {
            	// The content is fixed sample text; only the file name comes from the arguments.
            	acc.addFile(handle, args[3], "Add Data \nasdjtgkds \nsafkdgjsda \nsagjklfajg \nkjsdfagklja \nsjadfkdaf");
            	System.out.println("Add File successful");
            } else if (args[2].equalsIgnoreCase("deleteFile")) {
            	acc.deleteFile(handle, args[3]);
            	System.out.println("Delete successful");
            } else  if (args[2].equalsIgnoreCase("replaceFile")) {
            	acc.replaceFile(handle, args[3], "repalce data\nasdkjfsdfjk\nskdjafkldsa");
            	System.out.println("Replace successful");
            } else if (args[2].equalsIgnoreCase("fileExists")) {
            	boolean b = acc.isFileExists(handle, args[3]);
            	System.out.println("File Exists: " + b);
            } else if (args[2].equalsIgnoreCase("getTransformerLogFile")) {
            	// The four component-log commands read five parameters after the command as name,
            	// int, string, int, int. Fewer arguments throw ArrayIndexOutOfBoundsException,
            	// which the catch below reports.
            	String s = acc.getTransformerLogFile(handle, args[3], Integer.parseInt(args[4]), args[5], Integer.parseInt(args[6]), Integer.parseInt(args[7]));
            	System.out.println(s);
            } else if (args[2].equalsIgnoreCase("getErrorLogFile")) {
            	String s = acc.getErrorLogFile(handle, args[3], Integer.parseInt(args[4]), args[5], Integer.parseInt(args[6]), Integer.parseInt(args[7]));
            	System.out.println(s);
            } else if (args[2].equalsIgnoreCase("getJavaScriptFile")) {
            	String s = acc.getJavaScriptFile(handle, args[3], Integer.parseInt(args[4]), args[5], Integer.parseInt(args[6]), Integer.parseInt(args[7]));
            	System.out.println(s);
            } else if (args[2].equalsIgnoreCase("getBulkLogFile")) {
            	String s = acc.getBulkLogFile(handle, args[3], Integer.parseInt(args[4]), args[5], Integer.parseInt(args[6]), Integer.parseInt(args[7]));
            	System.out.println(s);
            } else {
                System.out.println("Invalid command....");
            }

        } catch (Exception e) {
            // Prints the message, the detailed message for a DTConsoleException, and the stack
            // trace; main then returns without calling exit.
            System.out.println("Exception : " + e.getMessage());
            if (e instanceof DTConsoleException) {
                System.out.println("Details : " + ((DTConsoleException) e).getDetailedMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Prints the syntax for the given mode and the list of commands, then exits with status 1.
     */
    private static void usage(boolean secure) {
    	if (secure) {
    		System.out.println("Engine is running in secure mode, username and password is compulsory");
    		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestServerFileccessor <server> <port> [username] [password] <Command> [CommandParams...]");
    	} else {
    		System.out.println("Usage: java -DCONSOLE_HOME=\"d:/console\" UnitTestServerFileAccessor server port <Command> <command param..>");
    	}
      
        System.out.println("--where Command and there parameters will be : \n");
        System.out.println("   <getFile> [fileName] get 50% of file.");
        System.out.println("   <getTaskLogFile> [taskName] [exceId] <startRecord> <noOfRecords> get task log file.");
        System.out.println("   <getTaskChainLogFile> [chainName] [execId] <startRecord> <noOfRecords> get chain log file.");
        System.out.println("   <getEngineLogFile> <startRecord> <noOfRecords> get engine log file.");
        System.out.println("   <getTransformerLogFile> [taskName] [execId] [componentId] [startRecord] [noOfRecords] get component log file.");
        System.out.println("   <getErrorLogFile> [taskName] [execId] [componentId] [startRecord] [noOfRecords] get error log file.");
        System.out.println("   <getBulkLogFile> [taskName] [execId] [componentId] [startRecord] [noOfRecords] get bulk log file.");
        System.out.println("   <getJavaScriptFile> [taskName] [execId] [componentId] [startRecord] [noOfRecords] get java script file.");
        System.out.println("   <getDTXFile> [taskName] get DTXFile for the task.");
        System.out.println("   <getDTDFile> [taskName] get DTDFile for the task.");
        System.out.println("   <addFile> [fileName] create file having some dummy data.");
        System.out.println("   <deleteFile> [fileName] deletes the file.");
        System.out.println("   <replaceFile> [fileName] update file contents with some dummy data.");
        System.out.println("   <fileExists> [fileName] checks file existance.");
        System.exit(1);
    }
}
