package jc.lib.lang.variable;

public class JcUDouble
{
    /**
     * Public and mutable; changing it alters every two-argument equalsThr call.
     */
    public static double DEFAULT_EQUALS_THRESHOLD = 0.000_001;
    public static double parse(final String pString) { return Double.parseDouble(pString); }
    public static Double parseR(final String pString) { if (pString == null) return null; return parse(pString); }

    public static boolean equalsThr(final double pValue1, final double pValue2, final double pThreshold) {
        // Strictly less than: with threshold 0 nothing is equal, and NaN never is. Example: 1.0 vs
        // 1.0000005 is true at the default threshold.
        if (Math.abs(pValue2 - pValue1) < pThreshold) return true;
        return false;
    }
    public static boolean equalsThr(final double pValue1, final double pValue2) { return equalsThr(pValue1, pValue2, DEFAULT_EQUALS_THRESHOLD); }
    
    
    /**
     * Compares the two specified {@code double} values.
     * NaN is treated as smaller than any other value, and two NaN values are equal.
     *
     * @param   p1        the first {@code double} to compare
     * @param   p2        the second {@code double} to compare
     * @return  {@code 0} if both are equal, {@code -1} if {@code p1} is
     *          smaller than {@code p2}, {@code 1} otherwise.
     */
    public static int compare(double p1, double p2) {
    	// Also treats 0.0 and -0.0 as equal.
    	if (p1 == p2) return 0;
    	// Needed because NaN == NaN is false.
    	if (Double.isNaN(p1) && Double.isNaN(p2)) return 0;
    	if (Double.isNaN(p1)) return -1;
    	if (Double.isNaN(p2)) return 1;
    	if (p1 < p2) return -1;
    	return 1;
    }
}
