/*
 * Handles the admin-only endpoint that creates a blank feature: a new Feature is handed to the
 * CRUD bean, and the entity the bean returns is written back as JSON. Its fields can then be set
 * through /dyn/feature/update.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.feature;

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

@WebServlet("/dyn/feature/create")
@WebServletParams
	({
	})
@WebServletDescription
public class CreateFeature extends BaseServlet
	{
		private static final long serialVersionUID = 4962673374947217625L;
		
		// Injected by the container; it is the servlet's only state, so every request works
		// through this one bean.
		@EJB
		private FeatureCRUD mFeatureCRUD;
		
		@Override
		protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException
			{
				// permission control
				USessionManager.ensureUserLoggedInAndAdmin(pReq);
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				final Feature ret = mFeatureCRUD.create(new Feature());
				JSON.send(ret,pResp);
			}
	}
