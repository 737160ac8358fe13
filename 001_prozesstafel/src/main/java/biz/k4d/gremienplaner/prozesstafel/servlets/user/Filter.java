/*
 * Returns as JSON all users whose filter match accepts a query string. The servlet is reachable
 * under two URL patterns. The query is lower-cased once, every user is loaded, and each non-null
 * user is tested with matchesFilterString.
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
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet( urlPatterns = {"/dyn/user/filter", "/php/userActions.php"} )
@WebServletParams( "query=[string]" )
@WebServletDescription
public class Filter extends BaseServlet {
	private static final long serialVersionUID = -5944495234634279632L;
	
	@EJB private UserCRUD mCRUD;
	
	@SuppressWarnings( "deprecation" )
	@Override
	protected void doGet_( final HttpServletRequest pReq, final HttpServletResponse pResp ) throws IOException {
		// The query is lower-cased here once, so matchesFilterString receives the lower-case form
		// for every user. A missing query fails in checkParam.
		final String filterStringLC = UHttpParam.checkParam( pReq, "query" ).getString().toLowerCase();
		// The filtering happens in memory over the full user list, so cost grows with the total
		// number of users.
		final List<User> users = this.mCRUD.getAll();
		
		final ArrayList<User> ret = new ArrayList<>();
		
		for ( final User user : users ) {
			// Null entries in the loaded list are skipped rather than passed to the match.
			if ( user != null && user.matchesFilterString( filterStringLC ) ) {
				ret.add( user );
			}
		}
		
		JSON.send( ret, pResp );
	}
	
}
