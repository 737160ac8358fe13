/*
 * Keeps a long counter per key in a wrapped map, created on first use and adjusted by signed
 * amounts. All counter changes go through increaseCounter; the increment, decrement and
 * addIterables calls are shortcuts for it. Results can be read as entries sorted by count or as a
 * TreeMap keyed by count, in which keys that share a count are merged.
 */
package jc.lib.collection.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jc.lib.math.JcUMath;

public class JcCountingMap <TKey> {
	/**
	 * Small demo that fills four counters and prints both the plain entries and the reversed tree.
	 */
	public static void main(String[] pArgs) {
		JcCountingMap <Long>m = new JcCountingMap<>();
		m.increaseCounter(1l, 1l);
		m.increaseCounter(2l, 2l);
		m.increaseCounter(3l, 1l);
		m.increaseCounter(4l, 1l);
		System.out.println("Normal:");
		for (Map.Entry<Long, Long>es : m.entrySet()) {
			System.out.println("\t" +es.getKey() +"\t" +es.getValue());
		}
		System.out.println("Reversed:");
		for (Map.Entry<Long, Long>es : m.createReversedTree().entrySet()) {
			System.out.println("\t" +es.getKey() +"\t" +es.getValue());
		}
	}


	private Map<TKey, Long> mMap;

	/**
	 * The given map is stored as is, so its type decides iteration order and later changes to it
	 * are seen here.
	 */
	public JcCountingMap(Map<TKey, Long> pMap) {
		this.mMap = pMap;
	}

	public JcCountingMap() {
		this(new HashMap<TKey, Long>());
	}

	/**
	 * An absent key starts from zero, so the change itself is stored. Example: an absent key with
	 * change 2 gives 2, then -1 gives 1. Counters that reach zero stay in the map.
	 */
	public Long increaseCounter(TKey pKey, long pChange) {
		final Long oldValue = this.mMap.get(pKey);
		final Long newValue = (oldValue == null) ? pChange : oldValue.longValue() + pChange;
		this.mMap.put(pKey, newValue);
		return newValue;
	}

	public Long incrementCounter(TKey pKey) {
		return this.increaseCounter(pKey, 1l);
	}

	public Long decrementCounter(TKey pKey) {
		return this.increaseCounter(pKey, -1l);
	}

	/**
	 * Only an absent or null-valued entry yields pDefaultIfNotFound; a stored zero returns 0.
	 */
	public long getCounter(TKey pItem, long pDefaultIfNotFound) {
		final Long value = this.mMap.get(pItem);
		if (value == null) return pDefaultIfNotFound;
		return value.longValue();
	}

	public ArrayList<Map.Entry<TKey, Long>> getSortedList() {
		final ArrayList<Map.Entry<TKey, Long>> ret = new ArrayList<>(this.mMap.entrySet());
		// The comparator passes q before p, which reverses the order compareLong gives for (p, q).
		ret.sort((p, q) -> JcUMath.compareLong(q.getValue(), p.getValue()));
		return ret;
	}

	/**
	 * Each element counts once per occurrence, so duplicates raise the same key several times.
	 */
	public JcCountingMap<TKey> addIterables(Iterable<TKey> pItems) {
		for (TKey t : pItems) {
			this.incrementCounter(t);
		}
		return this;
	}

	public Set<Map.Entry<TKey, Long>> entrySet() {
		// Returns the wrapped map's live view rather than a copy, as keySet and values do below.
		return this.mMap.entrySet();
	}

	public Set<TKey> keySet() {
		return this.mMap.keySet();
	}

	public Collection<Long> values() {
		return this.mMap.values();
	}

	/**
	 * Builds a TreeMap from count to key, ordered by count. When a count already has an entry, the
	 * behaviour depends on the stored key. A boxed numeric key is replaced by its whole-number
	 * value plus the count, narrowed back to its own type. Any other key is replaced by the
	 * current key. Example: Long keys 1, 3 and 4, each with count 1 and visited in that order,
	 * leave 1, then 2, then 3 stored under count 1.
	 */
	public TreeMap<Long, TKey> createReversedTree() {
		final TreeMap<Long, TKey> ret = new TreeMap<>();
		for	(Map.Entry<TKey, Long>es : this.entrySet()) {
			final TKey key = es.getKey();
			final Long value = es.getValue();
			final TKey prevKey = ret.get(value);
			TKey newKey = null;
			if (prevKey instanceof Byte) {
				newKey = (TKey) Byte.valueOf((byte) (((Byte)prevKey).longValue() + value.longValue()));
			} else if (prevKey instanceof Short) {
				newKey = (TKey) Short.valueOf((short) (((Short)prevKey).longValue() + value.longValue()));
			} else if (prevKey instanceof Integer) {
				newKey = (TKey) Integer.valueOf((int) (((Integer)prevKey).longValue() + value.longValue()));
			} else if (prevKey instanceof Long) {
				newKey = (TKey) Long.valueOf(((Long)prevKey).longValue() + value.longValue());
			} else if (prevKey instanceof Float) {
				newKey = (TKey) Float.valueOf((float) (((Float)prevKey).longValue() + value.longValue()));
			} else if (prevKey instanceof Double) {
				newKey = (TKey) Double.valueOf((double) (((Double)prevKey).longValue() + value.longValue()));
			} else {
				// Also covers the first key seen for a count, where prevKey is null.
				newKey = key;
			}
			ret.put(value, newKey);
		}
		return ret;
	}
}
