package com.lanronia.dt.component.bulk;

import static com.lanronia.dt.component.flatfile.FlatFileTransformerTest.props;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.component.flatfile.FlatFileTransformer;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BulkTransformerOracleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
	}

	@Test
	public void oracleWriterWritesItsControlFileAndSqlldrCommandLine() throws Exception {
		// a sqlldr that tells its release when run alone, and else keeps its arguments and the control file they name
		File sqlldr = new File(tmp.getRoot(), "sqlldr");
		Files.write(sqlldr.toPath(), ("#!/bin/sh\n[ $# -eq 0 ] && { echo 'SQL*Loader: Release 19.0.0.0.0 - Production'; exit 0; }\n"
				+ "cd \"$(dirname \"$0\")\"; echo \"$@\" > argv.txt; ctl=${2#control=\\'}; cp \"${ctl%\\'}\" control.txt\n").getBytes());
		sqlldr.setExecutable(true);
		String dir = tmp.getRoot().getPath();
		Files.write(new File(dir, "in.csv").toPath(), "1,Ann,10.50\n2,Bob,7.25\n".getBytes());
		Properties readerProps = new Properties();
		readerProps.putAll(props("STATE", "READER", "DATAFILE", dir + "/in.csv", "NOOFCOLS", "3", "DATASOURCE", "DELIMITED",
				"METADATA_IN_FILE", "FALSE", "SKIP_ROWS", "0", "CHUNKSIZE", "10", "ERROR_THRESHOLD_VALUE", "0", "COL_NAMES", "id,name,amount"));
		DTComponent reader = TaskRunner.create(FlatFileTransformer.class.getName(), readerProps, "reader");
		DTComponent writer = TaskRunner.create(BulkTransformer.class.getName(), props("STATE", "WRITER",
				"SUPPDATABASE", "ORACLE_SERVER", "BULKCOMMAND", sqlldr.getPath(), "DATAFILE", dir + "/emp.dat", "RETAINDATAFILE", "TRUE",
				"ERRORLOGFILE", dir + "/emp.bad", "NOOFCOLS", "3", "USER", "scott", "PASSWORD", "tiger", "SERVICE", "orcl",
				"ROWTERMINATOR", "\\n", "COLTERMINATOR", ",", "IGNORE_ERRONEOUS_RECORDS", "TRUE",
				"CONTROLDATA", "LOAD DATA INFILE '[DATAFILE]' APPEND INTO TABLE emp FIELDS TERMINATED BY ','"), "writer");
		assertEquals("Success", writer.validateTask().getStatus());
		TaskRunner.run(reader, writer);
		String argv = read("argv.txt");
		assertTrue(argv, argv.matches("userid=scott/tiger@orcl control='.*[0-9]+OracleControlFile\\.ctl' bad='" + dir + "/emp\\.bad'\n"));
		assertEquals("LOAD DATA INFILE '" + dir + "/emp.dat' APPEND INTO TABLE emp FIELDS TERMINATED BY ','\r\n\r\n", read("control.txt"));
		assertEquals("1,Ann,10.50\n2,Bob,7.25\n", read("emp.dat"));
	}
}
