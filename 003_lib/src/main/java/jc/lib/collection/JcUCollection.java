/*
 * Static helpers for collections: removing every copy of an item, non-empty checks, and membership
 * tests across one or several collections.
 */
package jc.lib.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jc.lib.lang.JcUObject;

public class JcUCollection
{

	/**
	 * Each remove call drops a single occurrence, so the loop repeats until remove reports false
	 * and then returns how many it removed. For example, removing "a" from [a, b, a] returns 2 and
	 * leaves [b].
	 */
	public static <T> int removeAll(final Collection<T> pList, final T pItem)
	{
		int counter = 0;
		while (true)
		{
			final boolean done = pList.remove(pItem);

			if (!done) return counter;
			counter++;
		}
	}

	public static <T> boolean hasItems(final ArrayList<T> pSubBoxes)
	{
		if (pSubBoxes == null) return false;
		if (pSubBoxes.size() > 0) return true;
		return false;
	}

	public static boolean isValid(final Collection<?> pCollection) { if(pCollection != null && pCollection.size() > 0) return true; return false; }

	/**
	 * Returns false for a null or empty varargs array, and true as soon as any collection's own
	 * contains matches.
	 */
	public static boolean anyContains(final Object pItem, final Collection<?>... pCollections)
	{
		if(pCollections == null || pCollections.length < 1) return false;
		for(final Collection<?> c : pCollections)
			if(c.contains(pItem))
				return true;

		return false;
	}

	/**
	 * Compares each element through JcUObject.equals rather than the collection's contains,
	 * scanning in iterator order; a null or empty collection gives false.
	 */
	public static <T> boolean contains(final T pItem, final Collection<T> pCollection)
	{
		if(pCollection == null || pCollection.size() < 1) return false;
		final Iterator<T> iterator = pCollection.iterator();
		while(iterator.hasNext())
		{
			final T c = iterator.next();
			if(JcUObject.equals(c, pItem))
				return true;
		}

		return false;
	}

}
