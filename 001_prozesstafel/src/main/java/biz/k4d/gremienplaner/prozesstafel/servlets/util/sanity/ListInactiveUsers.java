/*
 * Admin page that lists the users returned by mUserCRUD.getInactiveUsers in two tables: those with
 * a recorded last login and those with none. Each row has a delete anchor that points back to this
 * URI, and each table is followed by the escaped email addresses of its rows. A GET first goes
 * through handleAction, which on action=DELETE_USER deletes the user given by userId and adds a
 * red notice. handleAction returns false on each path that completes, so that notice and the
 * refreshed listing go out in one response.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcStringBuilder;

@WebServlet(urlPatterns = {"/dyn/sanity/listInactiveUsers"})
@WebServletParams({"action*=[string:null]"})
@WebServletName  ("Inaktive Benutzer")
@WebServletDescription ("Zeigt alle Benutzer an, die ein Jahr oder länger nicht mehr aktiv sind, und sammelt EMail-Informationen für Rundschreiben. <font color='orange'>Kann mehrere Minuten dauern.</font> <font color='red'>Benutzer werden unwiderruflich entfernt.</font>")
public class ListInactiveUsers extends BaseServlet {

	private static final long serialVersionUID = -4908466539731661411L;

	// EJB's
	@EJB private PageCRUD          mPageCRUD         ;
	// The page, box, link and user beans are handed to UUser.deleteUser together, and the user
	// bean also supplies the inactive-user list.
	@EJB private BoxCRUD           mBoxCRUD         ;
	@EJB private LinkCRUD          mLinkCRUD         ;
	@EJB private UserCRUD          mUserCRUD         ;


	@EJB private NewsfeedItemCRUD  mNewsfeedItemCRUD ;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD;
	@EJB private OptionCRUD        mOptionCRUD       ;

	// These are the values accepted in the action parameter. valueOf matches them by exact,
	// case-sensitive name and throws IllegalArgumentException for any other string.
	private enum EAction {
		DELETE_USER,
	}

	@Override
	protected void doGet_ (HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		// Runs before handleAction, so the admin check comes ahead of any deletion.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaTitle("PT: " + getName());
		// handleAction returns false whenever it completes, so the list is still built below any
		// action notice.
		final boolean done = handleAction(pReq, pResp, html);
		if (done) return;

		html.addH1("Server Sanity - " + getName());
		html.addP("<font color='red'><b>HINWEISE: </b><ul><li>Dieses Feature wurde zum 23.02.2022 eingeführt.</li><li>Weil dieses Feature neu ist, werden hier AUCH alle Benutzer erfasst, welche sich seit der Einführung noch nicht angemeldet haben!</li><li>Das Anschreiben oder Löschen eines Benutzers sollte also überdacht sein!</li><li>Löschen ist permanent und unwiderruflich!</li></ul></font>");
		checkInactiveUsers(html, pReq);

		JSON.sendPureHtml(html, pResp);
	}

	// Splits the users by whether getLastLogin is null, so each user lands in exactly one table.
	// For example, 5 inactive users of whom 3 have a last-login date give tables of 3 and 2 rows.
	// A null or empty result shows only the green message.
	private void checkInactiveUsers (JcHtmlBuilder html, HttpServletRequest pReq) {
		final List<User> invalidUsers = mUserCRUD.getInactiveUsers();
		if (invalidUsers == null || invalidUsers.size() < 1) {
			html.addGreen("<h3>Keine inaktiven User gefunden.</h3>");
		} else {

			final List<User> outdatedLogins = invalidUsers.stream().filter(u -> u.getLastLogin() != null).collect(Collectors.toList());
			// A fresh builder is used per table so the two address lists stay apart;
			// printListToTable fills it through appendItem, once per row.
			final JcStringBuilder outdatedLoginEmails = new JcStringBuilder("; ");
			html.addH2("Inaktive Benutzer");
			html.addP("Alle wirklich inaktiven Benutzer, deren letzter Login zu lange zurückliegt.");
			printListToTable(outdatedLogins, pReq, outdatedLoginEmails, html);
			html.addH4("Gesammelte EMail-Adressen");
			html.addP(outdatedLoginEmails.toString());

			final List<User> invalidLogins = invalidUsers.stream().filter(u -> u.getLastLogin() == null).collect(Collectors.toList());
			final JcStringBuilder invalidLoginEmails = new JcStringBuilder("; ");
			html.addH2("Benutzer ohne gültige Logins");
			html.addP("Alle Benutzer, die sich seit Einführung des Features nicht eingeloggt haben.");
			printListToTable(invalidLogins, pReq, invalidLoginEmails, html);
			html.addH4("Gesammelte EMail-Adressen");
			html.addP("<font color='red'>Bedenken Sie, dass sich einige der hier aufgelisteten Benutzer seit Einführung des Features einfach noch nicht wieder eingeloggt haben!</font>");
			html.addP(invalidLoginEmails.toString());
		}
	}


	// Writes one row per user and also appends that user's escaped email to pInvalidLoginEmails,
	// so the caller's address list matches the rows one to one. An empty list yields a table with
	// only the header.
	private static void printListToTable(List<User> pInvalidUsers, HttpServletRequest pReq, final JcStringBuilder pInvalidLoginEmails, final JcHtmlBuilder pHtml) {
		pHtml.addTableStart("border=1");
		pHtml.addTableHeader("ID", "Username", "Fullname", "Email", "angelegt am", "letzter Login", "Tage", "<font color='red'>Löschen<br>(sofortig, ohne Nachfrage, unwiderruflich)</font>");

		for (final User iu : pInvalidUsers) {
			// A missing date prints as "[null]" instead of being passed to the formatter.
			final String createdOn = iu.getCreatedOn() == null ? "[null]" : JcUDate.GERMAN_DATE_FORMAT.format(iu.getCreatedOn());
			final String lastLogin = iu.getLastLogin() == null ? "[null]" : JcUDate.GERMAN_DATE_FORMAT.format(iu.getLastLogin());
			// Takes last login minus now in milliseconds and divides by 24, 60, 60 and 1000 with
			// long division, which truncates toward zero. A login 400.5 days ago gives -400, so
			// past logins show a negative or zero count; users without a login show "/".
			final String lastLoginDays = iu.getLastLogin() == null ? "/" : ""+(iu.getLastLogin().getTime() - new Date().getTime()) / 24 /60/60/1000;
			// getRequestURI has no query string, so for user 42 the anchor is the page path plus
			// ?action=DELETE_USER&userId=42. Following it deletes that user at once through
			// handleAction.
			final String deleteLink = JcHtmlBuilder.getAnchor(pReq.getRequestURI() + "?action=" + EAction.DELETE_USER.name() + "&userId=" + iu.getID(), "❌");

			pHtml.addTableRow(
					TableCellAlign.RIGHT,  ""+iu.getID(),
					JcUHtml.escapeHTML(iu.getUsername()),
					JcUHtml.escapeHTML(iu.getFullname()),
					JcUHtml.escapeHTML(iu.getEmail()),
					TableCellAlign.CENTER, createdOn,
					TableCellAlign.CENTER, lastLogin,
					TableCellAlign.RIGHT,  lastLoginDays,
					TableCellAlign.CENTER, deleteLink
			);

			// Escaped like the Email cell because the joined list is emitted as HTML paragraph
			// content.
			pInvalidLoginEmails.appendItem(JcUHtml.escapeHTML(iu.getEmail()));
		}
		pHtml.addTableEnd();
	}

	// With no action parameter this does nothing and returns false. DELETE_USER reads userId as a
	// long, deletes through UUser.deleteUser and writes the returned user's toString in red. The
	// result tells doGet_ whether to stop, and it is false on each completing path.
	private boolean handleAction (HttpServletRequest pReq, HttpServletResponse pResp, JcHtmlBuilder html) throws IOException {

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final String actionString = resolver.get("action").getString(null);
		if (actionString == null) return false;

		final EAction action = EAction.valueOf(actionString);
		switch (action) {
			case DELETE_USER: {
				final long userId = resolver.get("userId").getLong();
				final User deletedUser = UUser.deleteUser(userId, mUserCRUD, mPageCRUD, mBoxCRUD, mLinkCRUD);
				html.addRed("User " + deletedUser + " was deleted.");
			} break;

			default:
				html.addRed("Unknown command [" + action +"]!");
		}

		return false;
	}
}
