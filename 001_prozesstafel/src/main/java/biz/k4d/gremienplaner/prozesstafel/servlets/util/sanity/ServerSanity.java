/*
 * Renders an HTML diagnostics page for administrators and carries out a few maintenance actions
 * chosen by the "action" request parameter. Each GET first passes the session check in
 * USessionManager and starts one JcHtmlBuilder. handleAction then may clear or add e-mail errors,
 * delete a user, or overwrite a user's fields, writing a red status line into that builder. The
 * report sections are appended afterwards in a fixed order: invalid users, e-mail errors, global
 * options, user, entity and system statistics, and links to other admin servlets. The links in the
 * report point back to this servlet with action parameters, so one click performs an action and
 * redraws the whole page.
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
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption_LinkType;
import biz.k4d.gremienplaner.prozesstafel.servlets._Index;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.GetByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.protocolentry.GetAllHtml_launch;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetAdminDetails;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetAdminEmails;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetAllUserEmailsHtml;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.UpdateUserRights;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.db.GetOverlappingBoxes;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.logs.Clear;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.logs.Show;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics.GetPageRanking_html;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics.GetUpdateStatusExport;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.statistics.GetUpdateStatusExportPerBox;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.tests.TriggerStatisticsCheck;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.tests.TriggerUpdateCheck;
import biz.k4d.gremienplaner.prozesstafel.threads.ServletInitListener;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEmailErrors;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionCounter;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.container.iterable.JcUIterable;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.lang.JcUObject;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

/**
 * Mapped below the "/dyn/sanity/" path; the links built further down reuse pReq.getRequestURI(),
 * so they follow this mapping if it changes.
 */
@WebServlet ("/dyn/sanity/serverSanity")
@WebServletName ("Server Sanity")
@WebServletParams ({ "action*=[string:null]" })
@WebServletDescription
public class ServerSanity extends BaseServlet {
	private static final long serialVersionUID = -7250539885497300653L;
	// Four non-breaking spaces, repeated once per indent level by addRow and used to indent
	// sub-headings in the tools table.
	private static final String INDENT = "&nbsp;&nbsp;&nbsp;&nbsp;";

	// The accepted values of the "action" parameter, matched by their constant names. The links in
	// the report are built from name() or from the enum itself, so renaming a constant changes
	// both the links and what is accepted.
	private enum EAction {
		RESET_EMAIL_ERRORS
		, TEST_EMAIL_ERRORS
		, DELETE_USER
		, RENAME_USER
		;
	}


	@EJB
	private PageCRUD mPageCRUD;
	@EJB
	private BoxCRUD mBoxCRUD;
	@EJB
	private LinkCRUD mLinkCRUD;
	@EJB
	private UserCRUD mUserCRUD;
	@EJB
	private NewsfeedItemCRUD mNewsfeedItemCRUD;
	@EJB
	private ProtocolEntryCRUD mProtocolEntryCRUD;
	@EJB
	private OptionCRUD mOptionCRUD;

	// Standard Java EE JNDI names, injected by the container and only displayed in the server
	// statistics table.
	@Resource (lookup="java:module/ModuleName")
	private String moduleName;

	@Resource (lookup="java:app/AppName")
	private String appName;


	// The session check runs before anything is read or changed, so none of the actions can run
	// without it passing. Actions run before the report is built, so counts and lists on the same
	// page already show their effect.
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		JcHtmlBuilder html = new JcHtmlBuilder();

		html.addMetaTitle("PT: Server Sanity");
		html.addMetaStyle_borderCollapse();

		// Each branch of handleAction returns false, so the status line it adds is always followed
		// by the full report.
		boolean done = handleAction(pReq, pResp, html);

		if (done)
			return;

		html.addH1("Server Sanity - Funktionen für Administratoren");
		// The call order sets the order of sections on the page; each method only appends to html.
		checkInvalidUsers(html, pReq);
		printEmailErrors(html, pReq);
		checkSettingsForErrors(html);
		printUserStatistics(html);
		printEntityStatistics(html);
		printSystemStatistics(html);
		printCommonTools(html, pReq);


