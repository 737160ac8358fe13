package jc.lib.gui.layouts.table4;

import java.awt.Component;
import java.awt.Rectangle;

/** a simple struct to carry Constraint Information to a JcTableLayout */
public class JcTL4Constr {

	/**
	 * The size markers are three adjacent float values starting at Integer.MIN_VALUE. They never
	 * match a real fraction and are compared by exact equality.
	 */
	public static float	MIN_SIZE	= Integer.MIN_VALUE;
	public static float	PREF_SIZE	= Math.nextUp(MIN_SIZE);
	public static float	MAX_SIZE	= Math.nextUp(PREF_SIZE);
	/**
	 * A width or height of exactly 1 fills the cell. Other values are fractions of the cell, e.g.
	 * 0.5 of 200 gives 100.
	 */
	public static float	STRETCH_SIZE	= 1f;
	public static float	LEFT_POS	= 0f;
	public static float	TOP_POS		= 0f;
	public static float	RIGHT_POS	= 1f;
	public static float	BOTTOM_POS	= 1f;
	public static float	CENTER_POS	= 0.5f;
	/**
	 * The layout copies constraints for each component, so reusing this shared instance does not
	 * link components together.
	 */
	public static JcTL4Constr	INST			= new JcTL4Constr();
	
	/**
	 * MIN_SIZE = Integer.MIN_VALUE;
	 * PREF_SIZE = Math.nextUp(MIN_SIZE);
	 * MAX_SIZE = Math.nextUp(PREF_SIZE);
	 * STRETCH_SIZE = 1f;
	 * LEFT_POS = 0f;
	 * TOP_POS = 0f;
	 * RIGHT_POS = 1f;
	 * BOTTOM_POS = 1f;
	 * CENTER_POS = 0.5f; not really a size, but for Alignment
	 */
	
	private final Component mComponent;
	private float mWidth, mHeight, mAlignmentX=0, mAlignmentY=0.5f;
	private Rectangle mRectangle = null;
	private int mColSpan = 1;
	private int mRowSpan = 1;

	public JcTL4Constr() {
		this(STRETCH_SIZE, STRETCH_SIZE, CENTER_POS, CENTER_POS , null);
	}

	public JcTL4Constr(final Component pComponent) {
		this(STRETCH_SIZE, STRETCH_SIZE, CENTER_POS, CENTER_POS , pComponent);
	}

	/**
	 * Preferred width and full cell height.
	 */
	public JcTL4Constr(final float pAlignmentX) {
		this(PREF_SIZE, STRETCH_SIZE, pAlignmentX, CENTER_POS , null);
	}

	/**
	 * Preferred size in both directions.
	 */
	public JcTL4Constr(final float pAlignmentX, final float pAlignmentY) {
		this(PREF_SIZE, PREF_SIZE, pAlignmentX, pAlignmentY , null);
	}

	/**
	 * @param pWidth: relative size of the component, or one of the size constants
	 * @param pHeight: relative size of the component, or one of the size constants
	 * @param pAlignmentX: horizontal position: 0 for left alignment, 0.5 for middle alignment, 1 for right alignment
	 * @param pAlignmentY: vertical position: 0 for top alignment, 0.5 for middle alignment, 1 for bottom alignment
	 */
	public JcTL4Constr(final float pWidth, final float pHeight, final float pAlignmentX, final float pAlignmentY) {
		this(pWidth, pHeight, pAlignmentX, pAlignmentY, null);
	}

	/**
	 * Copy Constructor
	 */
	JcTL4Constr(final JcTL4Constr pC, final Component pComponent) {
		this(pC.mWidth, pC.mHeight, pC.mAlignmentX, pC.mAlignmentY, pComponent);
		setColSpan(pC.mColSpan);
		setRowSpan(pC.mRowSpan);
	}
	
