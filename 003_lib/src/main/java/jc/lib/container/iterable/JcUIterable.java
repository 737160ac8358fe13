package jc.lib.container.iterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import jc.lib.collection.conversion.JcEnumerationToIterator;
import jc.lib.collection.iterable.JcExtendedListDelta;
import jc.lib.collection.iterable.JcExtendedListDeltaType;
import jc.lib.collection.iterable.JcListDelta;
import jc.lib.collection.iterable.JcListDeltaType;
import jc.lib.container.collection.array.JcArrayIterator;
import jc.lib.lang.lambdas.JcULambda;

public class JcUIterable {
	private JcUIterable() {}

	@SafeVarargs
	public static <T> JcArrayIterator<T> toIter(T... pItems) {
		return new JcArrayIterator<>(pItems);
	}

	/**
	 * Old items are matched to new ones by id. If two new items share an id, the later one wins.
	 * Results come in old-list order, then NEW_ADDED in HashMap order.
	 */
	public static <T> ArrayList<JcListDelta<T>> getDelta(Iterable<T> pOldList, Iterable<T> pNewList, boolean pAddEquals, JcULambda.JcLambda_TrU<T, String> pIdResolver) {
		// Prepare mapping table
		final HashMap<String, T> map = new HashMap<>();
		for (final T newItem : pNewList) {
			final String key = pIdResolver.run(newItem);
			map.put(key, newItem);
		}

		// Compute delta
		final ArrayList<JcListDelta<T>> ret = new ArrayList<>();
		// - compare old and proposed new item
		for (final T oldItem : pOldList) {
			final String key = pIdResolver.run(oldItem);
			final T newItem = map.get(key);
			if (newItem == null) {
				ret.add(new JcListDelta<>(oldItem, null, JcListDeltaType.OLD_MISSING));
				continue;
			}
			if (pAddEquals) {
				ret.add(new JcListDelta<>(oldItem, newItem, JcListDeltaType.EQUAL));
			}
			// Marks the new item as used so it is not reported as NEW_ADDED. A second old item
			// with the same id then finds nothing and becomes OLD_MISSING.
			map.remove(key, newItem);
		}
		// - all proposed but unused items are new
		for (final T newItem : map.values()) {
			ret.add(new JcListDelta<>(null, newItem, JcListDeltaType.NEW_ADDED));
		}
		return ret;
	}

	public static <T> ArrayList<JcListDelta<T>> getDelta(Iterable<T> pOldList, Iterable<T> pNewList) {
		// The default id is toString(), so a null item throws NullPointerException.
		return getDelta(pOldList, pNewList, false, p -> p.toString());
	}

