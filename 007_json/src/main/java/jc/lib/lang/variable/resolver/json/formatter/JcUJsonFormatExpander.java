/*
 * Re-indents JSON with a line break and tabs after each opening bracket and comma, and before each
 * closing bracket, one tab per nesting level. Quote and escape tracking work as in the compressor.
 * Existing whitespace and colons are copied unchanged, so compacted input gives the cleanest
 * result.
 */
package jc.lib.lang.variable.resolver.json.formatter;

import jc.lib.lang.string.JcUString;

public class JcUJsonFormatExpander{
	private JcUJsonFormatExpander() {}
	
	public static String expandJSON(final String pText) {
		final StringBuilder ret = new StringBuilder(pText.length()*2);
		boolean inString = false;
		boolean isEscapeActive = false;
		int depth = 0;
		
		for (final char c : pText.toCharArray()) {
			if (isEscapeActive) {
				ret.append(c);
				isEscapeActive = false;
				continue;
			}
			// structural characters inside string values are kept as they are
			if (inString && c != '"' && c != '\\') {
				ret.append(c);
				continue;
			}
			switch (c) {
				case '"': {
					inString = !inString;
					ret.append(c);
				}break;
				case '{': // fall through
				case '[': {
					ret.append(c);
					ret.append("\n");
					depth++;
					ret.append(JcUString.repeat("\t", depth));
				}break;
				case '}': // fall through
				// Decrementing before indenting lines the closing bracket up with its opener:
				// {"a":[1]} gives the ] one tab and the } none.
				case ']': {
					ret.append("\n");
					depth--;
					ret.append(JcUString.repeat("\t", depth));
					ret.append(c);
				}break;
				case ',':{
					ret.append(c);
					ret.append("\n");
					ret.append(JcUString.repeat("\t", depth));
				}break;
				case '\\': {
					isEscapeActive = true;
					ret.append(c);
				}break;
				default: {
					ret.append(c);
				}
			}
		}
		
		return ret.toString();
	}
}
