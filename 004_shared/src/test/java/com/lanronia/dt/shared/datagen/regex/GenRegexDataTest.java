/*
 * Checks the pattern data generator: for each of several patterns, 50 generated strings must match
 * an equivalent java.util.regex pattern. Open repetitions are written with an upper bound of 40 in
 * those equivalents, so "+" becomes {1,40} and "*" becomes {0,40}. Unique mode must stop at the
 * four strings a pattern allows, again after reset, and a broken pattern must raise
 * SyntaxException with its position and token.
 */
package com.lanronia.dt.shared.datagen.regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class GenRegexDataTest {

	private static void assertAllMatch(String pattern, String javaRegex) {
		String[] data = genRegexData.genData(pattern, 50);
		assertEquals(50, data.length);
		for (String s : data) {
			assertTrue(pattern + " gave " + s, s.matches(javaRegex));
		}
	}

	@Test
	public void everyGeneratedStringMatchesThePattern() {
		assertAllMatch("[A-Z]{2}[0-9]{3}", "[A-Z]{2}[0-9]{3}");
		assertAllMatch("(YES)|(NO)", "YES|NO");
		assertAllMatch("\\(([0-9]){3,3}\\) [a-c]+x*y?", "\\([0-9]{3}\\) [a-c]{1,40}x{0,40}y?");
		// an alternation binds tighter than a concatenation; "..." is a literal string
		assertAllMatch("a(b)|(c)d\"q\\\"r\"", "a(b|c)dq\"r");
		// A negated class and "." draw from the characters from space to \x7f, so the equivalent
		// intersects that range with the negation.
		assertAllMatch("[^a-z]{2,}.", "[ -\\x7f&&[^a-z]]{2,40}[ -\\x7f]");
	}

	@Test
	public void uniqueModeStopsWhenNoNewStringIsLeft() throws Exception {
		StringGenerator generator = new StringGenerator("[ab]{2}");
		// [ab]{2} allows 2 × 2 = 4 strings, so asking for 10 returns only those 4.
		String[] data = generator.generateUniqueStringArray(10);
		assertEquals(new HashSet<String>(Arrays.asList("aa", "ab", "ba", "bb")), new HashSet<String>(Arrays.asList(data)));
		assertEquals(4, data.length);
		// reset clears what was already produced, so all four can be generated again.
		generator.reset();
		assertEquals(4, generator.generateUniqueStringArray(10).length);
	}

	@Test
	public void aBrokenPatternGivesASyntaxException() {
		try {
			new StringGenerator("[A-Z");
			fail();
		} catch (SyntaxException e) {
			// The missing "]" is found at column 4, after "Z", and the exception's token field
			// holds "Z".
			assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"<EOF>\" at line 1, column 4."));
			assertEquals("Z", e.token);
		}
		assertFalse(genRegexData.validateRegex("(ab"));
		assertTrue(genRegexData.validateRegex("(ab)"));
	}
}
