/*
 * Admin page that lists the boxes returned by mBoxCRUD.getOldUntimedBoxesWithResponsibles for a
 * cutoff 150 days before now. It leaves out each box whose hasResponsibleInLinks is true and shows
 * the rest by their link path. Before the listing, handleAction can run one of six maintenance
 * actions: clearing or seeding the shared email-error store, deleting or renaming a user, or
 * stripping the date fields from a box or a link. handleAction returns false on each completing
 * path, so its red notice and the listing share one response.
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
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.ULink;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEmailErrors;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet(urlPatterns = {"/dyn/sanity/listOldBoxesWithoutDateButResponsible"})
@WebServletParams({"action*=[string:null]"})
@WebServletName  ("Alte Waben ohne Ablaufdatum mit Verantwortlichen")
@WebServletDescription ("Zeigt Waben ohne Ablaufdatum an, welche Verantwortliche haben, aber lange nicht aktualisiert wurden. <font color='orange'>Kann mehrere Minuten dauern.</font>")
public class ListOldBoxesWithoutDateButResponsible extends BaseServlet {

	private static final long serialVersionUID = 5796359063417895133L;

	// EJB's
	@EJB private PageCRUD          mPageCRUD         ;
	// These beans serve the user, box and link actions in handleAction, and UUser.deleteUser takes
	// all four of them.
	@EJB private BoxCRUD           mBoxCRUD         ;
	@EJB private LinkCRUD          mLinkCRUD         ;
	@EJB private UserCRUD          mUserCRUD         ;


	@EJB private NewsfeedItemCRUD  mNewsfeedItemCRUD ;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD;
	// mOptionCRUD is passed through checkTimedTasksWithoutResponsibles to ULink.getLinksTo when
	// each box's path is built.
	@EJB private OptionCRUD        mOptionCRUD       ;

	// These are the values accepted in the action parameter. valueOf needs an exact,
	// case-sensitive name and throws IllegalArgumentException for any other string.
	private enum EAction {
		RESET_EMAIL_ERRORS  ,
		TEST_EMAIL_ERRORS   ,
		DELETE_USER         ,
		RENAME_USER         ,
		REMOVE_DATING_FROM_BOX,
		REMOVE_DATING_FROM_LINK,
	}

	@Override
	protected void doGet_ (HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		// The admin check runs before handleAction, so none of the actions below run ahead of it.
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaTitle("PT: Server Sanity: " + getName());
		final boolean done = handleAction(pReq, pResp, html);
		if (done) return;

		html.addH1("Server Sanity: " + getName());
		checkTimedTasksWithoutResponsibles(html, pReq, mOptionCRUD);

		JSON.sendPureHtml(html.toString(), pResp);
	}

	private void checkTimedTasksWithoutResponsibles(JcHtmlBuilder html, HttpServletRequest pReq, OptionCRUD pOptionCRUD) {
		// The cutoff is 150 days before the request time, so a request on day 200 of a year passes
		// day 50 to the query.
		final Date oldDate = JcUDate.addDays(new Date(), -150);
		final List<Box> boxes = mBoxCRUD.getOldUntimedBoxesWithResponsibles(oldDate);

		html.addH2("Datierte Waben ohne Verantwortliche");

		if (boxes == null || boxes.size() < 1) html.addGreen("<h3>Keine veralteten Waben gefunden.</h3>");
		else {

			html.addTableStart("border=1");
			html.addTableHeader("Wabe", "Verantwortliche entfernen");
			for (final Box box : boxes) {
				// The query result is filtered again here, so the table can end up with only its
				// header row when every box has a responsible in its links.
				if (box.hasResponsibleInLinks()) continue;
				final String deleteLink = JcHtmlBuilder.getAnchor(pReq.getRequestURI(), "❌");
				// The path text joins the links leading to the box with " / ", and the remaining
				// arguments are passed to ULink.concatLinks as given.
				final String pathWithLinks = ULink.concatLinks(ULink.getLinksTo(box, pOptionCRUD), " / ", "[", "]", null, null, "*", "*");
				html.addTableRow(
						pathWithLinks,
						deleteLink
				);
			}
			html.addTableEnd();
		}
	}

	// Returns false at once when action is absent. Otherwise it dispatches on the EAction name,
	// writes a red notice into html and still returns false, so doGet_ goes on to render the
	// listing.
	private boolean handleAction (HttpServletRequest pReq, HttpServletResponse pResp, JcHtmlBuilder html) throws IOException {

		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);

		final String actionString = resolver.get("action").getString(null);
		if (actionString == null) return false;

		final EAction action = EAction.valueOf(actionString);
		switch (action) {

			case RESET_EMAIL_ERRORS: {
				// sEmailErrors is static, so clearing it empties the store for every request
				// served from this class, not just this page.
				UEmailErrors.sEmailErrors.clear();
				html.addRed("EMail errors cleared!");
			} break;

			case TEST_EMAIL_ERRORS: {
				// Adds a synthetic IOException through the normal logging call, so the error
				// display can be exercised without sending mail.
				UEmailErrors.logEmailingError(new IOException("Test Error: email address test.user@mail.example is not valid anymore!"));
				html.addRed("EMail error added!");
			} break;

			case DELETE_USER: {
				final long userId = resolver.get("userId").getLong();
				final User deletedUser = UUser.deleteUser(userId, mUserCRUD, mPageCRUD, mBoxCRUD, mLinkCRUD);
				html.addRed("User " + deletedUser + " was deleted.");
			} break;

			// Only parameters that are set get applied. For example, a request carrying just
			// userId and fullname changes the full name and leaves username and email as they
			// were.
			case RENAME_USER: {
				final long userId = resolver.get("userId").getLong();
				final JcVariableString username = resolver.get("username").getStringVar();
				final JcVariableString fullname = resolver.get("fullname").getStringVar();
				final JcVariableString email    = resolver.get("email"   ).getStringVar();
				final User user = mUserCRUD.find(userId);
				// Captured before the setters run so the notice shows both the old and the new
				// values.
				final String toStringBefore = user.toString();
				if (username.isSet()) user.setUsername(username.getValue());
				if (email   .isSet()) user.setEmail   (email   .getValue());
				if (fullname.isSet()) user.setFullname(fullname.getValue());
				final User updatedUser = mUserCRUD.update(user);
				html.addRed("User updated from " + toStringBefore + " to " +  updatedUser);
			} break;

			case REMOVE_DATING_FROM_BOX: {
				final long boxId = resolver.get("boxId").getLong();
				final Box box = mBoxCRUD.find(boxId);
				// Resets every scheduling field of the box: end becomes 0, the next and delete
				// dates become null, and both warned flags become false before update persists it.
				box.setEnd(0);
				box.setNextDate(null);
				box.setNextDateWarned(false);
				box.setDeleteDate(null);
				box.setDeleteWarned(false);
				final Box updatedBox = mBoxCRUD.update(box);
				html.addRed("Removed dating from Box " + updatedBox);
			} break;

			case REMOVE_DATING_FROM_LINK: {
				final long linkId = resolver.get("linkId").getLong();
				final Link link = mLinkCRUD.find(linkId);
				// The same reset for a link: update interval 0, next update and delete date null,
				// both warned flags false.
				link.setUpdateInterval(0);
				link.setNextUpdate(null);
				link.setUpdateWarned(false);
				link.setDeleteDate(null);
				link.setDeleteWarned(false);
				final Link updatedLink = mLinkCRUD.update(link);
				html.addRed("Removed dating from Link " + updatedLink);
			} break;

			default:
				html.addRed("Unknown command [" + action +"]!");
		}

		return false;
	}
}
