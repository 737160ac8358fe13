/*
 * Serves the admin-only API catalog at three URL paths. Each GET first demands a logged-in admin
 * and records the access in the protocol. It then has UFunctionTableWriter build an HTML function
 * table from this servlet class and Box, and appends the VERSION string before the closing body
 * tag. VERSION_LOG and INFOS hold release notes as static data next to it.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.reflection.UFunctionTableWriter;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;
import jc.lib.lang.app.JcSimpleAppVersionLog;

/**
 * All three patterns, the bare /dyn/ folder, /dyn/index.htm and the root /index.htm, map to this
 * one servlet, so each returns the same catalog.
 */
@WebServlet(urlPatterns = {"/dyn/", "/dyn/index.htm", "/index.htm"})
@WebServletParams()
@WebServletName("Komplette API")
@WebServletDescription("Programmierer-Schnittstelle. <font color='red'>Vorsicht, kann bei vorsätzlichem Missbrauch einiges kaputt machen!</font>")
public class _Index extends BaseServlet {

	private static final long serialVersionUID = 7013195261399140416L;

	// CHANGELOG

	public static JcSimpleAppVersionLog VERSION_LOG = new JcSimpleAppVersionLog()
			.append(2023, 3, 27, "154) Navigation: Hex-Layers darstellen (In FR Diskussion)", "170) Hilfeseite: Link zum Handbuch dominanter machen", "173) Die “zurück”-Wabe gesondert markieren", "154a) Navigation: Hex-Layers: Custom Icons")
			.append(2023, 04, 11, "154b) Navigation: Hex-Layers: Schließen-Button einfügen", "176) Navigation: Klick auf Prozesstafel: Overlays schließen", "154e) Tool Tip Texts für Navigation:", "Login für Technical Accounts", "Fake emails für Technical Accounts", "174) Wabenfarben aus Hilfe rausnehmen und in Palette rein")
			.append(2023, 04, 18, "174a) Farbpalette funktioniert nicht, wenn kein Farbschema hinterlegt ist", "177a) Progressive rechtsverschiebung in PT-Administration", "177) Administration: PTs: Rechtsverschiebung der Fenster vs Verkleinerung", "178) Abstand vor Überschriften im Hilfemenü etwas erhöhen", "174b) Farbpalette: “Rahmenfarbe” auf deutsch", "177b) Progressive rechtsverschiebung in PT-Administration", "154c) NavHexLayers: Klicks auf Waben ermöglichen")
			.append(2023, 04, 25, "154f) Navigation: Mousepointer is immer noch nicht im ‘normalen’ Modus", "154d) Mouse-Over auf Auge", "129b) Steuerung der Benutzer EMail-Abos", "130) Überfällige ToDos in Menü-Struktur anzeigen", "175a) Mehrsprachige Bezeichnung für Prozesstafeln")
			.append(2023, 05, 15, "85) Wabe bearbeiten: Änderungen speichern?", "175) Mehrsprachige Bezeichnung für Prozesstafeln", "171) User-TSS-Login: Detaillierte Fehler von Server zurückgeben", "130b) Marker für Überfällige ToDos in Menü: Zusätzlicher check nach trash/untrash", "179) Cache-Control für index.html", "182) Tippfehler in Administration", "181) Waben-Beschreibung: Haupt-Screen noch 5px weiter nach unten erweitern", "184) Versions-Log erweitern")
			.append(2023, 06, 05, "175) Server-seitiges Caching-Problem behoben")
	;

	// Only this value reaches the rendered page, through lVersion in doGet_. It is set by hand and
	// does not follow the entries appended to VERSION_LOG.
	public static final String	VERSION	= "2023-03-27";
	// Items are written separated by ' / ' and become HTML line breaks once, at class load, so 'A
	// / B' turns into 'A<br>B'. A slash without the surrounding spaces stays as it is.
	public static final String	INFOS	= "Waben-Vorschau in Navigation / Mehrsprachige PT-Beschreibungen #2 / Login für Technical Accounts / Fake emails für Technical Accounts".replace(" / ", "<br>");

	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {

		// Log access
		final User lAdmin = //
				USessionManager.ensureUserLoggedInAndAdmin(pReq);

		// The access is logged after the admin check passes and before the catalog is built, so it
		// is recorded even if building or writing the page fails below.
		UProtocol.log(this.mProtocolEntryCRUD, pReq, "User " + lAdmin + " accessed API catalog /dyn/", lAdmin, EProtocolAction.ACCESSED_API_CATALOG);

		try {
			// The result is used as a full HTML page, since the next step looks for its closing
			// body tag.
			final String lFunctions = UFunctionTableWriter.getFunctions("K4D-Prozesstafel", getClass(), Box.class);
			final String lVersion = "	Version: " + VERSION;
			// String.replace swaps every '</body>' for the version line plus the tag, so the
			// version lands just inside the end of the body. If the generated text lacks that tag,
			// the page is written without a version.
			final String lFileContent = lFunctions.replace("</body>", lVersion + "\r\n	</body>");
			pResp.getWriter().write(lFileContent);
		} catch (final Exception e) {
			// doGet_ declares only the two session exceptions, so any checked failure here, such
			// as an IOException from getWriter, leaves the method wrapped as unchecked.
			throw new RuntimeException(e);
		}

	}

}
