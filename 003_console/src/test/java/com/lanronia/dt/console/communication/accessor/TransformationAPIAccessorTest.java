/*
 * Registers a custom transformer through TransformationAPIAccessor, then lists it, documents it
 * and deletes it. One test registers it from Java source; the other registers a jar and uses the
 * source as its Javadoc. The info() helper writes the source into the rule's temporary folder and
 * fills a TransformationAPIInfo with it. After a call, getMessage() gives the engine's message
 * text, which the tests check. A class that does not extend AbsTransformer is refused and leaves
 * nothing registered.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.CustomTransformerInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformationAPIInfo;

/** A custom transformer added, listed, documented and deleted through TransformationAPIAccessor. */
public class TransformationAPIAccessorTest {

	/**
	 * The class extends AbsTransformer and has a constructor taking a DTRowset; the Javadoc on
	 * dash is what getFileTransformationAPI must hand back.
	 */
	private static final String SOURCE = "package sample;\n"
			+ "import com.lanronia.dt.transformers.AbsTransformer;\n"
			+ "/** Prefixes texts. */\n"
			+ "public class Prefix extends AbsTransformer {\n"
			+ "	public Prefix(com.lanronia.dt.common.DTRowset rowset) {}\n"
			+ "	/**\n	 * Puts a dash in front.\n	 * @param s the text\n	 * @return the text after a dash\n	 */\n"
			+ "	public String dash(String s) { return \"-\" + s; }\n"
			+ "}\n";

	@Rule
	public EngineRule engine = new EngineRule();

	private TransformationAPIAccessor acc = new TransformationAPIAccessor();

	private TransformationAPIInfo info(String className, String source) throws Exception {
		// Java requires a public class to sit in a file named after it, so the file name is built
		// from className.
		File file = new File(engine.folder().getRoot(), className + ".java");
		Files.write(file.toPath(), source.getBytes("UTF-8"));
		TransformationAPIInfo info = new TransformationAPIInfo();
		info.setSourceFile(file);
		info.setCategory("String");
		// A new empty file in the temporary folder serves as the one external library; it comes
		// back as element [0] of getExternalLibraries.
		info.setExternalLibraries(engine.folder().newFile().getPath());
		info.setAttachFiles(true);
		return info;
	}

	@Test
	public void addListDocumentAndDelete() throws Exception {
		TransformationAPIInfo info = info("Prefix", SOURCE);
		acc.addTranformationAPI(engine.handle(), info);
		assertEquals("Transformer sample.Prefix added", acc.getMessage());
		CustomTransformerInfo[] list = acc.listTranformationAPI(engine.handle());
		assertEquals(1, list.length);
		assertEquals("Prefix", list[0].getTransformerName());
		assertEquals("sample.Prefix", list[0].getQualifiedName());
		assertEquals(info.getExternalLibraries()[0], list[0].getExtLibs());
		// The stored source is returned with its Javadoc, which shows the file kept its text.
		assertTrue(acc.getFileTransformationAPI(engine.handle(), "Prefix").contains("Puts a dash in front."));

		acc.generateJavaDocTranformationAPI(engine.handle(), info);
		// The message is "Javadoc generated in <dir>". Cutting off that prefix leaves the output
		// directory, where the page for sample.Prefix must exist. The message doubles as the
		// failure text.
		assertTrue(acc.getMessage(), new File(acc.getMessage().substring("Javadoc generated in ".length()), "sample/Prefix.html").exists());

		acc.deleteTranformationAPI(engine.handle(), "Prefix", "false");
		assertEquals(0, acc.listTranformationAPI(engine.handle()).length);
	}

	@Test
	public void addJarListAndDelete() throws Exception {
		TransformationAPIInfo info = info("Prefix", SOURCE);
		File jar = engine.folder().newFile("prefix.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Entries are written without content; next to sample.Prefix they include a helper
			// class and an inner class, yet the listing below must show sample.Prefix.
			for (String entry : new String[] { "sample/Helper.class", "sample/Prefix$1.class", "sample/Prefix.class" }) {
				out.putNextEntry(new ZipEntry(entry));
			}
		}
		// The Java file becomes the Javadoc source, the jar takes its place as the source, and reg
		// type 2 is set with it.
		info.setJavadocFile(info.getSourceFile());
		info.setSourceFile(jar);
		info.setRegType(2);
		acc.addTranformationAPI(engine.handle(), info);
		assertEquals("Transformer sample.Prefix added", acc.getMessage());
		assertEquals("sample.Prefix", acc.listTranformationAPI(engine.handle())[0].getQualifiedName());
		acc.deleteTranformationAPI(engine.handle(), "Prefix", "false");
		assertEquals(0, acc.listTranformationAPI(engine.handle()).length);
	}

	@Test
	public void refusedSourcesAndUnknownNames() throws Exception {
		ResponseException e = assertThrows(ResponseException.class, () -> acc.addTranformationAPI(engine.handle(),
				info("Plain", "package sample;\npublic class Plain {\n	public int f() { return 0; }\n}\n")));
		assertEquals("TRANSFORMER_NOT_ADDED", e.getMessage());
		// The detailed message is passed as failure text, so a mismatch shows the whole reason.
		assertTrue(e.getDetailedMessage(), e.getDetailedMessage().endsWith("Should extend com.lanronia.dt.transformers.AbsTransformer."));
		assertEquals(0, acc.listTranformationAPI(engine.handle()).length);
		// Nothing was registered, so deleting the name gives TRANSFORMER_NOT_FOUND.
		expectError("TRANSFORMER_NOT_FOUND", () -> acc.deleteTranformationAPI(engine.handle(), "Plain", "false"));
		// Works for the built-in Replace as well; its file names the transformer's qualified
		// class.
		assertTrue(acc.getFileTransformationAPI(engine.handle(), "Replace").contains("com.lanronia.dt.transformers.string.Replace"));
	}
}
