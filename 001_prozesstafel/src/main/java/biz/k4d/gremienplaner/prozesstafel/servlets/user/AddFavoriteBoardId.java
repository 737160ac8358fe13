/*
 * Adds one board id to a user's favourite boards, saves the user and returns the updated user as
 * JSON. It follows the same resolve, modify, update and send sequence as the collapsed-board
 * servlet. Only the request parameter and the user method that is called differ.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.UUser;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;

@WebServlet("/dyn/user/addFavoriteBoardId")
@WebServletParams( {
		"userId*=[long]"
		,"favoriteBoardId=[long]"
} )
@WebServletDescription
public class AddFavoriteBoardId extends BaseServlet {
	private static final long serialVersionUID = -6799150445887853372L;
	
	@EJB
	private UserCRUD mUserCRUD;
	
	@Override
	protected void doGet_( final HttpServletRequest pReq, final HttpServletResponse pResp ) throws IOException {
		final UUser.ResolvedUserAndItemId uActr = UUser.resolveUser( pReq, "favoriteBoardId", mUserCRUD );
		// A missing favoriteBoardId aborts the request with a parameter error, so the user is
		// never updated with a null id.
		if ( uActr.mBoardId == null ) {
			throw new JcXParameterMissingException( "Must specify parameter favoriteBoardId!" );
		}
		
		uActr.mUser.addFavoriteBoardId( uActr.mBoardId );
		// The add call changes only the in-memory entity, so this update is what writes it to
		// storage.
		mUserCRUD.update( uActr.mUser );
		
		JSON.send( uActr.mUser, pResp );
	}
}
