/*
 * Lets an admin give a target user every responsibility the source user holds, without removing
 * the source user's own. The pages, local page responsibilities, boxes and links of the source
 * user are read through their CRUD beans one after another. Each item is updated only when it
 * actually changed. Boxes and links inside a "Meine Arbeitswelt" box are skipped. Afterwards the
 * user levels of both users are recomputed, the action is written to the protocol, and a short
 * text confirmation is sent as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.user;

import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.EProtocolAction;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.UProtocol;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet( urlPatterns = { "/dyn/user/copyResponsibilities" } )
@WebServletParams( { 
		"sourceUserId=[long]"
		,"targetUserId=[long]"
} )
@WebServletDescription
@SuppressWarnings( "deprecation" )
public class CopyResponsibilities extends BaseServlet {
	private static final long serialVersionUID = -6338767286739934832L;
	
	@EJB private UserCRUD mUserCRUD;
	@EJB private PageCRUD mPageCRUD;
	@EJB private BoxCRUD mBoxCRUD;
	@EJB private LinkCRUD mLinkCRUD;
	@EJB private ProtocolEntryCRUD mProtocolEntryCRUD;
	
	@Override
	protected void doGet_( HttpServletRequest pReq, HttpServletResponse pResp ) throws IOException {
		// Fails for callers who are not logged in as admin; the returned moderator is named in the
		// protocol entry.
		final User moderator = USessionManager.ensureUserLoggedInAndAdmin( pReq );
		
		final long sourceUserId = UHttpParam.checkParam( pReq, "sourceUserId" ).getLong();
		final long targetUserId = UHttpParam.checkParam( pReq, "targetUserId" ).getLong();
		final User sourceUser = mUserCRUD.find( sourceUserId );
		final User targetUser = mUserCRUD.find( targetUserId );
		
		final List<Page> pages = mPageCRUD.getResponsibilitiesOf( sourceUser );
		for ( final Page p : pages ) {
			// The done flag reports whether the target was newly added, so pages that already list
			// the target cause no database write.
			final boolean done = p.addResponsible( targetUser );
			if ( done ) {
				mPageCRUD.update( p );
			}
		}
		
		// Local responsibilities are a separate list on the page, so they are copied in their own
		// pass with addLocalResponsible.
		final List<Page> localPages = mPageCRUD.getLocalResponsibilitiesOf( sourceUser );
		for ( final Page p : localPages ) {
			final boolean done = p.addLocalResponsible( targetUser );
			if ( done ) {
				mPageCRUD.update( p );
			}
		}
		
		final List<Box> boxes = mBoxCRUD.getResponsibilitiesOf( sourceUser );
		for ( final Box b : boxes ) {
			// Boxes in a "Meine Arbeitswelt" box are left out, so they keep only their own
			// responsible users.
			if ( b.isInMeineArbeitswelt() ) {
				continue;
			}
			final boolean done = b.addResponsible( targetUser );
			if ( done ) {
				mBoxCRUD.update( b );
			}
		}
		
		final List<Link> links = mLinkCRUD.getResponsibilitiesOf( sourceUser );
		for ( final Link l : links ) {
			
			// The same exclusion applies to links: a link is skipped when its parent box is in a
			// "Meine Arbeitswelt" box. A link without a parent is still processed.
			final Box parentBox = l.getParent();
			if ( parentBox != null && parentBox.isInMeineArbeitswelt() ) {
				continue;
			}
			
			// A link has a single responsible user, so here the source is replaced by the target
			// rather than joined by it. The link is skipped when the target already holds it.
			final User oldResp = l.getResponsible();
			if ( targetUser.equals( oldResp ) ) {
				continue;
			}
			
			l.setResponsible( targetUser );
			mLinkCRUD.update( l );
		}
		
		// Both users are recalculated because the target gained responsibilities, and the source's
		// level is recomputed as well.
		UpdateUserRights.updateUserlevel( sourceUser, mPageCRUD, mUserCRUD, null );
		UpdateUserRights.updateUserlevel( targetUser, mPageCRUD, mUserCRUD, null );
		
		UProtocol.log( mProtocolEntryCRUD, pReq, "User " + moderator + " copied responsibilities from " + sourceUser + " to " + targetUser, targetUser, EProtocolAction.COPIED_RESPONSIBILITIES );
		
		JSON.send( "OK: " + sourceUser + " -> " + targetUser, pResp );
	}
}
