/*
 * Detaches a comment from whatever it hangs under. The comment is loaded by id, and the caller
 * must be logged in and responsible for it. It is then removed from the comment list of its parent
 * feature, parent comment and parent feature request, and each parent that is present is saved.
 * The detached comment is sent back through FeatureVotesSerializer for the acting user.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurecomment;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCommentCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureComment;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureVotesSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/featurecomment/delete")
@WebServletParams
	({
		"id=[long]"
	})
@WebServletDescription
public class DeleteFeatureComment extends BaseServlet
	{
		private static final long serialVersionUID = -1017237083467847979L;
		
		@EJB
		private FeatureCRUD mFeatureCRUD;
		
		@EJB
		private FeatureCommentCRUD mFeatureCommentCRUD;
		
		@EJB
		private FeatureRequestCRUD mFeatureRequestCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				final long id = resolver.get("id").getLong();
				
				// The comment is loaded before the permission check because
				// ensureUserLoggedInAndResponsible needs the entity to decide whether this user
				// may act on it.
				final FeatureComment featureComment = mFeatureCommentCRUD.find(id);
				
				// permission control
				final User user = USessionManager.ensureUserLoggedInAndResponsible(pReq,featureComment);
				
				// The three parent fields are checked independently rather than with else
				// branches, so a comment linked to more than one parent is removed from each list.
				final Feature parentFeature = featureComment.parentFeature;
				if (parentFeature!=null)
					{
						// List.remove finds this instance by equals among the parent's loaded
						// comments; the parent is saved only after the list has changed.
						parentFeature.getComments().remove(featureComment);
						mFeatureCRUD.update(parentFeature);
					}
				final FeatureComment parentComment = featureComment.parentComment;
				if (parentComment!=null)
					{
						parentComment.getComments().remove(featureComment);
						mFeatureCommentCRUD.update(parentComment);
					}
				final FeatureRequest parentFeatureRequest = featureComment.parentFeatureRequest;
				if (parentFeatureRequest!=null)
					{
						parentFeatureRequest.getComments().remove(featureComment);
						mFeatureRequestCRUD.update(parentFeatureRequest);
					}
				// The response carries the comment as loaded at the start, not a value returned by
				// a CRUD call.
				JSON.send(featureComment,pResp,new FeatureVotesSerializer(user));
			}
	}
