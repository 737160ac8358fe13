/*
 * Lists every feature as JSON for any caller, with no login check. An optional sort flag, false by
 * default, orders the list with Collections.sort before it is sent. Serialization goes through a
 * FeatureVotesSerializer built from the session user.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.feature;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureVotesSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/feature/getAll")
@WebServletParams
	({
		"sort*=[bool:false]"
	})
@WebServletDescription
public class GetAllFeatures extends BaseServlet
	{
		private static final long serialVersionUID = 8205341735659358428L;
		
		@EJB
		private FeatureCRUD mFeatureCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				// getBool(false) turns a missing sort parameter into false, so the list is then
				// sent in whatever order getAll returns.
				final boolean sort = resolver.get("sort").getBool(false);
				
				final List<Feature> allFeatures = mFeatureCRUD.getAll();
				if (sort)
					{
						// Sorts in place using Feature's own compareTo, so the list from getAll
						// must be modifiable.
						Collections.sort(allFeatures);
					}
				
				// getSessionUser is called with null as its second argument, and its result
				// parametrises the serializer for this caller.
				JSON.send(allFeatures,pResp,new FeatureVotesSerializer(USessionManager.getSessionUser(pReq,null)));
			}
	}
