/*
 * Runs TransDoclet through the system javadoc tool on generated sources and checks what it writes
 * into a temporary DT home: a capability XML for the class, read back with CapabilityParser, and
 * category lines in custom.cat. setUp creates the dt_home/capability layout before each test.
 * javadoc() writes the source and runs the doclet through DocletBridge with the class path,
 * category file and DT home options, and TransDoclet.getLastDocletException reports why a run
 * failed. Failed runs leave the earlier capability and category lines in place, while a new
 * successful run for the same class replaces that class's category lines.
 */
package com.lanronia.dt.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.dt.shared.parser.capability.CapabilityParser;
import com.lanronia.dt.shared.parser.capability.TransformerCapabilityInfo;
import com.sun.javadoc.DocletBridge;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.DocumentationTool;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransDocletTest {
	private static final String SAMPLE = "package sample;\n"
			+ "import com.lanronia.dt.transformers.AbsTransformer;\n"
			+ "/** Text functions & friends. */\n"
			+ "public class Sample extends AbsTransformer {\n"
			+ "	/**\n	 * Makes the functions.\n	 * @param prefix put in front\n	 * @defaulttag built so\n	 */\n"
			+ "	public Sample(String prefix) {}\n"
			+ "	/**\n	 * Puts the prefix in front.\n	 * @param s the text\n	 * @return the \"prefixed\" text\n"
			+ "	 * @datatypeconversion String to String\n	 * @controlflow none\n	 * @tailfunction false\n	 */\n"
			+ "	public String prefix(String s) { return s; }\n"
			+ "	/**\n	 * Counts.\n	 * @param s the texts\n	 * @return how many\n	 * @controlflow loop\n	 */\n"
			+ "	public int count(String[] s) { return s.length; }\n"
			+ "}\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dtHome;
	private File categoryFile;
	private String log;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own DT home, so capability and category files never carry over
		// between tests.
		dtHome = tmp.newFolder("dt_home");
		new File(dtHome, "capability").mkdir();
		categoryFile = new File(dtHome, "capability/custom.cat");
	}

	/**
	 * Each source goes into a fresh folder. The extra options follow the fixed ones, and the
	 * tool's output is kept in log so that failing assertions show it.
	 */
	private boolean javadoc(String className, String source, String... options) throws Exception {
		File file = new File(tmp.newFolder(), className + ".java");
		Files.write(file.toPath(), source.getBytes("UTF-8"));
		List<String> args = new ArrayList<String>(Arrays.asList("-olddoclet", TransDoclet.class.getName(),
				"-classpath", System.getProperty("java.class.path"), "-categoryFile", categoryFile.getPath(),
				"-dt_home", dtHome.getPath()));
		args.addAll(Arrays.asList(options));
		StringWriter out = new StringWriter();
		DocumentationTool tool = ToolProvider.getSystemDocumentationTool();
		// DocletBridge is the doclet class handed to the tool, and it runs TransDoclet, named by
		// -olddoclet; call() returns false when the doclet fails.
		boolean ok = tool.getTask(out, null, null, DocletBridge.class, args,
				tool.getStandardFileManager(null, null, null).getJavaFileObjects(file)).call();
		log = out.toString();
		return ok;
	}

	private TransformerCapabilityInfo capability() {
		// The capability file is named after the fully qualified class name plus .xml.
		return new CapabilityParser(dtHome.getPath(), "sample.Sample.xml").getTransformerInfo();
	}

	private List<String> categoryLines() throws Exception {
		return Files.readAllLines(categoryFile.toPath());
	}

	@Test
	public void registersATransformer() throws Exception {
		assertTrue(log, javadoc("Sample", SAMPLE, "-categoryName", "String"));
		TransformerCapabilityInfo info = capability();
		assertEquals("sample.Sample", info.getName());
		assertEquals("Text functions & friends.", info.getComment());
		// Methods print as name and parameter count, in declaration order.
		assertEquals("[prefix(1), count(1)]", info.getMethods().toString());
		assertEquals(Collections.singleton("String"), info.getCategories());
		assertEquals("none", info.getMethodAt(0).getControlFlow());
		assertEquals("String to String", info.getMethodAt(0).getCommentInfo().getDatatypeConversionTagComment());
		assertEquals("Sample", info.getDefaultTagContructor().getName());
		// Each category line is the qualified method signature with parameter names, then "=" and
		// the category.
		assertEquals(Arrays.asList("sample.Sample.prefix(java.lang.String s)=String",
				"sample.Sample.count(java.lang.String[] s)=String"), categoryLines());
	}

	@Test
	public void reRegisteringReplacesTheCategoryLinesOfTheClass() throws Exception {
		assertTrue(log, javadoc("Sample", SAMPLE, "-categoryName", "String"));
		// The second run replaces the String lines of sample.Sample instead of adding Text lines
		// beside them, and the capability categories follow.
		assertTrue(log, javadoc("Sample", SAMPLE, "-categoryName", "Text"));
		assertEquals(Arrays.asList("sample.Sample.prefix(java.lang.String s)=Text",
				"sample.Sample.count(java.lang.String[] s)=Text"), categoryLines());
		assertEquals(Collections.singleton("Text"), capability().getCategories());
	}

	@Test
	public void rejectsAClassNotExtendingAbsTransformer() throws Exception {
		assertTrue(log, javadoc("Sample", SAMPLE, "-categoryName", "String"));
		assertFalse(javadoc("Plain", "package sample;\npublic class Plain {\n	public int f() { return 0; }\n}\n",
				"-categoryName", "String"));
		assertEquals("The specified source is not a valid Transformation file. Should extend "
				+ "com.lanronia.dt.transformers.AbsTransformer.", TransDoclet.getLastDocletException().getMessage());
		// The rejected class changed nothing: the Sample capability and its two category lines
		// remain.
		assertEquals(2, capability().getMethods().size());
		assertEquals(2, categoryLines().size());
	}

	@Test
	public void aFailedRunKeepsThePreviousCapability() throws Exception {
		assertTrue(log, javadoc("Sample", SAMPLE, "-categoryName", "String"));
		// With transformer type PROPERTYFUNCTION the doclet expects an empty constructor, which
		// Sample lacks. The run fails and the category stays String rather than Text.
		assertFalse(javadoc("Sample", SAMPLE, "-categoryName", "Text", "-transformerType", "PROPERTYFUNCTION"));
		assertTrue(TransDoclet.getLastDocletException().getMessage().startsWith("Expecting an empty constructor"));
		assertEquals(Collections.singleton("String"), capability().getCategories());
	}
}
