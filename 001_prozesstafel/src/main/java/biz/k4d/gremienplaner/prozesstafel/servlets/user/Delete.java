/*
 * Admin-only endpoint that deletes the user with the given id and returns the deleted user as
 * JSON. The removal is done by UUser.deleteUser. This servlet supplies it with the user, page, box
 * and link CRUD beans, so that helper can deal with the entities related to the user.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/user/delete")
@WebServletParams( "id=[long]" )
@WebServletDescription
public class Delete extends BaseServlet {
	private static final long serialVersionUID = 5866745857138686016L;
	
	@EJB private UserCRUD mUserCRUD;
	@EJB private PageCRUD mPageCRUD;
	@EJB private BoxCRUD mBoxCRUD;
	@EJB private LinkCRUD mLinkCRUD;
	
	@Override
	protected void doGet_( HttpServletRequest pReq, HttpServletResponse pResp ) throws IOException {
		// The admin check runs before the id is read, so unauthorised callers fail before any
		// parameter handling.
		USessionManager.ensureUserLoggedInAndAdmin( pReq );
		final long id = UHttpParam.checkParam( pReq, "id" ).getLong();
		
		// All four CRUD beans are passed because the deletion spans user, page, box and link data.
		final User deletedUser = UUser.deleteUser( id, this.mUserCRUD, this.mPageCRUD, this.mBoxCRUD, this.mLinkCRUD );
		
		JSON.send( deletedUser, pResp );
	}
}
