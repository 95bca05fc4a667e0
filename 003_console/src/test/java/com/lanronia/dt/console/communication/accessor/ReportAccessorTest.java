/*
 * Reads the summary, detailed and history reports for the two runs of task "load" that
 * LogAccessorTest.runTwice produces, the first aborted and the second completed. It checks each
 * report's fields against those runs and checks that unknown task or execution ids come back as
 * the client's error codes.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.DetailedReport;
import com.lanronia.dt.console.communication.dataobjects.HistoryReport;
import com.lanronia.dt.console.communication.dataobjects.SummaryReport;

/** Summary, detail and history reports of task runs through ReportAccessor against the stand-in engine. */
public class ReportAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	/**
	 * This accessor holds no per-test state, so one instance is shared by each test method's
	 * calls.
	 */
	private ReportAccessor reports = new ReportAccessor();

	@Test
	public void summaryDetailAndHistoryOfTwoRuns() throws Exception {
		// The returned array holds the execution ids in run order: index 0 is the aborted run and
		// index 1 the completed one.
		int[] runs = LogAccessorTest.runTwice(engine);
		SummaryReport summary = reports.getTaskSummaryReport(engine.handle(), "load", runs[0]);
		assertEquals("Copies the names", summary.getDescription());
		assertEquals(runs[0], summary.getSummary().getExecutionId());
		assertEquals("Aborted", summary.getSummary().getStatus());
		// The stored error message is the ERROR template with its %s replaced by the absolute path
		// of load.csv, which is the file the writer failed on.
		assertEquals(LogAccessorTest.ERROR.replace("%s", engine.path("load.csv")), summary.getSummary().getLastErrorMsg());

		DetailedReport detail = reports.getTaskDetailReport(engine.handle(), "load", runs[1]);
		// Two transformers, the reader "ReadNames" and a flat file writer. Both five-record counts
		// below come from the completed run.
		assertEquals(2, detail.getNumberOfTransformers());
		assertEquals("Completed", detail.getSummary().getStatus());
		assertEquals(5, detail.getSummary().getRecordsRead());
		assertEquals(5, detail.getSummary().getRecordsWritten());
		assertEquals("ReadNames", detail.getSourcesDetails()[0].getComponentId());
		assertEquals(engine.path("names.csv"), detail.getSourcesDetails()[0].getProperties().get("DATAFILE"));
		assertEquals("FlatFileTransformer", detail.getTargetsDetails()[0].getComponentType());

		HistoryReport history = reports.getTaskHistoryReport(engine.handle(), "load");
		assertEquals(2, history.getSummary().length);
		assertEquals(1, history.getFailedExecutions());
		assertEquals(1, history.getSuccessfulExecutions());
		// In the XML form, the failed-run count appears as a quoted attribute, so a plain text
		// search is enough.
		assertTrue(reports.getTaskHistoryReportAsXml(engine.handle(), "load").contains("NumberOfFailedExecutions=\"1\""));
	}

	@Test
	public void anUnknownTaskOrRunGivesTheClientsError() throws Exception {
		LogAccessorTest.runTwice(engine);
		expectError("TASK_NOT_FOUND", () -> reports.getTaskHistoryReport(engine.handle(), "nosuch"));
		// The task exists but has only two runs, so id 99 fails on the execution, not on the task.
		expectError("EXECUTION_NOT_FOUND", () -> reports.getTaskSummaryReport(engine.handle(), "load", 99));
	}
}
