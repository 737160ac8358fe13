/*
 * Measures string bounds with one shared anti-aliased, fractional-metrics render context and
 * rounds width and height up to whole pixels; null text counts as empty.
 */
package jc.lib.gui.font;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/** Text metrics of a string in a font. */
public class JcUFont {

	/**
	 * A null transform means identity, so sizes are measured at scale 1.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	public static int getTextWidth(final Font pFont, final String pText) {
		return getTextDimension(pFont, pText).width;
	}

	public static Dimension getTextDimension(final Font pFont, final String pText) {
		final Rectangle2D bounds = pFont.getStringBounds(pText == null ? "" : pText, FRC);
		return new Dimension((int) Math.ceil(bounds.getWidth()), (int) Math.ceil(bounds.getHeight()));
	}
}
