package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;

import java.util.HashSet;
import java.util.Iterator;

public class ItemPositions implements Iterable<ItemPos> {
	/**
	 * Package-private so ItemPositionsFast can derive its grid bounds from it. This is 25 cells, x
	 * 0–8 and y 1–3, with only y 1–2 at x 0 and x 8.
	 */
	final static ItemPos[] ALL_POS = new ItemPos[] { //
			new ItemPos(0, 1), new ItemPos(0, 2), //
			new ItemPos(1, 1), new ItemPos(1, 2), new ItemPos(1, 3), //
			new ItemPos(2, 1), new ItemPos(2, 2), new ItemPos(2, 3), //
			new ItemPos(3, 1), new ItemPos(3, 2), new ItemPos(3, 3), //
			new ItemPos(4, 1), new ItemPos(4, 2), new ItemPos(4, 3), //
			new ItemPos(5, 1), new ItemPos(5, 2), new ItemPos(5, 3), //
			new ItemPos(6, 1), new ItemPos(6, 2), new ItemPos(6, 3), //
			new ItemPos(7, 1), new ItemPos(7, 2), new ItemPos(7, 3), //
			new ItemPos(8, 1), new ItemPos(8, 2) //
			};//
	/**
	 * These are the (odd x, 2) cells. Recommended is ALL_POS minus these four, i.e. 25 − 4 = 21
	 * cells.
	 */
	final static ItemPos[] DEFAULT_POS = new ItemPos[] { //
			new ItemPos(1, 2), new ItemPos(3, 2), new ItemPos(5, 2), new ItemPos(7, 2) };//

	private static final ItemPositions ALL_POSITIONS         = new ItemPositions(ALL_POS);
	private static final ItemPositions DEFAULT_POSITIONS     = new ItemPositions(DEFAULT_POS);
	/**
	 * Starts as a full copy. The static block below strips the defaults. Field initializers and
	 * that block run in text order, so the block must stay after this line.
	 */
	private static final ItemPositions RECOMMENDED_POSITIONS = new ItemPositions(ALL_POSITIONS);
	/**
	 * Each getter returns a fresh set, so callers can consume positions without touching the
	 * shared sets. The ItemPos objects inside are shared.
	 */
	public static final ItemPositions getAllPositions() { return new ItemPositions(ALL_POSITIONS); }
	public static final ItemPositions getDefaultPositions() { return new ItemPositions(DEFAULT_POSITIONS); }
	public static final ItemPositions getRecommendedPositions() { return new ItemPositions(RECOMMENDED_POSITIONS); }
	static {
		ItemPositions.RECOMMENDED_POSITIONS.remove(ItemPositions.DEFAULT_POSITIONS);
	}

	/**
	 * ItemPos keys hash on x and y. A position must not be changed while it is held here, or
	 * remove and contains can no longer find it.
	 */
	private final HashSet<ItemPos> mItems = new HashSet<>();

	/** Creates a copy of pOriginal structure*/
	public ItemPositions(final ItemPositions pOriginal) {
		if (pOriginal != null) { this.mItems.addAll(pOriginal.mItems); }
	}

	/** Creates a new structure that contains pAvailablePositions*/
	public ItemPositions(final ItemPos... pAvailablePositions) {
		if (pAvailablePositions != null) {
			for (ItemPos itemPos : pAvailablePositions) { this.mItems.add(itemPos); }
		}
	}

	/** Returns true if no available ItemPos is left*/
	public boolean isEmpty() { return this.mItems.isEmpty(); }

	/** Removes a position from the available positions (if present)
	 * @return true if removal was successful*/
	public boolean remove(final ItemPos pRemovePosition) { return this.mItems.remove(pRemovePosition); }

	/** Removes a position from the available positions (if present)
	 * @return true if removal was successful*/
	public boolean remove(final IPositionable pRemovePosition) { return this.mItems.remove(new ItemPos(pRemovePosition.getPosX(), pRemovePosition.getPosY())); }

	/** Removes all available positions contained in pRemovePositions
	 * @return true if removal was successful*/
	public boolean remove(final Iterable<ItemPos> pRemovePositions) {
		boolean done = false;
		for (final ItemPos itemPos : pRemovePositions) {
			// Returns true if at least one position was removed.
			done |= remove(itemPos);
		}
		return done;
	}

	/** Removes all available positions contained in pRemovePositions
	 * @return true if removal was successful*/
	public boolean remove2(final Iterable<IPositionable> pRemovePositions) {
		boolean done = false;
		for (final IPositionable rp : pRemovePositions) {
			done |= remove(rp);
		}
		return done;
	}

	/** Returns a free position or null*/
	public ItemPos getFreePos() {
		// Returns whichever element the HashSet yields first. This is not the array order; use
		// ItemPositionsFast for a fixed order.
		for (final ItemPos itemPos : this.mItems) { return itemPos; }
		return null;
	}

	/** Returns a free position from internal structure and executes removal from internal structure*/
	public ItemPos takeFreePos() {
		final ItemPos freePos = getFreePos();
		if (freePos != null) {
			this.mItems.remove(freePos);
		}
		return freePos;
	}

	@Override
	public Iterator<ItemPos> iterator() {
		return this.mItems.iterator();
	}

}
