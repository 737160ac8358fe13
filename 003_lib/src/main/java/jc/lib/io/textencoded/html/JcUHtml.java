package jc.lib.io.textencoded.html;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JcUHtml {
	private static final Pattern	LINK_PATTERN	= Pattern.compile("<a\\s[^>]*?href\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))[^>]*>(.*?)</a\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern	TAG_PATTERN		= Pattern.compile("<[^>]*>");

	private JcUHtml() {}

	/** escapes &amp; &lt; &gt; &quot; and ' so the text can go into HTML/XML content and quoted attributes; "" for null */
	public static String escapeHTML(final String pText) {
		if (pText == null) return "";
		final StringBuilder sb = new StringBuilder(pText.length() + 16);
		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** escapes the text and keeps its layout: line breaks become &lt;br&gt;, tabs four non-breaking spaces */
	public static String javaToHtml(final String pText) {
		return escapeHTML(pText)
				.replace("\r\n", "\n")
				.replace('\r', '\n')
				.replace("\n", "<br>\n")
				.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
	}

	/** all &lt;a href=...&gt;text&lt;/a&gt; links, text without inner tags */
	public static ArrayList<JcHtmlLink> extractLinks(final String pHtml) {
		final ArrayList<JcHtmlLink> ret = new ArrayList<>();
		if (pHtml == null) return ret;
		final Matcher m = LINK_PATTERN.matcher(pHtml);
		while (m.find()) {
			final String href = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
			final String text = TAG_PATTERN.matcher(m.group(4)).replaceAll("").trim();
			ret.add(new JcHtmlLink(href, text));
		}
		return ret;
	}
}
