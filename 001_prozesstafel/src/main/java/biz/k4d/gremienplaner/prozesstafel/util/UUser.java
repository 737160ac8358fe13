/*
 * Helpers about users. They flag technical accounts by prefix, rank a user as admin, responsible,
 * local responsible or plain user, resolve the target user of a request, and delete a user.
 * deleteUser removes the user from their personal workspace, links, boxes and pages, saving each
 * changed entity, before deleting the user record and the workspace box.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.servlets.box.Delete;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityNotFoundException;
import javax.servlet.http.HttpServletRequest;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.string.JcUString;

public final class UUser {
	public static final String FAKE_USER_EMAIL_INFIX = ".fake-email@corp.example";

	private UUser() {}

	/**
	 * Returns true only for a valid string starting with lowercase "qq" or "qm". The check is
	 * case-sensitive, so "QQ1" gives false.
	 */
	public static boolean isTechnicalUser(String pQnumber) {
		if (JcUString.isInvalid (pQnumber, true)) {
			return false;
		}
		if (pQnumber.startsWith ("qq")) {
			return true;
		}
		if (pQnumber.startsWith ("qm")) {
			return true;
		}
		return false;
	}

	/**
	 * Checks run in a fixed order and the first hit wins: the admin flag, then any responsibility
	 * count, then any local responsibility count, all counted across pages.
	 */
	public static UserLevel getUserLevel(User pUser, PageCRUD pPageCRUD) {
		if (pUser.isAdmin()) {
			return UserLevel.ADMIN;
		}
		if (pPageCRUD.countResponsibilitiesOf (pUser) > 0) {
			return UserLevel.RESPONSIBLE;
		}
		if (pPageCRUD.countLocalResponsibilitiesOf (pUser) > 0) {
			return UserLevel.LOCAL_RESPONSIBLE;
		}
		return UserLevel.USER;
	}

	/**
	 * Same order as above but for one page, passing true to isMasterResponsible.
	 */
	public static UserLevel getUserLevel(User pUser, Page pPage) {
		if (pUser.isAdmin()) {
			return UserLevel.ADMIN;
		}
		if (pPage.isMasterResponsible (pUser, true)) {
			return UserLevel.RESPONSIBLE;
		}
		if (pPage.isLocalResponsible (pUser)) {
			return UserLevel.LOCAL_RESPONSIBLE;
		}
		return UserLevel.USER;
	}

	/**
	 * Ignores the admin flag, so an admin with no role on the page gets USER.
	 */
	public static UserLevel getSpecificUserLevel(User pUser, Page pPage) {
		if (pPage.isMasterResponsible (pUser, true)) {
			return UserLevel.RESPONSIBLE;
		}
		if (pPage.isLocalResponsible (pUser)) {
			return UserLevel.LOCAL_RESPONSIBLE;
		}
		return UserLevel.USER;
	}

	public static class ResolvedUserAndItemId {
		public final User mUser;
		public final Long mBoardId;
		public final JcHttpAndJsonParamResolver mResolver;

		public ResolvedUserAndItemId(User pUser, Long pBoardId, JcHttpAndJsonParamResolver pResolver) {
			mUser = pUser;
			mBoardId = pBoardId;
			mResolver = pResolver;
		}
	}

	/**
	 * A missing or zero userId means the session user; otherwise that ID is loaded. In both cases
	 * the user must pass ensureUserLoggedInAndResponsible. mBoardId is read from the parameter
	 * named by the caller.
	 */
	public static ResolvedUserAndItemId resolveUser(HttpServletRequest pReq, final String pBoardIdParamName, UserCRUD pUserCRUD) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final long updateUserId = resolver.get("userId").getLong(0);
		final Long boardId = resolver.get(pBoardIdParamName).getLongR();
		final User user = updateUserId == 0 ? USessionManager.getSessionUser(pReq, pUserCRUD) : pUserCRUD.find(updateUserId);
		USessionManager.ensureUserLoggedInAndResponsible(pReq, user);
		return new ResolvedUserAndItemId(user, boardId, resolver);
	}

	public static User deleteUser(long pID, UserCRUD mUserCRUD, PageCRUD mPageCRUD, BoxCRUD mBoxCRUD, LinkCRUD mLinkCRUD) throws JcXEntityNotFoundException {
		User user = mUserCRUD.find(pID);
		// An unknown ID throws EntityNotFoundException before anything is changed.
		if (user == null) {
			throw new EntityNotFoundException ("Cannot find User with ID " + pID);
		}

		final Box meineArbeitswelt = user.getMeineArbeitswelt();
		{
			// delete user's personal workspace
			if (meineArbeitswelt != null) {
				// The user is removed from the workspace and the workspace reference is cleared
				// and saved before the box is deleted.
				meineArbeitswelt.removeResponsible (user, true);
				user.setMeineArbeitswelt(null);
				user = mUserCRUD.update (user);

				mBoxCRUD.update (meineArbeitswelt);

				Delete.runDeleteBox (meineArbeitswelt, mBoxCRUD, mPageCRUD);
			}
		}
		{
			// clear link responsibilities of the user
			List<Link> allLinks = mLinkCRUD.getResponsibilitiesOf (user);
			for (final Link link : allLinks) {
				// The query result is checked again, and only links whose responsible equals this
				// user are cleared.
				if (!Objects.equals (user, link.getResponsible())) {
					continue;
				}
				link.setResponsible (null);
				mLinkCRUD.update (link);
			}
		}
		{
			// remove user from box responsibilities
			List<Box> allBoxes = mBoxCRUD.getResponsibilitiesOf (user);
			for (final Box box : allBoxes) {
				ArrayList<Box> list = box.removeResponsible (user, false);
				// A box is saved only when removeResponsible reports removed entries.
				if (list.size() > 0) {
					mBoxCRUD.update (box);
				}
			}
		}
		{
			// remove user from page responsibilities
			List<Page> allPages = mPageCRUD.getResponsibilitiesOf (user);
			for (final Page page : allPages) {
				boolean done = page.removeResponsible (user);
				// A page is saved only when the removal actually happened; the local loop below
				// follows the same rule.
				if (done) {
					mPageCRUD.update (page);
				}
			}
		}
		{
			// remove user from page local responsibilities
			List<Page> allPagesLocal = mPageCRUD.getLocalResponsibilitiesOf (user);
			for (final Page page : allPagesLocal) {
				boolean done = page.removeLocalResponsible (user);
				if (done) {
					mPageCRUD.update (page);
				}
			}
		}

		// The user record is deleted only after every reference above has been removed.
		mUserCRUD.delete (pID);

		Delete.runDeleteBox (meineArbeitswelt, mBoxCRUD, mPageCRUD);

		// Returns the user entity as last updated, which no longer exists in the store.
		return user;
	}

}
