package jc.lib.collection.set;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class JcUWeakHashSet {
	private JcUWeakHashSet() {}

	/** @return a set that holds its items weakly: an item goes when nothing else references it */
	public static <T> Set<T> create(@SuppressWarnings("unused") final Class<T> pItemClass) {
		return Collections.newSetFromMap(new WeakHashMap<T, Boolean>());
	}
}
