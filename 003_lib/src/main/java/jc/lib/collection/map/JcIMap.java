/*
 * Declares a small map contract of put, lookup, containment and size queries.
 */
package jc.lib.collection.map;

import java.util.Map;

public interface JcIMap<TKey, TValue> {
	TValue put(TKey pKey, TValue pValue);
	void putAll(Map<? extends TKey, ? extends TValue> pMap);
	TValue get(TKey pKey);
	boolean containsKey(TKey pKey);
	boolean containsValue(TValue pValue);
	boolean isEmpty();
	int size();
}
