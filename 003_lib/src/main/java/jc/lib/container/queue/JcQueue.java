package jc.lib.container.queue;

import java.util.ArrayDeque;

/** FIFO queue; iterates from the oldest item to the newest. */
public class JcQueue<T> extends ArrayDeque<T> {
	private static final long serialVersionUID = 8722946374186355530L;

	public void addItem(final T pItem) {
		addLast(pItem);
	}
	public void removeItem(final T pItem) {
		removeFirstOccurrence(pItem);
	}
	public int getItemCount() {
		return size();
	}
}
