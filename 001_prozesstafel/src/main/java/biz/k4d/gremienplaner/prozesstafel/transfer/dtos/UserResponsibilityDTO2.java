/*
 * Builds one flattened row describing a page, box or link that a set of users is responsible for.
 * The constructor first gathers the responsible users from every entity it is given. It then
 * splits the box into a top-level box and a sub-box by looking at the box's parent, and fills the
 * ids, names and dates for each level. The row's type, HTML anchor and item come from the first
 * non-null of page, box and link. The path is built last from the shared path helper and getName,
 * and rows are ordered by that path.
 */
package biz.k4d.gremienplaner.prozesstafel.transfer.dtos;

import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EPTEntityType;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.TreeSet;

import jc.lib.lang.string.JcEStringCompareOrder;
import jc.lib.lang.string.JcUString;

public class UserResponsibilityDTO2 implements Comparable<UserResponsibilityDTO2> {

	/**
	 * A sorted set, so a user reached through page, box and link is held once whenever the set's
	 * ordering finds the entries equal; Expose marks the fields Gson writes when serialization is
	 * limited to exposed fields.
	 */
	@Expose
	public final TreeSet<User> responsibles = new TreeSet<>();

	@Expose
	public final EPTEntityType type;
	/**
	 * Computed by UserResponsibilityDTO.getNextUpdate from the split sub-box, box and parent box.
	 */
	@Expose
	public final Date nextUpdate;
	@Expose
	public final boolean isOverdue;

	@Expose
	public final long pageId;
	@Expose
	public final String pageName;
	@Expose
	public final String path;
	@Expose
	public final long boxId;
	@Expose
	public final String boxName;
	@Expose
	public final String boxNameEN;
	@Expose
	public final Date boxLastUpdate;
	@Expose
	public final Date boxNextUpdate;
	@Expose
	public final long subBoxId;
	@Expose
	public final String subBoxName;
	@Expose
	public final String subBoxNameEN;
	@Expose
	public final Date subBoxLastUpdate;
	@Expose
	public final Date subBoxNextUpdate;
	@Expose
	public final long linkId;
	@Expose
	public final String linkName;
	@Expose
	public final String linkNameEN;
	@Expose
	public final Date linkLastUpdate;
	@Expose
	public final Date linkNextUpdate;
	@Expose
	public final Date earliestTodoDate;

	@Expose
	public final String link;

	/**
	 * The page, box or link the row was built for, matching type.
	 */
	@Expose
	public final Object item;

