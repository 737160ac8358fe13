package jc.lib.collection.array;

import java.util.ArrayList;

/** Array that grows when set beyond its end; getSafe() returns a default for unset indices. */
public class JcAutoArray<T> {
	private final ArrayList<T>	mItems;
	private T					mDefaultSafeReturnValue;

	public JcAutoArray(final int pInitialCapacity) {
		this.mItems = new ArrayList<>(pInitialCapacity);
	}

	public void set(final int pIndex, final T pItem) {
		while (this.mItems.size() <= pIndex) this.mItems.add(null);
		this.mItems.set(pIndex, pItem);
	}

	/** @return the item at pIndex, the default value if pIndex is out of range or unset */
	public T getSafe(final int pIndex) {
		final T item = pIndex >= 0 && pIndex < this.mItems.size() ? this.mItems.get(pIndex) : null;
		return item == null ? this.mDefaultSafeReturnValue : item;
	}

	/** @return the highest index set so far, -1 if none */
	public int getMaxIndex() {
		return this.mItems.size() - 1;
	}

	public void setDefaultSafeReturnValue(final T pDefaultSafeReturnValue) {
		this.mDefaultSafeReturnValue = pDefaultSafeReturnValue;
	}
}
