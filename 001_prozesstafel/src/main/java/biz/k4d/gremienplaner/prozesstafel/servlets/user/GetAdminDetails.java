/*
 * Lists every user that GetAdmins.getAllExtendedUsers returns as an admin or person in charge, as
 * one HTML table for a logged-in admin. Each row shows ID, role name, names, e-mail as a mailto
 * link, language, and creation and last-login dates. The page is sent as pure HTML.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.date.JcUDate;

@WebServlet ( "/dyn/user/getAdminDetails" )
@WebServletParams
@WebServletName ( "Alle Admins mit Details" )
@WebServletDescription ( "Tabelle aller Verantwortlichen (Master-Admins / Abteilungs-Admins / PT-Verantwortliche) mit Rolle, Namen, Email, Sprache und Login-Daten" )
public class GetAdminDetails
	extends BaseServlet {

	private static final long	serialVersionUID	= 2364907213958117240L;

	@EJB
	private UserCRUD			mUserCRUD;

	@EJB
	private PageCRUD			mPageCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// The admin check comes before the user query, so a request that fails it loads no user
		// data.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final HashSet<User> users = GetAdmins.getAllExtendedUsers(this.mUserCRUD, this.mPageCRUD);
		// The set may contain null, and the loop below dereferences every element, so null is
		// removed first. The heading count is taken after this removal.
		users.remove(null);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addH1("Alle Master-Admins / Abteilungs-Admins / Prozesstafel-Verantwortliche (" + users.size() + ")");
		html.addTableStart("border=1");
		html.addTableHeader("ID", "Rolle", "Fullname", "Username", "Kurzzeichen", "Email", "Sprache", "angelegt am", "letzter Login");
		// Rows come in HashSet iteration order, which follows no sort by ID or name.
		for (final User u : users) {
			// The e-mail is escaped once and reused as both the link target and the link text. An
			// empty address gives an empty cell instead of a bare "mailto:" link.
			final String email = JcUHtml.escapeHTML(u.getEmail());
			html.addTableRow(
					TableCellAlign.RIGHT,  "" + u.getID(),
					u.getUserLevel().NameDE,
					JcUHtml.escapeHTML(u.getFullname()),
					JcUHtml.escapeHTML(u.getUsername()),
					JcUHtml.escapeHTML(u.getKurzzeichen()),
					email.isEmpty() ? "" : "<a href='mailto:" + email + "'>" + email + "</a>",
					JcUHtml.escapeHTML(u.getPreferredLanguage()),
					TableCellAlign.CENTER, toDate(u.getCreatedOn()),
					TableCellAlign.CENTER, toDate(u.getLastLogin())
			);
		}
		html.addTableEnd();

		JSON.sendPureHtml(html, pResp);
	}

	// Formats a date with JcUDate.GERMAN_DATE_FORMAT and shows "[null]" for a missing date, such
	// as a user who never logged in.
	private static String toDate(final Date pDate) {
		return pDate == null ? "[null]" : JcUDate.GERMAN_DATE_FORMAT.format(pDate);
	}
}
