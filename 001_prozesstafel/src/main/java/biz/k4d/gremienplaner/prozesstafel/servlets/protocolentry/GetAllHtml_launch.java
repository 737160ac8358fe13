/*
 * Renders the protocol entries returned by ProtocolEntryCRUD.getAll_limited as an HTML table for a
 * logged-in admin. It reads the row limit first and loads at most that many entries. It then loads
 * all users once into an ID-to-user map, so each row finds its author without another query.
 * Finally it writes one table row per entry and sends the page as pure HTML.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.protocolentry;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.ProtocolEntry;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.date.JcUDate;

@WebServlet ( "/dyn/protocolentry/getAllHtml_launch" )
@WebServletParams ( "limit*=[int:500]" )
@WebServletName ( "Protokoll anzeigen" )
@WebServletDescription ( "Die neuesten Protokolleinträge (Änderungen durch Benutzer) als Tabelle, neueste zuerst." )
public class GetAllHtml_launch
	extends BaseServlet {

	private static final long	serialVersionUID	= -6914075263811459122L;

	@EJB private ProtocolEntryCRUD	mProtocolEntryCRUD;
	@EJB private UserCRUD			mUserCRUD;

	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// The admin check runs before anything is loaded, so no protocol data is read for a
		// request that fails it.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// Math.max keeps the limit at least 1, so a limit of 0 or -5 becomes 1. The 500 passed to
		// getInt is the fallback value.
		final int limit = Math.max(1, resolver.get("limit").getInt(500));

		final List<ProtocolEntry> entries = this.mProtocolEntryCRUD.getAll_limited(limit);
		final HashMap<Long, User> id2user = new HashMap<>();
		// Keys are boxed as Long so they match the Long.valueOf(mUserId) lookups in the loop.
		for (final User u : this.mUserCRUD.getAll()) id2user.put(Long.valueOf(u.getID()), u);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addH1("Protokoll");
		// The entry count can be lower than the limit when fewer entries exist.
		html.addP("Die neuesten " + entries.size() + " Einträge (höchstens " + limit + ")");
		html.addTableStart("border=1");
		html.addTableHeader("Datum", "Aktion", "Text", "Benutzer", "Ziel-ID", "Adresse");
		for (final ProtocolEntry pe : entries) {
			final User user = id2user.get(Long.valueOf(pe.mUserId));
			// There are three cases. A user ID of 0 shows "-". An ID with no user in the map, such
			// as 42, shows "42 [gelöscht]". Otherwise the cell shows the escaped full name with
			// the e-mail in brackets.
			final String userString = pe.mUserId == 0 ? "-" : user == null ? pe.mUserId + " [gelöscht]" : JcUHtml.escapeHTML(user.getFullname() + " (" + user.getEmail() + ")");
			// A null date shows "[null]", and a target ID of 0 leaves its cell empty.
			html.addTableRow(
					TableCellAlign.CENTER, pe.mDate == null ? "[null]" : JcUDate.SCIENTIFIC.format(pe.mDate),
					pe.mAction,
					JcUHtml.escapeHTML(pe.mText),
					userString,
					TableCellAlign.RIGHT,  pe.mTargetEntityId == 0 ? "" : "" + pe.mTargetEntityId,
					JcUHtml.escapeHTML(pe.mRemoteAddress + " / " + pe.mRemoteHost + ":" + pe.mRemotePort)
			);
		}
		html.addTableEnd();

		JSON.sendPureHtml(html, pResp);
	}
}
