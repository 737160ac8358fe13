package jc.lib.math.coordinates;

/** Integer rectangle: left, top, width, height. */
public class JcRectangle {
	/**
	 * Public mutable fields; negative width or height is not rejected.
	 */
	public int	x;
	public int	y;
	public int	width;
	public int	height;
}
