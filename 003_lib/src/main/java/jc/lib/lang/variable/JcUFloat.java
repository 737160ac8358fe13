/*
 * Compares floats with a fixed absolute tolerance of one millionth instead of exact equality.
 */
package jc.lib.lang.variable;

public class JcUFloat {
	public static final float DEFAULT_EQUALS_THRESHOLD = 0.000_001f;

	private JcUFloat() {}

	public static boolean equalsThr(final float pValue1, final float pValue2) {
		return Math.abs(pValue2 - pValue1) < DEFAULT_EQUALS_THRESHOLD;
	}
}
