package jc.lib.math.conversion.bits;

/** Bits of a byte array, numbered from the highest bit of the first byte (bit 0) on. */
public class JcBits {

	private JcBits() {}

	public static boolean testBit(final byte[] pBytes, final int pBitIndex) {
		return (pBytes[pBitIndex / 8] & (0x80 >> (pBitIndex % 8))) != 0;
	}

	/** e.g. "10000001 01000000" */
	public static String toStringShort(final byte[] pBytes) {
		if (pBytes == null) return null;
		final StringBuilder sb = new StringBuilder(pBytes.length * 9);
		for (int i = 0; i < pBytes.length * 8; i++) {
			if (i > 0 && i % 8 == 0) sb.append(' ');
			sb.append(testBit(pBytes, i) ? '1' : '0');
		}
		return sb.toString();
	}
}
