package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.DetailedReport;
import com.lanronia.dt.console.communication.dataobjects.HistoryReport;
import com.lanronia.dt.console.communication.dataobjects.SummaryReport;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C15: summary, detail and history reports of task runs through ReportAccessor against the stand-in engine. */
public class ReportAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private ReportAccessor reports = new ReportAccessor();

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	@Test
	public void summaryDetailAndHistoryOfTwoRuns() throws Exception {
		int[] runs = LogAccessorTest.runTwice(handle);
		SummaryReport summary = reports.getTaskSummaryReport(handle, "load", runs[0]);
		assertEquals("Loads the customers", summary.getDescription());
		assertEquals(runs[0], summary.getSummary().getExecutionId());
		assertEquals("Aborted", summary.getSummary().getStatus());

		DetailedReport detail = reports.getTaskDetailReport(handle, "load", runs[1]);
		assertEquals(2, detail.getNumberOfTransformers());
		assertEquals("Running", detail.getSummary().getStatus());
		assertNull(detail.getSummary().getEndTime());
		assertEquals("read", detail.getSourcesDetails()[0].getComponentId());
		assertEquals("customers.txt", detail.getSourcesDetails()[0].getProperties().get("DATAFILE"));
		assertEquals("BulkTransformer", detail.getTargetsDetails()[0].getComponentType());

		HistoryReport history = reports.getTaskHistoryReport(handle, "load");
		assertEquals(2, history.getSummary().length);
		assertEquals(1, history.getFailedExecutions());
		assertEquals(0, history.getSuccessfulExecutions());
		assertTrue(reports.getTaskHistoryReportAsXml(handle, "load").contains("NumberOfFailedExecutions=\"1\""));
	}

	@Test
	public void historyFilters() throws Exception {
		int[] runs = LogAccessorTest.runTwice(handle);
		assertEquals(runs[1], reports.getTaskHistoryReport(handle, "load", new int[] {runs[1]}).getSummary()[0].getExecutionId());
		assertEquals(runs[1], reports.getTaskHistoryReport(handle, "load", runs[1], true).getSummary()[0].getExecutionId());
		assertEquals(1, reports.getTaskHistoryReport(handle, "load", runs[0], false).getSummary().length);
		assertEquals(2, reports.getTaskHistoryReport(handle, "load", runs[0], runs[1]).getSummary().length);
		assertEquals(runs[0], reports.getTaskHistoryReportForNExecutions(handle, "load", 1, true).getSummary()[0].getExecutionId());
		assertEquals(runs[1], reports.getTaskHistoryReportForNExecutions(handle, "load", 1, false).getSummary()[0].getExecutionId());
		Date now = new Date(System.currentTimeMillis() + 1000);
		assertEquals(2, reports.getTaskHistoryReport(handle, "load", now, false).getSummary().length);
		assertEquals(0, reports.getTaskHistoryReport(handle, "load", now, true).getSummary().length);
	}

	@Test
	public void anUnknownTaskOrRunGivesTheClientsError() throws Exception {
		LogAccessorTest.runTwice(handle);
		expectError("TASK_NOT_FOUND", () -> reports.getTaskHistoryReport(handle, "nosuch"));
		expectError("EXECUTION_NOT_FOUND", () -> reports.getTaskSummaryReport(handle, "load", 99));
	}
}
