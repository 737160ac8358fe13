package jc.lib.lang.variable;

import java.text.DecimalFormat;

import jc.lib.lang.string.JcUString;

public class JcUNumber
{
	/**
	 * compares two numeric objects that may both be null.
	 * Both values are converted to double via doubleValue() after the null checks.
	 */
	public static<T extends Number, U extends Number> int compareTo(final T pValue1, final U pValue2, final boolean pNullsFirst)
	{
		if (pValue1==null && pValue2==null) return 0;
		// With pNullsFirst, null sorts before any number.
		if (pValue1!=null && pValue2==null) return pNullsFirst?1:-1;
		if (pValue1==null && pValue2!=null) return pNullsFirst?-1:1;
		// Both are non-null from here on.
		if (pValue1.doubleValue() == pValue2.doubleValue()) return 0;
		if (pValue1!=null && pValue1.doubleValue() > pValue2.doubleValue()) return 1;
		return -1;
	}
	public static String toString(double pValue, int pDecimals) {
		DecimalFormat df;
		if (pDecimals<0) {
			// Rounds to a whole number with DecimalFormat's default half-even mode, e.g. 2.5 gives
			// "2".
			df = new DecimalFormat("#");
		} else {			
			// For 2 decimals the pattern is "#.##": 3.14159 gives "3.14", and 2.5 stays "2.5".
			df = new DecimalFormat("#."+JcUString.repeat("#", pDecimals));
		}
		return df.format(pValue);
	}
}
