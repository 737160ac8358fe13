/*
 * Returns every feature request as JSON, sorted, without calling any of the login checks used by
 * the other endpoints. The list from the CRUD bean is sorted in place by the entities' natural
 * order. It is then serialized with a FeatureRequestSerializer built from whatever the session
 * lookup returns.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.FeatureRequestSerializer;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"static-method"})
@WebServlet("/dyn/featurerequest/getAll")
@WebServletParams({})
@WebServletDescription
public class GetAllFeatureRequests extends BaseServlet {
  private static final long  serialVersionUID = 4361279865699084162L;

  @EJB private FeatureRequestCRUD mFeatureRequestCRUD;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
    final List<FeatureRequest> allFeatures = this.mFeatureRequestCRUD.getAll();

    // Sorts in place using FeatureRequest's own ordering, so the list returned by getAll has to be
    // modifiable.
    Collections.sort(allFeatures);
    // The serializer gets the result of getSessionUser, called with null as its second argument,
    // instead of a user from a login check.
    JSON.send(allFeatures, pResp, new FeatureRequestSerializer(USessionManager.getSessionUser(pReq, null)));
  }
}
