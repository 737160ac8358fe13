package jc.lib.gui.controls;

import java.awt.Dimension;

import javax.swing.JLabel;

public class JcLabel extends JLabel {

	private static final long	serialVersionUID	= -5633449417916433453L;

	public JcLabel(String pTitle, int pHeight) {
		super(pTitle);
		final int w = getWidth();
		this.setMinimumSize(new Dimension(w, pHeight));
		this.setPreferredSize(new Dimension(w, pHeight));
		this.setMaximumSize(new Dimension(w, pHeight));
	}

	public JcLabel(String pTitle, int pWidth, int pHeight) {
		this(pTitle, pHeight);
		this.setMinimumSize(new Dimension(pWidth, pHeight));
		this.setPreferredSize(new Dimension(pWidth, pHeight));
		this.setMaximumSize(new Dimension(pWidth, pHeight));
	}

	public JcLabel(String pTitle, int pMinWidth, int pMinHeight, int pMaxWidth, int pMaxHeight) {
		super(pTitle);
		final int sw = pMinWidth != -1 ? pMinWidth : getWidth();
		final int sh = pMinHeight != -1 ? pMinHeight : getHeight();
		final int bw = pMaxWidth != -1 ? pMaxWidth : getWidth();
		final int bh = pMaxHeight != -1 ? pMaxHeight : getHeight();
		this.setMinimumSize(new Dimension(sw, sh));
		this.setMaximumSize(new Dimension(bw, bh));
	}

	public JcLabel(String pString) {
		super(pString);
	}
	
	public JcLabel setToolTipText2(String pTTT) {
		super.setToolTipText(pTTT);
		return this;
	}

}
