package com.lanronia.dt.component.bulk;

import static com.lanronia.dt.component.flatfile.FlatFileTransformerTest.props;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.AppFailedException;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTComponentException;
import com.lanronia.dt.component.flatfile.FlatFileTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The bulk jobs against the PostgreSQL server that the system properties dt.pg.host, dt.pg.port, dt.pg.database,
 * dt.pg.user and dt.pg.password name (.ci/run starts one), through the loader stand-in stubs/loader/bcp.
 */
public class BulkTransformerTest {

	private static final String HOST = System.getProperty("dt.pg.host", "localhost");
	private static final String PORT = System.getProperty("dt.pg.port", "5432");
	private static final String DATABASE = System.getProperty("dt.pg.database", "dt");
	private static final String USER = System.getProperty("dt.pg.user", "dt");
	private static final String PASSWORD = System.getProperty("dt.pg.password", "dt");
	private static final String URL = "jdbc:postgresql://" + HOST + ":" + PORT + "/" + DATABASE;
	private static final String BULK = BulkTransformer.class.getName();
	private static final String FLATFILE = FlatFileTransformer.class.getName();
	private static final String ROWS = "1,Ann,10.50\n2,Bob,7.25\n3,Cy,\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Properties bulk(String state, String table) {
		Properties props = props("STATE", state, "SUPPDATABASE", "SQL_SERVER", "BULKCOMMAND", new File("stubs/loader/bcp").getAbsolutePath(),
				"DATAFILE", path(table + ".dat"), "ERRORLOGFILE", path(table + ".err"), "NOOFCOLS", "3", "SERVER", HOST + "," + PORT,
				"USER", USER, "PASSWORD", PASSWORD, "DATABASE", DATABASE, "OWNER", "public", "TABLE", table,
				"ROWTERMINATOR", "\\n", "COLTERMINATOR", ",");
		if (state.equals("READER")) {
			props.putAll(props("CHUNKSIZE", "2", "FF_IS_FIXED_LEN", "FALSE", "COL_NAMES", "id,name,amount", "COL_TYPES", "INTEGER,VARCHAR,DECIMAL"));
		} else {
			props.setProperty("IGNORE_ERRONEOUS_RECORDS", "TRUE");
		}
		return props;
	}

	private Properties flatFile(String state, String fileName) {
		Properties props = props("STATE", state, "DATAFILE", path(fileName), "NOOFCOLS", "3", "DATASOURCE", "DELIMITED",
				"METADATA_IN_FILE", "FALSE", "SKIP_ROWS", "0", "STRING_DELIMITER", "\"");
		if (state.equals("READER")) {
			props.putAll(props("CHUNKSIZE", "2", "ERROR_THRESHOLD_VALUE", "0", "COL_NAMES", "id,name,amount", "COL_TYPES", "INTEGER,VARCHAR,DECIMAL"));
		} else {
			props.putAll(props("WRITER_MODE", "REPLACE", "IGNORE_ERRONEOUS_RECORDS", "TRUE"));
		}
		return props;
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private static void connected() {
		try {
			DriverManager.getConnection(URL, USER, PASSWORD).close();
		} catch (SQLException e) {
			Assume.assumeNoException("no PostgreSQL server at " + URL, e);
		}
	}

	private static String sql(String statements) throws SQLException {
		Connection con = DriverManager.getConnection(URL, USER, PASSWORD);
		try {
			Statement stmt = con.createStatement();
			StringBuffer rows = new StringBuffer();
			if (stmt.execute(statements)) {
				ResultSet rs = stmt.getResultSet();
				while (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						rows.append(i == 1 ? "" : ",").append(rs.getString(i) == null ? "" : rs.getString(i));
					}
					rows.append("\n");
				}
			}
			return rows.toString();
		} finally {
			con.close();
		}
	}

	private static void table(String name) throws SQLException {
		sql("drop table if exists " + name + "; create table " + name + " (id integer, name varchar(20), amount numeric(10,2))");
	}

	private DTComponent[] run(Properties readerProps, String readerClass, Properties writerProps, String writerClass) throws Exception {
		DTComponent reader = TaskRunner.create(readerClass, readerProps, "reader");
		DTComponent writer = TaskRunner.create(writerClass, writerProps, "writer");
		TaskRunner.run(reader, writer);
		return new DTComponent[] { reader, writer };
	}

	@Test
	public void rowsOfAFileAreLoadedIntoATable() throws Exception {
		connected();
		table("loaded");
		Files.write(new File(tmp.getRoot(), "in.csv").toPath(), ROWS.getBytes());
		DTComponent writer = run(flatFile("READER", "in.csv"), FLATFILE, bulk("WRITER", "loaded"), BULK)[1];
		assertEquals(ROWS, sql("select * from loaded order by id"));
		assertEquals(3, writer.getNumberOfRecordsWritten());
		assertFalse("the data file is removed", new File(path("loaded.dat")).exists());
	}

	@Test
	public void rowsTheLoaderRejectsAreCountedAsFailed() throws Exception {
		connected();
		table("loaded_rejects");
		Files.write(new File(tmp.getRoot(), "in.csv").toPath(), (ROWS + "4,\"D,E\",1\n").getBytes());
		Properties writerProps = bulk("WRITER", "loaded_rejects");
		writerProps.setProperty("IGNORE_ERRONEOUS_RECORDS", "FALSE");
		DTComponent writer = run(flatFile("READER", "in.csv"), FLATFILE, writerProps, BULK)[1];
		assertEquals(ROWS, sql("select * from loaded_rejects order by id"));
		assertEquals(1, writer.getNumberOfRecordsFailed());
		assertEquals("4,D,E,1\r\n", new String(Files.readAllBytes(new File(path("loaded_rejects.err")).toPath())));

		writerProps.setProperty("IGNORE_ERRONEOUS_RECORDS", "TRUE");
		writer = run(flatFile("READER", "in.csv"), FLATFILE, writerProps, BULK)[1];
		assertEquals(0, writer.getNumberOfRecordsFailed());
		assertEquals(1, writer.getNumberOfRecordsIgnored());
	}

	@Test
	public void tableIsExtractedIntoRows() throws Exception {
		connected();
		table("extracted");
		sql("insert into extracted values (1, 'Ann', 10.50), (2, 'Bob', 7.25), (3, 'Cy', null)");
		DTComponent reader = run(bulk("READER", "extracted"), BULK, flatFile("WRITER", "out.csv"), FLATFILE)[0];
		assertEquals(ROWS, new String(Files.readAllBytes(new File(path("out.csv")).toPath())));
		assertEquals(3, reader.getNumberOfRecordsprocessed());

		sql("alter table extracted add shipped date default '2024-02-29'");
		Properties readerProps = bulk("READER", "extracted");
		readerProps.putAll(props("NOOFCOLS", "4", "COL_NAMES", "id,name,amount,shipped", "COL_TYPES", "INTEGER,VARCHAR,DECIMAL,DATE"));
		Properties writerProps = flatFile("WRITER", "dated.csv");
		writerProps.setProperty("NOOFCOLS", "4");
		run(readerProps, BULK, writerProps, FLATFILE);
		assertEquals(ROWS.replace("\n", ",2024-02-29\n"), new String(Files.readAllBytes(new File(path("dated.csv")).toPath())));
	}

	@Test
	public void backToBackCopiesATableIntoAnother() throws Exception {
		connected();
		table("copy_source");
		table("copy_target");
		sql("insert into copy_source values (1, 'Ann', 10.50), (2, 'Bob', 7.25), (3, 'Cy', null)");
		Properties readerProps = bulk("READER", "copy_source");
		Properties writerProps = bulk("WRITER", "copy_target");
		readerProps.setProperty("BACKTOBACK", "TRUE");
		writerProps.setProperty("BACKTOBACK", "TRUE");
		writerProps.setProperty("DATAFILE", readerProps.getProperty("DATAFILE"));
		run(readerProps, BULK, writerProps, BULK);
		assertEquals(ROWS, sql("select * from copy_target order by id"));

		writerProps.setProperty("DATAFILE", path("other.dat"));
		try {
			run(readerProps, BULK, writerProps, BULK);
			fail("a back-to-back writer of another data file");
		} catch (DTComponentException e) {
			assertEquals("The bulk reader and writer of the task do not match; see the log.", e.getMessage());
		}
	}

	@Test
	public void aBulkReaderFeedsABulkWriterWhenNeitherSetsBackToBack() throws Exception {
		connected();
		table("copy_source");
		table("file_copy_target");
		sql("insert into copy_source values (1, 'Ann', 10.50), (2, 'Bob', 7.25), (3, 'Cy', null)");
		run(bulk("READER", "copy_source"), BULK, bulk("WRITER", "file_copy_target"), BULK);
		assertEquals(ROWS, sql("select * from file_copy_target order by id"));
	}

	@Test
	public void preScriptCreatesTheTableAndPostScriptCountsIt() throws Exception {
		connected();
		sql("drop table if exists scripted; create table if not exists scripted_count (n integer); delete from scripted_count");
		Files.write(new File(tmp.getRoot(), "in.csv").toPath(), ROWS.getBytes());
		Properties writerProps = bulk("WRITER", "scripted");
		writerProps.putAll(props("DRIVER", "org.postgresql.Driver", "URL", URL,
				"PRE_COMPONENT_EXEC", "create table scripted (id integer, name varchar(20), amount numeric(10,2))",
				"POST_COMPONENT_EXEC", "insert into scripted_count select count(*) from scripted"));
		run(flatFile("READER", "in.csv"), FLATFILE, writerProps, BULK);
		assertEquals("3\n", sql("select n from scripted_count"));

		writerProps.remove("URL");
		try {
			run(flatFile("READER", "in.csv"), FLATFILE, writerProps, BULK);
			fail("no URL for the scripts");
		} catch (DTComponentException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("DRIVER, URL and USER must be set to run the pre and post SQL scripts."));
		}
	}

	@Test
	public void parallelWritersRunThePreScriptOnce() throws Exception {
		connected();
		sql("drop table if exists parallel_loaded");
		Files.write(new File(tmp.getRoot(), "in.csv").toPath(), ROWS.getBytes());
		for (int i = 1; i <= 2; i++) {
			Properties writerProps = bulk("WRITER", "parallel_loaded");
			writerProps.putAll(props("DRIVER", "org.postgresql.Driver", "URL", URL, "RUN_PARALLEL", "TRUE", "PARALLEL_EXEC_NUM", "2",
					"DATAFILE", path("parallel_loaded" + i + ".dat"), "PRE_COMPONENT_EXEC", "create table parallel_loaded (id integer, name varchar(20), amount numeric(10,2))"));
			run(flatFile("READER", "in.csv"), FLATFILE, writerProps, BULK);
		}
		assertEquals("6\n", sql("select count(*) from parallel_loaded"));
	}

	@Test
	public void prevalidationRunsTheLoaderOnAnEmptyFile() throws Exception {
		connected();
		table("prevalidated");
		String printed = prevalidate("prevalidated", 0);
		assertTrue(printed, printed.contains("writer: Success"));

		printed = prevalidate("prevalidated_missing", 1);
		assertTrue(printed, printed.contains("writer: Failed "));
		assertTrue(printed, printed.contains("-P***** "));
		assertTrue(printed, printed.contains("The bulk utility reported an error."));
		assertTrue(printed, printed.contains("relation \"public.prevalidated_missing\" does not exist"));
	}

	/** What TaskRunner -validate prints for a flat file reader and a bulk writer into the table; its exit code checked. */
	private String prevalidate(String table, int exitCode) throws Exception {
		DTComponent[] components = { TaskRunner.create(FLATFILE, flatFile("READER", "in.csv"), "reader"),
				TaskRunner.create(BULK, bulk("WRITER", table), "writer") };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = TaskRunner.validate(components, new PrintStream(out, true));
		assertEquals(out.toString(), exitCode, code);
		return out.toString();
	}

	@Test
	public void loaderExitingNonZeroGivesTheComponentsError() throws Exception {
		connected();
		sql("drop table if exists b_missing");
		Files.write(new File(tmp.getRoot(), "in.csv").toPath(), ROWS.getBytes());
		try {
			run(flatFile("READER", "in.csv"), FLATFILE, bulk("WRITER", "b_missing"), BULK);
			fail("loaded into a missing table");
		} catch (DTComponentException e) {
			assertEquals(1, ((AppFailedException) e.getCause()).getErrorCode());
		}
	}
}