	/**
	 * Walks the iterable in order. Returns null for a negative or too-large index, which looks the
	 * same as a null element.
	 */
	public static <T> T getItemByIndex(Iterable<T> pIterable, int pIndex) {
		int index = -1;
		for (final T t : pIterable) {
			index++;
			if (index == pIndex) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Checks the size first, then still steps through the iterator, so the cost grows with pIndex.
	 */
	public static <T> T getItemByIndex(Collection<T> pCollection, int pIndex) {
		if (!isIndexOk(pCollection, pIndex))
			return null;
		final Iterator<T> iter = pCollection.iterator();
		for (int i = 0; i < pIndex; i++)
			iter.next();
		return iter.next();
	}

	public static <T> T getItemByIndex(List<T> pList, int pIndex) {
		if (!isIndexOk(pList, pIndex))
			return null;
		return pList.get(pIndex);
	}

	public static <T> int getItemCount(Iterable<T> pIterable) {
		if (pIterable instanceof Collection) {
			final Collection<T> list = (Collection<T>) pIterable;
			return list.size();
		}
		int count = 0;
		for (T t : pIterable) {
			count++;
		}
		return count;
	}

	/**
	 * Stops as soon as enough items are seen; for example, index 2 is confirmed on the third item
	 * without reading further.
	 */
	public static <T> boolean isIndexOk(Iterable<T> pIterable, int pIndex) {
		if (pIndex < 0)
			return false;
		int count = 0;
		final Iterator<T> iterator = pIterable.iterator();
		while (iterator.hasNext()) {
			final T t = iterator.next();
			count++;
			if (pIndex < count)
				return true;
		}
		return false;
	}

	public static <T> boolean isIndexOk(Collection<T> pCollection, int pIndex) {
		if (pIndex < 0 || pIndex >= pCollection.size())
			return false;
		return true;
	}

	/**
	 * The result is really an Object[]; assigning it to a concrete array type such as String[]
	 * throws ClassCastException. Unless pItems is a Collection, it is read twice and must yield
	 * the same items both times.
	 */
	public static <T> T[] toArray(Iterable<T> pItems) {
		final int count = getItemCount(pItems);
		final Object[] ret = new Object[count];
		int index = -1;
		for (final T t : pItems) {
			index++;
			ret[index] = t;
		}
		return (T[]) ret;
	}

	public static <T> ArrayList<T> toArrayList(Iterable<T> pItems) {
		final int count = getItemCount(pItems);
		final ArrayList<T> ret = new ArrayList<>(count);
		for (final T t : pItems) {
			ret.add(t);
		}
		return ret;
	}

	@SafeVarargs
	public static <T> ArrayList<T> toArrayList(T... pItems) {
		final ArrayList<T> ret = new ArrayList<>(pItems.length);
		for (final T t : pItems) {
			ret.add(t);
		}
		return ret;
	}

	/**
	 * Same matching as getDelta, but pItemComparer decides between CHANGED and EQUAL for matched
	 * pairs.
	 */
	public static <T extends Comparable<T>> ArrayList<JcExtendedListDelta<T>> getComparingExtendedDelta(final Iterable<T> pOldList, final Iterable<T> pNewList, final JcULambda.JcLambda_TrU<T, String> pListIdResolver, final JcULambda.JcLambda_TTrBool<T> pItemComparer, final boolean pAddEquals) {
		// Prepare mapping table
		final HashMap<String, T> map = new HashMap<>();
		for (final T newItem : pNewList) {
			final String key = pListIdResolver.run(newItem);
			map.put(key, newItem);
		}

		// Compute delta
		final ArrayList<JcExtendedListDelta<T>> ret = new ArrayList<>();
		// - compare old and proposed new item
		for (final T oldItem : pOldList) {
			final String key = pListIdResolver.run(oldItem); // extracts id from list
			final T newItem = map.get(key); // Get resolved new item from given new items
			if (newItem == null) { // if no new item was found, it has been removed from list
				ret.add(new JcExtendedListDelta<>(oldItem, null, JcExtendedListDeltaType.OLD_MISSING));
				continue;
			}
			// compare items
			final boolean eq = pItemComparer.run(oldItem, newItem);
			if (!eq) {
				ret.add(new JcExtendedListDelta<>(oldItem, newItem, JcExtendedListDeltaType.CHANGED));
			} else {
				if (pAddEquals) {
					ret.add(new JcExtendedListDelta<>(oldItem, newItem, JcExtendedListDeltaType.EQUAL));
				}
			}
			map.remove(key, newItem); // After comparing, remove this item from "want to add" - assume old item was retained
		}

		// - all proposed but unused items are new (old was null and new item was new)
		for (final T newItem : map.values()) {
			ret.add(new JcExtendedListDelta<>(null, newItem, JcExtendedListDeltaType.NEW_ADDED));
		}

		return ret;
	}

	/**
	 * Matches by equals/hashCode and never reports EQUAL. For old [a, a] and new [a], the second a
	 * is OLD_MISSING.
	 */
	public static <T extends Comparable<T>> ArrayList<JcListDelta<T>> getComparingDelta(final Iterable<T> pOldList, final Iterable<T> pNewList) {
		// Prepare mapping table
		final HashSet<T> set = new HashSet<>();
		for (final T newItem : pNewList) {
			set.add(newItem);
		}

		// Compute delta
		final ArrayList<JcListDelta<T>> ret = new ArrayList<>();
		// - compare old and proposed new item
		for (final T oldItem : pOldList) {
			final boolean contains = set.contains(oldItem); // Check whether the old item is among the given new items
			if (!contains) { // if no new item was found, it has been removed from list
				ret.add(new JcListDelta<>(oldItem, null, JcListDeltaType.OLD_MISSING));
				continue;
			}
			set.remove(oldItem);
		}
		// - all proposed but unused items are new (old was null and new item was new)
		for (final T newItem : set) {
			ret.add(new JcListDelta<>(null, newItem, JcListDeltaType.NEW_ADDED));
		}

		return ret;
	}

	/**
	 * Get extended delta via {@link #getDelta(Iterable, Iterable, boolean, JcULambda.JcLambda_TrU)} and {@link JcExtendedListDelta#of}
	 */
	@Deprecated
	public static <T> ArrayList<JcExtendedListDelta<T>> getExtendedDelta(Iterable<T> pOldList, Iterable<T> pNewList, boolean pAddEquals, JcULambda.JcLambda_TrU<T, String> pIdResolver, JcULambda.JcLambda_TTrBool<T> pComparator) {
		final ArrayList<JcListDelta<T>> simpleDeltas = getDelta(pOldList, pNewList, pAddEquals, pIdResolver);
		final ArrayList<JcExtendedListDelta<T>> ret = new ArrayList<>(simpleDeltas.size());
		for (final JcListDelta<T> sd : simpleDeltas) {
			final JcExtendedListDelta<T> ed = JcExtendedListDelta.of(sd, pComparator);
			ret.add(ed);
		}
		return ret;
	}

	/**
	 * Get extended delta via {@link #getDelta(Iterable, Iterable, boolean, JcULambda.JcLambda_TrU)} and {@link JcExtendedListDelta#of}, using toString() as id
	 *
	 * @return - delta list, which transforms the old into the new list
	 */
	@Deprecated
	public static <T> ArrayList<JcExtendedListDelta<T>> getExtendedDelta(Iterable<T> pOldList, Iterable<T> pNewList, JcULambda.JcLambda_TTrBool<T> pComparator) {
		return getExtendedDelta(pOldList, pNewList, false, p -> p.toString(), pComparator);
	}

	/**
	 * Get extended delta, comparing items via {@link Comparable#compareTo}
	 */
	@Deprecated
	public static <T extends Comparable<T>> ArrayList<JcExtendedListDelta<T>> getExtendedDelta(Iterable<T> pOldList, Iterable<T> pNewList, boolean pAddEquals, JcULambda.JcLambda_TrU<T, String> pIdResolver) {
		// Treats items as equal when compareTo returns 0, which may differ from equals.
		return getExtendedDelta(pOldList, pNewList, pAddEquals, pIdResolver, (pItem1, pItem2) -> {
			return pItem1.compareTo(pItem2) == 0;
		});
	}

	/**
	 * @return - delta list, which transforms the old into the new list
	 */
	@Deprecated
	public static <T extends Comparable<T>> ArrayList<JcExtendedListDelta<T>> getExtendedDelta(Iterable<T> pOldList, Iterable<T> pNewList) {
		return getExtendedDelta(pOldList, pNewList, false, p -> p.toString());
	}

	public static <T> T getFirstItem(Iterable<T> pItems) {
		// Empty input gives null, the same as a first element that is null.
		final T ret = getItemByIndex(pItems, 0);
		return ret;
	}

	public static <T> boolean isValid(Iterable<T> pItems) {
		if (pItems == null)
			return false;
		return pItems.iterator().hasNext();
	}

	public static <T> boolean isValid(Collection<T> pItems) {
		if (pItems == null)
			return false;
		return pItems.isEmpty() == false;
	}

	/**
	 * lets one go through the enumeration with an iterator
	 *
	 * @param pEnum - given enumeration to adapt. See {@link java.util.Vector#elements()} or {@link java.util.Hashtable#elements()}
	 * @return the wrapping iterable
	 */
	public static <T> Iterable<T> of(Enumeration<T> pEnum) {
		return new JcEnumerationToIterator<>(pEnum);
	}

	public static <T> boolean hasItems(Iterable<T> pItems) {
		if (pItems == null)
			return false;

		final Iterator<T> iter = pItems.iterator();
		if (iter == null)
			return false; // Note: "should" never happen

		return iter.hasNext();
	}

	/**
	 * Null elements do not count; the iterable is read twice.
	 */
	public static <T> boolean hasValidItems(Iterable<T> pItems) {
		if (hasItems(pItems) == false)
			return false;

		for (T t : pItems)
			if (t != null)
				return true;

		return false;
	}

	/**
	 * Throws on null, unlike hasItems and isValid.
	 */
	public static boolean isEmpty(Iterable<?> pIDs) {
		for (Object pID : pIDs) // any first element means not empty
			return false;
		return true;

	}

	public static <T> T find(Iterable<T> pItems, Predicate<T> pPredicate) {
		for (T t : pItems) {
			if (pPredicate.test(t))
				return t;
		}
		return null;
	}

	/**
	 * Keeps the first item for each key; later items with the same key are dropped. Output follows
	 * HashMap order, not input order.
	 */
	public static <TItem, TEqualityProperty> ArrayList<TItem> filter(Iterable<TItem> pItems, Function<TItem, TEqualityProperty> pEqualityFunction) {
		final HashMap<TEqualityProperty, TItem> ret = new HashMap<>();
		for (TItem t : pItems) {
			TEqualityProperty key = pEqualityFunction.apply(t);
			ret.putIfAbsent(key, t);
		}
		return new ArrayList<>(ret.values());
	}
}
