package com.lanronia.dt.console.communication.dataobjects;

/**
 * Wraps one TaskExecutionSummary as a report; testPrint writes a header to standard output and
 * then the summary's own output, so a summary must be set first.
 */
public class SummaryReport extends AbstractReport {

    private TaskExecutionSummary summary;

    public void setSummary(TaskExecutionSummary summary) {
        this.summary = summary;
    }

    public TaskExecutionSummary getSummary() {
        return this.summary;
    }

    public void testPrint() {
        System.out.println("Summary Report : ");

        summary.testPrint();
    }
}
