/*
 * JcList is an ArrayList that adds the JcIList methods, mostly as thin delegations to the
 * inherited methods. Its one piece of state, the removal mode, controls removal by index. Every
 * removeItem and removeItems method ends in that index-based removal, so all of them follow the
 * mode. JcList_Iterator and JcList_Collection wrap a JcList and read it live through getItemCount
 * and getItem.
 */
package jc.lib.collection.list;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import jc.lib.lang.lambdas.JcULambda;

/** ArrayList with the JcIList API; the removeItem* methods follow the removal mode. */
public class JcList<T> extends ArrayList<T> implements JcIList<T> {
	private static final long serialVersionUID = 4163225071652376371L;

	/**
	 * ORDERED shifts the following items down on removal. FAST moves the last item into the gap,
	 * which avoids the shift but changes the order.
	 */
	private JcListRemovalMode mRemovalMode = JcListRemovalMode.ORDERED;

	public JcList() {}
	public JcList(final int pInitialCapacity) {
		super(pInitialCapacity);
	}
	/**
	 * A null array leaves the list empty, because addItems returns early on null.
	 */
	@SafeVarargs public JcList(final T... pItems) {
		addItems(pItems);
	}
	public JcList(final Iterable<? extends T> pItems) {
		addItems(pItems);
	}
	/**
	 * A Collection argument, including a subList view, picks this overload and is copied in one
	 * step.
	 */
	public JcList(final Collection<? extends T> pItems) {
		super(pItems);
	}

	/*
	 * adding
	 */

	@Override public boolean addItem(final T pItem) {
		return add(pItem);
	}
	@Override public boolean addItem(final int pIndex, final T pItem) {
		// ArrayList.add at an index returns nothing, so this always reports true, or throws for an
		// index outside 0 to size.
		add(pIndex, pItem);
		return true;
	}
	@Override public boolean addItemUnique(final T pItem) {
		// The contains check is a linear scan, so adding n unique items costs O(n²).
		if (contains(pItem)) return false;
		return add(pItem);
	}
	@SafeVarargs @Override public final boolean addItems(final T... pItems) {
		if (pItems == null) return false;
		boolean changed = false;
		// The |= operator, unlike ||, does not short-circuit, so every item is added even after
		// changed becomes true.
		for (final T item : pItems) changed |= add(item);
		return changed;
	}
	@Override public boolean addItems(final Iterable<? extends T> pItems) {
		if (pItems == null) return false;
		boolean changed = false;
		for (final T item : pItems) changed |= add(item);
		return changed;
	}
	@Override public boolean addItems(final Collection<? extends T> pItems) {
		if (pItems == null) return false;
		return addAll(pItems);
	}
	@Override public boolean addItems(final int pIndex, final Collection<? extends T> pItems) {
		if (pItems == null) return false;
		return addAll(pIndex, pItems);
	}

	/*
	 * setting (return true if the content changed)
	 */

	@SafeVarargs @Override public final boolean setItems(final T... pItems) {
		// The old content is snapshotted to compare against the new one. Setting [a,b] to [a,b]
		// returns false, while setting it to [b,a] returns true.
		final ArrayList<T> old = new ArrayList<>(this);
		clear();
		addItems(pItems);
		return !old.equals(this);
	}
	@Override public boolean setItems(final Iterable<? extends T> pItems) {
		final ArrayList<T> old = new ArrayList<>(this);
		clear();
		addItems(pItems);
		return !old.equals(this);
	}
	@Override public boolean setItems(final Collection<T> pItems) {
		// The cast routes the call to the Iterable overload. Without it, this method would call
		// itself without end.
		return setItems((Iterable<T>) pItems);
	}
	@Override public T setItem(final int pIndex, final T pItem) {
		return set(pIndex, pItem);
	}

	/*
	 * removing (the T results are the removed item, or the last one removed, null if nothing was removed)
	 */

