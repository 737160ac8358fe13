/*
 * Lists feature requests for the logged-in user: admins get all of them, everyone else only the
 * ones getAllOfUser returns for them. The chosen list is sorted in place and serialized with a
 * FeatureVotesSerializer, unlike the getAll endpoint, which uses FeatureRequestSerializer.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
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

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurerequest/getOwn")
@WebServletParams({})
@WebServletDescription
public class GetOwnFeatureRequests extends BaseServlet {
  private static final long  serialVersionUID = 4533384033165613297L;

  @EJB private FeatureRequestCRUD mFeatureRequestCRUD;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
    final User user = USessionManager.ensureUserLoggedIn(pReq);
    List<FeatureRequest> allFeatures;

    // For admins, the own list is widened to every feature request in the store.
    if (user.isAdmin()) {
      allFeatures = this.mFeatureRequestCRUD.getAll();
    } else {
      // Non-admins receive only the requests that the CRUD bean associates with their user.
      allFeatures = this.mFeatureRequestCRUD.getAllOfUser(user);
    }

    // The in-place sort relies on FeatureRequest's ordering, and both CRUD results must be
    // modifiable lists.
    Collections.sort(allFeatures);
    // The serializer is built from a fresh getSessionUser call with null as the second argument,
    // not from the user variable above.
    JSON.send(allFeatures, pResp, new FeatureVotesSerializer(USessionManager.getSessionUser(pReq, null)));
  }
}
