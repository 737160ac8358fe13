package jc.lib.lang.string;

import java.util.ArrayList;

import jc.lib.collection.list.JcList_int;
import jc.lib.lang.enums.JcESearchDirection;
import jc.lib.lang.lambdas.JcULambda.JcLambda_TrU;

/** Null-safe String helpers. "valid" means not null and not empty. */
public class JcUString {

	private JcUString() {}

	//###############################################
	//# Checks
	//############################################

	/** not null and not empty; with pTrim white space alone does not count */
	public static boolean isValid(final String pString, final boolean pTrim) {
		if (pString == null) return false;
		return (pTrim ? pString.trim() : pString).length() > 0;
	}

	public static boolean isInvalid(final String pString, final boolean pTrim) {
		return !isValid(pString, pTrim);
	}

	/** a Number, or a string like "12", "-3", "4.5" */
	public static boolean isNumeric(final Object pObject) {
		if (pObject == null) return false;
		if (pObject instanceof Number) return true;
		return pObject.toString().trim().matches("[+-]?\\d+(\\.\\d+)?");
	}

	/** two nulls are equal */
	public static boolean equals(final String pString1, final String pString2, final boolean pCaseSensitive) {
		if (pString1 == null || pString2 == null) return pString1 == pString2;
		return pCaseSensitive ? pString1.equals(pString2) : pString1.equalsIgnoreCase(pString2);
	}

	public static boolean startsWith(final String pString, final String pPrefix) {
		return pString != null && pPrefix != null && pString.startsWith(pPrefix);
	}

	public static boolean endsWith(final String pString, final String pSuffix, final boolean pCaseSensitive) {
		if (pString == null || pSuffix == null) return false;
		return pString.regionMatches(!pCaseSensitive, pString.length() - pSuffix.length(), pSuffix, 0, pSuffix.length());
	}

	//###############################################
	//# Comparison
	//############################################

	public static int compareTo(final String pString1, final String pString2) {
		return compareTo(pString1, pString2, true);
	}

	public static int compareTo(final String pString1, final String pString2, final boolean pCaseSensitive) {
		return compareTo(pString1, pString2, pCaseSensitive, JcEStringCompareOrder.NULL_FIRST);
	}

	public static int compareTo(final String pString1, final String pString2, final boolean pCaseSensitive, final JcEStringCompareOrder pOrder) {
		if (pString1 == null || pString2 == null) {
			if (pString1 == pString2) return 0;
			return pString1 == null ? -1 : 1; // NULL_FIRST
		}
		return pCaseSensitive ? pString1.compareTo(pString2) : pString1.compareToIgnoreCase(pString2);
	}

	//###############################################
	//# Cutting
	//############################################

	/** the first pLength characters (all if shorter) */
	public static String left(final String pString, final int pLength) {
		if (pString == null) return null;
		return pString.substring(0, Math.max(0, Math.min(pLength, pString.length())));
	}

	/** the text before the first pSeparator; all of pString if there is none */
	public static String left(final String pString, final String pSeparator) {
		return left(pString, pSeparator, JcESearchDirection.LEFT, false);
	}

	/** the text before the first (LEFT) or last (RIGHT) pSeparator; if there is none: null with pNullIfNotFound, else all of pString */
	public static String left(final String pString, final String pSeparator, final JcESearchDirection pDirection, final boolean pNullIfNotFound) {
		final int index = indexOf(pString, pSeparator, pDirection);
		if (index < 0) return pNullIfNotFound ? null : pString;
		return pString.substring(0, index);
	}

	/** same as left(String, String) */
	public static String getLeftOf(final String pString, final String pSeparator) {
		return left(pString, pSeparator);
	}

	/** the text after the last pSeparator; null if there is none */
	public static String right(final String pString, final String pSeparator) {
		return right(pString, pSeparator, JcESearchDirection.RIGHT, true);
	}

	/** the text after the first (LEFT) or last (RIGHT) pSeparator; if there is none: null with pNullIfNotFound, else all of pString */
	public static String right(final String pString, final String pSeparator, final JcESearchDirection pDirection, final boolean pNullIfNotFound) {
		final int index = indexOf(pString, pSeparator, pDirection);
		if (index < 0) return pNullIfNotFound ? null : pString;
		return pString.substring(index + pSeparator.length());
	}

	private static int indexOf(final String pString, final String pSeparator, final JcESearchDirection pDirection) {
		if (pString == null || pSeparator == null) return -1;
		return pDirection == JcESearchDirection.RIGHT ? pString.lastIndexOf(pSeparator) : pString.indexOf(pSeparator);
	}

	/** the text from pIndex on; "" if pIndex is past the end */
	public static String subStringAfter(final String pString, final int pIndex) {
		if (pString == null) return null;
		return pIndex >= pString.length() ? "" : pString.substring(Math.max(0, pIndex));
	}

	/** the text between the first pStart and the next pEnd after it; null if either is missing */
	public static String getBetween(final String pString, final String pStart, final String pEnd) {
		if (pString == null || pStart == null || pEnd == null) return null;
		final int start = pString.indexOf(pStart);
		if (start < 0) return null;
		final int from = start + pStart.length();
		final int end = pString.indexOf(pEnd, from);
		if (end < 0) return null;
		return pString.substring(from, end);
	}

