package jc.lib.lang.string.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wildcard pattern: '*' stands for a character sequence of any length that match() reveals,
 * '?' for one that is skipped; all other characters are literal.
 */
public class JcRegEx_DynamicPattern {
	private final Pattern mPattern;

	public JcRegEx_DynamicPattern(final String pPattern) {
		final StringBuilder regex = new StringBuilder("^");
		final StringBuilder literal = new StringBuilder();
		for (final char c : pPattern.toCharArray()) {
			if (c != '*' && c != '?') {
				literal.append(c);
				continue;
			}
			if (literal.length() > 0) regex.append(Pattern.quote(literal.toString()));
			literal.setLength(0);
			regex.append(c == '*' ? "(.*)" : "(?:.*?)");
		}
		if (literal.length() > 0) regex.append(Pattern.quote(literal.toString()));
		mPattern = Pattern.compile(regex.append('$').toString(), Pattern.DOTALL);
	}

	/** the texts matched by the '*' wildcards, concatenated; null if pText does not match */
	public String match(final String pText) {
		if (pText == null) return null;
		final Matcher m = mPattern.matcher(pText);
		if (!m.matches()) return null;
		final StringBuilder ret = new StringBuilder();
		for (int i = 1; i <= m.groupCount(); i++) {
			ret.append(m.group(i));
		}
		return ret.toString();
	}
}
