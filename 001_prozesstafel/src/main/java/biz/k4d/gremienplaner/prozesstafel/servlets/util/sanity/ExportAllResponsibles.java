/*
 * Lists, for each user, the pages, local pages, boxes and links they are responsible for, as an
 * admin-only HTML table. The four lists loaded from the CRUD beans are inverted into a TreeMap
 * from User to ResponsibilityContainer. Each object is added to the container of each of its
 * users. The map is then written one row per user in key order, with each cell joining the related
 * objects' paths with line breaks.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.string.JcUString;

/**
 * Leitet alle Verantwortlichen mit ihren Prozesstafeln, Waben und Links als HTML-Tabelle aus
 */
@WebServlet("/dyn/sanity/exportAllResponsibles")
@WebServletParams({})
@WebServletName("Alle Verantwortlichen und deren Aufgaben ausleiten")
@WebServletDescription("<font color='orange'>Kann einige Minuten dauern.</font>")
public class ExportAllResponsibles extends BaseServlet {

	private static final long serialVersionUID = 1070629225206561578L;

	@EJB private PageCRUD          mPageCRUD          ;
	@EJB private BoxCRUD           mBoxCRUD           ;
	@EJB private LinkCRUD          mLinkCRUD          ;
	@EJB private UserCRUD          mUserCRUD          ;
	@EJB private NewsfeedItemCRUD  mNewsfeedItemCRUD  ;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD ;
	@EJB private OptionCRUD        mOptionCRUD        ;

	@Override protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();

		html.addMetaTitle("PT: " + this.getName());
		html.addH1("Ausleitung aller Verantwortlichen nach PT und Wabe");


		// Each CRUD query supplies one source list, and each list fills exactly one of the
		// container's four lists.
		final List<Page> pagesWithResponsibilities      = this.mPageCRUD.getAllWithResponsibles();
		final List<Page> pagesWithLocalResponsibilities = this.mPageCRUD.getAllWithLocalResponsibles();
		final List<Box > boxesWithLocalResponsibilities = this.mBoxCRUD .getAllWithResponsibles();
		final List<Link> linksWithLocalResponsibilities = this.mLinkCRUD.getAllWithResponsibles();


		// Keyed by User's natural ordering, so the row order follows that ordering. Users that
		// compare equal share one container.
		final TreeMap<User, ResponsibilityContainer> user2respo = new TreeMap<>();


		for(final Page p : pagesWithResponsibilities) {
			// Null responsible sets are skipped rather than dereferenced, here and in the loops
			// below.
			if (p.getResponsibles() == null) continue;
			for (final User u : p.getResponsibles()) {
				final ResponsibilityContainer container = getValidResponsibilityContainer(u, user2respo);
				container.pages.add(p);
			}
		}

		for(final Page p : pagesWithLocalResponsibilities) {
			if (p.getLocalResponsibles() == null) continue;
			// A page with both kinds of responsibility for the same user shows up in both that
			// user's pages and localPages lists.
			for (final User u : p.getLocalResponsibles()) {
				final ResponsibilityContainer container = getValidResponsibilityContainer(u, user2respo);
				container.localPages.add(p);
			}
		}

		for(final Box b : boxesWithLocalResponsibilities) {
			if (b.getResponsibles() == null) continue;
			for (final User u : b.getResponsibles()) {
				final ResponsibilityContainer container = getValidResponsibilityContainer(u, user2respo);
				container.boxes.add(b);
			}
		}

		for(final Link l : linksWithLocalResponsibilities) {
			// A link carries a single responsible, so no inner loop is needed.
			if (l.getResponsible() == null) continue;
			final ResponsibilityContainer container = getValidResponsibilityContainer(l.getResponsible(), user2respo);
			container.links.add(l);
		}




		html.addTableStart_thinBorders();
		// Eight columns; each row below adds exactly eight cells in this order.
		html.addTableHeader("ID", "Name", "Kurzzeichen", "EMail", "Abteilungen", "Prozesstafeln", "Waben", "Links");

		for(final Map.Entry<User, ResponsibilityContainer> e : user2respo.entrySet()) {
			final User                  u  = e.getKey();
			final ResponsibilityContainer rc = e.getValue();

			html.addTableRowStart();

			html.addTableCell(u.getID() + "");
			html.addTableCell(JcUHtml.escapeHTML(u.getFullname()));
			html.addTableCell(JcUHtml.escapeHTML(u.getKurzzeichen()));
			// The address appears both as the mailto target and as the visible link text.
			html.addTableCell("<a href='mailto:" + u.getEmail() + "'>" + u.getEmail() + "</a>");
			// The four cells list the paths of pages, local pages, boxes and links, joined with
			// HTML line breaks through concatValid.
			html.addTableCell(JcUString.concatValid("<br>\r\n", rc.pages, p -> p.getPathToHere()));
			html.addTableCell(JcUString.concatValid("<br>\r\n", rc.localPages, p -> p.getPathToHere()));
			html.addTableCell(JcUString.concatValid("<br>\r\n", rc.boxes, p -> p.getPathToHere()));
			html.addTableCell(JcUString.concatValid("<br>\r\n", rc.links, p -> p.getPathToHere()));

			html.addTableRowEnd();
		}
		html.addTableEnd();


		JSON.sendPureHtml(html, pResp);
	}

	// Get-or-create. The first lookup for a user stores a new empty container, and later lookups
	// return that same one. For example, a user found on page A and then on box B ends with
	// pages=[A] and boxes=[B] in one container.
	private ResponsibilityContainer getValidResponsibilityContainer(final User pUser, final TreeMap<User, ResponsibilityContainer> pUser2RespoMap) {
		final ResponsibilityContainer ret = pUser2RespoMap.get(pUser);
		if (ret != null) return ret;

		final ResponsibilityContainer created = new ResponsibilityContainer(pUser);
		pUser2RespoMap.put(pUser, created);
		return created;
	}

	// Holds one user's objects, each list kept in the order the loops in doGet_ found them.
	public static class ResponsibilityContainer {

		public final ArrayList<Page> pages      = new ArrayList<>();
		public final ArrayList<Page> localPages = new ArrayList<>();
		public final ArrayList<Box > boxes      = new ArrayList<>();
		public final ArrayList<Link> links      = new ArrayList<>();
		public final User            user       ;

		public ResponsibilityContainer(final User pUser) {
			this.user = pUser;
		}

	}



}
