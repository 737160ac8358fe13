/*
 * Sets or clears one user's vote on a FeatureVotes record and returns the saved record as JSON.
 * The caller must be logged in. The record is found either directly by id or through a commentable
 * parent by parentId. The target user is found by userId, with the session user passed along. A
 * responsibility check against that user runs before updateVote changes anything. The result of
 * FeatureVotesCRUD.update, not the input object, is serialized for the target user.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurevotes;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureVotesCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureVotes;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ICommentable;
import biz.k4d.gremienplaner.prozesstafel.servlets.featurecomment.GetFeatureComment;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureVotesSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.JcXClientSideException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;

@WebServlet( "/dyn/featurevotes/update" )
@WebServletParams( {
	"id*=[long]",
	"parentId*=[long]",
	"userId*=[long]",
	"vote=[long]"
} )
@WebServletDescription( "<u>id</u> oder <u>parentId</u> müssen gesetzt sein!<br>"
	+ "Wenn <u>userId</u> nicht gesetzt ist, dann wird einfach der aktuelle User gesetzt.<br>"
	+ "<u>vote</u> von [1-10], null-Wert ist [0] (Vote aufheben)" )
public class UpdateFeatureVotes extends BaseServlet {

	// CONSTS ------------------------------------------------------------------

	private static final long serialVersionUID = 2600669714089195902L;

	// FIELDS ------------------------------------------------------------------

	@EJB	private FeatureCRUD				mFeatureCRUD;
	@EJB	private FeatureCommentCRUD		mFeatureCommentCRUD;
	@EJB	private FeatureRequestCRUD		mFeatureRequestCRUD;
	@EJB	private FeatureVotesCRUD		mFeatureVotesCRUD;
	@EJB	private UserCRUD				mUserCRUD;

	// OVERRIDES ---------------------------------------------------------------

	@Override
	protected void doGet_( final HttpServletRequest pReq, final HttpServletResponse pResp ) throws IOException, JcXClientSideException {

		// Login is checked first, before any parameter is parsed or any entity is loaded.
		final User sessionUser = USessionManager.ensureUserLoggedIn( pReq );

		final JcHttpAndJsonParamResolver p = new JcHttpAndJsonParamResolver( pReq );

		// The three ids default to 0 when absent, and getVote treats 0 as not supplied. Only vote
		// is read without a default.
		final long voteID	= p.get( "id" 			).getLong( 0 );
		final long parentId	= p.get( "parentId"		).getLong( 0 );
		final long userId	= p.get( "userId"		).getLong( 0 );
		final long newVote	= p.get( "vote" 		).getLong();

		// && binds tighter than ||, so this reads (MIN_VOTE <= newVote <= MAX_VOTE) or newVote ==
		// INVALID_VOTE. For example, MAX_VOTE + 1 is rejected unless it equals INVALID_VOTE.
		if ( newVote >= FeatureVotes.MIN_VOTE && FeatureVotes.MAX_VOTE >= newVote || newVote == FeatureVotes.INVALID_VOTE ) {
			final FeatureVotes votes = this.getVote( voteID, parentId );

			// userId is 0 when the parameter is absent, and the session user is handed to find as
			// well.
			final User user = this.mUserCRUD.find( userId, sessionUser );

			// The check targets the resolved user, not the session user. It comes before
			// updateVote, so a rejected request changes nothing.
			USessionManager.ensureUserLoggedInAndResponsible( pReq, user );

			votes.updateVote( user, newVote );

			final FeatureVotes ret = this.mFeatureVotesCRUD.update( votes );

			JSON.send( ret, pResp, new FeatureVotesSerializer( user ) );
		} else {
			throw new JcXParameterInvalidException( "Parameter [vote] is outside of allowed range [1-10] or [0]!" );
		}
	}

	// Picks the FeatureVotes record. A non-zero voteID wins and is looked up directly. Otherwise a
	// non-zero parentId is resolved to its commentable, whose votes are returned. If both are 0, a
	// JcXParameterInvalidException is thrown.
	private FeatureVotes getVote( final long pVoteID, final long pParentId ) throws JcXEntityNotFoundException, JcXParameterInvalidException {
		if ( pVoteID != 0 ) {
			return this.mFeatureVotesCRUD.find( pVoteID );
		} 
		
		if ( pParentId != 0 ) {
			final ICommentable commentable = GetFeatureComment.findCommentableParent( this.mFeatureCRUD, this.mFeatureCommentCRUD, mFeatureRequestCRUD, pParentId );
			if ( commentable.getVotes() == null && ( commentable instanceof Feature || commentable instanceof FeatureComment ) ) {
			}
			return commentable.getVotes();
		}
		throw new JcXParameterInvalidException( "[id] or [parentId] have to be supplied!" );
	}

}
