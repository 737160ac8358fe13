/*
 * Renders an admin-only HTML table of the boxes that mBoxCRUD returns from getDeeplyNestedBoxes,
 * with no parameters and no changes to data. Each row shows the escaped names, the path of links
 * leading to the box, and two anchors opening the box's view and details pages in a new tab, their
 * URLs built by UEmailNotifications. Which boxes count as deep is decided entirely by that query;
 * the page text only states it.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import jc.lib.lang.variable.JcUVariable;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/sanity/listDeeplyNestedBoxes")
@WebServletParams
@WebServletName("Tief vernetzte Waben")
@WebServletDescription("Waben mit Tiefen Strukturen anzeigen. <font color='orange'>Kann mehrere Minuten dauern.</font>")
public class ListDeeplyNestedBoxes extends BaseServlet {
	private static final long serialVersionUID = -8972555230893899966L;

	@EJB
	private BoxCRUD			mBoxCRUD;

	@EJB
	private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// The session check runs before the query, which the servlet description says can take
		// several minutes.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHtmlBuilder html = new JcHtmlBuilder();

		html.addMetaTitle("PT: Server Sanity: Tief vernetze Waben");

		html.addH1("Server Sanity: Tief vernetze Waben");
		this.printDeeplyNestedHexes(html, this.mOptionCRUD);

		JSON.sendPureHtml(html.toString(), pResp);
	}

	private void printDeeplyNestedHexes(JcHtmlBuilder html, OptionCRUD oOptionCRUD) {
		final List<Box> boxes = this.mBoxCRUD.getDeeplyNestedBoxes();
		// With no result only the green notice is added, without the section heading or table.
		if (boxes == null || boxes.size() < 1) {
			html.addGreen("Keine tief vernetzten Waben vorhanden!");
			return; }
		html.addH2("Waben-Tiefen");
		html.addP("Zeigt Waben der Tiefe 4 und mehr an");

		html.addTableStart("border=1");
		html.addTableHeader("Name", "Name EN", "Pfad", "Ansicht", "Details");
		for (final Box box : boxes) {
			// Path built the same way as in the other sanity reports: the chain of links to the
			// box joined with " / ".
			final String pathWithLinks = ULink.concatLinks(ULink.getLinksTo(box, oOptionCRUD), " / ", "[", "]", null, null, "*", "*");
			// Names first pass through toValidString and are then escaped, so a null name never
			// reaches the table as raw markup.
			html.addTableRow(escapeHtml(JcUVariable.toValidString(box.getName())),
					escapeHtml(JcUVariable.toValidString(box.getNameEN())),
					pathWithLinks,
					"<a target='_blank' href='"+UEmailNotifications.getLinkForBoxMakroView(box, oOptionCRUD)+"'>Ansicht</a>",
					"<a target='_blank' href='"+UEmailNotifications.getLinkForBoxDetails(box, oOptionCRUD)+"'>Details</a>"
					);
		}
		html.addTableEnd();
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. R&D <alt> becomes R&amp;D
	 * &lt;alt&gt;; a null argument becomes the text "null".
	 */
	private static String escapeHtml(final String pText) {
		final String text = String.valueOf(pText);
		final StringBuilder sb = new StringBuilder(text.length());
		for (final char c : text.toCharArray()) {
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

}
