/*
 * Admin-only endpoint that removes a feature by its numeric id. The session check runs first, then
 * the resolver reads the id from HTTP or JSON parameters. The CRUD bean's delete is called, and
 * the entity it returns is echoed back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.feature;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Feature;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/dyn/feature/delete")
@WebServletParams
	({
		"id=[long]"
	})
@WebServletDescription
public class DeleteFeature extends BaseServlet
	{
		private static final long serialVersionUID = 3548218925469728444L;
		
		@EJB
		private FeatureCRUD mBoxCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				// permission control
				USessionManager.ensureUserLoggedInAndAdmin(pReq);
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
				
				// No default is given here, unlike the parameters marked with an asterisk in other
				// endpoints, which are optional and read with fallbacks.
				final long id = resolver.get("id").getLong();
				
				// Whatever delete returns is exactly what the client receives.
				final Feature ret = mBoxCRUD.delete(id);
				JSON.send(ret,pResp);
			}
	}
