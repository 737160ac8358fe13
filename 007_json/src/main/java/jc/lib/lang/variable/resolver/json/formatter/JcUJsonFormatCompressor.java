/*
 * Removes spaces, tabs, carriage returns and newlines outside string literals, tracking quotes and
 * backslash escapes so an escaped quote does not end a string; for example { "a" : "b c" } becomes
 * {"a":"b c"}.
 */
package jc.lib.lang.variable.resolver.json.formatter;

public class JcUJsonFormatCompressor {
	private JcUJsonFormatCompressor() {}
	
	public static String compressJSON (final String pText) {
		final StringBuilder ret = new StringBuilder(pText.length());
		boolean inString = false;
		boolean isEscapeActive = false;

		for (final char c : pText.toCharArray()) {
			if (isEscapeActive) {
				ret.append(c);
				isEscapeActive = false;
				continue;
			}
			switch (c) {
				case '"': {
					inString = !inString;
					ret.append(c);
				}break;
				case ' ' :
				case '\n':
				case '\t':
				case '\r': {
					if (inString) {
						ret.append(c);
					}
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
