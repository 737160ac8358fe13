/*
 * Places components in a grid whose columns and rows are either fixed pixel sizes (zero or
 * negative spec values) or weights that share the space left over. Each added component gets its
 * own copy of a JcTL4Constr holding its sizing, alignment and spans. checkInitComponentArray
 * assigns the constraints to cells in add order, row by row, skipping cells already covered by an
 * earlier span. checkRecalcLayout runs when the component or size flag is set: it computes the
 * line sizes and then each constraint's rectangle inside its spanned cells. layoutContainer
 * offsets those rectangles by the line positions, the insets and the cell spacing. The minimum,
 * preferred and maximum sizes are all the same computed size.
 */
package jc.lib.gui.layouts.table4;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;

import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedException;

public class JcTableLayout4 implements LayoutManager2 {
	
	
	/**
	 * Kept in add order; checkInitComponentArray reads this list by index to fill the cells.
	 */
	private final ArrayList<JcTL4Constr> mConstraints = new ArrayList<JcTL4Constr>();
	private final VirtualLine[] mColumns, mRows;
	private final int mCellSpacing;
	
	/**
	 * Set by add and remove, this flag forces the cell array to be rebuilt; mIsSizeChanged is set
	 * by invalidateLayout and by every size query, and it forces the sizes to be computed again.
	 */
	private boolean		mIsComponentsChanged	= true;
	private boolean		mIsSizeChanged			= true;
	private int 		mNeededWidth			= 0;
	private int 		mNeededHeight			= 0;
	/**
	 * Indexed [row][column]; a spanning constraint fills several cells with the same object.
	 */
	private JcTL4Constr[][]	mComponentArray			= null;

	/**
	 * @param pColumns: relative or absolute width values for the columns: use negative numbers to create absolute width values for the columns!
	 * @param pRows: relative or absolute height values for the rows: use negative numbers to create absolute height values for the rows!
	 */
	public JcTableLayout4(final float[] pColumns, final float[] pRows, final int pCellSpacing) {
		// Example: {-50, 0.99f, -50} gives two fixed 50-pixel columns with one weighted column
		// between them.
		mColumns = VirtualLine.createLines(pColumns, VirtualLine.JcELayoutDirection.X);	
		mRows = VirtualLine.createLines(pRows, VirtualLine.JcELayoutDirection.Y);
		mCellSpacing = pCellSpacing;
	}
	
	@Override
	public void addLayoutComponent(final String pName, final Component pComp) {
		throw new JcXNotImplementedException("addLayoutComponent(final String pName, final Component pComp)");
	}

	@Override
	public void addLayoutComponent(final Component pComponent, final Object pConstraints) {
		if (pConstraints != null && !(pConstraints instanceof JcTL4Constr)) {
			throw new IllegalArgumentException("Constraint is not of type " + JcTL4Constr.class);
		}
		// A null constraint becomes the default stretched, centered one; the copy binds the
		// component and keeps one constraint object passed to several add calls from sharing its
		// rectangle.
		final JcTL4Constr tempContraints = (pConstraints != null) ? (JcTL4Constr)pConstraints : new JcTL4Constr();
		final JcTL4Constr constraints = new JcTL4Constr(tempContraints, pComponent);
		mConstraints.add(constraints);
		mIsComponentsChanged = true;
	}

	@Override
	public void removeLayoutComponent(final Component pComp) {
		// Matches by identity and removes only the first constraint that holds the component.
		JcTL4Constr constraint = null;
		for (final JcTL4Constr c : mConstraints) {
			if (pComp == c.getComponent()) {
				constraint = c;
				break;
			}
		}
		if (constraint != null) {
			final boolean res = mConstraints.remove(constraint);
			if (res)
				mIsComponentsChanged = true;
		}
	}
	
	@Override
	public Dimension minimumLayoutSize(final Container pParent) {
		return calcLayoutSize(pParent);
	}

	@Override
	public Dimension preferredLayoutSize(final Container pParent) {
		return calcLayoutSize(pParent);
	}

	@Override
	public Dimension maximumLayoutSize(final Container pParent) {
		return calcLayoutSize(pParent);
	}
	private Dimension calcLayoutSize(final Container pParent) {
		// Setting the flag makes every size query recompute from the parent's current size.
		mIsSizeChanged = true;
		checkRecalcLayout(pParent);
		return new Dimension(mNeededWidth, mNeededHeight);
	}

	@Override
	public float getLayoutAlignmentX(final Container pTarget) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(final Container pTarget) {
		return 0.5f;
	}
	
	@Override
	public void invalidateLayout(final Container pTarget) {
		mIsSizeChanged = true;
	}
	
	@Override
	public void layoutContainer(final Container pParent) {
		checkRecalcLayout(pParent);

		final Insets insets = pParent.getInsets();
		int drawX;
		int drawY = 0 + insets.top + mCellSpacing;

		int colWidth, rowHeight;
		final HashSet<JcTL4Constr> done = new HashSet<JcTL4Constr>();
		for (int y = 0; y < mRows.length; y++) {
			drawX = 0 + insets.left+ mCellSpacing;
			rowHeight = mRows[y].getCalculatedSize();
			for (int x = 0; x < mColumns.length; x++) {
				colWidth = mColumns[x].getCalculatedSize();
				final JcTL4Constr constr = mComponentArray[y][x];
				if (constr == null)
					continue;
				final Component comp = constr.getComponent();
				if (comp == null)
					continue;
				final Rectangle rect = constr.getRectangle();
				// A spanning constraint shows up in several cells, so it is placed only at the
				// first cell reached, which is its top-left cell.
				if (rect != null && !done.contains(constr)) {
					comp.setBounds(drawX + rect.x, drawY + rect.y, rect.width, rect.height);
					done.add(constr);
				}
				drawX += colWidth + mCellSpacing;
			}
			drawY += rowHeight + mCellSpacing;
		}
	}

