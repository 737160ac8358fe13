/*
 * Tests for JcUString: cutting text at a separator from either end, text between two markers,
 * comparing with case and null order, and splitting into lines.
 */
package jc.lib.lang.string;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jc.lib.lang.enums.JcESearchDirection;

class JcUStringTest {

	@Test
	void leftAndRightCutAtFirstOrLastSeparator() {
		final String s = "a.b@c@d.e";
		// By default left cuts before the first "@", giving "a.b". RIGHT searches from the end,
		// giving "a.b@c". With "." and LEFT, the result is "a".
		assertEquals("a.b", JcUString.left(s, "@"));
		assertEquals("a.b@c", JcUString.left(s, "@", JcESearchDirection.RIGHT, false));
		assertEquals("a", JcUString.left(s, ".", JcESearchDirection.LEFT, true));
		assertEquals("e", JcUString.right(s, "."));
		assertEquals("b@c@d.e", JcUString.right(s, ".", JcESearchDirection.LEFT, false));
		assertEquals("d.e", JcUString.right(s, "@", JcESearchDirection.RIGHT, false));
		// A count beyond the length returns the whole text.
		assertEquals("abc", JcUString.left("abcdef", 3));
		assertEquals("ab", JcUString.left("ab", 10));
	}

	@Test
	void missingSeparator() {
		// left: all of the text, unless null is asked for; right: null, unless all of the text is asked for
		assertEquals("q123", JcUString.left("q123", "@"));
		// The flag decides the missing case: true gives null, false gives the whole text.
		assertNull(JcUString.left("Login", ".", JcESearchDirection.LEFT, true));
		assertEquals("Login", JcUString.left("Login", ".", JcESearchDirection.RIGHT, false));
		assertNull(JcUString.right("Madonna", " "));
		assertEquals("Madonna", JcUString.right("Madonna", " ", JcESearchDirection.LEFT, false));
		assertNull(JcUString.left(null, "@"));
		assertNull(JcUString.right(null, "@"));
	}

	@Test
	void getBetween() {
		// Only the first pair is used. The end marker is searched after the start marker, so the
		// space before "<" is kept.
		assertEquals("x", JcUString.getBetween("a(x)b(y)", "(", ")"));
		assertEquals("TP-100 ", JcUString.getBetween("Muster Max, TP-100 <max@x.example>", ", ", "<"));
		// If either marker is missing the result is null. Adjacent markers give "".
		assertNull(JcUString.getBetween("a(x", "(", ")"));
		assertNull(JcUString.getBetween("a x)", "(", ")"));
		assertEquals("", JcUString.getBetween("()", "(", ")"));
		// Every complete pair from index 0 is collected, the unclosed "c" is left out, and no
		// match gives an empty list.
		assertEquals(Arrays.asList("a", "b"), JcUString.getBetweenMultiple("get(\"a\").x get(\"b\").y get(\"c", "get(\"", "\")", 0));
		assertEquals(new ArrayList<String>(), JcUString.getBetweenMultiple("none", "(", ")", 0));
	}

	@Test
	void compareToWithCaseAndNullOrder() {
		// By default the comparison is case-sensitive: "B" (66) sorts before "a" (97). With false,
		// case is ignored, so "abc" equals "ABC".
		assertTrue(JcUString.compareTo("B", "a") < 0);
		assertTrue(JcUString.compareTo("B", "a", false) > 0);
		assertEquals(0, JcUString.compareTo("abc", "ABC", false));
		assertEquals(0, JcUString.compareTo(null, null));
		// NULL_FIRST places null before any text, and two nulls compare equal.
		assertTrue(JcUString.compareTo(null, "a", false, JcEStringCompareOrder.NULL_FIRST) < 0);
		assertTrue(JcUString.compareTo("a", null, false, JcEStringCompareOrder.NULL_FIRST) > 0);

		final List<String> names = new ArrayList<>(Arrays.asList("beta", null, "Alpha", "gamma"));
		names.sort((p, q) -> JcUString.compareTo(p, q, false, JcEStringCompareOrder.NULL_FIRST));
		assertEquals(Arrays.asList(null, "Alpha", "beta", "gamma"), names);
	}

	@Test
	void toLinesSplitsAllLineBreaks() {
		// \r\n, \n and \r each count as one break. An empty line between two breaks is kept, a
		// trailing break adds nothing, and null gives an empty array.
		assertArrayEquals(new String[] { "a", "b", "", "c", "d" }, JcUString.toLines("a\r\nb\n\nc\rd"));
		assertArrayEquals(new String[] { "a", "b" }, JcUString.toLines("a\nb\n"));
		assertArrayEquals(new String[0], JcUString.toLines(null));
	}
}
