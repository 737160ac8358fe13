package jc.lib.io.textencoded;

/**
 * Escapes a string so that it contains no ';' (list items joined with "\;" and split at ';'):
 * '\' becomes "\\", ';' becomes "\s". unEscape reverses that and drops a single trailing '\' (the separator's escape).
 */
public class JcEscaping {

	private JcEscaping() {}

	public static String escape(final String pString) {
		if (pString == null) return null;
		return pString.replace("\\", "\\\\").replace(";", "\\s");
	}

	public static String unEscape(final String pString) {
		if (pString == null) return null;
		final StringBuilder sb = new StringBuilder(pString.length());
		for (int i = 0; i < pString.length(); i++) {
			final char c = pString.charAt(i);
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			if (++i >= pString.length()) break; // trailing separator escape
			final char next = pString.charAt(i);
			sb.append(next == 's' ? ';' : next);
		}
		return sb.toString();
	}
}
