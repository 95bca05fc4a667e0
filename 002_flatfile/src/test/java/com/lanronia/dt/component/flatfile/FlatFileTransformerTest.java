package com.lanronia.dt.component.flatfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTComponentException;
import com.lanronia.dt.common.DTRowset;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FlatFileTransformerTest {

	private static final String FLATFILE = FlatFileTransformer.class.getName();
	private static final String ROWS = "1,Ann,10.50\n2,Bob,7\n3,Cy,\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static Properties props(String... keyValues) {
		Properties props = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			props.setProperty(keyValues[i], keyValues[i + 1]);
		}
		return props;
	}

	public static Properties reader(String dataFile) {
		return props("STATE", "READER", "DATAFILE", dataFile, "NOOFCOLS", "3", "DATASOURCE", "DELIMITED",
				"METADATA_IN_FILE", "TRUE", "SKIP_ROWS", "0", "CHUNKSIZE", "2", "ERROR_THRESHOLD_VALUE", "0",
				"COL_NAMES", "id,name,amount", "COL_TYPES", "INTEGER,VARCHAR,DECIMAL");
	}

	static Properties writer(String dataFile, String mode) {
		return props("STATE", "WRITER", "DATAFILE", dataFile, "NOOFCOLS", "3", "DATASOURCE", "DELIMITED",
				"METADATA_IN_FILE", "TRUE", "SKIP_ROWS", "0", "WRITER_MODE", mode, "IGNORE_ERRONEOUS_RECORDS", "TRUE");
	}

	private File file(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file;
	}

	private String copy(Properties readerProps, Properties writerProps) throws Exception {
		DTComponent reader = TaskRunner.create(FLATFILE, readerProps, "reader");
		DTComponent writer = TaskRunner.create(FLATFILE, writerProps, "writer");
		TaskRunner.run(reader, writer);
		assertEquals(reader.getNumberOfRecordsprocessed(), writer.getNumberOfRecordsWritten());
		return new String(Files.readAllBytes(new File(writerProps.getProperty("DATAFILE")).toPath()), "ISO-8859-1");
	}

	@Test
	public void delimitedFileIsCopiedWithHeaderInReplaceAndAppendMode() throws Exception {
		File in = file("in.csv", "id,name,amount\n" + ROWS);
		String out = new File(tmp.getRoot(), "out/out.csv").getPath();
		file("old.csv", "");
		assertEquals("id,name,amount\n" + ROWS, copy(reader(in.getPath()), writer(out, "REPLACE")));
		assertEquals("id,name,amount\n" + ROWS, copy(reader(in.getPath()), writer(out, "REPLACE")));
		assertEquals("id,name,amount\n" + ROWS + ROWS, copy(reader(in.getPath()), writer(out, "APPEND")));
		// left out, DATASOURCE, METADATA_IN_FILE, SKIP_ROWS, WRITER_MODE and IGNORE_ERRONEOUS_RECORDS take the .pdd's defaults
		assertEquals(ROWS, copy(props("STATE", "READER", "DATAFILE", file("rows.csv", ROWS).getPath(), "NOOFCOLS", "3", "CHUNKSIZE", "2",
				"ERROR_THRESHOLD_VALUE", "0", "COL_NAMES", "id,name,amount", "COL_TYPES", "INTEGER,VARCHAR,DECIMAL"),
				props("STATE", "WRITER", "DATAFILE", out, "NOOFCOLS", "3")));
	}

	@Test
	public void fixedLengthFileIsReadRowByRow() throws Exception {
		File in = file("in.txt", "1 Ann 10.50\n2 Bob 7    \n3 Cy       \n");
		Properties readerProps = reader(in.getPath());
		readerProps.setProperty("DATASOURCE", "FIXEDLENGTH");
		readerProps.setProperty("METADATA_IN_FILE", "FALSE");
		readerProps.setProperty("FIELD_LENGTHS", "2,4,5");
		readerProps.setProperty("ROWTERMINATOR", "\\n");
		assertEquals("id,name,amount\n" + ROWS, copy(readerProps, writer(new File(tmp.getRoot(), "out.csv").getPath(), "REPLACE")));
	}

	@Test
	public void writerWritesTheChosenColumnsInTheirOrder() throws Exception {
		File in = file("in.csv", "id,name,amount\n" + ROWS);
		Properties writerProps = writer(new File(tmp.getRoot(), "out.csv").getPath(), "REPLACE");
		writerProps.setProperty("NOOFCOLS", "2");
		writerProps.setProperty("COL_NAMES", "amount,id");
		assertEquals("amount,id\n10.50,1\n7,2\n,3\n", copy(reader(in.getPath()), writerProps));

		writerProps.setProperty("COL_NAMES", "amount,code");
		try {
			copy(reader(in.getPath()), writerProps);
			fail("a column that is not in the input");
		} catch (DTComponentException e) {
			assertEquals("The column code is not in the input.", e.getMessage());
		}
	}

	@Test
	public void fileIsDownloadedFromAnHttpUrl() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/data/in.csv", exchange -> {
			byte[] body = ("id,name,amount\n" + ROWS).getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Properties readerProps = reader("http://localhost:" + server.getAddress().getPort() + "/data/in.csv");
			readerProps.setProperty("TEMP_WORKING_DIRECTORY", tmp.getRoot().getPath());
			assertEquals("id,name,amount\n" + ROWS, copy(readerProps, writer(new File(tmp.getRoot(), "out.csv").getPath(), "REPLACE")));
			assertEquals("the download is removed", 1, tmp.getRoot().list().length);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fileIsUploadedToAnFtpUrl() throws Exception {
		// an FTP server on localhost for one session in passive mode, keeping what is stored
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ServerSocket data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread server = new Thread(() -> {
			try (Socket session = control.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream()));
				PrintStream out = new PrintStream(session.getOutputStream(), true);
				out.print("220 ready\r\n");
				for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
					if (line.startsWith("USER")) {
						out.print("331 password\r\n");
					} else if (line.startsWith("PASS")) {
						out.print("230 logged in\r\n");
					} else if (line.startsWith("PASV")) {
						out.print("227 Passive (127,0,0,1," + data.getLocalPort() / 256 + "," + data.getLocalPort() % 256 + ")\r\n");
					} else if (line.startsWith("STOR")) {
						out.print("150 sending\r\n");
						try (Socket upload = data.accept()) {
							upload.getInputStream().transferTo(stored);
						}
						out.print("226 stored\r\n");
					} else {
						out.print(line.startsWith("TYPE") || line.startsWith("CWD") ? "200 ok\r\n" : "502 no\r\n");
					}
				}
				out.print("221 bye\r\n");
			} catch (Exception e) {
			}
		});
		server.start();
		try {
			File in = file("in.csv", "id,name,amount\n" + ROWS);
			Properties writerProps = writer("ftp://dt:secret@localhost:" + control.getLocalPort() + "/out.csv", "REPLACE");
			writerProps.setProperty("FTP_IDLE_TIMEOUT", "10");
			DTComponent reader = TaskRunner.create(FLATFILE, reader(in.getPath()), "reader");
			TaskRunner.run(reader, TaskRunner.create(FLATFILE, writerProps, "writer"));
			server.join(10000);
			assertEquals("id,name,amount\n" + ROWS, stored.toString("ISO-8859-1"));
		} finally {
			control.close();
			data.close();
		}
	}

	@Test
	public void nullModeReadsOneEmptyRowsetAndDiscardsWhatItIsGiven() throws Exception {
		DTComponent nullReader = TaskRunner.create(FLATFILE, props("STATE", "READER", "NULL_MODE", "TRUE"), "reader");
		nullReader.prepare();
		DTRowset rowset = nullReader.read(1);
		assertEquals(0, rowset.getRowCount());
		assertFalse(rowset.moreData);

		File in = file("in.csv", "id,name,amount\n" + ROWS);
		File out = new File(tmp.getRoot(), "out.csv");
		Properties sink = writer(out.getPath(), "REPLACE");
		sink.setProperty("NULL_MODE", "TRUE");
		DTComponent reader = TaskRunner.create(FLATFILE, reader(in.getPath()), "reader");
		DTComponent writer = TaskRunner.create(FLATFILE, sink, "writer");
		TaskRunner.run(reader, writer);
		assertEquals(3, reader.getNumberOfRecordsprocessed());
		assertFalse(out.exists());
	}

	@Test
	public void columnPropertySetAtRunTimeIsTaken() throws Exception {
		File in = file("in.csv", "id,name,amount\n" + ROWS.replace("10.50", "ten"));
		Properties readerProps = reader(in.getPath());
		readerProps.setProperty("ERROR_THRESHOLD_VALUE", "-1");
		DTComponent reader = TaskRunner.create(FLATFILE, readerProps, "reader");
		reader.setProperty("COL3_TYPE", "VARCHAR");
		DTComponent writer = TaskRunner.create(FLATFILE, writer(new File(tmp.getRoot(), "out.csv").getPath(), "REPLACE"), "writer");
		TaskRunner.run(reader, writer);
		assertEquals(0, reader.getNumberOfRecordsFailed());
		assertEquals(3, writer.getNumberOfRecordsWritten());
	}

	@Test
	public void missingOrBadPropertiesGiveTheComponentsOwnError() throws Exception {
		Properties noFile = reader("x");
		noFile.remove("DATAFILE");
		assertError("Invalid DATAFILE null: an absolute file path or a URL is needed.\n", noFile);
		assertError("Invalid DATAFILE in.csv: an absolute file path or a URL is needed.\n", reader("in.csv"));
		Properties badChunk = reader(tmp.getRoot().getPath() + "/in.csv");
		badChunk.setProperty("CHUNKSIZE", "many");
		assertError("Component reader: the chunk size many is invalid: For input string: \"many\"\n", badChunk);
		badChunk.setProperty("CHUNKSIZE", "0");
		assertError("name:reader: the chunk size 0 is invalid: the chunk size must be between 1 and 100000\n", badChunk);
		Properties rowTerm = writer(tmp.getRoot().getPath() + "/out.csv", "REPLACE");
		rowTerm.setProperty("COLTERMINATOR", "\\n");
		assertError("COLTERMINATOR must differ from the other terminators.", rowTerm);
	}

	private void assertError(String message, Properties props) throws Exception {
		try {
			TaskRunner.create(FLATFILE, props, "reader");
			fail("accepted " + props);
		} catch (DTComponentException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(message));
		}
	}
}
