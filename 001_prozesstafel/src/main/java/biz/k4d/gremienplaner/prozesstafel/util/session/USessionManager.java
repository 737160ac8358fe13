/*
 * Ties login state to a cookie-backed session through a JcSessionManager and guards actions with
 * permission checks. Each ensure method first resolves the session user, throws
 * JcXUserNotLoggedInException when there is none, and then throws JcXInsufficientRightsException
 * unless the user is an admin or passes that overload's test. Resolving a user also marks the
 * session as logged in and records activity in USessionCounter. The current page id is stored in
 * the same session object.
 */
package biz.k4d.gremienplaner.prozesstafel.util.session;

import biz.valbezo.lib.jee.glassfish.session.JcSessionManager;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.ColorScheme;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;

import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;

public class USessionManager {


	public static final String COOKIE_KEY = "K4D-PT-SESSION";
	/**
	 * Evaluates to 17,280,000 seconds, which is 200 days and still fits in int arithmetic.
	 */
	public static final long COOKIE_DURATION_SECS = 3600 * 24 * 200;

	/**
	 * The anonymous subclass tells the library how to build a UserSession from an id and a user,
	 * and how to read the id back from a session.
	 */
	private static final JcSessionManager<UserSession,User> sManager = new JcSessionManager<UserSession,User>(COOKIE_KEY, COOKIE_DURATION_SECS) {
		@Override
		public UserSession createSessionFromIdAndItem(String pSessionId, User pItem) { return new UserSession(pSessionId, pItem); }
		@Override
		public String getIdFromSession(UserSession pSession) { return pSession.getId(); }
	};

	/**
	 * With a non-null oUserCRUD, the cached user is reloaded from the store, and a user that no
	 * longer exists yields null. With null, the cached object is used as is. In both cases the
	 * resulting user replaces the one held by the session.
	 */
	public static User getSessionUser(HttpServletRequest pReq, UserCRUD oUserCRUD) {
		final UserSession session = sManager.getSession(pReq);
		if (session == null) return null;
		final User tempUser = session.getUser();
		if (tempUser == null) return null;
		try {
			final User user = oUserCRUD == null ? tempUser : oUserCRUD.getUpdated(tempUser);
			user.setUserLoggedIn(true);
			session.updateUser(user);
			USessionCounter.flagActive(user);
			return user;
		} catch (final JcXEntityNotFoundException e) {
			return null;
		}
	}

	/**
	 * Does nothing when the request has no session, so the page id is kept only for logged-in
	 * visitors.
	 */
	public static void savePageToSession(HttpServletRequest pReq, Page pPage) {
		final UserSession session = sManager.getSession(pReq);
		if (session == null) return;
		session.setPageId(pPage.getID());
	}

	public static Long getPageIdFromSession(HttpServletRequest pReq) {
		final UserSession session = sManager.getSession(pReq);

		if (session == null) return null;

		// The session stores a primitive, so this is 0, not null, when no page has been saved yet;
		// null means there is no session.
		return session.getPageId();
	}

	/**
	 * Passes a null CRUD, so the user is the one cached in the session and is not reloaded from
	 * the store.
	 */
	public static User ensureUserLoggedIn(HttpServletRequest pReq) throws JcXUserNotLoggedInException {
		final User user = getSessionUser(pReq, null);
		if (user == null) throw new JcXUserNotLoggedInException();
		return user;
	}

	public static User ensureUserLoggedInAndAdmin(HttpServletRequest pReq) throws JcXInsufficientRightsException, JcXUserNotLoggedInException {
		final User user = ensureUserLoggedIn(pReq);
		if (!user.isAdmin()) throw new JcXInsufficientRightsException(user + " is not an administrator!");
		return user;
	}

	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (user.getUserLevel().hasRightsOf(UserLevel.RESPONSIBLE)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility for any page!");
	}

	public static User ensureUserLoggedInAndLocalResponsible(HttpServletRequest pReq) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (user.getUserLevel().hasRightsOf(UserLevel.LOCAL_RESPONSIBLE)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility for any page!");
	}


	/**
	 * Unlike the other overloads, this one first requires at least LOCAL_RESPONSIBLE level. A
	 * scheme whose responsible id is 0 is open to any such user; otherwise the ids must match.
	 */
	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, ColorScheme pItem) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedInAndLocalResponsible(pReq);
		if (user.isAdmin()) return user;
		if (pItem.getResponsibleUserID() == 0) return user;
		if (pItem.getResponsibleUserID() == user.getID()) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility for " + pItem + "!");
	}


	/**
	 * Only login is required up front; the decision is left to Page.isResponsible.
	 */
	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, Page pItem) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (pItem.isResponsible(user, true)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility for " + pItem + "!");
	}



	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, Box pItem) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (isUserResponsible(user, pItem)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility for " + pItem + "!");
	}

	/**
	 * Never throws. A null box is granted only by RESPONSIBLE level. Otherwise the box's own
	 * responsibility check comes first, and the box returned by getMeineArbeitswelt serves as a
	 * fallback.
	 */
	public static boolean isUserResponsible(User pUser, Box pItem) {
		if (pUser == null) return false;
		if (pUser.isAdmin()) return true;
		if (pItem == null) { if (pUser.getUserLevel().hasRightsOf(UserLevel.RESPONSIBLE)) return true; } else
		if (pItem.isResponsible(pUser, true, true)) return true;
		// The fallback grants access when the box is that box itself, is directly under it, or is
		// reported by isChildOf as its descendant. A null box reaches here and ends with false.
		final Box aw = pUser.getMeineArbeitswelt();
		if (aw == null) return false;
		if (pItem == aw) return true;
		if (Objects.equals(pItem, aw)) return true;
		if (pItem != null && pItem.getParentBox() == aw) return true;
		if (pItem != null && pItem.isChildOf(aw)) return true;
		return false;
	}

	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, Link pLink) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (pLink.isResponsible(user, true, true)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility for " + pLink + "!");
	}

	/**
	 * Non-admins may change only their own user record, matched with User.equals.
	 */
	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, User pItem) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (user.equals(pItem)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility to change " + pItem + "!");
	}

	/**
	 * Non-admins may change only comments whose author equals them. FeatureRequest below applies
	 * the same rule.
	 */
	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, FeatureComment pItem) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (user.equals(pItem.author)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility to change " + pItem + "!");
	}

	public static User ensureUserLoggedInAndResponsible(HttpServletRequest pReq, FeatureRequest pItem) throws JcXInsufficientRightsException, JcXUserNotLoggedInException {
		final User user = ensureUserLoggedIn(pReq);
		if (user.isAdmin()) return user;
		if (user.equals(pItem.author)) return user;
		throw new JcXInsufficientRightsException(user + " does not have resposibility to change " + pItem + "!");
	}

	public static void login(HttpServletRequest pReq, HttpServletResponse pResp, User pValidUser) {
		sManager.login(pReq, pResp, pValidUser);
	}

	public static void logout(HttpServletRequest pReq, HttpServletResponse pResp) throws ServletException {
		sManager.logout(pReq, pResp);
	}

	/**
	 * Counts sessions held by the session manager, which is a separate figure from the activity
	 * times kept by USessionCounter.
	 */
	public static int getLoggedinUserCount() {
		return sManager.getLoggedinUserCount();
	}

}
