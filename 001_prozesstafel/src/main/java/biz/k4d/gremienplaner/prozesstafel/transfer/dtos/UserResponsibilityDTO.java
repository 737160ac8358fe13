package biz.k4d.gremienplaner.prozesstafel.transfer.dtos;

import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForDelete;
import biz.valbezo.lib.jee.glassfish.io.crud.annotations.EntityOverdueForUpdate;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.util.UpdateMissingItems;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcEStringCompareOrder;
import jc.lib.lang.string.JcUString;

public class UserResponsibilityDTO implements Comparable<UserResponsibilityDTO> {

	@Expose public final long userId;
	@Expose public final String userName;
	@Expose public final EUserResponsibilityType type;
	@Expose public final ERequiredUserActionType requiredUserActionType;
	@Expose public final int borderType;
	@Expose public final Date nextUpdate;
	@Expose public final long pageId;
	@Expose public final String pageName;
	@Expose public final long parentBoxId;
	@Expose public final String parentBoxName;
	@Expose public final String parentBoxNameEN;
	@Expose public final String path;
	@Expose public final long boxId;
	@Expose public final String boxName;
	@Expose public final String boxNameEN;
	@Expose public final Date boxLastUpdate;
	@Expose public final Date boxNextUpdate;
	@Expose public final long subBoxId;
	@Expose public final String subBoxName;
	@Expose public final String subBoxNameEN;
	@Expose public final Date subBoxLastUpdate;
	@Expose public final Date subBoxNextUpdate;
	@Expose public final long linkId;
	@Expose public final String linkName;
	@Expose public final String linkNameEN;
	@Expose public final Date linkLastUpdate;
	@Expose public final Date linkNextUpdate;
	@Expose public final Date earliestTodoDate;

