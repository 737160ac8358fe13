/*
 * Looks up one user by the required id parameter and sends that user as JSON. No login or admin
 * check is made in this servlet.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet( urlPatterns = { "/dyn/user/get" } )
@WebServletParams( "id=[long]" )
@WebServletDescription
public class Get extends BaseServlet {
	private static final long serialVersionUID = -5250059980205628910L;
	
	@EJB private UserCRUD mCRUD;
	
	@SuppressWarnings( "deprecation" )
	@Override
	protected void doGet_( final HttpServletRequest pReq, final HttpServletResponse pResp ) throws IOException {
		final long id = UHttpParam.checkParam( pReq, "id" ).getLong();
		
		// The result of find goes to JSON.send unchanged, including when no user exists for the
		// id.
		final User item = this.mCRUD.find( id );
		
		JSON.send( item, pResp );
	}
}
