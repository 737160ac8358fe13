/*
 * Builds bilingual HTML notification mails for the process board and collects, for each
 * responsible user, the overdue items to report. getMissingItems takes overdue links and boxes
 * from the CRUDs, deletes boxes whose delete date has passed, and sorts the rest into one
 * UpdateMissingItems record per user through getMissing. The include* methods then append sections
 * to a shared JcHtmlBuilder, with item links built from a configured base URL. These sections are
 * a greeting, login hints, box and link lists for deletion and update, and a signature.
 * runEmailCheck and runCheck wrap a job with the disable option and logging, while the
 * getFirstResponsibleFor overloads walk from a link up through boxes to pages.
 */
package biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications;

import biz.valbezo.lib.jee.glassfish.servlets.ClientSideExceptionHandlingHttpServlet;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.LoginToken;
import biz.k4d.gremienplaner.prozesstafel.entities.Option;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.box.Delete;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetDefaultURL;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULoginTokenManager;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.UpdateMissingItems;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.lambdas.JcULambda;

public class UEmailNotifications {
	/**
	 * CRLF line end appended after each emitted fragment so the mail source stays line-broken; LB
	 * pairs a visible HTML break with that line end.
	 */
	public static final String NL = "\r\n";
	public static final String LB = "<br />" + NL;

	public static final int		WARN_WORKDAYS_BEFORE					= 7;
	public static final int		WARN_WORKDAYS_BEFORE_OVERDUE_UNASSIGNED	= 31;





	/**
	 * Starts the body with the user's escaped full name and a one-line notice; any language other
	 * than EN gets the German text, because DE shares the default branch.
	 */
	public static void includeGreeting(User pUser, JcHtmlBuilder html, EUserLanguage pLanguage) {
		switch (pLanguage) {
		case EN:
			html.add("Hello " + escapeHtml(pUser.getFullname()) + "." + LB);
			html.add(LB);
			html.add("Some items in your care need your attention.<br />"+NL);
			break;
		case DE:
		default:
			html.add("Hallo " + escapeHtml(pUser.getFullname()) + "." + LB);
			html.add(LB);
			html.add("In Ihrem Verantwortungsbereich der Prozesstafel sind Änderungen eingetreten und ggf. Aufgaben zu erledigen.<br />"+NL);
			break;
		}
	}

	/**
	 * Explains the fallback chain that getFirstResponsibleFor walks, for users who get items only
	 * as the nearest responsible up the hierarchy; language fallback works as in the greeting.
	 */
	public static void includeHierarchialResponsibleHints(JcHtmlBuilder html, EUserLanguage pLanguage) {
		switch (pLanguage) {
		case EN:
			html.add(LB + "<font color='orange'>The items listed below are overdue for updates, but have not been assigned someone responsible. As you're the next higher responsible in the hierarchy (Link => Hexagon => parent Hexagon => Process Board => parent Process Board etc), the task of maintaining the items falls to you. <b>Please consider assigning other responsibles to the appropriate Links, Hexagons or Process Boards,</b> so in the future they will be tasked with maintaining the items and get notified appropriately. </font><br />"+NL);
			break;
		case DE:
		default:
			html.add(LB + "<font color='orange'>Die unten aufgeführten Punkte müssen bald aktualisiert werden, haben aber keine Verantwortlichen zugewiesen. Weil Sie in der Hierarchie (Link => Wabe => Elternwabe => Prozesstafel => Eltern-Prozesstafel etc) der nächst höhere Ansprechpartner sind, fällt diese Aufgabe nun Ihnen zu. <b>Wenn Sie diese Aufgaben nicht alle selbst erledigen wollen, können Sie auch andere Verantwortliche entlang der Hierarchie eintragen,</b> so dass diese Aufgaben und Benachrichtigungen zukünftig den richtigen Verantwortlichen zugestellt werden. </font><br />"+NL);
			break;
		}
	}

