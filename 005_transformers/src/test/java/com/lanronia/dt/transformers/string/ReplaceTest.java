/*
 * Tests Replace's regex substitution: group references, a match limit, and that a pattern passed
 * per call leaves the stored pattern unchanged.
 */
package com.lanronia.dt.transformers.string;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReplaceTest {

	@Test
	public void replacesByRegexUpToTheLimit() throws Exception {
		assertEquals("b-a b-a", new Replace("(a)(b)", "$2-$1", 0).replace("ab ab"));
		// Limit 1 stops after the first match; limit 0, above, replaces every match.
		assertEquals("x# y2", new Replace().replace("\\d", "#", "x1 y2", 1));
		Replace withPattern = new Replace("a", "X", 0);
		assertEquals("YY", withPattern.replace("b", "Y", "bb", 0));
		assertEquals("XbX", withPattern.replace("aba"));
	}
}
