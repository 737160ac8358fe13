/*
 * Renders, for a logged-in admin, an HTML page of user email addresses grouped by role and split
 * by preferred language. One JcItemFilter is cleared and refilled for each section, and
 * printDeEnFilters writes that section's combined, German and English counts and lists. The page
 * has three parts: all role holders together, one full list per role in which a user may repeat,
 * and partial lists in which each user appears only under the first role reached in the order
 * master admin, department admin, local responsible. The last two sections work on raw address
 * strings from getAllEmailAddresses rather than on users.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.collection.set.JcHashSet;
import jc.lib.container.collection.JcItemFilter;
import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.lang.string.JcUEMail;
import jc.lib.lang.string.JcUString;

@WebServlet ( "/dyn/user/getAllUserEmailsHtml" )
@WebServletParams
@WebServletName ( "Alle Email-Adressen differenziert" )
@WebServletDescription ( "Kompakte Liste der Email-Adressen aller Benutzer, aufgeteilt nach Aufgabe" )
public class GetAllUserEmailsHtml
	extends BaseServlet {

	private static final long	serialVersionUID	= -5583169806937358999L;

	@EJB
	private UserCRUD			mUserCRUD;

	@EJB
	private PageCRUD			mPageCRUD;

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final ArrayList<User> admins = GetAdmins.getAdmins(this.mUserCRUD);
		final List<User> responsibles = this.mPageCRUD.getAllResponsibles();
		final List<User> localResponsibles = this.mPageCRUD.getAllLocalResponsibles();
		final List<String> allEMailAddresses = this.mUserCRUD.getAllEmailAddresses();

		final JcHtmlBuilder html = new JcHtmlBuilder();

		// Each user is shown through their trimmed, lower-cased email, and entries are joined by
		// "; ".
		final JcItemFilter<User> filter = new JcItemFilter<>("; ", pItem -> trimmedLowerEmail(pItem));

		// Only users whose preferred language equals the string EN.name() count as English, and a
		// null user is never English.
		final Predicate<User> enFilter = p -> p == null ? false : EUserLanguage.EN.name().equals(p.getPreferredLanguage());
		// German is the complement, so a user with no language or any other value, for example
		// "FR", lands in the German list.
		final Predicate<User> deFilter = p -> !enFilter.test(p);

		filter	.removeAllItems()
				.addItems(admins)
				.addItems(responsibles)
				.addItems(localResponsibles);

		html.addH1("Alle Master-Admins / Abteilungs-Admins / Prozestafel-Verantwortliche");
		this.printDeEnFilters(html, null, filter, deFilter, enFilter);

		html.addBR();
		html.addBR();
		html.addBR();

		html.addH1("Volle Listen");
		html.addP("Zeigt Adressen an, die die jeweilige Kompetenz haben. Es kann also sein, dass Benutzer in allen vier Kategorien vorkommen, also mehrfach vorhanden sind.");

		filter.removeAllItems().addItems(admins);
		this.printDeEnFilters(html, "Alle Master-Admins", filter, deFilter, enFilter);

		filter.removeAllItems().addItems(responsibles);
		this.printDeEnFilters(html, "Alle Abteilungs-Admins", filter, deFilter, enFilter);

		filter.removeAllItems().addItems(localResponsibles);
		this.printDeEnFilters(html, "Alle PT-Verantwortliche", filter, deFilter, enFilter);

		final List<User> allUsers = this.mUserCRUD.getAll();
		filter.removeAllItems().addItems(allUsers);
		this.printDeEnFilters(html, "Alle Benutzer", filter, deFilter, enFilter);

		html.addBR();
		html.addBR();
		html.addBR();

		html.addH1("Teil-Listen");
		html.addP("Zeigt Admins nur mit ihrer obersten Kompetenz an. Admins kommen also <b>nicht</b> doppelt vor.");

		// done holds the users already listed in the partial lists, and doneEmails holds their
		// shown address strings; each step removes done before printing and adds its own items
		// afterwards.
		final JcHashSet<String> doneEmails = new JcHashSet<>();
		final JcHashSet<User> done = new JcHashSet<>();

		// done is still empty at this point, so the master-admin partial list equals the full one.
		filter.removeAllItems().addItems(admins).removeItems(done);
		this.printDeEnFilters(html, "Master-Admins", filter, deFilter, enFilter);
		done.addAll(filter.getItems());
		doneEmails.addAll(filter.getItemStrings());

		filter.removeAllItems().addItems(responsibles).removeItems(done);
		this.printDeEnFilters(html, "Abteilungs-Admins", filter, deFilter, enFilter);
		done.addAll(filter.getItems());
		doneEmails.addAll(filter.getItemStrings());

		filter.removeAllItems().addItems(localResponsibles).removeItems(done);
		this.printDeEnFilters(html, "PT-Verantwortliche", filter, deFilter, enFilter);
		done.addAll(filter.getItems());
		doneEmails.addAll(filter.getItemStrings());

		// No mapper is given, so each address string is shown as it is.
		final JcItemFilter<String> emailFilter = new JcItemFilter<>("; ", null);
		emailFilter
			.removeAllItems()
			.addItems(allEMailAddresses)
			.removeItems_byToString(doneEmails)
			.removeItem(p -> !JcUEMail.isValidEmail(p));
		html.addH2("Benutzer ohne Admin-Rollen (ung&uuml;ltige EMail-Adressen ausgeschlossen) (" + emailFilter.getCount() + ")");
		html.add(emailFilter.toString());

		// Adding the valid non-role addresses to doneEmails means the refill below keeps only
		// addresses that appeared in neither earlier list, which the heading labels invalid.
		doneEmails.addAll(emailFilter.getItems());
		emailFilter
			.removeAllItems()
			.addItems(allEMailAddresses)
			.removeItems(doneEmails);
		html.addH3("Ung&uuml;ltige EMail-Adressen (" + emailFilter.getCount() + ")");
		html.add(emailFilter.toString());

		doneEmails.addAll(emailFilter.getItems());

		pResp.getWriter().write(html.toString());
	}

	/**
	 * @param pSubHeading kann null sein, dann wird keine H2-Zeile ausgegeben
	 */
	private static void printDeEnFilters(
			final JcHtmlBuilder html,
			final String pSubHeading,
			final JcItemFilter<User> filter,
			final Predicate<User> deFilter,
			final Predicate<User> enFilter) {

		if (pSubHeading != null) {
			html.addH2(pSubHeading);
		}
		// Because deFilter is the negation of enFilter, the German and English sections divide the
		// same items between them.
		html.addH3("DE+EN (" + filter.getCount() + ")");
		html.add(filter.toString());

		html.addH3("Deutsch (" + filter.getCount(deFilter) + ")");
		html.add(filter.toString(deFilter));

		html.addH3("English (" + filter.getCount(enFilter) + ")");
		html.add(filter.toString(enFilter));
	}

	// Builds the text shown for each user in the role lists, so addresses that differ only by case
	// or surrounding blanks look the same.
	private static String trimmedLowerEmail(User pUser) {
		return JcUString.toLower(JcUString.trim(pUser.getEmail()));
	}
}