	public static void includeLoginToken(User pUser, LoginTokenCRUD pLoginTokenCRUD, JcHtmlBuilder html, EUserLanguage pLanguage, OptionCRUD pOptionCRUD) throws JcXParameterInvalidException, UnsupportedEncodingException {
		final LoginToken lt = ULoginTokenManager.getToken( pUser.getEmail(), pLoginTokenCRUD, true);
		// When no token is returned the method adds nothing, so the mail simply lacks the login
		// hints block.
		if (lt==null)return;

		// The link is inserted into the href exactly as returned, without escaping.
		String loginLink = lt.getLoginLink(pOptionCRUD);

		switch (pLanguage) {
		case EN:
			html.add(LB);
			html.add("<font size='-1' color='grey'>"+NL);
			html.add("	<h3>Hints for the Login</h3>"+NL);
			html.add("	<i>"+NL);
			html.add("		<ul>"+NL);
			html.add("			<li>If you are currently not logged into the Process Board, and you klick on one of the following links, you will have to log in manually and then will see your default Process Board.</li>"+NL);
			html.add("			<li>So if you're not already logged in, log in with just one click: <a href='" + loginLink + "'>Login Token</a>.</li>"+NL);
			html.add("			<li>Only if you're already logged in, the following links will bring you directly to the linked items.</li>"+NL);
			html.add("		</ul>"+NL);
			html.add("	</i>"+NL);
			html.add("</font>"+NL);
			break;
		case DE:
		default:
			html.add(LB);
			html.add("<font size='-1' color='grey'>"+NL);
			html.add("	<h3>Hinweise zum Login</h3>"+NL);
			html.add("	<i>"+NL);
			html.add("		<ul>"+NL);
			html.add("			<li>Wenn Sie nicht eingeloggt sind, und auf einen der unten stehenden Links klicken, müssen Sie sich manuell einloggen und kommen dann auf Ihre Start-Prozesstafel.</li>"+NL);
			html.add("			<li>Falls Sie noch nicht eingeloggt sind, loggen Sie sich hier mit nur einem Click ein: <a href='" + loginLink + "'>Login Token</a>.</li>"+NL);
			html.add("			<li>Erst wenn Sie eingeloggt sind, kommen Sie mit den folgenden Links direkt auf die entsprechenden Prozesstafeln.</li>"+NL);
			html.add("		</ul>"+NL);
			html.add("	</i>"+NL);
			html.add("</font>"+NL);
			break;
		}
	}

	/**
	 * Adds one list item per box, each linked to its board view and labelled with its delete date
	 * in the language's date format plus the escaped path from getBoxName. Null or empty input
	 * gives a small grey placeholder line instead, so the section never disappears from the mail.
	 */
	public static void includeBoxesForDeletion(Collection<Box> pBoxesForDeletion, JcHtmlBuilder html, EUserLanguage pLanguage, OptionCRUD pOptionCRUD) {
		if ( pBoxesForDeletion != null && pBoxesForDeletion.size() > 0 ) {
			html.add(NL);
			html.add("<h3>" + pLanguage.select("Folgende Waben werden bald gelöscht:", "The following Hexagons will be deleted soon:") + "</h3>"+NL);
			html.add("<ul>"+NL);
			for ( final Box box : pBoxesForDeletion ) {
				html.add(getLinkForBox_liExt(box, pLanguage.select("am ", "on ") + formDate(box.getDeleteDate(), pLanguage) + ": " + escapeHtml(getBoxName(box, pLanguage)), pOptionCRUD));
			}
			html.add("</ul>"+NL);
		} else {
			html.add("<br />"+NL+"<font size='-1' color='grey'><i> - " + pLanguage.select("Es stehen keine Waben zur Löschung an", "Currently there are no Hexagons up for deletion") + " - </i></font>" + LB);
		}
	}

