/*
 * Admin endpoint that recomputes every user's level and reports the changes on an HTML page.
 * doGet_ loads and sorts all users and passes each one to updateUserlevel. That method asks the
 * user to recompute its level from page data, saves the user only if the level changed and adds an
 * escaped HTML line to a shared message buffer. If no user changed, a green notice is shown
 * instead of the buffer.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;

@WebServlet("/dyn/user/updateUserRights")
@WebServletParams
@WebServletName("Aktualisieren der Benutzer-Rechte")
@WebServletDescription("Prüft und weist passende Rechte an User zu, falls Rechte nicht aktuell. <font color='orange'>Kann mehrere Minuten dauern.</font>")
public class UpdateUserRights extends BaseServlet {

	private static final long serialVersionUID = -7015810893409569376L;

	@EJB private UserCRUD mUserCRUD;
	@EJB private PageCRUD mPageCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		JcHtmlBuilder html = new JcHtmlBuilder();
		StringBuilder extraMessages = new StringBuilder();

		html.addH1("Update user rights");
		List<User> allResponsibles = mUserCRUD.getAll();
		// Sorting uses User's natural order, which fixes the order of the report lines.
		Collections.sort(allResponsibles);

		boolean userRightsChanged = false;
		for (User responsible : allResponsibles) {
			// The compound |= still calls updateUserlevel for every user, whereas || would stop
			// calling it after the first change.
			userRightsChanged |= updateUserlevel(responsible, mPageCRUD, mUserCRUD, extraMessages);
		}
		html.addH2("All users were checked.");
		if (userRightsChanged) {
			html.addH1("Updated users:");
			html.add(extraMessages.toString());

		} else {
			html.addGreen("No Users needed updating.");
		}

		JSON.sendPureHtml(html, pResp);
	}

	/**
	 * Only returns true if THIS user's level has changed.
	 */
	public static boolean updateUserlevel(User pUser, PageCRUD pPageCRUD, UserCRUD pUserCRUD, StringBuilder oExtraMessages) {
		// A null user counts as unchanged and is not saved.
		if (pUser == null) return false;
		// The old level is read before updateUserLevel runs, so the message can show both the old
		// level and the new one.
		UserLevel oldLevel = pUser.getUserLevel();
		boolean changed = pUser.updateUserLevel(pPageCRUD);
		if (changed) {
			pUserCRUD.update(pUser);
			// Callers may pass null here to get only the save and the return value, with no
			// message.
			if (oExtraMessages != null)
				oExtraMessages.append("<b>Updated User "+escapeHtml(String.valueOf(pUser))+": "+escapeHtml(String.valueOf(oldLevel))+" to "+escapeHtml(String.valueOf(pUser.getUserLevel()))+"</b><br>\r\n");
		}
		return changed;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so user text cannot break the
	 * report's markup. For example, Tom & <Jo> becomes Tom &amp; &lt;Jo&gt;. Its input comes from
	 * String.valueOf, which never returns null.
	 */
	private static String escapeHtml(String pText) {
		StringBuilder sb = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++) {
			char c = pText.charAt(i);
			switch (c) {
				case '&':	sb.append("&amp;");		break;
				case '<':	sb.append("&lt;");		break;
				case '>':	sb.append("&gt;");		break;
				case '"':	sb.append("&quot;");	break;
				case '\'':	sb.append("&#39;");		break;
				default:	sb.append(c);
			}
		}
		return sb.toString();
	}
}
