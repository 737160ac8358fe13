/*
 * Builds an HTML report of everything one user is responsible for. doGet_ resolves the user, loads
 * their page, local-page, box and link responsibilities, and flattens them into a list of
 * UserResponsibilityDTO2 entries. It does this through collectInfoOnPage, collectInfosOnBox and
 * collectInfosOnLink. These three walkers share three visited sets and one output list, so an item
 * reachable from several roots is emitted only once. The list is then sorted and rendered as a
 * second table under a summary table of page statistics. The second table can be filtered to
 * overdue items and carries mailto links to each item's responsibles.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IHierarchialElement;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.transfer.dtos.UserResponsibilityDTO2;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcStringBuilder;

@WebServlet(urlPatterns = {"/dyn/user/getResponsibilityStatistics"})
@WebServletDescription("Leitet die komplette Statistik aller Objekte im Verantowtugsbereich als HTML-Tabelle aus.")
@WebServletParams({"userId=[long]", "onlyShowOverdue*=[boolean:false]"})
public class GetResponsibilityStatistics extends BaseServlet {

	private static final long serialVersionUID = 5606409393055170463L;

	@EJB
	private UserCRUD mUserCRUD;

	@EJB
	private PageCRUD mPageCRUD;

	@EJB
	private BoxCRUD mBoxCRUD;

	@EJB
	private LinkCRUD mLinkCRUD;

	// Only passed on to the DTO constructors; the other beans are used for the user and
	// responsibility lookups.
	@EJB
	private OptionCRUD mOptionCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException, javax.jms.IllegalStateException {
		// userId 0 means the user of the current session
		final long userId = UHttpParam.checkParam(pReq, "userId").getLong(0);
		// Defaults to false and only filters rows of the detail table; collection and the summary
		// table ignore it.
		final boolean onlyShowOverdue = UHttpParam.checkParam(pReq, "onlyShowOverdue").getBool(false);
		// The shown code does not check this result for null before the guard below.
		final User user = userId == 0
				? USessionManager.getSessionUser(pReq, this.mUserCRUD)
				: this.mUserCRUD.find(userId);
		// This runs before any responsibilities are read, so the lookups below happen only if it
		// returns normally.
		USessionManager.ensureUserLoggedInAndResponsible(pReq, user);
		// Labels follow the language of the reported user, not necessarily the session user.
		final EUserLanguage lang = EUserLanguage.resolve(user.getPreferredLanguage());
		final List<Page> pages = this.mPageCRUD.getResponsibilitiesOf(user);
		final List<Page> localPages = this.mPageCRUD.getLocalResponsibilitiesOf(user);
		final List<Box> boxes = this.mBoxCRUD.getResponsibilitiesOf(user);
		final List<Link> links = this.mLinkCRUD.getResponsibilitiesOf(user);
		// These sets are shared by every walk below and hold the visited pages, boxes and links.
		// An element met again through another parent or root is skipped rather than listed twice.
		final HashSet<Page> checkedPages = new HashSet<>();
		final HashSet<Box> checkedBoxes = new HashSet<>();
		final HashSet<Link> checkedLinks = new HashSet<>();

		// Presized to the number of roots only; the list grows as boxes, sub pages and links are
		// added.
		final ArrayList<UserResponsibilityDTO2> createdItems = new ArrayList<>(pages.size() + localPages.size() + boxes.size() + links.size());

		// Direct pages go first with recursion on, so their sub pages are claimed before the
		// local-page loop. A local page already reached here is skipped.
		for (final Page page : pages) {
			collectInfoOnPage(page, checkedPages, checkedBoxes, checkedLinks, createdItems, true, this.mOptionCRUD, lang);
		}
		// local responsibilities do not extend to sub pages
		for (final Page localPage : localPages) {
			collectInfoOnPage(localPage, checkedPages, checkedBoxes, checkedLinks, createdItems, false, this.mOptionCRUD, lang);
		}

		// Boxes and links already emitted as children of a page are skipped by the shared sets.
		for (final Box box : boxes) {
			collectInfosOnBox(box, checkedBoxes, checkedLinks, createdItems, this.mOptionCRUD, lang);
		}

		for (final Link link : links) {
			collectInfosOnLink(link, checkedLinks, createdItems, this.mOptionCRUD, lang);
		}

		// Order comes from the DTO's own Comparable implementation.
		Collections.sort(createdItems);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaTitle(lang.select("Ausleitung: Verantwortungsbereich", "Export: Purview of Responsibilities"));
		html.addH1(lang.select("Statistik in Ihrem Veranwortungsbereich", "Statistics over your responsibility"));

		// The set collapses a page found in both lists into one row. HashSet iteration gives no
		// fixed row order, and only root pages appear here, not their sub pages.
		final HashSet<Page> allPages = new HashSet<>();
		allPages.addAll(pages);
		allPages.addAll(localPages);

		// escapeHtml uses String.valueOf, so the heading shows the User's toString text.
		html.addH2("" +
				lang.select("Benutzer: ", "User: ") +
				escapeHtml(user));
		html.addH2(lang.select("Statistik über Prozesstafeln", "Process Boards statistics"));
		html.addP(lang.select("Dies sind die allgemeinen Statistiken (siehe Ranking oder ServerSanity) zu den Prozesstafeln, in denen man direkt als Admin/Verantwortlicher genannt ist.<br>Aufgrund dieser Liste wird unten die Einzelauflistung generiert.",
				"This shows the overall statistics (see Ranking or ServerSanity) to the Process Boards that are directly assigned to you.<br>The detailed statistics list below is generated based on this."));
		html.addTableStart(new String[] { "border='1'", "style='border-collapse: collapse;'" });
		html.addTableHeader(new String[] {	lang.select("Name", "Name"),
											lang.select("Verantwortung", "Responsibility"),
											lang.select("Link Clicks", "Link Clicks"),
											lang.select("Anzahl Links", "Links Count"),
											lang.select("Seiten Clicks", "Page Clicks"),
											lang.select("Rang", "Rank"),
											lang.select("Aktual %", "Up to date %")
		});
		for (final Page page : allPages) {
			final UserLevel ul = UUser.getSpecificUserLevel(user, page);
			// The rank cell reads like "3 of 17". The last column casts the fraction times 100 to
			// long, truncating: 0.876 becomes 87.
			html.addTableRow(
					escapeHtml(page.getTitle()),
					TableCellAlign.LEFT,
					ul.getName(user), TableCellAlign.RIGHT,
					page.getStatisticsLinksClicks(), TableCellAlign.RIGHT,
					page.getStatisticsLinksCount(), TableCellAlign.RIGHT,
					page.getStatisticsPageClicks(), TableCellAlign.RIGHT,
					page.getStatisticsRank() + lang.select(" von ", " of ") + page.getStatisticsRankOf(), TableCellAlign.RIGHT,
					(long) (page.getStatisticsUptodateness() * 100));

		}
		html.addTableEnd();

		html.addH2(lang.select("Export: Einzelauflistung", "Export: Detailed Statistics"));
		html.addP(lang.select("Hier werden alle Prozesstafeln, Waben und Links aufgelistet, die in den eigenen Aufgabenbereich fallen.<br>Dies dient als Export, z.B. in Excel-Listen (markieren und kopieren/einfügen).",
				"This shows all ProcessBoards, Hexagons and Links, which you are directly or indirectly responsible for.<br>This serves as export, for example into Excel tables (select and copy/paste)."));

		// The anchor toggles the filter, so its text names the state the click switches to, not
		// the current one.
		final String onlyShowOverdueText = onlyShowOverdue
				? lang.select("Alle Einträge anzeigen", "Show all items")
				: lang.select("Nur überfällige Einträge anzeigen", "Only show overdue items");
		html.addText(lang.select("Einträge anzeigen: ", "Display items: "));
		// The original userId is echoed back, so 0 stays 0 and keeps meaning the session user. The
		// query-only href reuses the current path.
		html.addAnchor("?userId=" + userId + "&onlyShowOverdue=" + !onlyShowOverdue, onlyShowOverdueText);
		html.addBR();
		html.addBR();
		html.addTableStart(new String[] { "border='1'", "style='border-collapse: collapse;'" });
		html.addTableHeader(new String[] {
											lang.select("Name (❌ = kein Name)", "Name (❌ = no name)"),
											lang.select("Typ", "Type"),
											lang.select("Aktuell", "Up to date"),
											lang.select("Verantwortliche", "Responsibles"),
											lang.select("Tiefe", "Depth"),
											lang.select("Pfad", "Path")
		});
		for (final UserResponsibilityDTO2 dto : createdItems) {
			if (onlyShowOverdue && !dto.isOverdue) continue;
			final String typeString = lang.select(dto.type.nameDE, dto.type.nameEN);

			// Builds one mailto link per responsible. The address, path and name are escaped
			// because the href is delimited by single quotes.
			final JcULambda.JcLambda_TrU<User, String> emailBuilder = (responsible) -> {
				return "<a target='_blank' href='mailto:" +
						escapeHtml(responsible.getEmail()) +
						"?subject=" +
						lang.select(
								"Prozesstafel: betrifft ",
								"Process Board: regarding ") +
						typeString + ": " +
						escapeHtml(dto.path) +
						"'>" +
						escapeHtml(responsible.getFullname()) +
						"</a>"
				;
			};

			// with several responsibles, add one mail link addressing all of them
			final String allEmails =
					dto.responsibles.size() < 2
							? ""
							: "<br>" +
							"<a target='_blank' href='mailto:" +
							JcStringBuilder.buildFromArrayGen2(",", (user2) -> escapeHtml(user2.getEmail()), dto.responsibles) +
							"?subject=" +
							lang.select(
									"Prozesstafel: betrifft ",
									"Process Board: regarding ") +
							typeString + ": " +
							escapeHtml(dto.path) +
							"'>" +
							lang.select("(an alle Verantwortlichen)", "(to all responsibles)") +
							"</a>"
			;
			// dto.item must implement IHierarchialElement, or the depth cast throws
			// ClassCastException.
			html.addTableRow(
					dto.link, typeString,
					TableCellAlign.CENTER,
					dto.isOverdue ? "❌" : "✔️",
					JcStringBuilder.buildFromArrayGen2("<br>", emailBuilder, dto.responsibles) +
							allEmails,
					TableCellAlign.RIGHT,
					((IHierarchialElement) dto.item).getHierarchialDepth(), escapeHtml(dto.path));
		}
		html.addTableEnd();
		JSON.sendPureHtml(html, pResp);
	}

	// Escapes the five HTML-special characters, including both quote kinds, since attributes here
	// use single quotes. A null value becomes the text "null". Example: a<b & 'c' becomes a&lt;b
	// &amp; &#39;c&#39;.
	private static String escapeHtml(final Object pValue) {
		final String text = String.valueOf(pValue);
		final StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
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

	// Emits the page, then all its boxes, then, if recursive, each sub page with the same flag,
	// covering the whole subtree. The visited check comes before emitting, which stops cycles and
	// duplicates.
	private static void collectInfoOnPage(final Page pPage, final HashSet<Page> pCheckedPages, final HashSet<Box> pCheckedBoxes, final HashSet<Link> pCheckedLinks,
			final ArrayList<UserResponsibilityDTO2> pCreatedItems, final boolean pRecursive, final OptionCRUD pOptionCRUD, final EUserLanguage pLanguage) throws javax.jms.IllegalStateException {
		if (pPage == null) return;
		if (pCheckedPages.contains(pPage)) return;
		pCheckedPages.add(pPage);

		// Each DTO is built with exactly one of page, box or link set; the other two are null.
		pCreatedItems.add(new UserResponsibilityDTO2(pPage, null, null, pOptionCRUD, pLanguage));
		for (final Box b : pPage.getBoxes()) {
			collectInfosOnBox(b, pCheckedBoxes, pCheckedLinks, pCreatedItems, pOptionCRUD, pLanguage);
		}
		// A non-recursive page still contributes its own boxes and their links, only not its sub
		// pages.
		if (!pRecursive) return;
		for (final Page p : pPage.getSubPages()) {
			collectInfoOnPage(p, pCheckedPages, pCheckedBoxes, pCheckedLinks, pCreatedItems, pRecursive, pOptionCRUD, pLanguage);
		}
	}

	// Emits the box, then its link list, then its three single link references, then recurses into
	// sub boxes. Null references are absorbed by the null check in collectInfosOnLink.
	private static void collectInfosOnBox(final Box pBox, final HashSet<Box> pCheckedBoxes, final HashSet<Link> pCheckedLinks, final ArrayList<UserResponsibilityDTO2> pCreatedItems,
			final OptionCRUD pOptionCRUD, final EUserLanguage pLanguage) throws javax.jms.IllegalStateException {
		if (pBox == null) return;
		if (pCheckedBoxes.contains(pBox)) return;
		pCheckedBoxes.add(pBox);
		pCreatedItems.add(new UserResponsibilityDTO2(null, pBox, null, pOptionCRUD, pLanguage));
		for (final Link l : pBox.getLinks()) {
			collectInfosOnLink(l, pCheckedLinks, pCreatedItems, pOptionCRUD, pLanguage);
		}
		collectInfosOnLink(pBox.getLinkTo(), pCheckedLinks, pCreatedItems, pOptionCRUD, pLanguage);
		collectInfosOnLink(pBox.getDiva(), pCheckedLinks, pCreatedItems, pOptionCRUD, pLanguage);
		collectInfosOnLink(pBox.getVtsLink(), pCheckedLinks, pCreatedItems, pOptionCRUD, pLanguage);

		for (final Box b : pBox.getSubBoxes()) {
			collectInfosOnBox(b, pCheckedBoxes, pCheckedLinks, pCreatedItems, pOptionCRUD, pLanguage);
		}
	}

	private static void collectInfosOnLink(final Link pLink, final HashSet<Link> pCheckedLinks, final ArrayList<UserResponsibilityDTO2> pCreatedItems,
			final OptionCRUD pOptionCRUD, final EUserLanguage pLanguage) throws javax.jms.IllegalStateException {
		if (pLink == null) return;
		if (pCheckedLinks.contains(pLink)) return;
		// Invalid links are rejected before being marked visited. Such a link is never listed but
		// is tested again each time it is reached.
		if (!ULink.isValidLink(pLink)) return;
		pCheckedLinks.add(pLink);
		pCreatedItems.add(new UserResponsibilityDTO2(null, null, pLink, pOptionCRUD, pLanguage));
	}
}
