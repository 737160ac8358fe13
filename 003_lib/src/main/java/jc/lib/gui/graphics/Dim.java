package jc.lib.gui.graphics;

/** Float dimension (text size in world coordinates). */
class Dim {
	final float	width;
	final float	height;

	Dim(final float pWidth, final float pHeight) {
		width = pWidth;
		height = pHeight;
	}
}