	/** every text between a pStart and the next pEnd, searching from pFromIndex on */
	public static ArrayList<String> getBetweenMultiple(final String pString, final String pStart, final String pEnd, final int pFromIndex) {
		final ArrayList<String> ret = new ArrayList<>();
		if (pString == null || pStart == null || pEnd == null) return ret;
		int pos = Math.max(0, pFromIndex);
		while (true) {
			final int start = pString.indexOf(pStart, pos);
			if (start < 0) break;
			final int from = start + pStart.length();
			final int end = pString.indexOf(pEnd, from);
			if (end < 0) break;
			ret.add(pString.substring(from, end));
			pos = end + pEnd.length();
		}
		return ret;
	}

	/** strips pOpen at the start together with pClose at the end, at most pMaxTimes times */
	public static String removeEnclosing(final String pString, final String pOpen, final String pClose, final int pMaxTimes) {
		if (pString == null) return null;
		String ret = pString;
		for (int i = 0; i < pMaxTimes; i++) {
			if (ret.length() < pOpen.length() + pClose.length() || !ret.startsWith(pOpen) || !ret.endsWith(pClose)) break;
			ret = ret.substring(pOpen.length(), ret.length() - pClose.length());
		}
		return ret;
	}

	/** all start positions of pFind in pData, not overlapping, appended to pLocations */
	public static void findLocations(final JcList_int pLocations, final char[] pData, final String pFind) {
		final char[] find = pFind.toCharArray();
		if (find.length < 1) return;
		nextStart:
		for (int i = 0; i <= pData.length - find.length; i++) {
			for (int j = 0; j < find.length; j++) {
				if (pData[i + j] != find[j]) continue nextStart;
			}
			pLocations.addItem(i);
			i += find.length - 1;
		}
	}

	//###############################################
	//# Conversion
	//############################################

	public static String trim(final String pString) {
		return pString == null ? null : pString.trim();
	}

	public static String toLower(final String pString) {
		return pString == null ? null : pString.toLowerCase();
	}

	/** the lines of pString, split at \r\n, \r or \n; empty for null */
	public static String[] toLines(final String pString) {
		if (pString == null) return new String[0];
		return pString.split("\r\n|\r|\n");
	}

	/** \r\n and \r become \n */
	public static String toNLineBreak(final String pString) {
		if (pString == null) return null;
		return pString.replace("\r\n", "\n").replace('\r', '\n');
	}

	/** runs of spaces become one space */
	public static String removeMultipleSpaces(final String pString) {
		if (pString == null) return null;
		return pString.replaceAll(" {2,}", " ");
	}

	/** only the letters and digits of pString */
	public static String toAlphaNum(final String pString) {
		if (pString == null) return null;
		final StringBuilder sb = new StringBuilder(pString.length());
		for (final char c : pString.toCharArray()) {
			if (Character.isLetterOrDigit(c)) sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Upper-cases the first letter of every word; words are separated by oDelimiters (default: space), which are kept.
	 * With pLowerRest the other letters are lower-cased: ("john doe", true) -> "John Doe".
	 */
	public static String toCamelCase(final String pString, final boolean pLowerRest, final char... oDelimiters) {
		if (pString == null) return null;
		final String delimiters = oDelimiters.length < 1 ? " " : new String(oDelimiters);
		final StringBuilder sb = new StringBuilder(pString.length());
		boolean wordStart = true;
		for (final char c : pString.toCharArray()) {
			if (delimiters.indexOf(c) >= 0) {
				sb.append(c);
				wordStart = true;
			} else {
				sb.append(wordStart ? Character.toUpperCase(c) : pLowerRest ? Character.toLowerCase(c) : c);
				wordStart = false;
			}
		}
		return sb.toString();
	}

	//###############################################
	//# Building
	//############################################

	/** pString pCount times; "" for a count below 1 */
	public static String createString(final String pString, final int pCount) {
		if (pString == null || pCount < 1) return "";
		return pString.repeat(pCount);
	}

	/** same as createString */
	public static String repeat(final String pString, final int pCount) {
		return createString(pString, pCount);
	}

	/** the first valid string, null if there is none */
	public static String firstValid(final String... pStrings) {
		if (pStrings == null) return null;
		for (final String s : pStrings) {
			if (isValid(s, false)) return s;
		}
		return null;
	}

	/** the valid strings joined with pSeparator */
	public static String concatValid(final String pSeparator, final String... pStrings) {
		final StringBuilder sb = new StringBuilder();
		if (pStrings == null) return "";
		for (final String s : pStrings) {
			if (!isValid(s, false)) continue;
			if (sb.length() > 0) sb.append(pSeparator);
			sb.append(s);
		}
		return sb.toString();
	}

	/** the valid strings that pToString makes of the items, joined with pSeparator */
	public static <T> String concatValid(final String pSeparator, final Iterable<T> pItems, final JcLambda_TrU<T, String> pToString) {
		final StringBuilder sb = new StringBuilder();
		if (pItems == null) return "";
		for (final T item : pItems) {
			final String s = pToString.run(item);
			if (!isValid(s, false)) continue;
			if (sb.length() > 0) sb.append(pSeparator);
			sb.append(s);
		}
		return sb.toString();
	}
}
