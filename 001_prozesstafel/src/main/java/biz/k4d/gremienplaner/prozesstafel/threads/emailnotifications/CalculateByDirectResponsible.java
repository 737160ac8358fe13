/*
 * Sends each user one email about the boxes and links they are directly responsible for that are
 * overdue for deletion or update, then flags those items as warned. runCheck walks all user IDs,
 * skips users without a valid email address or with workload notifications turned off, runs four
 * overdue queries against a shared cutoff date, and builds the mail from ordered section lambdas.
 * IDs of items whose mail went out are gathered in four sets and written back in bulk only after
 * the loop.
 */
package biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetServiceEmail;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.email.EMailDetailsLambda;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEmailErrors;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

public class CalculateByDirectResponsible {

	public static void runCheck(final LinkCRUD pLinkCRUD, final BoxCRUD pBoxCRUD, final EmailSessionBean_PT pEmailBean, final LoginTokenCRUD pLoginTokenCRUD, final OptionCRUD pOptionCRUD, final UserCRUD pUserCRUD) throws JcXEntityNotFoundException {
		System.out.println("CalculateByDirectResponsible.runCheck()");

		// Sets hold only IDs of items whose mail was sent without an exception; an ID added twice
		// is stored once.
		final HashSet<Long> deleteBoxIdsWarned = new HashSet<>();
		final HashSet<Long> updateBoxIdsWarned = new HashSet<>();

		final HashSet<Long> deleteLinkIdsWarned = new HashSet<>();
		final HashSet<Long> updateLinkIdsWarned = new HashSet<>();

		// Resolved once, before the loop and outside the per-user try, so an exception here ends
		// runCheck before any mail is sent.
		final String serviceEmail = GetServiceEmail.getServiceEmail_throwEx(pOptionCRUD);

		// One cutoff date for every query: the current date passed through
		// JcUDate.getSkippedWorkDays with WARN_WORKDAYS_BEFORE workdays.
		final Date checkDatesBefore = JcUDate.getSkippedWorkDays(new Date(), UEmailNotifications.WARN_WORKDAYS_BEFORE);
		final List<Long> allIds = pUserCRUD.getAllIds();
		for (int i = 0; i < allIds.size(); i++) {
			final Long id = allIds.get(i);
			ULogs.add("\tChecking User ID [" + id + "] (" + (i + 1) + " of " + allIds.size() + ")");
			// Per-user try, so a failed lookup, query or send is printed, logged and reported for
			// that user, and the loop carries on with the next ID.
			try {
				final User user = pUserCRUD.find(id.longValue());
				ULogs.add("\t\tUser loaded: " + user);
				if (!JcUString.isValid(user.getEmail(), true)) {
					ULogs.add("\t\tInvalid EMail [" + user.getEmail() + "], continuing with next...");
				} else if (user.isDisableEmailWorkloadNotifications()) {
					ULogs.add("\t\tUser disabled EmailWorkloadNotifications: [" + user + "], continuing with next...");
				} else {
					final List<Box> deleteBoxes = pBoxCRUD.getOverdueForDeletion(false, user, checkDatesBefore);
					if (deleteBoxes.size() > 0) {
						ULogs.add("\t\tBoxes for deletion: " + deleteBoxes.size());
					}
					final List<Box> updateBoxes = pBoxCRUD.getOverdueForUpdate(false, user, checkDatesBefore);
					// A box already listed for deletion is removed from the update list, so it
					// shows in only one section of the mail; removeAll matches by Box equality and
					// needs the returned list to be modifiable.
					updateBoxes.removeAll(deleteBoxes);
					if (updateBoxes.size() > 0) {
						ULogs.add("\t\tBoxes for update: " + updateBoxes.size());
					}

					final List<Link> deleteLinks = pLinkCRUD.getOverdueForDeletion(false, user, checkDatesBefore);
					if (deleteLinks.size() > 0) {
						ULogs.add("\t\tLinks for deletion: " + deleteLinks.size());
					}
					final List<Link> updateLinks = pLinkCRUD.getOverdueForUpdate(false, user, checkDatesBefore);
					// Same rule for links as for boxes above.
					updateLinks.removeAll(deleteLinks);
					if (updateLinks.size() > 0) {
						ULogs.add("\t\tLinks for update: " + updateLinks.size());
					}

					// No mail goes out when all four lists are empty, and none of this user's
					// items are marked.
					if (deleteBoxes.size() < 1 && updateBoxes.size() < 1 && deleteLinks.size() < 1 && updateLinks.size() < 1) {
						ULogs.add("\t\tNo items to warn about, continuing with next...");
					} else {

						// Sections render in array order: greeting, login token, the four item
						// lists, goodbye. Each lambda captures this user's lists.
						final EMailDetailsLambda[] emailDetailLambdas = new EMailDetailsLambda[] {
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeGreeting(user, pHtmlBuilder, pUserLanguage),
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeLoginToken(user, pLoginTokenCRUD, pHtmlBuilder, pUserLanguage, pOptionCRUD),
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeBoxesForDeletion(deleteBoxes, pHtmlBuilder, pUserLanguage, pOptionCRUD),
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeBoxesForUpdate(updateBoxes, pHtmlBuilder, pUserLanguage, pOptionCRUD),
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeLinksForDeletion(deleteLinks, pHtmlBuilder, pUserLanguage, pOptionCRUD),
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeLinksForUpdate(updateLinks, pHtmlBuilder, pUserLanguage, pOptionCRUD),
								(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeGoodbye(pHtmlBuilder, pUserLanguage, serviceEmail),
						};
						final EUserLanguage language = EUserLanguage.resolve(user.getPreferredLanguage());
						// select takes the German text first and the English text second. Both
						// titles carry today's date, each in its own date format.
						final String emailTitle = language.select(
								"PT-Update vom " + JcUDate.GERMAN_DATE_FORMAT.format(new Date())
								, "PT-ToDos for " + JcUDate.US_DATE.format(new Date())
								);
						UEMail.sendMail(emailTitle, pEmailBean, user.getEmail(), user, emailDetailLambdas);

						// mark as done
						for (final Box ii : deleteBoxes) {
							// Reached only if sendMail returned normally, so items from a failed
							// send are not put into any set.
							deleteBoxIdsWarned.add(ii.getID());
						}
						for (final Box ii : updateBoxes) {
							updateBoxIdsWarned.add(ii.getID());
						}
						for (final Link ii : deleteLinks) {
							deleteLinkIdsWarned.add(ii.getID());
						}
						for (final Link ii : updateLinks) {
							updateLinkIdsWarned.add(ii.getID());
						}
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
				ULogs.add("\t\tERROR while processing User ID [" + id + "]: " + e.getLocalizedMessage());
				UEmailErrors.logEmailingError(e);
			}
		}

		// mark warned items as such
		if (deleteBoxIdsWarned.size() > 0) {
			// Bulk updates run after every user is handled, and each is skipped when its set is
			// empty. These calls sit outside the per-user try, so an exception here leaves
			// runCheck.
			ULogs.addLine(" - updating boxes for deletion warnings");
			pBoxCRUD.markWarnedForDeletion(deleteBoxIdsWarned);
		}
		if (updateBoxIdsWarned.size() > 0) {
			ULogs.addLine(" - updating boxes for update warnings");
			pBoxCRUD.markWarnedForUpdate(updateBoxIdsWarned);
		}

		if (deleteLinkIdsWarned.size() > 0) {
			ULogs.addLine(" - updating links for deletion warnings");
			pLinkCRUD.markWarnedForDeletion(deleteLinkIdsWarned);
		}
		if (updateLinkIdsWarned.size() > 0) {
			ULogs.addLine(" - updating links for update warnings");
			pLinkCRUD.markWarnedForUpdate(updateLinkIdsWarned);
		}

		ULogs.addLine(" - All Done.");
	}
}
