/*
 * JavaScriptValidator.compileJavaScript returns an empty string for valid script and otherwise
 * messages that start with the quoted script name and the line number.
 */
package com.lanronia.dt.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaScriptValidatorTest {

	@Test
	public void syntaxErrorsAreReportedWithScriptNameAndLine() {
		assertEquals("", JavaScriptValidator.compileJavaScript("function f(a) { return a * 2; }\nvar b = f(3);", "ok.js"));
		String errors = JavaScriptValidator.compileJavaScript("var a = 1;\nvar = ;", "bad.js");
		assertTrue(errors, errors.startsWith("\"bad.js\", line 2: missing variable name"));
	}
}
