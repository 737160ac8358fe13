/*
 * Delegates every map operation to a wrapped java.util.Map held by reference, so changes made here
 * and through the original map are visible to both. Subclasses pick the backing map through the
 * constructor, and toString lays the entries out one per line.
 */
package jc.lib.collection.map;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class JcMap <TKey,TValue> implements JcIMap<TKey,TValue>{

	/**
	 * Protected so subclasses can read the backing map, as the JcHashMap copy constructor does.
	 */
	protected final Map<TKey, TValue> mMap;

	public JcMap(Map<TKey, TValue> pWrapMap) {
		// Stores the reference without copying.
		this.mMap = pWrapMap;
	}

	@Override public TValue put(TKey pKey, TValue pValue) {
		return this.mMap.put(pKey, pValue);
	}
	@Override public void putAll(Map<? extends TKey, ? extends TValue> pM) {
		this.mMap.putAll(pM);
	}

	@Override public TValue get(TKey pKey) {
		return this.mMap.get(pKey);
	}
	public TValue getOrDefault(TKey pKey, TValue pDefaultValue) {
		return this.mMap.getOrDefault(pKey, pDefaultValue);
	}

	@Override public boolean containsKey(TKey pKey) {
		return this.mMap.containsKey(pKey);
	}
	@Override public boolean containsValue(TValue pValue) {
		return this.mMap.containsValue(pValue);
	}
	@Override public boolean isEmpty() {
		return this.mMap.isEmpty();
	}

	public Set<TKey> keySet(){
		return this.mMap.keySet();
	}
	public TValue putIfAbsent(TKey pKey, TValue pValue) {
		return this.mMap.putIfAbsent(pKey, pValue);
	}
	public TValue remove(TKey pKey) {
		return this.mMap.remove(pKey);
	}
	public boolean remove(TKey pKey, TValue pValue) {
		return this.mMap.remove(pKey, pValue);
	}
	public Collection<TValue> values() {
		return this.mMap.values();
	}
	@Override public int size() {
		return this.mMap.size();
	}


	@Override
	public boolean equals(Object pO) {
		// Compares the wrapped map against pO directly, and hashCode likewise uses only the
		// wrapped map.
		return this.mMap.equals(pO);
	}
	@Override
	public int hashCode() {
		return this.mMap.hashCode();
	}
	public void clear() {
		this.mMap.clear();
	}

	/**
	 * The compute, merge and replace methods follow the wrapped map's java.util.Map contract; for
	 * example, a remapping result of null removes the key.
	 */
	public TValue compute(TKey pKey,
						  BiFunction<? super TKey,? super TValue,? extends TValue> p_RemappingFunction) {
		return this.mMap.compute(pKey, p_RemappingFunction);
	}
	public TValue computeIfAbsent(TKey pKey,
								  Function<? super TKey,? extends TValue> p_MappingFunction) {
		return this.mMap.computeIfAbsent(pKey, p_MappingFunction);
	}
	public TValue computeIfPresent(TKey pKey,
								   BiFunction<? super TKey,? super TValue,? extends TValue> p_RemappingFunction) {
		return this.mMap.computeIfPresent(pKey, p_RemappingFunction);
	}
	public Set<Map.Entry<TKey, TValue>> entrySet() {
		return this.mMap.entrySet();
	}
	public void forEach(BiConsumer<? super TKey,? super TValue> p_Action) {
		this.mMap.forEach(p_Action);
	}
	public TValue merge(TKey pKey, TValue pValue,
						BiFunction<? super TValue,? super TValue,? extends TValue> p_RemappingFunction) {
		return this.mMap.merge(pKey, pValue, p_RemappingFunction);
	}
	public boolean replace(TKey pKey, TValue pOldValue, TValue pNewValue) {
		return this.mMap.replace(pKey, pOldValue, pNewValue);
	}
	public TValue replace(TKey pKey, TValue pValue) {
		return this.mMap.replace(pKey, pValue);
	}
	public void replaceAll(BiFunction<? super TKey,? super TValue,? extends TValue> p_Function) {
		this.mMap.replaceAll(p_Function);
	}

	@Override
	public String toString() {
		// Each entry becomes a tab, the key, " => ", the value and a newline. Example: a => 1 and
		// b => 2 give "[\ta => 1\n\tb => 2]".
		final StringBuilder sb = new StringBuilder("[");
		for (Map.Entry<TKey, TValue>e : this.entrySet()) {
			sb.append("\t" +e.getKey() +" => " +e.getValue() +"\n");
		}
		// Drops the final newline; for an empty map only "[" is present, so nothing is cut and the
		// result is "[]".
		if (sb.length() > 1) sb.setLength(sb.length()-1);
		return sb +"]";
	}
}
