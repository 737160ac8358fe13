/*
 * Sorts pages, repairs parent/sub-page links, works out which page a request refers to, and sends
 * a page as JSON. sendPage picks a page in this order: the requested ID, then the session user's
 * start page, then the first stored page. It then repairs that page's hierarchy, makes sure the
 * user has a personal workspace box, and hands off to one of two serializers according to the call
 * mode. Both serializers store the sent page in the session, and getParentPageId reads that value
 * back as its fallback.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import biz.valbezo.lib.jee.glassfish.io.transport.json.UJson;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.Create;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.Get;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.ELevelOfDetail;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.senders.USender_Page;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.json.builder.JcJsonBuilder;

public class UPage {
	public static void sort(final List<Page> pList) {
		pList.sort (new Comparator<Page>() {
			@Override
			public int compare(Page pO1, Page pO2) {
				return JcUString.compareTo (pO1.getTitle(), pO2.getTitle(), false);
			}
		});
	}

	/**
	 * Sharing one processed set across the whole list means each page is handled once, even when
	 * sub-page sets overlap.
	 */
	public static void fixHierarchy(Iterable<Page> pList, PageCRUD oPageCRUD, HashSet<Page> oProcessedPages) {
		final HashSet<Page> processedPages = oProcessedPages != null ? oProcessedPages : new HashSet<>();
		for (final Page page : pList) {
			fixHierarchy (page, oPageCRUD, processedPages);
		}
	}

	/**
	 * Goes depth-first into the sub-pages, then checks that the parent lists this page. If it does
	 * not, the page is added, and the parent is saved when a CRUD is given; with a null CRUD the
	 * repair happens in memory only.
	 */
	public static void fixHierarchy(Page pPage, PageCRUD oPageCRUD, HashSet<Page> oProcessedPages) {
		if (pPage == null) {
			return;
		}
		final HashSet<Page> processedPages = oProcessedPages != null ? oProcessedPages : new HashSet<>();
		if (processedPages.contains (pPage)) {
			return;
		}
		// The page is marked before recursing, so a cycle in the sub-page graph ends at the
		// contains check instead of recursing forever.
		processedPages.add (pPage);
		fixHierarchy (pPage.getSubPages(), oPageCRUD, processedPages);

		final Page parent = pPage.getParent();
		if (parent == null) {
			return;
		}
		if (!parent.getSubPages().contains (pPage)) {
			System.out.println ("HIERARCHY PROBLEM: " + parent + " does not contain " + pPage + " as subPage!");
			final boolean done = parent.addSubPage (pPage);
			// A failing update is only reported on stderr, so the in-memory repair stays and the
			// caller carries on.
			try {
				if (done) {
					if (oPageCRUD != null) {
						oPageCRUD.update (parent);
					}
					System.out.println ("PAGE HIERARCHY FIXED: " + pPage + " added to " + parent);
				}
			} catch (final Exception e) {
				System.err.println ("WARNING: ERROR while fixing hierarchy of page " + parent + " and newly added subpage " + pPage);
			}
		}
	}

	/**
	 * Prefers the nearest ancestor page of the box and uses the session page ID only when there is
	 * none.
	 */
	public static long getParentPageId(Box pBox, HttpServletRequest pReq) throws JcXClientSideException {
		final Page parentPage = pBox.findNextParentPage();
		if (parentPage != null) {
			return parentPage.getID();
		}

		// fallback to the page id stored in the session
		final Long id = USessionManager.getPageIdFromSession (pReq);
		if (id == null) {
			throw new JcXClientSideException("User session tracking failure; either log in or display latest page again!");
		}
		return id;
	}

	public static void sendPage(HttpServletRequest pReq, HttpServletResponse pResp, long pPageId, PageCRUD pPageCRUD, UserCRUD pUserCRUD, BoxCRUD pBoxCRUD, Get.CallMode pCallMode) throws IOException {
		// Fallback example: if requested ID 99 is unknown and the session user's start page is 7,
		// page 7 is loaded; if 7 is also missing, the first page from getAll is used.
		Page page = pPageCRUD.find (pPageId, null);
		if (page == null) {
			User u = USessionManager.getSessionUser (pReq, pUserCRUD);
			u = pUserCRUD.getUpdated (u);
			// With no session user, ID 0 is looked up.
			final long userPageId = u == null ? 0 : u.getStartProzesstafelId();
			page = pPageCRUD.find (userPageId, null);
		}

		if (page == null) {
			List<Page> all = pPageCRUD.getAll();
			if (all.size() < 1) {
				throw new RuntimeException ("No Pages exist!");
			}
			page = all.get (0);
		}

		// Repair starts at the chosen page, which covers its link to its own parent and, through
		// recursion, every page below it.
		fixHierarchy (page, pPageCRUD, null);

		User u = USessionManager.getSessionUser (pReq, pUserCRUD);
		if (u == null) {
			throw new JcXUserNotLoggedInException();
		}
		u = pUserCRUD.getUpdated (u);
		// The workspace is created and saved on first need, because both serializers include it
		// and UPageSender1.Wrapper throws without one.
		Box maw = u.getMeineArbeitswelt();
		if (maw == null) {
			maw = Create.createMeineArbeitsWelt (pBoxCRUD, pUserCRUD, pReq, u);
			u.setMeineArbeitswelt (maw);
			u = pUserCRUD.update (u);
		}

		switch (pCallMode) {
		case ONE:
			UPageSender1.convertSendPage (pPageCRUD, page, pBoxCRUD, u, pReq, pResp);
			break;
		case TWO:
			convertSendPage (page, pReq, pResp, u, pBoxCRUD);
			break;
		default:
			throw new JcXNotImplementedCaseException (pCallMode);
		}
	}

	public static void sendPage(HttpServletRequest pReq, HttpServletResponse pResp, long pPageId, PageCRUD pPageCRUD, UserCRUD pUserCRUD, BoxCRUD pBoxCRUD) throws IOException {
		// Call mode ONE is the default.
		sendPage(pReq, pResp, pPageId, pPageCRUD, pUserCRUD, pBoxCRUD, Get.CallMode.ONE);
	}

	public static void sendPage(HttpServletRequest pReq, HttpServletResponse pResp, Box pOfBox, PageCRUD pPageCRUD, UserCRUD pUserCRUD, BoxCRUD pBoxCRUD) throws IOException {
		final long parentPageId = getParentPageId (pOfBox, pReq);
		sendPage (pReq, pResp, parentPageId, pPageCRUD, pUserCRUD, pBoxCRUD);
	}

	/**
	 * Serializes the page in COMPLEX detail, in the user's language, together with the user's
	 * workspace; the workspace is null when pUser is null.
	 */
	public static void convertSendPage(Page pPage, HttpServletRequest pReq, HttpServletResponse pResp, User pUser, BoxCRUD pBoxCRUD) throws IOException {

		final JcJsonBuilder sb = new JcJsonBuilder();
		final Box maw = pUser == null ? null : pUser.getMeineArbeitswelt();
		USender_Page.serializePage (sb, null, pPage, pBoxCRUD, ELevelOfDetail.COMPLEX, ELevelOfDetail.COMPLEX, EUserLanguage.resolve (pUser), maw);
		final String json = sb.toString();

		UJson.sendPureJson(json, pResp);
		// The session is updated only after sending, so if sending throws, the previous session
		// page is kept.
		USessionManager.savePageToSession (pReq, pPage);
	}
}
