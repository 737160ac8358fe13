/*
 * Stores ints without boxing in an array that grows by doubling. Only the first mCount slots hold
 * items, and every read, removal, sort and copy works only on that range.
 */
package jc.lib.collection.list;

import java.util.Arrays;

/** Growing list of primitive ints. */
public class JcList_int {
	private int[]				mItems			= new int[16];
	private int					mCount;
	private JcListRemovalMode	mRemovalMode	= JcListRemovalMode.ORDERED;

	public void addItem(final int pItem) {
		// When the array is full it doubles, so 16 grows to 32 and then 64.
		if (this.mCount == this.mItems.length) this.mItems = Arrays.copyOf(this.mItems, this.mCount * 2);
		this.mItems[this.mCount++] = pItem;
	}

	public int getItem(final int pIndex) {
		checkIndex(pIndex);
		return this.mItems[pIndex];
	}

	public int getItemCount() {
		return this.mCount;
	}

	public void removeItemByIndex(final int pIndex) {
		checkIndex(pIndex);
		final int last = this.mCount - 1;
		// For [5,6,7], removing index 0 gives [7,6] in FAST mode and [6,7] in ORDERED mode.
		if (this.mRemovalMode == JcListRemovalMode.FAST) this.mItems[pIndex] = this.mItems[last];
		else System.arraycopy(this.mItems, pIndex + 1, this.mItems, pIndex, last - pIndex);
		this.mCount = last;
	}

	/**
	 * Only the count is reset, so the array keeps its current capacity.
	 */
	public void removeAllItems() {
		this.mCount = 0;
	}

	public void setRemovalMode(final JcListRemovalMode pRemovalMode) {
		this.mRemovalMode = pRemovalMode;
	}

	public void sort() {
		// Only the used range is sorted, which keeps stale slots beyond the count out of the
		// order.
		Arrays.sort(this.mItems, 0, this.mCount);
	}

	public int[] toArray() {
		// The returned copy is trimmed to the count, so changes to it do not reach the list.
		return Arrays.copyOf(this.mItems, this.mCount);
	}

	private void checkIndex(final int pIndex) {
		if (pIndex < 0 || pIndex >= this.mCount) throw new IndexOutOfBoundsException("Index " + pIndex + ", count " + this.mCount);
	}
}
