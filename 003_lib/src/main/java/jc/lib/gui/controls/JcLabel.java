/*
 * JLabel with constructors that pin its size: a fixed height with the text's natural width, a
 * fixed width and height, or separate minimum and maximum bounds.
 */
package jc.lib.gui.controls;

import java.awt.Dimension;

import javax.swing.JLabel;

public class JcLabel extends JLabel {

	private static final long	serialVersionUID	= -5633449417916433453L;

	public JcLabel(String pTitle, int pHeight) {
		super(pTitle);
		// Measured after super(pTitle) so that the width fits the text.
		final int w = getPreferredSize().width;
		this.setMinimumSize(new Dimension(w, pHeight));
		this.setPreferredSize(new Dimension(w, pHeight));
		this.setMaximumSize(new Dimension(w, pHeight));
	}

	public JcLabel(String pTitle, int pWidth, int pHeight) {
		// The chained constructor's text-based sizes are overwritten here by pWidth.
		this(pTitle, pHeight);
		this.setMinimumSize(new Dimension(pWidth, pHeight));
		this.setPreferredSize(new Dimension(pWidth, pHeight));
		this.setMaximumSize(new Dimension(pWidth, pHeight));
	}

	public JcLabel(String pTitle, int pMinWidth, int pMinHeight, int pMaxWidth, int pMaxHeight) {
		super(pTitle);
		// -1 means the dimension is taken from the text's preferred size; the preferred size
		// itself is left as Swing computes it.
		final int sw = pMinWidth != -1 ? pMinWidth : getPreferredSize().width;
		final int sh = pMinHeight != -1 ? pMinHeight : getPreferredSize().height;
		final int bw = pMaxWidth != -1 ? pMaxWidth : getPreferredSize().width;
		final int bh = pMaxHeight != -1 ? pMaxHeight : getPreferredSize().height;
		this.setMinimumSize(new Dimension(sw, sh));
		this.setMaximumSize(new Dimension(bw, bh));
	}

	public JcLabel(String pString) {
		super(pString);
	}
	
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public JcLabel setToolTipText2(String pTTT) {
		super.setToolTipText(pTTT);
		return this;
	}

}
