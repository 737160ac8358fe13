/*
 * Wraps a HashMap and forwards every lookup, insertion and removal straight to it, so null keys,
 * null values and replacement on a duplicate key all follow HashMap rules.
 */
package jc.lib.container.db.persistence.util;

import java.util.Collection;
import java.util.HashMap;

public class IdMap <TKey, TValue> {

	private final HashMap <TKey, TValue> mMap	= new HashMap<> ();


	public TValue put (TKey pKey, TValue pItem) { return mMap.put (pKey, pItem); }
	public TValue get (TKey pKey) { return mMap.get (pKey); }
	/**
	 * HashMap.values() is a view backed by the map, so removing through it changes this map.
	 */
	public Collection<TValue> values () { return mMap.values(); }

	public boolean containsKey(TKey pKey) { return mMap.containsKey (pKey); }
	public boolean containsValue(TValue pValue) { return mMap.containsValue (pValue); }

	public TValue remove (TKey pKey) { return mMap.remove (pKey); }
	/**
	 * Removes the entry only while the key still maps to an equal value, and returns whether it
	 * did.
	 */
	public boolean remove (TKey pKey, TValue pValue) { return mMap.remove (pKey, pValue); }

	@Override
	public String toString() {
		return mMap.toString();
	}

	public static void main(String[] args) {
	}
}
