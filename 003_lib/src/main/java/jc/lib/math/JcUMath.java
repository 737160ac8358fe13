package jc.lib.math;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;

public class JcUMath {
	
	//	Rounding.modes als alias bereitstellen:
	public static final class Rounding extends JcUMath_Rounding {

	}

	public static byte minByte(byte... p_xValues) {
		// An empty array throws ArrayIndexOutOfBoundsException. Every other overload of min and
		// max behaves the same way.
		byte min = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] < min) {
				min = p_xValues[c];
			}
		}
		return min;
	}

	public static short minShort(short... p_xValues) {
		short min = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] < min) {
				min = p_xValues[c];
			}
		}
		return min;
	}

	public static int minInt(int... p_xValues) {
		int min = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] < min) {
				min = p_xValues[c];
			}
		}
		return min;
	}

	public static long minLong(long... p_xValues) {
		long min = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] < min) {
				min = p_xValues[c];
			}
		}
		return min;
	}

	public static float minFloat(float... p_xValues) {
		// A NaN in the first slot is returned, because no comparison against NaN is true. A NaN in
		// a later slot is skipped.
		float min = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] < min) {
				min = p_xValues[c];
			}
		}
		return min;
	}

	public static double minDouble(double... p_xValues) {
		double min = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] < min) {
				min = p_xValues[c];
			}
		}
		return min;
	}

	public static byte maxByte(byte... p_xValues) {
		byte max = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] > max) {
				max = p_xValues[c];
			}
		}
		return max;
	}

	public static short maxShort(short... p_xValues) {
		short max = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] > max) {
				max = p_xValues[c];
			}
		}
		return max;
	}

	public static int maxInt(int... p_xValues) {
		int max = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] > max) {
				max = p_xValues[c];
			}
		}
		return max;
	}

	public static long maxLong(long... p_xValues) {
		long max = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] > max) {
				max = p_xValues[c];
			}
		}
		return max;
	}

	public static float maxFloat(float... p_xValues) {
		float max = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] > max) {
				max = p_xValues[c];
			}
		}
		return max;
	}

	public static double maxDouble(double... p_xValues) {
		double max = p_xValues[0];
		for (int c = 1; c < p_xValues.length; c++) {
			if (p_xValues[c] > max) {
				max = p_xValues[c];
			}
		}
		return max;
	}

	/**
	 *  
	 * @param p_nValue
	 * @param p_nMinValue
	 * @param p_nSupremum	Given Value will be brought to either range: [min(inclusive) ... supremum(exclusive)) (i.e. for index values: [0 ... length) )
	 * @return
	 */
	public static int toRange(int p_nValue, int p_nMinValue, int p_nSupremum) {
		// The result is min plus the value modulo the width, so values congruent modulo (supremum
		// - min) map to the same slot. A width of zero throws ArithmeticException.
		final int range = p_nSupremum - p_nMinValue;
		int newVal = p_nMinValue + p_nValue % range;
		// Java's % keeps the sign of the dividend, so a negative value lands below min and needs
		// one more width. Example: toRange(-6, 5) gives -6 % 5 = -1, then -1 + 5 = 4.
		if (newVal < p_nMinValue) newVal += range; 
		return newVal;
	}

	/**
	 *  
	 * @param p_nValue
	 * @param p_nSupremum	Given Value will be brought to either range: [0 ... supremum(exclusive)) (i.e. for index values: [0 ... length) )
	 * @return
	 */
	public static int toRange(int p_nValue, int p_nSupremum) {
		return toRange(p_nValue, 0, p_nSupremum);
	}	

	/**
	 * @param p_nIndex	The current Index
	 * @param p_nDelta	The value that should be added to the current index
	 * @param p_nMinIndex	minimum wanted index value (inclusive)
	 * @param p_nSupremum said to be known (in the range of p_nMinIndex..p_nSupremim) (exclusive)
	 * @return
	 */
	public static int toRange(int p_nIndex, int p_nDelta, int p_nMinIndex, int p_nSupremum) {
		return toRange(p_nIndex + p_nDelta, p_nMinIndex, p_nSupremum);
	}

	/**
	  * Funktioniert folgendermaßen:
	  * ...........|...................|............|.......
	  * srcmin/tgmin...srcval  .......srcmax/tgmax
	  * 
	  * Drin steht dann das v des tooltips, fehlt nur der rest und die skalierung
	  * numbers werden hier immer reduziert !
	  */ 
	public static double scale(final double p_nSourceMin, final double p_nSourceValue, final double p_nSourceMax, final double p_nTargetMin, final double p_nTargetMax, boolean p_bLimit) {
		// Worked example: source 0..75, value 25, target 100..300 gives 25 / 75 = 0.3333, times
		// 200 = 66.666, plus 100 = 166.666. Equal source bounds divide by zero and yield Infinity
		// or NaN.
		final double srcDiff = p_nSourceMax - p_nSourceMin; //75
		final double trgDiff = p_nTargetMax - p_nTargetMin; //200

		final double srcAbs = p_nSourceValue - p_nSourceMin; //25
		final double srcRel = srcAbs / srcDiff; //0,3333

		final double trgRel = srcRel * trgDiff; //66,666
		double trgAbs = trgRel + p_nTargetMin; //166,666
		if (p_bLimit) {
			// Clamping relies on targetMin <= targetMax; the double overload does not check this,
			// and with reversed bounds it always returns targetMax.
			trgAbs = minMax(trgAbs, p_nTargetMin, p_nTargetMax); //for robustness and for the case that values cannot be more precise limit them 
		}
		return trgAbs;
	}

	/**
	 * Funktioniert folgendermaßen:
	 * ...........|...................|............|.......
	 * srcmin/tgmin...srcval  .......srcmax/tgmax
	 * 
	 * Drin steht dann das v des tooltips, fehlt nur der rest und die skalierung
	 * numbers werden hier immer reduziert !
	 * @param p_nSourceMin
	 * @param p_nSourceValue
	 * @param p_nSourceMax
	 * @param p_nTargetMin
	 * @param p_nTargetMax
	 * @return
	 */
	public static double scale(final double p_nSourceMin, final double p_nSourceValue, final double p_nSourceMax, final double p_nTargetMin, final double p_nTargetMax) {
		return scale(p_nSourceMin, p_nSourceValue, p_nSourceMax, p_nTargetMin, p_nTargetMax, false);
	}

	/**
	 * min must be <= max, will always return a value greater or equal min and less or equal max
	 * @param p_nPoints
	 * @param p_nMin
	 * @param p_nMax
	 * @return
	 */
	public static int minMax(final int p_nPoints, final int p_nMin, final int p_nMax) {
		// Only the int overload rejects reversed bounds; the long, float and double overloads
		// return max in that case.
		if (p_nMax < p_nMin) throw new IllegalArgumentException("min must be <= max but min=" + p_nMin + " and max=" + p_nMax + " !");
		return Math.min(p_nMax, Math.max(p_nMin, p_nPoints));
	}

	/**
	 * min must be <= max, will always return a value greater or equal min and less or equal max
	 * @param p_nPoints
	 * @param p_nMin
	 * @param p_nMax
	 * @return
	 */
	public static long minMax(final long p_nPoints, final long p_nMin, final long p_nMax) {
		return Math.min(p_nMax, Math.max(p_nMin, p_nPoints));
	}

	/**
	 * min must be <= max, will always return a value greater or equal min and less or equal max
	 * @param p_nPoints
	 * @param p_nMin
	 * @param p_nMax
	 * @return
	 */
	public static float minMax(final float p_nPoints, final float p_nMin, final float p_nMax) {
		return Math.min(p_nMax, Math.max(p_nMin, p_nPoints));
	}

	/**
	 * min must be <= max, will always return a value greater or equal min and less or equal max
	 * @param p_nPoints
	 * @param p_nMin
	 * @param p_nMax
	 * @return
	 */
	public static double minMax(final double p_nPoints, final double p_nMin, final double p_nMax) {
		// A NaN value passes through Math.max and Math.min unchanged, so NaN comes back unclamped.
		return Math.min(p_nMax, Math.max(p_nMin, p_nPoints));
	}

	/**
	 * wirft einen argumentexception wenn einer der übergebene parameter kleiner oder gleich dem infimum war
	 * können mehrere parameter prüfen.
	 * @param p_nInfimum
	 * @param p_nValues
	 */
	public static void ensureGreater(final int p_nInfimum, final int... p_nValues) {
		// Throws on the first value that is less than or equal to the infimum. An empty list
		// checks nothing.
		for (final int val : p_nValues) {
			if (val <= p_nInfimum) {
				throw new IllegalArgumentException("Parameter has wrong value: " + val + " < " + p_nInfimum);
			}
		}
	}

	public static boolean isOnRange(final int p_nValue, final int p_nMinValue, final int p_nMaxValue) {
		// Both bounds are inclusive.
		if (p_nMinValue <= p_nValue && p_nValue <= p_nMaxValue) return true;
		return false;
	}

	public static boolean isInsideRange(final int p_nValue, final int p_nInfimum, final int p_nSupremum) {
		// Both bounds are exclusive.
		if (p_nInfimum < p_nValue && p_nValue < p_nSupremum) return true;
		return false;
	}

	public static boolean isCloseTo(final int p_nValue, final int p_nTarget, final int p_nRange) {
		if (Math.abs(p_nValue - p_nTarget) <= p_nRange) return true;
		return false;
	}

	/** if p_DIV == 0.0 or either value is NaN then p_DEFAULT_ON_ZERO_DIV is returned */
	public static double div(final double p_NOM, final double p_DIV, final double p_DEFAULT_ON_ZERO_DIV) {
		if (p_DIV == 0.0 || Double.isNaN(p_DIV) || Double.isNaN(p_NOM)) return p_DEFAULT_ON_ZERO_DIV;
		return p_NOM / p_DIV;
	}


	/**
	 * @param p_xIterable
	 * @param p_xLambda 
	 * @return
	 */
	public static <T> T maxItem(final Iterable<T> p_xIterable, final JcULambda.JcLambda_TrDouble<T> p_xLambda) {
		// NaN marks "nothing seen yet", so the first item is always taken. If the lambda returns
		// NaN, the next item replaces it. Ties keep the earlier item, and an empty iterable
		// returns null.
		double max = Double.NaN;
		T maxItem = null;
		for (final T item : p_xIterable) {
			final double value = p_xLambda.run(item);
			if (value > max || Double.isNaN(max)) {
				max = value;
				maxItem = item;
			}
		}		
		return maxItem;
	}

	/**
	 * @param p_xIterable
	 * @param p_xLambda 
	 * @return
	 */
	public static <T> T minItem(final Iterable<T> p_xIterable, final JcULambda.JcLambda_TrDouble<T> p_xLambda) {
		double min = Double.NaN;
		T minItem = null;
		for (final T item : p_xIterable) {
			final double value = p_xLambda.run(item);
			if (value < min || Double.isNaN(min)) {
				min = value;
				minItem = item;
			}
		}		
		return minItem;
	}

	/**
	 * @param p_xIterable
	 * @param p_xLambda 
	 * @return
	 */
	public static <T>double max(Iterable<T> p_xIterable, JcULambda.JcLambda_TrDouble<T> p_xLambda) {
		// An empty iterable returns NaN, not an exception.
		double max = Double.NaN;
		for (final T page : p_xIterable) {
			final double value = p_xLambda.run(page);
			if (value > max || Double.isNaN(max)) {
				max = value;
			}
		}
		return max;
	}

	/**
	 * @param p_xIterable
	 * @param p_xLambda 
	 * @return
	 */
	public static <T> double min(final Iterable<T> p_xIterable, final JcULambda.JcLambda_TrDouble<T> p_xLambda) {
		double min = Double.NaN;
		for (T page : p_xIterable) {
			final double value = p_xLambda.run(page);
			if (value < min || Double.isNaN(min)) {
				min = value;
			}
		}
		return min;
	}

	/**
	 * sum/count
	 * @param p_nNumbers
	 * @return
	 */
	public static int avg(final int ... p_nNumbers) {
		// Null or empty input returns Integer.MIN_VALUE as a marker. Summing in a double avoids
		// int overflow. Example: avg(1, 2) = 1.5, which rounds to 2.
		if (p_nNumbers == null || p_nNumbers.length < 1) return Integer.MIN_VALUE;
		double acc = 0.0;
		for (double number : p_nNumbers) {
			acc += number;
		}
		return (int) Math.round(acc / p_nNumbers.length); 
	}

	/**
	 * sum/count
	 * @param p_nNumbers
	 * @return
	 */
	public static long avg(final long ... p_nNumbers) {
		// The double accumulator avoids long overflow, but values above 2^53 lose precision.
		if (p_nNumbers == null || p_nNumbers.length < 1) return Long.MIN_VALUE;
		double acc = 0;
		for (long number : p_nNumbers) {
			acc += number;
		}
		return Math.round(acc / p_nNumbers.length); 
	}

	/**
	 * sum/count
	 * @param p_nNumbers
	 * @return
	 */
	public static double avg(final double ... p_nNumbers) {
		// Null or empty input returns Double.MIN_VALUE, the smallest positive double, not a
		// negative number.
		if (p_nNumbers == null || p_nNumbers.length < 1) return Double.MIN_VALUE;
		double acc = 0;
		for (double number : p_nNumbers) {
			acc += number;
		}
		return acc / p_nNumbers.length; 
	}


	public static double roundUp(final double p_DOUBLE, final int p_DECIMAL_DIGITS) {
		double factor = Math.pow(10.0, (double) p_DECIMAL_DIGITS);
		// Example: roundUp(0.001, 2) = ceil(0.1) / 100 = 0.01. The binary error of the product can
		// move the result across a boundary.
		double ret = (Math.ceil(p_DOUBLE * factor) / factor);
		return ret;
	}

	public static double roundDown(final double p_DOUBLE, final int p_DECIMAL_DIGITS) {
		double factor = Math.pow(10.0, (double) p_DECIMAL_DIGITS);
		double ret = (Math.floor(p_DOUBLE * factor) / factor);
		return ret;
	}

	/**
	 * Method to round the number with the given decimal length. <br/>
	 * If the given decimal length is 0, it will be rounded to the integer.
	 * 
	 * @param p_DOUBLE
	 *            The number to be rounded.
	 * @param p_DECIMAL_DIGITS
	 *            The length of decimal places.
	 * @return the rounded number.
	 */
	public static String round(final double p_DOUBLE, final int p_DECIMAL_DIGITS, final RoundingMode pRoundingMode) {			
		// For two digits this builds the pattern "#.##". The '#' digits drop trailing zeros, so
		// 1.50 prints as "1.5".
		String decimals = JcUString.createString("#", p_DECIMAL_DIGITS);//Erzeuge eine Ziffer für jede nachkommastelle
		String literal = p_DECIMAL_DIGITS==0 ? "#" : "#."; //Fallunterscheidung um, falls keine nachkommastellen gewünscht sind, nicht unötig den '.' anzuhängen
		// DecimalFormat(String) takes its symbols from the default locale, so the decimal
		// separator may be a comma.
		DecimalFormat df = new DecimalFormat(literal + decimals);
		df.setRoundingMode(pRoundingMode);
		String ret = df.format(p_DOUBLE);
		return ret;
	}

	/**
	 * siehe oben aber <br>
	 * diesmal wird auf 0.5 ab aufgerundet <br>
	 * siehe {@link #round(double, int, RoundingMode)}
	 * @param p_DOUBLE
	 * @param p_DECIMAL_DIGITS
	 * @return
	 */
	public static String round(final double p_DOUBLE, final int p_DECIMAL_DIGITS) {
		return round(p_DOUBLE, p_DECIMAL_DIGITS, RoundingMode.HALF_UP);
	}

	public static String round2(double p_DOUBLE, int p_DECIMAL_DIGITS){        
		// String.format uses the default locale and keeps trailing zeros: round2(0.001, 2) gives
		// "0.00".
		return String.format("%." + p_DECIMAL_DIGITS + "f",p_DOUBLE);
	}

	public static boolean equals(double p_val1, double p_val2, double p_DIFF_TOLERANCE) {
		// The comparison is strict, so a tolerance of 0 never reports equality.
		if (Math.abs(p_val1 - p_val2) < p_DIFF_TOLERANCE) return true;
		return false;
	}

	public static boolean lesserEquals_withPrecision(double a, double b, double precision) {
		// This means a < b + precision, so values up to precision above b still count.
		if ((a - b) < precision) return true;
		return false;
	}

	public static boolean lesser_withPrecision(double a, double b, double precision) {
		// This means a <= b - precision, so b must exceed a by at least precision.
		if ((a - b) <= -precision) return true;
		return false;
	}

	public static int compareLong(long val1, long val2) {
		if (val1 == val2) {     
			return 0;
		}
		return val1 < val2 ? -1 : 1;
	}

	public static int compareLong(Long val1, Long val2) { //Auf NULL prüfen
		// This compares references. Two nulls or the same boxed instance give 0; equal values in
		// different instances fall through to the value comparison.
		if (val1 == val2) return 0;
		// Null sorts after every non-null value.
		if (val1 == null) return 1;
		if (val2 == null) return -1;
		return compareLong(val1.longValue(), val2.longValue());
	}

	public static long toUnsigned(final int p_nValue, long p_nMaxValue) {
		if (p_nValue >= 0) return p_nValue;
		// 2 * max + 2 is 2^bits of the type, for example 256 for a byte: -1 becomes 255. The sum
		// is done in long, so the int range does not overflow.
		return p_nValue + (2 * p_nMaxValue + 2); 
	}

	public static BigInteger toUnsigned(long p_nValue, long p_nMaxValue) {
		// BigInteger is needed because 2^64 does not fit in a long.
		BigInteger bi = BigInteger.valueOf(p_nValue);
		if (p_nValue >= 0) return bi;
		bi = bi.add(BigInteger.valueOf(p_nMaxValue));
		bi = bi.add(BigInteger.valueOf(p_nMaxValue));
		bi = bi.add(BigInteger.valueOf(2));
		return bi; 
	}

	public static BigInteger toUnsigned(BigInteger p_nValue, long p_nMaxValue) {
		BigInteger bi = p_nValue;
		if (bi.compareTo(BigInteger.ZERO) >= 0) return bi;
		bi = bi.add(BigInteger.valueOf(p_nMaxValue));
		bi = bi.add(BigInteger.valueOf(p_nMaxValue));
		bi = bi.add(BigInteger.valueOf(2));
		return bi; 
	}

	public static short toUnsigned(byte p_nValue) {
		// Unsigned byte values 0..255 always fit in a short.
		return (short) toUnsigned(p_nValue, Byte.MAX_VALUE);
	}

	public static int toUnsigned(short p_nValue) {
		return (int) toUnsigned(p_nValue, Short.MAX_VALUE);
	}

	public static long toUnsigned(final int p_nValue) {
		return toUnsigned(p_nValue, Integer.MAX_VALUE);
	}

	public static BigInteger toUnsigned(final long p_nValue) {
		return toUnsigned(p_nValue, Long.MAX_VALUE);
	}

	static void testToUnsignedConverstion() {
		final String TAB = "\t";
		for (long i = -256; i <= 256; i++) {
			byte b = (byte)i;
			long f1 = toUnsigned(b);
			int f2 = toUnsigned((short)b);
			long f4 = toUnsigned((int)b);
			BigInteger f8 = toUnsigned((long)b);
			BigInteger fx = toUnsigned((long)b);
			System.out.println(i + TAB + b + TAB + f1 + TAB + f2 + TAB + f4 + TAB + f8 + TAB + fx);
		}
	}

	//////////////////////
	// JUnit Like Tests //
	//////////////////////

	public static void main(String[] args) {
		// Stepping by 0.1 accumulates binary error, so the printed i values are not exact tenths.
		for(double i = -1; i <= 1; i+=0.1d) {
			String result = JcUMath.round(i, 0);
			System.out.println(result + "	"+i);
			
		}System.exit(0);
		System.out.println("compareTo");
		for (int i = -3; i < 5; i++) {
			System.out.println(i + "	" + compareLong(i, 0) + "	" + Integer.compare(i, 0));
		}
		System.exit(0);
		////////////////
		////////////////
		double roundVal = 0.001;
		System.out.println("roundVal:\t0.001"); 

		System.out.println("roundUp:\t" + roundUp(roundVal, 0));
		System.out.println("roundUp:\t" + roundUp(roundVal, 2));
		System.out.println("roundUp:\t" + roundUp(roundVal, 10));

		System.out.println("roundDown:\t" + roundDown(roundVal, 0));
		System.out.println("roundDown:\t" + roundDown(roundVal, 2));
		System.out.println("roundDown:\t" + roundDown(roundVal, 10));

		System.out.println("round CEILING:\t" + round(roundVal, 0, RoundingMode.CEILING));
		System.out.println("round CEILING:\t" + round(roundVal, 2, RoundingMode.CEILING));
		System.out.println("round CEILING:\t" + round(roundVal, 10, RoundingMode.CEILING));

		System.out.println("round HALF_DOWN:\t" + round(roundVal, 0, RoundingMode.HALF_DOWN));
		System.out.println("round HALF_DOWN:\t" + round(roundVal, 2, RoundingMode.HALF_DOWN));
		System.out.println("round HALF_DOWN:\t" + round(roundVal, 10, RoundingMode.HALF_DOWN));

		System.out.println("round FLOOR:\t" + round(roundVal, 0, RoundingMode.FLOOR));
		System.out.println("round FLOOR:\t" + round(roundVal, 2, RoundingMode.FLOOR));
		System.out.println("round FLOOR:\t" + round(roundVal, 10, RoundingMode.FLOOR));

		System.out.println("round2:\t" + round2(roundVal, 0));
		System.out.println("round2:\t" + round2(roundVal, 2));
		System.out.println("round2:\t" + round2(roundVal, 10));

		System.exit(0);

		for (int i=0; i<100; i++) {
			int val1 = (int) (Math.random() * 2000.0);
			int val2 = (int) (Math.random() * -2000.0);
			int c1 = minMax(val1, -1000, 1000);
			int c2 = minMax(val2, -1000, 1000);
			System.out.println();
			System.out.println("v1\t" + c1 + "	" + val1);
			System.out.println("v2\t" + c2 + "	" + val2);
		}

		float[] test = new float[11];
		for (int i = 0; i < test.length; i++) {
			test[i] = ((float)Math.random()) * 10f;
		}
		for (int i=0;i<test.length; i++) {
			int index = toRange(i - test.length, test.length);
			System.out.println((i+index) + "	" + test[index]);
		}System.exit(0);
		//xxx void main Test for toRange(...) 
		System.out.println("To Range");
		System.out.println(toRange(6, 5));
		System.out.println(toRange(-6, 5));
		System.exit(0); 
		System.out.println("Haha: "   + 0x02);
		System.out.println("Haha: " + -0x02);
		System.exit(0); 
		for(int c = 0; c < 1; c++) {	
			int sf=0, sv=200, st=100, tf=-1000, tt=1000;
			int tv = (int) scale(sf, sv, st, tf, tt);
			System.out.println("tv: " + tv);
		}

	}
}
