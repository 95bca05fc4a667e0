/*
 * Runs javadoc with HandlerGenerator as an old-style doclet over ClusterAccessor's source, which
 * writes ClusterHandler.java into a temporary folder, and then compiles that file with javac
 * against the test classpath. The test passes only when both tools report success and the
 * generated file exists; one log writer gathers the diagnostics of both tools for the failure
 * message.
 */
package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertTrue;

import com.sun.javadoc.DocletBridge;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;

import javax.tools.DocumentationTool;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HandlerGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String ACCESSOR =
			"003_console/src/main/java/com/lanronia/dt/console/communication/accessor/ClusterAccessor.java";

	@Test
	public void generatesACompilingHandlerFromAnAccessor() throws Exception {
		String cp = System.getProperty("java.class.path");
		File dest = tmp.newFolder("src");
		StringWriter log = new StringWriter();
		DocumentationTool javadoc = ToolProvider.getSystemDocumentationTool();
		// The test classpath is handed to javadoc so it can resolve the accessor's imports, and -d
		// sets the folder the generator writes into.
		boolean ok = javadoc.getTask(log, null, null, DocletBridge.class,
				Arrays.asList("-olddoclet", HandlerGenerator.class.getName(), "-classpath", cp, "-d", dest.getPath()),
				javadoc.getStandardFileManager(null, null, null).getJavaFileObjects(ACCESSOR)).call();
		File handler = new File(dest, "ClusterHandler.java");
		assertTrue(log.toString(), ok && handler.exists());

		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// -nowarn keeps warnings out of the log; compiled classes go to a separate folder, which
		// leaves the generated source tree as it was.
		ok = javac.getTask(log, null, null, Arrays.asList("-nowarn", "-cp", cp, "-d", tmp.newFolder("classes").getPath()),
				null, javac.getStandardFileManager(null, null, null).getJavaFileObjects(handler)).call();
		assertTrue(log.toString(), ok);
	}
}
