/*
 * Admin report that walks every page and every box tree beneath it, and lists items that share a
 * grid cell as HTML with move links to fixPosition. For each container, a JcAutoArray2D keyed by x
 * and y holds the id of the first item seen in a cell, and each later item that lands on an
 * occupied cell counts as one collision. Box checks recurse into sub-boxes and also report
 * children that sit on the parent's own cell. The start and finish are written to the protocol,
 * and progress goes to ULogs.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import jc.lib.lang.JcUObject;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.VirtualBoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.VirtualBox;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.IPositionable;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultBoxes;
import biz.k4d.gremienplaner.prozesstafel.util.UBox;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.collection.array.JcAutoArray2D;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.string.JcUString;

/**
 * Scans all pages and their boxes for items that overlap each other or their parent box and reports them.
 */
@WebServlet("/dyn/db/getOverlappingBoxes")
@WebServletParams()
@WebServletName("Waben-\u00dcberlagerungen")
@WebServletDescription("System auf \u00fcberlagernde Waben durchsuchen. <font color='orange'>Dauert 5-20 Minuten.</font>")
public class GetOverlappingBoxes extends BaseServlet {

	private static final long	serialVersionUID	= -4522509440213854811L;

	@EJB private PageCRUD			mPageCRUD;
	@EJB private BoxCRUD			mBoxCRUD;
	@EJB private VirtualBoxCRUD		mVirtualBoxCRUD;
	@EJB private OptionCRUD			mOptionCRUD;
	@EJB private ProtocolEntryCRUD	mProtocolEntryCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp)//
			throws IOException {

		// Only an admin may start the scan; the returned user is named in both protocol entries.
		final User moderator = USessionManager.ensureUserLoggedInAndAdmin(pReq);
		UProtocol.log(this.mProtocolEntryCRUD, pReq, "User " + moderator + " started /dyn/db/getOverlappingBoxes", moderator, EProtocolAction.COMPLEX_REQUEST_STARTED);

		ULogs.add("Finding overlapping boxes...");

		// Only ids are loaded up front; each page is fetched inside the loop, and ids whose page
		// lookup returns null are skipped.
		final List<Long> pageIds = this.mPageCRUD.getAllIds();
		ULogs.add("\tPages to scan: " + pageIds.size());
		final StringBuilder sb = new StringBuilder();

		sb.append("<h1>Overlapping Items in Boxes</h1>\n");

		// Running sum over every page and every nested box, shown in the closing line.
		int collisions = 0;

		for (int i = 0; i < pageIds.size(); i++) {
			final Long pageId = pageIds.get(i);
			final Page page = this.mPageCRUD.find(pageId.longValue(), null);
			if (page == null) {
				continue;
			}
			ULogs.add("\t" + (i + 1) + " of " + pageIds.size() + ": Scanning page: " + page);

			// Items at page level are checked first, and then each of the page's boxes starts its
			// own recursive scan.
			collisions += checkPageForChildCollisions(sb, page);

			final ArrayList<Box> boxes = page.getBoxes();
			if (boxes == null || boxes.size() < 1) {
				continue;
			}

			for (final Box box : boxes) {
				collisions += checkBoxForChildCollisions(sb, box);
			}
		}

		// Both figures are the size of the id list, so pages that were skipped are included in the
		// count.
		sb.append("<p>" + pageIds.size() + " of " + pageIds.size() + " pages cheked. " + collisions + " collisions.</p>\n");

		JSON.sendPureHtml(sb.toString(), pResp);

		// Written only after the HTML has been sent, so an exception earlier leaves a start entry
		// with no matching finish.
		UProtocol.log(this.mProtocolEntryCRUD, pReq, "User " + moderator + " finished /dyn/db/getOverlappingBoxes", moderator, EProtocolAction.COMPLEX_REQUEST_FINISHED);
	}

	/**
	 * Checks the top-level boxes of one page for shared cells and returns how many collisions it
	 * found. The first item in a cell claims it, and each later item in that cell is one collision
	 * reported against the item that claimed it. For example, three boxes at (2,3) give two
	 * collisions, and both name the first box. Only boxes are placed in the page's map.
	 */
	private int checkPageForChildCollisions(final StringBuilder pSb, final Page pPage) {

		final ArrayList<IPositionable> items = new ArrayList<>();

		final ArrayList<Box> pagesBoxCopy = pPage.getBoxes();
		if (pagesBoxCopy != null) {
			items.addAll(pagesBoxCopy);
		}

		// A null or empty box list returns 0 before the page is logged as checked.
		if (items.size() < 1) {
			return 0;
		}

		int collisionCounter = 0;

		// A fresh occupancy map for each call, so claimed cells never carry over between
		// containers.
		final JcAutoArray2D<Long> arr = new JcAutoArray2D<>(20, 20);
		for (final IPositionable item : items) {
			final int x = item.getPosX();
			final int y = item.getPosY();

			final Long prev = arr.get(x, y);
			if (prev == null) {
				arr.set(x, y, item.getID());
				continue;
			}

			// The counter is raised before the message is built, so a failure while resolving
			// names still counts the collision and shows up as an error line instead.
			try {
				collisionCounter++;
				final long itemId = item.getID();
				final String itemType = item.getClass().getSimpleName();
				final String itemName = getBoxName(itemId);
				final String prevName = getBoxName(prev.longValue());
				final String parentLink = UEmailNotifications.getLinkForPage(pPage);

				// Both items get a move link to fixPosition with this page as parent, and the
				// default flag may add a delete link.
				final String message = "Inside Page <a target='_blank' href='" + parentLink + "'>" + escapeHtml(pPage) + "</a>: " //
						+ "[" + escapeHtml(prevName) + getDefaultFlag(getBox(prev.longValue())) + " (<a target='_blank' href='fixPosition?id=" + prev.longValue() + "&parentPageId=" + pPage.getID() + "'>move</a>)" + "]"//
						+ " is overlapped by "//
						+ "[" + escapeHtml(itemName) + getDefaultFlag(getBox(itemId)) + " (" + itemType + ")" + " (<a target='_blank' href='fixPosition?id=" + itemId + "&parentPageId=" + pPage.getID() + "'>move</a>)" + "]"//
						+ "<br/>\n";

				pSb.append(message);
				ULogs.add(message);
			} catch (final Exception e) {
				pSb.append("Error while processing: " + item.getID() + " in Box " + escapeHtml(pPage.getPathToHere()) + ": " + escapeHtml(pPage.getTitle()) + ": " + escapeHtml(e.getLocalizedMessage()) + "<br>\n");
				ULogs.add("\t\tError in Page " + pPage + ": " + e.getLocalizedMessage());
			}

		}

		ULogs.add("\t\tPage checked: " + pPage);

		return collisionCounter;
	}

	/**
	 * Checks the sub-boxes and virtual boxes of one box for shared cells, then recurses into each
	 * sub-box and returns the total for the whole subtree. Unlike the page check, the parent's own
	 * cell starts out claimed by the parent id.
	 */
	private int checkBoxForChildCollisions(final StringBuilder pSb, final Box pBox) {
		final ArrayList<IPositionable> items = new ArrayList<>();

		final ArrayList<Box> boxCopy2 = pBox.getSubBoxes();
		if (boxCopy2 != null) {
			items.addAll(boxCopy2);
		}

		// Virtual boxes share the occupancy map with sub-boxes, so a box and a virtual box in the
		// same cell count as a collision.
		final ArrayList<VirtualBox> vboxCopy = new ArrayList<>(pBox.getVirtualBoxes());
		if (vboxCopy != null) {
			items.addAll(vboxCopy);
		}

		if (items.size() < 1) {
			return 0;
		}

		int collisionCounter = 0;

		// the parent occupies its own position, so children placed there are reported as overlapped by the parent
		final JcAutoArray2D<Long> arr = new JcAutoArray2D<>(20, 20);
		arr.set(pBox.getPosX(), pBox.getPosY(), pBox.getID());

		for (final IPositionable item : items) {
			final int x = item.getPosX();
			final int y = item.getPosY();

			final Long prev = arr.get(x, y);
			if (prev == null) {
				arr.set(x, y, item.getID());
				continue;
			}

			try {
				collisionCounter++;

				final long itemId = item.getID();
				final String itemType = item.getClass().getSimpleName();
				final String itemName = getBoxName(itemId);
				final String prevName = getBoxName(prev.longValue());
				final String parentLink = UEmailNotifications.getLinkForBoxMakroView(pBox, this.mOptionCRUD);

				// True when the claimed cell is the parent's own seeded cell; in that case only
				// the child is named and given a move link.
				final boolean isParentOverlap = prev.longValue() == pBox.getID();

				String message;
				if (isParentOverlap) {
					message = "Inside Box <a target='_blank' href='" + parentLink + "'>" + escapeHtml(pBox.getName()) + "</a>: " //
							+ "[" + escapeHtml(itemName) + " (" + itemType + ")" + " (<a target='_blank' href='fixPosition?id=" + itemId + "&parentBoxId=" + pBox.getID() + "'>move</a>)" + "]"//
							+ " is overlapped by <font color='red'>PARENT</font>" + "<br/>\n";
				} else {
					// Two children in one cell: both get move links with this box as parent,
					// matching the page report.
					message = "Inside Box <a target='_blank' href='" + parentLink + "'>" + escapeHtml(pBox.getName()) + "</a>: " //
							+ "[" + escapeHtml(prevName) + getDefaultFlag(getBox(prev.longValue())) + " (<a target='_blank' href='fixPosition?id=" + prev.longValue() + "&parentBoxId=" + pBox.getID() + "'>move</a>)" + "]"//
							+ " is overlapped by "//
							+ "[" + escapeHtml(itemName) + getDefaultFlag(getBox(itemId)) + " (" + itemType + ")" + " (<a target='_blank' href='fixPosition?id=" + itemId + "&parentBoxId=" + pBox.getID() + "'>move</a>)" + "]"//
							+ "<br/>\n";
				}

				pSb.append(message);
				ULogs.add(message);
			} catch (final Exception e) {
				// A failure on one item is reported inline, and the loop goes on with the next
				// item.
				pSb.append("Error while processing: " + item.getID() + " in Box " + escapeHtml(pBox.getPathToHere()) + ": " + escapeHtml(pBox.getName()) + ": " + escapeHtml(e.getLocalizedMessage()) + "<br>\n");
				ULogs.add("\t\tError in Box " + pBox + ": " + e.getLocalizedMessage());
			}
		}

		ULogs.add("\t\tBox checked: " + pBox.getName());

		// Only sub-boxes are descended into; virtual boxes are checked as children but are never
		// recursed.
		final ArrayList<Box> children = pBox.getSubBoxes();
		if (children == null || children.size() <= 0) {
			return collisionCounter;
		}

		for (final Box cb : children) {
			collisionCounter += checkBoxForChildCollisions(pSb, cb);
		}

		return collisionCounter;
	}

	/**
	 * Turns any object into text via String.valueOf, so null becomes the text null, and replaces
	 * the five HTML-special characters; for example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(final Object pText) {
		final String s = String.valueOf(pText);
		final StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The lookup behind both the names and the default flags; it can return null, and getBoxName
	 * and getDefaultFlag both handle that.
	 */
	private Box getBox(final long pId) throws JcXEntityNotFoundException {
		return UBox.getBox(pId, this.mBoxCRUD, this.mVirtualBoxCRUD, false, true);
	}

	private String getBoxName(final long pId) throws JcXEntityNotFoundException {
		final Box box = getBox(pId);
		if (box == null) {
			return null;
		}
		return box.getName();
	}

	/**
	 * Returns a delete link when a box looks like an untouched default. Its name must match one of
	 * four EDefaultBoxes names, it must have exactly that default's sub-box count (6, 6, 1 or 2),
	 * and isSetBox must find no content. For example, a box named as UNSER_TEAM with 6 sub-boxes,
	 * no English name, no descriptions and no links gets the link; with 7 sub-boxes it gets an
	 * empty string.
	 */
	private static String getDefaultFlag(final Box pBox) {
		if (pBox == null) { return ""; }
		System.out.println("Checking " + pBox + " with " + pBox.getSubBoxes().size() + " children...");
		final String adr = ClientSideExceptionHandlingHttpServlet.getServerAddress() + "dyn/box/delete";
		final String deleteLink = "<a target='_blank' href='" + adr + "?id=" + pBox.getID() + "'>delete DEFAULT</a>";
		if (EDefaultBoxes.UNSER_TEAM.NAME.equals(pBox.getName()) && pBox.getSubBoxes().size() == 6 && !isSetBox(pBox)) {
			return " " + deleteLink;
		} else if (EDefaultBoxes.STANDORT_BESTIMMUNG.NAME.equals(pBox.getName()) && pBox.getSubBoxes().size() == 6 && !isSetBox(pBox)) {
			return " " + deleteLink;
		} else if (EDefaultBoxes.TOP_THEMEN.NAME.equals(pBox.getName()) && pBox.getSubBoxes().size() == 1 && !isSetBox(pBox)) {
			return " " + deleteLink;
		} else if (EDefaultBoxes.UNSERE_KENNZAHLEN.NAME.equals(pBox.getName()) && pBox.getSubBoxes().size() == 2 && !isSetBox(pBox)) { return " " + deleteLink; }
		return "";
	}

	/**
	 * A box counts as filled in if its English name, description or English description passes
	 * JcUString.isValid, or if any direct sub-box carries a link; any one of these is enough.
	 */
	private static boolean isSetBox(final Box pBox) {
		if (pBox == null) { return false; }
		if (JcUString.isValid(pBox.getNameEN(), true)) { return true; }
		if (JcUString.isValid(pBox.getDescription(), true)) { return true; }
		if (JcUString.isValid(pBox.getDescriptionEN(), true)) { return true; }
		if (hasLinks(pBox)) { return true; }
		return false;
	}

	/**
	 * Looks only one level down, at each sub-box's three single link fields and its link list. Any
	 * exception counts as having links, so a box that cannot be inspected is never offered for
	 * deletion.
	 */
	private static boolean hasLinks(final Box pBox) {
		try {
			for (final Box b : pBox.getSubBoxes()) {
				if (isValidLink(b.getLinkTo())) {
					return true;
				}
				if (isValidLink(b.getDiva())) {
					return true;
				}
				if (isValidLink(b.getVtsLink())) {
					return true;
				}
				for (final Link l : b.getLinks()) {
					if (isValidLink(l)) { return true; }
				}
			}
			return false;
		} catch (final Exception e) {
			return true;
		}
	}

	/**
	 * A link counts if any of its six fields, each in a plain and an EN form, passes
	 * JcUObject.isValid; a null link never counts.
	 */
	private static boolean isValidLink(final Link pLink) {
		if (pLink == null) { return false; }

		if (JcUObject.isValid(pLink.getLink())) {
			return true;
		} else if (JcUObject.isValid(pLink.getLinkEN())) {
			return true;
		} else if (JcUObject.isValid(pLink.getDiva())) {
			return true;
		} else if (JcUObject.isValid(pLink.getDivaEN())) {
			return true;
		} else if (JcUObject.isValid(pLink.getVtsLink())) {
			return true;
		} else if (JcUObject.isValid(pLink.getVtsLinkEN())) { return true; }
		return false;
	}
}
