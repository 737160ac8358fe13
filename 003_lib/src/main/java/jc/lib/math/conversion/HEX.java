package jc.lib.math.conversion;

public class HEX {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HEX() {}

	/** bytes as upper case hex digits, two per byte, no separator; null for null */
	public static String Bytes2Hex(final byte[] pBytes) {
		if (pBytes == null) return null;
		final char[] ret = new char[pBytes.length * 2];
		for (int i = 0; i < pBytes.length; i++) {
			ret[2 * i] = DIGITS[(pBytes[i] >> 4) & 0xF];
			ret[2 * i + 1] = DIGITS[pBytes[i] & 0xF];
		}
		return new String(ret);
	}
}
