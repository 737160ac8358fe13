package jc.lib.io.textencoded.javascript;

import java.util.ArrayList;

/** Collects the scripts of a page and puts them into its HTML at the "&lt;!-- scripts --&gt;" marker of JcHtmlBuilder. */
public class JcJavaScriptManager {
	private static final String MARKER = "<!-- scripts -->";

	private final ArrayList<String> mScripts = new ArrayList<>();

	public JcJavaScriptManager() {}

	public JcJavaScriptManager add(final String pJavaScript) {
		if (pJavaScript != null && pJavaScript.trim().length() > 0) this.mScripts.add(pJavaScript);
		return this;
	}

	/** pHtml with the collected scripts after the marker (else before &lt;/head&gt;, else at the end); unchanged without scripts */
	public String insertInto(final String pHtml) {
		if (this.mScripts.isEmpty() || pHtml == null) return pHtml;
		final StringBuilder scripts = new StringBuilder();
		for (final String script : this.mScripts) {
			scripts.append("\t\t<script>\n").append(script).append("\n\t\t</script>\n");
		}
		final int markerPos = pHtml.indexOf(MARKER);
		if (markerPos >= 0) {
			final int lineEnd = pHtml.indexOf('\n', markerPos);
			final int insertPos = lineEnd < 0 ? pHtml.length() : lineEnd + 1;
			return pHtml.substring(0, insertPos) + (lineEnd < 0 ? "\n" : "") + scripts + pHtml.substring(insertPos);
		}
		final int headEnd = pHtml.indexOf("</head>");
		if (headEnd >= 0) return pHtml.substring(0, headEnd) + scripts + pHtml.substring(headEnd);
		return pHtml + scripts;
	}
}
