/*
 * Keeps values in insertion order in an ArrayList and also counts each value's occurrences in a
 * HashMap. Every add and remove updates both structures, so a count always equals the number of
 * copies in the list. That lets containsItem answer with a hash lookup instead of a scan.
 */
package jc.lib.collection.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/** List of values that answers containsItem() from a hash count instead of a linear search. */
public class FastEqualsList<T> implements Iterable<T> {
	private final ArrayList<T>			mItems;
	private final HashMap<T, Integer>	mCounts;

	public FastEqualsList() {
		this.mItems = new ArrayList<>();
		this.mCounts = new HashMap<>();
	}
	public FastEqualsList(final FastEqualsList<T> pOriginal) {
		// Both structures are copied. Integer counts cannot change in place, so the copy stays
		// independent of the original.
		this.mItems = new ArrayList<>(pOriginal.mItems);
		this.mCounts = new HashMap<>(pOriginal.mCounts);
	}

	public void addItem(final T pItem) {
		this.mItems.add(pItem);
		this.mCounts.merge(pItem, Integer.valueOf(1), Integer::sum);
	}

	/** removes one occurrence of pItem */
	public boolean removeItem(final T pItem) {
		final Integer count = this.mCounts.get(pItem);
		if (count == null) return false;
		// The key is removed at count 1, so containsKey holds exactly while at least one copy
		// remains.
		if (count.intValue() == 1) this.mCounts.remove(pItem);
		else this.mCounts.put(pItem, Integer.valueOf(count.intValue() - 1));
		// ArrayList removes the first equal copy. Removal from the list is still a linear scan.
		return this.mItems.remove(pItem);
	}

	public boolean containsItem(final T pItem) {
		return this.mCounts.containsKey(pItem);
	}

	public int getItemCount() {
		return this.mItems.size();
	}

	@Override public Iterator<T> iterator() {
		// The iterator is unmodifiable, so no removal can bypass the counts.
		return Collections.unmodifiableList(this.mItems).iterator();
	}
}
