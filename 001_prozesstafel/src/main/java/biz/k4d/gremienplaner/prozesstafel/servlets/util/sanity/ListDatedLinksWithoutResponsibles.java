/*
 * Renders an admin-only HTML page listing links that mLinkCRUD reports as timed but without
 * responsibles, and lets the admin clear a link's dating. doGet_ checks the session, runs
 * handleAction for an optional action parameter, then builds the table, so an action's message
 * appears above the refreshed list. Each row holds a GET anchor back to this servlet's own URI
 * carrying action and linkId, which is how the clearing action is triggered.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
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

@WebServlet("/dyn/sanity/listDatedLinksWithoutResponsibles")
@WebServletParams("action*=[string:null]")
@WebServletName("Links mit Ablaufdatum ohne Verantwortlichen")
@WebServletDescription("Zeigt Links mit Ablaufdatum an, welche aber keinen Verantwortlichen haben")
public class ListDatedLinksWithoutResponsibles extends BaseServlet {

	private static final long	serialVersionUID	= -1388808384177102662L;

	@EJB
	private PageCRUD			mPageCRUD;
	@EJB
	private BoxCRUD				mBoxCRUD;
	@EJB
	private LinkCRUD			mLinkCRUD;
	@EJB
	private UserCRUD			mUserCRUD;
	@EJB
	private OptionCRUD			mOptionCRUD;

	/**
	 * Values accepted in the action parameter; handleAction resolves the string with valueOf, so
	 * it must match a constant name exactly.
	 */
	private enum EAction {
		REMOVE_DATING_FROM_LINK,
	}

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		// Comes before handleAction, so the session check runs ahead of any change an action
		// makes.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHtmlBuilder html = new JcHtmlBuilder();

		html.addMetaTitle("PT: Server Sanity: Dated Links without Responsibles");

		// handleAction returns false on every path, so the table is always built after an action's
		// message.
		final boolean done = this.handleAction(pReq, pResp, html);
		if (done) return;

		html.addH1("Server Sanity: Dated Links without Responsibles");
		this.checkTimedTasksWithoutResponsibles(html, pReq, this.mOptionCRUD);

		JSON.sendPureHtml(html.toString(), pResp);
	}

	private void checkTimedTasksWithoutResponsibles(JcHtmlBuilder html, HttpServletRequest pReq, OptionCRUD pOptionCRUD) {
		// Unlike the box report, every returned link gets a row without further filtering; a null
		// or empty list shows only the green notice.
		final List<Link> links = this.mLinkCRUD.getTimedLinksWithoutResponsibles();
		html.addH2("Datierte Links ohne Verantwortliche");
		if (links == null || links.size() < 1) {
			html.addGreen("<h3>Keine ungültigen Links gefunden.</h3>");
			return;
		}
		html.addTableStart("border=1");
		html.addTableHeader("Wabe von Link", "Link", "Datierung aufheben");
		for (final Link link : links) {
			// The anchor targets this same URI, e.g. ending in
			// ?action=REMOVE_DATING_FROM_LINK&linkId=7, read by handleAction on the next GET.
			final String deleteLink = JcHtmlBuilder.getAnchor(pReq.getRequestURI() + "?action=" + EAction.REMOVE_DATING_FROM_LINK + "&linkId=" + link.getID(), "❌");
			// The first column shows where the link sits via the chain of links leading to it,
			// joined with " / ".
			final String pathWithLinks = ULink.concatLinks(ULink.getLinksTo(link, pOptionCRUD), " / ", "[", "]", null, null, "*", "*");
			// Both names are escaped, and a null name shows as "null"; the ID is appended so links
			// with equal names can be told apart, e.g. "Budget / Budget (ID: 7)".
			final String linkName = escapeHtml(link.getName())+" / "+escapeHtml(link.getNameEN())+" (ID: "+link.getID()+")";
			html.addTableRow(pathWithLinks, linkName, deleteLink);
		}
		html.addTableEnd();
	}

	/** Handles special operations
	 *
	 * @param pReq
	 * @param pResp
	 * @param html
	 * @return true if no other output is to be produced afterwards.
	 * @throws IOException
	 */
	private boolean handleAction(HttpServletRequest pReq, HttpServletResponse pResp, JcHtmlBuilder html) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// A missing action parameter yields null, which means plain listing with no side effect.
		final String actionString = resolver.get("action").getString(null);
		if (actionString == null) return false;
		// valueOf throws IllegalArgumentException for a string that is no EAction name, so such a
		// request ends before the page is sent.
		final EAction action = EAction.valueOf(actionString);
		switch (action) {
			case REMOVE_DATING_FROM_LINK: {
				final long linkId = resolver.get("linkId").getLong();
				final Link link  = this.mLinkCRUD.find(linkId);
				// The interval goes to 0 and both dates with their warned flags are reset on the
				// found entity before one update call persists them together.
				link.setUpdateInterval(0);
				link.setNextUpdate(null);
				link.setUpdateWarned(false);
				link.setDeleteDate(null);
				link.setDeleteWarned(false);
				final Link updatedLink = this.mLinkCRUD.update(link);
				// The updated entity's String form is escaped before it goes into the HTML.
				html.addRed("Removed dating from Link "+escapeHtml(String.valueOf(updatedLink)));
				break;
			}
			default:
				html.addRed("Unknown command ["+action+"]!");
		}
		return false;
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;; a null argument becomes the text "null".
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
