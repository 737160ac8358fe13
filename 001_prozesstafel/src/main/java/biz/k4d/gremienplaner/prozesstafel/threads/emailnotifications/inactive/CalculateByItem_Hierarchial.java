/*
 * Sends each user who has outstanding box or link work one summary email. It collects the missing
 * items per user through UEmailNotifications.getMissingItems and reads the service email option
 * once. For each user with at least one new item it builds an array of lambdas, each adding one
 * section (greeting, hints, login token, boxes and links to delete or update, goodbye) to the HTML
 * for the user's language, and passes them to UEMail.sendMail. Any failure for one user is caught
 * inside the loop, so the remaining users are still processed.
 */
package biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.inactive;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetServiceEmail;
import biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications.UEmailNotifications;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.UpdateMissingItems;
import biz.k4d.gremienplaner.prozesstafel.util.email.EMailDetailsLambda;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEmailErrors;

import java.util.Date;
import java.util.HashMap;

import jc.lib.lang.date.JcUDate;
import jc.lib.lang.exception.handling.JcUExceptionHandler;

public class CalculateByItem_Hierarchial {

	public static void runCheck(LinkCRUD pLinkCRUD, BoxCRUD pBoxCRUD, PageCRUD pPageCRUD, EmailSessionBean_PT pEmailBean, LoginTokenCRUD pLoginTokenCRUD, OptionCRUD pOptionCRUD) {
		final HashMap<User, UpdateMissingItems> missingItems = UEmailNotifications.getMissingItems(pLinkCRUD, pBoxCRUD, pPageCRUD);
		// Read once before the loop and captured by every user's goodbye section.
		final String serviceEmail = GetServiceEmail.getServiceEmail(pOptionCRUD).getValue();

		for (final UpdateMissingItems missingItem : missingItems.values()) {
			// Users with zero new items get no email at all.
			if (missingItem.countNewItems() < 1)
				continue;
			try {
				final User user = missingItem.mUser;
				// The array lists the greeting first and the goodbye last, with the deletion and
				// update sections of boxes and links in between.
				final EMailDetailsLambda[] emailDetailLambdas = new EMailDetailsLambda[] {
						(html, language) -> UEmailNotifications.includeGreeting(user, html, language),
						(html, language) -> UEmailNotifications.includeHierarchialResponsibleHints(html, language),
						(html, language) -> UEmailNotifications.includeLoginToken(user, pLoginTokenCRUD, html, language, pOptionCRUD),
						(html, language) -> UEmailNotifications.includeBoxesForDeletion(missingItem.boxesForDeletion, html, language, pOptionCRUD),
						(html, language) -> UEmailNotifications.includeBoxesForUpdate(missingItem.boxesForUpdate, html, language, pOptionCRUD),
						(html, language) -> UEmailNotifications.includeLinksForDeletion(missingItem.linksForDeletion, html, language, pOptionCRUD),
						(html, language) -> UEmailNotifications.includeLinksForUpdate(missingItem.linksForUpdate, html, language, pOptionCRUD),
						(html, language) -> UEmailNotifications.includeGoodbye(html, language, serviceEmail)
				};
				final EUserLanguage language = EUserLanguage.resolve(user.getPreferredLanguage());
				// The subject is picked by language: the first argument is the German text with a
				// German date, the second the English text with a US date.
				final String emailTitle = language.select("PT-Update vom " + JcUDate.GERMAN_DATE_FORMAT.format(new Date()), "PT-ToDos for " + JcUDate.US_DATE.format(new Date()));
				UEMail.sendMail(emailTitle, pEmailBean, user.getEmail(), user, emailDetailLambdas);
			} catch (final Throwable e) {
				System.err.println(e);
				ULogs.add(e.getMessage());
				try {
					// The error report carries the full exception text; its own failure is
					// swallowed so that the error logging below still runs.
					UEMail.sendDefaultEmail(pEmailBean, "pterror@mailhost.example", "PT-Update Error: " + JcUDate.GERMAN_DATETIME_FORMAT.format(new Date()), JcUExceptionHandler.toString(e));
				} catch (final Exception e2) {
					// silently
				}
				try {
					// Also swallowed, because this catch block must not throw out of the loop.
					UEmailErrors.logEmailingError(e);
				} catch (final Exception e2) {
					// silently
				}
			}
		}
	}

}
