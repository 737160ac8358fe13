/*
 * Builds an admin-only HTML table with one row per page, box and link, walking the page tree
 * depth-first from the sorted top pages. appendPageInfo recurses into sub-pages and then boxes,
 * and appendBoxInfo into sub-boxes, then the box's Link, DIVA and VTS fields, then its link list.
 * appendLinkInfo writes the leaf rows. Depth starts at 0 for top pages and grows by one per level.
 * Each row writes exactly fourteen cells to match the header, and child rows are appended before
 * the parent's addTableRowEnd call.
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
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EPTEntityType;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.GetHierarchy;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.UPage;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

/**
 * Leitet alle Prozesstafeln mit ihren Waben und Links als HTML-Tabelle aus
 */
@WebServlet("/dyn/sanity/exportAllPTsBoxesLinks")
@WebServletParams({})
@WebServletName("Alle PTs und Waben und Links ausleiten")
@WebServletDescription("<font color='orange'>Kann einige Minuten dauern.</font>")
public class ExportAllPTsBoxesLinks extends BaseServlet {

	private static final long serialVersionUID = 22776179017362197L;

	@EJB private PageCRUD          mPageCRUD          ;
	@EJB private BoxCRUD           mBoxCRUD           ;
	@EJB private LinkCRUD          mLinkCRUD          ;
	@EJB private UserCRUD          mUserCRUD          ;
	@EJB private NewsfeedItemCRUD  mNewsfeedItemCRUD  ;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD ;
	@EJB private OptionCRUD        mOptionCRUD        ;

	// Rejects callers who are not logged in as admins before anything is loaded. It then builds
	// the full table in memory and sends it as HTML in one response.
	@Override protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();

		html.addMetaTitle("PT: " + this.getName());
		html.addH1("Ausleitung aller Verantwortlichen nach PT und Wabe");

		html.addTableStart_thinBorders();
		// Fourteen columns; every row method below must add cells in this order, leaving unused
		// ones empty, or the columns shift.
		html.addTableHeader("ID", "ParentID", "TopParentID", "Type", "Depth", "Name", "Responsibles", "Path", "Box Description DE", "Box Description EN", "Links", "Clicks", "Hashtags", "DocType");

		final ArrayList<Page> topPages = GetHierarchy.getSortedTopPages(this.mPageCRUD);

		// Each top page starts at depth 0; the recursion handles everything beneath it.
		for (final Page page : topPages) appendPageInfo(0, page, html);

