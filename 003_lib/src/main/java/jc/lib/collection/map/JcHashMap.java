/*
 * JcMap backed by a HashMap; the copy constructor builds a fresh HashMap from the other map's
 * entries, so the two do not share storage.
 */
package jc.lib.collection.map;

import java.util.HashMap;

public class JcHashMap<TKey,TValue> extends JcMap<TKey, TValue> {
	public JcHashMap() {
		super(new HashMap<TKey, TValue>());
	}
	public JcHashMap(HashMap<TKey,TValue> pWrapMap) {
		super(pWrapMap);
	}
	public JcHashMap(JcHashMap<TKey,TValue> pMap) {
		super(new HashMap<TKey, TValue>(pMap.mMap));
	}
}
