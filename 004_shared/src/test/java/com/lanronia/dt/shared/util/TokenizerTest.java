/*
 * Covers Tokenizer, which splits text on a delimiter string unless an escape character precedes
 * it, and BoyerMoore substring search, both static and on a set text. The timeouts end the run if
 * a search loop fails to advance.
 */
package com.lanronia.dt.shared.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class TokenizerTest {

	@Test(timeout = 10000)
	public void escapedDelimitersStayInTheToken() {
		assertArrayEquals(new String[] { "a", "b|c", "d" }, new Tokenizer("a|b\\|c|d", "|", '\\').getTokens());
		// A backslash before the delimiter keeps the delimiter in the token, a doubled backslash
		// becomes one, and a trailing escaped backslash gives "x\".
		assertArrayEquals(new String[] { "one", "two|~|three", "x\\" },
				new Tokenizer("one|~|two\\|~|three|~|x\\\\", "|~|", '\\').getTokens());
		// The delimiter is found after a partial overlap ("a~" then "|~|"), while "|~~|" is no
		// delimiter at all.
		assertArrayEquals(new String[] { "a~", "b" }, new Tokenizer("a~|~|b", "|~|", '\\').getTokens());
		assertArrayEquals(new String[] { "a|~~|b" }, new Tokenizer("a|~~|b", "|~|", '\\').getTokens());
		// A backslash before any other character stays. In the last case "\\\\" becomes one
		// backslash and the following "\|~|" keeps the delimiter, giving "a\|~|b".
		assertArrayEquals(new String[] { "ab\\c", "d" }, new Tokenizer("ab\\c|~|d", "|~|", '\\').getTokens());
		assertArrayEquals(new String[] { "a\\|~|b", "c" }, new Tokenizer("a\\\\\\|~|b|~|c", "|~|", '\\').getTokens());
	}

	@Test(timeout = 10000)
	public void boyerMooreFindsPatternsWithRepeatedCharacters() {
		assertEquals(BoyerMoore.NOT_FOUND, BoyerMoore.matchFirst("aba", "abba", false));
		assertEquals(BoyerMoore.NOT_FOUND, BoyerMoore.matchFirst("abb", "bbb", false));
		assertEquals(3, BoyerMoore.matchFirst("abb", "bbbabb", false));
		// With true, case is ignored and every start index is returned. When the pattern is longer
		// than the text the result is null, not an empty list.
		assertEquals(Arrays.asList(2, 7), BoyerMoore.matchAll("ABA", "xxabaxxabax", true));
		assertNull(BoyerMoore.matchAll("abcd", "abc", false));
		BoyerMoore bm = new BoyerMoore("|~|");
		bm.setText("a|~|b|~|c");
		// findFirst searches the set text between the given start and end: from 2 the next "|~|"
		// starts at 5, and from 6 none lies before 9.
		assertEquals(5, bm.findFirst(2, 9));
		assertEquals(BoyerMoore.NOT_FOUND, bm.findFirst(6, 9));
	}
}