	public static void includeBoxesForUpdate(Collection<Box> pBoxesForUpdate, JcHtmlBuilder html, EUserLanguage pLanguage, OptionCRUD pOptionCRUD) {
		if ( pBoxesForUpdate != null && pBoxesForUpdate.size() > 0 ) {
			html.add(NL);
			html.add("<h3>" + pLanguage.select("Folgende Waben müssen aktualisiert werden:", "The following Hexagons need to be updated:") + "</h3>"+NL);
			html.add("<ul>"+NL);
			for ( final Box box : pBoxesForUpdate ) {
				// Same layout as the deletion section, but the date shown is the box's next update
				// date.
				html.add(getLinkForBox_liExt(box, pLanguage.select("am ", "on ") + formDate(box.getNextDate(), pLanguage) + ": " + escapeHtml(getBoxName(box, pLanguage)), pOptionCRUD));
			}
			html.add("</ul>"+NL);
		} else {
			html.add("<br />"+NL+"<font size='-1' color='grey'><i> - " + pLanguage.select("Es stehen keine Waben zur Aktualisierung an", "Currently there are no Hexagons in need of an update") + " - </i></font>" + LB);
		}
	}

	public static void includeLinksForDeletion(Collection<Link> pLinksForDeletion, JcHtmlBuilder html, EUserLanguage pLanguage, OptionCRUD pOptionCRUD) {
		if ( pLinksForDeletion != null && pLinksForDeletion.size() > 0 ) {
			html.add(NL);
			html.add("<ul>"+NL);
			html.add("<h3>" + pLanguage.select("Folgende Links werden bald gelöscht:", "These Links will be deleted soon:") + "</h3>"+NL);
			for ( final Link link : pLinksForDeletion ) {
				// Links are listed under their parent box: the item links to the parent's board
				// view, and the label names the link and then the parent path, e.g. EN "on <date>:
				// 'Spec' in Hexagon 'A' in topic 'T'".
				html.add(getLinkForBox_liExt(link.getParent(), pLanguage.select("am ", "on ") + formDate(link.getDeleteDate(), pLanguage) + ": " + escapeHtml(link.getName()) + pLanguage.select(" in Wabe ", " in Hexagon ") + escapeHtml(getBoxName(link.getParent(), pLanguage)), pOptionCRUD));
			}
			html.add("</ul>"+NL);
		} else {
			html.add("<br />"+NL+"<font size='-1' color='grey'><i> - " + pLanguage.select("Es stehen keine Links zur Löschung an", "Currently there are no Links up for deletion") + " - </i></font>" + LB);
		}
	}

	public static void includeLinksForUpdate(Collection<Link> pLinksForUpdate, JcHtmlBuilder html, EUserLanguage pLanguage, OptionCRUD pOptionCRUD) {
		if ( pLinksForUpdate != null && pLinksForUpdate.size() > 0 ) {
			html.add(NL);
			html.add("<ul>"+NL);
			html.add("<h3>" + pLanguage.select("Folgende Links müssen aktualisiert werden:", "The following Links need to be updated:") + "</h3>"+NL);
			for ( final Link link : pLinksForUpdate ) {
				// The date here comes from getNextUpdate rather than from the link's delete date.
				html.add(getLinkForBox_liExt(link.getParent(), pLanguage.select("am ", "on ") + formDate(link.getNextUpdate(), pLanguage) + ": " + escapeHtml(link.getName()) + pLanguage.select(" in Wabe ", " in Hexagon ") + escapeHtml(getBoxName(link.getParent(), pLanguage)), pOptionCRUD));
			}
			html.add("</ul>"+NL);
		} else {
			html.add("<br />"+NL+"<font size='-1' color='grey'><i> - " + pLanguage.select("Es stehen keine Links zur Aktualisierung an", "Currently there are no Links in need of an update") + " - </i></font>" + LB);
		}
	}

