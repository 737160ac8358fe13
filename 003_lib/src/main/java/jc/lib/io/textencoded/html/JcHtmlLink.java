package jc.lib.io.textencoded.html;

/** A link found in HTML: its href and its text. */
public class JcHtmlLink {
	private final String	mHref;
	private final String	mText;

	public JcHtmlLink(final String pHref, final String pText) {
		this.mHref = pHref;
		this.mText = pText;
	}

	@Override
	public String toString() {
		return this.mText + " -> " + this.mHref;
	}
}
