/*
 * Fetches task reports from a server, either as data objects or as XML strings, and the XML
 * methods mirror the object methods one for one. Each method packs its arguments into a
 * report-parameter object, builds a new ReportHandler on the handle, and passes the parameter to
 * the matching handler call. Every history request uses TaskHistoryReportParam. The overloads
 * differ only in which constructor slots they fill and in the final integer, which is 0, 1, 2, 3
 * or 4 by kind of filter. A main method runs one history request against a server it registers
 * itself.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.DetailedReport;
import com.lanronia.dt.console.communication.dataobjects.HistoryReport;
import com.lanronia.dt.console.communication.dataobjects.SummaryReport;
import com.lanronia.dt.console.communication.dataobjects.TaskDetailReportParam;
import com.lanronia.dt.console.communication.dataobjects.TaskHistoryReportParam;
import com.lanronia.dt.console.communication.dataobjects.TaskSummaryReportParam;
import com.lanronia.dt.console.communication.handler.ReportHandler;
import com.lanronia.dt.console.communication.socket.ServerContextManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Date;

public class ReportAccessor {

	/**
	 * Summary and detail reports need only the task id and one execution id, wrapped in their own
	 * small parameter types.
	 */
	public SummaryReport getTaskSummaryReport(ServerHandle handle, String taskId, int execId)
			throws DTConsoleException {

		TaskSummaryReportParam tsrp = new TaskSummaryReportParam(taskId, execId);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskSummaryReport(tsrp);

	}

	public DetailedReport getTaskDetailReport(ServerHandle handle, String taskId, int execId)
			throws DTConsoleException {
		TaskDetailReportParam tdrp = new TaskDetailReportParam(taskId, execId);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskDetailReport(tdrp);
	}

	/**
	 * Unfiltered history: every slot after the task id is -1, null or false, and the final integer
	 * is 0.
	 */
	public HistoryReport getTaskHistoryReport(ServerHandle handle, String taskId) throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, null, null, -1, false,
				0);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);
	}

	/**
	 * The id array goes in the fifth slot with final integer 1; a null array is passed on as is.
	 */
	public HistoryReport getTaskHistoryReport(ServerHandle handle, String taskId, int[] execId)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, execId, null, null, -1, false,
				1);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);

	}

	/**
	 * With greaterOrSmaller true, execId goes in the third slot, where the range overload puts
	 * fromExecId; with false it goes in the fourth, the toExecId slot. The other slot stays -1,
	 * and the final integer is 2 in both cases. For execId 7 and true the two slots read 7, -1;
	 * for false they read -1, 7.
	 */
	public HistoryReport getTaskHistoryReport(ServerHandle handle, String taskId, int execId, boolean greaterOrSmaller)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = null;
		if (greaterOrSmaller)
			thrp = new TaskHistoryReportParam(taskId, -1, execId, -1, null, null, null, -1, false,
					2);
		else
			thrp = new TaskHistoryReportParam(taskId, -1, -1, execId, null, null, null, -1, false,
					2);

		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);
	}

	/**
	 * Both bounds are filled together with final integer 2, making this the two-sided form of the
	 * single-id overload above.
	 */
	public HistoryReport getTaskHistoryReport(ServerHandle handle, String taskId, int fromExecId, int toExecId)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, fromExecId, toExecId, null, null, null, -1,
				false, 2);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);
	}

	/**
	 * Same split as the execution-id form, applied to dates. True puts the date in the sixth slot,
	 * which the range overload uses for fromDate; false puts it in the seventh, the toDate slot.
	 * The final integer is 3.
	 */
	public HistoryReport getTaskHistoryReport(ServerHandle handle, String taskId, Date date, boolean afterOrBefore)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = null;
		if (afterOrBefore)
			thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, date, null, -1, false,
					3);
		else
			thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, null, date, -1, false,
					3);

		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);
	}

	/**
	 * Passing null for toDate builds the same parameter as the one-date overload with
	 * afterOrBefore true.
	 */
	public HistoryReport getTaskHistoryReport(ServerHandle handle, String taskId, Date fromDate, Date toDate)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, fromDate, toDate, -1, false,
				3);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);
	}

	/**
	 * Puts the count in the eighth slot and the flag in the ninth, with final integer 4; this
	 * method and its XML twin are the only ones that set those slots.
	 */
	public HistoryReport getTaskHistoryReportForNExecutions(ServerHandle handle, String taskId, int noOfExecutions,
			boolean firstOrLast) throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, null, null, noOfExecutions,
				firstOrLast, 4);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReport(thrp);
	}

	/**
	 * XML counterpart of getTaskSummaryReport: it builds the same parameter, but the handler's Xml
	 * method returns a string.
	 */
	public String getTaskSummaryReportAsXml(ServerHandle handle, String taskId, int execId) throws DTConsoleException {

		TaskSummaryReportParam tsrp = new TaskSummaryReportParam(taskId, execId);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskSummaryReportXml(tsrp);

	}

	public String getTaskDetailReportAsXml(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		TaskDetailReportParam tdrp = new TaskDetailReportParam(taskId, execId);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskDetailReportXml(tdrp);
	}

	public String getTaskHistoryReportAsXml(ServerHandle handle, String taskId) throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, null, null, -1, false,
				0);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReportXml(thrp);
	}

	public String getTaskHistoryReportAsXml(ServerHandle handle, String taskId, int[] execId)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, execId, null, null, -1, false,
				1);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReportXml(thrp);

	}

	/**
	 * Builds the handler before the parameter, unlike its object twin; the slot choice for execId
	 * is the same.
	 */
	public String getTaskHistoryReportAsXml(ServerHandle handle, String taskId, int execId, boolean greaterOrSmaller)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = null;
		ReportHandler handler = new ReportHandler(handle);
		if (greaterOrSmaller)
			thrp = new TaskHistoryReportParam(taskId, -1, execId, -1, null, null, null, -1, false,
					2);
		else
			thrp = new TaskHistoryReportParam(taskId, -1, -1, execId, null, null, null, -1, false,
					2);
		return handler.getTaskHistoryReportXml(thrp);

	}

	public String getTaskHistoryReportAsXml(ServerHandle handle, String taskId, int fromExecId, int toExecId)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, fromExecId, toExecId, null, null, null, -1,
				false, 2);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReportXml(thrp);
	}

	public String getTaskHistoryReportAsXml(ServerHandle handle, String taskId, Date date, boolean afterOrBefore)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = null;
		if (afterOrBefore)
			thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, date, null, -1, false,
					3);
		else
			thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, null, date, -1, false,
					3);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReportXml(thrp);
	}

	public String getTaskHistoryReportAsXml(ServerHandle handle, String taskId, Date fromDate, Date toDate)
			throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, fromDate, toDate, -1, false,
				3);
		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReportXml(thrp);
	}

	public String getTaskHistoryReportForNExecutionsAsXml(ServerHandle handle, String taskId, int noOfExecutions,
			boolean firstOrLast) throws DTConsoleException {

		TaskHistoryReportParam thrp = new TaskHistoryReportParam(taskId, -1, -1, -1, null, null, null, noOfExecutions,
				firstOrLast, 4);

		ReportHandler handler = new ReportHandler(handle);
		return handler.getTaskHistoryReportXml(thrp);
	}

	/**
	 * Manual check that registers a server by host name at the default port and looks its handle
	 * up by the same name. It then prints a one-execution history with the flag false. Exceptions
	 * are caught and their stack traces printed instead of propagating.
	 */
	public static void main(String args[]) {
		try {
			ServerContextManager.getInstance().addServer("devserver.example", Constants.DEFAULT_PORT);

			ServerHandle handle1 = ServerContextManager.getInstance().getServerHandle("devserver.example");
			ReportAccessor accessor = new ReportAccessor();

			HistoryReport hr = accessor.getTaskHistoryReportForNExecutions(handle1, "task1case1_REGRESSION", 1, false);
			hr.testPrint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
