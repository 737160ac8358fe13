/*
 * Finds boxes and links that the CRUD queries return as unassigned and overdue for deletion or
 * update, assigns each to the first responsible user found for it, and mails every user found this
 * way. runCheck fills one shared map through four handlers called in a fixed order. Each handler
 * hands its query result to the generic handleItemsForAction, together with a lambda that chooses
 * the target list. One mail is then sent per map entry, and sendMissingItems checks the user's
 * opt-out only at that point.
 */
package biz.k4d.gremienplaner.prozesstafel.threads.emailnotifications;

import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.impl.GetServiceEmail;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.UpdateMissingItems;
import biz.k4d.gremienplaner.prozesstafel.util.email.EMailDetailsLambda;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEmailErrors;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.date.JcUDate;

public class CalculateHierarchialUnassignedOverdue {

	public static void runCheck(final LinkCRUD pLinkCRUD, final BoxCRUD pBoxCRUD, final EmailSessionBean_PT pEmailBean, final LoginTokenCRUD pLoginTokenCRUD, final OptionCRUD pOptionCRUD) throws JcXEntityNotFoundException {
		System.out.println("CalculateHierarchialUnassignedOverdue.runCheck()");

		// Resolved before the try, so an exception here leaves runCheck before anything is
		// collected or sent.
		final String serviceEmail = GetServiceEmail.getServiceEmail_throwEx(pOptionCRUD);

		// Shared by all four handlers, which add items to the entry that
		// UEmailNotifications.getMissing returns for each user. Keys depend on User equality.
		final HashMap<User, UpdateMissingItems> missingItems = new HashMap<>();
		// One try covers both collecting and sending. An exception during collection cancels every
		// mail, while sendMissingItems catches its own errors so one failed send does not stop the
		// others.
		try {
			handleBoxesForDeletion(missingItems, pBoxCRUD);
			handleBoxesForUpdate(missingItems, pBoxCRUD);
			handleLinksForDeletion(missingItems, pLinkCRUD);
			handleLinksForUpdate(missingItems, pLinkCRUD);

			for (final UpdateMissingItems mi : missingItems.values()) {
				sendMissingItems(pEmailBean, serviceEmail, pLoginTokenCRUD, mi, pOptionCRUD);
			}
		} catch (final Exception e) {
			System.err.println("Error collectiong unassigned overdue elements");
			e.printStackTrace();
			UEmailErrors.logEmailingError(e);
		}

		ULogs.addLine(" - All Done.");

	}


	/**
	 * For each item, looks up the first responsible user, fetches that user's entry from the map,
	 * and lets x put the item into the matching list. A null or empty collection returns at once
	 * without a log line.
	 */
	private static <TItem> void handleItemsForAction(
			final HashMap<User, UpdateMissingItems> pMissingItems
			, final String pItemName
			, final String pActionName
			, final Collection<TItem> pItems
			, final BiConsumer<TItem, UpdateMissingItems> x
			) {
				if (pItems == null || pItems.size() < 1) {
					return;
				}

				ULogs.add("\t\t" + pItemName + " for " + pActionName + ": " + pItems.size());
				for (final TItem box : pItems) {
					
					// The loop variable is named box but holds whatever TItem is, a Link for the
					// link handlers.
					final User user = UEmailNotifications.getFirstResponsibleFor(box);
					if (user == null) {
						// Items with no responsible user are only logged and do not appear in any
						// mail.
						ULogs.add("\t\t\tNo responsible found for " + box);
					} else {

						final UpdateMissingItems missingItem = UEmailNotifications.getMissing(pMissingItems, user);
						x.accept(box, missingItem);
					}
				}
	}

	// ------------------------------------------------------------------------
	// boxes ------------------------------------------------------------------
	// ------------------------------------------------------------------------

	private static void handleBoxesForDeletion(final HashMap<User, UpdateMissingItems> pMissingItems, final BoxCRUD pBoxCRUD) {

		// The query gets the workday count WARN_WORKDAYS_BEFORE_OVERDUE_UNASSIGNED directly, not a
		// computed cutoff date.
		final List<Box> boxesForDeletion = pBoxCRUD.getUnassignedOverdueForDeletion(UEmailNotifications.WARN_WORKDAYS_BEFORE_OVERDUE_UNASSIGNED);
		// The lambda appends to the entry's boxesForDeletion. For example, two such boxes with the
		// same first responsible user both end up in that user's entry if getMissing returns the
		// same object for that user.
		handleItemsForAction(pMissingItems, "Boxes", "Deletion", boxesForDeletion, (pBox, pMI) -> pMI.boxesForDeletion.add(pBox));
	}
	private static void handleBoxesForUpdate(final HashMap<User, UpdateMissingItems> pMissingItems, final BoxCRUD pBoxCRUD) {

		final List<Box> boxesForUpdate = pBoxCRUD.getUnassignedOverdueForUpdate(UEmailNotifications.WARN_WORKDAYS_BEFORE_OVERDUE_UNASSIGNED);
		// Update items are added as returned. Nothing here removes items already listed for
		// deletion.
		handleItemsForAction(pMissingItems, "Boxes", "Update", boxesForUpdate, (pBox, pMI) -> pMI.boxesForUpdate.add(pBox));
	}


