/*
 * Serves a single comment as JSON by id, without a login check. The class also holds the static
 * parent lookup that CreateFeatureComment uses. That lookup asks the feature, comment and feature
 * request CRUD beans in turn for the same id and returns the first hit, or throws
 * JcXEntityNotFoundException when none has it.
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
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ICommentable;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureVotesSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;

@WebServlet("/dyn/featurecomment/get")
@WebServletParams
	({
		"id=[long]"
	})
@WebServletDescription
public class GetFeatureComment extends BaseServlet
	{
		private static final long serialVersionUID = 4279946408268573602L;
		
		@EJB
		private FeatureCommentCRUD mFeatureCommentCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				final long id = resolver.get("id").getLong();
				
				// The one-argument find is used, so a missing id is handled by the CRUD bean
				// rather than here; the result goes through FeatureVotesSerializer like the other
				// comment endpoints. The order of the three lookups fixes precedence: if id 5
				// exists both as a feature and as a feature request, the feature is returned and
				// the request bean is never queried.
				final FeatureComment featureComment = mFeatureCommentCRUD.find(id);
				JSON.send(featureComment,pResp,new FeatureVotesSerializer(USessionManager.getSessionUser(pReq,null)));
			}
		
		// The method is static, so callers pass in their own injected CRUD beans.
		public static ICommentable findCommentableParent(final FeatureCRUD pFeatureCRUD,final FeatureCommentCRUD pFeatureCommentCRUD,final FeatureRequestCRUD pFeatureRequestCRUD,final long pCommentableID) throws JcXEntityNotFoundException
			{
				// Passing null as the second argument to find lets a miss come back as null
				// instead of ending the search, which the null checks that follow rely on.
				final Feature feature = pFeatureCRUD.find(pCommentableID,null);
				if (feature!=null) return feature;
				final FeatureComment featureComment = pFeatureCommentCRUD.find(pCommentableID,null);
				if (featureComment!=null) return featureComment;
				final FeatureRequest featureRequest = pFeatureRequestCRUD.find(pCommentableID,null);
				if (featureRequest!=null) return featureRequest;
				
				// Reached only when all three lookups returned null; the message names all three
				// entity kinds and the id that was searched.
				throw new JcXEntityNotFoundException("Entity [Feature or FeatureComment or FeatureRequest] with ID ["+pCommentableID+"] not found!");
			}
	}
