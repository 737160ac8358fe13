package jc.lib.lang.string;

import java.util.ArrayList;

/** Splits a parameter string like <code>file.html find=replace title="two words"</code> into its items. */
public class JcParamParser {

	private JcParamParser() {}

	/** items are separated by white space or ','; separators inside double quotes belong to the item, quotes are kept */
	public static ArrayList<String> parseParameters(final String pParams) {
		final ArrayList<String> ret = new ArrayList<>();
		if (pParams == null) return ret;
		final StringBuilder item = new StringBuilder();
		boolean inQuotes = false;
		for (final char c : pParams.toCharArray()) {
			if (c == '"') inQuotes = !inQuotes;
			if (!inQuotes && (Character.isWhitespace(c) || c == ',')) {
				if (item.length() > 0) ret.add(item.toString());
				item.setLength(0);
			} else {
				item.append(c);
			}
		}
		if (item.length() > 0) ret.add(item.toString());
		return ret;
	}
}
