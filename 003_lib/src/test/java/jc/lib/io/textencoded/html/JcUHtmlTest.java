/*
 * Tests for JcUHtml, which turns plain text, including stack trace text, into HTML-safe text.
 */
package jc.lib.io.textencoded.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JcUHtmlTest {

	@Test
	void escapeHTML() {
		// < > " ' & are all replaced, an existing entity is escaped again, and ä is left as it is.
		// Null gives an empty string.
		assertEquals("&lt;script&gt;alert(&quot;x&quot; + &#39;y&#39;)&lt;/script&gt; &amp;amp; ä", JcUHtml.escapeHTML("<script>alert(\"x\" + 'y')</script> &amp; ä"));
		assertEquals("", JcUHtml.escapeHTML(null));
	}

	@Test
	void javaToHtmlEscapesAndKeepsLineBreaksAndTabs() {
		// \r\n, \r and \n each become <br> followed by \n, and a tab becomes four &nbsp;.
		assertEquals("a &lt;b&gt;<br>\n&nbsp;&nbsp;&nbsp;&nbsp;at x<br>\nc<br>\n", JcUHtml.javaToHtml("a <b>\r\n\tat x\rc\n"));
		assertEquals("", JcUHtml.javaToHtml(null));
	}
}