	@Override public T removeItem(final int pIndex) {
		final int last = size() - 1;
		// When the index is the last one, a plain remove is needed in FAST mode too, because
		// removing the last item and then setting it at the same index would be out of range.
		if (this.mRemovalMode != JcListRemovalMode.FAST || pIndex == last) return remove(pIndex);
		// The item is read before set overwrites its slot. In FAST mode, [a,b,c,d] with index 1
		// becomes [a,d,c] and returns b.
		final T item = get(pIndex);
		set(pIndex, remove(last));
		return item;
	}
	@Override public T removeItem(final Object pItem) {
		final int index = indexOf(pItem);
		if (index < 0) return null;
		return removeItem(index);
	}
	@Override public T removeItem(final T pItem, final boolean pCompletely) {
		T removed = null;
		// The loop runs backwards, so a FAST swap only moves into slot i an item that was already
		// checked. With pCompletely false, the last equal item is removed, while
		// removeItem(Object) removes the first.
		for (int i = size() - 1; i >= 0; --i) {
			if (!Objects.equals(get(i), pItem)) continue;
			removed = removeItem(i);
			if (!pCompletely) break;
		}
		return removed;
	}
	@Override public T removeItem(final Predicate<T> pPredicate) {
		// Only the first matching item from the front is removed.
		for (int i = 0; i < size(); i++) {
			if (pPredicate.test(get(i))) return removeItem(i);
		}
		return null;
	}
	@SafeVarargs @Override public final T removeItems(final T... pItems) {
		if (pItems == null) return null;
		T removed = null;
		for (final T item : pItems) {
			// The cast to Object selects the by-equals overload for any T. The result is the last
			// item actually removed, or null if nothing matched.
			final T r = removeItem((Object) item);
			if (r != null) removed = r;
		}
		return removed;
	}
	@Override public boolean removeItems(final Iterable<? extends T> pItems) {
		if (pItems == null) return false;
		boolean changed = false;
		for (final T item : pItems) {
			// Each element of pItems removes one occurrence, so listing a value twice removes two
			// copies.
			final int index = indexOf(item);
			if (index < 0) continue;
			removeItem(index);
			changed = true;
		}
		return changed;
	}
	@Override public T removeItems(final Predicate<T> pPredicate) {
		T removed = null;
		// The loop runs backwards for the same reason as in the equals-based removal. The returned
		// item is the last one removed, which is the matching item with the lowest index.
		for (int i = size() - 1; i >= 0; --i) {
			final T item = get(i);
			if (!pPredicate.test(item)) continue;
			removeItem(i);
			removed = item;
		}
		return removed;
	}
	@Override public boolean removeAllItems() {
		final boolean changed = !isEmpty();
		clear();
		return changed;
	}
	@Override public boolean retainItems(final Iterable<?> pItems) {
		// The items are copied into a list so that retainAll can call contains on them. A null
		// argument leaves keep empty, so the whole list is cleared.
		final ArrayList<Object> keep = new ArrayList<>();
		if (pItems != null) for (final Object o : pItems) keep.add(o);
		return retainAll(keep);
	}

	/*
	 * reading
	 */

	@Override public int getItemCount() {
		return size();
	}
	@Override public T getItem(final int pIndex) {
		return get(pIndex);
	}
	@Override public T getItem(final JcULambda.JcIndexedPredicate<T> pPredicate) {
		for (int i = 0; i < size(); i++) {
			// The predicate receives both the item and its index.
			if (pPredicate.run(get(i), i)) return get(i);
		}
		return null;
	}
	/** @return the item at pIndex or null if pIndex is out of range */
	@Override public T getItemSafe(final int pIndex) {
		if (pIndex < 0 || pIndex >= size()) return null;
		return get(pIndex);
	}
	/** @return the items from pMinIndex to pMaxIndex, both included */
	@Override public JcList<T> getItems(final int pMinIndex, final int pMaxIndex) {
		// Both ends are included, so indices 1 and 3 give three items. The result is a new list,
		// not a view.
		return new JcList<>(subList(pMinIndex, pMaxIndex + 1));
	}
	/**
	 * Unlike getItems, the end index is excluded here, and the result is a view backed by this
	 * list.
	 */
	@Override @Deprecated public List<T> getSubList(final int pFromIndex, final int pToIndex) {
		return subList(pFromIndex, pToIndex);
	}

	@Override public int getIndexOf(final Object pItem) {
		return indexOf(pItem);
	}
	@Override public int getIndexOf(final JcULambda.JcLambda_TrBool<T> pLambda) {
		for (int i = 0; i < size(); i++) {
			if (pLambda.run(get(i))) return i;
		}
		return -1;
	}
	@Override public int getLastIndexOf(final Object pItem) {
		return lastIndexOf(pItem);
	}
	@Override public JcList_int getIndicesOf(final JcULambda.JcLambda_TrBool<T> pLambda) {
		final JcList_int ret = new JcList_int();
		for (int i = 0; i < size(); i++) {
			// Indices are collected in ascending order.
			if (pLambda.run(get(i))) ret.addItem(i);
		}
		return ret;
	}

	@Override public boolean containsItem(final Object pItem) {
		return contains(pItem);
	}
	/** @return true if at least one item matches */
	@Override public boolean containsItem(final Predicate<T> pPredicate) {
		// An empty list gives false.
		return stream().anyMatch(pPredicate);
	}
	@Override public boolean containsItems(final Collection<?> pItems) {
		return containsAll(pItems);
	}
	/** @return true if all items match */
	@Override public boolean containsItems(final Predicate<T> pPredicate) {
		// An empty list gives true.
		return stream().allMatch(pPredicate);
	}

	@SuppressWarnings("unchecked") @Override public <U> U[] toArray(final Class<U> pClassInArray) {
		// The array is created with the exact size, so toArray fills it instead of allocating a
		// new one.
		return super.toArray((U[]) Array.newInstance(pClassInArray, size()));
	}
	@Override public void copyTo(final Collection<T> pCollection) {
		pCollection.addAll(this);
	}

	/*
	 * misc
	 */

	@Override public void setRemovalMode(final JcListRemovalMode pRemovalMode) {
		this.mRemovalMode = pRemovalMode;
	}
	@Override public JcListRemovalMode getRemovalMode() {
		return this.mRemovalMode;
	}

	@Override public JcList_Iterator<T> getIterator() {
		// The iterator reads this list live by index.
		return new JcList_Iterator<>(this);
	}
	@Override public JcList_Collection<T> getCollectionAdapter() {
		return new JcList_Collection<>(this);
	}
	@SuppressWarnings("unchecked") @Override public JcList<T> clone() {
		// The copy has its own backing array but shares the elements. The removal mode is copied
		// along with the other fields.
		return (JcList<T>) super.clone();
	}
}
