/*
 * Handles the login link a user opens from a token email and answers with an HTML page, not JSON.
 * If the token-login option is set, it only returns a notice pointing to the normal login form.
 * Otherwise it looks up the token matching the email and tokenId parameters and finds or creates
 * the user for the token's email. It marks that user logged in, notifies the admins once about
 * users created this way, and opens the session through USessionManager. Both outcomes are
 * rendered into the loggedin.html template; a failure shows an error page with an admin contact
 * table and an error status code.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.session;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.http.HttpContentType;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.valbezo.lib.jee.glassfish.servlets.UServer;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.LoginToken;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EOption;
import biz.k4d.gremienplaner.prozesstafel.servlets.option.GetByName;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.Create;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetAdmins;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.ServletInitListener;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.exceptions.InvalidLoginTokenException;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;
import jc.lib.lang.enums.JcESearchDirection;
import jc.lib.lang.string.JcUString;

/**
 * For the user to call directly via the link<br>
 **/

@WebServlet ("/dyn/session/loginWithToken")
@WebServletParams ({
		"email=[string]"
		,"tokenId=[long]"
		})
@WebServletDescription ("Parameter 'K4D-PT-SESSION' gets created and automatically carried by cookie")
public class LoginWithToken
extends BaseServlet {
	
	private static final long	serialVersionUID	= 1019564819330141266L;
	@EJB private UserCRUD		mUserCRUD;
	@EJB private BoxCRUD		mBoxCRUD;
	@EJB private LoginTokenCRUD	mLoginTokenCRUD;
	@EJB private OptionCRUD		mOptionCRUD;
	@Inject private EmailSessionBean_PT emailBean;
	
	
	
	// Reads the boolean option TOKEN_LOGIN_DISABLED through GetByName; it is public and static so
	// other code can run the same check with its own OptionCRUD.
	public static boolean isTokenLoginDisabled(OptionCRUD pOptionCRUD) {
		return GetByName.getBoolean(pOptionCRUD, EOption.TOKEN_LOGIN_DISABLED);
	}
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		// The check runs before any token lookup. The parameters in this branch are read with
		// defaults ("" and 0) only so the log line can be written even when they are absent.
		if (LoginWithToken.isTokenLoginDisabled(this.mOptionCRUD)) {
			final String msgDE = "Der Token Login ist deaktiviert. Bitte benutzen Sie den <a href='../../#/Login'>normalen TSS-Login</a>!";
			final String msgEN = "Token Login is disabled; Please use the default <a href='../../#/Login'>TSS login form</a> to log in!";
			final String message = "<font color='red'>" + msgDE + "<br><br>" + msgEN + "</font>";
			final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
			final String emailParam = resolver.get("email").getString("").toLowerCase();
			final long tokenId = resolver.get("tokenId").getLong(0L);
			System.out.println("LOGIN: Token login with [" + emailParam + "] and [" + tokenId + "] despite token system being deactivated");
			JSON.sendPureHtml(message, pResp);
			return;
		}
		
		// message and success carry the outcome from the try or catch block to the page rendering
		// below; success is only ever set to false in the catch block.
		String message = null;
		boolean success = true;
		try {
			final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
			// Unlike the disabled branch and the catch block, no defaults are given here, and the
			// email is lower-cased before the token lookup.
			final String emailParam = resolver.get("email").getString().toLowerCase();
			final long tokenId = resolver.get("tokenId").getLong();
			
			final LoginToken token = this.mLoginTokenCRUD.getMatchingLoginToken(emailParam, tokenId);
			if (token == null) throw new InvalidLoginTokenException(); // Catches further below and displays error message
			
			// From here on the email stored in the token is used, not the request parameter.
			final String email = token.getEmail();
			
			// The response is passed through because Create.createUser takes it when a new user
			// has to be made.
			User validUser = findOrCreateUser(this.mUserCRUD, this.mBoxCRUD, email, pResp);
			
			validUser.setUserLoggedIn(true);
			// The object returned by update replaces the local reference, so the steps below work
			// on what update handed back.
			validUser = this.mUserCRUD.update(validUser);
			
			// Returns at once for users not created artificially. If it throws, the catch block
			// runs and no session is opened, even though the user was already stored as logged in.
			checkSendNewUserEMail(validUser, this.mUserCRUD, this.emailBean);
			
			USessionManager.login(pReq, pResp, validUser);
			
			final String messageDE = "Login erfolgreich. Sie werden jetzt weitergeleitet auf die Startseite.<br />" + "\r\n" + "Sollten Sie nicht in den nächsten fünf Sekunden automatisch weitergeleitet werden, klicken Sie bitte <a href='../../'>diesen Link</a>.<br />" + "\r\n";
			final String messageEN = "Login successful. You will now be redirected to the main page.<br />" + "\r\n" + "If you are not redirected within the next 5 seconds, please click <a href='../../'>this link</a>.<br />" + "\r\n";
			
			// Only the success text is localised; the error page below is always bilingual.
			final EUserLanguage lang = EUserLanguage.resolve(validUser.getPreferredLanguage());
			message = lang.select(messageDE, messageEN);
			System.out.println("LOGIN: User logged in via token: " + validUser);
		} catch (final Exception e) {
			String adminsString = "";
			final List<User> admins = GetAdmins.getAdmins(this.mUserCRUD);
			for (final User admin : admins) {
				adminsString += "	<tr>\r\n" +
						"		<td>" + admin.getFullname() + "</td>\r\n" +
						"		<td><a href='mailto:" + admin.getEmail() + "'>" + admin.getEmail() + "</a></td>\r\n" +
						"	</tr>\r\n";
			}
			// The exception text is escaped because it is placed inside a pre element of the HTML
			// page; a null message stays null and prints as "null".
			String errorMessage = escapeHtml(e.getMessage());
			// A missing token gets fixed bilingual text instead of the exception message.
			if (e instanceof InvalidLoginTokenException) {
				errorMessage = "Kein passendes Token im System registriert!<br><i>No matching Login Token registered in system!</i>";
			}
			
			message =
					"Login fehlgeschlagen:<br />" + "\r\n" +
							"<i>Login failed:</i><br />" + "\r\n" +
							"<pre>" + "\r\n" +
							errorMessage + "</pre>" + "\r\n" +
							"Kehren Sie <a href='../../'>zur Startseite zurück</a> und fordern Sie einen neuen Token an.<br />" + "\r\n" +
							"Sollte das Problem danach forbestehen, wenden Sie sich bitte an einen der Administratoren:<br />" + "\r\n" +
							"<br />" + "\r\n" +
							"<i>Please return <a href='../../'>to the Login page</a> and request a new Login Token.</i><br />" + "\r\n" +
							"<i>If the problem persists afterwards, please contact one of the Administrators listed below:</i><br />" + "\r\n" +
							"<br />" + "\r\n" +
							"<table cellspacing='5'>" + "\r\n" +
							adminsString +
							"</table>" + "\r\n";
			
			success = false;
			
			// The parameters are read again with defaults, so this log line does not fail when
			// they are missing or malformed.
			final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
			final String emailParam = resolver.get("email").getString("").toLowerCase();
			final long tokenId = resolver.get("tokenId").getLong(0L);
			System.out.println("LOGIN: Token login failed with [" + emailParam + "] and [" + tokenId + "]");
		}
		
		
		// The template must contain both placeholders; a missing one is simply left unchanged by
		// replace.
		String page = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/loggedin.html");
		// On success a meta refresh with 0 seconds sends the browser to ../../ immediately; the
		// link in the message is the fallback.
		page = page.replace("%%INSERT_REDIRECT%%", (success ? "<meta http-equiv='refresh' content='0; ../../' />" : ""));
		page = page.replace("%%INSERT_CONTENT%%", message);
		
		// The failure status comes from a fresh JcXParameterInvalidException's HTTP error code; on
		// success the default status is kept.
		if (!success) pResp.setStatus(new JcXParameterInvalidException().getHttpErrorCode());
		
		// The content type is applied before getWriter, so the UTF-8 charset takes effect for the
		// writer.
		HttpContentType.TEXT_HTML_UTF8.applyToResponse(pResp);
		pResp.getWriter().write(page);
	}
	
	// Replaces the five HTML-special characters with entities and copies all other characters
	// unchanged; for example a<b&c becomes a&lt;b&amp;c. Null input returns null.
	private static String escapeHtml(final String pText) {
		if (pText == null) return null;
		final StringBuilder sb = new StringBuilder(pText.length());
		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/** Users may also be created in Login<br>
	 * Get the shared lock to avoid duplicate object creation errors<br>
	 */
	static User findOrCreateUser(final UserCRUD pUserCRUD, final BoxCRUD pBoxCRUD, String pEmail, HttpServletResponse pResp) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		// The lock is held across the lookup, the creation and the final update, so two concurrent
		// first logins for the same email cannot both find no user and create one each.
		synchronized (Login.USER_CREATION_LOCK_OBJECT) {
			// The email is passed as both username and email to the lookup.
			User validUser = pUserCRUD.findUserByUsernameOrEmail(pEmail, pEmail);
			if (validUser == null) {
				final User u = Create.createUser(pUserCRUD, pBoxCRUD, null, pResp);
				u.setEmail(pEmail);
				// Takes the local part before the '@' of the email.
				final String logininfo = JcUString.left(pEmail, "@", JcESearchDirection.RIGHT, false);
				// If the local part contains a dot, the text before and after a dot is joined with
				// a space and passed to toCamelCase; otherwise the local part is used unchanged,
				// so a local part max gives the name max.
				final String name = logininfo.contains(".") ? JcUString.toCamelCase(JcUString.left(logininfo, ".") + " " + JcUString.right(logininfo, ".", JcESearchDirection.LEFT, false), true) : logininfo;
				u.setFullname(
						name
						);
				// The username gets the same derived name as the full name.
				u.setUsername(name);
				// This flag makes checkSendNewUserEMail send the admin notice on the first login
				// of this user.
				u.setCreatedArtificially(true);
				validUser = pUserCRUD.update(u);
			}
			return validUser;
		}
	}
	
	
	// Returns for null or non-artificial users. The flag is cleared and stored before any mail is
	// sent, so later logins never notify again, even if sending fails and is rethrown as
	// JcXClientSideException.
	public static void checkSendNewUserEMail(final User pUser, UserCRUD pUserCRUD, EmailSessionBean_PT emailBean) throws JcXClientSideException {
		if (pUser == null) return;
		if (!pUser.isCreatedArtificially()) return;
		pUser.setCreatedArtificially(false);
		final User user = pUserCRUD.update(pUser);
		
		// German notice for the admins, built from the updated user's name and email with HTML
		// line breaks.
		String eMailBody =
				"Hallo Admin." +
						"<br />" + "\r\n" +
						"<br />" + "\r\n" +
						"<br />" + "\r\n" +
						"Es wurde ein neuer Benutzer angelegt, der sich anschließend eingeloggt hat." +
						"<br />" + "\r\n" +
						"Name: " + user.getFullname() +
						"<br />" + "\r\n" +
						"EMail: " + user.getEmail() +
						"<br />" + "\r\n" +
						"<br />" + "\r\n" +
						"<br />" + "\r\n" +
						"Der Benutzer '" + user.getFullname() + "' hat einen Login-Token beantragt sich soeben damit eingeloggt. " +
						"Damit hat er seine EMail-Adresse (" + user.getEmail() + ") bestätigt und gehört nun zu den permanenten Benutzern. " +
						"Bitte passen Sie seine Details in der Admin-Oberfläche an." +
						"<br />" + "\r\n" +
						"<br />" + "\r\n" +
						"<br />" + "\r\n" +
						"Mit freundlichen Grüßen," +
						"<br />" + "\r\n" +
						"Support Prozesstafel TP" +
						"<br />" + "\r\n" +
						UServer.EServer.PT_PRODUCTION.ServiceMail +
						"<br />" + "\r\n" +
						"";
		
		try {
			final String mail = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/Prozesstafel_Mail/mail.html");
			final String mail_report = UHttpServletRequest.readFile_String(ServletInitListener.sContext, "/Prozesstafel_Mail/mail_report.html");
			
			String body = mail;
			// The inner report template must be inserted first, because the %%INSERT_REPORT%%
			// placeholder is only reached once mail_report is in the body.
			body = body.replace("%%INSERT_INNER%%", mail_report);
			body = body.replace("%%INSERT_REPORT%%", eMailBody.toString());
			
			for (final User admin : pUserCRUD.getAllAdmins()) { // the notice is for the admins, not the new user
			final boolean done = UEMail.sendDefaultEmail(
					emailBean,
					admin.getEmail()
					, ("PT: Neuer Benutzer '" + user.getEmail() + "'")
					, body);
			// Only sends reported as done are printed and added to ULogs; in the log copy every
			// CRLF gets a <br /> added before it.
			if (done) {
				System.out.println(" - email sent to " + admin);
				ULogs.add(("Email sent to " + admin.getEmail() + "\r\n\r\n" + eMailBody.toString()).replace("\r\n", "<br />" + "\r\n"));
			}
			}
		} catch (final Exception e) {
			// Template reading and sending failures are printed and rethrown wrapped, so
			// LoginWithToken's catch block shows them as a failed login.
			e.printStackTrace();
			throw new JcXClientSideException(e);
		}
		
	}
	
}
