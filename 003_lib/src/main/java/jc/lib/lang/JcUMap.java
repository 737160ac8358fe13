/*
 * Builds HashMaps from an existing map or from a sequence of items, using a caller-supplied lambda
 * to derive each item's key.
 */
package jc.lib.lang;

import java.util.HashMap;
import java.util.Map;

import jc.lib.lang.lambdas.JcULambda;

public class JcUMap {
	public static <T,U> Map<U,T> invert(Map<T,U> map) {
		final Map<U,T> newMap = new HashMap<>();
		// When two keys share a value, the key iterated last wins, because put overwrites
		// silently.
		for (Map.Entry<T, U> pair : map.entrySet())
			newMap.put(pair.getValue(), pair.getKey());
		return newMap;
	}

	public static <K,V> HashMap<K,V> toMap(Iterable<V> pItems, JcULambda.JcLambda_TrU<V,K> pGetKeyLambda, boolean pThrowExOnNonUnique) {
		final HashMap<K,V> ret = new HashMap<>();
		for (V v : pItems) {
			K key = pGetKeyLambda.run(v);
			// The item is stored before the uniqueness check, and with checking off a later item
			// replaces an earlier one.
			V old = ret.put(key, v);
			if (!pThrowExOnNonUnique)
				continue;
			if (old!=null)
				throw new IllegalArgumentException("Non-unique key encountered: '"+ key + "'->'" + v + "'");
		}
		return ret;
	}

	public static <K,V> HashMap<K,V> toMap(Iterable<V> pItems, JcULambda.JcLambda_TrU<V,K> pGetKeyLambda) {
		return toMap(pItems, pGetKeyLambda, true);
	}

	public static <K,V> HashMap<K,V> toMultiMap(Iterable<V> pItems, JcULambda.JcLambda_TrU<V,K> pGetKeyLambda) {
		final HashMap<K,V> ret = new HashMap<>();
		for (V v : pItems) {
			K key = pGetKeyLambda.run(v);
			// Only the last item per key is kept, as put replaces any earlier one.
			ret.put(key, v);
		}
		return ret;
	}
}
