package jc.lib.collection.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Maps a key to several values. Thread-safe; getValues() returns a copy. */
public class JcMultiMap<K, V> {
	/**
	 * Every list held has at least one value: removeItem drops a key whose list runs empty.
	 */
	private final HashMap<K, FastEqualsList<V>>	mMap	= new HashMap<>();
	private final boolean						mUniqueValues;

	public JcMultiMap() {
		this(false);
	}
	/** @param pUniqueValues true: put() ignores a value the key already holds */
	public JcMultiMap(final boolean pUniqueValues) {
		this.mUniqueValues = pUniqueValues;
	}

	public synchronized void put(final K pKey, final V pValue) {
		// The list of a new key is empty, so the uniqueness check never skips the first value.
		final FastEqualsList<V> values = this.mMap.computeIfAbsent(pKey, k -> new FastEqualsList<>());
		if (this.mUniqueValues && values.containsItem(pValue)) return;
		values.addItem(pValue);
	}

	/** @return a copy of the values of pKey, null if the key holds none */
	public synchronized FastEqualsList<V> getValues(final K pKey) {
		final FastEqualsList<V> values = this.mMap.get(pKey);
		// A copy, so callers can iterate it outside the lock while other threads change the map.
		return values == null ? null : new FastEqualsList<>(values);
	}

	/** removes one occurrence of pValue from pKey, and the key when it holds no more values */
	public synchronized void removeItem(final K pKey, final V pValue) {
		final FastEqualsList<V> values = this.mMap.get(pKey);
		if (values == null) return;
		values.removeItem(pValue);
		// Dropping the empty list keeps isEmpty() and the key sets free of keys without values.
		if (values.getItemCount() < 1) this.mMap.remove(pKey);
	}

	public synchronized void removeKey(final K pKey) {
		this.mMap.remove(pKey);
	}

	public synchronized boolean isEmpty() {
		return this.mMap.isEmpty();
	}

	/** @return a snapshot of the keys, so keys may be removed while iterating */
	public synchronized Iterable<K> getAllKeys() {
		return new ArrayList<>(this.mMap.keySet());
	}

	public synchronized Set<K> keySet() {
		return new HashSet<>(this.mMap.keySet());
	}
}
