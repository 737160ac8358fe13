package biz.valbezo.lib.jee.glassfish.math;

/** Misc math functions */
public class UMath {

    /** ensure number is in range: pValue >= pMin && pValue <= pMax, otherwise set to boundary value */
    public static long toRange(final long pValue, final long pMin, final long pMax) {
        long value = pValue;
        // If pMin exceeds pMax, the second check wins and pMax is returned. For example,
        // toRange(15, 0, 10) gives 10.
        if (value < pMin) {
            value = pMin;
        }
        if (value > pMax) {
            value = pMax;
        }
        return value;
    }
}
