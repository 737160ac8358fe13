/*
 * Joins values into one string, with a separator placed only between consecutive items. Each
 * static builder creates a fresh instance, passes each element through appendItem and returns
 * toString. The instance can also be used directly, mixing separated items with free text, lines
 * and underlined headers. One flag shared by the append methods decides whether the next item gets
 * a leading separator, so any text append ends the run and the following item starts without one.
 */
package jc.lib.lang.string;

import java.util.Iterator;
import java.util.function.Function;

import jc.lib.lang.lambdas.JcULambda.JcDefaultResolver;
import jc.lib.lang.lambdas.JcULambda.JcLambda_TrU;

public class JcStringBuilder {
	public static final String INDICATE_NULL  = "[ LIST = null ]";
	public static final String INDICATE_EMPTY = "[ LIST is empty ]";

	//###################
	//## buildFromIterable ##
	//###################

	public static <Tin> String buildFromIterable(final String pSeparator, final Iterable<Tin> pItems, final JcLambda_TrU<Tin, String> pToStringLambda, final String pReturnForNull, final String pReturnForEmpty) {
		// A null iterable yields the caller's substitute without calling the lambda; through the
		// shorter overloads that substitute is null.
		if (pItems == null)
			return pReturnForNull;
		// An Iterable offers no size, so this flag records whether the loop ran at least once; an
		// empty iterable returns pReturnForEmpty instead of the empty builder text.
		boolean empty = true;
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final Tin i : pItems) {
			final String title = pToStringLambda.run(i);
			// Concatenating with "" turns a null result from the lambda into the text "null"
			// rather than passing null on.
			sb.appendItem("" + title);
			empty = false;
		}
		if (empty)
			return pReturnForEmpty;
		return sb.toString();
	}

	public static <Tin> String buildFromIterable(final String pSeparator, final Iterable<Tin> pItems, final JcLambda_TrU<Tin, String> pToStringLambda) {
		// Defaults: null input gives null, an empty iterable gives "".
		return buildFromIterable(pSeparator, pItems, pToStringLambda, null, "");
	}

	public static <Tin> String buildFromIterable(final String pSeparator, final Iterable<Tin> pItems, final String pReturnForNull, final String pReturnForEmpty) {
		final JcLambda_TrU<Tin, String> pResolver = new JcDefaultResolver<>();
		return buildFromIterable(pSeparator, pItems, pResolver, pReturnForNull, pReturnForEmpty);
	}

	public static <Tin> String buildFromIterable(final String pSeparator, final Iterable<Tin> pItems) {
		return buildFromIterable(pSeparator, pItems, null, "");
	}



	//##################
	//## buildFromArray ##
	//##################

	public static String buildFromIntArray(final String pSeparator, final int[] pItems) {
		// No empty-array check is needed here: with nothing appended, toString gives "".
		if (pItems == null)
			return null;
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final int item : pItems) {
			// Java string conversion applies, so -5 becomes "-5".
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final byte... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final byte item : pItems) {
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final short... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final short item : pItems) {
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final int... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final int item : pItems) {
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final long... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final long item : pItems) {
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final float... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final float item : pItems) {
			// Java's float string conversion applies, so 0.1f appears as "0.1" and 1f as "1.0".
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final double... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final double item : pItems) {
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final char... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final char item : pItems) {
			// Concatenation gives the character itself, so 'a' becomes "a", not its numeric code.
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final boolean... pItems) {
		if (pItems == null)
			return null;
		if (pItems.length < 1)
			return "";
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final boolean item : pItems) {
			sb.appendItem("" + item);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final Object   ... pItems) {
		return buildFromArray(pSeparator, new JcDefaultResolver(), pItems);
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final String ... pItems) {
		// The cast hands the array to the Object varargs overload; without it this call would
		// resolve back to this String overload and recurse endlessly.
		return buildFromArray(pSeparator, (Object[])pItems);
	}

	@SafeVarargs
	public static String buildFromArray(final String pSeparator, final JcLambda_TrU<Object, String> pToStringLambda, final Object... pItems) {
		// There is no separate empty check; an empty array still yields "" because nothing is
		// appended.
		if (pItems == null)
			return null;
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final Object obj : pItems) {
			final String title = pToStringLambda.run(obj);
			sb.appendItem(title);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static <T> String buildFromArrayGen(final String pSeparator, final Function<T, String> pToStringLambda, final T... pItems) {
		if (pItems == null)
			return null;
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final T obj : pItems) {
			final String title = pToStringLambda.apply(obj);
			sb.appendItem(title);
		}
		return sb.toString();
	}

	public static <T> String buildFromArrayGen2(final String pSeparator, final JcLambda_TrU<T, String> pToStringLambda, final Iterable<T> pItems) {
		if (pItems == null)
			return null;
		final JcStringBuilder sb = new JcStringBuilder(pSeparator);
		for (final T obj : pItems) {
			final String title = pToStringLambda.run(obj);
			sb.appendItem(title);
		}
		return sb.toString();
	}

	//##################
	//## Instance ##
	//##################


	private final StringBuilder          mSB;
	private final String                 mSeparator;
	/**
	 * True only right after appendItem; it starts false so the first item gets no leading
	 * separator, and every text append clears it.
	 */
	private boolean mLastAdditionWasItem = false;

	public JcStringBuilder(final String pSeparator){
		mSB        = new StringBuilder();
		mSeparator = pSeparator;
	}

	public int length () { return mSB.length(); }

	/**
	 * Returns the live buffer rather than a copy; writes made through it leave the separator flag
	 * untouched, so the next appendItem follows the flag's last state.
	 */
	public StringBuilder getInternalStringbuilder () { return mSB; }

	public void appendItem(final String pItem) {
		// With separator ", ", items "a" and "b" give "a, b"; appendText("x") then appendItem("c")
		// gives "a, bxc", because the text append reset the flag.
		if(mLastAdditionWasItem) mSB.append(mSeparator);
		mSB.append(pItem);
		mLastAdditionWasItem=true;
	}

	public void appendText(final String pString) {
		mSB.append(pString);
		mLastAdditionWasItem=false;
	}

	public void appendTextLine(final String pString) {
		mSB.append(pString+"\n");
		mLastAdditionWasItem = false;
	}
	
	public void appendTextLine() { appendTextLine(""); }
	
	/**
	 * Writes the header line, then an underline of one '=' per character; a tab becomes " =\t" so
	 * the underline keeps the same tab stops, e.g. "A\tB" is underlined as "= =\t=".
	 */
	public void appendHeader(final String pString) {
		appendTextLine(pString);
		final StringBuilder sb = new StringBuilder();
		final char[] chars = pString.toCharArray();
		for(int i = 0; i < chars.length; ++i) {
			final char c= chars[i];
			if(c=='\t') sb.append(" =\t");
			else sb.append("=");
		}
		appendTextLine(sb.toString());
	}

	@Override
	public String toString () {
		return mSB.toString();
	}

	public String toStringTable() {
		return JcUStringTable.formatAsTable(mSB, false);
	}

	
	
} // class
