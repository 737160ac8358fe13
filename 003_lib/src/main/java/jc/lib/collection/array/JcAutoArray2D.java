package jc.lib.collection.array;

import java.util.HashMap;

/** Sparse 2D array of any int coordinates; get() returns null for unset cells. */
public class JcAutoArray2D<T> {
	private final HashMap<Long, T>	mCells;
	private int						mMaxX	= -1;

	public JcAutoArray2D(final int pInitialWidth, final int pInitialHeight) {
		this.mCells = new HashMap<>(Math.max(16, pInitialWidth * pInitialHeight / 4));
	}

	public T get(final int pX, final int pY) {
		return this.mCells.get(key(pX, pY));
	}

	public void set(final int pX, final int pY, final T pItem) {
		this.mCells.put(key(pX, pY), pItem);
		if (pX > this.mMaxX) this.mMaxX = pX;
	}

	/** @return the highest x set so far, -1 if none */
	public int getMaxX() {
		return this.mMaxX;
	}

	private static Long key(final int pX, final int pY) {
		return Long.valueOf((long) pX << 32 | pY & 0xFFFFFFFFL);
	}
}
