/*
 * Deletes one feature request by id, but only for a caller who passes two checks in turn: logged
 * in as an admin, then responsible for that particular request. The entity is loaded before the
 * second check because that check needs it. The object returned by delete is sent back as JSON.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.featurerequest;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.FeatureRequestCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.FeatureRequest;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"boxing", "static-method"})
@WebServlet("/dyn/featurerequest/delete")
@WebServletParams({"id=[long]"})
@WebServletDescription
public class DeleteFeatureRequest extends BaseServlet {
  private static final long  serialVersionUID = 3292796232311229904L;

  @EJB private FeatureRequestCRUD mFeatureRequestCRUD;

  @Override
  protected void doGet_(final HttpServletRequest pReq, final HttpServletResponse pResp) throws IOException {
    // resolve params:
    USessionManager.ensureUserLoggedInAndAdmin(pReq);
    // Parameters are parsed only after the admin check has passed.
    final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
    final long id = resolver.get("id").getLong();

    // resolve item:
    final FeatureRequest fr = this.mFeatureRequestCRUD.find(id);
    // Both checks must succeed before delete runs; this one takes the loaded entity, which is why
    // the lookup has to come first.
    USessionManager.ensureUserLoggedInAndResponsible(pReq, fr);

    // delete:
    final FeatureRequest ret = this.mFeatureRequestCRUD.delete(fr.getID());
    JSON.send(ret, pResp);
  }
}
