/*
 * Answers a GET on /dyn/featurevotes/get with one FeatureVotes entity as JSON, looked up by the
 * required id parameter through the injected FeatureVotesCRUD.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurevotes;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureVotesCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureVotes;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/featurevotes/get")
@WebServletParams({
	"id=[long]"
})
@WebServletDescription
public class GetFeatureVotes extends BaseServlet {
	
	// FIELDS -------------------------------------------------------------------------
	
	private static final long serialVersionUID = 9222906491928896486L;

	// Container-injected EJB. The servlet keeps no other state, so each request only reads through
	// this CRUD.
	@EJB	private FeatureVotesCRUD mFeatureVotesCRUD;

	// OVERRIDES -------------------------------------------------------------------------
	
	@Override
	protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
		final JcHttpAndJsonParamResolver p = new JcHttpAndJsonParamResolver(pReq);

		// getLong() is called without a default, unlike the update servlet, which passes 0 for its
		// optional ids.
		final long voteId = p.get("id").getLong();
		
		final FeatureVotes vote = mFeatureVotesCRUD.find(voteId);
		// The entity goes out through JSON.send without a custom serializer, whereas the by-parent
		// and update endpoints pass a FeatureVotesSerializer.
		JSON.send(vote, pResp);
	}

}