	// ------------------------------------------------------------------------
	// links ------------------------------------------------------------------
	// ------------------------------------------------------------------------

	private static void handleLinksForDeletion(final HashMap<User, UpdateMissingItems> pMissingItems, final LinkCRUD pLinkCRUD) {

		final List<Link> linksForDeletion = pLinkCRUD.getUnassignedOverdueForDeletion(UEmailNotifications.WARN_WORKDAYS_BEFORE_OVERDUE_UNASSIGNED);
		// Same flow as the box handlers, with Link items going into linksForDeletion.
		handleItemsForAction(pMissingItems, "Links", "Deletion", linksForDeletion, (pLink, pMI) -> pMI.linksForDeletion.add(pLink));
	}
	private static void handleLinksForUpdate(final HashMap<User, UpdateMissingItems> pMissingItems, final LinkCRUD pLinkCRUD) {

		final List<Link> linksForUpdate = pLinkCRUD.getUnassignedOverdueForUpdate(UEmailNotifications.WARN_WORKDAYS_BEFORE_OVERDUE_UNASSIGNED);
		handleItemsForAction(pMissingItems, "Links", "Update", linksForUpdate, (pLink, pMI) -> pMI.linksForUpdate.add(pLink));
	}

	// ------------------------------------------------------------------------
	// sending ----------------------------------------------------------------
	// ------------------------------------------------------------------------

	private static void sendMissingItems(final EmailSessionBean_PT pEmailBean, final String pServiceEmail, final LoginTokenCRUD pLoginTokenCRUD, final UpdateMissingItems pMI, final OptionCRUD pOptionCRUD) {
		try {
			// The recipient is the user stored in the entry, and the mail goes to that user's
			// email address.
			final User user = pMI.mUser;
			// Opt-out is checked here, after the items were collected, so a user who opted out is
			// still counted during collection but gets no mail.
			if (user.isDisableEmailHierarchialWorkloadNotifications()) {
				ULogs.add("\t\tUser disabled HierarchialWorkloadNotifications: [" + user + "], continuing with next...");
			} else {
				// Sections keep the same order as the direct-responsibility mail, each filled from
				// this entry's lists.
				final EMailDetailsLambda[] emailDetailLambdas = new EMailDetailsLambda[] {
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeGreeting(user, pHtmlBuilder, pUserLanguage),
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeLoginToken(user, pLoginTokenCRUD, pHtmlBuilder, pUserLanguage, pOptionCRUD),
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeBoxesForDeletion(pMI.boxesForDeletion, pHtmlBuilder, pUserLanguage, pOptionCRUD),
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeBoxesForUpdate(pMI.boxesForUpdate, pHtmlBuilder, pUserLanguage, pOptionCRUD),
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeLinksForDeletion(pMI.linksForDeletion, pHtmlBuilder, pUserLanguage, pOptionCRUD),
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeLinksForUpdate(pMI.linksForUpdate, pHtmlBuilder, pUserLanguage, pOptionCRUD),
						(pHtmlBuilder, pUserLanguage) -> UEmailNotifications.includeGoodbye(pHtmlBuilder, pUserLanguage, pServiceEmail),
				};
				final EUserLanguage language = EUserLanguage.resolve(user.getPreferredLanguage());
				final String emailTitle = language.select(
						"PT-Update vom " + JcUDate.GERMAN_DATE_FORMAT.format(new Date())
						, "PT-ToDos for " + JcUDate.US_DATE.format(new Date())
						);
				// The title is chosen by the user's preferred language, as in the direct check.
				UEMail.sendMail(emailTitle, pEmailBean, user.getEmail(), user, emailDetailLambdas);
			}
		} catch (final Exception e) {
			// Errors are only printed, not passed to UEmailErrors, and are swallowed so runCheck
			// continues with the next entry.
			System.err.println("Error sending email to " + pMI.mUser);
			e.printStackTrace();
		}
	}

}
