package jc.lib.collection.propbag;

import java.util.LinkedHashMap;

/** Property bag; keeps the order in which the properties were put. */
public class JcLockablePropBag<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 2412796585123404915L;
}
