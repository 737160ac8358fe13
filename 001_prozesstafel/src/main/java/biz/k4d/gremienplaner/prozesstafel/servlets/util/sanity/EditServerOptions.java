/*
 * Renders an admin-only page with one form row per EOption, in enum order. Each row shows the
 * option key, its current value according to its link type, an editable new value and a submit
 * button. The form posts to the address of the UpdateByName servlet. doGet_ first checks for an
 * admin login, then sets CSS rules that lay out the forms and divs as table rows and cells. It
 * then measures the longest key and the longest single-line value once, so every row gets the same
 * input widths.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption_LinkType;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.GetByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.UpdateByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

@SuppressWarnings("nls")
@WebServlet("/dyn/sanity/serverOptions")
@WebServletParams({})
@WebServletName("Server-Optionen setzen")
@WebServletDescription("Hier kann man grundlegende Servereinstellungen ändern. <font color='red'>Vorsicht, kann Funktion des Systems stark einschränken!</font>")
public class EditServerOptions extends BaseServlet {

	private static final long	serialVersionUID	= 7857090858875594969L;

	public static final String TEXTAREA_HEIGHT = "rows='5'";
	public static final String TEXTAREA_WIDTH  = "cols='200'";

	public static final String READONLY = "readonly";
	public static final String DISABLED = "disabled";

	@EJB
	private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// This runs before any option value is read, so nothing is fetched or rendered until the
		// login and admin check has been passed.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaTitle("PT: " + getName());
		html.addMetaStyle(""
				+ ".table { display: table; } \r\n"
				+ ".table>* { display: table-row; }\r\n"
				+ ".table>*>* { display: table-cell; }\r\n"
				+ "DIV.table { display:table; }\r\n"
				+ "FORM.tr, DIV.tr { display:table-row; }\r\n"
				+ "SPAN.td { display:table-cell; }"
				);
		html.addH1("Server Sanity - " + getName());

		// Both maxima are computed once per request and handed to every buildOption call, so all
		// rows share one width; for example, a longest key of 20 characters gives every key field
		// size='26'.
		final int maxKeyLen = getMaxKeyLen();
		// getMaxValLen reads every non-multiline option value from the store, and buildOption
		// reads the values again, so each value is fetched more than once per request.
		final int maxValLen = getMaxValLen();

		html.add("<div class='table' style='border: 0px; border-collapse: collapse;'>\n");

		// The header is itself a form with class 'tr', so the CSS above displays it as a table row
		// lined up with the per-option forms.
		html.add(""
				+ "<form action='' class='tr'>\r\n"
				+ "	<div class='td'><b>&nbsp;&nbsp;&nbsp;&nbsp;Key</b></div>\r\n"
				+ "	<div class='td'><b>&nbsp;&nbsp;&nbsp;&nbsp;Old Value</b></div>\r\n"
				+ "	<div class='td'><b>&nbsp;&nbsp;&nbsp;&nbsp;New Value</b></div>\r\n"
				+ "	<div class='td'><b>&nbsp;&nbsp;&nbsp;&nbsp;Submit</b></div>\r\n"
				+ "</form>\r\n\r\n"
				);

		for (final EOption o : EOption.values()) {
			buildOption(o, html, pReq, mOptionCRUD, maxKeyLen, maxValLen);
		}

		html.add("</div>\n");

		JSON.sendPureHtml(html, pResp);
	}

	// Widths come from the shared maxima: the key and single-line value fields are six characters
	// wider than the longest entry, and textareas are two columns narrower. For example, a longest
	// value of 30 gives size='36' and cols='28'.
	private static void buildOption(final EOption pOption, final JcHtmlBuilder html, final HttpServletRequest pReq, final OptionCRUD pOptionCRUD, final int pMaxKeyLen, final int pMaxValLen) {
		final String keySizeTag    = new StringBuilder("size='").append(pMaxKeyLen+6).append("'").toString();
		final String valSizeTag    = new StringBuilder("size='").append(pMaxValLen+6).append("'").toString();
		final String valMLSizeTag  = new StringBuilder("cols='").append(pMaxValLen-2).append("'").toString();

		final String address = getAddress(UpdateByName.class, pReq);
		html.addForm(address, JcHtmlBuilder.EFormSubmitType.POST, "class='tr'");

		html.add("		<div class='td'>\n");
		// The key field is readonly rather than disabled, because browsers leave disabled fields
		// out of a form submission, and the key must reach UpdateByName alongside 'value'.
		html.addInput_Text("key", pOption.OptionKey, keySizeTag, READONLY);
		html.add("		</div>\n");

		// May be null, since only valid values are returned. This copy feeds the links and the
		// textareas, while the other branches fetch the value again.
		final String optionValue = GetByName.getOneByName_validOrNull(pOptionCRUD, pOption);
		// The link type picks how the old value is shown: EMAIL as a mailto link, PAGE as a plain
		// link, scalar types as a disabled text field, and TEXT_MULTILINE as a disabled textarea.
		switch (pOption.LinkType) {
			case EMAIL:
				html.add("		<div class='td'>\n");
				html.add(new StringBuilder("<a href='mailto:").append(JcUHtml.escapeHTML(optionValue)).append("' target='_blank'>").append(JcUHtml.escapeHTML(optionValue)).append("</a>").toString());
				html.add("		</div>\n");

				html.add("		<div class='td'>\n");
				html.addInput_Text("value", GetByName.getOneByName_validOrNull(pOptionCRUD, pOption), valSizeTag);
				html.add("		</div>\n");
				break;
			case PAGE:
				html.add("		<div class='td'>\n");
				// The href passes through safeUrl before escaping, while the visible link text is
				// only escaped.
				html.add(new StringBuilder("<a href='").append(JcUHtml.escapeHTML(safeUrl(optionValue))).append("' target='_blank'>").append(JcUHtml.escapeHTML(optionValue)).append("</a>").toString());
				html.add("		</div>\n");

				html.add("		<div class='td'>\n");
				html.addInput_Text("value", GetByName.getOneByName_validOrNull(pOptionCRUD, pOption), valSizeTag);
				html.add("		</div>\n");
				break;
			case BOOLEAN:
			case INTEGER:
			case FLOAT:
			case TEXT:
			case NONE:
				html.add("		<div class='td'>\n");
				html.addInput_Text("valueOld", GetByName.getOneByName_validOrNull(pOptionCRUD, pOption), DISABLED, valSizeTag);
				html.add("		</div>\n");

				html.add("		<div class='td'>\n");
				html.addInput_Text("value", GetByName.getOneByName_validOrNull(pOptionCRUD, pOption), valSizeTag);
				html.add("		</div>\n");
				break;
			case TEXT_MULTILINE:
				html.add("		<div class='td'>\n");
				// 'oldValue' is disabled, so only the 'value' textarea is submitted.
				html.addInput_Text_MultiLine("oldValue", optionValue, DISABLED, valMLSizeTag, "rows='5'");
				html.add("		</div>\n");

				html.add("		<div class='td'>\n");
				html.addInput_Text_MultiLine("value",    optionValue,        valMLSizeTag, "rows='5'");
				html.add("		</div>\n");
				break;
			default:
				// Any link type added to the enum without its own case fails here when the page is
				// rendered.
				throw new JcXNotImplementedCaseException(pOption.LinkType);
		}

		html.add("		<div class='td'>\n");
		html.addInput_Submit("Submit");
		html.add("		</div>\n");
		html.addFormEnd();
		html.add("\r\n");
	}

	// Null is returned unchanged, and a non-null URL for which isScriptScheme reports true is
	// replaced by "#"; every other URL is returned as given.
	static String safeUrl(final String pUrl) {
		return pUrl != null && ExportAllPTsBoxesLinks.isScriptScheme(pUrl) ? "#" : pUrl;
	}

	// The search starts at Integer.MIN_VALUE, so the first key always replaces it; for keys of
	// lengths 8 and 15 the result is 15.
	private static int getMaxKeyLen () {
		int max = Integer.MIN_VALUE;

		for (final EOption o : EOption.values()) {
			final int l = o.OptionKey.length();
			if (max < l) max = l;
		}

		return max;
	}
	// Multiline options are skipped so that long texts do not widen the single-line fields, and a
	// null value counts as length 0.
	private int getMaxValLen () {
		int max = Integer.MIN_VALUE;

		for (final EOption o : EOption.values()) {
			if (o.LinkType == EOption_LinkType.TEXT_MULTILINE) continue;
			final String val = GetByName.getOneByName_validOrNull(mOptionCRUD, o);
			final int l = val == null ? 0 : val.length();
			if (max < l) max = l;
		}

		return max;
	}

}
