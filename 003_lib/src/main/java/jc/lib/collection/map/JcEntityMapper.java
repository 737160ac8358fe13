/*
 * Caches values derived from keys: getUnique returns the stored value or computes one with the
 * given lambda and stores it. register puts a value directly, and registerAll fills the cache for
 * many keys.
 */
package jc.lib.collection.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import jc.lib.lang.lambdas.JcULambda;

public class JcEntityMapper <K, V >{

	private final HashMap<K, V> mMap = new HashMap<>();
	private final JcULambda.JcLambda_TrU<K, V> mKeyToValueLambda;

	public JcEntityMapper(JcULambda.JcLambda_TrU<K, V> pKeyToValueLambda) {
		this.mKeyToValueLambda=pKeyToValueLambda;
	}

	public V getUnique(K pKey) {
		// A null key returns null without calling the lambda or touching the map.
		if (pKey==null) return null;
		{
			final V ret = this.mMap.get(pKey);
			// A stored null value counts as missing, so the lambda runs again for that key.
			if (ret!=null) return ret;
		}
		{
			final V ret = this.mKeyToValueLambda.run(pKey);
			this.mMap.put(pKey, ret);
			return ret;
		}
	}
	public void clear() {
		this.mMap.clear();
	}

	/**
	 * Overwrites any cached value for the key without calling the lambda.
	 */
	public JcEntityMapper <K, V>register(K pKey, V pValue) {
		this.mMap.put(pKey, pValue);
		return this;
	}

	public JcEntityMapper<K, V> registerAll(Iterable <K> pItems) {
		for (K t : pItems) {
			this.getUnique(t);
		}
		return this;
	}

	public Collection<V> getAll(){
		// Live view of the cached values; getAllAsList returns a separate list instead.
		return this.mMap.values();
	}

	public ArrayList<V> getAllAsList(){
		return new ArrayList<V>(this.mMap.values());
	}

}
