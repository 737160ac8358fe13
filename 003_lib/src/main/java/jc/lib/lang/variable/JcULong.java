/*
 * Parses long values from strings and compares longs, placing a null boxed value before any
 * non-null one.
 */
package jc.lib.lang.variable;

public class JcULong
{
    public static long parse(final String pString) { return Long.parseLong(pString); }
    public static Long parseR(final String pString) { if (pString == null) return null; return parse(pString); }    
    
    
    public static int compare(long p1, long p2) {
    	if (p1 == p2) return 0;
    	if (p1 < p2) return -1;
    	return 1;
    }
    public static int compare(Long p1, Long p2) {
    	// Reference equality catches two nulls or the same box; distinct boxes with equal values
    	// fall through to the numeric compare.
    	if (p1 == p2) return 0;
    	if (p1 == null) return -1;
    	if (p2 == null) return 1;
    	return compare(p1.longValue(), p2.longValue());
    }
    
}
