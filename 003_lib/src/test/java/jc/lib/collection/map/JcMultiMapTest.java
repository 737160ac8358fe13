/*
 * Tests for JcMultiMap, which keeps many values per key, and its value list FastEqualsList. Values
 * are kept in insertion order with duplicates unless the map is built with true. getValues hands
 * out a copy. Removing a key's last value removes the key. Removing keys while looping over
 * getAllKeys works.
 */
package jc.lib.collection.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class JcMultiMapTest {

	/**
	 * Copies any Iterable into an ArrayList so that values can be compared with List.of by equals.
	 */
	private static <T> List<T> list(final Iterable<T> pItems) {
		final ArrayList<T> ret = new ArrayList<>();
		pItems.forEach(ret::add);
		return ret;
	}

	@Test
	void putGetRemove() {
		final JcMultiMap<String, Integer> map = new JcMultiMap<>();
		assertTrue(map.isEmpty());
		map.put("a", 1);
		map.put("a", 2);
		map.put("a", 1);
		map.put("b", 3);
		// Insertion order and duplicates are both kept: a holds 1, 2, 1, so the count is 3.
		assertEquals(List.of(1, 2, 1), list(map.getValues("a")));
		assertEquals(3, map.getValues("a").getItemCount());
		// An unknown key gives null, not an empty list.
		assertNull(map.getValues("x"));
		assertEquals(Set.of("a", "b"), map.keySet());

		// The first occurrence of 1 goes, which leaves 2, 1.
		map.removeItem("a", 1);	// one occurrence
		assertEquals(List.of(2, 1), list(map.getValues("a")));
		map.removeItem("b", 3);	// last value: key goes too
		assertNull(map.getValues("b"));
		map.removeKey("a");
		assertTrue(map.isEmpty());
	}

	@Test
	void uniqueValuesAndSnapshots() {
		// With true the values per key are unique, so the second put of 1 is ignored.
		final JcMultiMap<String, Integer> map = new JcMultiMap<>(true);
		map.put("a", 1);
		map.put("a", 1);
		map.put("a", 2);
		assertEquals(List.of(1, 2), list(map.getValues("a")));

		final FastEqualsList<Integer> values = map.getValues("a");
		map.put("a", 3);
		assertEquals(2, values.getItemCount());	// getValues returns a copy

		map.put("b", 1);
		for (final String key : map.getAllKeys()) map.removeKey(key);	// removing while iterating the keys
		assertTrue(map.isEmpty());
	}

	@Test
	void fastEqualsListCountsOccurrences() {
		// FastEqualsList counts occurrences. After two adds, one removal still leaves x contained.
		// removeItem returns false once no x is left.
		final FastEqualsList<String> l = new FastEqualsList<>();
		l.addItem("x");
		l.addItem("x");
		assertTrue(l.removeItem("x"));
		assertTrue(l.containsItem("x"));
		assertTrue(l.removeItem("x"));
		assertFalse(l.containsItem("x"));
		assertFalse(l.removeItem("x"));
	}
}