	/**
	 * At least one of page, box and link must be non-null, otherwise IllegalStateException is
	 * thrown after the id and name fields are filled. pOptionCRUD is only used for box and link
	 * URLs, and pLanguage only chooses the anchor text.
	 */
	public UserResponsibilityDTO2(final Page pPage, final Box pBox, final Link pLink,
			final OptionCRUD pOptionCRUD, final EUserLanguage pLanguage) throws javax.jms.IllegalStateException {
		//		Alle Items
		if (pPage != null) {
			this.responsibles.addAll(pPage.getResponsibles());
		}
		if (pPage != null) {
			this.responsibles.addAll(pPage.getLocalResponsibles());
		}
		if (pBox != null) {
			this.responsibles.addAll(pBox.getResponsibles());
		}
		if (pLink != null && pLink.getResponsible() != null) {
			this.responsibles.add(pLink.getResponsible());
		}


		this.pageId			= pPage == null ? 0 : pPage.getID();
		this.pageName		= pPage == null ? null : pPage.getTitle();
		// A box with a parent counts as a sub-box: pBox B2 under B1 gives box B1 and subBox B2. A
		// box without a parent gives box pBox and subBox null, which leaves the sub-box fields at
		// 0 or null.
		final Box parentBox = pBox == null ? null : pBox.getParentBox();
		final Box box		= parentBox == null ? pBox : parentBox;
		final Box subBox	= parentBox == null ? null : pBox;

		this.boxId			= box == null ? 0 : box.getID();
		this.boxName		= box == null ? null : box.getName();
		this.boxNameEN		= box == null ? null : box.getNameEN();
		this.boxLastUpdate	= box == null ? null : box.getStartDate();
		this.boxNextUpdate	= box == null ? null : box.getNextDate();
		this.subBoxId		= subBox == null ? 0 : subBox.getID();
		this.subBoxName		= subBox == null ? null : subBox.getName();
		this.subBoxNameEN	= subBox == null ? null : subBox.getNameEN();
		this.subBoxLastUpdate= subBox == null ? null : subBox.getStartDate();
		this.subBoxNextUpdate= subBox == null ? null : subBox.getNextDate();
		this.linkId			= pLink == null ? 0 : pLink.getID();
		this.linkName		= pLink == null ? null : pLink.getName();
		this.linkNameEN		= pLink == null ? null : pLink.getNameEN();
		this.linkLastUpdate	= pLink == null ? null : pLink.getLastUpdate();
		this.linkNextUpdate	= pLink == null ? null : pLink.getNextUpdate();

		this.nextUpdate = UserResponsibilityDTO.getNextUpdate(subBox, box, parentBox);

		// Type, overdue flag, anchor and item follow the first non-null of page, box and link, so
		// a row given both page and box is a PAGE row.
		if (pPage != null) {
			this.type		= EPTEntityType.PAGE;
			this.isOverdue	= false;
			// Only the anchor text is escaped; the href is taken from UEmailNotifications as it
			// comes back.
			this.link		= "<a target='_blank' href='" + UEmailNotifications.getLinkForPage(pPage)
			+ "'>" + escapeHtml(getRealName(pPage, pBox, pLink, pLanguage)) + "</a>";
			this.item		= pPage;
		} else if (pBox != null) {
			this.type		= EPTEntityType.BOX;
			this.isOverdue	= pBox == null ? false : pBox.isOverdue();
			this.link		= "<a target='_blank' href='" + UEmailNotifications.getLinkForBoxDetails(pBox, pOptionCRUD)
			+ "'>" + escapeHtml(getRealName(pPage, pBox, pLink, pLanguage)) + "</a>";
			this.item		= pBox;
		} else if (pLink != null) {
			this.type		= EPTEntityType.LINK;
			this.isOverdue	= pLink == null ? false : pLink.isOverdue();
			// Link rows point to the details of the link's parent box.
			this.link		= "<a target='_blank' href='" + UEmailNotifications.getLinkForBoxDetails(pLink.getParent(), pOptionCRUD)
			+ "'>" + escapeHtml(getRealName(pPage, pBox, pLink, pLanguage)) + "</a>";
			this.item		= pLink;
		} else {
			throw new javax.jms.IllegalStateException("No valid item given!");
		}

		// The link's own next update counts only when the link sits under a sub-box that is not a
		// direct link. Otherwise the most specific box's next date is used, so a link directly
		// under a top-level box takes that box's date.
		if (pLink != null && subBox != null && !subBox.isDirectLink()) {
			this.earliestTodoDate = pLink.getNextUpdate();
		} else if (subBox != null) {
			this.earliestTodoDate = subBox.getNextDate();
		} else if (box != null) {
			this.earliestTodoDate = box.getNextDate();
		} else {
			this.earliestTodoDate = null;
		}

		// Must stay last, because getName reads the name fields assigned above.
		this.path = UserResponsibilityDTO.getPath(pPage, pBox, pLink) + " / " + this.getName();
	}

	/**
	 * Returns the most specific name that JcUString.isValid accepts, in the order link, sub-box,
	 * box, page, with German before English at each level; returns an empty string if none is
	 * accepted.
	 */
	public String getName() {
		if (JcUString.isValid(this.linkName, true)) {
			return this.linkName;
		} else if (JcUString.isValid(this.linkNameEN, true)) {
			return this.linkNameEN;
		} else if (JcUString.isValid(this.subBoxName, true)) {
			return this.subBoxName;
		} else if (JcUString.isValid(this.subBoxNameEN, true)) {
			return this.subBoxNameEN;
		} else if (JcUString.isValid(this.boxName, true)) {
			return this.boxName;
		} else if (JcUString.isValid(this.boxNameEN, true)) {
			return this.boxNameEN;
		} else if (JcUString.isValid(this.pageName, true)) {
			return this.pageName;
		}
		return "";
	}

	/**
	 * Picks the language-specific name of the first non-null entity through selectValid, and falls
	 * back to the marker string when neither name is valid. A page has one title, which is passed
	 * for both languages. pLanguage must be non-null whenever an entity is given.
	 */
	public static String getRealName(final Page pPage, final Box pBox, final Link pLink, final EUserLanguage pLanguage) {
		if (pPage != null) {
			return pLanguage.selectValid(pPage.getTitle(), pPage.getTitle(), "❌");
		} else if (pBox != null) {
			return pLanguage.selectValid(pBox.getName(), pBox.getNameEN(), "❌");
		} else if (pLink != null) {
			return pLanguage.selectValid(pLink.getName(), pLink.getNameEN(), "❌");
		}
		return "";
	}

	/**
	 * Escapes the five HTML-special characters so names can sit inside the anchor text, so "R&D
	 * <Team>" becomes "R&amp;D &lt;Team&gt;"; null stays null.
	 */
	private static String escapeHtml(final String pText) {
		if (pText == null) return null;
		final StringBuilder sb = new StringBuilder(pText.length());
		for (final char c : pText.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public int compareTo(final UserResponsibilityDTO2 pOther) {
		return JcUString.compareTo(this.path, pOther.path, false, JcEStringCompareOrder.NULL_FIRST);
	}
}