	public static void includeGoodbye(JcHtmlBuilder html, EUserLanguage pLanguage, String pServiceEmail) {
		html.add(LB);
		html.add(LB);
		html.add("<i>"+pLanguage.select("Hinweis: Die Abonnements von EMails können Sie in der ProzessTafel über das Menü -> E-Mail Benachrichtigungen anpassen.", "Note: You can adjust email subscription settings in the Process Board menu -> E-Mail Notifications.") + "</i>" + LB);
		html.add(LB);
		html.add(pLanguage.select("Mit freundlichen Grüßen,", "Kind regards,") + LB);
		html.add(pLanguage.select("Support Prozesstafel TP", "Support TP Process Board") + LB);
		// The mailto line is only added for a non-null address; otherwise the signature ends with
		// the support name.
		if ( pServiceEmail != null )
			html.add("<a href='mailto:" + pServiceEmail + "'>" + pLanguage.select("Unsere MS Teams Service Email", "Our MS Teams Service Email") + "</a>" + LB);
	}

	/**
	 * Builds a bordered two-column table with English labels whatever pLanguage is. Text fields
	 * are escaped, while both dates use the fixed SCIENTIFIC format rather than the language's
	 * date format.
	 */
	public static void includeFeatureRequest(JcHtmlBuilder html, FeatureRequest pFr, EUserLanguage pLanguage) {
		html.addH1("Feature Request");
		html.addTableStart("border='1'", "style='border-collapse: collapse;'");
		html.addTableRow(TableCellAlign.LEFT, "Title:", TableCellAlign.LEFT, escapeHtml(pFr.getTitle()));
		html.addTableRow(TableCellAlign.LEFT, "Author:", TableCellAlign.LEFT, escapeHtml(pFr.getAuthor().getFullname()));
		html.addTableRow(TableCellAlign.LEFT, "Text:", TableCellAlign.LEFT, escapeHtml(pFr.getText()));
		html.addTableRow(TableCellAlign.LEFT, "Date Posted:", TableCellAlign.LEFT, JcUDate.SCIENTIFIC.format(pFr.getPostDate()));
		html.addTableRow(TableCellAlign.LEFT, "Last Updated:", TableCellAlign.LEFT, JcUDate.SCIENTIFIC.format(pFr.getLastUpdated()));
		html.addTableRow(TableCellAlign.LEFT, "Admin Comment:", TableCellAlign.LEFT, escapeHtml(pFr.getAdminsComment()));
		html.addTableEnd();
	}

