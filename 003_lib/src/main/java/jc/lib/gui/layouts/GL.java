/*
 * Builds lightweight helper components for one-axis Swing layouts: box containers that arrange
 * children along X or Y, glue fillers that take up free space, and fixed-size struts, plus static
 * helpers for borders and preferred sizes. Each instance holds a mode fixed at construction, and
 * the mode decides which layout manager is installed and how getMinimumSize and getPreferredSize
 * answer. Boxes report their layout manager's size plus border insets, glue reports a very large
 * extent on its own axis, and struts fall back to the sizes pinned by setAllSizes.
 */
package jc.lib.gui.layouts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public class GL extends JComponent {
	public static final Component NEWLINE = new Component() {
		private static final long serialVersionUID = 5361816704733830196L;
	};
	private static final long	serialVersionUID	= 8282725066557300346L;
	
	/**
	 * Short.MAX_VALUE, 32767, serves as the as-large-as-possible extent for glue and for the
	 * max-width helpers.
	 */
	public static final int MAX = Short.MAX_VALUE;
	public static final int MAX_WIDTH = MAX;
	public static final int MAX_HEIGHT = MAX;
	public static final Dimension MAX_DIM = new Dimension(MAX_WIDTH, MAX_HEIGHT);
	public static final Dimension MAX_TEXT_SIZE = new Dimension(MAX_WIDTH, 20);
	
	public static GL xbox() {
		GL ret = new GL (EMode.XBox);
		return ret;
	}
	public static GL xbox(final boolean pB) {
		final GL ret = GL.xbox();
		ret.setBorder(new LineBorder(Color.CYAN));
		return ret;
	}
	public static GL ybox() {
		GL ret = new GL (EMode.YBox);
		return ret;
	}
	public static JComponent xglue() {
		return new GL (EMode.XGlue);
	}
	public static JComponent yglue() {
		return new GL (EMode.YGlue);
	}
	public static GL xstrut(final int pWidth) {
		return new GL (pWidth, 0);
	}
	public static GL ystrut(final int pHeight) {
		return new GL (0, pHeight);
	}
	public static GL spacer(final int pWidth, final int pHeight, final Color pBorderColor) {
		GL ret = new GL (pWidth, pHeight);
		if (pBorderColor!=null)
			ret.setBorder(new LineBorder(pBorderColor));
		return ret;
	}
	public static GL spacer(final int pWidth, final int pHeight) {
		return spacer(pWidth, pHeight, null);
	}
	public static void setBorder(final JComponent pComp, final Color pColor) {
		pComp.setBorder(new LineBorder(pColor!=null ? pColor : Color.RED));
	}
	public static void setBorder(final JComponent pComp) {
		setBorder(pComp, null);
	}
	public static Dimension dim(final int pWidth, final int pHeight) {
		return new Dimension(pWidth, pHeight);
	}
	/** sets preferred width to MAX */
	public static void setMaxPrefWidth(JComponent pComponent) {
		setPrefWidth(pComponent, MAX_WIDTH);
	}
	/** Sets preferred width */
	public static void setPrefWidth(JComponent pComponent, int pPrefWidth) {
		// Only the width changes; the height is read from the current preferred size, which for a
		// box comes from its layout manager.
		pComponent.setPreferredSize(new Dimension(pPrefWidth, pComponent.getPreferredSize().height));
	}
	/** sets preferred width to MAX */
	public static void setMaxPrefWidth(JComponent pComponent, int pHeight) {
		pComponent.setPreferredSize(new Dimension(MAX_WIDTH, pHeight));
	}	
	
	public enum EMode {
		$UNDEFINED$,
		XBox,
		YBox,
		XGlue,
		YGlue,
		STRUT,
	}
		
	private final EMode mMode;
	
	/**
	 * Struts keep the STRUT mode, so the size getters below fall through to JComponent, which
	 * returns the equal minimum, preferred and maximum sizes set here.
	 */
	public GL(final int pWidth, final int pHeight) {
		mMode = EMode.STRUT;
		setAllSizes(pWidth, pHeight);
	}
	/**
	 * Only XBox and YBox install a layout manager; glue and the other modes keep JComponent's
	 * default null layout.
	 */
	public GL(EMode pMode) {
		mMode = pMode;
		setOpaque(false);
		switch (pMode) {
		case XBox: setLayout(new JcXLayout()); break;
		case YBox: setLayout(new JcYLayout()); break;
		case YGlue: break;
		case XGlue: break;
		default: break;
		}
	}
	
	/**
	 * Adds glue matching this box's axis; on an instance that is not a box, nothing is added.
	 */
	public void addGlue() {
		if (mMode==EMode.XBox)
			add(GL.xglue());
		else if (mMode==EMode.YBox)
			add(GL.yglue());
	}
	/** Adds a strut in the appropriate container direction */
	public void addStrut(final int pSize) {
		if (mMode==EMode.XBox)
			add(GL.xstrut(pSize));
		else if (mMode==EMode.YBox)
			add(GL.ystrut(pSize));
	}
	
	public void setMinPrefSize(final Dimension pSize) {
		setMinimumSize(pSize);
		setPreferredSize(pSize);
	}
	public void setMinPrefSize(final int pWidth, final int pHeight) {
		setMinPrefSize(new Dimension(pWidth, pHeight));
	}
	public void setAllSizes(final int pWidth, final int pHeight) {
		final Dimension d = new Dimension(pWidth, pHeight);
		setMinimumSize(d);
		setPreferredSize(d);
		setMaximumSize(d);
	}
		
	@Override
	public Dimension getMinimumSize() {
		// Insets come from the border, so a one-pixel LineBorder adds 2 to each dimension.
		final Insets ins = getInsets ();
		final int insW = ins.left+ins.right;
		final int insH = ins.top+ins.bottom;
		switch (mMode) {
		case XBox:
		case YBox:
			final Dimension tmp = getLayout().minimumLayoutSize(this);
			return new Dimension (tmp.width+insW, tmp.height+insH);
			
		case XGlue:
		// Glue may shrink to just its insets, which is 0 by 0 without a border.
		case YGlue: return new Dimension (insW, insH);
		default: return super.getMinimumSize();
		}
	}
	@Override
	public Dimension getPreferredSize() {
		final Insets ins = getInsets ();
		final int insW = ins.left+ins.right;
		final int insH = ins.top+ins.bottom;
		switch (mMode) {
		case XBox:
		case YBox:
			final Dimension tmp = getLayout().preferredLayoutSize(this);
			return new Dimension (tmp.width+insW, tmp.height+insH);
		// Glue prefers 32767 along its own axis and 0 across it, ignoring insets and any size set
		// through setPreferredSize.
		case XGlue: return new Dimension (MAX, 0);
		case YGlue: return new Dimension (0, MAX);
		default: return super.getPreferredSize();
		}
		
	}
	@Override
	public Dimension getMaximumSize() {
		return super.getMaximumSize();
	}
	@Override
	public String toString() {
		// Prints the mode name in angle brackets, for example <XBox>.
		return "<"+mMode.name()+">";
	}
	
}
