/*
 * Returns one feature as JSON by its id, without any session check. The id comes through the
 * resolver, the CRUD bean's find(id) loads the entity, and JSON.send writes it with default
 * serialization rather than the votes serializer used by the list endpoint.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.feature;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/feature/get")
@WebServletParams
	({
		"id=[long]"
	})
@WebServletDescription
public class GetFeature extends BaseServlet
	{
		private static final long serialVersionUID = -5672820310271952543L;
		
		@EJB
		private FeatureCRUD mFeatureCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				final long id = resolver.get("id").getLong();
				
				// The one-argument find is used here, whereas findCommentableParent passes null as
				// a second argument; how a missing id is reported is left to the CRUD bean.
				final Feature feature = mFeatureCRUD.find(id);
				JSON.send(feature,pResp);
			}
	}
