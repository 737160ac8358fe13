/*
 * Adds a Stream overload of addAll to HashSet and reports whether any element was new.
 */
package jc.lib.collection.set;

import java.util.HashSet;
import java.util.Iterator;
import java.util.stream.Stream;

public class JcHashSet<T> extends HashSet<T> {
	private static final long serialVersionUID = -3046390511394834658L;

	/** @return true if the set changed */
	public boolean addAll(final Stream<? extends T> pItems) {
		boolean changed = false;
		final Iterator<? extends T> it = pItems.iterator();
		while (it.hasNext()) changed |= add(it.next());
		return changed;
	}
}
