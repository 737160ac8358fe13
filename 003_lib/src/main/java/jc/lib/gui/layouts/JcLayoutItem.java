/*
 * Per-component record for a one-axis layout that maps width and height onto a primary (layout)
 * axis and a secondary (cross) axis. createArray takes a snapshot of the minimum and preferred
 * sizes and the alignment once. A layout then sets the assigned prim, sec and secPos, and
 * getWidth/getHeight translate them back. The assigned sizes start at the minimum.
 */
package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Dimension;

import jc.lib.container.collection.array.JcArrayList;

/** Layout record of one component: prim = layout axis, sec = cross axis. */
public class JcLayoutItem {

	/**
	 * pVertical applies to every item, so they all share one axis mapping.
	 */
	public static JcArrayList<JcLayoutItem> createArray(final Component[] pComponents, final boolean pVertical) {
		final JcLayoutItem[] items = new JcLayoutItem[pComponents.length];
		for (int i = 0; i < pComponents.length; i++) {
			items[i] = new JcLayoutItem(pComponents[i], pVertical);
		}
		return new JcArrayList<>(items);
	}

	private final Component	mComponent;
	private final boolean	mVertical;
	private final int		mMinPrim;
	private final int		mMinSec;
	private final int		mPrefPrim;
	private final int		mPrefSec;
	private final float		mSecAlign;

	private int				mPrim;
	private int				mSec;
	private int				mSecPos;

	private JcLayoutItem(final Component pComponent, final boolean pVertical) {
		mComponent = pComponent;
		mVertical = pVertical;
		final Dimension min = pComponent.getMinimumSize();
		final Dimension pref = pComponent.getPreferredSize();
		mMinPrim = pVertical ? min.height : min.width;
		mMinSec = pVertical ? min.width : min.height;
		mPrefPrim = pVertical ? pref.height : pref.width;
		mPrefSec = pVertical ? pref.width : pref.height;
		// Cross-axis alignment: X alignment for a vertical layout, Y alignment for a horizontal
		// one.
		mSecAlign = pVertical ? pComponent.getAlignmentX() : pComponent.getAlignmentY();
		// Starting at the minimum means an item not yet laid out reports its minimum size.
		mPrim = mMinPrim;
		mSec = mMinSec;
	}

	public Component getComponent() {
		return mComponent;
	}

	public int getMinPrim() {
		return mMinPrim;
	}
	public int getMinSec() {
		return mMinSec;
	}
	public int getPrefSec() {
		return mPrefSec;
	}
	/** additional size the component prefers over its minimum on the layout axis */
	public int getOverPrefPrim() {
		// Clamped at 0 when the preferred size is below the minimum; for example, min 50 and pref
		// 30 give 0.
		return Math.max(0, mPrefPrim - mMinPrim);
	}
	/** additional size the component prefers over its minimum on the cross axis */
	public int getOverPrefSec() {
		return Math.max(0, mPrefSec - mMinSec);
	}
	public float getSecAlign() {
		return mSecAlign;
	}

	public int getPrim() {
		return mPrim;
	}
	public void setPrim(final int pPrim) {
		mPrim = pPrim;
	}
	public int getSec() {
		return mSec;
	}
	public void setSec(final int pSec) {
		mSec = pSec;
	}
	public int getSecPos() {
		return mSecPos;
	}
	public void setSecPos(final int pSecPos) {
		mSecPos = pSecPos;
	}

	public int getWidth() {
		// In a vertical layout the width is the cross-axis size.
		return mVertical ? mSec : mPrim;
	}
	public int getHeight() {
		return mVertical ? mPrim : mSec;
	}
}
