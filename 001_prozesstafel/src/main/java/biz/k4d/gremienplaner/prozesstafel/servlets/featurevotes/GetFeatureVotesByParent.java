/*
 * Returns the votes attached to a commentable parent as JSON.
 * GetFeatureComment.findCommentableParent receives all three injected CRUDs and resolves parentId
 * to an ICommentable, and that object's votes are serialized for the requesting session user. The
 * same helper backs the parentId path of UpdateFeatureVotes, so both endpoints agree on which
 * entity a given parentId means.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurevotes;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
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

@WebServlet("/dyn/featurevotes/getByParent")
@WebServletParams({
	"parentId=[long]"
})
@WebServletDescription("<u>parentId</u> kann entweder ein Feature oder ein FeatureComment sein")
public class GetFeatureVotesByParent extends BaseServlet {
	
	// FIELDS -------------------------------------------------------------------------
	
	private static final long serialVersionUID = 5372025676120568300L;

	@EJB	private FeatureCRUD mFeatureCRUD;
	@EJB	private FeatureCommentCRUD mFeatureCommentCRUD;
	// Not used directly here. It is only passed on to findCommentableParent together with the
	// other two CRUDs.
	@EJB	private FeatureRequestCRUD mFeatureRequestCRUD;
	
	// OVERRIDES -------------------------------------------------------------------------
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver p = new JcHttpAndJsonParamResolver(pReq);

		final long parentId = p.get("parentId").getLong();
		
		final ICommentable featureOrComment = GetFeatureComment.findCommentableParent(mFeatureCRUD, mFeatureCommentCRUD, mFeatureRequestCRUD, parentId);
		
		// The serializer is built from the session user, looked up with null as the second
		// argument, so the JSON is produced for the requester rather than through JSON.send's
		// plain two-argument form.
		JSON.send(featureOrComment.getVotes(), pResp, new FeatureVotesSerializer(USessionManager.getSessionUser(pReq, null)));
		
	}

}
