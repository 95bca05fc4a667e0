/*
 * Covers the SQL parser entry points. ParserSDK.checkSyntax returns a fixed text on success and
 * otherwise errors with their line and column. ParserSDK.format lays out statements and blocks
 * with CRLF line ends and four-space indentation. TestMain reads statements from a file and prints
 * counts to standard output. EventManager maps statement type codes to names.
 */
package com.lanronia.dt.shared.parser.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserSDKTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void checkSyntaxGivesTheErrorWithItsPosition() throws Exception {
		// The script mixes a semicolon-terminated query with a BEGIN/END block closed by a lone
		// slash line, and both pass.
		assertEquals("No Errors!", ParserSDK.checkSyntax("SELECT a FROM t;\nBEGIN NULL; END;\n/\n"));
		assertEquals("Errors:\nline 2:24: expecting ')', found ';'\n\n",
				ParserSDK.checkSyntax("SELECT a FROM t;\nINSERT INTO t VALUES (1;\n"));
	}

	@Test
	public void formatLaysOutStatementsAndBlocks() throws Exception {
		// lines ending in "\n" alone are joined by a blank, as those ending in "\r\n"
		assertEquals("SELECT a, b FROM t WHERE a = 1;\r\n\r\nBEGIN\r\n    IF a = 1 \r\n    THEN\r\n        NULL;\r\n"
				+ "    END IF;\r\nEND;\r\n\r\n/",
				ParserSDK.format("select a, b\nfrom t\nwhere a = 1;\nbegin\nif a = 1 then\nnull;\nend if;\nend;\n/\n"));
	}

	@Test
	public void testMainEndsAStatementAtTheLineEndingInASemicolon() throws Exception {
		File statements = folder.newFile("statements_pos.sql");
		// The first statement has a semicolon inside a quoted literal and spans two lines, yet two
		// statements are counted, so only a semicolon ending a line closes a statement.
		Files.write(statements.toPath(), "INSERT INTO t VALUES ('a;b',\n 2);\nSELECT 1 FROM dual;\n".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured and restored in finally, so later tests print normally even
		// if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			TestMain.main(new String[] { statements.getPath() });
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString(), out.toString().startsWith("No Of Statements  2\nNo Of Statements passed  2\n"));
	}

	@Test
	public void statementTypesAreNamedAsTheirStatements() {
		assertEquals("CREATE CLUSTER", EventManager.getStatementType(EventManager.CREATE_CLUSTER_STMT_TYPE));
		assertEquals("CREATE TABLESPACE", EventManager.getStatementType(EventManager.CREATE_TABLESPACE_STMT_TYPE));
	}
}