		// The whole page is built in memory and sent as one HTML string at the end.
		JSON.sendPureHtml(html.toString(), pResp);
	}


	// Lists the accounts returned by getInvalidUsers, one table row each. A null or empty result
	// prints a single green heading instead of an empty table.
	private void checkInvalidUsers(JcHtmlBuilder html, HttpServletRequest pReq) {
		final List<User> invalidUsers = mUserCRUD.getInvalidUsers();

		if (invalidUsers == null || invalidUsers.size() < 1) {
			html.addGreen("<h3>Keine ungültigen User-Accounts gefunden.</h3>");
			return;
		}

		html.addH2("Ungültige User");
		html.addTableStart("border=1");
		html.addTableHeader(
				  "ID"
				, "Username"
				, "Fullname"
				, "Email"
				, "angelegt am"
				, "Löschen"
				, "Umbenennen"
		);

		for (User iu : invalidUsers) {
			// The delete link sends only the user ID. Clicking it deletes at once through
			// handleAction, with no confirmation step in this code.
			final String deleteLink = JcHtmlBuilder.getAnchor(pReq.getRequestURI() + "?action=" + EAction.DELETE_USER.name() + "&userId=" + iu.getID(), "❌");
			// The rename link sets username, fullname and email all to the literal text "default".
			// RENAME_USER then writes each parameter that is set.
			final String renameLink = JcHtmlBuilder.getAnchor(pReq.getRequestURI() + "?action=" + EAction.RENAME_USER.name() + "&userId=" + iu.getID() + "&username=default&fullname=default&email=default", "default");
			// getCreatedOn() is formatted with the shared German date format.
			final String createdOn = JcUDate.GERMAN_DATE_FORMAT.format(iu.getCreatedOn());
			html.addTableRow(
					  TableCellAlign.RIGHT, ""+iu.getID()
					, colorize(iu.getUsername())
					, colorize(iu.getFullname())
					, colorize(iu.getEmail())
					, createdOn
					, TableCellAlign.CENTER, deleteLink, renameLink
			);
		}

		html.addTableEnd();
	}


	// Marks a user field for the invalid-user table. null gives red "[null]" and a whitespace-only
	// value gives red "[empty]". A value whose trimmed length differs from its length, such as "
	// bob" (3 vs 4), is shown orange with a hint. Anything else is green. Non-null text is passed
	// through javaToHtml before being embedded.
	private String colorize(String pString) {
		if (pString == null) {
			return "<font color='red'>[null]</font>";
		} else if (pString.trim().length() < 1) {
			return "<font color='red'>[empty]</font>";
		} else if (pString.trim().length() != pString.length()) {
			return "<font color='orange'>" + JcUHtml.javaToHtml(pString) + "</font> (starts or ends with space)";
		} else {
			return "<font color='green'>" + JcUHtml.javaToHtml(pString) + "</font>";
		}
	}


	// Checks every EOption constant in declaration order, adding one line per option under one
	// heading.
	private void checkSettingsForErrors(JcHtmlBuilder html) {
		html.addH2("Globale Einstellungen");
		for (EOption o : EOption.values())
			checkForErrors_option(o, html);
	}

	// Unpacks the option's public fields into the general check below.
	private void checkForErrors_option(EOption pOption, JcHtmlBuilder html) {
		checkForErrors_option(
				pOption .Title
				, pOption .OptionKey
				, html
				, pOption .WarnOnValue
				, pOption .WarnOnNotValue
				, pOption .LinkType
		);
	}

	// Looks up the stored option by key and prints one coloured line. Red means the option is
	// missing, or its value fails JcUString.isValid(value, true), and the method returns early.
	// Otherwise the line is orange when a warning rule matches and green when none does.
	private void checkForErrors_option(String pTitle, String pOptionKey, JcHtmlBuilder html, String pWarnOnValue, String pWarnOnNotValue, EOption_LinkType pLinkType) {
		final Option option = GetByName.getOneByName(mOptionCRUD, pOptionKey);

		if (option == null) {
			html.addRed("OPTIONS: " + pTitle + " not set! [" + pOptionKey + "]<br>");
			return;
		}

		final String value = option.getValue();

		if (!JcUString.isValid(value, true)) {
			html.addRed("OPTIONS: " + pTitle + " [" + pOptionKey + ", id=" + option.getID() + "] not valid: [" + value + "]<br>");
			return;
		}

		final String linkString;
		// The link type only decides how the value is displayed. EMAIL gives a mailto link, PAGE a
		// link whose URL first goes through EditServerOptions.safeUrl, and NONE or any other type
		// a bordered code box. The value is HTML-escaped in every case.
		switch (pLinkType) {
		case EMAIL:
			linkString = "<a href='mailto:" + JcUHtml.escapeHTML(option.getValue()) + "' target='_blank'>" + JcUHtml.escapeHTML(value) + "</a>";
			break;

		case PAGE:
			linkString = "<a href='" + JcUHtml.escapeHTML(EditServerOptions.safeUrl(option.getValue())) + "' target='_blank'>" + JcUHtml.escapeHTML(value) + "</a>";
			break;

		case NONE:
		default:
			linkString = "<code style='border: 1px solid black;'>" + JcUHtml.escapeHTML(value) + "</code>";
			break;
		}

		// Each rule applies only when its reference value is non-null. Example: WarnOnNotValue
		// "true" with a stored value "false" makes warnOnNotValue true, so the line turns orange.
		// A stored value equal to WarnOnValue does the same.
		final boolean warnOnValue    = pWarnOnValue    != null &&  JcUObject.equals(value, pWarnOnValue   );
		final boolean warnOnNotValue = pWarnOnNotValue != null && !JcUObject.equals(value, pWarnOnNotValue);

		if (warnOnValue || warnOnNotValue)
			html.addOrange("OPTIONS: " + pTitle + ": " + linkString + "<br>");
		else
			html.addGreen("OPTIONS: " + pTitle + ": " + linkString + "<br>");
	}

	// Builds a two-column table of links to other servlets, grouped under bold or indented
	// sub-headings. The last argument of addRow is the indent level, 1 or 2, used to show nesting
	// under the INDENT sub-headings.
	private void printCommonTools(JcHtmlBuilder html, HttpServletRequest pReq) {
		html.addH2("Oft verwendete Funktionen");

		html.addTableStart("border=1");
		html.addTableHeader("Befehl", "Beschreibung");

		html.addTableRow_("colspan='2'", "colspan='2' align='left'", "<b>Ausleitungen</b>");
		addRow(html, GetAdminDetails     .class, pReq, 1);
		addRow(html, GetAdminEmails      .class, pReq, 1);
		addRow(html, GetAllUserEmailsHtml.class, pReq, 1);
		addRow(html, GetPageRanking_html .class, pReq, 1);
		addRow(html, GetUpdateStatusExport       .class, pReq, 1);
		addRow(html, GetUpdateStatusExportPerBox .class, pReq, 1);
		addRow(html, ExportAllPTsBoxesLinks.class, pReq, 1);
		addRow(html, ExportAllResponsibles.class, pReq, 1);

		html.addTableRow_("colspan='2'", "colspan='2' align='left'", "<b>Protokolle</b>");
		addRow(html, GetAllHtml_launch.class, pReq, 1);
		addRow(html, Show.class, pReq, 1);
		addRow(html, Clear.class, pReq, 1);

		html.addTableRow_("colspan='2'", "colspan='2' align='left'", "<b>Eingriffe ins System</b>");
		addRow(html, _Index.class, pReq, 1);
		addRow(html, TriggerStatisticsCheck.class, pReq, 1);
		addRow(html, TriggerUpdateCheck.class, pReq, 1);
		addRow(html, EditServerOptions .class, pReq, 1);

		html.addTableRow_("colspan='2'", "colspan='2' align='left'", INDENT + "Struktur");
		addRow(html, GetOverlappingBoxes.class, pReq, 2);
		addRow(html, ListDeeplyNestedBoxes.class, pReq, 2);

		html.addTableRow_("colspan='2'", "colspan='2' align='left'", INDENT + "Benutzer");
		addRow(html, EditUserFlags.class, pReq, 1);
		addRow(html, UpdateUserRights.class, pReq, 2);
		addRow(html, ListInactiveUsers.class, pReq, 2);
		addRow(html, ResetUserResponsibilities .class, pReq, 2);
		addRow(html, DeleteUserAccountsByEmailTexts.class, pReq, 2);

		html.addTableRow_("colspan='2'", "colspan='2' align='left'", INDENT + "Ablaufdatum");
		addRow(html, ListDatedLinksWithoutResponsibles.class, pReq, 2);
		addRow(html, ListDatedHexagonsWithoutResponsibles.class, pReq, 2);
		addRow(html, ListOldBoxesWithoutDateButResponsible.class, pReq, 2);


		html.addTableEnd();

		html.addP("<b>Hinweis:</b> <font color='orange'>orange</font> markierte Funktionen verlangsamen den Server etwas, so lange sie laufen. Wird aber erst ab 2-3 solcher gleichzeitiger Anforderungen spürbar.");
	}
	// Prefixes the link with pIndent copies of INDENT. The link text and description come from the
	// static helpers href and getDescription, based on the servlet class.
	private static void addRow(JcHtmlBuilder pHtml, Class<? extends HttpServlet> pClass, HttpServletRequest pReq, int pIndent) {
		final String indent = JcUString.repeat(INDENT, pIndent);
		pHtml.addTableRow(
				indent + href(pClass, pReq)
				, getDescription(pClass));
	}

	// Besides the user counts, this method also writes the whole "Server-Statistik" table: restart
	// time, app version and the two JNDI names.
	private void printUserStatistics(JcHtmlBuilder html) {
		html.addH2("User-Statistik");

		html.addTableStart("border=1");
		html.addTableHeader("Statistik", "Anzahl *");

		// The long literal makes every window computed in long milliseconds. msPerHour = 3,600,000
		// and msPerDay = 86,400,000, so the two-week row uses now minus 1,209,600,000 ms.
		final long msPerHour = 1000l * 60 * 60;
		final long msPerDay = msPerHour * 24;
		// Each row passes the start of a time window, now minus its length, to
		// getLoggedinUserCountBefore, from 10 seconds up to 14 days.
		html.addTableRow(
				"<b>Aktive Benutzer (10 Sekunden)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(1000l*10))
		);
		html.addTableRow(
				"<b>Aktive Benutzer (1 Stunde)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(msPerHour*1))
		);
		html.addTableRow(
				"<b>Aktive Benutzer (4 Stunden)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(msPerHour*4))
		);
		html.addTableRow(
				"<b>Aktive Benutzer (8 Stunden)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(msPerHour*8))
		);
		html.addTableRow(
				"<b>Aktive Benutzer (2 Tage)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(msPerDay*2))
		);
		html.addTableRow(
				"<b>Aktive Benutzer (5 Tage)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(msPerDay*5))
		);
		html.addTableRow(
				"<b>Aktive Benutzer (2 Wochen)</b>"
				, TableCellAlign.RIGHT
				, "" + USessionCounter.getLoggedinUserCountBefore(System.currentTimeMillis()-(msPerDay*14))
		);
		// This row uses USessionManager instead of USessionCounter, so it follows the current
		// session count and not a time window.
		html.addTableRow(
				"<b>Derzeit eingeloggte Benutzer **<br></b>"
				, TableCellAlign.RIGHT
				, "" + USessionManager.getLoggedinUserCount()
		);

		html.addTableEnd();
		html.addP("<i>Die Statistik umfasst maximal 200 Tage, weil danach die Benutzer automatisch aus ihren Sitzungen ausgeloggt werden.<br>* Ein Server-Neustart oder die Installation einer neuen Version setzt diese Statistik zurück.<br>** Ein Logout verringert den Zähler. Ein zusätzlicher Login im selben Browser wird nicht als zusätzlicher Login gerechnet.</i>");
		html.addH2("Server-Statistik");
		html.addTableStart("border=1");
		html.addTableHeader("Statistik", "Info");

		html.addTableRow(
				"<b>Letzter Server-Neustart</b>"
				, TableCellAlign.LEFT
				, "" + ServletInitListener.getServerInitializedDateString()
		);

		html.addTableRow(
				"<b>Aktuelle App-Version</b>"
				, TableCellAlign.LEFT
				, _Index.VERSION_LOG.getVersion()
		);

		// The VERSION_LOG object itself is passed as the cell content, while the row above shows
		// only getVersion().
		html.addTableRow(
				"<b>Infos zur App-Version</b>"
				, TableCellAlign.LEFT
				, _Index.VERSION_LOG
		);

		html.addTableRow(
				"<b>moduleName</b>"
				, TableCellAlign.LEFT
				, this.moduleName
		);

		html.addTableRow(
				"<b>appName</b>"
				, TableCellAlign.LEFT
				, this.appName
		);


		html.addTableEnd();

	}

	// Counts each entity table through its CRUD bean, then lists the master admins' e-mail
	// addresses in one cell.
	private void printEntityStatistics(JcHtmlBuilder html) {
		html.addH2("Entity-Statistik");
		html.addTableStart("border=1");
		html.addTableHeader("Entity", "Anzahl");
		html.addTableRow("ProzessTafeln", TableCellAlign.RIGHT, "" + mPageCRUD.countAll());
		html.addTableRow("Waben", TableCellAlign.RIGHT, "" + mBoxCRUD.countAll());
		html.addTableRow("Link-Objekte", TableCellAlign.RIGHT, "" + mLinkCRUD.countAll());
		html.addTableRow("Gültige Links", TableCellAlign.RIGHT, "" + mLinkCRUD.countValidLinks());
		html.addTableRow("Newsfeed-Einträge", TableCellAlign.RIGHT, "" + mNewsfeedItemCRUD.countAll());
		html.addTableRow("Protokoll-Einträge", TableCellAlign.RIGHT, "" + mProtocolEntryCRUD.countAll());
		html.addTableRow("User-Objekte", TableCellAlign.RIGHT, "" + mUserCRUD.countAll());
		html.addTableRow("Master-Admins", TableCellAlign.RIGHT, "" + mUserCRUD.countMasterAdmins());
		html.addTableRow("Abteilungs-Admins", TableCellAlign.RIGHT, "" + mUserCRUD.countResponsibles());
		html.addTableRow("PT-Verantwortliche", TableCellAlign.RIGHT, "" + mUserCRUD.countLocalResponsibles());
		html.addTableRow("Benutzer", TableCellAlign.RIGHT, "" + mUserCRUD.countUsers());

		// The list is sorted with Collections.sort, so the order is User's natural ordering.
		final ArrayList<User> masterAdmins = JcUIterable.filter(mUserCRUD.getMasterAdmins(), p -> JcUString.toLower(JcUString.trim(p.getEmail())));
		Collections.sort(masterAdmins);
		final StringBuilder sb = new StringBuilder();
		for (User user : masterAdmins) {
			// String.valueOf turns a null e-mail into "null" text before escaping, and each
			// address is followed by ";" and a line break.
			sb.append(JcUHtml.javaToHtml(String.valueOf(user.getEmail())) + ";<br/>\r\n");
		}
		// The heading shows the size of the filtered list, which matches the number of lines in
		// the cell.
		html.addTableRow("Master Admins (" + masterAdmins.size() + ")", sb.toString());
		html.addTableEnd();
	}

	// Reports heap figures from Runtime, each divided down to whole megabytes.
	private void printSystemStatistics(JcHtmlBuilder html) {
		html.addH2("System-Statistik");
		html.addTableStart("border=1");
		final Runtime rt = Runtime.getRuntime();
		// used is heap in use inside the currently reserved heap. totalFree is how much more could
		// be used before reaching maxMemory. Example: max 1024 MB, total 512 MB, free 128 MB gives
		// used 384 MB and totalFree 640 MB.
		final long used = rt.totalMemory() - rt.freeMemory();
		final long totalFree = rt.maxMemory() - used;
		// The percentage is measured against totalMemory, not maxMemory. Multiplying by 100 before
		// the integer division keeps whole percents: with the numbers above, 100*384/512 = 75.
		final long totalUsagePerc = 100*used / rt.totalMemory();
		html.addTableRow("System: Maximaler Arbeitsspeicher"     , TableCellAlign.RIGHT, (rt.maxMemory()         / 1024 / 1024) + " MB");
		html.addTableRow("System: Belegter Arbeitsspeicher"      , TableCellAlign.RIGHT, (rt.totalMemory()       / 1024 / 1024) + " MB");
		html.addTableRow("Intern: Benutzter Arbeitsspeicher"     , TableCellAlign.RIGHT, (        used           / 1024 / 1024) + " MB");
		html.addTableRow("Intern: Freier Arbeitsspeicher"        , TableCellAlign.RIGHT, (rt.freeMemory()        / 1024 / 1024) + " MB");
		html.addTableRow("Noch verfügbarer Arbeitsspeicher"      , TableCellAlign.RIGHT, (        totalFree      / 1024 / 1024) + " MB");
		html.addTableRow("Auslastung Arbeitsspeicher"            , TableCellAlign.RIGHT,         totalUsagePerc                  + "%");
		html.addTableRow("Prozessoren"           , TableCellAlign.RIGHT, "" + rt.availableProcessors());
		html.addTableEnd();
	}

	// Shows the shared static list UEmailErrors.sEmailErrors. It prints a green heading when the
	// list is empty, and otherwise a table of escaped messages followed by links to clear the list
	// or add a test entry.
	private void printEmailErrors(JcHtmlBuilder html, HttpServletRequest pReq) {
		if (UEmailErrors.sEmailErrors.size() < 1) {
			html.addGreen("<h3>Keine EMail-Fehler vorhanden</h3>");
			return;
		}

		html.addH2("Fehler beim Versenden von EMails");

		html.addTableStart("border=1");
		html.addTableHeader("Fehler");
		for (String ee : UEmailErrors.sEmailErrors) {
			final String htmlString = JcUHtml.javaToHtml(ee);
			html.addTableRow("<font color='red'>" + htmlString + "</font>");
		}
		html.addTableEnd();

		// The enum is concatenated directly, so its toString() (the constant name) becomes the
		// parameter value that handleAction parses back.
		html.addAnchor(pReq.getRequestURI() + "?action=" + EAction.RESET_EMAIL_ERRORS, "Email-Fehler zurücksetzen");
		html.add(" - ");
		html.addAnchor(pReq.getRequestURI() + "?action=" + EAction.TEST_EMAIL_ERRORS, "Test-Fehler hinzufügen");
	}


	// Reads "action" as an EAction, falling back to null, and runs the matching action. No action,
	// or no matching value, leaves the page unchanged. Each handled action writes one red status
	// line into html before the report is added.
	private boolean handleAction(HttpServletRequest pReq, HttpServletResponse pResp, JcHtmlBuilder html) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final EAction action = resolver.get("action").getEnum(EAction.class, null);

		if (action == null)
			return false;

		switch (action) {
		case RESET_EMAIL_ERRORS: {
			// Clearing the shared static list affects every later page view, not just this
			// request.
			UEmailErrors.sEmailErrors.clear();
			html.addRed("EMail errors cleared!");
			return false;
		}

		case TEST_EMAIL_ERRORS: {
			// Adds an entry through logEmailingError, the same path used for real mail failures,
			// so the error table can be checked without sending mail.
			UEmailErrors.logEmailingError(new IOException("Test Error: email address test.user@mail.example is not valid anymore!"));
			html.addRed("EMail error added!");
			return false;
		}
		case DELETE_USER: {
			// userId is read as a long. The actual removal is left to UUser.deleteUser, which
			// receives the user, page, box and link CRUDs.
			final long userId = resolver.get("userId").getLong();
			final User deletedUser = UUser.deleteUser(userId, mUserCRUD, mPageCRUD, mBoxCRUD, mLinkCRUD);
			html.addRed("User " + JcUHtml.javaToHtml(String.valueOf(deletedUser)) + " was deleted.");
			return false;
		}
		// Changes only the fields whose parameter is present. For example, a request with userId
		// and email alone keeps the existing username and fullname.
		case RENAME_USER: {
			final long userId = resolver.get("userId").getLong();
			final JcVariableString username = resolver.get("username").getStringVar();
			final JcVariableString fullname = resolver.get("fullname").getStringVar();
			final JcVariableString email    = resolver.get("email"   ).getStringVar();
			final User user = mUserCRUD.find(userId);
			// The user's text form is captured before the setters run, so the status line can show
			// the state before and after.
			final String toStringBefore = user.toString();

			if (username.isSet()) user.setUsername(username.getValue());
			if (email   .isSet()) user.setEmail   (email   .getValue());
			if (fullname.isSet()) user.setFullname(fullname.getValue());

			// The status line is built from the object returned by update, so it shows what the
			// CRUD handed back rather than the local copy.
			final User updatedUser = mUserCRUD.update(user);

			html.addRed("User updated from " + JcUHtml.javaToHtml(toStringBefore) + " to " + JcUHtml.javaToHtml(String.valueOf(updatedUser)));
			return false;
		}
		// Reached only if a constant is added to EAction without its own case here.
		default: {
			html.addRed("Unknown command ["+action+"]!");
			return false;
		}
		}
	}
}
