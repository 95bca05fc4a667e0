/*
 * Debugs a two-component copy task with DebugAccessor. Before each test, names.csv (a header plus
 * five rows) is written into the rule's folder, CopyNames is deployed to copy it to copy.csv in
 * chunks of two rows, and a debug session is started with the task attached. The task's only link,
 * ReadNames to WriteNames, is breakpoint 1. The tests stop a run at that link and trace rows
 * through it, use hit-count and data conditions, stop at a writer error, and check the error code
 * of each misuse.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectConsoleError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.BreakPoint;
import com.lanronia.dt.console.communication.dataobjects.BreakPointCondition;
import com.lanronia.dt.console.communication.dataobjects.ErrorContext;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.console.communication.dataobjects.TraceRecordData;

/** Debugging a deployed flat file copy task through DebugAccessor against the stand-in engine. */
public class DebugAccessorTest {

	/**
	 * With a chunk size of 2, these five rows cross the link as three rowsets: rows 1 and 2, rows
	 * 3 and 4, then row 5.
	 */
	public static final String ROWS = "1,Ann\n2,Bob\n3,Cy\n4,Dee\n5,Eve\n";

	@Rule
	public EngineRule engine = new EngineRule();

	private final DebugAccessor debug = new DebugAccessor();
	/**
	 * Both files are set again before each test; out is deliberately not created beforehand.
	 */
	private File in, out;

	/**
	 * A task of two flat file components: ReadNames (reading in, a file or URL, chunk rows a rowset, its temporary files
	 * beside out) linked to WriteNames (writing the file out).
	 */
	public static String tdf(String taskId, String in, String out, int chunk, int writerColumns) {
		// writerColumns can differ from the reader's 2 columns; BadCopy passes 3 so that the
		// writer fails on the first rowset.
		return "<DTTaskDefinition TDF=\"" + taskId + "\"><ComponentInfo ComponentName=\"FlatFileTransformer\" "
				+ "ComponentClass=\"com.lanronia.dt.component.flatfile.FlatFileTransformer\" ComponentJar=\"flatfile.jar\"/>"
				+ "<Task TaskId=\"" + taskId + "\" NumOfComponents=\"2\"><Description>Copies the names</Description><Component TaskComponentId=\"ReadNames\" ComponentName=\"FlatFileTransformer\">"
				+ "<Links><Link LinkId=\"L1\" TaskComponentId=\"WriteNames\"><StartIndex>1</StartIndex><EndIndex>1</EndIndex></Link></Links>"
				+ props("STATE", "READER", "DATAFILE", in, "NOOFCOLS", "2", "DATASOURCE", "DELIMITED", "METADATA_IN_FILE", "TRUE",
						"SKIP_ROWS", "0", "CHUNKSIZE", "" + chunk, "ERROR_THRESHOLD_VALUE", "0", "COL_NAMES", "id,name", "COL_TYPES", "INTEGER,VARCHAR",
						"TEMP_WORKING_DIRECTORY", new File(out).getParent())
				+ "</Component><Component TaskComponentId=\"WriteNames\" ComponentName=\"FlatFileTransformer\"><Links/>"
				+ props("STATE", "WRITER", "DATAFILE", out, "NOOFCOLS", "" + writerColumns, "DATASOURCE", "DELIMITED", "METADATA_IN_FILE", "TRUE",
						"SKIP_ROWS", "0", "WRITER_MODE", "REPLACE", "IGNORE_ERRONEOUS_RECORDS", "TRUE")
				+ "</Component></Task></DTTaskDefinition>";
	}

