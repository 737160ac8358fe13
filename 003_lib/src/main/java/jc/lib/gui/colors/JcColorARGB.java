/*
 * Immutable ARGB colour whose four channels are range-checked at construction and packed into, or
 * unpacked from, a 32-bit int.
 */
package jc.lib.gui.colors;

/** ARGB colour value, each component 0..255; the code is 0xAARRGGBB. */
public class JcColorARGB {

	public final int	Alpha;
	public final int	Red;
	public final int	Green;
	public final int	Blue;

	public JcColorARGB(final int pAlpha, final int pRed, final int pGreen, final int pBlue) {
		Alpha = checkRange(pAlpha, "Alpha");
		Red = checkRange(pRed, "Red");
		Green = checkRange(pGreen, "Green");
		Blue = checkRange(pBlue, "Blue");
	}

	public JcColorARGB(final int pArgbCode) {
		// Unsigned shifts with 0xFF masks give each channel 0..255; for example, 0x80FF0000 yields
		// alpha 128 and red 255.
		this((pArgbCode >>> 24) & 0xFF, (pArgbCode >>> 16) & 0xFF, (pArgbCode >>> 8) & 0xFF, pArgbCode & 0xFF);
	}

	private static int checkRange(final int pValue, final String pName) {
		if (pValue < 0 || pValue > 255) throw new IllegalArgumentException(pName + " must be within 0..255 but is " + pValue);
		return pValue;
	}

	public int getArgbCode() {
		// Alpha values of 128 and above set the sign bit, so opaque codes are negative ints.
		return Alpha << 24 | Red << 16 | Green << 8 | Blue;
	}
}