		JSON.sendPureHtml(html, pResp);
	}

	// Null pages are skipped without writing a row. The ParentID and TopParentID cells show 0 when
	// there is no parent, for example on a top page.
	private void appendPageInfo(final int pDepth, final Page pPage, final JcHtmlBuilder pHtml) {
		if (pPage == null) return;

		pHtml.addTableRowStart();
		pHtml.addTableCell(pPage.getID() + "");
		pHtml.addTableCell((pPage.getParent() == null ? 0 : pPage.getParent().getID()) + "");
		pHtml.addTableCell((pPage.getTopParent() == null ? 0 : pPage.getTopParent().getID()) + "");
		pHtml.addTableCell(EPTEntityType.PAGE.name());
		pHtml.addTableCell(pDepth + "");
		pHtml.addTableCell(pPage.getTitle());

		// Global responsibles are listed first and local responsibles second, each sorted by
		// User's natural order, as mailto links with escaped full names. If both sets are null, an
		// empty cell keeps the column count.
		if (pPage.getResponsibles() != null || pPage.getLocalResponsibles() != null) {
			final StringBuilder sb = new StringBuilder();
			if (pPage.getResponsibles() != null) {
				final ArrayList<User> sorted = new ArrayList<>(pPage.getResponsibles());
				Collections.sort(sorted);
				for (final User u : sorted) sb.append("<a target='_blank' href='mailto:" + u.getEmail() + "'>" + JcUHtml.escapeHTML(u.getFullname()) + "</a><br>\n");
			}
			if (pPage.getLocalResponsibles() != null) {
				final ArrayList<User> sorted2 = new ArrayList<>(pPage.getLocalResponsibles());
				Collections.sort(sorted2);
				for (final User u : sorted2) sb.append("<a target='_blank' href='mailto:" + u.getEmail() + "'>" + JcUHtml.escapeHTML(u.getFullname()) + "</a><br>\n");
			}

			pHtml.addTableCell(sb.toString());
		} else {
			pHtml.addTableCell();
		}

		pHtml.addTableCell(pPage.getPathToHere());
		pHtml.addTableCell();//DE
		pHtml.addTableCell();//EN
		pHtml.addTableCell();
		pHtml.addTableCell(pPage.getClickCounter() + "");
		pHtml.addTableCell();
		pHtml.addTableCell();


		// Sub-pages are sorted by UPage.sort and written before the page's boxes. Both are one
		// level deeper, so a box on a top page shows depth 1.
		if (pPage.getSubPages() != null) {
			final ArrayList<Page> sorted = new ArrayList<>(pPage.getSubPages());
			UPage.sort(sorted);
			for (final Page p : sorted) appendPageInfo(pDepth + 1, p, pHtml);
		}
		if (pPage.getBoxes() != null) {
			final ArrayList<Box> sorted = new ArrayList<>(pPage.getBoxes());
			Collections.sort(sorted);
			for (final Box b : sorted) appendBoxInfo(pDepth + 1, b, pHtml);
		}

		pHtml.addTableRowEnd();
	}

	// The subtype is chosen in order. Any box with sub-boxes is "Ebene", even if it is also a
	// direct link. Otherwise a direct link is "Direkt", and everything else is "Liste".
	private void appendBoxInfo(final int pDepth, final Box pBox, final JcHtmlBuilder pHtml) {
		if (pBox == null) return;

		final String subType;
		if (pBox.hasSubBoxes()) subType = "Ebene";
		else if (pBox.isDirectLink()) subType = "Direkt";
		else subType = "Liste";

		pHtml.addTableRowStart();
		pHtml.addTableCell(pBox.getID() + "");
		pHtml.addTableCell((pBox.getParent() == null ? 0 : pBox.getParent().getID()) + "");
		// Boxes leave TopParentID empty, unlike pages.
		pHtml.addTableCell();
		pHtml.addTableCell(EPTEntityType.BOX.name() + " (" + subType + ")");
		pHtml.addTableCell(pDepth + "");
		// Passes the German and English names through EUserLanguage.selectAllValid with a
		// line-break separator.
		pHtml.addTableCell(EUserLanguage.selectAllValid("<br>\n", pBox.getName(), pBox.getNameEN()));

		if (pBox.getResponsibles() != null) {
			final ArrayList<User> sorted = new ArrayList<>(pBox.getResponsibles());
			Collections.sort(sorted);
			final StringBuilder sb = new StringBuilder();
			for (final User u : sorted) sb.append("<a target='_blank' href='mailto:" + u.getEmail() + "'>" + JcUHtml.escapeHTML(u.getFullname()) + "</a><br>\n");
			pHtml.addTableCell(sb.toString());
		} else {
			pHtml.addTableCell();
		}

		pHtml.addTableCell(pBox.getPathToHere());
		pHtml.addTableCell(pBox.getDescription());
		pHtml.addTableCell(pBox.getDescriptionEN());
		pHtml.addTableCell();
		pHtml.addTableCell(pBox.getClickCounter() + "");
		pHtml.addTableCell(pBox.getHashTags());
		pHtml.addTableCell(pBox.getDocumentType() == null ? "" : pBox.getDocumentType().name());

		// Sub-boxes come first, then the three single link fields and then the link list, all at
		// depth + 1.
		if (pBox.getSubBoxes() != null) {
			final ArrayList<Box> sorted = new ArrayList<>(pBox.getSubBoxes());
			Collections.sort(sorted);
			for (final Box b : sorted) appendBoxInfo(pDepth + 1, b, pHtml);
		}

		// The label ("Link", "DIVA", "VTS") becomes the first part of the name cell. List links
		// pass null, so their name cell holds only their own names.
		appendLinkInfo(pDepth + 1, pBox.getLinkTo(), pHtml, "Link");
		appendLinkInfo(pDepth + 1, pBox.getDiva(), pHtml, "DIVA");
		appendLinkInfo(pDepth + 1, pBox.getVtsLink(), pHtml, "VTS");

		if (pBox.getLinks() != null) {
			final ArrayList<Link> sorted = new ArrayList<>(pBox.getLinks());
			Collections.sort(sorted);
			for (final Link l : sorted) appendLinkInfo(pDepth + 1, l, pHtml, null);
		}

		pHtml.addTableRowEnd();
	}

	// Links that ULink.isValidLink rejects produce no row at all. A link has at most one
	// responsible, so that cell holds at most one entry.
	private void appendLinkInfo(final int pDepth, final Link pLink, final JcHtmlBuilder pHtml, final String pPreName) {
		if (!ULink.isValidLink(pLink)) return;

		pHtml.addTableRowStart();
		pHtml.addTableCell(pLink.getID() + "");
		pHtml.addTableCell((pLink.getParent() == null ? 0 : pLink.getParent().getID()) + "");
		pHtml.addTableCell();
		pHtml.addTableCell(EPTEntityType.LINK.name());
		pHtml.addTableCell(pDepth + "");
		pHtml.addTableCell(EUserLanguage.selectAllValid("<br>\n", pPreName, pLink.getName(), pLink.getNameEN()));

		if (pLink.getResponsible() != null) {
			final StringBuilder sb = new StringBuilder();
			sb.append("<a target='_blank' href='mailto:" + pLink.getResponsible().getEmail() + "'>" + JcUHtml.escapeHTML(pLink.getResponsible().getFullname()) + "</a><br>\n");
			pHtml.addTableCell(sb.toString());
		} else {
			pHtml.addTableCell();
		}
		pHtml.addTableCell(pLink.getPathToHere());
		pHtml.addTableCell(); //DE
		pHtml.addTableCell(); //EN
		// The Links column is filled only on link rows; page and box rows leave it empty.
		pHtml.addTableCell(compileLinks(pLink));
		pHtml.addTableCell(pLink.getClickCounter() + "");
		pHtml.addTableCell(pLink.getHashTags());
		pHtml.addTableCell(pLink.getDocumentType() == null ? "" : pLink.getDocumentType().name());

		pHtml.addTableRowEnd();
	}

	// Collects up to six labelled entries (DE/EN for plain, DIVA and VTS URLs), skipping blank
	// ones, and joins them with line breaks. For example, with only Link DE and VTS EN set, the
	// cell holds two lines.
	private String compileLinks(final Link pLink) {
		final ArrayList<String> items = new ArrayList<>();
		tryAdd(items, pLink.getLink(), "Link DE");
		tryAdd(items, pLink.getLinkEN(), "Link EN");
		tryAdd(items, pLink.getDiva(), "DIVA DE");
		tryAdd(items, pLink.getDivaEN(), "DIVA EN");
		tryAdd(items, pLink.getVtsLink(), "VTS DE");
		tryAdd(items, pLink.getVtsLinkEN(), "VTS EN");

		// Writes the entry count for every exported link to standard output.
		System.out.println("ExportAllAdminsByPT.compileLinks() collection has " + items.size() + " items.");

		return JcStringBuilder.buildFromIterable("<br>\n", items);
	}

	// Adds the formatted entry only when compileLink returns non-null, so null or blank values
	// leave no gap in the list.
	private void tryAdd(final ArrayList<String> rItems, final String pValue, final String pName) {
		final String s = compileLink(pValue, pName);
		if (s != null) rItems.add(s);
	}

	/** Returns href formatted link or null if invalid **/
	private String compileLink(final String pValue, final String pName) {
		// Null or whitespace-only values yield null.
		if (pValue == null || pValue.trim().length() < 1) return null;
		final String escaped = JcUHtml.escapeHTML(pValue);
		// For script or data schemes, only the escaped text is shown after the label, with no
		// anchor. Every other value becomes a new-tab anchor whose href and text are both the
		// escaped value.
		if (isScriptScheme(pValue)) return JcUString.concatValid(": ", pName, escaped);
		return JcUString.concatValid(": ", pName, "<a target='_blank' href='" + escaped + "'>" + escaped + "</a>");
	}

	// Drops every char at or below the space character, including tabs and line breaks, before
	// lowercasing with Locale.ROOT. For example, " Java\tScript:x" becomes "javascript:x" and
	// matches, and "DATA:..." matches as "data:".
	static boolean isScriptScheme(final String pValue) {
		final StringBuilder sb = new StringBuilder();
		for (final char c : pValue.toCharArray()) {
			if (c > ' ') sb.append(c);
		}
		final String s = sb.toString().toLowerCase(Locale.ROOT);
		return s.startsWith("javascript:") || s.startsWith("vbscript:") || s.startsWith("data:");
	}

	public static void main(final String[] args) {
		String s = "a";
		String t = null;
		String v = null;
		s = t+v;
		System.out.println("S=" + s);
	}

}
