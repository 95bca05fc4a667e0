/*
 * Interactive console harness that runs ReportAccessor's summary, detailed and history report
 * calls against one engine server and prints what they return. main stores the server and port
 * from the arguments in static fields before it builds an instance, because the constructor
 * registers that pair with ServerContextManager. main then stores the server handle in the static
 * field that every request method passes to the accessor, logs in if the engine reports secure
 * mode, and loops over a top menu. Each sub-menu prompts for parameters through small getters that
 * read one line from standard input, then prints either testPrint output or the XML string.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.DetailedReport;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.dataobjects.HistoryReport;
import com.lanronia.dt.console.communication.dataobjects.SummaryReport;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UnitTestReportAccessor {

	/**
	 * Set only after addServer returns without throwing; the constructor prints any exception
	 * instead of rethrowing it, so a failed registration leaves this null.
	 */
	private ReportAccessor ra = null;

	/**
	 * Static state shared with main: server and port must be assigned before construction, and
	 * handle before any handle*Request call.
	 */
	private static String server = null;
	/**
	 * Holds 4028 until main replaces it with the second command-line argument.
	 */
	private static int port = 4028;
	private static ServerHandle handle = null;

	public UnitTestReportAccessor() {
		try {
			ServerContextManager.getInstance().addServer(server, port);
			ra = new ReportAccessor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loops until the choice is neither 1 nor 2; getChoice gives -1 for unparsable input, which
	 * reaches default and returns to the main menu. Exceptions from the accessor or the input
	 * getters are not caught here, so they end main's menu loop.
	 */
	public void handleSummaryRequest() throws Exception {
		String taskId = null;
		int execId = 0;
		int ic;
		while (true) {
			System.out
					.println("\n\n1:   SummaryReport getTaskSummaryReport(taskId, execId)");
			System.out
					.println("2:   String getTaskSummaryReportAsXml(taskId, execId)");
			System.out.println("Any other character for main menu");
			System.out.print("\nEnter index of method to test: ");
			ic = getChoice();
			switch (ic) {
			case 1:
				taskId = getTaskId();
				execId = getExecId();
				SummaryReport sr = ra.getTaskSummaryReport(handle, taskId,
						execId);
				System.out.println();
				sr.testPrint();
				break;
			case 2:
				taskId = getTaskId();
				execId = getExecId();
				System.out.println("\n"
						+ ra.getTaskSummaryReportAsXml(handle, taskId, execId));
				break;
			default:
				return;
			}
		}
	}

	/**
	 * Same menu shape as handleSummaryRequest, with the detailed report calls in place of the
	 * summary ones.
	 */
	public void handleDetailRequest() throws Exception {
		String taskId = null;
		int execId = 0;
		int ic;
		while (true) {
			System.out
					.println("\n\n1:   DetailedReport getTaskDetailReport(taskId, execId)");
			System.out
					.println("2:   String getTaskDetailReportAsXml(taskId, execId)");
			System.out.println("Any other character for main menu");
			System.out.print("\nEnter index of method to test: ");
			ic = getChoice();
			switch (ic) {
			case 1:
				taskId = getTaskId();
				execId = getExecId();
				DetailedReport dr = ra.getTaskDetailReport(handle,
						taskId, execId);
				System.out.println();
				dr.testPrint();
				break;
			case 2:
				taskId = getTaskId();
				execId = getExecId();
				System.out.println("\n"
						+ ra.getTaskDetailReportAsXml(handle, taskId,
								execId));
				break;
			default:
				return;
			}
		}
	}

	/**
	 * The parameter locals are declared once outside the loop, but every case prompts for all of
	 * its own values again, so nothing entered earlier is reused.
	 */
	public void handleHistoryRequest() throws Exception {
		String taskId = null;
		int execId = 0;
		int[] execIds = null;
		boolean greater = false;
		int fromExecId = 0;
		int toExecId = 0;
		Date date = null;
		boolean after = false;
		Date fromDate = null;
		Date toDate = null;
		int nExecs = 0;
		boolean first = false;
		int ic;
		while (true) {
			System.out.println("\n\n1:   HistoryReport getTaskHistoryReport(taskId)");
			System.out.println("2:   String getTaskHistoryReportAsXml(taskId)");
			System.out.println("3:   HistoryReport getTaskHistoryReport(taskId, execId[])");
			System.out.println("4:   String getTaskHistoryReportAsXml(taskId, execId[])");
			System.out.println("5:   HistoryReport getTaskHistoryReport(taskId, execId, greaterOrSmaller)");
			System.out.println("6:   String getTaskHistoryReportAsXml(taskId, execId, greaterOrSmaller)");
			System.out.println("7:   HistoryReport getTaskHistoryReport(taskId, fromExecId, toExecId)");
			System.out.println("8:   String getTaskHistoryReportAsXml(taskId, fromExecId, toExec)");
			System.out.println("9:   HistoryReport getTaskHistoryReport(taskId, date, afterOrBefore)");
			System.out.println("10:   String getTaskHistoryReportAsXml(taskId, date, afterOrBefore)");
			System.out.println("11:   HistoryReport getTaskHistoryReport(taskId, fromDate, toDate)");
			System.out.println("12:   String getTaskHistoryReportAsXml(taskId, fromDate, toDate)");
			System.out.println("13:   HistoryReport getTaskHistoryReportForNExecutions(taskId, noOfExecutions, firstOrLast)");
			System.out.println("14:   String getTaskHistoryReportForNExecutionsAsXml(taskId, noOfExecutions, firstOrLast)");
			System.out.println("Any other character for main menu");
			System.out.print("\nEnter index of method to test: ");
			ic = getChoice();

			switch (ic) {
			case 1:
				taskId = getTaskId();
				// hr is declared in the switch block's scope, so cases 3, 5, 7, 9, 11 and 13
				// assign it without redeclaring; each of them assigns it before use, as Java
				// requires.
				HistoryReport hr = ra.getTaskHistoryReport(handle, taskId);
				System.out.println();
				hr.testPrint();
				break;
			case 2:
				taskId = getTaskId();
				System.out.println("\n"
						+ ra.getTaskHistoryReportAsXml(handle, taskId));
				break;
			case 3:
				taskId = getTaskId();
				execIds = getExecIds();
				hr = ra.getTaskHistoryReport(handle, taskId,
						execIds);
				System.out.println();
				hr.testPrint();
				break;
			case 4:
				taskId = getTaskId();
				execIds = getExecIds();
				System.out.println("\n"
						+ ra.getTaskHistoryReportAsXml(handle, taskId,
								execIds));
				break;
			case 5:
				taskId = getTaskId();
				execId = getExecId();
				greater = getGreater();
				hr = ra.getTaskHistoryReport(handle, taskId, execId,
						greater);
				System.out.println();
				hr.testPrint();
				break;
			case 6:
				taskId = getTaskId();
				execId = getExecId();
				greater = getGreater();
				System.out.println("\n"
						+ ra.getTaskHistoryReportAsXml(handle, taskId, execId,
								greater));
				break;
			case 7:
				taskId = getTaskId();
				fromExecId = getFromExecId();
				toExecId = getToExecId();
				hr = ra.getTaskHistoryReport(handle, taskId, fromExecId,
						toExecId);
				System.out.println();
				hr.testPrint();
				break;
			case 8:
				taskId = getTaskId();
				fromExecId = getFromExecId();
				toExecId = getToExecId();
				System.out.println("\n"
						+ ra.getTaskHistoryReportAsXml(handle, taskId,
								fromExecId, toExecId));
				break;
			case 9:
				taskId = getTaskId();
				date = getDate();
				after = getAfter();
				hr = ra.getTaskHistoryReport(handle, taskId, date, after);
				System.out.println();
				hr.testPrint();
				break;
			case 10:
				taskId = getTaskId();
				date = getDate();
				after = getAfter();
				System.out.println("\n"
						+ ra.getTaskHistoryReportAsXml(handle, taskId, date,
								after));
				break;
			case 11:
				taskId = getTaskId();
				fromDate = getFromDate();
				toDate = getToDate();
				hr = ra.getTaskHistoryReport(handle, taskId, fromDate,
						toDate);
				System.out.println();
				hr.testPrint();
				break;
			case 12:
				taskId = getTaskId();
				fromDate = getFromDate();
				toDate = getToDate();
				System.out.println("\n"
						+ ra.getTaskHistoryReportAsXml(handle, taskId,
								fromDate, toDate));
				break;
			case 13:
				taskId = getTaskId();
				nExecs = getNoOfExecs();
				first = getFirst();
				hr = ra.getTaskHistoryReportForNExecutions(handle,
						taskId, nExecs, first);
				System.out.println();
				hr.testPrint();
				break;
			case 14:
				taskId = getTaskId();
				nExecs = getNoOfExecs();
				first = getFirst();
				System.out
						.println("\n"
								+ ra
										.getTaskHistoryReportForNExecutionsAsXml(
												handle, taskId, nExecs, first));
				break;
			default:
				return;
			}
		}
	}

	private String getTaskId() throws Exception {
		System.out.print("\nEnter the task id: ");
		return getString();
	}

	private int getExecId() throws Exception {
		System.out.print("\nEnter the execution id: ");
		return getInt();
	}

	private int getFromExecId() throws Exception {
		System.out.print("\nEnter the 'from' execution id: ");
		return getInt();
	}

	private int getToExecId() throws Exception {
		System.out.print("\nEnter the 'to' execution id: ");
		return getInt();
	}

	/**
	 * Collects ids until a value of zero or below. For example, input 5, 7, 0 yields {5, 7}, and 0
	 * as the first entry yields an empty array. A non-numeric entry throws from getInt and
	 * discards the ids collected so far.
	 */
	private int[] getExecIds() throws Exception {
		System.out.println("\nEnter execution ids, 0 to stop");
		int count = 0;
		int execId;
		ArrayList al = new ArrayList();
		while (true) {
			// count is the 1-based number shown in the prompt; after the loop it is reused as the
			// array index from 0.
			count++;
			System.out.print("\nEnter the execution id " + count + ": ");
			execId = getInt();
			if (execId > 0) {
				al.add(new Integer(execId));
			} else {
				break;
			}
		}
		// The list holds boxed Integers, so each element is cast and unboxed into the int array
		// the accessor takes.
		int[] a = new int[al.size()];
		for (count = 0; count < al.size(); count++) {
			a[count] = ((Integer) al.get(count)).intValue();
		}
		return a;
	}
	
	private boolean getGreater() throws Exception {
		System.out.print("\nEnter greaterOrSmaller(true/false): ");
		return getBoolean();
	}

	private Date getDate() throws Exception {
	    System.out.print("\nEnter the date of execution, format 'yyyy-MM-dd hh:mm:ss a': ");
		return getDateValue();
	}

	private Date getFromDate() throws Exception {
	    System.out.print("\nEnter the 'from' date of execution, format 'yyyy-MM-dd hh:mm:ss a': ");
		return getDateValue();
	}

	private Date getToDate() throws Exception {
	    System.out.print("\nEnter the 'to' date of execution, format 'yyyy-MM-dd hh:mm:ss a': ");
		return getDateValue();
	}
	
	private boolean getAfter() throws Exception {
		System.out.print("\nEnter afterOrBefore(true/false): ");
		return getBoolean();
	}

	private int getNoOfExecs() throws Exception {
		System.out.print("\nEnter no. of executions of the task: ");
		return getInt();
	}

	private boolean getFirst() throws Exception {
		System.out.print("\nEnter firstOrLast(true/false): ");
		return getBoolean();
	}

	/**
	 * Returns null at end of input. Each getter wraps System.in in a new reader; bytes that reader
	 * buffers past the line are lost with it, and the skip drops anything still pending in
	 * System.in, so every prompt reads fresh input.
	 */
	private String getString() throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String taskId = br.readLine();
		System.in.skip(System.in.available());
		return taskId;
	}

	private int getInt() throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String sic = br.readLine();
		// A non-numeric or empty line throws NumberFormatException here, before the pending input
		// is skipped.
		int ic = Integer.parseInt(sic);
		System.in.skip(System.in.available());
		return ic;
	}

	private boolean getBoolean() throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String sbc = br.readLine();
		boolean bc = false;
		// Only "true", in any case and with surrounding whitespace, gives true; for example "yes"
		// or "1" gives false. At end of input sbc is null and trim throws.
		if (sbc.trim().equalsIgnoreCase("true")) {
			bc = true;
		}
		System.in.skip(System.in.available());
		return bc;
	}

	private Date getDateValue() throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String sbd = br.readLine();
	    // hh is a 12-hour field used with the a marker, and non-lenient parsing makes out-of-range
	    // fields throw ParseException rather than roll over; for example an hour of 13 or a month
	    // of 13 is rejected.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
	    sdf.setLenient(false);
	    Date date = sdf.parse(sbd);
		System.in.skip(System.in.available());
		return date;
	}

	/**
	 * Turns every failure from getInt, including empty, non-numeric or ended input, into -1, which
	 * every menu switch treats as a request to leave that menu.
	 */
	private int getChoice() throws Exception {
		try {
			return getInt();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Always ends the JVM with status 1, so callers never continue past it; secure adds a line
	 * saying credentials are required.
	 */
	private static void usage(boolean secure) {
		if (secure)
			System.out
					.println("Engine is running in secure mode, username and password is compulsory");
		System.out
				.println("Usage: "
						+ "java -DCONSOLE_HOME=\"d:/console\" UnitTestReportAccessor <server> <port> [username] [password]");
		System.exit(1);
	}

	/**
	 * Expects server and port, plus username and password when the engine runs in secure mode.
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			usage(false);
			return;
		}

		server = args[0];
		// This parse is outside the try block, so a non-numeric port escapes main as an uncaught
		// exception.
		port = Integer.parseInt(args[1]);

		// Built only after server and port are set, since the constructor registers exactly that
		// pair.
		UnitTestReportAccessor utra = new UnitTestReportAccessor();
		try {
			handle = ServerContextManager.getInstance().getServerHandle(
					server);
			EngineControlAccessor contAcc = new EngineControlAccessor();
			EngineStatusInfo engStatInfo = contAcc.getEngineStatus(handle);
			// The security mode is compared to "secure" ignoring case; in that mode exactly four
			// arguments are required, otherwise usage exits before the login.
			if (engStatInfo.getSecurityMode().equalsIgnoreCase("secure")) {
				if (args.length != 4) {
					usage(true);
				}
				SessionAccessor sessAcc = new SessionAccessor();
				sessAcc.loginUser(handle, args[2], args[3]);
			}

			int ic;
			// Top menu loop: the handlers return here when their own menu is left, and any other
			// choice ends main.
			while (true) {
				System.out.println("\n\nSummary report:     1");
				System.out.println("Detailed report:    2");
				System.out.println("History report:     3");
				System.out.println("Any other character to exit");
				System.out.print("\nEnter your choice: ");
				ic = utra.getChoice();
				switch (ic) {
				case 1:
					utra.handleSummaryRequest();
					break;
				case 2:
					utra.handleDetailRequest();
					break;
				case 3:
					utra.handleHistoryRequest();
					break;
				default:
					return;
				}
			}
		} catch (Exception e) {
			// Any exception from the setup or from a menu handler lands here and ends the program;
			// DTConsoleException also carries a detailed message, printed before the stack trace.
			System.out.println("Error message: " + e.getMessage());
			if (e instanceof DTConsoleException)
				System.out.println("Details: "
						+ ((DTConsoleException) e).getDetailedMessage());
			e.printStackTrace();
		}
	}
}
