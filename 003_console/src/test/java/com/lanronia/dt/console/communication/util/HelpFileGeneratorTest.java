/*
 * Copies the shipped help templates into i18n/help under a temporary root and runs
 * HelpFileGenerator's main with -d set to that root. Each template must then give a help file of
 * the same name under the package's help folder with no '$' left in it, meaning every variable was
 * filled in. A second run that adds -v and a vendor name rewrites shell.txt with that vendor's
 * wording, and a run without -d must throw the option error.
 */
package com.lanronia.dt.console.communication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The shipped templates rendered to the help files, with "-d <dir>" alone and with a vendor. */
public class HelpFileGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final File TEMPLATES = new File("003_console/src/main/resources/i18n/help");

	@Test
	public void writesAHelpFilePerTemplate() throws Exception {
		File d = tmp.getRoot();
		// Mirrors the resource layout under the -d root, so the output can be checked against
		// exactly these template names.
		File templates = new File(d, "i18n/help");
		templates.mkdirs();
		String[] names = TEMPLATES.list();
		for (int i = 0; i < names.length; i++) {
			Files.copy(new File(TEMPLATES, names[i]).toPath(), new File(templates, names[i]).toPath());
		}
		File help = new File(d, "com/lanronia/dt/console/communication/util/help");

		HelpFileGenerator.main(new String[] {"-d", d.getPath()});
		// The counts must be equal: one output per template, with no file missing and none extra.
		assertEquals(names.length, help.list().length);
		for (int i = 0; i < names.length; i++) {
			String text = new String(Files.readAllBytes(new File(help, names[i]).toPath()), "UTF-8");
			assertFalse(names[i] + " keeps a variable", text.contains("$"));
		}
		String shell = new String(Files.readAllBytes(new File(help, "shell.txt").toPath()), "UTF-8");
		assertTrue(shell.contains("against an engine (DT/Engine)"));
		assertTrue(shell.contains("login(\"dtadmin\", \"dtadmin123\""));

		// Writes to the same help folder, so shell.txt is replaced and the checks below see the
		// vendor wording.
		HelpFileGenerator.main(new String[] {"-d", d.getPath(), "-v", "TIBCO"});
		shell = new String(Files.readAllBytes(new File(help, "shell.txt").toPath()), "UTF-8");
		assertTrue(shell.contains("against a server (server)"));
		assertTrue(shell.contains("login(\"dxadmin\""));

		// -v alone is rejected, since -d is required.
		try {
			HelpFileGenerator.main(new String[] {"-v", "TIBCO"});
			fail();
		} catch (Exception e) {
			assertEquals("Option -d does not exist. Please check the help", e.getMessage());
		}
	}
}
