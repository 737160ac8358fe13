/*
 * Logs a user in with an e-mail address and the temporary password from a login-token mail. It
 * builds the e-mail from qNumber, rejects an empty password and a disabled token login, and looks
 * up the matching LoginToken. It then finds or creates the user for the token's e-mail through
 * static helpers of LoginWithToken, so both servlets handle users the same way. Last, it saves the
 * user, runs the new-user mail check, opens the session and answers the user as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.session;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LoginTokenCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.LoginToken;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.ULoginTokenCreator;
import biz.k4d.gremienplaner.prozesstafel.util.ULoginTokenManager;
import biz.k4d.gremienplaner.prozesstafel.util.email.EmailSessionBean_PT;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.inject.Inject;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInvalidUsernameOrPasswordException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXNoPasswordSpecifiedException;

/**
 * Login with the e-mail address (or its part before '@') and the temporary password of the login token mail
 **/

@WebServlet (urlPatterns = {
		"/dyn/session/login",
		"/php/sendLoginRequest.php",
		})
@WebServletParams ({
		"qNumber=[string]"
		,"pw=[string]"
		})
@WebServletDescription ("E-mail address (or its part before '@') and the password of the login token mail. Parameter 'K4D-PT-SESSION' gets created and automatically carried by cookie")
public class Login
extends BaseServlet {
	
	private static final long	serialVersionUID	= -4213377906410925836L;
	
	/** Users are also created in LoginWithToken; shared lock against duplicate users */
	public static final Object	USER_CREATION_LOCK_OBJECT	= new Object();
	
	// The container injects these beans. The servlet instance serves every request, so all
	// per-request data stays in local variables.
	@EJB private UserCRUD		mUserCRUD;
	@EJB private BoxCRUD		mBoxCRUD;
	@EJB private LoginTokenCRUD	mLoginTokenCRUD;
	@EJB private OptionCRUD		mOptionCRUD;
	@Inject private EmailSessionBean_PT emailBean;
	
	
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		// The qNumber parameter goes through ULoginTokenCreator.createEmail, which accepts either
		// a full address or only the part before '@'.
		final String email = ULoginTokenCreator.createEmail(resolver.get("qNumber").getString());
		final String password = resolver.get("pw").getString();
		if (password == null || password.trim().isEmpty()) throw new JcXNoPasswordSpecifiedException(); // a null password would match any token
		// This runs after the password check, so a request without a password gets the no-password
		// error even while token login is disabled.
		if (LoginWithToken.isTokenLoginDisabled(this.mOptionCRUD)) throw new JcXInvalidUsernameOrPasswordException("Token login is disabled!");
		
		final LoginToken token = ULoginTokenManager.getToken(email, password, this.mLoginTokenCRUD, false);
		// A missing token, whether from a wrong e-mail or a wrong password, gives the same
		// invalid-username-or-password error.
		if (token == null) throw new JcXInvalidUsernameOrPasswordException();
		
		// The token's e-mail is used, not the address built from the request, so the user always
		// belongs to the address the token was issued for.
		User validUser = LoginWithToken.findOrCreateUser(this.mUserCRUD, this.mBoxCRUD, token.getEmail(), pResp);
		// The instance returned by update replaces the local one, and every later step uses that
		// returned instance.
		validUser = this.mUserCRUD.update(validUser);
		validUser.setUserLoggedIn(true); // transient: set on the updated copy that is answered
		
		// The new-user mail check runs after the save, so it sees the stored state of the user.
		LoginWithToken.checkSendNewUserEMail(validUser, this.mUserCRUD, this.emailBean);
		
		// The session is opened before the JSON body is written, because the session cookie header
		// must be set before the response body is committed.
		USessionManager.login(pReq, pResp, validUser);
		System.out.println("LOGIN: User logged in via token password: " + validUser);
		JSON.send(validUser, pResp);
	}
	
}
