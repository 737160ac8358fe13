package jc.lib.collection.tree.dependency;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

/**
 * Orders items by dependency: an item becomes independent once every item it depends on has been removed.
 * Take getIndependentItem() (or getDependentItem() to break a cycle), process it, removeIndependentItem() it, repeat until isEmpty().
 */
public class JcDependencyTree<T> {
	private final LinkedHashMap<T, LinkedHashSet<T>> mItem2Dependencies = new LinkedHashMap<>();

	/** pItem depends on pDependency (pDependency comes first). An item depending on itself only gets registered. */
	public void addDependency(final T pItem, final T pDependency) {
		final LinkedHashSet<T> dependencies = this.mItem2Dependencies.computeIfAbsent(pItem, k -> new LinkedHashSet<>());
		this.mItem2Dependencies.computeIfAbsent(pDependency, k -> new LinkedHashSet<>());
		if (!Objects.equals(pItem, pDependency)) dependencies.add(pDependency);
	}

	/** @return an item whose dependencies are all removed, null if there is none */
	public T getIndependentItem() {
		for (final Map.Entry<T, LinkedHashSet<T>> e : this.mItem2Dependencies.entrySet()) {
			if (e.getValue().isEmpty()) return e.getKey();
		}
		return null;
	}

	/** @return the item with the fewest open dependencies (to break a cycle), null if the tree is empty */
	public T getDependentItem() {
		T ret = null;
		int min = Integer.MAX_VALUE;
		for (final Map.Entry<T, LinkedHashSet<T>> e : this.mItem2Dependencies.entrySet()) {
			if (e.getValue().size() >= min) continue;
			min = e.getValue().size();
			ret = e.getKey();
		}
		return ret;
	}

	/** removes pItem and satisfies every dependency on it */
	public void removeIndependentItem(final T pItem) {
		this.mItem2Dependencies.remove(pItem);
		for (final LinkedHashSet<T> dependencies : this.mItem2Dependencies.values()) {
			dependencies.remove(pItem);
		}
	}

	public boolean isEmpty() {
		return this.mItem2Dependencies.isEmpty();
	}

	/** prints every item with its open dependencies */
	public void printSatisfaction() {
		System.out.println("JcDependencyTree (" + this.mItem2Dependencies.size() + " items):");
		for (final Map.Entry<T, LinkedHashSet<T>> e : this.mItem2Dependencies.entrySet()) {
			System.out.println("\t" + e.getKey() + (e.getValue().isEmpty() ? "\tsatisfied" : "\twaits for " + e.getValue()));
		}
	}
}
