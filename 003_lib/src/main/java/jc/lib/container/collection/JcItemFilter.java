/*
 * Keeps a deduplicated set of non-null items and renders them as one separated string. Items enter
 * through addItems and leave through removeItems, a predicate or their string form. getItems
 * streams the set through an optional predicate, and getItemStrings, getCount and toString all
 * build on that stream. Each item's string form comes from the conversion lambda, which defaults
 * to toString(). Output follows the sorting comparator if one is set, otherwise the natural order
 * of the strings.
 */
package jc.lib.container.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcStringBuilder;

public class JcItemFilter<TItem> {
	/**
	 * The set keeps one entry per equal item, and its iteration order is unspecified, so any
	 * ordered output has to be sorted first.
	 */
	private final HashSet<TItem> mItems = new HashSet<>();

	final private String mDefaultStringSeparator;
	private final JcULambda.JcLambda_TrU<TItem, String> mToStringLambda;
	private Comparator<TItem> mSortingComparator;
	private Predicate<TItem> mItemFilterPredicate;

	/**
	 * \brief initializes a new item filter
	 *
	 * @param pDefaultStringSeparator - String that is injected inbetween items when building output {@link JcStringBuilder#buildFromIterable}
	 * @param pToStringLambda         - Conversion from TItem to String, if null, toString() is used
	 */
	public JcItemFilter(String pDefaultStringSeparator, JcULambda.JcLambda_TrU<TItem, String> pToStringLambda) {
		mDefaultStringSeparator = pDefaultStringSeparator;
		// Falling back to toString() keeps mToStringLambda non-null for every later call.
		mToStringLambda = pToStringLambda != null ? pToStringLambda : p -> p.toString();
	}

	public void setSortingComparator(Comparator<TItem> pSortingComparator) {
		mSortingComparator = pSortingComparator;
	}

	public Comparator<TItem> getSortingComparator() {
		return mSortingComparator;
	}

	public Predicate<TItem> getItemFilterPredicate() {
		return mItemFilterPredicate;
	}

	public void setItemFilterPredicate(Predicate<TItem> pItemFilterPredicate) {
		mItemFilterPredicate = pItemFilterPredicate;
	}

	public JcItemFilter<TItem> addItems(Iterable<TItem> pItems) {
		// Null entries are skipped, so the set never holds null and the conversion lambda never
		// receives it.
		for (final TItem i : pItems)
			if (i != null)
				mItems.add(i);
		return this;
	}

	public JcItemFilter<TItem> addItems(TItem... pItems) {
		for (final TItem item : pItems)
			if (item != null)
				mItems.add(item);
		return this;
	}

	public JcItemFilter<TItem> removeItems(Iterable<TItem> pItems) {
		for (final TItem i : pItems)
			mItems.remove(i);
		return this;
	}

	public JcItemFilter<TItem> removeItems(TItem... pItems) {
		for (final TItem i : pItems)
			mItems.remove(i);
		return this;
	}

	public JcItemFilter<TItem> removeAllItems() {
		mItems.clear();
		return this;
	}

	public void removeItem(Predicate<TItem> pItemFilterPredicate) {
		// Iterating over a copy lets matching items be removed from mItems without the set's own
		// iterator throwing ConcurrentModificationException.
		final HashSet<TItem> copy = (HashSet<TItem>) mItems.clone();
		for (final TItem i : copy)
			if (pItemFilterPredicate.test(i))
				mItems.remove(i);
		return;
	}

	/**
	 * Removes items from mItems based on string (toStringLambda) method. A {@link HashSet} of the given strings is used to match the items
	 *
	 * @param pDone List of strings representing the items to remove
	 * @return Reference to this for stacking
	 */
	public JcItemFilter<TItem> removeItems_byToString(Iterable<String> pDone) {
		final HashSet<String> doneStrings = new HashSet<>();
		for (final String done : pDone)
			doneStrings.add(done);
		// For example, with the default lambda and pDone of ["a"], the item whose toString() is
		// "a" is dropped and all others are kept.
		mItems.removeIf(i -> doneStrings.contains(mToStringLambda.run(i)));
		return this;
	}

	public Stream<TItem> getItems(Predicate<TItem> oItemFilterPredicate) {
		// A null predicate means no filtering, and the parameterless overloads rely on this.
		if (oItemFilterPredicate == null)
			return mItems.stream();
		return mItems.stream().filter(oItemFilterPredicate);
	}

	public Stream<TItem> getItems() {
		return getItems(null);
	}

	public Stream<String> getItemStrings(Predicate<TItem> oItemFilterPredicate) {
		return getItems(oItemFilterPredicate).map(p -> mToStringLambda.run(p));
	}

	public Stream<String> getItemStrings() {
		return getItemStrings(null);
	}

	public long getCount(Predicate<TItem> oItemFilterPredicate) {
		return getItems(oItemFilterPredicate).count();
	}

	public long getCount() {
		return getCount(null);
	}

	@Override
	public String toString() {
		return toString(null);
	}

	public String toString(Predicate<TItem> oItemFilterPredicate) {
		final List<TItem> items = getItems(oItemFilterPredicate).collect(Collectors.toList());

		// With no comparator, ordering is left to getStringOutput, which sorts the rendered
		// strings instead of the items.
		final boolean sortLater = (mSortingComparator == null);
		if (sortLater == false && items.size() > 1)
			Collections.sort(items, mSortingComparator);

		return getStringOutput(items, sortLater);
	}

	private String getStringOutput(List<TItem> pItems, boolean pSortLater) {
		if (pSortLater == false) {
			return JcStringBuilder.buildFromIterable(mDefaultStringSeparator, pItems, mToStringLambda);
		} else {
			// Strings go into a HashSet, so distinct items with the same string form print once
			// and null strings are dropped. For example, items rendering as "b", "a", "b" give a
			// then b.
			final HashSet<String> strings = new HashSet<>();
			for (final TItem i : pItems)
				if (i != null) {
					final String s = mToStringLambda.run(i);
					if (s != null)
						strings.add(s);
				}

			final ArrayList<String> sortedStrings = new ArrayList<>();
			sortedStrings.addAll(strings);
			// Natural String order is case-sensitive, so upper-case letters sort before lower-case
			// ones.
			Collections.sort(sortedStrings);
			return JcStringBuilder.buildFromIterable(mDefaultStringSeparator, sortedStrings);
		}
	}
}
