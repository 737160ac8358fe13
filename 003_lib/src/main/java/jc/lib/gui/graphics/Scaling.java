/*
 * Immutable world-to-pixel transform with a separate offset and scale per axis; DEFAULT_SCALING is
 * the identity, with offset 0 and scale 1.
 */
package jc.lib.gui.graphics;

import java.io.Serializable;

/** World to pixel transform: pixel = value * scale + offset. */
public class Scaling implements Serializable {
	private static final long		serialVersionUID	= -3404735925911478519L;

	public static final Scaling	DEFAULT_SCALING		= new Scaling(0f, 0f, 1f, 1f);

	public final float				mOffsetX;
	public final float				mOffsetY;
	public final float				mScaleX;
	public final float				mScaleY;

	/**
	 * For example, offset 10 and scale 2 map the value 5 to pixel 20.
	 */
	public Scaling(final float pOffsetX, final float pOffsetY, final float pScaleX, final float pScaleY) {
		mOffsetX = pOffsetX;
		mOffsetY = pOffsetY;
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	/**
	 * Doubles are narrowed to float, so the stored values carry only float precision.
	 */
	public Scaling(final double pOffsetX, final double pOffsetY, final double pScaleX, final double pScaleY) {
		this((float) pOffsetX, (float) pOffsetY, (float) pScaleX, (float) pScaleY);
	}
}
