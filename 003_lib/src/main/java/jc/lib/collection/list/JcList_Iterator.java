/*
 * Walks a JcIList from index 0 through getItem. hasNext checks getItemCount on every call, so the
 * iterator follows changes to the list size. remove() keeps Iterator's default, which throws.
 */
package jc.lib.collection.list;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterator over a JcIList by index. */
public class JcList_Iterator<T> implements Iterator<T> {
	private final JcIList<T>	mList;
	private int					mIndex;

	public JcList_Iterator(final JcIList<T> pList) {
		this.mList = pList;
	}

	@Override public boolean hasNext() {
		return this.mIndex < this.mList.getItemCount();
	}
	@Override public T next() {
		if (!hasNext()) throw new NoSuchElementException();
		return this.mList.getItem(this.mIndex++);
	}
}
