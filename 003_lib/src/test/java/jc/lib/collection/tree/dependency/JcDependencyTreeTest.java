/*
 * Tests for JcDependencyTree, which releases items so that each comes after the items it depends
 * on. A helper drains the tree. When every remaining item still waits on another one, the helper
 * falls back to a dependent item, and this is how cycles get broken.
 */
package jc.lib.collection.tree.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JcDependencyTreeTest {

	/** the loop of JcPersistenceAPI.saveInternal */
	private static List<String> order(final JcDependencyTree<String> pTree) {
		final ArrayList<String> ret = new ArrayList<>();
		// The loop ends only when nothing is independent and the tree is empty. If items remain
		// but none is independent, getDependentItem supplies one anyway. Each chosen item is
		// removed, so every pass makes progress.
		while (true) {
			String next = pTree.getIndependentItem();
			if (next == null && pTree.isEmpty()) break;
			if (next == null) next = pTree.getDependentItem();
			pTree.removeIndependentItem(next);
			ret.add(next);
		}
		return ret;
	}

	@Test
	void dependenciesComeFirst() {
		final JcDependencyTree<String> dt = new JcDependencyTree<>();
		dt.addDependency("Order", "Customer");
		dt.addDependency("Order", "Product");
		dt.addDependency("Customer", "Address");
		dt.addDependency("Address", "Address");	// self reference: no wait
		final List<String> order = order(dt);
		// Address appears on both sides, but the tree holds four distinct items, each released
		// once.
		assertEquals(4, order.size());
		assertTrue(order.indexOf("Address") < order.indexOf("Customer"));
		assertTrue(order.indexOf("Customer") < order.indexOf("Order"));
		assertTrue(order.indexOf("Product") < order.indexOf("Order"));
		// Once drained, the tree reports empty, and both getters return null.
		assertTrue(dt.isEmpty());
		assertNull(dt.getIndependentItem());
		assertNull(dt.getDependentItem());
	}

	@Test
	void cycleIsBrokenByTheDependentItem() {
		final JcDependencyTree<String> dt = new JcDependencyTree<>();
		// A and B depend on each other, and C depends on both, so at first no item is independent.
		dt.addDependency("A", "B");
		dt.addDependency("B", "A");
		dt.addDependency("C", "A");
		dt.addDependency("C", "B");
		assertNull(dt.getIndependentItem());
		final List<String> order = order(dt);
		// Traced: the fallback yields A. Removing A frees B, and removing B frees C, which gives
		// A, B, C.
		assertEquals(List.of("A", "B", "C"), order);
	}
}
