/*
 * A mutable grid coordinate with value equality, plus static helpers that pick the first
 * unoccupied coordinate from an ordered candidate array. Occupancy comes either from scanning a
 * container's children or from a set of occupied positions. The candidate array's order decides
 * which slot is preferred.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionableContainer;

import java.util.HashSet;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;

/**
 * x and y are public and mutable, so do not change them while an instance sits in a HashSet, or
 * lookups stop finding it.
 */
public class ItemPos {

	public int x;
	public int y;

	public ItemPos(final int pX, final int pY) {
		this.x = pX;
		this.y = pY;
	}

	@Override
	public boolean equals(final Object pObj) {
		if (pObj instanceof ItemPos) {
			final ItemPos pt = (ItemPos) pObj;
			// Equality is purely by coordinates, so separately created instances with the same x/y
			// match in HashSet lookups.
			if (this.x == pt.x && this.y == pt.y) { return true; }
			return false;
		}
		// For any non-ItemPos argument, including null, this falls back to identity and yields
		// false.
		return super.equals(pObj);
	}

	@Override
	public int hashCode() {
		// Different points can share a hash, e.g. (10,0) and (0,1) both give 10; equals still
		// tells them apart. Within the candidate arrays (x 0..8, y 1..3) every hash is distinct.
		return this.x + (10 * this.y);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("[").append(this.x).append("/").append(this.y).append("]").toString();
	}

	/**applies position on pItem*/
	public void applyTo(final IPositionable pItem) {
		pItem.setPosX(this.x);
		pItem.setPosY(this.y);
	}

	/** All available positions*/
	public static final ItemPos[]	AVAILABLE_POSITIONS		= new ItemPos[] { //
			new ItemPos(0, 1), new ItemPos(0, 2), //
			new ItemPos(1, 1), new ItemPos(1, 2), new ItemPos(1, 3), //
			new ItemPos(2, 1), new ItemPos(2, 2), new ItemPos(2, 3), //
			new ItemPos(3, 1), new ItemPos(3, 2), new ItemPos(3, 3), //
			new ItemPos(4, 1), new ItemPos(4, 2), new ItemPos(4, 3), //
			new ItemPos(5, 1), new ItemPos(5, 2), new ItemPos(5, 3), //
			new ItemPos(6, 1), new ItemPos(6, 2), new ItemPos(6, 3), //
			new ItemPos(7, 1), new ItemPos(7, 2), new ItemPos(7, 3), //
			new ItemPos(8, 1), new ItemPos(8, 2) //
			};
	/** Recommended positions*/
	public static final ItemPos[]	RECOMMENDED_POSITIONS	= new ItemPos[] { //
			new ItemPos(0, 1), new ItemPos(0, 2), //
			new ItemPos(1, 1), new ItemPos(1, 3), //
			new ItemPos(2, 1), new ItemPos(2, 2), new ItemPos(2, 3), //
			new ItemPos(3, 1), new ItemPos(3, 3), //
			new ItemPos(4, 1), new ItemPos(4, 2), new ItemPos(4, 3), //
			new ItemPos(5, 1), new ItemPos(5, 3), //
			new ItemPos(6, 1), new ItemPos(6, 2), new ItemPos(6, 3), //
			new ItemPos(7, 1), new ItemPos(7, 3), //
			new ItemPos(8, 1), new ItemPos(8, 2) //
			};

	/** Returns the first free Position in the Array */
	public static ItemPos getFreePos(final IPositionableContainer pContainer, final ItemPos[] pCheckInArray) throws JcXClientSideException {
		// Scans candidates in array order, so the earliest free entry wins; each check rescans all
		// children.
		for (final ItemPos pos : pCheckInArray) {
			if (ItemPos.isPosFree(pContainer, pos)) { return pos; }
		}
		// Unlike the HashSet overload, a full container raises an exception instead of returning
		// null.
		throw new JcXClientSideException("There is nor more space left in [" + pContainer + "]!");
	}

	/** Checks if pPos is free (not occupied) in pContainer*/
	public static boolean isPosFree(final IPositionableContainer pContainer, final ItemPos pPos) {
		// A null container counts as empty, so every position is free.
		if (pContainer == null) { return true; }

		for (final IPositionable b : pContainer.getPositionableChildren()) {
			if (b.getPosX() == pPos.x && b.getPosY() == pPos.y) { return false; }
		}
		return true;
	}
	
	/**
	 * Returns null when every candidate is in pOccupied; membership relies on equals/hashCode
	 * above.
	 */
	public static ItemPos getFreePos(final HashSet<ItemPos> pOccupied, final ItemPos[] pCheckInArray) {
		for (ItemPos testPos : pCheckInArray) { if (!pOccupied.contains(testPos)) { return testPos; }}
		return null;
	}
}
