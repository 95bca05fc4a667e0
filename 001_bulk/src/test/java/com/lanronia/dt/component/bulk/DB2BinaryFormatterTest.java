package com.lanronia.dt.component.bulk;

import static com.lanronia.dt.component.flatfile.FlatFileTransformerTest.props;
import static org.junit.Assert.assertEquals;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.component.flatfile.FlatFileTransformer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DB2BinaryFormatterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void db2BinaryColumnIsReadAsHex() throws Exception {
		File in = tmp.newFile("export.del");
		Files.write(in.toPath(), "1,\"AB\"\n2,\"\u00ff0\"\n".getBytes("ISO-8859-1"));
		File out = new File(tmp.getRoot(), "out.csv");
		DTComponent reader = TaskRunner.create(FlatFileTransformer.class.getName(), props("STATE", "READER", "DATAFILE", in.getPath(),
				"NOOFCOLS", "2", "DATASOURCE", "DELIMITED", "METADATA_IN_FILE", "FALSE", "SKIP_ROWS", "0", "CHUNKSIZE", "10",
				"ERROR_THRESHOLD_VALUE", "0", "COL_NAMES", "id,data", "COL_TYPES", "INTEGER,VARBINARY",
				"STRING_DELIMITER", "\"", "CUSTOM_FORMATTER", DB2BinaryFormatter.class.getName()), "reader");
		DTComponent writer = TaskRunner.create(FlatFileTransformer.class.getName(), props("STATE", "WRITER", "DATAFILE", out.getPath(),
				"NOOFCOLS", "2", "DATASOURCE", "DELIMITED", "METADATA_IN_FILE", "FALSE", "SKIP_ROWS", "0", "WRITER_MODE", "REPLACE",
				"IGNORE_ERRONEOUS_RECORDS", "TRUE"), "writer");
		TaskRunner.run(reader, writer);
		assertEquals("1,4142\n2,FF30\n", new String(Files.readAllBytes(out.toPath()), "ISO-8859-1"));
	}
}
