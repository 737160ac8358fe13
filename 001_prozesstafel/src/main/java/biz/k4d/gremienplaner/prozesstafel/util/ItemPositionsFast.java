package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;

import java.util.Iterator;

/**
 * Availability grid indexed [y][x]; true means free.
 */
public class ItemPositionsFast implements Iterable<ItemPos> {
	private static final int sMinX, sMinY, sMaxX, sMaxY;

	static {
		// Bounds come from ItemPositions.ALL_POS: min 0/1, max 8/3.
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

		for (final ItemPos p : ItemPositions.ALL_POS) {
			if (minX > p.x) { minX = p.x; }
			if (minY > p.y) { minY = p.y; }
			if (maxX < p.x) { maxX = p.x; }
			if (maxY < p.y) { maxY = p.y; }
		}
		sMinX = minX;
		sMinY = minY;
		// The maxima are stored one past the largest index (9 and 4) so they can be used as array
		// sizes and exclusive loop bounds.
		sMaxX = maxX + 1;
		sMaxY = maxY + 1;
		// Printed once, when the class is initialized.
		System.out.println(new StringBuilder().append("ItemPositionsFast.enclosing_method() => maxDims: ").append(sMaxX).append("/").append(sMaxY).toString());
	}

	/**
	 * Must come after the static block above. The constructor sizes its array from sMaxY and
	 * sMaxX, which would still read 0 earlier, and set() would then throw.
	 */
	private static final ItemPositionsFast ALL_POSITIONS         = new ItemPositionsFast(ItemPositions.ALL_POS);
	private static final ItemPositionsFast DEFAULT_POSITIONS     = new ItemPositionsFast(ItemPositions.DEFAULT_POS);
	/**
	 * Copy of all positions. The static block below marks the four defaults as not free.
	 */
	private static final ItemPositionsFast RECOMMENDED_POSITIONS = new ItemPositionsFast(ALL_POSITIONS);
	public static final ItemPositionsFast getAllPositions() { return new ItemPositionsFast(ALL_POSITIONS); }
	public static final ItemPositionsFast getDefaultPositions() { return new ItemPositionsFast(DEFAULT_POSITIONS); }
	public static final ItemPositionsFast getRecommendedPositions() { return new ItemPositionsFast(RECOMMENDED_POSITIONS); }
	static {
		ItemPositionsFast.RECOMMENDED_POSITIONS.remove(ItemPositionsFast.DEFAULT_POSITIONS);
	}

	/**
	 * Four rows of nine cells. Row 0 exists but is never set by ALL_POS, because the smallest y is
	 * 1.
	 */
	private final boolean[][] mPositionAvailable = new boolean[ItemPositionsFast.sMaxY][ItemPositionsFast.sMaxX];

	/** Creates a copy of pOriginal structure*/
	public ItemPositionsFast(final ItemPositionsFast pOriginal) {
		if (pOriginal != null) {
			for (int y = 0; y < this.mPositionAvailable.length; ++y) {
				// Rows have the same length in every instance, so a row-wise copy gives an
				// independent grid.
				System.arraycopy(pOriginal.mPositionAvailable[y], 0, this.mPositionAvailable[y], 0, this.mPositionAvailable[y].length);
			}
		}
	}

	/** Creates a new structure that contains pAvailablePositions*/
	public ItemPositionsFast(final ItemPos... pAvailablePositions) {
		if (pAvailablePositions != null) {
			// Coordinates outside x 0–8 or y 0–3 throw ArrayIndexOutOfBoundsException.
			for (final ItemPos p : pAvailablePositions) {
				set(p.x, p.y, true);
			}
		}
	}

	/** Returns true if [pY][pX] index is set to free
	 * @param pX - The x index of the position
	 * @param pY - The y index of the position
	 * @return true if [pY][pX] index is set to free*/
	public boolean get(final int pX, final int pY) { return this.mPositionAvailable[pY][pX]; }

	/** Sets [pY][pX] index to pState
	 * @param pX - The x index of the position
	 * @param pY - The y index of the position*/
	public void set(final int pX, final int pY, final boolean pState) { this.mPositionAvailable[pY][pX] = pState; }

	/** Sets [pItemPos.y][pItemPos.x] index to pState
	 */
	public void set(final ItemPos pItemPos, final boolean pState) { set(pItemPos.x, pItemPos.y, pState); }

	/** Alternate method. Sets [pY][pX] index to not free;
	 * @param pX - The x index of the position
	 * @param pY - The y index of the position*/
	public void remove(final int pX, final int pY) { set(pX, pY, false); }

	/** Removes all positions from this structure contained in pRemovePositions*/
	public void remove(final Iterable<ItemPos> pRemovePositions) {
		for (final ItemPos itemPos : pRemovePositions) {
			set(itemPos, false);
		}
	}

	/** Removes all positions from this structure contained in pRemovePositions*/
	public void remove2(final Iterable<IPositionable> pRemovePositions) {
		for (final IPositionable rp : pRemovePositions) {
			set(rp.getPosX(), rp.getPosY(), false);
		}
	}

	/** Returns a free ItemPos
	 * @return
	 *         A free ItemPos or null if they're all occupied
	 */
	public ItemPos getFreePos() {
		// Skips row 0 and scans row by row, so a full grid returns (0,1), then (1,1) … (8,1), then
		// (0,2). A new ItemPos is created on each call.
		for (int y = 1; y < ItemPositionsFast.sMaxY; ++y) {
			for (int x = 0; x < ItemPositionsFast.sMaxX; ++x) {
				if (get(x, y)) { return new ItemPos(x, y); }
			}
		}
		return null;
	}

	public ItemPos takeFreePos() {
		final ItemPos freePos = getFreePos();
		if (freePos != null) {
			set(freePos, false);
		}
		return freePos;
	}

	@Override
	public Iterator<ItemPos> iterator() {
		// The iterator reads this live array, so changes made during iteration are seen. The max
		// bounds passed are exclusive (9/4).
		return new ItemPositionsFastIterator(this.mPositionAvailable, ItemPositionsFast.sMinX, ItemPositionsFast.sMinY, ItemPositionsFast.sMaxX, ItemPositionsFast.sMaxY);
	}

}
