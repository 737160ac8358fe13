/*
 * Declares the list API that JcList implements on top of ArrayList. JcList_Iterator and
 * JcList_Collection depend only on getItemCount and getItem, so they work with any implementation.
 * The removeItem methods return the removed item instead of a boolean, and the setItems methods
 * report whether the content changed.
 */
package jc.lib.collection.list;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import jc.lib.lang.lambdas.JcULambda;

public interface JcIList<T> extends Iterable<T> {

	boolean addItem(T pItem);
	boolean addItem(int pIndex, T pItem);
	boolean addItemUnique(T pItem);
	@SuppressWarnings("unchecked") boolean addItems(T... pItems);
	boolean addItems(Iterable<? extends T> pItems);
	boolean addItems(Collection<? extends T> pItems);
	boolean addItems(int pIndex, Collection<? extends T> pItems);

	@SuppressWarnings("unchecked") boolean setItems(T... pItems);
	boolean setItems(Iterable<? extends T> pItems);
	boolean setItems(Collection<T> pItems);
	T setItem(int pIndex, T pItem);

	T removeItem(Object pItem);
	/**
	 * In JcList, pCompletely true removes every equal item, and false removes only one.
	 */
	T removeItem(T pItem, boolean pCompletely);
	T removeItem(int pIndex);
	T removeItem(Predicate<T> pPredicate);
	@SuppressWarnings("unchecked") T removeItems(T... pItems);
	boolean removeItems(Iterable<? extends T> pItems);
	T removeItems(Predicate<T> pPredicate);
	boolean removeAllItems();
	boolean retainItems(Iterable<?> pItems);

	int getItemCount();
	boolean isEmpty();
	T getItem(int pIndex);
	T getItem(JcULambda.JcIndexedPredicate<T> pPredicate);
	/**
	 * In JcList this returns null for an out-of-range index instead of throwing.
	 */
	T getItemSafe(int pIndex);
	/**
	 * The maximum index is included here, unlike getSubList, whose end index is excluded.
	 */
	JcList<T> getItems(int pMinIndex, int pMaxIndex);
	List<T> getSubList(int pFromIndex, int pToIndex);

	int getIndexOf(Object pItem);
	int getIndexOf(JcULambda.JcLambda_TrBool<T> pLambda);
	int getLastIndexOf(Object pItem);
	JcList_int getIndicesOf(JcULambda.JcLambda_TrBool<T> pLambda);

	boolean containsItem(Object pItem);
	boolean containsItem(Predicate<T> pPredicate);
	boolean containsItems(Collection<?> pItems);
	boolean containsItems(Predicate<T> pPredicate);

	@SuppressWarnings("unchecked") <U> U[] toArray(U... pArray);
	<U> U[] toArray(Class<U> pClassInArray);
	void copyTo(Collection<T> pCollection);

	/**
	 * In JcList the removal mode decides whether removals keep the order of the remaining items.
	 */
	void setRemovalMode(JcListRemovalMode pRemovalMode);
	JcListRemovalMode getRemovalMode();

	JcList_Iterator<T> getIterator();
	JcList_Collection<T> getCollectionAdapter();
	JcIList<T> clone();
}
