/*
 * Shared constants and static helpers used across the library: sentinel values that all equal -1,
 * unsigned maximum values, typed null placeholders, and null-or-empty checks. The safe overloads
 * run a lambda, catch every Throwable, including Errors, and return a caller-given default
 * instead. These helpers keep no state, so they can be called in any order.
 */
package jc.lib;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;

import jc.lib.lang.lambdas.JcULambda;

public class Jc
{
	// =======================================================================================================================================
	// CONSTANTS
	// =======================================================================================================================================

	public static final int MAX_ARRAY_LENGTH = Integer.MAX_VALUE - 8;
	public static final int BUFFER_SIZE      = 200 * 1024;
	/**
	 * Integer division gives 204800 / 10 = 20480, a tenth of BUFFER_SIZE.
	 */
	public static final int BUFFER_SIZE_NET  = 200 * 1024 / 10;
	/**
	 * FALSE, INVALID, NOT_FOUND, UNUSED, END_OF_STREAM and NO_LIMIT are all -1, so code that
	 * compares against them cannot tell which meaning was intended.
	 */
	public static final int FALSE        = -1;
	public static final int INVALID = -1;
	public static final int NOT_FOUND = -1;
	public static final int UNUSED = -1;
	public static final int END_OF_STREAM = -1;
	public static final int NO_LIMIT = -1;

	/**
	 * Math.pow works in double, but these values are exact in a double, so the casts give 255,
	 * 65535 and 4294967295. Each result sits in the next wider signed type because it does not fit
	 * in the signed type of the same width.
	 */
	public static final short UINT8_MAX_VALUE = (short) (Math.pow(2, 8) - 1);
	public static final int UINT16_MAX_VALUE = (int) (Math.pow(2, 16) - 1);
	public static final long UINT32_MAX_VALUE = (long) (Math.pow(2, 32) - 1);
	/**
	 * 2^64 - 1 exceeds Long.MAX_VALUE, so this value needs BigInteger.
	 */
	public static final BigInteger UINT64_MAX_VALUE = BigInteger.valueOf(2).pow(64).subtract(BigInteger.ONE);

	public static final int NULL_LENGTH = -1;
	/**
	 * NULL_STRING is printable text, while NULL_VALUE and NULL_STRINGVALUE are real null
	 * references of type Object and String.
	 */
	public static final String NULL_STRING = "[null]";
	public static final Object NULL_VALUE = null;
	public static final String NULL_STRINGVALUE = null;

	public static boolean getTrue()
	{
		return true;
	}

	// =======================================================================================================================================
	// STATIC
	// =======================================================================================================================================

	public static boolean isValid(final Object pObject)                                                              { if(pObject != null                  ) return true; return false; }
	public static boolean isValid(final Collection<?> pCollection)                                                   { if(pCollection != null && !pCollection.isEmpty()) return true; return false; }
	public static boolean isValid(final Map<?, ?> pMap)                                                              { if(pMap != null && !pMap.isEmpty()) return true; return false; }

	/**
	 * Reference arrays of any element type match this overload by array covariance, while each
	 * primitive array type needs its own overload below; null and length 0 both count as invalid.
	 */
	public static boolean isValid(final Object[] pArray)                                                             { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final boolean[] pArray)                                                            { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final byte[] pArray)                                                               { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final short[] pArray)                                                              { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final int[] pArray)                                                                { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final long[] pArray)                                                               { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final float[] pArray)                                                              { if(pArray != null && pArray.length > 0) return true; return false; }
	public static boolean isValid(final double[] pArray)                                                             { if(pArray != null && pArray.length > 0) return true; return false; }

	public static void doNothing() {}

	/**
	 * Any Throwable from the lambda is swallowed, so the caller never learns that it failed.
	 */
	public static void safe(final JcULambda.JcLambda_Ex pLambda)
	{
		try
		{
			pLambda.run();
		}
		catch (final Throwable e)
		{}
	}

	/**
	 * If the lambda throws anything, pDefault is returned. For example, safe(() -> { throw new
	 * Exception(); }, true) returns true.
	 */
	public static boolean safe(final JcULambda.JcLambda_rBool_Ex pLambda, final boolean pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static byte safe(final JcULambda.JcLambda_rByte_Ex pLambda, final byte pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static short safe(final JcULambda.JcLambda_rShort_Ex pLambda, final short pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static int safe(final JcULambda.JcLambda_rInt_Ex pLambda, final int pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static long safe(final JcULambda.JcLambda_rLong_Ex pLambda, final long pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static float safe(final JcULambda.JcLambda_rFloat_Ex pLambda, final float pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static double safe(final JcULambda.JcLambda_rDouble_Ex pLambda, final double pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	public static <T> T safe(final JcULambda.JcLambda_rT_Ex<T> pLambda, final T pDefault)
	{
		try
		{
			return pLambda.run();
		}
		catch (final Throwable e)
		{
			return pDefault;
		}
	}

	/**
	 * Uses null as the default, so a lambda that returns null cannot be told apart from one that
	 * threw.
	 */
	public static <T> T safe(final JcULambda.JcLambda_rT_Ex<T> pLambda)
	{
		return safe(pLambda, null);
	}

	/**
	 * The consumer runs only when pItem is non-null; it is not called at all for a null item.
	 */
	public static <T> void withValid(T pItem, Consumer<T> pConsumer)
	{
		if(pItem != null)
			pConsumer.accept(pItem);
	}

}
