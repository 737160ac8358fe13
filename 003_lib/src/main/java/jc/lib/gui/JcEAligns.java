package jc.lib.gui;

import javax.swing.SwingConstants;

/** Horizontal alignment, Code is the SwingConstants value. */
public enum JcEAligns {
	LEFT(SwingConstants.LEFT),
	CENTER(SwingConstants.CENTER),
	RIGHT(SwingConstants.RIGHT),
	;

	public final int Code;

	private JcEAligns(final int pCode) {
		Code = pCode;
	}
}
