/*
 * Adapts a JcIList to java.util.Collection. Size and iteration read the list live, while add and
 * remove throw AbstractCollection's UnsupportedOperationException.
 */
package jc.lib.collection.list;

import java.util.AbstractCollection;
import java.util.Iterator;

/** Read-only Collection view of a JcIList. */
public class JcList_Collection<T> extends AbstractCollection<T> {
	private final JcIList<T> mList;

	public JcList_Collection(final JcIList<T> pList) {
		this.mList = pList;
	}

	@Override public Iterator<T> iterator() {
		return this.mList.getIterator();
	}
	@Override public int size() {
		return this.mList.getItemCount();
	}
}
