/*
 * Builds Swing spacer and box components and offers static sizing helpers for layout code. A
 * JcULayout instance takes one EMode: XBox and YBox install a BoxLayout on the component itself
 * and report sizes from it plus insets. XGlue and YGlue report an inset-only minimum and a
 * preferred size that is maximal along one axis. STRUT pins minimum, preferred and maximum to one
 * size. addGlue and addStrut add a child for the box's axis, so they only act in box modes. The
 * static part sums child sizes along an axis, compares sizes per orientation, recognises
 * Box.Filler glue and adds insets with overflow clamping for layout managers such as JcXLayout.
 */
package jc.lib.gui.layouts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.border.LineBorder;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public class JcULayout extends JComponent {

	private static final long serialVersionUID = 8282725066557300346L;

	/**
	 * A single anonymous Component instance, so any check against it can only be by reference
	 * identity.
	 */
	public static final Component	NEWLINE	= new Component() {
												private static final long serialVersionUID = 5361816704733830196L;
											};

	/**
	 * Short.MAX_VALUE (32767) is also the extent Box glue uses, which is what lets getBoxGlueType
	 * match Box.Filler maxima against MAX_WIDTH_DIM and MAX_HEIGHT_DIM.
	 */
	public static final int			MAX				= Short.MAX_VALUE;
	public static final int			MAX_WIDTH		= MAX;

	public static final int			MAX_HEIGHT		= MAX;
	public static final Dimension	MAX_DIM			= new Dimension(MAX_WIDTH, MAX_HEIGHT);
	public static final Dimension	MAX_TEXT_SIZE	= new Dimension(MAX, 20);

	public static enum EMode {
		$UNDEFINED$, XBox, YBox, XGlue, YGlue, STRUT;
	}

	public static JcULayout xbox() {
		final JcULayout ret = new JcULayout(EMode.XBox);
		return ret;
	}

	public static JcULayout xbox(final boolean pB) {
		final JcULayout ret = xbox();
		ret.setBorder(new LineBorder(Color.CYAN));
		return ret;
	}

	public static JcULayout ybox() {
		final JcULayout ret = new JcULayout(EMode.YBox);
		return ret;
	}

	public static JComponent xglue() {
		return new JcULayout(EMode.XGlue);
	}

	public static JComponent yglue() {
		return new JcULayout(EMode.YGlue);
	}

	/**
	 * The strut is fixed in both axes, and the zero cross size keeps it from claiming space across
	 * the box.
	 */
	public static JcULayout xstrut(final int pWidth) {
		return new JcULayout(pWidth, 0);
	}

	public static JcULayout ystrut(final int pHeight) {
		return new JcULayout(0, pHeight);
	}

	/**
	 * With a null colour no border is set, so the spacer is invisible.
	 */
	public static JcULayout spacer(final int pWidth, final int pHeight, final Color pBorderColor) {
		final JcULayout ret = new JcULayout(pWidth, pHeight);
		if (pBorderColor != null) {
			ret.setBorder(new LineBorder(pBorderColor));
		}
		return ret;
	}

	public static JcULayout spacer(final int pWidth, final int pHeight) {
		return spacer(pWidth, pHeight, null);
	}

	/**
	 * A null colour falls back to red.
	 */
	public static void setBorder(final JComponent pComp, final Color pColor) {
		pComp.setBorder(new LineBorder(pColor != null ? pColor : Color.RED));
	}

	public static void setBorder(final JComponent pComp) {
		setBorder(pComp, null);
	}

	public static Dimension dim(final int pWidth, final int pHeight) {
		return new Dimension(pWidth, pHeight);
	}

	public static void setMaxPrefWidth(final JComponent pComponent) {
		setPrefWidth(pComponent, MAX_WIDTH);
	}

	/**
	 * Keeps the current preferred height, which is read once and then frozen into a fixed
	 * preferred size.
	 */
	public static void setPrefWidth(final JComponent pComponent, final int pPrefWidth) {
		pComponent.setPreferredSize(new Dimension(pPrefWidth, pComponent.getPreferredSize().height));
	}

	public static void setMaxPrefWidth(final JComponent pComponent, final int pHeight) {
		pComponent.setPreferredSize(new Dimension(MAX_WIDTH, pHeight));
	}

	/**
	 * Adds insets to an accumulated content size, and a null Insets leaves the values unchanged;
	 * for example, 100x40 with insets of 2 on every side gives 104x44.
	 */
	public static Dimension addContainerInsets(final Container pContainer, final int pAccWidth, final int pAccHeight) {
		int w = pAccWidth;
		int h = pAccHeight;
		final Insets ins = pContainer.getInsets();
		if (ins != null) {
			w += (ins.left + ins.right);
			h += (ins.top + ins.bottom);
		}
		return new Dimension(w, h);
	}

	/**
	 * Height inside the insets; it can go negative if the insets exceed the current height.
	 */
	public static int getContainerInnerHeight(final Container pContainer) {
		final Insets ins = pContainer.getInsets();
		if (ins != null)
			return pContainer.getHeight() - ins.top - ins.bottom;
		return pContainer.getHeight();
	}

	public static int getContainerInnerWidth(final Container pContainer) {
		final Insets ins = pContainer.getInsets();
		if (ins != null)
			return pContainer.getWidth() - ins.left - ins.right;
		return pContainer.getWidth();
	}

	public static void setLayout(final Container pContainer, final JcELayout pLayout) {
		final LayoutManager2 l = JcELayout.getLayout(pLayout, pContainer);
		pContainer.setLayout(l);
	}

	/**
	 * Strut mode: with all three sizes equal, a BoxLayout parent can neither stretch nor shrink
	 * it.
	 */
	public JcULayout(final int pWidth, final int pHeight) {
		mMode = EMode.STRUT;
		setAllSizes(pWidth, pHeight);
	}

	public JcULayout(final EMode pMode, final Container pTarget) {
		setLayout(pMode, pTarget);
	}

	public JcULayout(final EMode pMode) {
		setLayout(pMode, this);
	}

	private EMode mMode;

	/**
	 * Stores the mode first because every size getter switches on mMode. Only box modes get a
	 * BoxLayout, built for this component, and every mode is non-opaque so the parent's background
	 * shows through.
	 */
	private void setLayout(final EMode pMode, final Container pTarget) {
		mMode = pMode;
		setOpaque(false);
		switch (pMode) {
		case XGlue:
			break;
		case YGlue:
			break;
		case STRUT:
			break;
		case $UNDEFINED$:
			break;
		case XBox:
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			break;
		case YBox:
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			break;
		default:
			break;
		}
	}

	/**
	 * In any mode other than XBox or YBox, both addGlue and addStrut do nothing.
	 */
	public void addGlue() {
		if (mMode == EMode.XBox) {
			add(JcULayout.xglue());
		} else if (mMode == EMode.YBox) {
			add(JcULayout.yglue());
		}
	}

	public void addStrut(final int pSize) {
		if (mMode == EMode.XBox) {
			add(JcULayout.xstrut(pSize));
		} else if (mMode == EMode.YBox) {
			add(JcULayout.ystrut(pSize));
		}
	}

	public void setMinPrefSize(final Dimension pSize) {
		setMinimumSize(pSize);
		setPreferredSize(pSize);
	}

	public void setMinPrefSize(final int pWidth, final int pHeight) {
		setMinPrefSize(new Dimension(pWidth, pHeight));
	}

	/**
	 * Setting all three sizes to one value is what makes the component rigid inside a BoxLayout.
	 */
	public void setAllSizes(final int pWidth, final int pHeight) {
		final Dimension d = new Dimension(pWidth, pHeight);
		setMinimumSize(d);
		setPreferredSize(d);
		setMaximumSize(d);
	}

	/**
	 * Glue can shrink down to its insets. Box modes ask the installed BoxLayout and add this
	 * component's insets to its answer. Strut and undefined defer to JComponent, which returns the
	 * size stored by setAllSizes.
	 */
	@Override
	public Dimension getMinimumSize() {
		final Insets ins = getInsets();
		final int insW = ins.left + ins.right;
		final int insH = ins.top + ins.bottom;
		Dimension tmp;
		switch (mMode) {
		case XGlue:
			return new Dimension(insW, insH);
		case YGlue:
			return new Dimension(insW, insH);
		case STRUT:
			return super.getMinimumSize();
		case $UNDEFINED$:
			return super.getMinimumSize();
		case XBox:
			tmp = getLayout().minimumLayoutSize(this);
			return new Dimension(tmp.width + insW, tmp.height + insH);
		case YBox:
			tmp = getLayout().minimumLayoutSize(this);
			return new Dimension(tmp.width + insW, tmp.height + insH);
		default:
			return super.getMinimumSize();
		}
	}

	/**
	 * Glue asks for the full MAX extent along its own axis and zero across it, so an XGlue reports
	 * 32767x0 and a box hands it the leftover width.
	 */
	@Override
	public Dimension getPreferredSize() {

		final Insets ins = getInsets();
		final int insW = ins.left + ins.right;
		final int insH = ins.top + ins.bottom;

		Dimension tmp;
		switch (mMode) {
		case XGlue:
			return new Dimension(MAX_WIDTH, 0);
		case YGlue:
			return new Dimension(0, MAX_HEIGHT);
		case STRUT:
			return super.getPreferredSize();
		case $UNDEFINED$:
			return super.getPreferredSize();
		case XBox:
			tmp = getLayout().preferredLayoutSize(this);
			return new Dimension(tmp.width + insW, tmp.height + insH);
		case YBox:
			tmp = getLayout().preferredLayoutSize(this);
			return new Dimension(tmp.width + insW, tmp.height + insH);
		default:
			return super.getPreferredSize();
		}
	}

	/**
	 * All modes fall through to JComponent's maximum.
	 */
	@Override
	public Dimension getMaximumSize() {
		switch (mMode) {
		case XGlue:
		case YGlue:
		default:
			return super.getMaximumSize();
		}
	}

	@Override
	public String toString() {
		return "<" + mMode.name() + ">";
	}

	public static enum ESizeMode {
		MIN, PREF, MAXI
	}

	public static enum EOrientation {
		X, Y, BOTH
	}

	/**
	 * X lays components side by side, so widths add up and height is the tallest: 30x10 and 50x20
	 * give 80x20. Y stacks them, adding heights and keeping the widest width.
	 */
	public static Dimension getComponentsSize(final Container pParent, final ESizeMode pSizeMode, final EOrientation pOrientation) {
		int height = 0;
		int width = 0;
		final Dimension ret;
		switch (pOrientation) {
		case BOTH:
			break;
		case X:
			for (final Component c : pParent.getComponents()) {
				final Dimension dim = getComponentDim(c, pSizeMode);
				width += dim.width;
				height = Math.max(height, dim.height);
			}
			break;
		case Y:
			for (final Component c : pParent.getComponents()) {
				final Dimension dim = getComponentDim(c, pSizeMode);
				width = Math.max(width, dim.width);
				height += dim.height;

			}
			break;
		default:
			throw new JcXNotImplementedCaseException(pOrientation);
		}
		ret = new Dimension(width, height);
		return ret;
	}

	public static Dimension getMinimumComponentsSize(final Container pParent, final EOrientation pOrientation) {
		return getComponentsSize(pParent, ESizeMode.MIN, pOrientation);
	}

	public static Dimension getPreferredComponentsSize(final Container pParent, final EOrientation pOrientation) {
		return getComponentsSize(pParent, ESizeMode.PREF, pOrientation);
	}

	public static Dimension getMaximumComponentsSize(final Container pParent, final EOrientation pOrientation) {
		return getComponentsSize(pParent, ESizeMode.MAXI, pOrientation);
	}

	/**
	 * Equal sizes never count as bigger. X and Y compare one axis strictly, while BOTH needs both
	 * axes at least as large: for 10x5 against 10x4, BOTH gives true and X gives false.
	 */
	public static boolean wantsBigger(final Dimension pDim, final Dimension pThan, final EOrientation pOrientation) {
		if (pDim.width == pThan.width && pDim.height == pThan.height)
			return false;
		if (pOrientation == EOrientation.BOTH && pDim.width >= pThan.width && pDim.height >= pThan.height)
			return true;
		if (pOrientation == EOrientation.X && pDim.width > pThan.width)
			return true;
		if (pOrientation == EOrientation.Y && pDim.height > pThan.height)
			return true;
		return false;
	}

	public static boolean isBoxGlue(final Component pComponent) {
		final EBoxGlueType type = getBoxGlueType(pComponent);
		switch (type) {
		case NONE:
			return false;
		case X:
			return true;
		case Y:
			return true;
		default:
			throw new RuntimeException("Cant get here!");
		}
	}

	public static enum EBoxGlueType {
		NONE, X, Y
	}

	public static final Dimension	ZERO_DIM		= new Dimension(0, 0);
	public static final Dimension	MAX_WIDTH_DIM	= new Dimension(MAX_WIDTH, 0);
	public static final Dimension	MAX_HEIGHT_DIM	= new Dimension(0, MAX_HEIGHT);

	/**
	 * Matches the fillers made by Box.createHorizontalGlue and Box.createVerticalGlue, which have
	 * zero minimum and preferred sizes and a maximum of MAX along exactly one axis. A
	 * Box.createGlue filler is maximal in both axes, and a rigid area has a fixed maximum, so both
	 * give NONE.
	 */
	public static EBoxGlueType getBoxGlueType(final Component pComponent) {
		if (!(pComponent instanceof Box.Filler))
			return EBoxGlueType.NONE;
		if (!pComponent.getMinimumSize().equals(ZERO_DIM))
			return EBoxGlueType.NONE;
		if (!pComponent.getPreferredSize().equals(ZERO_DIM))
			return EBoxGlueType.NONE;

		final Dimension max = pComponent.getMaximumSize();
		if (max.equals(MAX_WIDTH_DIM))
			return EBoxGlueType.X;
		if (max.equals(MAX_HEIGHT_DIM))
			return EBoxGlueType.Y;
		return EBoxGlueType.NONE;
	}

	/**
	 *
	 * @param pComponent
	 * @return The components PREFERRED size but takes filler components-glue in consideration - normally in a boxlayout
	 */
	public static Dimension getRealPrefSize(final Component pComponent) {
		// Glue reports a zero preferred size, so this substitutes MAX along its axis to reflect
		// that it takes the remaining space.
		final EBoxGlueType type = getBoxGlueType(pComponent);
		switch (type) {
		case NONE:
			return pComponent.getPreferredSize();
		case X:
			return MAX_WIDTH_DIM;
		case Y:
			return MAX_HEIGHT_DIM;
		default:
			throw new RuntimeException("Cant get here!");
		}
	}

	/**
	 * Picks the size getter for the mode, so one summing loop serves minimum, preferred and
	 * maximum.
	 */
	private static Dimension getComponentDim(final Component pComponent, final ESizeMode pSizeMode) {
		switch (pSizeMode) {
		case MIN:
			return pComponent.getMinimumSize();
		case PREF:
			return pComponent.getPreferredSize();
		case MAXI:
			return pComponent.getMaximumSize();
		default:
			throw new RuntimeException("Cant reach");
		}
	}

	/**
	 * Adds the target's insets in long arithmetic and clamps the result, so a width already at
	 * Integer.MAX_VALUE plus 4 of insets stays Integer.MAX_VALUE and does not wrap negative.
	 */
	protected static Dimension createInsetDimension(final Container pTarget, final int pWidth, final int pHeigh) {
		final Insets ins = pTarget.getInsets();
		final int totalWidth = (int) Math.min((long) pWidth + ins.left + ins.right, Integer.MAX_VALUE);
		final int totalHeight = (int) Math.min((long) pHeigh + ins.top + ins.bottom, Integer.MAX_VALUE);
		return new Dimension(totalWidth, totalHeight);
	}

}
