/*
 * Builds navigation trails and HTML anchors for the Page, Box and Link entities of the process
 * board, and normalises raw link strings. The getLinksTo overloads walk parent references upward
 * and prepend each level, so a trail runs from the root page down to the requested item.
 * getLinksToId resolves a bare id by trying pages, then boxes, then links. concatLinks renders
 * such a trail as one HTML string, wrapping each entry in markers chosen by its entity type.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EPTEntityType;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.LinkedList;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.string.JcUString;

public class ULink {

	/**
	 * Returns true as soon as any one of the eight German or English name, link, Diva or VTS
	 * fields passes JcUObject.isValid; a null link or one with none of them valid is rejected.
	 */
	public static boolean isValidLink(Link pLink) {
		if (pLink == null)
			return false;
		if (JcUObject.isValid(pLink.getName()))
			return true;
		if (JcUObject.isValid(pLink.getNameEN()))
			return true;
		if (JcUObject.isValid(pLink.getLink()))
			return true;
		if (JcUObject.isValid(pLink.getLinkEN()))
			return true;
		if (JcUObject.isValid(pLink.getDiva()))
			return true;
		if (JcUObject.isValid(pLink.getDivaEN()))
			return true;
		if (JcUObject.isValid(pLink.getVtsLink()))
			return true;
		if (JcUObject.isValid(pLink.getVtsLinkEN()))
			return true;
		return false;
	}

	public static String reformatLink(String pLink) {
		if (pLink == null)
			return null;
		if (pLink.trim().length() < 1)
			return null;

		String link = pLink;
		// Quotes are stripped first, so a quoted drive path still matches the separator checks
		// below.
		link = removeQuotes(link);
		if (link.startsWith("\\"))
			return "file:" + link;
		else if (link.contains(":\\"))
			return link;
		else if (link.contains(":\\\\"))
			return link;
		else if (link.contains("://"))
			return link;
		else
			return "http://" + link;
	}

	/** Removes double quotes at beginning and end of string. pLink can be null
	 * @return the cleaned String or pLink, if pLink is null or "" */
	public static String removeQuotes(String pLink) {
		if (pLink == null || pLink.length() < 1)
			return pLink;
		String link = pLink;
		if (link.startsWith("\"") && link.endsWith("\""))
			link = link.substring(1, link.length() - 1);
		return link;
	}

	/** FOR TESTING PURPOSES */
	public static void main(String[] args) {
		final String incoming = "E:\\apps\\test";
		System.out.println(incoming.contains(":\\"));

		final Date now = new Date();
		System.out.println(now.before(null));

	}

	public static String getLinkURL(Box pBox, String pLang) {
		if (pBox == null || pLang == null)
			return null;
		return getLinkURL(pBox.getLinkTo(), pLang);
	}

	/**
	 * pLang must not be null, because a switch on a null String throws NullPointerException.
	 * English falls back to the German link when no English one is set. Every other language code
	 * gets the German link.
	 */
	public static String getLinkURL(Link pLink, String pLang) {
		if (pLink == null)
			return null;
		switch (pLang) {
		case "DE":
			return pLink.getLink();
		case "EN":
			if (pLink.getLinkEN() != null)
				return pLink.getLinkEN();
			return pLink.getLink();
		default:
		}
		return pLink.getLink();
	}

	/**
	 * Only "EN" yields a suffix; "DE" and every other code yield an empty string. A null code
	 * throws from the switch.
	 */
	public static String getLangFilterQuerySuffix(String pLang) {
		switch (pLang) {
		case "DE":
			return "";
		case "EN":
			return "EN";
		default:
		}
		return "";
	}

	public static String HREF(String pRelativePath, String pTitle) {
		// The relative path is appended directly to the server address, so it should start with
		// whatever separator that address lacks.
		final String adr = ClientSideExceptionHandlingHttpServlet.getServerAddress() + pRelativePath;
		final String html = "<a href='" + adr + "' target='_blank'>" + pTitle + "</a>";
		return html;
	}

	/** returns a list of hiarchically ordered links to a given Page */
	public static LinkedList<LinkInfo> getLinksTo(Page pPage) {
		// addFirst while climbing to the parent puts the root page first and pPage last. A null
		// page yields an empty list.
		final LinkedList<LinkInfo> q = new LinkedList<>();
		Page p = pPage;
		while (p != null) {
			q.addFirst(new LinkInfo(p));
			p = p.getParent();
		}
		return q;
	}

	/** returns a list of hiarchically ordered links to a given Box */
	public static LinkedList<LinkInfo> getLinksTo(Box pBox, OptionCRUD pOptionCRUD) {
		final LinkedList<LinkInfo> q = new LinkedList<>();
		Box b = pBox;
		while (b != null) {
			q.addFirst(new LinkInfo(b, pOptionCRUD));
			// The loop stops on the topmost box instead of running past it, so b is still
			// available for its parent page below.
			if (b.getParentBox() == null)
				break;
			b = b.getParentBox();
		}
		final LinkedList<LinkInfo> linkToParentPage = getLinksTo(b == null ? null : b.getParentPage());
		// The page trail of the top box is inserted ahead of the box chain, giving root page
		// through pBox.
		q.addAll(0, linkToParentPage);
		return q;
	}

	/** returns a list of hiarchically ordered links to a given Link */
	public static LinkedList<LinkInfo> getLinksTo(Link pLink, OptionCRUD pOptionCRUD) {
		final LinkedList<LinkInfo> q = new LinkedList<>();
		// The link entry comes last, after the full trail of its parent box.
		q.add(new LinkInfo(pLink, pOptionCRUD));
		final LinkedList<LinkInfo> linkToParentPage = getLinksTo(pLink == null ? null : pLink.getParent(), pOptionCRUD);
		q.addAll(0, linkToParentPage);
		return q;
	}

	/** returns a list of hiarchically ordered links to a given Page/Box/Link */
	public static LinkedList<LinkInfo> getLinksToId(long pItemID, PageCRUD pPageCRUD, BoxCRUD pBoxCRUD, LinkCRUD pLinkCRUD, OptionCRUD pOptionCRUD) {
		// Lookup order decides the result: an id found as a page is never checked as a box or
		// link. If nothing matches, the method returns null rather than an empty list.
		final Page page = pPageCRUD.find(pItemID, null);
		if (page != null)
			return getLinksTo(page);

		final Box box = pBoxCRUD.find(pItemID, null);
		if (box != null)
			return getLinksTo(box, pOptionCRUD);

		final Link link = pLinkCRUD.find(pItemID, null);
		if (link != null)
			return getLinksTo(link, pOptionCRUD);

		return null;
	}

	/** Turns links into html links (4x formatting options) */
	public static String concatLinks(Iterable<LinkInfo> pLinks, String pConcatenator, String pPageStartMarker, String pPageEndMarker, String pBoxStartMarker,
	        String pBoxEndMarker, String pLinkStartMarker, String pLinkEndMarker) {
		final StringBuilder sb = new StringBuilder();
		for (final LinkInfo li : pLinks) {
			if (li == null || li.type == null)
				continue;

			// A type outside the three handled values throws instead of being skipped.
			switch (li.type) {
			case PAGE:
				sb.append(fix(li, pPageStartMarker, pPageEndMarker));
				break;
			case BOX:
				sb.append(fix(li, pBoxStartMarker, pBoxEndMarker));
				break;
			case LINK:
				sb.append(fix(li, pLinkStartMarker, pLinkEndMarker));
				break;
			default:
				throw new JcXNotImplementedCaseException(li.type);
			}

			if (pConcatenator != null)
				sb.append(pConcatenator);
		}
		// Every appended entry is followed by the concatenator, so removing one trailing copy
		// leaves separators only between entries. With the defaults, a page a and a link b give
		// [a] / *b*.
		if (sb.length() > 0 && pConcatenator != null)
			sb.setLength(sb.length() - pConcatenator.length());
		return sb.toString();
	}

	public static String concatLinks(Iterable<LinkInfo> pLinks) {
		return concatLinks(pLinks, " / ", "[", "]", "", "", "*", "*");
	}

	private static String fix(LinkInfo pLinkInfo, String pPageStartMarker, String pPageEndMarker) {
		// Only the display name is HTML-escaped. Null markers are simply left out.
		String ret = "<a target='_blank' href='" + pLinkInfo.href + "'>" + JcUHtml.escapeHTML(pLinkInfo.name) + "</a>";
		if (pPageStartMarker != null)
			ret = pPageStartMarker + ret;
		if (pPageEndMarker != null)
			ret = ret + pPageEndMarker;
		return ret;
	}

	public static class LinkInfo {
		@Expose
		public final String        href;
		@Expose
		public final EPTEntityType type;
		@Expose
		public final String        name;

		public LinkInfo(String pHref, EPTEntityType pType, String pName) {
			this.href = pHref;
			this.type = pType;
			this.name = pName;
		}

		public LinkInfo(Page pPage) {
			this(UEmailNotifications.getLinkForPage(pPage), EPTEntityType.PAGE, pPage.getTitle());
		}

		public LinkInfo(Box pBox, OptionCRUD pOptionCRUD) {
			this(UEmailNotifications.getLinkForBoxMakroView(pBox, pOptionCRUD), EPTEntityType.BOX, pBox.getName());
		}

		public LinkInfo(Link pLink, OptionCRUD pOptionCRUD) {
			// The href points to the details view of the parent box, because a link has no view of
			// its own; the name still comes from the link.
			this(UEmailNotifications.getLinkForBoxDetails(pLink.getParent(), pOptionCRUD), EPTEntityType.LINK, pLink.getName());
		}
	}
}