	/**
	 * @param pWidth: relative size of the component, or one of the size constants
	 * @param pHeight: relative size of the component, or one of the size constants
	 * @param pAlignmentX: horizontal position: 0 for left alignment, 0.5 for middle alignment, 1 for right alignment
	 * @param pAlignmentY: vertical position: 0 for top alignment, 0.5 for middle alignment, 1 for bottom alignment
	 */
	JcTL4Constr(final float pWidth, final float pHeight, final float pAlignmentX, final float pAlignmentY, final Component pComponent) {
		this.setWidth(pWidth);
		this.setHeight(pHeight);
		this.setAlignmentX(pAlignmentX);
		this.setAlignmentY(pAlignmentY);
		mComponent = pComponent;
	}

	/**
	 * Computes bounds relative to the cell's top-left corner. Without a component the rectangle
	 * becomes null and the layout skips it.
	 */
	public void setParentRectangle(final int pParentWidth, final int pParentHeight) {
		if (mComponent == null) {
			mRectangle = null;
			return;
		}
		int w;
		if (mWidth == MIN_SIZE) {
			w = mComponent.getMinimumSize().width;
		} else if (mWidth == PREF_SIZE) {
			w = mComponent.getPreferredSize().width;
		} else if (mWidth == MAX_SIZE) {
			w = mComponent.getMaximumSize().width;
		} else if (mWidth == STRETCH_SIZE) {
			w = pParentWidth;
		} else {
			w = (int) (mWidth * pParentWidth);
		}

		int h;
		if (mHeight == MIN_SIZE) {
			h = mComponent.getMinimumSize().height;
		} else if (mHeight == PREF_SIZE) {
			h = mComponent.getPreferredSize().height;
		} else if (mHeight == MAX_SIZE) {
			h = mComponent.getMaximumSize().height;
		} else if (mHeight == STRETCH_SIZE) {
			h = pParentHeight;
		} else {
			h = (int) (mHeight * pParentHeight);
		}

		// Leftover space is split by alignment: a 200-wide cell with an 80-wide component at 0.5
		// gives x = 60. A component larger than its cell gets offset 0 and overflows.
		final int widthLeft = (pParentWidth - w);
		final int x = (int) (Math.max(widthLeft, 0) * this.getAlignmentX());

		final int heightLeft = (pParentHeight - h);
		final int y = (int) (Math.max(heightLeft, 0) * this.getAlignmentY());

		mRectangle = new Rectangle(x, y, w, h);
	}

	public Rectangle getRectangle() {
		return mRectangle;
	}

	public Component getComponent() {
		return mComponent;
	}

	public JcTL4Constr setColSpan(final int pColSpan) {
		mColSpan = pColSpan;
		return this;
	}

	public int getColSpan() {
		return mColSpan;
	}

	public JcTL4Constr setRowSpan(final int pRowSpan) {
		mRowSpan = pRowSpan;
		return this;
	}

	public int getRowSpan() {
		return mRowSpan;
	}

	public float getWidth() {
		return mWidth;
	}

	public JcTL4Constr setWidth(final float pWidth) {
		this.mWidth = pWidth;
		return this;
	}

	public float getHeight() {
		return mHeight;
	}

	public JcTL4Constr setHeight(final float pHeight) {
		this.mHeight = pHeight;
		return this;
	}

	public float getAlignmentX() {
		return mAlignmentX;
	}

	/**
	 * @param pAlignmentX horizontal position: 0 for left alignment, 0.5 for middle alignment, 1 for right alignment
	 */
	public JcTL4Constr setAlignmentX(final float pAlignmentX) {
		this.mAlignmentX = pAlignmentX;
		return this;
	}

	public float getAlignmentY() {
		return mAlignmentY;
	}

	/**
	 * @param pAlignmentY vertical position: 0 for top alignment, 0.5 for middle alignment, 1 for bottom alignment
	 */
	public JcTL4Constr setAlignmentY(final float pAlignmentY) {
		this.mAlignmentY = pAlignmentY;
		return this;
	}

}