	/**
	 * Replaces the five HTML-special characters with entities, so Tom & "Jerry" becomes Tom &amp;
	 * &quot;Jerry&quot;; null is returned unchanged. User-entered text in the generated mails
	 * passes through here.
	 */
	private static String escapeHtml(String pText) {
		if ( pText == null )
			return null;
		final StringBuilder sb = new StringBuilder(pText.length());
		for ( final char c : pText.toCharArray() ) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static String formDate(Date pDate, EUserLanguage pLanguage) {
		// A missing date renders as "[]" instead of throwing, so items without a date still get
		// listed.
		if ( pDate == null )
			return "[]";
		return pLanguage.getDateFormat().format(pDate);
	}

	public static String getBoxName(Box pBox, EUserLanguage pLanguage) {
		// Builds a quoted path label: box "A" under box "T" on page "P" gives, in EN, "'A' in
		// topic 'T' in Process Board 'P'" plus a newline. Names are not escaped here, so callers
		// escape the whole result.
		final String parentBoxName = pBox.getParentBox() == null
				? ""
				: pLanguage.select(" im Thema ", " in topic ") + "'" + pBox.getParentBox().getName() + "'";
		final String parentPageName = pBox.getParentPage() == null
				? ""
				: pLanguage.select(" in Prozesstafel ", " in Process Board ") + "'" + pBox.getParentPage().getTitle() + "'";
		return "'" + pBox.getName() + "'" + parentBoxName + parentPageName + "\n";
	}

	/**
	 * Fetches the three overdue lists from the CRUDs, passing true to each query, and hands them
	 * to the list-based overload.
	 */
	public static HashMap<User, UpdateMissingItems> getMissingItems(LinkCRUD pLinkCRUD, BoxCRUD pBoxCRUD, PageCRUD pPageCRUD) {
		final List<Link> links = pLinkCRUD.getOverdueForUpdate(true);
		final List<Box> boxesUpdate = pBoxCRUD.getOverdueForUpdate(true);
		final List<Box> boxesDeletion = pBoxCRUD.getOverdueForDeletion(true);
		return getMissingItems(links, boxesUpdate, boxesDeletion, pLinkCRUD, pBoxCRUD, pPageCRUD);
	}

	public static HashMap<User, UpdateMissingItems> getMissingItems(List<Link> links, List<Box> boxesUpdate, List<Box> boxesDeletion, LinkCRUD pLinkCRUD, BoxCRUD pBoxCRUD, PageCRUD pPageCRUD) {
		// Order matters: the deletion pass runs first and removes each processed box from
		// boxesDeletion, so the next pass reports only boxes still pending. The caller's
		// boxesDeletion list is therefore modified.
		HashMap<User, UpdateMissingItems> missings = new HashMap<>();
		deleteBoxesAndAddToMissing(missings, boxesDeletion, pBoxCRUD, pPageCRUD);
		addBoxesForDeletionToMissing(missings, boxesDeletion);
		addBoxesForUpdateToMissing(missings, boxesUpdate);
		addLinksToMissing(missings, links);
		return missings;
	}

	private static void deleteBoxesAndAddToMissing(HashMap<User, UpdateMissingItems> pMissings, List<Box> pBoxesDeletion, BoxCRUD pBoxCRUD, PageCRUD pPageCRUD) {
		// Loops over a copy because pBoxesDeletion is shrunk inside the loop; removing from the
		// list being iterated would throw ConcurrentModificationException.
		final ArrayList<Box> items = new ArrayList<>(pBoxesDeletion);
		final Date now = new Date();
		for ( final Box box : items ) {
			// A box is due when its delete date is now or already past; boxes with a null date are
			// skipped and stay in the list as pending.
			if ( box.getDeleteDate() != null && now.before(box.getDeleteDate()) == false ) {
				// The flag is set before deletion is attempted, so a failed delete still persists
				// it through the update in the catch block.
				box.setDeleteWarned(true);
				final ArrayList<User> users = box.getResponsibles();
				for ( final User user : users ) {
					getMissing(pMissings, user).deletedBoxes.add(box);
					getMissing(pMissings, user).setReportChange(true);
					// Removal happens only inside the user loop, so a due box with no responsibles
					// stays in pBoxesDeletion; the later pass adds nothing for it, because it has
					// no users.
					pBoxesDeletion.remove(box);
				}

				// Any failure while deleting is swallowed. The box is then saved with its warned
				// flag when a CRUD is present, and the loop moves on to the next box.
				try {
					Delete.runDeleteBox(box, pBoxCRUD, pPageCRUD);
				} catch (final Exception e) {
					if ( pBoxCRUD != null )
						pBoxCRUD.update(box);
				}
			}
		}
	}

	private static void addBoxesForDeletionToMissing(HashMap<User, UpdateMissingItems> pMissings, List<Box> pBoxesDeletion) {
		// Each responsible of a remaining box gets it in their deletion warnings, so a box with
		// three responsibles appears in three records.
		for ( final Box box : pBoxesDeletion ) {// boxes for deletion
			final ArrayList<User> users = box.getResponsibles();
			for ( final User user : users )
				getMissing(pMissings, user).boxesForDeletion.add(box);
		}
	}

	private static void addBoxesForUpdateToMissing(HashMap<User, UpdateMissingItems> pMissings, List<Box> pBoxesUpdate) {
		for ( final Box box : pBoxesUpdate ) { // boxes to update
			// Only boxes for which isDirectLink() is true are reported for update; all others are
			// skipped.
			if ( box.isDirectLink() == false )
				continue;
			final ArrayList<User> users = box.getResponsibles();
			for ( final User user : users )
				getMissing(pMissings, user).boxesForUpdate.add(box);
		}
	}

	private static void addLinksToMissing(HashMap<User, UpdateMissingItems> pMissings, List<Link> pLinks) {
		for ( final Link link : pLinks ) { // links to update
			// Only the link's own responsible is used; this pass does no hierarchy fallback.
			final User user = link.getResponsible();
			if ( user == null ) continue; // no reminders for unassigned links
			getMissing(pMissings, user).linksForUpdate.add(link);
		}
	}

	/**
	 * Lazily creates one record per user, so all passes add to the same UpdateMissingItems. The
	 * lookup relies on User's equals and hashCode as HashMap keys.
	 */
	public static UpdateMissingItems getMissing(HashMap<User, UpdateMissingItems> pMissings, User pUser) {
		UpdateMissingItems missing = pMissings.get(pUser);
		if ( missing == null ) {
			missing = new UpdateMissingItems(pUser);
			pMissings.put(pUser, missing);
		}
		return missing;
	}

	public static String getLinkForPage(Page pPage) {
		if ( pPage == null ) return null;
		// The base comes from the servlet's server address, unlike box and comment links, which
		// use the configured default URL; without it the method returns null.
		final String serverAddress = ClientSideExceptionHandlingHttpServlet.getServerAddress();
		if ( serverAddress == null ) return null;
		final String link = serverAddress + "#/Board/" + pPage.getID();
		return link;
	}

	private static String getLinkForBox(Box pBox, String pView, OptionCRUD pOptionCRUD) {
		if ( pBox == null ) return null;
		final String serverAddress = GetDefaultURL.getDefaultURL(pOptionCRUD);
		if ( serverAddress == null ) return null;
		// Produces base + "#/" + view + "/" + id: view "Page" and box ID 42 give
		// "<base>#/Page/42". A null box or a missing default URL yields null.
		final String link = serverAddress + "#/" + pView + "/" + pBox.getID();
		return link;
	}

	public static String getLinkForBoxDetails(Box pBox, OptionCRUD pOptionCRUD) {
		return getLinkForBox(pBox, "Box", pOptionCRUD);
	}

	public static String getLinkForBoxMakroView(Box pBox, OptionCRUD pOptionCRUD) {
		return getLinkForBox(pBox, "Page", pOptionCRUD);
	}

	public static String getLinkForBox_liExt(Box pBox, String pTitle, OptionCRUD pOptionCRUD) {
		// Always links to the board ("Page") view and opens it in a new tab; if no URL can be
		// built the plain title is used. The title goes in unescaped, so callers pass escaped
		// text.
		final String link = getLinkForBoxMakroView(pBox, pOptionCRUD);
		final String linkText = link == null
				? pTitle
				: "<a target='_blank' href='" + link + "'>" + pTitle + "</a>";
		return ("<li>" + linkText + "</li>" + NL);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void runEmailCheck(String pName, OptionCRUD pOptionCRUD, JcULambda.JcLambda_Ex pLambda) {
		// When the disable option is set, the job only logs and returns. Catching Throwable keeps
		// any failure, including one while reading the option, from reaching the caller; it is
		// printed to stderr and its message is logged.
		try {
			final boolean emailDisabled = Option.getOption_disableEmailReminders(pOptionCRUD);
			if ( emailDisabled ) {
				if ( emailDisabled )
					ULogs.add("	" + pName + ": Option DISABLE_EMAIL_REMINDERS set to true, aborting.");
				return;
			}

			runCheck(pName, pOptionCRUD, pLambda);
		} catch (final Throwable e) {
			System.err.println(e);
			ULogs.add(e.getMessage());
		}
	}

	public static void runCheck(String pName, OptionCRUD pOptionCRUD, JcULambda.JcLambda_Ex pLambda) {
		// Logs the start, normal completion and end around pLambda with long timestamps. An
		// exception is printed and swallowed, and the finally block writes the "ended" entry in
		// every case.
		ULogs.add(pName + " starting check cycle: " + JcUDate.SCIENTIFIC_LONG.format(new Date()));
		final boolean emailDisabled = Option.getOption_disableEmailReminders(pOptionCRUD);
		// Re-reading the option here only logs a warning and does not stop the run; the actual
		// switch is enforced in runEmailCheck.
		if ( emailDisabled )
			ULogs.add("	Email Notification Schedule started check despite emails being turned OFF!");

		try {
			pLambda.run();
			ULogs.add(pName + " finished normally: " + JcUDate.SCIENTIFIC_LONG.format(new Date()));
		} catch (final Exception e) {
			System.err.println("UEmailNotificationSchedule.runCheck(" + pName + ")");
			e.printStackTrace();
		} finally {
			ULogs.add(pName + " ended: " + JcUDate.SCIENTIFIC_LONG.format(new Date()));
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Pages = Prozesstafeln !!!

	/** Returns the first responsible or null, walking up the hierarchy of pages. */
	public static User getFirstResponsibleFor(Page pPage) {
		// Takes the first element of the page's responsibles, then of its local responsibles. If
		// both are empty it recurses into the parent page, ending with null once there is no
		// parent.
		if ( pPage == null )
			return null;
		for ( final User u : pPage.getResponsibles() )
			return u;
		for ( final User u : pPage.getLocalResponsibles() )
			return u;

		return getFirstResponsibleFor(pPage.getParent());
	}

	/** Returns the first responsible or null, walking up through parent boxes into the parent page. */
	public static User getFirstResponsibleFor(Box pBox) {
		// Tries the box's own responsibles first, then climbs through parent boxes. Only a box
		// without a parent box defers to its parent page, so a nested box reaches the page through
		// its topmost box.
		if ( pBox == null )
			return null;
		for ( final User u : pBox.getResponsibles() )
			return u;

		if ( pBox.getParentBox() != null )
			return getFirstResponsibleFor(pBox.getParentBox());

		return getFirstResponsibleFor(pBox.getParentPage());
	}

	public static User getFirstResponsibleFor(Link pLink) {
		if ( pLink == null )
			return null;
		// A link with its own responsible returns it directly; otherwise the search continues from
		// the parent box.
		if ( pLink.hasResponsible() )
			return pLink.getResponsible();

		return getFirstResponsibleFor(pLink.getParent());
	}

	/** Returns first responsible of a Box, Link or Page */
	public static User getFirstResponsibleFor(Object pObject) {
		// Dispatches on the runtime type; any other object, including null, gives null.
		if ( pObject instanceof Link )
			return getFirstResponsibleFor((Link) pObject);
		if ( pObject instanceof Box )
			return getFirstResponsibleFor((Box) pObject);
		if ( pObject instanceof Page )
			return getFirstResponsibleFor((Page) pObject);
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void includeFeatureComments(JcHtmlBuilder pHtml, ArrayList<String> pMessages) {
		// Each message becomes its own paragraph exactly as given; no escaping happens here.
		for ( final String msg : pMessages )
			pHtml.addP(msg);
	}

	public static String nowString() {
		// Uses the German date-time format whatever the user's language is.
		return JcUDate.GERMAN_DATETIME_FORMAT.format(new Date());
	}

	public static String getLinkForComment(FeatureComment pComment, OptionCRUD pOptionCRUD) {
		if ( pComment == null ) return null;
		final String serverAddress = GetDefaultURL.getDefaultURL(pOptionCRUD);
		if ( serverAddress == null ) return null;
		// Points at the comment's anchor on the features view: comment ID 7 gives
		// "<base>#/Features#featureComment-7".
		final String link = serverAddress + "#/Features#featureComment-" + pComment.getID();
		return link;
	}
}
