/*
 * Lays out a panel's children as a fixed grid of pixel column widths and row heights, filling the
 * cells row by row in the order the components were added. A resize listener calls
 * jcPanel_Resized, which first places the first row from the width array and the first column from
 * the height array. It then copies those positions into every other cell and records the total
 * size plus insets. pack applies that size as the minimum, preferred, maximum and actual size.
 */
package jc.lib.gui.layouts.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.LinkedList;

import jc.lib.gui.layouts.JcELayout;
import jc.lib.gui.panel.JcCPanel;

public class JcFixedTableLayout extends JcCPanel {

	private static final long		serialVersionUID	= -1526701551794369247L;
	/**
	 * Holds the non-null children in the order they were added; index c + r * mCols is the cell at
	 * row r, column c, so at least mCols * mRows children must be added before a resize.
	 */
	private final LinkedList<Component>	mComponents			= new LinkedList<Component>();
	private final int				mWidths[];
	private final int				mHeights[];
	private final int				mCols;
	private final int				mRows;
	/**
	 * The Insets object obtained at construction is the one used by every later layout.
	 */
	private final Insets			mPaintArea;
	/**
	 * Null until the first layout; pack runs a layout itself when either value is still null.
	 */
	private Integer					mPackWidth			= null;
	private Integer					mPackHeight			= null;
	private boolean					mAutoPack;


	public JcFixedTableLayout(int pWidths[], int pHeights[]) {
		super(null, JcELayout.NULL);
		
		super.addComponentListener(new ComponentListener() {
			@Override public void componentShown(ComponentEvent pE) {
			}
			@Override public void componentResized(ComponentEvent pE) {
				jcPanel_Resized();
			}
			@Override public void componentMoved(ComponentEvent pE) {
			}
			@Override public void componentHidden(ComponentEvent pE) {
			}
		});
		
		
		mWidths = pWidths;
		mHeights = pHeights;
		mCols = mWidths.length;
		mRows = mHeights.length;
		mPaintArea = getInsets();
	}

	public void setAutoPack(boolean pAutoPack) {
		mAutoPack = pAutoPack;
	}

	public void pack() {
		if (mPackWidth == null || mPackHeight == null) {
			jcPanel_Resized();
		}
		final Dimension d = new Dimension(mPackWidth.intValue(), mPackHeight.intValue());
		this.setMinimumSize(d);
		this.setPreferredSize(d);
		this.setMaximumSize(d);
		this.setSize(d);
		this.validateWindow();
	}

	@Override
	public Component add(final Component pComp) {
		if (pComp != null)
			mComponents.add(pComp);
		return super.add(pComp);
	}

	@Override
	protected void jcPanel_Resized() {
		int r, c, x = mPaintArea.left, y = mPaintArea.top;
		Component comp;

		// Example: with widths {50, 30} and a left inset of 0, the first-row cells get x = 0 and x
		// = 50, and x ends at 80.
		for (c = 0; c < mCols; ++c) {
			comp = mComponents.get(c);
			comp.setBounds(x, comp.getY(), mWidths[c], comp.getHeight());
			x += mWidths[c];
		}
		for (r = 0; r < mRows; ++r) {
			comp = mComponents.get(r * mCols);
			comp.setBounds(comp.getX(), y, comp.getWidth(), mHeights[r]);
			y += mHeights[r];
		}

		// Each cell takes x and width from the first-row cell of its column, and y and height from
		// the first-column cell of its row.
		for (r = 0; r < mRows; ++r) {
			for (c = 0; c < mCols; ++c) {
				Component comp1 = mComponents.get(c);
				Component comp2 = mComponents.get(r * mCols);

				comp = mComponents.get(c + r * mCols);

				comp.setBounds(comp1.getX(), comp2.getY(), comp1.getWidth(), comp2.getHeight());
			}
		}

		// The right and bottom insets are added to the end positions of the last column and row.
		mPackWidth = new Integer(x + mPaintArea.right);
		mPackHeight = new Integer(y + mPaintArea.bottom);

		// With auto pack on, each layout also fixes the panel's size to the computed grid size.
		if (mAutoPack) {
			pack();
		}

	}

}
