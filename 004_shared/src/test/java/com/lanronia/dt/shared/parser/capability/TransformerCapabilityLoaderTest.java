/*
 * Checks TransformerCapabilityLoader, a singleton that reads the transformers listed in the
 * registry under the engine directory and parses each one's capability XML into a
 * TransformerCapabilityInfo. It also runs CapabilityParser directly on an edited copy of one
 * capability file. The first test depends on the registry holding exactly the Replace transformer.
 */
package com.lanronia.dt.shared.parser.capability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.shared.constants.SharedConstants;

/** Reads the transformers of dt_home/capability/TransformerRegistry.xml and their capability files. */
public class TransformerCapabilityLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void capabilityFilesOfTheRegisteredTransformersAreRead() {
		TransformerCapabilityLoader loader = TransformerCapabilityLoader.getInstance();
		String name = "com.lanronia.dt.transformers.string.Replace";
		// The available transformers are compared with a singleton set, so registering any other
		// transformer makes this assertion fail.
		assertEquals(Collections.singleton(name), loader.getAvailableTransformers());

		TransformerCapabilityInfo info = loader.getTransformerCapability(name);
		assertTrue(info.getComment().startsWith("Replaces the matches"));
		assertEquals(2, info.getConstructors().size());
		assertEquals(Collections.singleton("String"), info.getCategories());
		// getMethods keeps the order of the file. Index 1 is the four-argument replace, and index
		// 0 is the overload whose paramInput tag and return comment are checked next.
		assertEquals("public java.lang.String replace(java.lang.String paramRegEx,java.lang.String subst,java.lang.String paramInput,int maxNumOcurrencies)",
				info.getMethods().get(1).toCompleteString());
		MethodInfo replace = info.getMethods().get(0);
		assertEquals("the string to change", replace.getParameter("paramInput").getParamTagComment());
		assertEquals("the changed string", replace.getCommentInfo().returnComment);
	}

	@Test
	public void aParamTagWithoutTextHasAnEmptyComment() throws Exception {
		String replace = new String(Files.readAllBytes(Paths.get(SharedConstants.getDefaultEngineDir(), "capability",
				"com.lanronia.dt.transformers.string.Replace.xml")), "UTF-8");
		File file = tmp.newFile("Replace.xml");
		// Removing the description text leaves the paramInput @param tag with no text; the parser
		// reads this copy through its single-path constructor and reports the comment as an empty
		// string, not null.
		Files.write(file.toPath(), replace.replace("the string to change", "").getBytes("UTF-8"));
		MethodInfo method = new CapabilityParser(file.getPath()).getTransformerInfo().getMethods().get(0);
		assertEquals("", method.getParameter("paramInput").getParamTagComment());
	}
}