	/**
	 * Page rows never carry an action, and a null pMissingItems leaves every row without one.
	 * Links can only get UPDATE here, because linksForDeletion is not consulted. The three lists
	 * are iterated without null checks.
	 */
	public static ArrayList<UserResponsibilityDTO> createList(final User pUser, final UpdateMissingItems pMissingItems, final List<Page> pPages, final List<Box> pBoxes, final List<Link> pLinks) {
		final ArrayList<UserResponsibilityDTO> ret = new ArrayList<>();
		for (final Page p : pPages) {
			final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.PAGE, p, null, null, null, null);
			ret.add(r);
		}
		for (final Box b : pBoxes) {
			ERequiredUserActionType type = pMissingItems == null || !pMissingItems.boxesForUpdate.contains(b) ? null : ERequiredUserActionType.UPDATE;
			// DELETE overrides UPDATE when a box is in both lists.
			type = pMissingItems == null || !pMissingItems.boxesForDeletion.contains(b) ? type : ERequiredUserActionType.DELETE;
			final Page p = b.findNextParentPage();
			final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.BOX, p, b, null, type, b.getParentBox());
			ret.add(r);
		}
		for (final Link l : pLinks) {
			final ERequiredUserActionType type = pMissingItems == null || !pMissingItems.linksForUpdate.contains(l) ? null : ERequiredUserActionType.UPDATE;
			final Box b = l.getParent();
			// A link without a parent box gets no page, and its box fields stay empty.
			final Page p = b == null ? null : b.findNextParentPage();
			final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.LINK, p, b, l, type, b);
			ret.add(r);
		}
		return ret;
	}

	/**
	 * Null lists are skipped and trashed boxes are left out. Each threshold is now plus the day
	 * count from the annotation on the Box or Link class, so both classes must carry both
	 * annotations.
	 */
	public static ArrayList<UserResponsibilityDTO> createList(final User pUser, final List<Page> oPages, final List<Page> oLocalPages, final List<Box> oBoxes, final List<Link> oLinks) {
		final Date now = new Date();
		// For example, with 7 update days boxUpdate is now plus 7 days; a box whose next date is
		// not after that, as judged by JcUDate.isAfter, is marked UPDATE.
		final Date boxUpdate = JcUDate.addDays(now, Box.class.getAnnotation(EntityOverdueForUpdate.class).days());
		final Date boxDelete = JcUDate.addDays(now, Box.class.getAnnotation(EntityOverdueForDelete.class).days());
		final Date linkUpdate = JcUDate.addDays(now, Link.class.getAnnotation(EntityOverdueForUpdate.class).days());
		final Date linkDelete = JcUDate.addDays(now, Link.class.getAnnotation(EntityOverdueForDelete.class).days());
		final ArrayList<UserResponsibilityDTO> ret = new ArrayList<>();
		if (oPages != null)
			for (final Page p : oPages) {
				final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.PAGE, p, null, null, null, null);
				ret.add(r);
			}
		if (oLocalPages != null)
			for (final Page p : oLocalPages) {
				final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.PAGE_LOCAL, p, null, null, null, null);
				ret.add(r);
			}
		if (oBoxes != null)
			for (final Box b : oBoxes) {
				if (b.isTrashed())
					continue;
				ERequiredUserActionType type = JcUDate.isAfter(b.getNextDate(), boxUpdate, true, true, true) ? null : ERequiredUserActionType.UPDATE;
				// A matching deletion threshold overrides UPDATE with DELETE.
				type = JcUDate.isAfter(b.getDeleteDate(), boxDelete, true, true, true) ? type : ERequiredUserActionType.DELETE;
				final Page p = b.findNextParentPage();
				final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.BOX, p, b, null, type, b.getParentBox());
				ret.add(r);
			}
		if (oLinks != null)
			for (final Link l : oLinks) {
				ERequiredUserActionType type = JcUDate.isAfter(l.getNextUpdate(), linkUpdate, true, true, true) ? null : ERequiredUserActionType.UPDATE;
				type = JcUDate.isAfter(l.getDeleteDate(), linkDelete, true, true, true) ? type : ERequiredUserActionType.DELETE;
				final Box b = l.getParent();
				final Page p = b == null ? null : b.findNextParentPage();
				final UserResponsibilityDTO r = new UserResponsibilityDTO(pUser, EUserResponsibilityType.LINK, p, b, l, type, b);
				ret.add(r);
			}
		return ret;
	}

	/**
	 * pOriginal is dereferenced and must be non-null. oParentBox fills only the parentBox fields,
	 * while the box and sub box columns come from pBox's own parent.
	 */
	public UserResponsibilityDTO(final User pOriginal, final EUserResponsibilityType pType,
			final Page pPage, final Box pBox, final Link pLink, final ERequiredUserActionType pRequiredUserActionType, final Box oParentBox) {
		EUserResponsibilityType tempType = pType;
		this.userId = pOriginal.getID();
		this.userName = pOriginal.getFullname();
		this.pageId = pPage == null ? 0 : pPage.getID();
		this.pageName = pPage == null ? null : pPage.getTitle();
		this.parentBoxId = oParentBox == null ? 0 : oParentBox.getID();
		this.parentBoxName = oParentBox == null ? null : oParentBox.getName();
		this.parentBoxNameEN = oParentBox == null ? null : oParentBox.getNameEN();
		this.path = getPath(pPage, pBox, pLink);
		// a box that has a parent box is reported as sub box of that parent
		final Box parentBox = pBox == null ? null : pBox.getParentBox();
		// For example, box B under parent A gives boxId = A and subBoxId = B, while a top-level
		// box B gives boxId = B and subBoxId = 0.
		final Box box = parentBox == null ? pBox : parentBox;
		final Box subBox = parentBox == null ? null : pBox;
		this.boxId = box == null ? 0 : box.getID();
		this.boxName = box == null ? null : box.getName();
		this.boxNameEN = box == null ? null : box.getNameEN();
		this.boxLastUpdate = box == null ? null : box.getStartDate();
		this.boxNextUpdate = box == null ? null : box.getNextDate();
		this.subBoxId = subBox == null ? 0 : subBox.getID();
		this.subBoxName = subBox == null ? null : subBox.getName();
		this.subBoxNameEN = subBox == null ? null : subBox.getNameEN();
		this.subBoxLastUpdate = subBox == null ? null : subBox.getStartDate();
		this.subBoxNextUpdate = subBox == null ? null : subBox.getNextDate();
		// Box rows whose box has a parent become SUBBOX; link rows keep LINK even inside a sub
		// box.
		if(subBox!= null && pLink==null)
			tempType = EUserResponsibilityType.SUBBOX;
		
		this.linkId = pLink == null ? 0 : pLink.getID();
		this.linkName = pLink == null ? null : pLink.getName();
		this.linkNameEN = pLink == null ? null : pLink.getNameEN();
		this.linkLastUpdate = pLink == null ? null : pLink.getLastUpdate();
		this.linkNextUpdate = pLink == null ? null : pLink.getNextUpdate();
		this.type = tempType;
		this.requiredUserActionType = pRequiredUserActionType;
		// parentBox is either null or the same object as box, so the third fallback re-checks box.
		this.borderType = UserResponsibilityDTO.getBorderType(subBox, box, parentBox);
		this.nextUpdate = getNextUpdate(subBox, box, parentBox); // returns null if no box has a next date
		// A link under a sub box that is not a direct link uses the link's next update. Otherwise
		// the sub box's date is used, then the box's, so a link directly under a top-level box
		// takes the box's date.
		if(pLink != null && subBox!=null && !subBox.isDirectLink())
			this.earliestTodoDate = pLink.getNextUpdate();
		else if(subBox!=null)
			this.earliestTodoDate = subBox.getNextDate();
		else if(box != null)
			this.earliestTodoDate = box.getNextDate();
		else
			this.earliestTodoDate = null;
	}

	/**
	 * getName never returns null, so ties on the date are ordered purely by the fallback display
	 * name.
	 */
	@Override
	public int compareTo(final UserResponsibilityDTO pOther) {
		final int dateDiff = JcUDate.compareTo_nullLast(this.earliestTodoDate, pOther.earliestTodoDate);
		if(dateDiff!=0)
			return dateDiff;
		final int nameDiff = JcUString.compareTo(this.getName(), pOther.getName(), false, JcEStringCompareOrder.NULL_FIRST);
		return nameDiff;
	}

	
	/**
	 * Returns the most specific valid name: link, then sub box, then box, then page, German before
	 * English at each level, and an empty string when none is valid.
	 */
	public String getName() {
		if(JcUString.isValid(this.linkName,  true))
			return this.linkName;
		else if(JcUString.isValid(this.linkNameEN,  true))
			return this.linkNameEN;
		else if(JcUString.isValid(this.subBoxName,  true))
			return this.subBoxName;
		else if(JcUString.isValid(this.subBoxNameEN,  true))
			return this.subBoxNameEN;
		else if(JcUString.isValid(this.boxName,  true))
			return this.boxName;
		else if(JcUString.isValid(this.boxNameEN,  true))
			return this.boxNameEN;
		else if(JcUString.isValid(this.pageName,  true))
			return this.pageName;
		else
			return "";
	}

	static Date getNextUpdate(final Box pSubBox, final Box pBox, final Box pParentBox) {
		if (pSubBox != null && pSubBox.getNextDate() != null)
			return pSubBox.getNextDate();
		if (pBox != null && pBox.getNextDate() != null)
			return pBox.getNextDate();
		if (pParentBox != null && pParentBox.getNextDate() != null)
			return pParentBox.getNextDate();
		return null;
	}

	/**
	 * Returns the path of the row's container, not of the item itself: the link's parent box, else
	 * the box's parent box or parent page, else the page's parent. Returns null for a page without
	 * a parent.
	 */
	public static String getPath(final Page pPage, final Box pBox, final Link pLink) {
		if (pLink != null && pLink.getParent() != null)
			return pLink.getParent().getPathToHere();
		if (pBox != null) {
			if (pBox.getParentBox() != null)
				return pBox.getParentBox().getPathToHere();
			if (pBox.getParentPage() != null)
				return pBox.getParentPage().getPathToHere();
		}
		if (pPage != null && pPage.getParent() != null)
			return pPage.getParent().getPathToHere();
		return null;
	}

	/**
	 * Prefers the sub box, then the box; returns 0 for page rows that have no box.
	 */
	static int getBorderType(final Box pSubBox, final Box pBox, final Box pParentBox) {
		if (pSubBox != null)
			return pSubBox.getBorderType();
		if (pBox != null)
			return pBox.getBorderType();
		if (pParentBox != null)
			return pParentBox.getBorderType();
		return 0;
	}

}
