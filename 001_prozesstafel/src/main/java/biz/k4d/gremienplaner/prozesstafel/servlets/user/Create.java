/*
 * Creates user accounts as an admin-only GET endpoint and as a static helper other code can call.
 * The servlet reads fullname, username and email from HTTP or JSON parameters and passes them to
 * createUser. createUser first persists the user. It then builds the user's "Meine Arbeitswelt"
 * box, makes the user responsible for it, and links the box back to the user. The stored user is
 * returned as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXUserNotLoggedInException;

@WebServlet("/dyn/user/create")
@WebServletParams({
	"fullname*=[string]"
	,"username*=[string]"
	,"email*=[string]"
})
@WebServletDescription
public class Create extends BaseServlet {
	private static final long serialVersionUID = 5866745857138686016L;
	
	@EJB private UserCRUD mUserCRUD;
	@EJB private BoxCRUD  mBoxCRUD;
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin( pReq );
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver( pReq );
		
		// getString(null) yields null for an absent parameter, and createUser then leaves that
		// field unset.
		final String fullname = resolver.get( "fullname" ).getString( null );
		final String username = resolver.get( "username" ).getString( null );
		final String email    = resolver.get( "email"    ).getString( null );
		
		final User createdUser = createUser( mUserCRUD, mBoxCRUD, pReq, pResp, fullname, username, email );
		JSON.send( createdUser, pResp );
	}
	
	// The order of steps matters. The user is created first so that createMeineArbeitsWelt and
	// addResponsible get the stored user. The box is updated before it is attached, and the user
	// is updated last so the link to the box is persisted. Each create/update result replaces the
	// local reference.
	public static User createUser(
			final UserCRUD pUserCRUD
			, final BoxCRUD pBoxCRUD
			, final HttpServletRequest pReq
			, final HttpServletResponse pResp
			, final String oFullName
			, final String oUserName
			, final String oEMail
	) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
		User user = new User();
		// New users start with interface details shown.
		user.setShowInterfaceDetails( true );
		if  ( oFullName != null ) {
			user.setFullname( oFullName );
		}
		if  ( oUserName != null ) {
			user.setUsername( oUserName );
		}
		if  ( oEMail    != null ) {
			user.setEmail   ( oEMail    );
		}
		user = pUserCRUD.create( user );
		Box meineArbeitswelt = biz.k4d.gremienplaner.prozesstafel.servlets.page.Create.createMeineArbeitsWelt( pBoxCRUD, pUserCRUD, pReq, user );
		meineArbeitswelt.addResponsible( user );
		meineArbeitswelt = pBoxCRUD.update( meineArbeitswelt );
		user.setMeineArbeitswelt( meineArbeitswelt );
		user = pUserCRUD.update( user );
		
		return user;
	}
	
    // Creates a user with fullname, username and email all unset; only the defaults and the "Meine
    // Arbeitswelt" box are filled in.
    public static User createUser( final UserCRUD pUserCRUD, final BoxCRUD pBoxCRUD, final HttpServletRequest pReq, final HttpServletResponse pResp ) throws JcXUserNotLoggedInException, JcXInsufficientRightsException {
    	return createUser( pUserCRUD, pBoxCRUD, pReq, pResp, null, null, null );
    }
}
