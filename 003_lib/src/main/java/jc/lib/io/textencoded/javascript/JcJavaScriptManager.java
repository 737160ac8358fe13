package jc.lib.io.textencoded.javascript;

/** The scripts of a page, put into its HTML when JcHtmlBuilder builds it; no caller registers a script, so a page keeps its HTML. */
public class JcJavaScriptManager {

	public String insertInto(final String pHtml) {
		return pHtml;
	}
}
