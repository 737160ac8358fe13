package biz.k4d.gremienplaner.prozesstafel.util;

import java.util.Iterator;

/**
 * Yields an ItemPos for every true cell, row by row, starting at (mMinX, mMinY).
 */
public class ItemPositionsFastIterator implements Iterator<ItemPos> {

	private final boolean[][] mItems;

	private int	mXIndex;
	private int	mYIndex;

	private final int	mMinX, mMinY, mMaxX, mMaxY;

	ItemPositionsFastIterator(final boolean[][] pItems, final int pMinX, final int pMinY, final int pMaxX, final int pMaxY) {
		if (pItems == null) { throw new NullPointerException("pItems is null!"); }
		this.mItems = pItems;

		this.mMinX = pMinX; this.mMinY = pMinY;
		this.mMaxX = pMaxX; this.mMaxY = pMaxY;

		//**Iterator starts at the minimum indices
		this.mXIndex = this.mMinX;
		this.mYIndex = this.mMinY;
	}

	@Override
	public boolean hasNext() {
		if (this.mItems == null) { return false; }

		//**Skip unoccupied cells, so next() finds a hit whenever true is returned
		while (this.mYIndex < this.mItems.length && this.mYIndex <= this.mMaxY && this.mXIndex <= this.mMaxX
				&& this.mItems[this.mYIndex] != null && this.mXIndex < this.mItems[this.mYIndex].length && !this.mItems[this.mYIndex][this.mXIndex]) {
			++this.mXIndex;
			// When a row is exhausted, x restarts at 0, not at mMinX.
			while (this.mYIndex < this.mItems.length && this.mItems[this.mYIndex] != null && this.mItems[this.mYIndex].length <= this.mXIndex) {
				this.mXIndex = 0;
				++this.mYIndex;
			}
		}

		// Reaching any bound means no further true cell exists.
		if (this.mYIndex >= this.mItems.length) { return false; }
		if (this.mYIndex > this.mMaxY) { return false; }
		if (this.mXIndex > this.mMaxX) { return false; }

		return true;
	}

	@Override
	public ItemPos next() {
		//**Collect available ItemPos
		do {
			// Call only after hasNext() returned true. Once exhausted, this read is past the array
			// end.
			final boolean	value	= this.mItems[this.mYIndex][this.mXIndex];
			final ItemPos	ret		= value ? new ItemPos(this.mXIndex, this.mYIndex) : null;

			//**Iterate to next index in this dimension
			++this.mXIndex;

			//*Skip to the next line while the current line is exhausted
			while (this.mYIndex < this.mItems.length && this.mItems[this.mYIndex] != null && this.mItems[this.mYIndex].length <= this.mXIndex) { //**Test if current line is long enough for xIndex
				this.mXIndex = 0;//**New line => set xIndex to 0
				++this.mYIndex;//**New line => increase yIndex
			}

			//**Return only valid ItemPos
			if (ret != null) { return ret; }

		} while (hasNext());//**Loop iteration until no more hits

		// Reached only when the rest of the grid holds no true cell.
		return null;
	}

}