	/**
	 * Arguments alternate name and value, so their count must be even.
	 */
	static String props(String... nameValues) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			sb.append("<Property name=\"").append(nameValues[i]).append("\" value=\"").append(nameValues[i + 1]).append("\"/>");
		}
		return sb.toString();
	}

	@Before
	public void deployAndAttach() throws Exception {
		in = engine.folder().newFile("names.csv");
		// The same ISO-8859-1 encoding is used when the tests read files back, so the bytes
		// compare exactly.
		Files.write(in.toPath(), ("id,name\n" + ROWS).getBytes("ISO-8859-1"));
		out = new File(engine.folder().getRoot(), "copy.csv");
		// Chunk 2 and a 2-column writer give a copy that runs cleanly.
		new TaskAccessor().deployTaskTDF(engine.handle(), tdf("CopyNames", in.getPath(), out.getPath(), 2, 2));
		debug.startDebugSession(engine.handle());
		debug.attachTask(engine.handle(), "CopyNames");
	}

	/**
	 * Copies the rowset's rows into a 2-D array so that assertArrayEquals can compare them.
	 */
	private static String[][] rows(Rowset rowset) {
		String[][] rows = new String[rowset.getRowCount()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = rowset.getRow(i);
		}
		return rows;
	}

	@Test
	public void runStopsAtTheLinkWithItsRowsetThenTracesToTheEnd() throws Exception {
		BreakPoint[] bps = debug.getBreakPoints(engine.handle(), "CopyNames");
		assertEquals(1, bps.length);
		assertEquals("ReadNames", bps[0].getSourceComponentName());
		assertEquals("WriteNames", bps[0].getTargetComponentName());
		// Each link has one breakpoint, and it starts disabled.
		assertFalse(bps[0].getStatus());

		debug.updateBreakPoint(engine.handle(), "CopyNames", 1, 0, true);
		debug.updateBreakPoint(engine.handle(), "CopyNames", 1, 1, true);
		// Rows with ids 2 and 5 are traced; the traced rowset read below holds Bob and Eve.
		debug.setTraceRecords(engine.handle(), "CopyNames", new Object[] { "2", "5" });
		assertEquals("ENABLE", debug.getBreakPointStatus(engine.handle(), "CopyNames", 1));
		// startTask returns the execution id, which must be positive.
		int exec = debug.startTask(engine.handle(), "CopyNames");
		assertTrue(exec > 0);
		assertTrue(debug.getBreakPoints(engine.handle(), "CopyNames")[0].isComponentWaiting());
		Rowset rowset = debug.getDebugData(engine.handle(), "CopyNames", 1).getRowset();
		assertEquals("id", rowset.getColumnName(0));
		assertArrayEquals(new String[][] { { "1", "Ann" }, { "2", "Bob" } }, rows(rowset));
		// The run is waiting at the link with the first chunk, so nothing has been written yet;
		// File.length also gives 0 when the file does not exist.
		assertEquals(0, out.length());

		debug.resumeTask(engine.handle(), "CopyNames");
		// Resuming stops at the second rowset, rows 3 and 4; the extra arguments 1, 1 pick out the
		// single row 4, Dee.
		assertArrayEquals(new String[][] { { "4", "Dee" } }, rows(debug.getDebugData(engine.handle(), "CopyNames", 1, 1, 1).getRowset()));
		debug.continueTask(engine.handle(), "CopyNames");
		assertFalse(debug.getBreakPoints(engine.handle(), "CopyNames")[0].isComponentWaiting());
		// continueTask runs to the end with no further stops, so the copy equals the input file.
		assertEquals("id,name\n" + ROWS, new String(Files.readAllBytes(out.toPath()), "ISO-8859-1"));

		// All three rowsets passed the link: 2 + 2 + 1 rows.
		assertEquals(3, debug.getTracedRowsetCount(engine.handle(), "CopyNames", 1));
		File dump = new File(engine.folder().getRoot(), "trace.csv");
		// Six lines are written, a header plus five rows; the header carries the types, and each
		// separator is written with a space on each side.
		assertEquals(6, debug.writeTraceData(engine.handle(), "CopyNames", 1, dump.getPath(), "\n", ","));
		assertEquals("id:INTEGER,name:VARCHAR\n" + ROWS.replace(",", " , "), new String(Files.readAllBytes(dump.toPath()), "ISO-8859-1"));
		TraceRecordData[] traced = debug.getTraceRecords(engine.handle(), "CopyNames");
		assertEquals(1, traced.length);
		assertArrayEquals(new String[][] { { "2", "Bob" }, { "5", "Eve" } }, rows(traced[0].getRowset()));
		// Passing the value "5" narrows the trace to Eve's row.
		assertArrayEquals(new String[][] { { "5", "Eve" } }, rows(debug.getTraceRecords(engine.handle(), "CopyNames", 1, new Object[] { "5" })[0].getRowset()));

		debug.detachTask(engine.handle(), "CopyNames");
		// The task is detached before the session ends.
		debug.endDebugSession(engine.handle());
	}

	@Test
	public void conditionalBreakPointsStopWhereTheyHold() throws Exception {
		// Entry 0 is expected to be HIT_COUNT and entry 1 DATA_CONDITION.
		BreakPointCondition[] conditions = debug.getSupportedBreakPointConditions(engine.handle());
		assertEquals("HIT_COUNT", conditions[0].getType());
		conditions[0].setCondition(1, "2");
		debug.updateBreakPoint(engine.handle(), "CopyNames", 1, 0, conditions[0]);
		debug.startTask(engine.handle(), "CopyNames");
		// A hit count of 2 skips the first rowset and stops on the second, rows 3 and 4.
		assertArrayEquals(new String[][] { { "3", "Cy" }, { "4", "Dee" } }, rows(debug.getDebugData(engine.handle(), "CopyNames", 1).getRowset()));
		// Aborting ends this run, so the next startTask is not rejected as already running.
		debug.abortTask(engine.handle(), "CopyNames");

		assertEquals("DATA_CONDITION", conditions[1].getType());
		// && binds tighter than ||, and row 1 is Ann, so only the rowset holding Eve (row 5) meets
		// the condition.
		conditions[1].setCondition(1, "name == 'Eve' || id == 1 && name != 'Ann'");
		debug.updateBreakPoint(engine.handle(), "CopyNames", 1, 0, conditions[1]);
		debug.startTask(engine.handle(), "CopyNames");
		assertArrayEquals(new String[][] { { "5", "Eve" } }, rows(debug.getDebugData(engine.handle(), "CopyNames", 1).getRowset()));
		// That rowset is the first one that hits the breakpoint, so the hit count is 1.
		assertEquals(1, debug.getDebugData(engine.handle(), "CopyNames", 1).getBreakPointHitCount());
	}

	@Test
	public void runStopsAtTheErrorOfTheTargetWithItsContext() throws Exception {
		// The writer expects 3 columns but gets rowsets of 2, so it fails on the first chunk.
		new TaskAccessor().deployTaskTDF(engine.handle(), tdf("BadCopy", in.getPath(), out.getPath(), 2, 3));
		debug.attachTask(engine.handle(), "BadCopy");
		// With stop-at-error set, the run waits at the failing link instead of ending.
		debug.setStopAtError(engine.handle(), "BadCopy");
		debug.startTask(engine.handle(), "BadCopy");
		assertTrue(debug.getBreakPoints(engine.handle(), "BadCopy")[0].isComponentWaiting());
		ErrorContext context = debug.getErrorContext(engine.handle(), "BadCopy", 1);
		assertEquals("The number of columns of the rowset does not match NOOFCOLS.", context.getErrorMessage());
		// The error context holds the rowset the writer rejected, rows 1 and 2.
		assertArrayEquals(new String[][] { { "1", "Ann" }, { "2", "Bob" } }, rows(context.getRowset()));
		debug.resumeTask(engine.handle(), "BadCopy");
		// After the first resume the run is no longer going, so a second resume fails with
		// TASK_NOT_RUNNING.
		expectConsoleError("TASK_NOT_RUNNING", () -> debug.resumeTask(engine.handle(), "BadCopy"));
		// The error context can still be read after the run has ended.
		assertEquals(2, debug.getErrorContext(engine.handle(), "BadCopy", 1).getRowset().getColCount());
	}

	@Test
	public void mistakesGiveTheEnginesErrors() throws Exception {
		// Each pair holds an expected error code and a label; the switch uses the label to choose
		// the call, and fail and the assertion use it as their message.
		String[][] calls = { { "TASK_NOT_FOUND", "attach NoSuchTask" }, { "NO_DATA", "data before a run" },
				{ "NO_ERROR_CONTEXT", "error context without an error" }, { "INVALID_BREAKPOINT_ID", "breakpoint 9" },
				{ "TASK_ALREADY_RUNNING", "second run" }, { "TASK_NOT_ATTACHED", "breakpoints after detach" } };
		for (String[] call : calls) {
			try {
				switch (call[1]) {
				case "attach NoSuchTask": debug.attachTask(engine.handle(), "NoSuchTask"); break;
				case "data before a run": debug.getDebugData(engine.handle(), "CopyNames", 1); break;
				case "error context without an error": debug.getErrorContext(engine.handle(), "CopyNames", 1); break;
				case "breakpoint 9": debug.updateBreakPoint(engine.handle(), "CopyNames", 9, 0, true); break;
				// The breakpoint makes the first run wait at the link, so the second start finds
				// the task still running.
				case "second run":
					debug.updateBreakPoint(engine.handle(), "CopyNames", 1, 0, true);
					debug.startTask(engine.handle(), "CopyNames");
					debug.startTask(engine.handle(), "CopyNames");
					break;
				// This case comes last in the array because it detaches the task that the other
				// cases need.
				default:
					debug.detachTask(engine.handle(), "CopyNames");
					debug.getBreakPoints(engine.handle(), "CopyNames");
				}
				// fail throws an AssertionError, which the DTConsoleException catch does not
				// swallow.
				fail(call[1]);
			} catch (DTConsoleException e) {
				assertEquals(call[1], call[0], e.getMessage());
			}
		}
		// The one run that did start, in the second-run case, still wrote the whole file.
		assertEquals("id,name\n" + ROWS, new String(Files.readAllBytes(out.toPath()), "ISO-8859-1"));
	}
}
