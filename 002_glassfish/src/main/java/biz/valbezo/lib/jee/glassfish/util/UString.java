/*
 * Static string helpers: int parsing with a fallback, picking a name from options, stripping a
 * repeated affix from both ends, and a null-tolerant contains check.
 */
package biz.valbezo.lib.jee.glassfish.util;

public class UString {

	/**
	 * Unparsable input, including null, yields pDefault.
	 */
	public static int toInt(String pString, int pDefault) {
		try {
			return Integer.parseInt(pString);
		} catch (final NumberFormatException e) {
			return pDefault;
		}
	}

	/**
	 * Returns pName only if it equals an option, otherwise the first option. An empty options
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public static String getOneOrFirst(String pName, String... pOptions) {
		String ret = null;
		for (final String option : pOptions) {
			if (option.equals(pName)) return pName;
		}
		ret = pOptions[0];
		return ret;
	}

	/**
	 * Strips repeated copies of pCutOff from the start, then from the end without crossing the
	 * start cut: trim("ababXab", "ab") moves the left edge to 4 and the right edge to 5, giving
	 * "X".
	 */
	public static String trim(String pBigString, String pCutOff) {
		if ((pCutOff == null) || (pCutOff.length() < 1)) return pBigString;
		if ((pBigString == null) || (pBigString.length() < pCutOff.length())) return pBigString;
		int leftPos = 0;
		for (;;) {
			final int endPos = leftPos + pCutOff.length();
			if (endPos > pBigString.length()) break;
			final String testString = pBigString.substring(leftPos, endPos);
			final boolean equal = pCutOff.equals(testString);
			if (!equal) break;
			leftPos += pCutOff.length();
		}
		int rightPos = pBigString.length();
		for (;;) {
			final int startPos = rightPos - pCutOff.length();
			if (startPos < leftPos) break;
			final String testString = pBigString.substring(startPos, rightPos);
			final boolean equal = pCutOff.equals(testString);
			if (!equal) break;
			rightPos -= pCutOff.length();
		}
		return pBigString.substring(leftPos, rightPos);
	}

	public static boolean contains(String pString, String pContains, boolean pIgnoreCase) {
		if (pString == null) return false;
		// A null search string counts as contained, and lower-casing uses the default locale.
		if (pContains == null) return true;
		final String s = pIgnoreCase ? pString.toLowerCase() : pString;
		final String c = pIgnoreCase ? pContains.toLowerCase() : pContains;
		return s.contains(c);
	}

	public static boolean contains(String pString, String pContains) {
		return contains(pString, pContains, false);
	}

}
