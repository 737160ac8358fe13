/*
 * Unit tests that fix how JcList and JcList_int behave. They cover the order that is left after a
 * removal in each removal mode, and which item each remove variant returns. They also cover set
 * and add calls that report whether anything changed, safe and ranged reads, predicate searches,
 * and the iterator, the collection adapter and clone. Each test builds its own lists, so no state
 * carries from one test to the next.
 */
package jc.lib.collection.list;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class JcListTest {

	@Test
	void removalModeDecidesOrder() {
		// In the default mode, removing index 1 from [a, b, c, d] shifts c and d one place left,
		// so the order stays [a, c, d].
		final JcList<String> ordered = new JcList<>("a", "b", "c", "d");
		assertEquals("b", ordered.removeItem(1));
		assertEquals(List.of("a", "c", "d"), ordered);

		final JcList<String> fast = new JcList<>("a", "b", "c", "d");
		// In FAST mode the removal does not shift. Index 1 is overwritten by the last item d,
		// which gives [a, d, c]. Removing c afterwards only drops the tail.
		fast.setRemovalMode(JcListRemovalMode.FAST);
		assertEquals("b", fast.removeItem(1));
		assertEquals(List.of("a", "d", "c"), fast);	// last item moved into the gap
		assertEquals("c", fast.removeItem("c"));
		assertEquals(List.of("a", "d"), fast);
	}

	@Test
	void removeVariantsReturnTheRemovedItem() {
		final JcList<String> list = new JcList<>("x", "y", "x", "z", "x");
		// With false only one occurrence goes, and it is the one at index 4, not the first. With
		// true every remaining x goes, which leaves only y and z.
		assertEquals("x", list.removeItem("x", false));
		assertEquals(List.of("x", "y", "x", "z"), list);	// one occurrence, the last one
		assertEquals("x", list.removeItem("x", true));
		assertEquals(List.of("y", "z"), list);
		// If no item equals the value or matches the predicate, the result is null and no
		// exception is thrown.
		assertNull(list.removeItem("nope"));
		assertNull(list.removeItem(p -> p.startsWith("q")));

		final JcList<Integer> numbers = new JcList<>(1, 2, 3, 4, 5, 6);
		// The predicate variant removes only the first match, 2, from [1..6]. removeItems then
		// removes 4 and 6, walking from the back, so the last one removed, and returned, is 4.
		assertEquals(Integer.valueOf(2), numbers.removeItem(p -> p % 2 == 0));
		assertEquals(Integer.valueOf(4), numbers.removeItems(p -> p % 2 == 0));	// last removed: 4 (goes backwards)
		assertEquals(List.of(1, 3, 5), numbers);
		// The collection variant returns true as soon as at least one item was removed: 3 is
		// present, 7 is not. removeAllItems returns false on a list that is already empty.
		assertTrue(numbers.removeItems(List.of(3, 7)));
		assertFalse(numbers.removeItems(List.of(7)));
		assertTrue(numbers.removeAllItems());
		assertFalse(numbers.removeAllItems());
	}

	@Test
	void settingAndReading() {
		final JcList<String> list = new JcList<>("a", "b");
		// setItems returns false when the new content equals the current one, and true when it
		// changes. addItemUnique likewise returns false for an item that is already present.
		assertFalse(list.setItems("a", "b"));
		assertTrue(list.setItems(List.of("c")));
		assertFalse(list.addItemUnique("c"));
		assertTrue(list.addItemUnique("d"));
		// Out-of-range indexes on either side give null instead of an exception.
		assertNull(list.getItemSafe(5));
		assertNull(list.getItemSafe(-1));
		// The second bound is included: 0 to 1 returns both items of the two-item list.
		assertEquals(List.of("c", "d"), list.getItems(0, 1));
		assertEquals(1, list.getIndexOf(p -> p.equals("d")));
		// The two-argument predicate also receives the index, so an item can be selected by its
		// position.
		assertEquals("d", list.getItem((p, i) -> i == 1));
		assertTrue(list.containsItem(p -> p.equals("c")));
		// With exactly one match, containsItem is true but containsItems is false.
		assertFalse(list.containsItems(p -> p.equals("c")));
		assertArrayEquals(new String[] { "c", "d" }, list.toArray(String.class));
		// A null varargs array gives an empty list, which also compares equal to List.of().
		assertEquals(new JcList<>((String[]) null), List.of());
	}

	@Test
	void indicesAndIntList() {
		final JcList<String> list = new JcList<>("a", "bb", "c", "dd");
		// getIndicesOf returns a JcList_int of the matching positions, here 1 and 3 for the
		// two-letter items.
		assertArrayEquals(new int[] { 1, 3 }, list.getIndicesOf(p -> p.length() == 2).toArray());

		final JcList_int ints = new JcList_int();
		// Adds the values 40 down to 1.
		for (int i = 0; i < 40; i++) ints.addItem(40 - i);	// grows beyond the first buffer
		assertEquals(40, ints.getItemCount());
		// An ordered removal of the first value, 40, shifts the rest left, so 39 becomes first.
		ints.removeItemByIndex(0);	// ordered
		assertEquals(39, ints.getItem(0));
		ints.setRemovalMode(JcListRemovalMode.FAST);
		ints.removeItemByIndex(0);	// last (1) moves to the front
		assertEquals(1, ints.getItem(0));
		assertEquals(38, ints.getItemCount());
		// Sorting is ascending, so the 38 remaining values run from 1 to 38.
		ints.sort();
		assertEquals(1, ints.getItem(0));
		assertEquals(38, ints.getItem(37));
		ints.removeAllItems();
		assertEquals(0, ints.toArray().length);
	}

	@Test
	void iteratorAndCollectionAdapterFollowTheList() {
		final JcList<String> list = new JcList<>("a", "b");
		final StringBuilder sb = new StringBuilder();
		list.getIterator().forEachRemaining(sb::append);
		assertEquals("ab", sb.toString());
		assertEquals(List.of("a", "b"), List.copyOf(list.getCollectionAdapter()));
		// The clone is independent: adding to the copy leaves the original at 2 items.
		final JcList<String> copy = list.clone();
		copy.addItem("c");
		assertEquals(2, list.getItemCount());
	}
}
