/*
 * Lets any logged-in user add a comment under a feature, another comment or a feature request. The
 * parentId is looked up through GetFeatureComment.findCommentableParent, and the kind of entity
 * found decides which of the new FeatureComment's three parent slots is filled. After creation the
 * comment is appended to its parent's comment list and the parent is saved. A reply to a comment
 * also queues a mail task for that comment's author. The created comment is returned through
 * FeatureVotesSerializer for the current user.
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
import biz.k4d.gremienplaner.prozesstafel.entities.interfaces.ICommentable;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.threads.emailsenders.FeatureCommentsSender;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureVotesSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.variable.resolver.variables.JcVariableString;

@WebServlet("/dyn/featurecomment/create")
@WebServletParams
	({
		"parentId=[long]",
		"textDE*=[string]",
		"textEN*=[string]",
		"isAnonymous*=[bool]"
	})
@WebServletDescription
public class CreateFeatureComment extends BaseServlet
	{
		private static final long serialVersionUID = -4004291105335947983L;
		
		@EJB
		private FeatureCRUD mFeatureCRUD;
		
		@EJB
		private FeatureCommentCRUD mFeatureCommentCRUD;
		
		@EJB
		private FeatureRequestCRUD mFeatureRequestCRUD;
		
		@EJB
		private FeatureCommentsSender mFeatureCommentsSender;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				// permission control
				final User user = USessionManager.ensureUserLoggedIn(pReq);
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				final long parentId = resolver.get("parentId").getLong();
				final JcVariableString textDE = resolver.get("textDE").getStringVar();
				final JcVariableString textEN = resolver.get("textEN").getStringVar();
				// isAnonymous defaults to false when omitted; textDE and textEN are optional and
				// their values are passed on as given.
				final boolean isAnonymous = resolver.get("isAnonymous").getBool(false);
				
				// The same id is tried as a feature first, then as a comment, then as a request,
				// so an id present in several tables resolves to the earliest kind. If none
				// matches, the helper throws and no comment is created.
				final ICommentable parent = GetFeatureComment.findCommentableParent(mFeatureCRUD,mFeatureCommentCRUD,mFeatureRequestCRUD,parentId);
				// Exactly one of these three locals is non-null, because the helper returns one of
				// these three types or throws.
				final Feature parentFeature = (parent instanceof Feature)?(Feature)parent:null;
				final FeatureComment parentComment = (parent instanceof FeatureComment)?(FeatureComment)parent:null;
				final FeatureRequest parentFeatureRequest = (parent instanceof FeatureRequest)?(FeatureRequest)parent:null;
				
				final FeatureComment newFeatureComment = new FeatureComment(parentFeature,parentComment,parentFeatureRequest,user,textDE.getValue(),textEN.getValue(),isAnonymous);
				// The comment is persisted before it is added to its parent, and the returned
				// entity supplies the id used for the mail task.
				final FeatureComment ret = mFeatureCommentCRUD.create(newFeatureComment);
				
				if (parentFeature!=null)
					{
						// The loaded parent's in-memory list is extended and then saved, so the
						// parent's comment collection includes the new entry.
						parentFeature.getComments().add(newFeatureComment);
						mFeatureCRUD.update(parentFeature);
					}
				if (parentComment!=null)
					{
						parentComment.getComments().add(newFeatureComment);
						mFeatureCommentCRUD.update(parentComment);
						// The task records the parent comment's author and the new comment's id;
						// the actual sending happens later, outside this request.
						mFeatureCommentsSender.addTask(parentComment.author, ret.getID()); // mailed by EMailSenderThread
					}
				if (parentFeatureRequest!=null)
					{
						parentFeatureRequest.getComments().add(newFeatureComment);
						mFeatureRequestCRUD.update(parentFeatureRequest);
					}
				
				JSON.send(ret,pResp,new FeatureVotesSerializer(user));
			}
	}