	private void checkInitComponentArray(final Container pParent) {
		if (!mIsComponentsChanged) return;
		// The spans must tile the grid exactly. Example: 3 columns by 4 rows is 12 cells, and the
		// spans 1 + 2 + 4 + 1 + 2 + 1 + 1 also add up to 12.
		int usedCellCounter = 0;
		for (final JcTL4Constr constr: mConstraints) {
			usedCellCounter += constr.getColSpan() * constr.getRowSpan();
		}
		if (usedCellCounter != mRows.length * mColumns.length) {
			throw new JcXImplementationError("Grid size of '" + pParent.getName() + "' is " + (mRows.length * mColumns.length) + " but " + usedCellCounter + " cells are used!");
		}

		//preinit and preparse
		mComponentArray = new JcTL4Constr[mRows.length][mColumns.length];
		int mListIndex = -1;
		for (int y = 0; y < mRows.length; y++) {
			for (int x = 0; x < mColumns.length; x++) {
				// Cells already filled by an earlier span are skipped, so each next constraint
				// lands in the first free cell in row-major order.
				if (mComponentArray[y][x] != null) {
					continue;
				}
				mListIndex++;
				final JcTL4Constr c = getConstraintAt(mListIndex);
				for (int yi = 0; yi < c.getRowSpan(); yi++) {
					for (int xi = 0; xi < c.getColSpan(); xi++) {
						mComponentArray[y + yi][x + xi] = c;
					}
				}
				// Only constraints that span a single line add their component's minimum size to
				// that line.
				if (c.getColSpan() == 1) {
					mColumns[x].addWholeConstraint(c);
				}
				if (c.getRowSpan() == 1) {
					mRows[y].addWholeConstraint(c);
				}
			}
		}
		mIsComponentsChanged = false;
	}

	private void checkRecalcLayout(final Container pParent) {
		if (!mIsComponentsChanged && !mIsSizeChanged)
			return;
		checkInitComponentArray(pParent);
		final Insets insets = pParent.getInsets();
		
		//calc the next absolute values
		final int innerWidth = pParent.getWidth()  - insets.left - insets.right;
		final int innerHeight= pParent.getHeight() - insets.top  - insets.bottom;
		
		// The needed size counts the fixed sizes, the minimum sizes of the weighted lines and the
		// spacing, but not the leftover that the weights share.
		mNeededWidth  = (insets.left + calcLineSizes(innerWidth , mColumns, mCellSpacing) + insets.right );
		mNeededHeight = (insets.top  + calcLineSizes(innerHeight, mRows	  , mCellSpacing) + insets.bottom);

		final HashSet<JcTL4Constr> done = new HashSet<JcTL4Constr>();
		int colSpanSize, rowSpanSize;
		JcTL4Constr constraint;
		for (int y = 0; y < mRows.length; y++) {
			for (int x = 0; x < mColumns.length; x++) {
				constraint = mComponentArray[y][x];
				if (constraint == null || done.contains(constraint)) continue;
				// The rectangle is sized to the sum of the spanned lines' sizes; the spacing
				// between those lines is not included.
				colSpanSize = getLineSpanSize(x, constraint.getColSpan(), mColumns);
				rowSpanSize = getLineSpanSize(y, constraint.getRowSpan(), mRows);
				
				constraint.setParentRectangle(colSpanSize, rowSpanSize);
				done.add(constraint);
			}
		}
		mIsSizeChanged = false;
	}
	
	/**
	 * From the inner space, subtracts each fixed size, each weighted line's minimum size and one
	 * spacing per line, plus one more spacing. The remainder is split among the weighted lines by
	 * weight, and each line's minimum is added back. Example: inner 300, columns {-50, 0.99f,
	 * -50}, spacing 0 and a minimum m in the middle column leave 200 - m, so the middle column is
	 * 200 and the method returns 100 + m. With no weighted lines, nothing is divided. A remainder
	 * below zero shrinks the weighted lines.
	 */
	private static int calcLineSizes(final int pInnerSpace, final VirtualLine[] pLines, final int pCellSpacing) {
		int spaceLeft = pInnerSpace;
		float relativeNeeds = 0;
		for (final VirtualLine l: pLines) {
			if (l.isAbsolute()) {
				spaceLeft -= l.getAbsoluteSize();
			} else {
				spaceLeft -= l.getMinSize();
				relativeNeeds += l.getScaling();
			}
			spaceLeft -= pCellSpacing;
		}
		spaceLeft -= pCellSpacing;
		for (final VirtualLine l: pLines) {
			if (l.isRelative()) {
				// calculate the % of the space given the needs in the weight of the column
				l.setCalculatedSize((int) ((float)spaceLeft * l.getScaling() / relativeNeeds));
			}
		}
		return pInnerSpace - spaceLeft;
	}

	private static int getLineSpanSize(final int pIndex, final int pLineSpan, final VirtualLine[] pLines) {
		int ret = 0;
		int realSize;
		for (int i = pIndex; i < pIndex+ pLineSpan; i++) {
			if(i < 0 || pLines.length <= pIndex) continue;
			realSize = pLines[i].getCalculatedSize();
			ret += realSize;
		}
		return ret;
	}

	private JcTL4Constr getConstraintAt(final int pIndex) {
		if (pIndex >= mConstraints.size())
			return null;
		return mConstraints.get(pIndex);
	}

}
