/*
 * Serves a GET that issues a login token for an email address. It creates a LoginToken, registers
 * it through ULoginTokenManager, and fills an HTML email from three templates: a wrapper, the
 * token content and one row per admin. The email, with the login link and a temporary password,
 * goes to the requested address. The reply is the email as JSON, followed by a protocol entry. Any
 * failure is wrapped into a JcXClientSideException.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.session;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.valbezo.lib.jee.glassfish.servlets.UHttpServletRequest;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.LoginToken;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.ULoginTokenManager;
import biz.k4d.gremienplaner.prozesstafel.util.ULogs;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.email.UEMail;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXNoEmailSpecifiedException;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

@WebServlet ("/dyn/session/requestLoginToken")
@WebServletParams ("email=[string]")
@WebServletDescription
public class RequestLoginToken
extends BaseServlet {
	
	private static final long serialVersionUID = 2263538818870138639L;
	
	@EJB private UserCRUD			mUserCRUD;
	@EJB private LoginTokenCRUD		mLoginTokenCRUD;
	@EJB private ProtocolEntryCRUD	mProtocolEntryCRUD;
	@EJB private OptionCRUD			mOptionCRUD;
	@Inject private EmailSessionBean_PT emailBean;
	
	
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws JcXClientSideException {
		try {
			// The templates are read first, so a missing template fails the request before any
			// token is created or registered.
			final String mail = UHttpServletRequest.readFile_String(pReq, "/Prozesstafel_Mail/mail.html");
			final String mail_token = UHttpServletRequest.readFile_String(pReq, "/Prozesstafel_Mail/mail_token.html");
			final String mail_token_user = UHttpServletRequest.readFile_String(pReq, "/Prozesstafel_Mail/mail_token_user.html");
			
			
			final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
			
			// Lower-casing matches LoginWithToken, which also lower-cases its email parameter
			// before the token lookup.
			String email = JcUString.toLower(resolver.get("email").getString());
			if (JcUString.isInvalid(email, true)) throw new JcXNoEmailSpecifiedException();
			
			final LoginToken lt = new LoginToken(email);
			
			// Make sure the token is registered in our app and checked on login
			ULoginTokenManager.registerToken(lt, this.mLoginTokenCRUD);
			// the login link grants access, so it is kept out of the log
			ULogs.add("Token: " + email + "\n");
			// TODO: nur anmelden, falls EMail funktioniert hat
			
			final List<User> admins = this.mUserCRUD.getAllAdmins();
			// Each admin adds one copy of mail_token_user with that admin's name and email filled
			// in; with no admins the placeholder becomes an empty string.
			String usersInsert = "";
			for (final User u : admins) {
				String user = mail_token_user;
				user = user.replace("%%ADMINNAME%%", u.getFullname());
				user = user.replace("%%ADMINEMAIL%%", u.getEmail());
				usersInsert += user;
			}
			
			String body = mail;
			// The inner template is inserted first, so any of the placeholders below that come
			// from mail_token are also replaced.
			body = body.replace("%%INSERT_INNER%%", mail_token);
			body = body.replace("%%LINK%%", lt.getLoginLink(this.mOptionCRUD));
			body = body.replace("%%INSERTUSERS%%", usersInsert);
			body = body.replace("%%USERPASSWORD%%", lt.getTemporaryPassword());
			// The requester's address and the request time are included in the mail.
			body = body.replace("%%REQUESTIP%%", pReq.getRemoteAddr());
			body = body.replace("%%REQUESTTIME%%", JcUDate.SCIENTIFIC_LONG.format(new Date()));
			body = body.replace("%%USEREMAIL%%", lt.getEmail());
			
			// The JSON reply below is sent whatever sendDefaultEmail returns.
			UEMail.sendDefaultEmail(
					this.emailBean, lt.getEmail(),
					("Login-Token für Prozesstafel " + JcUDate.GERMAN_DATETIME_FORMAT.format(new Date())),
					body);
			
			// The reply contains only the token's email, not the link or the password.
			JSON.send(lt.getEmail(), pResp);
			
			// The protocol entry records the token id and the email, and it is written after the
			// reply has been sent.
			UProtocol.log(this.mProtocolEntryCRUD, pReq, "Someone requested a login token with id " + lt.getID() + " for " + email, null, EProtocolAction.REQUESTED_LOGINTOKEN);
		} catch (final Exception e) {
			e.printStackTrace();
			throw new JcXClientSideException(e.toString(), e);
		}
	}
	
	
	
}
