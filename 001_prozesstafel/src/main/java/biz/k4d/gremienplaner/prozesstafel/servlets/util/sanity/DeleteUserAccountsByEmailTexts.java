/*
 * Admin-only, four-step wizard that finds email addresses in free text, maps them to user accounts
 * and deletes those accounts permanently. Each request renders one step chosen by the action
 * parameter. Each step's form posts the next action as a hidden field and its result in an
 * editable textarea: free text, then a sorted deduplicated address list, then lines of the form
 * "ID=<id>: <user text>", then deletion. Nothing is kept on the server between steps, since every
 * list travels in the submitted form fields and the admin can trim it before moving on.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import jc.lib.lang.JcUObject;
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
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetResponsibilityStatistics;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEmailErrors;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.format.html.JcHtmlBuilder.EFormSubmitType;
import jc.lib.format.html.JcHtmlBuilder.EInputType;
import jc.lib.io.textencoded.html.JcUHtml;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUEMail;
import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/sanity/deleteUserAccountsByEmailTexts")
@WebServletParams({ "action*=[string:null]", "emailText*=[string:null]", "emailAddresses*=[string:null]", "userIds*=[string:null]" })
@WebServletName("Benutzerkonten anhand von Email-Adressen in Freitext löschen")
@WebServletDescription("Ermöglicht die Eingabe eines Freitextes, welcher dann geprüft und nach EMail-Adressen durchsucht wird. Löscht in Folge alle Benutzer permanent. <font color='red'>Benutzer werden unwiderruflich entfernt.</font>")
public class DeleteUserAccountsByEmailTexts extends BaseServlet {

	private static final long serialVersionUID = 5139624942478017089L;

	// Raw attribute fragments handed to the multi-line input builder to size every textarea in the
	// wizard.
	public static final String TEXTAREA_HEIGHT = "rows='20'";
	public static final String TEXTAREA_WIDTH = "cols='200'";

	// Container-injected CRUD beans. The deletion step passes the user, page, box and link beans
	// to UUser.deleteUser.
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

	// Wizard steps in order. NONE is the default given to the resolver, so a request without an
	// action starts at the free-text form.
	private enum EAction {
		NONE,
		PARSE_EMAILS_FROM_TEXT,
		RESOLVE_EMAILS_TO_USERS,
		DELETE_USERS,
	}

	@Override
	protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {

		//        -- Check user
		USessionManager.ensureUserLoggedInAndAdmin(pReq);

		//        -- Object
		final JcHtmlBuilder html = new JcHtmlBuilder();
		html.addMetaTitle("PT: " + getName());

		//        -- Params
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		final EAction action = resolver.get("action").getEnum(EAction.class, EAction.NONE);
		String emailText = resolver.get("emailText").getString(null);
		final String emailAddresses = resolver.get("emailAddresses").getString(null);
		final String userIds = resolver.get("userIds").getString(null);

		html.addH1("Server Sanity - " + getName());
		html.addP("Action: " + action);

		// When no text was posted, the textarea is prefilled with every entry of
		// UEmailErrors.sEmailErrors, HTML-escaped and appended one after another. This also runs
		// on the later steps, which never use emailText.
		if (emailText == null) { // first call: load from email parser
			final StringBuilder sb = new StringBuilder();
			for (String ee : UEmailErrors.sEmailErrors) {
				final String htmlString = JcUHtml.javaToHtml(ee);
				sb.append(htmlString);
			}
			emailText = sb.toString();
		}

		// Each case renders one step into the shared builder. The values the step methods return
		// are ignored here.
		switch (action) {
		case NONE -> {
			getEmailText(html, emailText);
		}
		case PARSE_EMAILS_FROM_TEXT -> {
			parseEmailsFromText(html, emailText);
		}

		case RESOLVE_EMAILS_TO_USERS -> {
			// userIds is passed as the already-processed value. If the request already carries a
			// userIds list, resolveUserIds returns it at once and adds nothing to the page.
			resolveUserIds(html, emailAddresses, userIds, mUserCRUD, pReq);
		}

		case DELETE_USERS -> {
			// action is always DELETE_USERS in this branch, so the action guard inside
			// deleteUserIds passes.
			deleteUserIds(html, userIds, action);
		}

		default -> {
			// Reached only if a constant is added to EAction without a matching case.
			throw new JcXNotImplementedCaseException(action);
		}
		}

		//        -- Sending
		JSON.sendPureHtml(html, pResp);
	}

	// +--------------+-------------------------------------------------------------------------------------------------------------
	// | getEmailText | Shows the free text input form.
	// +--------------+-------------------------------------------------------------------------------------------------------------

	private static String getEmailText(JcHtmlBuilder html, String emailText) {
		html.addH2("EMail-Text");

		html.addForm("", EFormSubmitType.POST);
		html.addP("Bitte geben Sie hier den Freitext ein. Fehler aus dem Mailing-System werden hier automatisch mit eingetragen.");
		html.addInput_Text_MultiLine("emailText", emailText, TEXTAREA_WIDTH, TEXTAREA_HEIGHT);
		html.addBR();
		html.addGreen("Dieser Schritt ist ungefährlich.");
		html.addBR();

		// The hidden field names the next step. The submit button is named action2, so its value
		// does not compete with the action parameter.
		html.addHiddenParameter("action", EAction.PARSE_EMAILS_FROM_TEXT.name());
		html.addButton(EInputType.submit, "action2", "getEmailText", "Nach EMails durchsuchen");
		html.addFormEnd();
		return emailText;
	}

	// +-----------+--------------------------------------------------------------------------------------------------------------
	// | parseText | Extracts the distinct email addresses from the provided text.
	// +-----------+--------------------------------------------------------------------------------------------------------------

	private static String parseEmailsFromText(JcHtmlBuilder html, String pEmailText) {
		final ArrayList<String> emailAddresses = JcUEMail.extractValidEmails(pEmailText);
		final TreeSet<String> uniqueEmailAddresses = new TreeSet<>();
		for (String ea : emailAddresses) {
			uniqueEmailAddresses.add(ea.toLowerCase().trim());
		}
		// Joined with newlines because resolveUserIds splits its input on "\n".
		final String ret = JcStringBuilder.buildFromIterable("\n", uniqueEmailAddresses);

		//        ---------------------------
		//        -- Result / output view

		html.addH2("Gefundene Emails:");
		html.addP("Gefundene EMail-Adressen:");

		html.addForm("", EFormSubmitType.POST);
		// The admin may edit this list. Its submitted value arrives as emailAddresses in the next
		// request.
		html.addInput_Text_MultiLine("emailAddresses", ret, TEXTAREA_WIDTH, TEXTAREA_HEIGHT);
		html.addBR();
		html.addGreen("Dieser Schritt ist ungefährlich.");
		html.addBR();

		html.addHiddenParameter("action", EAction.RESOLVE_EMAILS_TO_USERS.name());
		html.addButton(EInputType.submit, "action2", "parseEmailsFromText", "EMail-Adressen in Benutzer umwandeln");
		html.addFormEnd();
		return ret;
	}

	// +--------------+---------------------------------------------------------------------------------------------------
	// | resolveUsers | Looks up the users for the given email addresses.
	// +--------------+---------------------------------------------------------------------------------------------------

	private static String resolveUserIds(JcHtmlBuilder html, final String pEmailAddresses, final String pProcessedValue, UserCRUD pUserCRUD, HttpServletRequest pReq) {
		// An already-present user list is returned unchanged and nothing is rendered. If there are
		// no addresses, null is returned, also without output.
		if (JcUObject.isValid(pProcessedValue)) { return pProcessedValue; }
		if (!JcUObject.isValid(pEmailAddresses)) { return null; }

		// Browsers submit textarea line breaks as CRLF, so lines may keep a trailing carriage
		// return. The trim below removes it before deduplication.
		final String[] addresses = pEmailAddresses.split("\n");

		final TreeSet<String> uniqueAddresses = new TreeSet<>();
		for (String address : addresses) {
			if (JcUObject.isValid(address)) {
				uniqueAddresses.add(address.trim().toLowerCase());
			}
		}

		final ArrayList<User> users = new ArrayList<>();
		final ArrayList<String> fails = new ArrayList<>();
		for (String ua : uniqueAddresses) {
			// Each address is passed as the second argument, with null as the first. A null result
			// puts the address into fails, and it is shown separately.
			User user = pUserCRUD.findUserByUsernameOrEmail(null, ua);
			if (user == null) {
				fails.add(ua);
				continue;
			}
			users.add(user);
		}
		// Each line reads like "ID=42: <user toString>". deleteUserIds parses exactly this format
		// and compares the text after ": " with the stored user's toString. Lines may therefore be
		// removed but not edited.
		final String userIds = JcStringBuilder.buildFromIterable("\n", users, item -> "ID=" + item.getID() + ": " + item.toString());
		final String userNonIds = JcStringBuilder.buildFromIterable("\n", fails);

		//        ---------------------------
		//        -- Result / output view

		html.addH2("Gefundene Benutzer:");
		html.startUL();
		for (User u : users) {
			// Each entry links to GetResponsibilityStatistics for that user's ID. The user text is
			// HTML-escaped, while the link markup is inserted as built.
			final String href = href(GetResponsibilityStatistics.class, pReq, "?userId=" + u.getID(), "Verantwortungen anzeigen");
			html.addLI(JcUHtml.javaToHtml(u.toString()) + " (" + href + ")");
		}
		html.endUL();
		html.addBR();
		html.addOrange("Bitte die Benutzer aus dem Text entfernen, die NICHT gelöscht werden sollen!");

		html.addForm("", EFormSubmitType.POST);
		html.addP("Gefundene EMail-Adressen:");
		html.addInput_Text_MultiLine("userIds", userIds, TEXTAREA_WIDTH, TEXTAREA_HEIGHT);
		html.addP("NICHT Gefundene EMail-Adressen:");
		// This field is only for display, since doGet_ reads no userNonIds parameter.
		html.addInput_Text_MultiLine("userNonIds", userNonIds, TEXTAREA_WIDTH, TEXTAREA_HEIGHT);
		html.addBR();
		html.addRed("<b>HINWEISE </b>Das Löschen eines Benutzers kann man nicht rückgängig machen!");
		html.addBR();

		// Submitting posts the possibly trimmed userIds text together with DELETE_USERS.
		html.addHiddenParameter("action", EAction.DELETE_USERS.name());
		html.addButton(EInputType.submit, "action2", "parseEmailsFromText", "Identifizierte Benutzer endgültig löschen");
		html.addFormEnd();

		return userIds;
	}

	// +---------------+------------------------------------------------------------------------------------------------------------
	// | deleteUserIds | Deletes the listed users whose description still matches.
	// +---------------+------------------------------------------------------------------------------------------------------------

	private String deleteUserIds(JcHtmlBuilder html, String pUserIds, EAction pAction) {
		// The step runs only for the DELETE_USERS action with a non-empty list. Otherwise it
		// returns without rendering anything.
		if (pAction != EAction.DELETE_USERS) { return "Nothing done."; }

		if (!JcUObject.isValid(pUserIds)) { return "Nothing done."; }

		final StringBuilder log = new StringBuilder();

		final String[] lines = JcUString.toLines(pUserIds);
		for (int i = 0; i < lines.length; i++) {
			final String line = lines[i];
			if (!JcUObject.isValid(line)) { continue; }
			// The line is split at the first ": " only, so the user text may itself contain ": ".
			// Example: "ID=42: Jane: admin" gives "ID=42" and "Jane: admin".
			final String[] args = line.split(": ", 2);
			if (args.length != 2) {
				log.append("Bad line #" + (i + 1) + ": " + line + "\n");
				continue;
			}
			// "ID=42" splits into "ID" and "42". The text before "=" is not checked, and a line
			// with more than one "=" in the ID part is logged as bad.
			final String[] idString = args[0].split("=");
			if (idString.length != 2) {
				log.append("Bad line #" + (i + 1) + ": Bad ID format " + line + "\n");
				continue;
			}
			// With "ID=42", userID is 42.
			final long userID = Long.parseLong(idString[1]);
			final String userString = args[1];
			try {
				final User user = mUserCRUD.find(userID);
				final String userString2 = user.toString();

				// A user is deleted only when the posted text still equals the current toString. A
				// hand-edited line, or a user changed since the list was built, is skipped and
				// logged.
				if (JcUObject.equals(userString, userString2)) {
					// Deletion receives the page, box and link beans together with the user bean.
					UUser.deleteUser(userID, mUserCRUD, mPageCRUD, mBoxCRUD, mLinkCRUD);
					log.append("User deleted: " + userID + " / " + userString2 + "\n");
				} else {
					log.append("User information did not match, skipping: " + userID + " / " + userString2 + " vs " + userString + "\n");
					// Mismatches are also printed to standard output, showing the posted text and
					// then the stored text.
					System.out.println("No Match:");
					System.out.println("\t" + userString);
					System.out.println("\t" + userString2);
				}
			} catch (JcXEntityNotFoundException e) {
				log.append("User with ID not found: " + userID + "\n");
			}
		}

		// The log is rendered only after every line has been processed.
		html.addH2("Deletion results:");
		html.addPre(log.toString());

		// doGet_ ignores this return value. Only the rendered log reports which users were
		// deleted.
		return "Users deleted.";
	}
}
