/*
 * Sets Graphics2D rendering hints: anti-aliasing for shapes and text together, or a full set of
 * hints that favour quality over speed.
 */
package jc.lib.gui.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/** Rendering hint helpers. */
public class JcUGraphics {

	/**
	 * Shape and text anti-aliasing both follow pOn, so text is never left smoothed when shapes are
	 * switched off.
	 */
	public static void setAntiAliasing(final Graphics2D pG, final boolean pOn) {
		pG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, pOn ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		pG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, pOn ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	/**
	 * Turns anti-aliasing on first, then adds bicubic interpolation, pure strokes and fractional
	 * metrics for the most exact output.
	 */
	public static void setMaxQuality(final Graphics2D pG) {
		setAntiAliasing(pG, true);
		pG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		pG.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		pG.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		pG.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		pG.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		pG.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}
}
