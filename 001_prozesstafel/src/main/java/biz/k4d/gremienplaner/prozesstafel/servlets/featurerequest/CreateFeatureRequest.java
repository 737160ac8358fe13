/*
 * Creates an empty feature request owned by the logged-in session user and returns the stored
 * entity as JSON. No request parameters are read: the new entity is built from the user alone and
 * passed to the CRUD bean's create.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurerequest/create")
@WebServletParams({})
@WebServletDescription
public class CreateFeatureRequest extends BaseServlet {
  private static final long  serialVersionUID = -7338863196378992259L;

  @EJB private FeatureRequestCRUD mFeatureRequestCRUD;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
    // The login check comes first, so without a session user no entity is ever built or stored.
    final User user = USessionManager.ensureUserLoggedIn(pReq);

    // resolve and persist:
    final FeatureRequest entity = new FeatureRequest(user);
    // The object returned by create is what gets sent, so the client sees the stored instance
    // rather than the one constructed above.
    final FeatureRequest ret = this.mFeatureRequestCRUD.create(entity);

    // send back:
    JSON.send(ret, pResp);
  }
}
