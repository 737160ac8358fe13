package biz.valbezo.lib.jee.glassfish.math;

import java.util.Date;
import java.util.List;

public class URandom {

	/** Get a random element from the array.
	 *
	 * @returns a random element of array.
	 *          If the array is null or length 0, this method returns null. */
	public static <T> T getRandomElement( final T[] pItems ) {
		if ( pItems == null || pItems.length < 1 ) { return null; }
		// Math.random() is in [0, 1), so the index is 0..length-1. For example, 0.999 * 3
		// truncates to 2.
		final int index = (int) ( Math.random() * pItems.length );
		return pItems[index];
	}

	/** Get a random value from an enum class */
	public static <T extends Enum<T>> Enum<T> getRandomElement( final Class<T> pEnumType ) {
		// An enum with no constants yields an empty array and therefore null.
		return getRandomElement( pEnumType.getEnumConstants() );
	}

	/** Get a random element from a list.
	 *
	 * @returns a random element of list.
	 *          If the list is null or empty, this method returns null. */
	public static <T> T getRandomElement( final List<T> pItems ) {
		if ( pItems == null || pItems.size() < 1 ) { return null; }
		final int index = (int) ( Math.random() * pItems.size() );
		return pItems.get( index );
	}

	/** Get a random date between the two dates; a missing bound defaults to Integer.MIN_VALUE / Integer.MAX_VALUE milliseconds */
	public static Date getRandomElement( Date pStartDate, Date pEndDate ) {
		// The defaults are milliseconds from the epoch, so with both bounds missing the span is
		// 2^32 ms, about 49.7 days.
		if ( pStartDate == null ) {
			pStartDate = new Date( Integer.MIN_VALUE );
		}
		if ( pEndDate == null ) {
			pEndDate = new Date( Integer.MAX_VALUE );
		}
		long min = pStartDate.getTime();
		long max = pEndDate.getTime();
		// The result lies in [min, max). If the end precedes the start, the result falls between
		// end and start instead.
		final long index = (long) ( min + Math.random() * ( max - min ) );
		final Date ret = new Date( index );
		return ret;
	}
}
